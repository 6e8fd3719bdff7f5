import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
public final class GameScreen extends GameCanvas implements Runnable {
    public static Random random = new Random();

    public static String[]      texts;
    public static PngSpriteSheet[]  sprites;
    public static Image[]       images;
    public static byte[]        menu;
    public static int[]         stateArgs;
    public static long[]        timers;
    public static String[]      messageLines;
    public static int           soundCount;

    public static byte[][] soundData;

    /** Font used on the loading screen. */
    public static PngSpriteSheet smallFont;

    public static PngSpriteSheet largeFont;

    public static PngSpriteSheet titleFont;

    public static Image bracketImage;

    public static PngSpriteSheet menuBackground;

    public static PngSpriteSheet logoSprite;
    public static PngSpriteSheet playTypeSprite;

    public static Image arrowImage, firstLogo, secondLogo;

    public static Image firstBanner, secondBanner, versusImage;

    public static GameState teams[] = null;

    public static Scene ball = null;

    public static int   firstTeam;
    public static int   secondTeam;
    public static int   gameDate;

    public static int   viewedTeam    = -1;

    public static String firstTeamName;
    public static String firstTeamNick;
    public static String secondTeamName;
    public static String secondTeamNick;

    public static byte firstUniform;
    public static byte secondUniform;

    public static byte[] crowdPalettes;

    public static byte[] teamRatings = null;

    public static boolean waitingForDeadline = false;

    public static long deadline = 0L;

    public static int  frameCount = 1;
    public static int  screenMode;
    public static int  loadProgress;
    public static int  loadSteps;

    /** Loading finished flag. */
    public static boolean finished;

    public static boolean showLoadPercent;

    public static boolean showLoadingBar;
    public static boolean clearBehindLoading;

    public static int   endPage      = 0;

    public static TextRenderer currentMenu       = null;

    public static boolean introFinished        = false;

    public static int frameCounter = 0;

    public static int tacklerNumber;
    public static int interceptorNumber;

    public static int returnMode   = -1;
    public static boolean isAnimating = false;

    public static boolean actionFlag = false;
    public static boolean manualSelect  = false;

    public static int swingLevel = 0;

    public static boolean powerRising  = true;

    public static long     elapsedMs   = 0L;

    public static boolean resumeFlag  = false;
    public static boolean drawn   = false;
    public static boolean toggleFlag = false;

    public static Actor[] markers;

    public static MotionState camera;
    public static Anchor[] players;
    public static HudPanel hudPanel;
    public static Hud driveSummary;

    public static int     drawableCount;

    public static Image mapImage;

    public static Graphics activeGraphics;
    public static int cameraX;
    public static int cameraY;
    public static int lastLeft;

    public static int lastTop;
    public static int lastRight;

    public static int lastBottom;

    public static byte[] mapData;
    public static int sortColumn;

    public static boolean sortAscending = false;

    public static String[]     menuItems;
    public static short[]      columnWidths;
    public static byte[]       columnStyles;
    public static int          columnCount;
    public static int          menuWidth;
    public static int          menuX;
    public static int          menuY;

    public static int          arrowOffset;
    public static int          arrowStep;

    public static byte[]       scheduleTeams;
    public static byte[]       teamSchedule;
    public static int[]        teamGames;
    public static String helpText;

    public static TextRenderer scrollTimer;
    public static int helpScroll;

    public static int[]        teamColors;

    public static int          firstColor;
    public static int          secondColor;

    public static Image[]      teamLogos;

    public static byte[][]     rosterData;

    public static int          firstStat0;
    public static int          firstStat1;
    public static int          firstStat2;
    public static int          firstStat3;
    public static int          firstStat4;
    public static int          firstStat5;
    public static int          firstStat6;
    public static int          firstStat7;

    public static int          secondStat0;
    public static int          secondStat1;
    public static int          secondStat2;
    public static int          secondStat3;
    public static int          secondStat4;
    public static int          secondStat5;
    public static int          secondStat6;
    public static int          secondStat7;

    public static int          minStat0;
    public static int          maxStat0;
    public static int          minStat1;
    public static int          maxStat1;
    public static int          minStat2;
    public static int          maxStat2;
    public static int          minStat3;
    public static int          maxStat3;
    public static int          minStat4;
    public static int          maxStat4;
    public static int          minStat5;
    public static int          maxStat5;
    public static int          minStat6;
    public static int          maxStat6;
    public static int          minStat7;
    public static int          maxStat7;

    public static int[] divisionTeams = null;
    public static String divisionName;
    public static int rosterTeam = 0;
    public static int rosterGroup;
    public static int rosterLevel;

    public static byte teamSelection;
    public static byte groupSelection;
    public static byte playerSelection;

    public static int[][] offenseRoster;

    public static int[][] defenseRoster;
    public static int[][] specialRoster;
    public static int[][] shownRoster;

    public static String[] offenseHeaders;

    public static String[] defenseHeaders;
    public static String[] kickerHeaders;
    public static String[] positionNames;

    public static int listScroll;

    public static int columnScroll;

    public static String       menuTitle;

    public static String[]     currentHeaders;
    public static String[]     statsTitles;

    public static short[]      passingStats;
    public static short[]      rushingStats;
    public static short[]      receivingStats;
    public static short[]      defenderStats;
    public static short[]      kickStats;

    public static String[]     statHeaders;
    public static short[]      shownStats;

    public static int statColumns;
    public static int statRows;

    public static String[]     passingHeaders;
    public static String[]     rushingHeaders;
    public static String[]     receivingHeaders;
    public static String[]     defenseStatHeaders;
    public static String[]     kickingHeaders;

    public static int visibleRows;

    public static String[]     statLabels;
    public static String[]     statValues;
    public static String[]     leagueRanks;
    public static String[]     conferenceRanks;
    public static int[]        teamPoints;
    public static int[]        gameCounts;
    public static int[]        teamPassYards;
    public static int[]        teamRushYards;

    public static PngSpriteSheet   endZoneSprite;
    public static PngSpriteSheet   background;
    public static Sparkles     sparkles;

    public static int          blinkFrame = 0;

    public static Graphics     graphics;

    public static int          inputFlags;
    public static int          keySequence = 0;
    public static long         frameDelta;
    public static boolean      needsRepaint;
    public static boolean      eventPending;
    public static int          rightSoftKey;
    public static int          leftSoftKey;
    public static int          fontSmallHeight;
    public static int          lineHeight;
    public static int          titleFontHeight;

    public static long         freeMemory;
    public static long         gcReclaimed;
    public static long         gcFailures;

    public static int          soundOn;
    public static int          replaysEnabled = 1;
    public static int          vibrationOn;
    public static int          difficulty;
    public static int          gameLength;
    public static int          seasonStarted;
    public static int          seasonDifficulty;
    public static int          saveSlotG;

    public static int          selectedTeam;
    public static int          saveSlotI = 0;
    public static int          hintsOn;
    public static int          selectedGame;
    public static int          selectedPlayoff;
    public static int          cursorMode = 1;
    public static int          gameMode;
    public static int          kickScored;
    public static int          savedPage;
    public static byte         savedSelection;
    public static byte         savedScroll;
    public static byte[]       gameResults;

    public static byte[]   playerDatabase;
    public static byte[]   playoffGames;
    public static byte[]   recordTable;

    public static int[]    playoffSeeds;
    public static int[][]  groupTable;
    public static boolean  userIsHome;
    public static int          passGain;
    public static int          rushGain;
    public static int          passRank;
    public static int          rushRank;
    public static int          totalRank;
    public static int          pointsRank;
    public static int          passDefenseRank;
    public static int          rushDefenseRank;
    public static int          totalDefenseRank;
    public static int          pointsAllowedRank;
    public static int          confPassRank;
    public static int          confRushRank;
    public static int          confTotalRank;
    public static int          confPointsRank;
    public static int          confPassDefenseRank;
    public static int          confRushDefenseRank;
    public static int          confTotalDefenseRank;
    public static int          confPointsAllowedRank;

    public static int[][][]    replayBuffer;

    public static int          replayStart;
    public static int          replayFrame;
    public static int          replayEnd;

    public static int          replayDelay;

    public static boolean      replayPaused;
    public static final int[]  bracketOrder    = new int[] { 0, 1, 4, 5, 8, 8, 10, 10, 9, 9, 6, 7, 2, 3 };
    public static final int[]  bracketSeeds  = new int[] { 3, 4, 2, 5, 9, 10, 8, 11, 0, -1, 1, -1, 7, -1, 6, -1 };
    public static final byte[] teamDivisions = new byte[] { 7, 5, 0, 2, 5, 4, 0, 0, 6, 3, 4, 20, 4, 1, 1, 1, 3, 2, 4, 2, 6, 5, 2, 3, 6, 0, 3, 7, 7, 7, 5, 1, 6 };
    public static final int[] teamConference = new int[] { 0, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1, 1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0 };

    public static int          matchKind;
    public static int          fullMatch = 0;
    public static int          offenseDrill      = 1;
    public static int          defenseDrill   = 2;

    public static int          currentScreen;

    public static int          lastEvent;
    public static int          eventArg;
    public static boolean      eventsReady;
    public static boolean      firstRun;

    public static int screenFrames;

    public static int pendingReleases     = 0;
    public static int keysReleased = 0;
    public static int keysHeld = 0;
    public static int keysHeldBefore    = 0;
    public static int releaseEdges     = 0;
    public static int keys   = 0;

    public static FrameTimer clock;
    public static TextRenderer clockHandle;

    public static int volumeIndex    = 100;
    public static int tickCounter = 0;

    static Player[]    soundPlayers;
    static boolean[] loopFlags;
    static int activePlayer = -1;

    public static byte[]    resourceData;
    public static InputStream inputStream;
    public static int     resourceIndex;
    public static int     streamOffset;
    public static int     dataLength;

    static {
        // Lookup tables built here but never stored.
        int[] cosTable = {4096, 4095, 4094, 4090, 4086, 4080, 4074, 4065, 4056, 4046, 4034, 4021, 4006, 3991, 3974, 3956,
                3937, 3917, 3896, 3873, 3849, 3824, 3798, 3770, 3742, 3712, 3681, 3650, 3617, 3582, 3547, 3511, 3474,
                3435, 3396, 3355, 3314, 3271, 3228, 3183, 3138, 3091, 3044, 2996, 2946, 2896, 2845, 2793, 2741, 2687,
                2633, 2578, 2522, 2465, 2408, 2349, 2290, 2231, 2171, 2110, 2048, 1986, 1923, 1860, 1796, 1731, 1666,
                1600, 1534, 1468, 1401, 1334, 1266, 1198, 1129, 1060, 991, 921, 852, 782, 711, 641, 570, 499, 428, 357,
                286, 214, 143, 71, 0};
        int[] scaleTable = {8388608, 10485760, 12582912, 12582912, 10485760, 8388608};
    }

    public static final String resourceName(int index) {
        switch (index) {
            case 0:
                return "RES_MENU_240";
            case 1:
                return "RES_LOGOS";
            case 2:
                return "RES_SYSTEM";
            case 3:
                return "RES_SOUND";
            case 4:
                return "RES_INGAME";
            case 5:
                return "RES_ENDGAME";
            // Indexes outside 0..5 give an empty name rather than an error.
            default:
                return "";
        }
    }

    /**
     * Sorts the player array by Y or X using quicksort-style partition.
     */
    public static final void sortPlayers(Anchor[] list, boolean byY) {
        // Sorts in place in ascending order of anchorY or anchorX. Equal keys may change order. An
        // empty array returns at once because hi is -1.
        quickSortPlayers(list, 0, list.length - 1, byY);
    }

    /**
     * Recursive quicksort for player arrays.
     */
    private static void quickSortPlayers(Anchor[] list, int lo, int hi, boolean byY) {
        // Ranges of zero or one element are already sorted.
        if (lo >= hi) {
            return;
        }
        int pivotIndex;
        if (byY) {
            pivotIndex = partitionByY(list, lo, hi);
        } else {
            pivotIndex = partitionByX(list, lo, hi);
        }
        // On already sorted input each level splits off only the pivot, so recursion depth grows
        // with the array length.
        quickSortPlayers(list, lo, pivotIndex - 1, byY);
        quickSortPlayers(list, pivotIndex + 1, hi, byY);
    }

    /**
     * Partition by Y coordinate.
     */
    private static int partitionByY(Anchor[] list, int lo, int hi) {
        // The first element is the pivot, and keys equal to it end up in the left part.
        Anchor pivot = list[lo];
        int left = lo + 1;
        int right = hi;
        // The loop keeps lo+1..left-1 holding keys <= pivot and right+1..hi holding keys > pivot.
        // Each pass moves a cursor or swaps a pair, and after a swap the next passes move both
        // cursors.
        while (left <= right) {
            if (list[left].anchorY <= pivot.anchorY) {
                left++;
                continue;
            }
            if (list[right].anchorY > pivot.anchorY) {
                right--;
                continue;
            }
            swapPlayers(list, left, right);
        }
        // right now indexes the last key <= pivot, or lo itself if there is none. Swapping the
        // pivot there puts it in its final place. Example: keys 5,8,2,7 become 2,5,8,7 and the
        // method returns 1.
        swapPlayers(list, lo, right);
        return right;
    }

    /**
     * Partition by X coordinate.
     */
    private static int partitionByX(Anchor[] list, int lo, int hi) {
        // Same partition as partitionByY on anchorX. The two must stay identical apart from the
        // key.
        Anchor pivot = list[lo];
        int left = lo + 1;
        int right = hi;
        while (left <= right) {
            if (list[left].anchorX <= pivot.anchorX) {
                left++;
                continue;
            }
            if (list[right].anchorX > pivot.anchorX) {
                right--;
                continue;
            }
            swapPlayers(list, left, right);
        }
        swapPlayers(list, lo, right);
        return right;
    }

    private static void swapPlayers(Anchor[] list, int a, int b) {
        Anchor tmp = list[a];
        list[a] = list[b];
        list[b] = tmp;
    }

    /** Releases the cached sprites, images and tables. */
    public static final void clearCaches() {
        sprites = null;
        menu = null;
        stateArgs = null;
        timers = null;
        messageLines = null;
        images = null;
    }

    /**
     * Starts the loading screen for the given mode.
     */
    public static final void startLoading(int mode) {
        // Progress restarts at 0 on every call.
        finished = false;
        loadProgress = 0;
        screenMode = mode;
        // Mode 0 runs 10 ticks and mode 1 with eventArg 3 runs 7. Every other case keeps
        // loadSteps from the previous call. drawLoadingScreen divides by it, so it must be
        // nonzero before the first draw.
        switch (screenMode) {
            case 0:
                loadSteps = 10;
                showLoadingBar = true;
                clearBehindLoading = true;
                showLoadPercent = false;
                return;
            case 1:
                switch (eventArg) {
                    case 3:
                        loadSteps = 7;
                        showLoadingBar = true;
                        clearBehindLoading = true;
                        showLoadPercent = false;
                        return;
                    default:
                        showLoadingBar = true;
                        clearBehindLoading = true;
                        showLoadPercent = false;
                        return;
                }
            default:
                showLoadingBar = true;
                clearBehindLoading = true;
                showLoadPercent = false;
                return;
        }
    }

    /**
     * Advances the loading progress; nonzero modes also run their screen-specific step.
     */
    public static final void tickLoading() {
        // The mode-specific step runs on every tick, even after loading has finished.
        if (screenMode != 0) {
            dispatchEvent(eventArg, 8);
        }
        if (finished) {
            return;
        }
        // Progress stops at loadSteps once finished, so the bar and percentage end exactly full.
        loadProgress++;
        if (loadProgress >= loadSteps) {
            finished = true;
        }
    }

    /** Loads a sprite and builds each palette whose bit is set in the mask. */
    public static final PngSpriteSheet loadModel(int resourceId, int mask, boolean doClose) {
        byte[] data = readResource(resourceId, doClose);
        PngSpriteSheet model = new PngSpriteSheet(data, 0);
        for (int pal = 0; pal < model.paletteCount; pal++) {
            // Bit i of mask selects palette i. Java shifts an int by the count mod 32, so palettes
            // 32 and above would test bit i-32 again.
            if ((mask >> pal & 1) != 0) {
                model.loadPalette(pal, 0, -1, -1);
            }
        }
        return model;
    }

    /** Loads a sprite, drops the palettes not listed in ids and builds the listed ones. */
    public static final PngSpriteSheet loadModelMasked(int resourceId, int[] ids, boolean doClose) {
        byte[] data = readResource(resourceId, doClose);
        PngSpriteSheet model = new PngSpriteSheet(data, 0);
        for (int pal = 0; pal < model.palettes.length; pal++) {
            int k;
            // Linear search of ids for palette pal. Ending at ids.length means it is not listed,
            // and that palette is dropped.
            for (k = 0; k < ids.length && pal != ids[k]; k++) {
            }
            if (k == ids.length) {
                model.palettes[pal] = null;
            }
        }
        for (int k = 0; k < ids.length; k++) {
            // Negative ids are skipped, and a duplicate id builds its palette again.
            if (ids[k] >= 0 && ids[k] <= model.paletteCount) {
                model.loadPalette(ids[k], 0, -1, -1);
            }
        }
        return model;
    }

    /** Same as {@link #loadModelMasked(int, int[], boolean)}; the last argument is not used. */
    public static final PngSpriteSheet loadModelFiltered(int resourceId, int[] ids, boolean doClose, int unused) {
        byte[] data = readResource(resourceId, doClose);
        PngSpriteSheet model = new PngSpriteSheet(data, 0);
        for (int pal = 0; pal < model.palettes.length; pal++) {
            int k;
            for (k = 0; k < ids.length && pal != ids[k]; k++) {
            }
            if (k == ids.length) {
                model.palettes[pal] = null;
            }
        }
        for (int k = 0; k < ids.length; k++) {
            if (ids[k] >= 0 && ids[k] <= model.paletteCount) {
                model.loadPalette(ids[k], 0, -1, -1);
            }
        }
        return model;
    }

    /** Loads a sprite and builds the listed palettes with the given color remapping. */
    public static final PngSpriteSheet loadModelRemapped(int resourceId, int[] ids, boolean doClose, int colorCount, int[] fromColors, int[] toColors) {
        byte[] data = readResource(resourceId, doClose);
        PngSpriteSheet model = new PngSpriteSheet(data, 0);
        // Unlike the masked loaders, palettes not listed in ids are kept as loaded rather than set
        // to null.
        for (int k = 0; k < ids.length; k++) {
            if (ids[k] >= 0 && ids[k] <= model.paletteCount) {
                model.loadPaletteRemapped(ids[k], 0, -1, -1, colorCount, fromColors, toColors);
            }
        }
        return model;
    }

    /**
     * Renders the team name screen content.
     */
    public static final void drawTeamNames(Graphics graphics) {
        int borderColor = 0x13434F;
        int lineH = lineHeight;
        graphics.getColor();
        drawBackground(graphics);
        graphics.setColor(borderColor);
        graphics.drawRect(5, 40, 110, 170);
        graphics.drawRect(6, 41, 108, 168);
        // x 60 is the middle of the 110-wide panel that starts at x 5. Anchor 3 is HCENTER |
        // VCENTER.
        graphics.drawImage(firstLogo, 60, 96, 3);
        // The label strip holds three lines ending at y 207. With lineHeight 12 it spans y 171 to
        // 207, and the two name lines are centered at y 180 and 195.
        graphics.fillRect(5, 210 - lineH * 3 - 3, 110, lineH * 3);
        smallFont.drawString(graphics, firstTeamName, 60, 210 - (lineH << 1) - 6, 3);
        smallFont.drawString(graphics, firstTeamNick, 60, 210 - lineH - 3, 3);
        // The right panel reuses the left panel's coordinates shifted 120 pixels. The
        // translate(-120) below must undo this before the footer is drawn in screen coordinates.
        graphics.translate(120, 0);
        graphics.setColor(borderColor);
        graphics.drawRect(5, 40, 110, 170);
        graphics.drawRect(6, 41, 108, 168);
        graphics.drawImage(secondLogo, 60, 96, 3);
        graphics.fillRect(5, 210 - lineH * 3 - 3, 110, lineH * 3);
        smallFont.drawString(graphics, secondTeamName, 60, 210 - (lineH << 1) - 6, 3);
        smallFont.drawString(graphics, secondTeamNick, 60, 210 - lineH - 3, 3);
        graphics.translate(-120, 0);
        graphics.drawImage(versusImage, 120, 220, 17);
    }

    /**
     * Renders a loading overlay on top of the current frame.
     */
    public static final void drawLoadingScreen(Graphics graphics) {
        // Nothing is drawn unless showLoadingBar, and every startLoading path sets it true.
        if (!showLoadingBar) {
            return;
        }
        graphics.setClip(0, 0, 240, 320);
        if (clearBehindLoading) {
            // Only mode 0, and mode 1 with eventArg 3, 50 or 98, repaint the background. Other
            // cases draw the bar over the previous frame.
            switch (screenMode) {
                case 0:
                    drawBackground(graphics);
                    break;
                case 1:
                    switch (eventArg) {
                        case 3:
                            drawBackground(graphics);
                            break;
                        case 50:
                            drawTeamNames(graphics);
                            break;
                        case 98:
                            drawTeamNames(graphics);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        if (showLoadingBar) {
            int panelY = 275;
            int barWidth = 240;
            int barHeight = 40;
            drawGradientButton(graphics, 0, panelY, barWidth, barHeight, 2);
            int fillMax = 200;
            int barY = panelY + 25;
            graphics.setColor(16777215);
            graphics.fillRect(20, barY, fillMax, 10);
            int fillW = 198;
            int fillH = 8;
            // Scales progress to 198 pixels inside the 200-pixel white track. For example, 5 of 10
            // steps gives 99, drawn 98 wide from x 21. At progress 0 the width is -1 and fillRect
            // draws nothing.
            int fill = fillW * loadProgress / loadSteps;
            graphics.setColor(15897615);
            graphics.fillRect(20 + 1, barY + 1, fill - 1, fillH);
        }
        graphics.setColor(16777215);
        if (showLoadPercent) {
            // Anchor 17 is TOP | HCENTER.
            graphics.drawString(new StringBuffer().append("[").append(100 * loadProgress / loadSteps).append("%]").toString(), 105, 327, 17);
        }
        if (smallFont != null) {
            // The palette is switched to 0 for the loading text and restored afterwards, but only
            // when the saved value is a valid index.
            int savedPalette = smallFont.getPalette();
            smallFont.setPalette(0);
            if (showLoadPercent) {
                smallFont.drawString(graphics, new StringBuffer().append("[").append(100 * loadProgress / loadSteps).append("%]").toString(), 105, 327, 17);
            }
            smallFont.drawString(graphics, "LOADING", 120, 285, 17);
            if (savedPalette >= 0 && savedPalette < smallFont.paletteCount) {
                smallFont.setPalette(savedPalette);
            }
        }
    }

    public static final void resetSeason() {
        seasonStarted = 0;
        seasonDifficulty = 0;
        saveSlotG = 0;
        saveSlotI = 0;

        selectedTeam = -1;
        selectedGame = -1;
        selectedPlayoff = -1;

        // 256 records of 10 bytes each. The first two bytes of each start at -1 and the rest at 0.
        // Those two bytes are the only part syncRecordStore persists.
        gameResults = new byte[256 * 10];
        for (int index = 0; index < 256 * 10; index++) {
            if (index % 10 < 2) {
                gameResults[index] = -1;
            } else {
                gameResults[index] = 0;
            }
        }
        // All 45 playoffGames bytes start at -1, and all are persisted.
        playoffGames = new byte[45];
        for (int index = 0; index < 45; index++) {
            playoffGames[index] = -1;
        }
        playerDatabase = new byte[858];
        for (int index = 0; index < 858; index++) {
            playerDatabase[index] = 0;
        }
        recordTable = new byte[204];
        for (int index = 0; index < 204; index++) {
            recordTable[index] = 0;
        }
    }

    /**
     * Loads (when {@code save=false}) or saves (when {@code save=true}) the
     * persisted game state to the "FootBall2D2K8" record store.
     * <p>
     * Save layout (1634 bytes):
     * <ol>
     * <li>bytes 0..8: soundOn, replaysEnabled, vibrationOn, difficulty,
     * gameLength, seasonStarted, seasonDifficulty, saveSlotG, selectedTeam</li>
     * <li>bytes 12..14: saveSlotI, hintsOn, cursorMode</li>
     * <li>bytes 15..526: first two bytes of each of the 256 gameResults entries</li>
     * <li>bytes 527..1384: playerDatabase (858)</li>
     * <li>bytes 1385..1588: recordTable (204)</li>
     * <li>bytes 1589..1633: playoffGames (45)</li>
     * </ol>
     */
    public static final boolean syncRecordStore(boolean save) {
        RecordEnumeration enumeration = null;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("FootBall2D2K8", true);
            enumeration = store.enumerateRecords(null, null, false);
            if (save) {
                byte[] data = null;
                // The record is 1634 bytes: 15 header bytes, 256 two-byte pairs, then the 858, 204
                // and 45 table bytes. Bytes 9 to 11 are never written and stay zero. Every later
                // offset is a sum of these sizes, so changing one size means moving all offsets
                // after it and the length check on load.
                data = new byte[14 + 1 + 256 * 2 + 858 + 204 + 45];
                // Each option is narrowed to a byte, so only values from -128 to 127 come back
                // unchanged on load.
                data[0] = (byte) soundOn;
                data[1] = (byte) replaysEnabled;
                data[2] = (byte) vibrationOn;
                data[3] = (byte) difficulty;
                data[4] = (byte) gameLength;
                data[5] = (byte) seasonStarted;
                data[6] = (byte) seasonDifficulty;
                data[7] = (byte) saveSlotG;
                data[8] = (byte) selectedTeam;
                data[12] = (byte) saveSlotI;
                data[13] = (byte) hintsOn;
                data[14] = (byte) cursorMode;
                if (gameResults != null) {
                    int index = 0;
                    // k advances twice per pass, once in the header and once in the body, so the
                    // loop runs 256 times and index walks all 256 ten-byte records, copying only
                    // their first two bytes.
                    for (int k = 0; k < 256 * 2; k++) {
                        data[15 + k] = gameResults[index * 10];
                        k++;
                        data[15 + k] = gameResults[index * 10 + 1];
                        index++;
                    }
                }
                if (gameResults != null) {
                    for (int index = 0; index < 858; index++) {
                        data[index + 14 + 1 + 512] = playerDatabase[index];
                    }
                }
                if (recordTable != null) {
                    for (int index = 0; index < 204; index++) {
                        data[index + 14 + 1 + 512 + 858] = recordTable[index];
                    }
                }
                if (playoffGames != null) {
                    for (int index = 0; index < 45; index++) {
                        data[index + 14 + 1 + 512 + 858 + 204] = playoffGames[index];
                    }
                }
                // Only the first record is used. An existing one is overwritten in place,
                // otherwise a new one is added, so repeated saves do not add records.
                if (enumeration.hasNextElement()) {
                    store.setRecord(enumeration.nextRecordId(), data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } else {
                try {
                    byte[] record;
                    // A record shorter than 1634 bytes is rejected before any field is assigned,
                    // so the loaded state is left as it was.
                    if ((record = store.getRecord(enumeration.nextRecordId())).length < 14 + 1 + 256 * 2 + 858 + 204 + 45) {
                        store.closeRecordStore();
                        return false;
                    }
                    soundOn = record[0];
                    replaysEnabled = record[1];
                    vibrationOn = record[2];
                    difficulty = record[3];
                    gameLength = record[4];
                    seasonStarted = record[5];
                    seasonDifficulty = record[6];
                    saveSlotG = record[7];
                    selectedTeam = record[8];
                    // Bytes are signed, so selectedTeam values above 127 come back negative and adding 256
                    // maps them to 0..255. For example, the -1 set by resetSeason is saved as 0xFF
                    // and loads as 255, not -1.
                    if (selectedTeam < 0) {
                        selectedTeam = 256 + selectedTeam;
                    }
                    saveSlotI = record[12];
                    hintsOn = record[13];
                    cursorMode = record[14];
                    // Only the first two bytes of each ten-byte record are stored, so bytes 2 to 9
                    // load as zero, which matches what resetSeason puts there.
                    gameResults = new byte[256 * 10];
                    int index = 0;
                    for (int k = 0; k < 256 * 2; k++) {
                        gameResults[index * 10] = record[15 + k];
                        k++;
                        gameResults[index * 10 + 1] = record[15 + k];
                        index++;
                    }
                    // 2 * 429 is the same 858 bytes that the save path writes.
                    playerDatabase = new byte[2 * 429];
                    for (int k = 0; k < 2 * 429; k++) {
                        playerDatabase[k] = record[k + 14 + 1 + 512];
                    }
                    recordTable = new byte[204];
                    for (int k = 0; k < 204; k++) {
                        recordTable[k] = record[k + 14 + 1 + 512 + 858];
                    }
                    playoffGames = new byte[45];
                    for (int k = 0; k < 45; k++) {
                        playoffGames[k] = record[k + 14 + 1 + 512 + 2 * 429 + 204];
                    }
                } catch (InvalidRecordIDException e) {
                    // Reached when the store has no record yet: nextRecordId on an empty
                    // enumeration throws before anything is assigned. The tables fall back to
                    // their defaults and false tells the caller nothing was loaded.
                    enumeration.reset();
                    resetSeason();
                    store.closeRecordStore();
                    return false;
                }
            }
        } catch (RecordStoreException e) {
            // Any record store failure, including failing to open, reports false.
            return false;
        }
        // A failure while closing shows an alert, but the method still returns true because the
        // data was already read or written.
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            GloftRB08.display.setCurrent(new Alert("!ERROR!! RMS. failed closing RMS"));
        }
        System.gc();
        return true;
    }


   // Handles the pressed keys for the current menu screen (menu[0]) and builds the next screen.
   public static final void updateMenus() {
      // Low states handle input. Most states from 31 up run once to build a screen and then move
      // menu[0] to its input state, e.g. 31 ends in state 1 and 32 in state 2.
      switch(menu[0]) {
      case 0:
         moveSelection(2, 0);
         // Throughout, 270368 accepts the current row and 4096 backs out. Here row 0 goes to
         // menu[8] and any other row to menu[7], and the answer is kept in menu[10].
         if((keys & 270368) > 0) {
            helpText = null;
            menu[10] = menu[1];
            if(menu[10] == 0) {
               menu[0] = menu[8];
            } else {
               menu[0] = menu[7];
            }
         }
         break;
      case 1:
         boolean changed = moveSelection(menu[3], 0);
         int item = menu[1];
         // skip the entries that are hidden in the main menu
         if(!IntroScreen.enabled && item > 3) {
            ++item;
         }

         // The row mapping matches the labels built in state 31 (texts 35 onward, 39 dropped
         // without text input, 40 always dropped), so item + 35 is the label shown. With text
         // input off, row 4 becomes 5 and then 6. With it on, row 4 stays 4 and row 5 becomes 6.
         // Item 5 never occurs.
         if(item > 4) {
            ++item;
         }

         if(changed) {
            helpText = texts[44 + item];
            scrollTimer.reset(false, 0, 0, 1);
            helpScroll = 0;
         }

         if((keys & 270368) > 0) {
            helpText = null;
            switch(item) {
            case 0:
               gameMode = 0;
               menu[0] = 56;
               menu[8] = 32;
               // Fixed pair for this entry. State 56 shows the options first and its confirm then
               // goes on to 32 through menu[8].
               secondTeam = 193;
               firstTeam = 202;
               break;
            case 1:
               // seasonStarted 1 means a season exists, so state 34 asks whether to continue it.
               // Otherwise a fresh season is created and saved before the team choice.
               if(seasonStarted == 1) {
                  menu[0] = 34;
               } else {
                  resetSeason();
                  syncRecordStore(true);
                  menu[0] = 37;
               }

               gameMode = 3;
               break;
            case 2:
               gameMode = 0;
               menu[0] = 38;
               menu[7] = 31;
               break;
            case 3:
               menu[0] = 52;
               // Help always opens on its first page, whatever page index another screen left.
               menu[4] = 0;
               menu[5] = 0;
               resetKeyState();
               break;
            case 4:
               // Item 4 can only arise with text input on, so this guard matches the remap above.
               if(IntroScreen.enabled) {
                  menu[0] = 61;
                  resetKeyState();
               }
               break;
            case 6:
               menu[0] = 56;
               menu[8] = -1;
               break;
            case 7:
               menu[0] = 35;
               resetKeyState();
               break;
            case 8:
               menu[0] = 59;
               menu[7] = 31;
               menu[8] = 91;
               stateArgs[0] = 43;
               stateArgs[1] = 23;
               break;
            default:
               break;
            }

            // Every choice above backs out to the main menu.
            menu[7] = 31;
         }
         break;
      case 2:
         // menu[9] picks which side the stepping keys change: 0 for firstTeam, 1 for secondTeam.
         if((keys & 32784) > 0) {
            menu[9] = 0;
         } else if((keys & 65600) > 0) {
            menu[9] = 1;
         } else if((keys & 16388) > 0) {
            if(menu[9] == 0) {
               // Step, hop over the other team, wrap into 188..220, then hop and wrap again,
               // because the wrap can itself land on the other team. Example: firstTeam 188 and
               // secondTeam 220, stepping down gives 187, which wraps to 220, equals secondTeam
               // and becomes 219.
               --firstTeam;
               if(firstTeam == secondTeam) {
                  --firstTeam;
               }

               if(firstTeam < 188) {
                  firstTeam = 220;
               }

               if(firstTeam > 220) {
                  firstTeam = 188;
               }

               if(firstTeam == secondTeam) {
                  --firstTeam;
               }

               if(firstTeam < 188) {
                  firstTeam = 220;
               }

               if(firstTeam > 220) {
                  firstTeam = 188;
               }

               firstLogo = teamLogos[firstTeam - 188];
               secondLogo = teamLogos[secondTeam - 188];
               computeStats(firstTeam - 188, true);
            }

            if(menu[9] == 1) {
               // Same rule for the second side, so the two ids never match.
               --secondTeam;
               if(secondTeam == firstTeam) {
                  --secondTeam;
               }

               if(secondTeam < 188) {
                  secondTeam = 220;
               }

               if(secondTeam > 220) {
                  secondTeam = 188;
               }

               if(secondTeam == firstTeam) {
                  --secondTeam;
               }

               if(secondTeam < 188) {
                  secondTeam = 220;
               }

               if(secondTeam > 220) {
                  secondTeam = 188;
               }

               firstLogo = teamLogos[firstTeam - 188];
               secondLogo = teamLogos[secondTeam - 188];
               computeStats(secondTeam - 188, false);
            }
         } else if((keys & 131328) > 0) {
            if(menu[9] == 0) {
               // Upward step with the same rule. Example: 220 with the other team at 188 goes to
               // 221, wraps to 188 and hops to 189.
               ++firstTeam;
               if(firstTeam == secondTeam) {
                  ++firstTeam;
               }

               if(firstTeam < 188) {
                  firstTeam = 220;
               }

               if(firstTeam > 220) {
                  firstTeam = 188;
               }

               if(firstTeam == secondTeam) {
                  ++firstTeam;
               }

               if(firstTeam < 188) {
                  firstTeam = 220;
               }

               if(firstTeam > 220) {
                  firstTeam = 188;
               }

               firstLogo = teamLogos[firstTeam - 188];
               secondLogo = teamLogos[secondTeam - 188];
               computeStats(firstTeam - 188, true);
            }

            if(menu[9] == 1) {
               ++secondTeam;
               if(secondTeam == firstTeam) {
                  ++secondTeam;
               }

               if(secondTeam < 188) {
                  secondTeam = 220;
               }

               if(secondTeam > 220) {
                  secondTeam = 188;
               }

               if(secondTeam == firstTeam) {
                  ++secondTeam;
               }

               if(secondTeam < 188) {
                  secondTeam = 220;
               }

               if(secondTeam > 220) {
                  secondTeam = 188;
               }

               firstLogo = teamLogos[firstTeam - 188];
               secondLogo = teamLogos[secondTeam - 188];
               computeStats(secondTeam - 188, false);
            }
         } else if((keys & 270368) > 0) {
            menu[0] = 62;
            if(firstTeam < secondTeam) {
               firstBanner = loadImage(firstTeam - 188, false);
               secondBanner = loadImage(secondTeam - 188, false);
            } else {
               secondBanner = loadImage(secondTeam - 188, false);
               firstBanner = loadImage(firstTeam - 188, false);
            }

            firstColor = teamColors[firstTeam - 188];
            secondColor = teamColors[secondTeam - 188];
            // three palettes per team
            int[] palettes = new int[6];
            // Example: team slot 5 takes palettes 15, 16 and 17, and slot 20 takes 60, 61 and 62.
            palettes[0] = (firstTeam - 188) * 3;
            palettes[1] = palettes[0] + 1;
            palettes[2] = palettes[1] + 1;
            palettes[3] = (secondTeam - 188) * 3;
            palettes[4] = palettes[3] + 1;
            palettes[5] = palettes[4] + 1;
            sprites[0] = loadModelMasked(8, palettes, true);
            sprites[0].initSlots(2);
            sprites[0].setAnimation(0, 0, true);
            sprites[0].setAnimation(1, 0, true);
            helpText = null;
         } else if((keys & 4096) > 0) {
            helpText = null;
            menu[0] = 56;
         }

         rightSoftKey = 3;
         leftSoftKey = 4;
         break;
      case 3:
         moveSelection(3, 2);
         // 98384 is 32784 | 65600. Switching sides loads that side's current uniform into the
         // cursor.
         if((keys & 98384) > 0) {
            if(menu[4] == 0) {
               menu[1] = firstUniform;
            } else {
               menu[1] = secondUniform;
            }
         }

         if((keys & 16388) > 0) {
            if(menu[4] == 0) {
               firstUniform = menu[1];
            } else {
               secondUniform = menu[1];
            }

            // The two sides may share a uniform value only when it is 2. Otherwise the cursor
            // moves one more step the same way, wrapping through 0..2. Example: firstUniform 1 and
            // the second side stepped down to 1, so it becomes 0.
            if(firstUniform == secondUniform && firstUniform != 2) {
               --menu[1];
               if(menu[1] < 0) {
                  menu[1] = 2;
               }

               if(menu[4] == 0) {
                  firstUniform = menu[1];
               } else {
                  secondUniform = menu[1];
               }
            }
         }

         if((keys & 131328) > 0) {
            if(menu[4] == 0) {
               firstUniform = menu[1];
            } else {
               secondUniform = menu[1];
            }

            if(firstUniform == secondUniform && firstUniform != 2) {
               ++menu[1];
               if(menu[1] >= 3) {
                  menu[1] = 0;
               }

               if(menu[4] == 0) {
                  firstUniform = menu[1];
               } else {
                  secondUniform = menu[1];
               }
            }
         }

         if((keys & 270368) > 0) {
            helpText = null;
            firstTeamName = texts[firstTeam - 188 + 209];
            firstTeamNick = texts[firstTeam - 188 + 242];
            secondTeamName = texts[secondTeam - 188 + 209];
            secondTeamNick = texts[secondTeam - 188 + 242];
            // 0 marks a game started from the team picker rather than from the season screens.
            returnMode = 0;
            matchKind = fullMatch;
            postEvent(98, 50);
         } else if((keys & 4096) > 0) {
            helpText = null;
            menu[0] = 32;
            sprites[0] = null;
            checkMemory();
         }

         rightSoftKey = 3;
         leftSoftKey = 7;
         break;
      case 4:
         moveSelection(2, 0);
         if((keys & 270368) > 0) {
            // Row 0 continues the season. Row 1 asks for confirmation, and a yes reaches state 64,
            // which starts a new one.
            if(menu[1] == 0) {
               menu[0] = 36;
            } else {
               menu[0] = 59;
               menu[7] = 34;
               menu[8] = 64;
               stateArgs[0] = 148;
               stateArgs[1] = 22;
            }
         } else if((keys & 4096) > 0) {
            menu[0] = 31;
         }
         break;
      case 5:
         // Ten pages, 0..9. Confirm on the last page and back on the first both leave for the main
         // menu.
         if(menu[4] == 9) {
            rightSoftKey = 3;
            leftSoftKey = 2;
         } else {
            rightSoftKey = 3;
            leftSoftKey = 4;
         }

         if((keys & 270368) > 0 || (keys & 65600) > 0) {
            if((keys & 270368) > 0) {
               if(menu[4] == 9) {
                  menu[0] = 31;
               } else {
                  ++menu[4];
               }
            } else if(menu[4] != 9) {
               ++menu[4];
            }
         }

         if((keys & 4096) > 0 || (keys & 32784) > 0) {
            if((keys & 4096) > 0) {
               if(menu[4] == 0) {
                  menu[0] = 31;
               } else {
                  --menu[4];
               }
            } else if(menu[4] != 0) {
               --menu[4];
            }
         }
         break;
      case 6:
         if(moveSelection(6, 0)) {
            helpText = texts[155 + menu[1]];
            scrollTimer.reset(false, 0, 0, 1);
            helpScroll = 0;
         }

         if((keys & 270368) > 0) {
            helpText = null;
            switch(menu[1]) {
            case 0:
               menu[0] = 43;
               break;
            case 1:
               menu[0] = 41;
               break;
            case 2:
               menu[0] = 42;
               break;
            case 3:
               gameMode = 3;
               menu[0] = 38;
               menu[7] = 36;
               break;
            case 4:
               menu[0] = 39;
               break;
            case 5:
               menu[0] = 59;
               menu[7] = 36;
               menu[8] = 66;
               stateArgs[0] = 148;
               stateArgs[1] = 21;
               break;
            default:
               break;
            }
         } else if((keys & 4096) > 0) {
            // Backing out asks the same question as row 5 instead of leaving at once.
            helpText = null;
            menu[0] = 59;
            menu[7] = 36;
            menu[8] = 66;
            stateArgs[0] = 148;
            stateArgs[1] = 21;
         }
         break;
      case 7:
         if(moveSelection(4, 0)) {
            // Rows from 11 up map one id higher, so id 199 is never offered. Row 11 gives 200 and
            // row 31 gives 220.
            firstTeam = 188 + menu[1];
            if(menu[1] >= 11) {
               ++firstTeam;
            }

            firstLogo = teamLogos[firstTeam - 188];
         }

         if((keys & 270368) > 0) {
            helpText = null;
            selectedTeam = firstTeam - 188;
            viewedTeam = -1;
            menu[7] = 37;
            menu[0] = 56;
            menu[8] = 36;
         } else if((keys & 4096) > 0) {
            returnMode = -1;
            helpText = null;
            menu[0] = 31;
         }
         break;
      case 8:
         moveSelection(2, 0);
         if((keys & 270368) > 0) {
            // The references are dropped before switching screens so their memory can be
            // reclaimed. Row 0 then goes to offenseDrill and any other row to defenseDrill.
            soundData[0] = null;
            soundData[1] = null;
            soundData[2] = null;
            soundData[3] = null;
            soundData[4] = null;
            soundData[5] = null;
            if(camera != null) {
               camera = null;
            }

            if(replayBuffer != null) {
               for(int outer = 0; outer < replayBuffer.length; ++outer) {
                  for(int inner = 0; inner < replayBuffer[outer].length; ++inner) {
                     replayBuffer[outer][inner] = null;
                  }
               }

               replayBuffer = null;
            }

            if(menu[1] == 0) {
               matchKind = offenseDrill;
            } else {
               matchKind = defenseDrill;
            }

            postEvent(98, 50);
         } else if((keys & 4096) > 0) {
            returnMode = -1;
            menu[0] = menu[7];
         }
         break;
      case 9:
         if(moveSelection(4, 0)) {
            helpText = texts[172 + menu[1]];
            scrollTimer.reset(false, 0, 0, 1);
            helpScroll = 0;
         }

         if((keys & 270368) > 0) {
            if(menu[1] == 0) {
               menu[0] = 46;
            }

            if(menu[1] == 1) {
               menu[0] = 47;
            }

            if(menu[1] == 2) {
               menu[0] = 48;
            }

            if(menu[1] == 3) {
               menu[0] = 49;
            }

            resetKeyState();
         } else if((keys & 4096) > 0) {
            returnMode = -1;
            menu[0] = 36;
         }
         break;
      case 11:
         if(moveSelection(3, 0)) {
            helpText = texts[187 + menu[1]];
            scrollTimer.reset(false, 0, 0, 1);
            helpScroll = 0;
         }

         if((keys & 270368) > 0) {
            menu[7] = 41;
            menu[8] = -1;
            // selectedGame -1 tells states 43 and 44 not to restore a saved cursor.
            selectedGame = -1;
            gameMode = 3;
            if(menu[1] == 0) {
               menu[0] = 44;
               resetKeyState();
            } else if(menu[1] == 1) {
               menu[0] = 50;
               resetKeyState();
            } else if(menu[1] == 2) {
               menu[0] = 53;
               resetKeyState();
               // the playoffs open only once all 256 regular season games are done
               if(firstUnplayedGame() == 256) {
                  menu[0] = 53;
                  selectedPlayoff = -1;
               } else {
                  menu[0] = 59;
                  menu[8] = 75;
                  stateArgs[0] = 190;
                  stateArgs[1] = 26;
                  menu[7] = 41;
               }
            }
         } else if((keys & 4096) > 0) {
            returnMode = -1;
            menu[0] = 36;
         }
         break;
      case 12:
         // rosterLevel 0 lists 32 teams and level 1 the three groups. Levels 2..4 list the players
         // of group 0..2, since level = group + 2 (see below).
         switch(rosterLevel) {
         case 0:
            menu[6] = 32;
            moveSelection(0, 32);
            teamSelection = menu[4];
            leftSoftKey = -1;
            break;
         case 1:
            menu[6] = 3;
            moveSelection(0, 3);
            rosterGroup = menu[4];
            groupSelection = menu[4];
            leftSoftKey = -1;
            break;
         case 2:
            // moveSelection is skipped when a key would push past an edge (menu[1] at 15, or menu[4] at
            // 0 or 7), so that key has no effect there.
            if(((keys & 131328) <= 0 || menu[1] != 15) && ((keys & 32784) <= 0 || menu[4] != 0)
                  && ((keys & 65600) <= 0 || menu[4] != 7)) {
               moveSelection(16, 8);
            }

            playerSelection = menu[4];
            leftSoftKey = 8;
            break;
         case 3:
            if(((keys & 131328) <= 0 || menu[1] != 13) && ((keys & 32784) <= 0 || menu[4] != 0)
                  && ((keys & 65600) <= 0 || menu[4] != 6)) {
               moveSelection(14, 7);
            }

            playerSelection = menu[4];
            leftSoftKey = 8;
            break;
         case 4:
            if(((keys & 131328) <= 0 || menu[1] != 2) && ((keys & 32784) <= 0 || menu[4] != 0)
                  && ((keys & 65600) <= 0 || menu[4] != 5)) {
               moveSelection(3, 6);
            }

            playerSelection = menu[4];
            leftSoftKey = 8;
            break;
         default:
            break;
         }

         if((keys & 98384) > 0) {
            if(rosterLevel == 0) {
               rosterTeam = menu[4];
               // Slot 11 is skipped here too, as in the team list.
               if(rosterTeam >= 11) {
                  ++rosterTeam;
               }

               splitRecords(rosterTeam);
               firstLogo = teamLogos[rosterTeam];
               playerSelection = 0;
               listScroll = 0;
               columnScroll = 0;
            } else if(rosterLevel == 1) {
               playerSelection = 0;
               listScroll = 0;
               columnScroll = 0;
            }
         }

         if((keys & 131328) > 0) {
            if(rosterLevel == 0) {
               ++rosterLevel;
               resetKeyState();
               menu[4] = groupSelection;
            } else if(rosterLevel == 1) {
               // Example: group 2 goes to level 4.
               rosterLevel += rosterGroup + 1;
               resetKeyState();
               menu[4] = playerSelection;
            }
         }

         if((keys & 16388) > 0) {
            if(rosterLevel >= 2 && menu[1] < 0) {
               rosterLevel = 1;
               resetKeyState();
               menu[4] = groupSelection;
               menu[1] = 0;
               menu[2] = 0;
            } else if(rosterLevel == 1) {
               --rosterLevel;
               resetKeyState();
               menu[4] = teamSelection;
            }
         }

         if((keys & 270368) > 0) {
            if(rosterLevel >= 2) {
               sortRowsByColumn(menu[4]);
            }
         } else if((keys & 4096) > 0) {
            rosterLevel = 0;
            rosterGroup = 0;
            returnMode = -1;
            menu[0] = 36;
         }
         break;
      case 13:
         // teamGames holds the game number of each row. Games at or past firstUnplayedGame() are still
         // open, and only those enable the right soft key and the confirm.
         selectedGame = teamGames[menu[1]];
         if(firstUnplayedGame() <= selectedGame) {
            leftSoftKey = 4;
         } else {
            leftSoftKey = -1;
         }

         moveSelection(4, 0);
         if((keys & 32784) > 0) {
            // Stepping wraps over 188..220 and skips id 199, matching the team lists.
            --viewedTeam;
            if(viewedTeam < 188) {
               viewedTeam = 220;
            }

            if(viewedTeam == 199) {
               --viewedTeam;
            }

            buildScheduleTable();
         } else if((keys & 65600) > 0) {
            ++viewedTeam;
            if(viewedTeam > 220) {
               viewedTeam = 188;
            }

            if(viewedTeam == 199) {
               ++viewedTeam;
            }

            buildScheduleTable();
         }

         if((keys & 270368) > 0 && firstUnplayedGame() <= selectedGame) {
            selectedGame = teamGames[menu[1]];
            savedSelection = menu[1];
            savedScroll = menu[2];
            savedPage = viewedTeam;
            menu[7] = 43;
            returnMode = 3;
            chooseSeasonGame();
         } else if((keys & 4096) > 0) {
            returnMode = -1;
            viewedTeam = -1;
            menu[0] = 36;
         }

         needsRepaint = true;
         break;
      case 14:
         // Sixteen games per week. Week 3, row 5 is game 53, whose record starts at schedule byte
         // 212.
         selectedGame = menu[4] * 16 + menu[1];
         if(firstUnplayedGame() <= selectedGame) {
            leftSoftKey = 4;
         } else {
            leftSoftKey = -1;
         }

         moveSelection(3, 16);
         if((keys & 98384) > 0) {
            buildWeekTable();
         }

         // 147716 is 16388 | 131328. A row move refreshes both teams from bytes 0 and 1 of that
         // game's record.
         if((keys & 147716) > 0) {
            byte homeIndex = scheduleTeams[menu[1] * 4 + 0 + menu[4] * 4 * 16];
            byte awayIndex = scheduleTeams[menu[1] * 4 + 1 + menu[4] * 4 * 16];
            firstColor = teamColors[homeIndex];
            secondColor = teamColors[awayIndex];
            firstBanner = loadImage(homeIndex, true);
            secondBanner = loadImage(awayIndex, true);
            firstLogo = teamLogos[homeIndex];
            secondLogo = teamLogos[awayIndex];
         }

         if((keys & 4096) > 0) {
            menu[0] = 41;
         } else if((keys & 270368) > 0) {
            // Cursor, scroll and week are saved so state 44 can restore them when returnMode 2
            // brings the user back.
            selectedGame = menu[4] * 16 + menu[1];
            savedSelection = menu[1];
            savedScroll = menu[2];
            savedPage = menu[4];
            menu[7] = 44;
            returnMode = 2;
            chooseSeasonGame();
         }
         break;
      case 15:
         moveSelection(2, 0);
         if((keys & 270368) > 0) {
            // Row 0 plays the game. Row 1 simulates it and returns to menu[7]. gameMode 4 picks
            // the playoff game instead of the season game.
            if(menu[1] == 0) {
               matchKind = fullMatch;
               postEvent(98, 50);
            } else {
               if(gameMode == 4) {
                  simulatePlayoffGame(selectedPlayoff);
               } else {
                  simulateGame(selectedGame);
               }

               menu[0] = menu[7];
            }
         } else if((keys & 4096) > 0) {
            menu[0] = menu[7];
         }
         break;
      case 16:
         menu[6] = 5;
         int firstRow = 0;
         switch(menu[4]) {
         case 0:
            shownStats = passingStats;
            statColumns = 9;
            statRows = 2;
            statHeaders = passingHeaders;
            break;
         case 1:
            shownStats = rushingStats;
            statColumns = 7;
            statRows = 2;
            statHeaders = rushingHeaders;
            break;
         case 2:
            shownStats = receivingStats;
            statColumns = 7;
            statRows = 6;
            statHeaders = receivingHeaders;
            break;
         case 3:
            shownStats = defenderStats;
            statColumns = 7;
            statRows = 14;
            statHeaders = defenseStatHeaders;
            break;
         case 4:
            shownStats = kickStats;
            statColumns = 7;
            statRows = 1;
            statHeaders = kickingHeaders;
            break;
         default:
            break;
         }

         // menu[3] follows statRows so the cursor range matches the category. The guard keeps the
         // cursor from stepping past row 0 or the last row.
         menu[3] = (byte)statRows;
         if(((keys & 131328) <= 0 || menu[1] != statRows - 1) && ((keys & 16388) <= 0 || menu[1] != 0)) {
            moveSelection(statRows, 5);
         }

         // Changing category restarts the list at its top.
         if((keys & 98384) > 0) {
            listScroll = 0;
            menu[1] = 0;
         }

         if((keys & 4096) > 0) {
            menu[0] = 39;
         }
         break;
      case 17:
         moveSelection(5, 2);
         if((keys & 98384) > 0) {
            buildStatsTable();
         }

         if((keys & 4096) > 0) {
            menu[0] = 39;
         }
         break;
      case 18:
         moveSelection(0, 2);
         if((keys & 98384) > 0) {
            computeTeamRankings();
         }

         if((keys & 4096) > 0) {
            menu[0] = 39;
         }
         break;
      case 19:
         menu[6] = 34;
         moveSelection(0, 32);
         if((keys & 4096) > 0) {
            menu[0] = 39;
         }
         break;
      case 20:
         moveSelection(4, 8);
         if((keys & 98384) > 0) {
            buildTeamTable();
         }

         if((keys & 147716) > 0) {
            firstLogo = loadTitleImage(divisionTeams[menu[1]], true);
         }

         if((keys & 4096) > 0) {
            menu[0] = 41;
         }
         break;
      case 22:
         moveSelection(8, 6);
         if((keys & 98384) > 0) {
            helpText = null;
            menu[0] = 52;
         }

         if((keys & 4096) > 0) {
            helpText = null;
            menu[0] = 31;
         }

         rightSoftKey = 3;
         leftSoftKey = -1;
         break;
      case 23:
         moveSelection(2, 7);
         // 246100 is 98384 | 147716, so any stepping key refreshes the logos. Only teams already
         // known for the game under the cursor are shown.
         if((keys & 246100) > 0) {
            if(playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]]] >= 0 && playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1] >= 0) {
               rightSoftKey = 3;
               leftSoftKey = 7;
               firstLogo = loadTitleImage(playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]]], false);
               secondLogo = loadTitleImage(playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1], true);
            } else {
               firstLogo = null;
               secondLogo = null;
               if(playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]]] >= 0) {
                  firstLogo = loadTitleImage(playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]]], true);
               } else if(playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1] >= 0) {
                  secondLogo = loadTitleImage(playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1], true);
               }

               rightSoftKey = 3;
               leftSoftKey = -1;
            }
         }

         // The right soft key is offered only when both teams are known and the game is not yet
         // played.
         selectedPlayoff = bracketOrder[menu[1] + 2 * menu[4]];
         if(playoffGames[selectedPlayoff << 2] >= 0 && playoffGames[(selectedPlayoff << 2) + 1] >= 0) {
            if(firstUnplayedPlayoff() <= selectedPlayoff) {
               leftSoftKey = 4;
            } else {
               leftSoftKey = -1;
            }
         } else {
            leftSoftKey = -1;
         }

         // playoffGames[40] and playoffGames[41] are the team bytes of game 10 (10 * 4). Once both are known
         // the key is always offered.
         if(playoffGames[40] >= 0 && playoffGames[41] >= 0) {
            leftSoftKey = 4;
         }

         if((keys & 270368) > 0) {
            int finalSlot = 4 * bracketOrder[6];
            // once the final has a result the playoffs are over
            if(playoffGames[finalSlot + 2] >= 0) {
               returnMode = -1;
               menu[0] = 31;
            } else if(playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]]] >= 0 && playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1] >= 0) {
               selectedPlayoff = bracketOrder[menu[1] + 2 * menu[4]];
               menu[7] = 53;
               returnMode = 4;
               choosePlayoffGame();
            }
         }

         if((keys & 4096) > 0) {
            menu[0] = 41;
         }
         break;
      case 26:
         if(moveSelection(6, 0)) {
            helpText = texts[116 + menu[1] + 1];
            scrollTimer.reset(false, 0, 0, 1);
            helpScroll = 0;
         }

         if((keys & 32784) > 0 || (keys & 65600) > 0) {
            switch(menu[1]) {
            case 0:
               // Difficulty wraps over 0..2. Reaching 2 forces hints off and rewrites the hints
               // value at menuItems[11] (row 5, value column). Leaving 2 turns hints back on.
               int wasMax = difficulty == 2 ? 1 : 0;
               if((keys & 32784) > 0) {
                  --difficulty;
               } else if((keys & 65600) > 0) {
                  ++difficulty;
               }

               if(difficulty < 0) {
                  difficulty = 2;
               } else if(difficulty > 2) {
                  difficulty = 0;
               }

               if(difficulty == 2) {
                  hintsOn = 0;
                  menuItems[11] = texts[205];
               } else if(wasMax != 0) {
                  hintsOn = 1;
                  menuItems[11] = texts[204];
               }

               // The value column is menuItems[row + 6]. Difficulty 0..2 shows texts 125..127, and
               // game length 0..2 shows texts 129..131.
               menuItems[menu[1] + 6] = texts[124 + difficulty + 1];
               break;
            case 1:
               if((keys & 32784) > 0) {
                  --gameLength;
               } else if((keys & 65600) > 0) {
                  ++gameLength;
               }

               if(gameLength < 0) {
                  gameLength = 2;
               } else if(gameLength > 2) {
                  gameLength = 0;
               }

               menuItems[menu[1] + 6] = texts[128 + gameLength + 1];
               break;
            case 2:
               // Toggles between 0 and 1. Turning sound on plays a sample at once, and turning it
               // off stops playback.
               soundOn = (soundOn + 1) % 2;
               if(soundOn == 1) {
                  playSound(5);
                  menuItems[menu[1] + 6] = texts[204];
               } else {
                  stopSound();
                  menuItems[menu[1] + 6] = texts[205];
               }
               break;
            case 3:
               vibrationOn = (vibrationOn + 1) % 2;
               if(vibrationOn == 1) {
                  vibrateIfEnabled(100);
                  menuItems[menu[1] + 6] = texts[204];
               } else {
                  menuItems[menu[1] + 6] = texts[205];
               }
               break;
            case 4:
               replaysEnabled = (replaysEnabled + 1) % 2;
               if(replaysEnabled == 1) {
                  menuItems[menu[1] + 6] = texts[204];
               } else {
                  menuItems[menu[1] + 6] = texts[205];
               }
               break;
            case 5:
               hintsOn = (hintsOn + 1) % 2;
               if(hintsOn == 1) {
                  menuItems[menu[1] + 6] = texts[204];
               } else {
                  menuItems[menu[1] + 6] = texts[205];
               }
               break;
            default:
               break;
            }
         }

         if((keys & 270368) > 0) {
            // With menu[8] at -1 (options opened from the main menu), confirm does nothing and
            // only back leaves.
            if(menu[8] != -1) {
               helpText = null;
               menu[0] = menu[8];
            }
         } else if((keys & 4096) > 0) {
            helpText = null;
            menu[0] = menu[7];
         }
         break;
      case 58:
         // One-shot entry: it sets menu[0] to 28 and runs 28's key check in the same call.
         rightSoftKey = -1;
         leftSoftKey = -1;
         resetKeyState();
         menu[0] = 28;
         menuBackground.setPalette(1);
         playSoundIfEnabled(0);
         helpText = "";
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         // falls through to wait for a key on the title screen
      case 28:
         // 262176 is 270368 without the 8192 bit, so only part of the confirm mask leaves the
         // title screen.
         if((keys & 262176) > 0) {
            menuBackground.setPalette(0);
            menu[0] = 31;
         }
         break;
      case 29:
         moveSelection(2, 0);
         if((keys & 270368) > 0) {
            helpText = null;
            // Row 0 turns sound on. Either way the flow continues to menu[8].
            soundOn = menu[1] == 0 ? 1 : 0;
            menu[0] = menu[8];
         }
         break;
      case 30:
         boolean done;
         if((keys & 32784) > 0) {
            // Key masks are translated to IntroScreen codes. A true return ends the input and goes
            // back to the main menu.
            done = IntroScreen.handleKey(23);
         } else if((keys & 65600) > 0) {
            done = IntroScreen.handleKey(24);
         } else if((keys & 16388) > 0) {
            done = IntroScreen.handleKey(21);
         } else if((keys & 131328) > 0) {
            done = IntroScreen.handleKey(32);
         } else if((keys & 4096) > 0) {
            done = IntroScreen.handleKey(26);
         } else {
            done = IntroScreen.handleKey(0);
         }

         if(done) {
            menu[0] = 31;
         }

         if((keys & 270368) > 0) {
            IntroScreen.handleKey(25);
            // Empty text is not submitted. Non-empty text goes to state 91, with 30 as the return
            // state.
            if(IntroScreen.text != null && IntroScreen.text.length() > 0) {
               menu[1] = 0;
               menu[7] = 30;
               menu[0] = 91;
            }
         }
         break;
      case 31:
         images[0] = null;
         rightSoftKey = -1;
         leftSoftKey = 4;
         if(camera != null) {
            camera = null;
         }

         if(replayBuffer != null) {
            for(int outer = 0; outer < replayBuffer.length; ++outer) {
               for(int inner = 0; inner < replayBuffer[outer].length; ++inner) {
                  replayBuffer[outer][inner] = null;
               }
            }

            replayBuffer = null;
         }

         resetKeyState();
         // The row count starts at 9. It drops by one without text input and by one more because
         // text 40 is never listed, giving 8 or 7 rows.
         menu[3] = 9;
         menu[1] = 0;
         menu[2] = 0;
         menu[0] = 1;
         if(false == IntroScreen.enabled) {
            --menu[3];
         }

         --menu[3];
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[menu[3]];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];
         int itemIndex = 0;
         int textIndex = 35;

         while(itemIndex < menu[3]) {
            if(false == IntroScreen.enabled && textIndex == 39) {
               ++textIndex;
            }

            if(textIndex == 40) {
               ++textIndex;
            }

            menuItems[itemIndex] = texts[textIndex];
            ++itemIndex;
            ++textIndex;
         }

         menuWidth = 214;
         columnWidths[0] = 214;
         columnStyles[0] = 6;
         menuX = 10;
         // The menu sits above y = 160 with a 20-pixel margin. With 8 rows and a lineHeight of 14
         // it starts at 160 - 126 - 20 = 14.
         menuY = 160 - lineHeight * (menu[3] + 1) - 20;
         helpText = texts[44 + menu[1]];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         playRandomSound();
         needsRepaint = true;
         break;
      case 32:
         rightSoftKey = 3;
         leftSoftKey = 4;
         resetKeyState();
         menu[3] = 4;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 2;
         menu[4] = 0;
         menu[5] = 0;
         menu[0] = 2;
         computeStatRanges();
         computeStats(firstTeam - 188, true);
         computeStats(secondTeam - 188, false);
         firstLogo = teamLogos[firstTeam - 188];
         secondLogo = teamLogos[secondTeam - 188];
         helpText = texts[208];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 33:
         rightSoftKey = -1;
         leftSoftKey = 4;
         resetKeyState();
         menu[3] = 3;
         menu[1] = firstUniform;
         menu[2] = 0;
         menu[6] = 2;
         menu[4] = 0;
         menu[5] = 0;
         menu[0] = 3;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[3 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];

         for(int row = 0; row < 3; ++row) {
            menuItems[row] = texts[12 + row];
         }

         menuWidth = 100;
         columnWidths[0] = 100;
         columnStyles[0] = 3;
         menuX = 13;
         menuY = 195;
         helpText = texts[195];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 34:
         rightSoftKey = 3;
         leftSoftKey = 4;
         resetKeyState();
         menu[3] = 2;
         menu[1] = 0;
         menu[2] = 0;
         menu[0] = 4;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[2 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];

         for(int row = 0; row < 2; ++row) {
            menuItems[row] = texts[145 + row];
         }

         menuWidth = 180;
         columnWidths[0] = 180;
         columnStyles[0] = 3;
         menuX = 120 - (menuWidth >> 1);
         menuY = 195;
         helpText = texts[147];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 35:
         rightSoftKey = 3;
         leftSoftKey = 4;
         resetKeyState();
         menu[6] = 10;
         menu[4] = 0;
         menu[5] = 0;
         menu[0] = 5;
         helpText = texts[140];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         break;
      case 36:
         gameMode = 3;
         seasonStarted = 1;
         syncRecordStore(true);
         rightSoftKey = 3;
         leftSoftKey = 4;
         // This must be set before the schedule filter below, which matches on firstTeam - 188.
         firstTeam = selectedTeam + 188;
         resetKeyState();
         menu[3] = 6;
         menu[1] = 0;
         menu[2] = 0;
         // The user goes back to the screen a game was started from: 1 season menu, 2 week view, 3
         // schedule, 4 playoffs. The value is reset to -1 once used.
         if(returnMode > 0) {
            switch(returnMode) {
            case 1:
               menu[0] = 6;
               returnMode = -1;
               break;
            case 2:
               menu[0] = 44;
               returnMode = -1;
               break;
            case 3:
               menu[0] = 43;
               returnMode = -1;
               break;
            case 4:
               menu[0] = 53;
               returnMode = -1;
               break;
            default:
               break;
            }
         } else {
            menu[0] = 6;
         }

         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[6 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];

         for(int row = 0; row < 6; ++row) {
            menuItems[row] = texts[149 + row];
         }

         menuWidth = 214;
         columnWidths[0] = 214;
         columnStyles[0] = 3;
         menuX = 120 - (menuWidth >> 1);
         menuY = 160 - lineHeight * (menu[3] + 1);
         // The schedule is read once and kept until state 66 clears it.
         if(scheduleTeams == null) {
            scheduleTeams = readResource(79, true);
            teamSchedule = new byte[64];
            teamGames = new int[16];
            int readPos = 0;
            int writePos = 0;

            // keep the games (four bytes each) in which the user's team plays
            while(readPos < scheduleTeams.length) {
               // The resource must consist of whole 4-byte records. The user's team may appear in
               // at most 16 of them, since teamSchedule holds 64 bytes.
               byte home = scheduleTeams[readPos++];
               byte away = scheduleTeams[readPos++];
               byte date = scheduleTeams[readPos++];
               byte time = scheduleTeams[readPos++];
               if(home == firstTeam - 188 || away == firstTeam - 188) {
                  teamSchedule[writePos++] = home;
                  teamSchedule[writePos++] = away;
                  teamSchedule[writePos++] = date;
                  teamSchedule[writePos++] = time;
               }
            }
         }

         helpText = texts[155 + menu[1]];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 37:
         rightSoftKey = 3;
         leftSoftKey = 4;
         resetKeyState();
         menu[3] = 32;
         menu[1] = 0;
         menu[2] = 0;
         menu[0] = 7;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[32 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];
         int skip = 0;

         // the team list skips text entry 220
         for(int row = 0; row < 32; ++row) {
            // Row 11 shows texts[221], and row 31 shows texts[241].
            if(row == 11) {
               skip = 1;
            }

            menuItems[row] = texts[209 + skip + row];
         }

         menuWidth = 214;
         columnWidths[0] = 214;
         columnStyles[0] = 6;
         menuX = 120 - (menuWidth >> 1);
         menuY = 195;
         firstTeam = 188;
         firstLogo = teamLogos[firstTeam - 188];
         helpText = texts[208];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         playSoundIfEnabled(4);
         needsRepaint = true;
         break;
      case 38:
         rightSoftKey = 3;
         leftSoftKey = 4;
         menu[3] = 2;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 0;
         menu[0] = 8;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[2 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];

         for(int row = 0; row < 2; ++row) {
            menuItems[row] = texts[162 + row];
         }

         menuWidth = 180;
         columnWidths[0] = 180;
         columnStyles[0] = 3;
         menuX = 120 - (menuWidth >> 1);
         menuY = 160;
         helpText = texts[158];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         // In a season the user's team is used, otherwise id 199. The opponent is the next id,
         // wrapping 220 to 188, so the two always differ.
         if(gameMode == 3) {
            firstTeam = selectedTeam + 188;
         } else {
            firstTeam = 199;
         }

         secondTeam = firstTeam + 1;
         if(secondTeam > 220) {
            secondTeam = 188;
         }

         secondUniform = 0;
         firstUniform = 1;
         firstLogo = teamLogos[firstTeam - 188];
         secondLogo = teamLogos[secondTeam - 188];
         firstTeamName = texts[firstTeam - 188 + 209];
         firstTeamNick = texts[firstTeam - 188 + 242];
         secondTeamName = texts[secondTeam - 188 + 209];
         secondTeamNick = texts[secondTeam - 188 + 242];
         break;
      case 39:
         rightSoftKey = 3;
         leftSoftKey = 4;
         menu[3] = 4;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 0;
         menu[0] = 9;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[4 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];

         for(int row = 0; row < 4; ++row) {
            menuItems[row] = texts[168 + row];
         }

         menuWidth = 180;
         columnWidths[0] = 180;
         columnStyles[0] = 3;
         menuX = 120 - (menuWidth >> 1);
         menuY = 120;
         helpText = texts[172 + menu[1]];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         break;
      case 41:
         rightSoftKey = 3;
         leftSoftKey = 4;
         resetKeyState();
         menu[3] = 3;
         menu[1] = 0;
         menu[2] = 0;
         menu[0] = 11;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[3 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];

         for(int row = 0; row < 3; ++row) {
            menuItems[row] = texts[184 + row];
         }

         menuWidth = 180;
         columnWidths[0] = 180;
         columnStyles[0] = 3;
         menuX = 120 - (menuWidth >> 1);
         menuY = 120;
         helpText = texts[187 + menu[1]];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 42:
         rightSoftKey = 3;
         leftSoftKey = -1;
         resetKeyState();
         menu[0] = 12;
         // Team 0, row 0 and column 0, whatever another screen left. With row count 0 an UP on
         // the top row of the player table makes the row negative, which state 12 takes as going
         // back a level.
         menu[1] = 0;
         menu[2] = 0;
         menu[3] = 0;
         menu[4] = 0;
         menu[5] = 0;
         offenseHeaders = new String[8];
         offenseHeaders[0] = "NUM";
         offenseHeaders[1] = "POS";
         offenseHeaders[2] = "OVR";
         offenseHeaders[3] = "SPD";
         offenseHeaders[4] = "STA";
         offenseHeaders[5] = "PWR";
         offenseHeaders[6] = "AGI";
         offenseHeaders[7] = "PACC";
         defenseHeaders = new String[7];
         // Defense and kicker headers reuse the offense names for their shared leading columns.
         defenseHeaders[0] = offenseHeaders[0];
         defenseHeaders[1] = offenseHeaders[1];
         defenseHeaders[2] = offenseHeaders[2];
         defenseHeaders[3] = offenseHeaders[3];
         defenseHeaders[4] = offenseHeaders[4];
         defenseHeaders[5] = "AWA";
         defenseHeaders[6] = offenseHeaders[6];
         kickerHeaders = new String[6];
         kickerHeaders[0] = offenseHeaders[0];
         kickerHeaders[1] = offenseHeaders[1];
         kickerHeaders[2] = offenseHeaders[2];
         kickerHeaders[3] = offenseHeaders[3];
         kickerHeaders[4] = "KACC";
         kickerHeaders[5] = "KPWR";
         rosterLevel = 0;
         rosterGroup = 0;
         teamSelection = 0;
         groupSelection = 0;
         playerSelection = 0;
         menuTitle = "OFFENSE";
         currentHeaders = offenseHeaders;
         listScroll = 0;
         columnScroll = 0;
         rosterTeam = 0;
         splitRecords(0);
         firstLogo = teamLogos[0];
         needsRepaint = true;
         break;
      case 43:
         rightSoftKey = 3;
         leftSoftKey = 4;
         resetKeyState();
         menu[3] = 16;
         menu[1] = 0;
         menu[2] = 0;
         menu[0] = 13;
         // A non-negative selectedGame means a game was picked before, so its cursor is restored.
         if(selectedGame >= 0) {
            menu[1] = savedSelection;
            menu[2] = savedScroll;
         }

         buildScheduleTable();
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 44:
         rightSoftKey = 3;
         leftSoftKey = 7;
         menu[3] = 16;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 16;
         // week window at 0, whatever another screen left
         menu[5] = 0;
         menu[0] = 14;
         if(selectedGame >= 0) {
            menu[1] = savedSelection;
            menu[2] = savedScroll;
            menu[4] = (byte)savedPage;
         } else {
            selectedGame = firstUnplayedGame();
            // After all 256 games firstUnplayedGame() returns 256, which is clamped to the last index
            // 255.
            if(selectedGame > 255) {
               selectedGame = 255;
            }

            // sixteen games per week
            menu[4] = (byte)(selectedGame / 16);

            // The loop sets the scroll: the first two steps move menu[1], later ones move menu[2]
            // up to 13. menu[1] is then set to the absolute row. Example: game 37 is week 2, row
            // 5, which leaves menu[2] at 3.
            for(int step = 0; step < selectedGame % 16; ++step) {
               if(menu[1] < 2) {
                  ++menu[1];
               } else if(menu[2] < 13) {
                  ++menu[2];
               }
            }

            menu[1] = (byte)(selectedGame % 16);
         }

         buildWeekTable();
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 45:
         int homeTeam;
         int awayTeam;
         // Playoff games carry no date byte, so gameDate is -1.
         if(gameMode == 4) {
            homeTeam = playoffGames[selectedPlayoff << 2] + 188;
            awayTeam = playoffGames[(selectedPlayoff << 2) + 1] + 188;
            gameDate = -1;
         } else {
            homeTeam = scheduleTeams[selectedGame << 2] + 188;
            awayTeam = scheduleTeams[(selectedGame << 2) + 1] + 188;
            gameDate = scheduleTeams[(selectedGame << 2) + 2];
         }

         // firstTeam holds the user's team here. userIsHome records whether that team is the home
         // side, and the two uniform values swap with it.
         if(homeTeam == firstTeam) {
            userIsHome = true;
            secondTeam = awayTeam;
            firstUniform = 0;
            secondUniform = 1;
         } else {
            userIsHome = false;
            secondTeam = homeTeam;
            firstUniform = 1;
            secondUniform = 0;
         }

         rightSoftKey = 3;
         leftSoftKey = 4;
         resetKeyState();
         menu[3] = 2;
         menu[1] = 0;
         menu[2] = 0;
         menu[0] = 15;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[2 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];

         for(int row = 0; row < 2; ++row) {
            menuItems[row] = texts[191 + row];
         }

         menuWidth = 180;
         columnWidths[0] = 180;
         columnStyles[0] = 3;
         menuX = 120 - (menuWidth >> 1);
         menuY = 220;
         firstColor = teamColors[firstTeam - 188];
         secondColor = teamColors[secondTeam - 188];
         firstBanner = loadImage(firstTeam - 188, true);
         secondBanner = loadImage(secondTeam - 188, true);
         firstTeamName = texts[firstTeam - 188 + 209];
         firstTeamNick = texts[firstTeam - 188 + 242];
         secondTeamName = texts[secondTeam - 188 + 209];
         secondTeamNick = texts[secondTeam - 188 + 242];
         firstLogo = teamLogos[firstTeam - 188];
         secondLogo = teamLogos[secondTeam - 188];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 46:
         rightSoftKey = 3;
         leftSoftKey = -1;
         resetKeyState();
         menu[0] = 16;
         // first category, side or entry, whatever another screen left
         menu[4] = 0;
         menu[5] = 0;
         statsTitles = new String[5];
         statsTitles[0] = "PASSING STATS";
         statsTitles[1] = "RUSHING STATS";
         statsTitles[2] = "RECEIVING STATS";
         statsTitles[3] = "DEFENSE STATS";
         statsTitles[4] = "KICKING STATS";
         passingHeaders = new String[9];
         passingHeaders[0] = "NUM";
         passingHeaders[1] = "HEIGHT";
         passingHeaders[2] = "WEIGHT";
         passingHeaders[3] = "COMP";
         passingHeaders[4] = "ATT";
         passingHeaders[5] = "PCT";
         passingHeaders[6] = "YDS";
         passingHeaders[7] = "TD";
         passingHeaders[8] = "INT";
         rushingHeaders = new String[7];
         rushingHeaders[0] = "NUM";
         rushingHeaders[1] = "HEIGHT";
         rushingHeaders[2] = "WEIGHT";
         rushingHeaders[3] = "ATT";
         rushingHeaders[4] = "YDS";
         rushingHeaders[5] = "AVG";
         rushingHeaders[6] = "TD";
         receivingHeaders = new String[7];
         receivingHeaders[0] = "NUM";
         receivingHeaders[1] = "HEIGHT";
         receivingHeaders[2] = "WEIGHT";
         receivingHeaders[3] = "REC";
         receivingHeaders[4] = "YDS";
         receivingHeaders[5] = "AVG";
         receivingHeaders[6] = "TD";
         defenseStatHeaders = new String[7];
         defenseStatHeaders[0] = "NUM";
         defenseStatHeaders[1] = "HEIGHT";
         defenseStatHeaders[2] = "WEIGHT";
         defenseStatHeaders[3] = "POS";
         defenseStatHeaders[4] = "TAC";
         defenseStatHeaders[5] = "SAC";
         defenseStatHeaders[6] = "INT";
         kickingHeaders = new String[7];
         kickingHeaders[0] = "NUM";
         kickingHeaders[1] = "HEIGHT";
         kickingHeaders[2] = "WEIGHT";
         kickingHeaders[3] = "FGA";
         kickingHeaders[4] = "FGM";
         kickingHeaders[5] = "XPA";
         kickingHeaders[6] = "XPM";
         listScroll = 0;
         visibleRows = 7;
         buildPlayerStats();
         needsRepaint = true;
         break;
      case 47:
         rightSoftKey = 3;
         leftSoftKey = -1;
         resetKeyState();
         menu[0] = 17;
         // first category, side or entry, whatever another screen left
         menu[4] = 0;
         menu[5] = 0;
         menu[6] = 2;
         menu[1] = 0;
         menu[2] = 0;
         menu[3] = 32;
         buildStatsTable();
         needsRepaint = true;
         break;
      case 48:
         rightSoftKey = 3;
         leftSoftKey = -1;
         // offense first, whatever side another screen left
         menu[4] = 0;
         menu[5] = 0;
         computeTeamRankings();
         resetKeyState();
         menu[0] = 18;
         menu[6] = 2;
         needsRepaint = true;
         break;
      case 49:
         rightSoftKey = 3;
         leftSoftKey = -1;
         resetKeyState();
         menu[0] = 19;
         // first category, side or entry, whatever another screen left
         menu[4] = 0;
         menu[5] = 0;
         needsRepaint = true;
         break;
      case 50:
         rightSoftKey = 3;
         leftSoftKey = -1;
         menu[3] = 4;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 8;
         menu[0] = 20;
         // Standings open on the user's division.
         menu[4] = teamDivisions[selectedTeam];
         menu[5] = 0;
         buildTeamTable();
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         break;
      case 52:
         rightSoftKey = 3;
         leftSoftKey = -1;
         menu[3] = 8;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 6;
         menu[0] = 22;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[8 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];

         for(int row = 0; row < 8; ++row) {
            menuItems[row] = texts[61 + 8 * menu[4] + row];
         }

         menuWidth = 214;
         columnWidths[0] = 214;
         columnStyles[0] = 6;
         menuX = 120 - (menuWidth >> 1);
         menuY = 160 - lineHeight * (menu[3] + 1);
         helpText = texts[60];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 53:
         rightSoftKey = 3;
         leftSoftKey = 7;
         gameMode = 4;
         menu[3] = 2;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 7;
         menu[4] = 0;
         menu[5] = 0;
         menu[2] = 0;
         menu[0] = 23;
         buildBracket();
         // Once the final has a result, the cursor opens on column 3, row 0, which bracketOrder
         // maps through position 6 to the final.
         int finalSlot = 4 * bracketOrder[6];
         if(playoffGames[finalSlot + 2] >= 0) {
            menu[4] = 3;
         }

         // Both team bytes of the selected game must already be non-negative, since they index
         // teamLogos.
         firstLogo = teamLogos[playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]]]];
         secondLogo = teamLogos[playoffGames[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1]];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         // Resource 3 must hold at least 1247 bytes, the length decoded from offset 0.
         bracketImage = Image.createImage(readResource(3, true), 0, 1247);
         break;
      case 56:
         if(menu[8] == -1) {
            rightSoftKey = 3;
            leftSoftKey = -1;
         } else {
            rightSoftKey = 3;
            leftSoftKey = 4;
         }

         resetKeyState();
         menu[3] = 6;
         menu[1] = 0;
         menu[2] = 0;
         menu[0] = 26;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 2;
         menuItems = new String[6 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];

         // first column holds the option names, second column their values
         for(int row = 0; row < 6; ++row) {
            menuItems[row] = new StringBuffer().append(texts[110 + row]).append(":").toString();
            switch(row) {
            case 0:
               menuItems[row + 6] = texts[124 + difficulty + 1];
               break;
            case 1:
               menuItems[row + 6] = texts[128 + gameLength + 1];
               break;
            case 2:
               if(soundOn == 1) {
                  menuItems[row + 6] = texts[204];
               } else {
                  menuItems[row + 6] = texts[205];
               }
               break;
            case 3:
               if(vibrationOn == 1) {
                  menuItems[row + 6] = texts[204];
               } else {
                  menuItems[row + 6] = texts[205];
               }
               break;
            case 4:
               if(replaysEnabled == 1) {
                  menuItems[row + 6] = texts[204];
               } else {
                  menuItems[row + 6] = texts[205];
               }
               break;
            case 5:
               menuItems[row + 6] = texts[hintsOn == 1 ? 204 : 205];
               break;
            default:
               break;
            }
         }

         // Each column is as wide as its widest string, plus 5 pixels between columns and 16 of
         // padding. Columns of 80 and 30 give 80 + 30 + 5 + 16 = 131, so menuX = 120 - 65 = 55.
         menuWidth = 0;

         for(int column = 0; column < columnCount; ++column) {
            int widest = 0;

            for(int row = 0; row < 6; ++row) {
               int width;
               if((width = largeFont.stringWidth(menuItems[column * 6 + row])) > widest) {
                  widest = width;
               }
            }

            columnWidths[column] = (short)widest;
            menuWidth += widest;
         }

         menuWidth += 5 * (columnCount - 1) + 16;
         columnStyles[0] = 10;
         columnStyles[1] = 3;
         menuX = 120 - (menuWidth >> 1);
         menuY = 160 - lineHeight * (menu[3] + 1);
         helpText = texts[117 + menu[1]];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 59:
         rightSoftKey = -1;
         leftSoftKey = 7;
         resetKeyState();
         menu[3] = 2;
         // The cursor starts on row 1, so a plain confirm takes the menu[7] branch in state 0.
         menu[1] = 1;
         menu[2] = 0;
         menu[0] = 0;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[2 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];
         menuItems[0] = texts[10];
         menuItems[1] = texts[11];
         menuWidth = 100;
         columnWidths[0] = 100;
         columnStyles[0] = 3;
         menuX = 120 - (menuWidth >> 1);
         menuY = 200 - lineHeight * (menu[3] + 1);
         // The question text follows the state that a yes leads to.
         switch(menu[8]) {
         case 64:
            helpText = texts[29];
            break;
         case 45:
            helpText = texts[31];
            break;
         case 66:
            helpText = texts[28];
            break;
         case 91:
            helpText = texts[30];
            break;
         default:
            break;
         }

         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 60:
         rightSoftKey = -1;
         leftSoftKey = 7;
         // When syncRecordStore(false) returns false, vibration and hints are set to on.
         if(!syncRecordStore(false)) {
            vibrationOn = 1;
            hintsOn = 1;
         }

         resetKeyState();
         menu[3] = 2;
         // The cursor starts on the row matching the current setting: row 0 when sound is on.
         menu[1] = (byte)(soundOn == 0 ? 1 : 0);
         menu[2] = 0;
         menu[0] = 29;
         menuItems = null;
         columnWidths = null;
         columnStyles = null;
         columnCount = 1;
         menuItems = new String[2 * columnCount];
         columnWidths = new short[columnCount];
         columnStyles = new byte[columnCount];
         menuItems[0] = texts[10];
         menuItems[1] = texts[11];
         menuWidth = 100;
         columnWidths[0] = 100;
         columnStyles[0] = 3;
         menuX = 120 - (menuWidth >> 1);
         menuY = 160;
         helpText = texts[27];
         scrollTimer.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 61:
         menu[0] = 30;
         IntroScreen.showMessage("Loading...", 0);
         cursorMode = 0;
         syncRecordStore(true);
         break;
      case 62:
         menu[0] = 33;
         break;
      // These states do no work in this method, and menu[0] is left as it is.
      case 63:
      case 65:
      case 68:
      case 69:
      case 71:
      case 72:
      case 73:
      case 74:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 83:
      case 86:
         break;
      case 64:
         // Row 0 with no scroll starts and saves a new season. Anything else resumes the current
         // one.
         if(menu[1] + menu[2] == 0) {
            resetSeason();
            syncRecordStore(true);
            menu[0] = 37;
         } else {
            menu[0] = 36;
         }
         break;
      case 66:
         scheduleTeams = null;
         teamSchedule = null;
         menu[0] = 31;
         break;
      case 75:
         // stateArgs[1] chooses the action. 26 simulates every game through the last index 255
         // and opens the playoffs. 25 simulates up to and including the selected game. 24
         // simulates the games before it and opens the pre-game screen only if the user's team
         // plays.
         if(stateArgs[1] == 26) {
            if(menu[1] + menu[2] == 0) {
               simulateGamesBefore(255);
               simulateGame(255);
               syncRecordStore(true);
               menu[0] = 53;
               selectedPlayoff = -1;
            } else {
               menu[0] = menu[7];
            }
         } else if(stateArgs[1] == 25) {
            if(menu[1] + menu[2] == 0) {
               simulateGamesBefore(selectedGame);
               simulateGame(selectedGame);
               syncRecordStore(true);
            }

            menu[0] = menu[7];
         } else if(stateArgs[1] == 24) {
            if(menu[1] + menu[2] == 0) {
               simulateGamesBefore(selectedGame);
               syncRecordStore(true);
               if(playsInGame(selectedGame, selectedTeam)) {
                  menu[0] = 45;
               } else {
                  menu[0] = menu[7];
               }
            } else {
               menu[0] = menu[7];
            }
         }
         break;
      case 84:
         // Same actions for a playoff game.
         if(stateArgs[1] == 25) {
            if(menu[1] + menu[2] == 0) {
               simulatePlayoffsBefore(selectedPlayoff);
               simulatePlayoffGame(selectedPlayoff);
               syncRecordStore(true);
            }

            menu[0] = menu[7];
         } else if(stateArgs[1] == 24) {
            if(menu[1] + menu[2] == 0) {
               simulatePlayoffsBefore(selectedPlayoff);
               syncRecordStore(true);
               if(playsInPlayoff(selectedPlayoff, selectedTeam)) {
                  menu[0] = 45;
               } else {
                  menu[0] = menu[7];
               }
            } else {
               menu[0] = menu[7];
            }
         }
         break;
      case 91:
         // Row 1 leaves without saving. Otherwise the state is saved and bit 0 of inputFlags flips
         // between 0 and 1.
         if(menu[1] == 1) {
            menu[0] = 31;
         } else {
            syncRecordStore(true);
            inputFlags ^= 1;
         }
         break;
      case 127:
         matchKind = fullMatch;
         postEvent(98, 50);
         break;
      default:
         break;
      }

   }


    /**
     * Events for screen 50: 0 sets up a match, 1 updates one frame, 2 draws, 3 frees everything, 6
     * does nothing, 7 pauses, and 8 runs one loading step.
     */
    public static final void enterState(int state) {
        switch (state) {


            case 0:
                sparkles = new Sparkles(10, 400, 200);
                sparkles.sparkImage = createImage(173, false, 313);
                stateArgs[0] = 0;
                timers[2] = 0L;
                messageLines[0] = "";
                messageLines[1] = "";
                messageLines[2] = "";
                messageLines[3] = "";
                // For example, gameLength 0 gives 180000 and gameLength 2 gives 300000.
                stateArgs[4] = 60000
                        * (gameLength
                        + 3);
                stateArgs[5] = 25000;
                menu[11] = 1;
                menu[13] = 1;
                menu[15] = 0;
                // The replay buffer is 140 × 27 × 4. The inner bound j <= 26 covers all 27 slots.
                replayBuffer = new int[140][][];
                for (int i = 0; i < 140; i++) {
                    replayBuffer[i] = new int[27][];
                    for (int j = 0; j <= 26; j++) {
                        replayBuffer[i][j] = new int[4];
                    }
                }
                replayFrame = 0;
                replayStart = 0;
                replayEnd = 1;
                stateArgs[24] = MathUtil.ratio(
                        3, 5);
                camera = new MotionState();
                camera.reset(0, -3240, 0, 0);
                camera.setTarget(0, -3240, 0, 0);
                menu[19] = 5;
                // menu[20] is consumed by the first draw, which primes the four field corners and
                // then clears it.
                menu[20] = 1;
                break;

            case 1: {
                // The elapsed time is read once, so every part updated below uses the same frame
                // time.
                int frameTime = clock.frameTime();
                // special codes that force a play state
                if (keySequence == 18803) {
                    // cleared, or every frame would end the game and record its result again
                    keySequence = 0;
                    menu[13] = 0;
                    stateArgs[4] = 0;
                    stateArgs[5] = 25000;
                    teams[0].conversionPending = false;
                    teams[1].conversionPending = false;
                    menu[11] = 4;
                    teams[0].score = 7;
                    teams[1].score = 0;
                    checkRoundEnd();
                }
                // This code clears itself, so the forced state is applied once.
                if (keySequence == 33401) {
                    keySequence = 0;
                    menu[13] = 0;
                    stateArgs[4] = 0;
                    stateArgs[5] = 25000;
                    teams[0].conversionPending = false;
                    teams[1].conversionPending = false;
                    menu[11] = 4;
                    teams[0].score = 0;
                    teams[1].score = 0;
                    checkRoundEnd();
                }
                updateState(MathUtil.mul(frameTime, MathUtil.ratio(4, 10)));
                // These states skip the camera, tile, HUD, actor and ball updates. The test must
                // match the drawField test in the draw event, which hides the field in the same
                // states.
                if ((stateArgs[0] >= 17) && (stateArgs[0] <= 22)
                        || ((stateArgs[0] == 23) || (stateArgs[0] == 24)) && (menu[14] == 0)) {
                    break;
                }
                if (stateArgs[0] == 57) {
                    if ((teams[0].playType >= 3) && (teams[0].playType <= 4)
                            || (teams[1].playType >= 3) && (teams[1].playType <= 4)) {
                        // Until deadline, the camera is pinned at ±2160 with zero velocity, the
                        // sign taken from the home team's side. After that it scrolls 12 per
                        // update until it passes targetY, then setState(31) is called.
                        if (System.currentTimeMillis() < deadline) {
                            // hold the camera at the end of the field
                            if (teams[0].side == 1) {
                                camera.velX = 0;
                                camera.velY = 0;
                                camera.posX = 0;
                                camera.posY = -2160;
                            } else {
                                camera.velX = 0;
                                camera.velY = 0;
                                camera.posX = 0;
                                camera.posY = 2160;
                            }
                        } else {
                            if (teams[0].side == 1) {
                                if (camera.posY < camera.targetY) {
                                    camera.velY = 12;
                                } else {
                                    setState(31);
                                }
                            }
                            if (teams[1].side == 1) {
                                if (camera.posY > camera.targetY) {
                                    camera.velY = -12;
                                } else {
                                    setState(31);
                                }
                            }
                        }
                    }
                    // update runs in state 57 even when neither team has play type 3 or 4.
                    camera.update();
                } else if ((stateArgs[0] == 0) && (menu[18] < menu[19])) {
                    camera.step();
                } else {
                    camera.stepFast();
                }
                drawVisibleTiles();
                driveSummary.updateHint(MathUtil.toMillis(frameTime));
                hudPanel.update();
                // 12 matches the size of markers. Null slots are skipped.
                for (int i = 0; i < 12; i++) {
                    if (markers[i] != null) {
                        markers[i].updatePosition(MathUtil.toMillis(frameTime));
                    }
                }
                // The ball gets the raw frame time, while the HUD widget and actors get it
                // converted by toMillis.
                ball.update(frameTime);
                break;
            }

            case 2:
                boolean drawField = true;
                if ((stateArgs[0] >= 17)
                        && (stateArgs[0] <= 22)) {
                    drawField = false;
                }
                if (((stateArgs[0] == 23) || (stateArgs[0] == 24))
                        && (menu[14] == 0)) {
                    drawField = false;
                }
                if (menu[20] == 1) {
                    // first frame: prime the background at the four field corners
                    menu[20] = 0;
                    // The corner passes overwrite the camera position, so it is saved here. The
                    // final reset puts it back before the normal draw.
                    int savedX = camera.posX;
                    int savedY = camera.posY;
                    // Each pass calls reset, then step, before drawing tiles, the same order used
                    // in the update.
                    camera.reset(-1986, -3240, 0,
                            0);
                    camera.step();
                    drawVisibleTiles();
                    paintBackground(graphics);
                    camera.reset(1986, -3240, 0, 0);
                    camera.step();
                    drawVisibleTiles();
                    paintBackground(graphics);
                    camera.reset(-1986, 3240, 0, 0);
                    camera.step();
                    drawVisibleTiles();
                    paintBackground(graphics);
                    camera.reset(1986, 3240, 0, 0);
                    camera.step();
                    drawVisibleTiles();
                    paintBackground(graphics);
                    camera.reset(savedX, savedY, 0, 0);
                    camera.step();
                    drawVisibleTiles();
                    paintBackground(graphics);
                }
                if (drawField) {
                    paintBackground(graphics);
                    // From here until the translate back, positions are offsets from (120, 160)
                    // minus the camera screen position. For example, an object at camera.screenX
                    // lands at x = 120. The HUD below is drawn after the translate back, in plain
                    // screen coordinates.
                    graphics.translate(120, 160);
                    endZoneSprite.drawFrame(graphics, 0, -camera.screenX,
                            ImageFilter.toScreen(-2214, false) - camera.screenY, 0, 0, 0);
                    if ((stateArgs[0] < 0)
                            || (stateArgs[0] > 22)) {
                        if (stateArgs[0] != 36) {
                            if ((hintsOn == 1)
                                    && (stateArgs[0] == 31) && (!actionFlag)) {
                                // Only the home cars are drawn here, and only in this state with
                                // hintsOn 1.
                                for (int i = 0; i < teams[0].cars.length; i++) {
                                    // The pathY values are negated before the draw and negated again
                                    // after it, which restores them. The two blocks must keep the
                                    // same condition, or the cars are left mirrored.
                                    if ((teams[0].side == 0)
                                            && (teams[0].cars[i].attrs[11] != Car.JOB_KICK)) {
                                        for (int s = 0; s < teams[0].cars[i].pathY.length; s++) {
                                            teams[0].cars[i].pathY[s] *= -1;
                                        }
                                    }
                                    teams[0].cars[i].draw(graphics);
                                    if ((teams[0].side == 0)
                                            && (teams[0].cars[i].attrs[11] != Car.JOB_KICK)) {
                                        for (int s = 0; s < teams[0].cars[i].pathY.length; s++) {
                                            teams[0].cars[i].pathY[s] *= -1;
                                        }
                                    }
                                }
                            }
                            markers[11].paint(graphics);
                            graphics.setColor(16776960);
                            // Colour 0xFFFF00 at lineOfScrimmage minus yardsToGo. It is drawn only
                            // while that edge is above -1800 and the home team is on side 1 with
                            // play type 0 or 1.
                            if ((teams[0].side == 1)
                                    && (teams[0].playType <= 1)
                                    && (GameState.lineOfScrimmage - GameState.yardsToGo > -1800)) {
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage - GameState.yardsToGo, false) - camera.screenY,
                                        300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage - GameState.yardsToGo, false) - camera.screenY);

                                // The second line, one pixel off the first, makes the mark two
                                // pixels thick.
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage - GameState.yardsToGo, false) - camera.screenY - 1, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage - GameState.yardsToGo, false) - camera.screenY - 1);
                            }
                            // The away mark sits at lineOfScrimmage plus yardsToGo and thickens one
                            // pixel the other way.
                            if ((teams[1].side == 1)
                                    && (teams[1].playType <= 1)
                                    && (GameState.lineOfScrimmage + GameState.yardsToGo < 1800)) {
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage + GameState.yardsToGo, false) - camera.screenY, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage + GameState.yardsToGo, false) - camera.screenY);

                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage + GameState.yardsToGo, false) - camera.screenY + 1, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage + GameState.yardsToGo, false) - camera.screenY + 1);
                            }
                            // Colour 0xFF0000 marks lineOfScrimmage itself, drawn two pixels thick like
                            // the yellow marks.
                            graphics.setColor(16711680);
                            if ((teams[0].side == 1)
                                    && (teams[0].playType <= 1)
                                    && (GameState.lineOfScrimmage
                                    - GameState.yardsToGo > -1800)) {
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage, false) - camera.screenY, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage, false) - camera.screenY);

                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage, false) - camera.screenY - 1, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage, false) - camera.screenY - 1);
                            }
                            if ((teams[1].side == 1)
                                    && (teams[1].playType <= 1)
                                    && (GameState.lineOfScrimmage
                                    - GameState.yardsToGo > -1800)) {
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage, false) - camera.screenY, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage, false) - camera.screenY);

                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage, false) - camera.screenY + 1, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineOfScrimmage, false) - camera.screenY + 1);
                            }
                        }
                        if (stateArgs[0] == 32) {
                            if (stateArgs[8]
                                    == 1) {
                                int offset = MathUtil.toInt(3
                                        * stateArgs[10]);
                                sprites[5]
                                        .drawFrame(graphics, 74 + offset, stateArgs[19] - camera.screenX, stateArgs[21] - camera.screenY, 0, 0, 0);
                            }
                            if (stateArgs[8]
                                    == 2) {
                                int offset = MathUtil.toInt(3
                                        * MathUtil.ratio(stateArgs[15],
                                        stateArgs[16]));
                                sprites[5]
                                        .drawFrame(graphics, 74 + offset, stateArgs[19] - camera.screenX, stateArgs[21] - camera.screenY, 0, 0, 0);
                                // The clip is saved so that the full clip can be restored after
                                // the partial draw. Otherwise everything painted later in this
                                // frame would be cut to the frame area.
                                int clipX = graphics.getClipX();
                                int clipY = graphics.getClipY();
                                int clipWidth = graphics.getClipWidth();
                                int clipHeight = graphics.getClipHeight();
                                int frameLeft = sprites[5].frameModuleX(81
                                        + offset, 0) + (stateArgs[19]
                                        - camera.screenX);
                                int frameTop = sprites[5].frameModuleY(81
                                        + offset, 0) + (stateArgs[21]
                                        - camera.screenY);
                                int frameW = sprites[5].frameModuleWidth(81
                                        + offset, 0);
                                int frameH = sprites[5].frameModuleHeight(81
                                        + offset, 0);
                                // reveal the frame from the bottom up
                                graphics.setClip(frameLeft, frameTop + frameH - MathUtil.mul(frameH, stateArgs[10]), frameW, frameH);
                                // With waitingForDeadline set, the revealed part is drawn only on even
                                // frame indices.
                                if (((waitingForDeadline)
                                        && (clock.frameCount() % 2 == 0))
                                        || (!waitingForDeadline)) {
                                    sprites[5].drawFrame(graphics, 81 + offset, stateArgs[19] - camera.screenX, stateArgs[21] - camera.screenY, 0, 0, 0);
                                }
                                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                            }
                        }
                        for (int k = 0; k < players.length; k++) {
                            players[k].paint(graphics);
                        }
                    }
                    endZoneSprite.drawFrame(graphics, 0, -camera.screenX, ImageFilter.toScreen(2214, false) - camera.screenY, 0, 0, 0);


                    graphics.translate(-120, -160);
                    if (stateArgs[0] != 0) {
                        hudPanel.paint(graphics);
                    }
                    if (stateArgs[0] == 32) {
                        if (stateArgs[8]
                                == 1) {
                            smallFont.drawString(graphics, texts[200], 120, 308, 3);
                        }
                        if (stateArgs[8]
                                == 2) {
                            smallFont.drawString(graphics, texts[201], 120, 308, 3);
                        }
                    }
                }
                paintScreen();
                if ((stateArgs[0] >= 31)
                        && (stateArgs[0] <= 33)
                        && (stateArgs[0] != 32)) {
                    if (sprites[5] != null) {
                        sprites[5].drawFrame(graphics, 65, 15, 320, 0, 0, 0);
                    }
                }
                if ((stateArgs[0] >= 31)
                        && (matchKind == fullMatch)) {
                    driveSummary.paint(graphics);
                }
                break;

            case 3:

                menu = null;
                stateArgs = null;
                images = null;

                messageLines = null;
                timers = null;
                sprites = null;
                images = null;
                // Each team is released while it is still referenced, before the array is dropped.
                teams[0].release();
                teams[1].release();
                teams = null;

                crowdPalettes = null;
                ball = null;
                players = null;

                hudPanel = null;
                markers = null;
                releaseBuffers();
                // 258 matches the string count passed to loadStrings in step 5. This release uses
                // texts, teams, driveSummary and the arrays without null checks, so loading must have
                // reached step 5 first.
                for (int i = 0; i < 258; i++) {
                    texts[i] = null;
                }
                texts = null;
                if (soundData != null) {
                    for (int i = 0; i < soundData.length; i++) {
                        soundData[i] = null;
                    }
                    soundData = null;
                }

                // The menu handle is released through the clock only when one exists.
                if (currentMenu != null) {
                    clock.releaseTimer(currentMenu);
                }
                // driveSummary is used one last time here, before it is dropped.
                driveSummary.releaseTimers();
                driveSummary = null;
                camera = null;
                checkMemory();
                break;

            case 6:
                break;

            case 7:
                stopSoundIfActive();
                // Pausing in states 17, 18, 31 or 33 switches to state 23. In state 24 it sets
                // menu[1] instead.
                if ((stateArgs[0] == 31)
                        || (stateArgs[0] == 33)
                        || (stateArgs[0] == 18)
                        || (stateArgs[0] == 17)) {
                    setState(23);
                } else if (stateArgs[0] == 24) {
                    menu[1] = 1;
                }
                break;

            case 8:
                // resources are loaded in steps, one per call
                switch (loadProgress) {


                    case 0:
                        arrowImage = null;

                        // These sizes bound the indices used elsewhere: stateArgs up to 24, menu
                        // up to 20, soundData 0 to 13 (filled in step 1), sprites up to 11.
                        menu = new byte[21];
                        stateArgs = new int[
                                25];
                        images = new Image[4];
                        messageLines = new String[4];
                        timers = new long[6];
                        sprites = new PngSpriteSheet[12];
                        soundData = new byte[14][];
                        soundCount = 14;
                        break;

                    case 1:
                        drawableCount = 0;
                        markers = new Actor[12];
                        soundData[0] = null;
                        soundData[1] = null;
                        soundData[2] = null;
                        soundData[3] = null;
                        soundData[4] = null;
                        soundData[5] = null;
                        soundData[0] = readResource(87, false);
                        soundData[1] = readResource(88, false);
                        soundData[2] = readResource(89, false);
                        soundData[3] = readResource(90, false);
                        soundData[4] = readResource(91, false);
                        soundData[5] = readResource(92, false);
                        soundData[6] = readResource(93, false);
                        soundData[7] = readResource(94, false);
                        soundData[8] = readResource(95, false);
                        soundData[9] = readResource(96, false);
                        soundData[10] = readResource(97, false);
                        soundData[11] = readResource(98, false);
                        soundData[12] = readResource(99, false);
                        soundData[13] = readResource(100, false);

                        initSounds();

                        sprites[8] = loadModel(101, 1, false);

                        checkMemory();

                        loadImages();

                        Image image = null;
                        // For any value other than 1 or 2, the HUD is given a null image.
                        switch (stateArgs[22]) {


                            case 1:
                                image = createImage(174, false, 376);
                                break;

                            case 2:
                                image = createImage(175, false, 596);
                                break;
                        }

                        hudPanel = new HudPanel();
                        hudPanel.setImage(image,
                                stateArgs[22]);
                        endZoneSprite = loadModel(177, 0, false);
                        endZoneSprite.initSlots(1);
                        driveSummary = new Hud();
                        driveSummary.setSummary(150, 144, 157, 43,
                                225, 29, 47, 20, 240, 40);
                        driveSummary.setMessage("DRIVE SUMMARY");
                        driveSummary.setLabels(0, "PLAYS", "0");
                        driveSummary.setLabels(1, "YARDS", "0");
                        driveSummary.setLabels(2, "TIME", "0:00");
                        break;

                    case 2:
                        background = loadModel(178, 0, false);
                        background.initSlots(1);
                        int[] homeIndex = new int[1];
                        // Index example: firstTeam 190 and firstUniform 2 give (190 - 188) * 3 + 2
                        // = 8.
                        homeIndex[0] = ((firstTeam - 188) * 3 + firstUniform);
                        sprites[7] = loadModelMasked(179, homeIndex, false);
                        sprites[7].initSlots(1);
                        int[] bothIndices = new int[2];

                        bothIndices[0] = ((firstTeam - 188) * 3 + firstUniform);
                        bothIndices[1] = ((secondTeam - 188) * 3 + secondUniform);
                        crowdPalettes = new byte[17];

                        // If this load throws, the stack trace is printed and loading goes on.
                        // playTypeSprite then keeps whatever value it had before.
                        try {
                            playTypeSprite = loadModel(180, 0, false);
                            playTypeSprite.initSlots(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        checkMemory();
                        sprites[4] = loadModel(181, 1, false);
                        sprites[4].initSlots(2);
                        ball = new Scene();
                        drawableCount += 1;
                        sprites[6] = loadModel(182, 1, false);
                        sprites[6].initSlots(1);
                        sprites[6].setAnimation(0, 0, true);
                        sprites[0] = loadModel(183, 1, false);
                        sprites[0].initSlots(1);
                        sprites[5] = loadModel(184, 1, false);
                        sprites[5].initSlots(12);
                        checkMemory();
                        // Each actor gets its own array index as its second argument. All 12 slots
                        // are filled, matching the update loop.
                        markers[0] = new Actor(sprites[5], 0, 4);
                        markers[1] = new Actor(sprites[5], 1, 4);
                        markers[2] = new Actor(sprites[5], 2, 4);
                        markers[3] = new Actor(sprites[5], 3,
                                48, 47);
                        markers[9] = new Actor(sprites[5], 9, 1);
                        markers[4] = new Actor(sprites[5], 4,
                                58, 57);
                        markers[10] = new Actor(sprites[5], 10, 3);
                        markers[5] = new Actor(sprites[5], 5, 31);
                        markers[6] = new Actor(sprites[5], 6, 31);
                        markers[7] = new Actor(sprites[5], 7, 31);
                        markers[8] = new Actor(sprites[5], 8, 31);
                        markers[11] = new Actor(sprites[5], 11, 12);

                        markers[11].needsRedraw = true;

                        checkMemory();
                        break;

                    case 4:
                        teams = new GameState[2];
                        teams[0] = new GameState(0);
                        teams[1] = new GameState(1);


                        teams[0].setTeamId(firstTeam);
                        teams[1].setTeamId(secondTeam);
                        teams[0].setVariant(firstUniform);
                        teams[1].setVariant(secondUniform);
                        // Each team is linked to the other, in both directions.
                        teams[0].link(teams[1]);
                        teams[1].link(teams[0]);
                        int[] teamIndices = new int[2];
                        // Same index formula as in step 2, taken from each team's getTeamId() and
                        // getVariant().
                        teamIndices[0] = ((teams[0].getTeamId() - 188) * 3 + teams[0].getVariant());
                        teamIndices[1] = ((teams[1].getTeamId() - 188) * 3 + teams[1].getVariant());
                        int[] fromColors = new int[4];
                        int[] toColors = new int[4];
                        fromColors[0] = -7909083;
                        fromColors[1] = -4293053;
                        fromColors[2] = -2712475;
                        fromColors[3] = -2051449;
                        toColors[0] = -11589367;
                        toColors[1] = -10406642;
                        toColors[2] = -9027310;
                        toColors[3] = -8107755;
                        sprites[2] = loadModelRemapped(185, teamIndices, false
                                , 4,
                                fromColors, toColors);
                        sprites[2].initSlots(24);
                        logoSprite = loadModel(186, 0, false);
                        logoSprite.initSlots(3);
                        logoSprite.setAnimation(0, 0, true);
                        logoSprite.setAnimation(1, 1, true);
                        logoSprite.setAnimation(2, 2, true);
                        sprites[9] = loadModelFiltered(187, teamIndices, false, 1);
                        sprites[9].initSlots(3);
                        sprites[9].setAnimation(0, 0, true);
                        sprites[9].setAnimation(1, 1, true);
                        sprites[9].setAnimation(2, 2, true);
                        break;

                    case 5:
                        byte[] data;
                        // Only the order of the two reads depends on getTeamId(). The home team
                        // always loads into slot 1 and the away team into slot 2.
                        if (teams[0].getTeamId() < teams[1].getTeamId()) {
                            data = readResource(teams[0].getTeamId(), false);
                            teams[0].load(1, data);
                            data = readResource(teams[1].getTeamId(), false);
                            teams[1].load(2, data);
                            checkMemory();
                        } else {
                            data = readResource(teams[1].getTeamId(), false);
                            teams[1].load(2, data);
                            data = readResource(teams[0].getTeamId(), false);
                            teams[0].load(1, data);
                            checkMemory();
                        }
                        data = readResource(293, true);

                        // 258 strings are read. The release event clears exactly this many
                        // entries.
                        loadStrings(data, 258);
                        checkMemory();
                        GameState.resetRound();
                        checkMemory();
                        GameState.resetRound();
                        checkMemory();
                        GameState.lineOfScrimmage = 1080;
                        Car[] homeCars = teams[0].cars;
                        Car[] awayCars = teams[1].cars;
                        // drawableCount is 1 here (the ball, counted in step 2), so the array
                        // holds the ball plus every car. For example, 3 home and 3 away cars give
                        // 7 slots.
                        drawableCount += homeCars.length + awayCars.length;
                        players = new Anchor[drawableCount];
                        // The count is reused as the fill index and ends equal to players.length.
                        drawableCount = 0;
                        // The ball always takes slot 0. Step 2 must have run before this step, or
                        // the slot holds null and the paint loop in the draw event fails.
                        players[(drawableCount++)] = ball;
                        for (int i = 0; i < homeCars.length; i++) {
                            players[(drawableCount++)] = homeCars[i];
                        }
                        for (int i = 0; i < awayCars.length; i++) {
                            players[(drawableCount++)] = awayCars[i];
                        }
                        checkMemory();
                        break;

                    default:
                        break;
                }

                checkMemory();
        }
    }

    public final void paint(Graphics g) {
        // Frames are drawn into the off-screen buffer in the draw event; this shows that buffer,
        // which is how MicroEmulator's flushGraphics reaches the display.
        super.paint(g);
        System.gc();

    }

    public static final void initTiming() {

        clock = new FrameTimer();
        clockHandle = clock.createTimer(true, 0, 60, 0);
        clockHandle.setEnabled(true);

        frameDelta = 0L;

        Runtime.getRuntime().totalMemory();
        Runtime.getRuntime().freeMemory();
        freeMemory = Runtime.getRuntime().freeMemory();
        gcReclaimed = 0L;
        gcFailures = 0L;

        // The first dispatch goes to screen 2, and firstRun makes runFrame send event 0 before
        // event 1.
        currentScreen = 2;
        lastEvent = -1;
        eventsReady = false;
        firstRun = true;
        screenFrames = 0;
    }

    public static final int getDifficulty() {

        // gameMode 3 uses seasonDifficulty. Every other value uses difficulty.
        return (gameMode == 3) ? seasonDifficulty : difficulty;
    }

    public static final void pause() {

        // The 0x2 bit makes repeated pause calls dispatch event 7 only once, until resume clears
        // the bit.
        if ((inputFlags & 0x2) == 0) {
            inputFlags |= 2;
            dispatchEvent(currentScreen, 7);
        }
    }

    public static final void resume() {

        if ((inputFlags & 0x2) != 0) {
            // 0xFFFFFFFD clears only bit 0x2.
            inputFlags &= 0xFFFFFFFD;
            dispatchEvent(currentScreen, 6);


            // stateArgs is read here whenever the pause bit was set, so it must be allocated then.
            if (stateArgs[0] == 23) {
                menu[1] = 0;
                menu[2] = 0;
            }
        }
    }

    public static final void releaseClockHandle() {
        clock.releaseTimer(clockHandle);
    }

    // computes key press and release edges for this frame
    public static final void updateKeyEdges() {

        // Releases collected in pendingReleases move into keysReleased here but are cleared from
        // keysHeld only on the next call, so those keys stay in keysHeld for one more frame.
        keysHeld &= ~keysReleased;
        keysReleased = pendingReleases;
        pendingReleases = 0;
        // keys gets the bits set now but not at the previous call, and releaseEdges the bits set at
        // the previous call but not now. For example, keysHeldBefore 0b01 and keysHeld 0b11 give
        // keys 0b10 and releaseEdges 0.
        keys = keysHeld
                & (keysHeldBefore ^ 0xFFFFFFFF);
        releaseEdges = keysHeldBefore & ~keysHeld;
        // keysHeldBefore must be stored last, because both edge masks above compare against its value
        // from the previous call.
        keysHeldBefore = keysHeld;
    }

    public static final void resetKeyState() {


        pendingReleases = 0;
        keysReleased = 0;
        keysHeld = 0;
        keysHeldBefore = 0;
        releaseEdges = 0;
        keys = 0;
    }

    public static final void postEvent(int event, int arg) {

        lastEvent = event;
        // eventArg changes only for event 98. Other events leave the previous argument in place.
        if (event == 98) {
            eventArg = arg;
        }
        eventsReady = true;
        eventPending = true;
        needsRepaint = true;
    }

    public static final void dispatchEvent(int screen, int event) {


        // Screens other than 3, 98, 50 and 2 are ignored.
        switch (screen) {


            case 3:
                handleState(event);
                break;


            case 98:
                handleLoading(event);
                break;

            case 50:
                enterState(event);
                break;

            case 2:
                handleIntro(event);
                break;
        }
    }

    // runs the garbage collector when free memory is low
    public static final void checkMemory() {
        // gcFailures counts consecutive low-memory calls in which free memory did not change. It
        // is reset on reaching 10 and on any change.
        if (gcFailures >= 10L) {
            gcFailures = 0L;
        }
        freeMemory = Runtime.getRuntime().freeMemory();
        // Below 400000 bytes free, a collection is requested.
        if (freeMemory < 400000L) {
            long freeBefore = Runtime.getRuntime().freeMemory();
            System.gc();
            try {
                // yield gives other threads a turn before free memory is read again.
                Thread.yield();
            } catch (Exception e) {
            }
            long freeAfter = Runtime.getRuntime().freeMemory();
            // This is the absolute change in free memory. For example, 350000 before and 420000
            // after give 70000.
            gcReclaimed = (freeBefore - freeAfter > 0L ? freeBefore - freeAfter : -(freeBefore - freeAfter));
            if (gcReclaimed == 0L) {
                gcFailures += 1L;
            } else {
                gcFailures = 0L;
            }
        }
    }

    public static final void runFrame() {
        try {
            // firstRun is cleared before event 0 is dispatched, so a setup that throws is not
            // retried.
            if (firstRun) {
                firstRun = false;
                screenFrames = 0;
                dispatchEvent(currentScreen, 0);
            }
            dispatchEvent(currentScreen, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Paints the screen for the current state onto the shared graphics. Graphics, fonts, sprites,
     * texts and settings must already be loaded.
     */
    static final void paintScreen()
    {
        // Several states return without drawing. States not listed fall to default and also draw
        // nothing.
        switch (stateArgs[0])
        {
            case 0 :
            {
                // virtual width 240/2=120, virtual height 320/2=160
                graphics.translate(120, 160);

                // The world corner (-960, -2160) is projected one axis per call, minus the camera
                // offset, relative to the centred origin. Fans, the field sprite and sparkles are
                // all placed from this point.
                int cornerX = ImageFilter.toScreen(-960, true) - camera.screenX;
                int cornerY = ImageFilter.toScreen(-2160, false) - camera.screenY;

                // background fans

                if (menu[18] > 4)
                {
                    // Animated once per frame, so all six fan copies share one animation state and
                    // move in step. Each set of three steps 30 right and 20 down from the last.
                    sprites[8].updateAnimation(0, clock.frameTime());
                    sprites[8].paintAnimation(graphics, 0, cornerX + 100, cornerY + 10, 0, 0, 0);
                    sprites[8].paintAnimation(graphics, 0, cornerX + 130, cornerY + 30, 0, 0, 0);
                    sprites[8].paintAnimation(graphics, 0, cornerX + 160, cornerY + 50, 0, 0, 0);
                }

                // players

                for (int i = 0; i < teams[0].cars.length; i++)
                {
                    // Uses the same corner as cornerX and cornerY. A player is painted only when
                    // both world coordinates are at or past (-960, -2160); every other player gets
                    // updateOffscreen instead.
                    if ((teams[0].cars[i].anchorX >= -960) &&
                            (teams[0].cars[i].anchorY >= -2160))
                    {
                        teams[0].cars[i].paint(graphics);
                    }
                    else
                    {
                        teams[0].cars[i].updateOffscreen();
                    }
                }

                // three palettes per team
                sprites[7].setPalette(((teams[0].getTeamId() - 188) * 3) +
                        teams[0].getVariant());
                // The palette is (getTeamId() - 188) * 3 + variant, so team 190 with variant 2 gives
                // palette 8. Ids below 188 or variants above 2 land on another team's palettes. Drawn
                // after the players so it covers them, and before the foreground fans.
                sprites[7].drawFrame(graphics, 0, cornerX, cornerY, 0, 0, 0);

                // foreground fans

                if (menu[18] > 4)
                {
                    sprites[8].paintAnimation(graphics, 0, cornerX + 15, cornerY + 146,
                            0, 0, 0);
                    sprites[8].paintAnimation(graphics, 0, cornerX + 30, cornerY + 176,
                            0, 0, 0);
                    sprites[8].paintAnimation(graphics, 0, cornerX + 45, cornerY + 206,
                            0, 0, 0);
                }

                if (sparkles != null)
                {
                    // Sparkles are optional; when present they are drawn 300 above the field
                    // origin, on top of the fans.
                    sparkles.draw(graphics, cornerX, cornerY - 300);
                }

                // Undoes the centring before the HUD and panels, which use screen coordinates.
                // Every translate in this method is paired with its reverse on the same path.
                graphics.translate(-120, -160);

                hudPanel.paint(graphics);

                // Fans need menu[18] above 4 and these panels need it below 4, so at exactly 4
                // neither is drawn.
                if (menu[18] < 4)
                {
                    int lineSpacing = lineHeight;

                    // Anchor 3 is HCENTER | VCENTER, so each image is centred on its point.
                    graphics.drawImage(firstLogo, 60, 80, 3);
                    // With lineHeight 12 the home lines sit at y 120 and 135. The away lines use
                    // the same offsets shifted 130 lower, giving 250 and 265.
                    smallFont.drawString(graphics, firstTeamName, 60, 160 - (lineSpacing << 1) - 16, 3);
                    smallFont.drawString(graphics, firstTeamNick, 60, 160 - lineSpacing - 13, 3);

                    graphics.drawImage(secondLogo, 180, 210, 3);
                    smallFont.drawString(graphics, secondTeamName, 180, 160 - (lineSpacing << 1) - 6 + 120, 3);
                    smallFont.drawString(graphics, secondTeamNick, 180, 160 - lineSpacing - 3 + 120, 3);

                    graphics.drawImage(versusImage, 120, 160, 3);
                }
                smallFont.drawString(graphics, texts[199], 120, 308, 3);
                // Set only after the whole state 0 frame, footer included, has been drawn.
                drawn = true;
                return;
            }

            case 3 :
                return;

            case 4 :
                return;

            case 5 :
                return;

            case 6 :
                return;

            case 7 :
                return;

            case 8 :
                return;

            case 10 :
            // clean up references to old resources so they can be
            // garbage collected
            {
                // State 0 draws versusImage, sprites[7] and sprites[8], so once they are released
                // here, painting state 0 again throws a NullPointerException unless they are
                // loaded again first.
                versusImage = null;
                sprites[8] = null;
                sprites[7] = null;
                bracketImage = null;

                graphics.translate(120, 160);

                // States 10 to 14 paint players 0 to 2 of both teams by index, so each team needs
                // at least three players.
                teams[0].cars[0].paint(graphics);
                teams[0].cars[1].paint(graphics);
                teams[0].cars[2].paint(graphics);
                teams[1].cars[0].paint(graphics);
                teams[1].cars[1].paint(graphics);
                teams[1].cars[2].paint(graphics);

                // Fixed frame 3, shifted by the camera offsets; state 11 animates this sprite
                // instead.
                sprites[6].drawFrame(graphics, 3, 0, 0, 0, camera.screenX, camera.screenY);

                // title
                sprites[0].updateAnimation(0, clock.frameTime());
                sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);

                graphics.translate(-120, -160);
                drawHeader(graphics, texts[1], "");
                drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 2, 5, false, false, true,
                        menuItems, columnWidths, columnStyles);
                return;
            }

            case 11 :
            {
                graphics.translate(120, 160);

                teams[0].cars[0].paint(graphics);
                teams[0].cars[1].paint(graphics);
                teams[0].cars[2].paint(graphics);
                teams[1].cars[0].paint(graphics);
                teams[1].cars[1].paint(graphics);
                teams[1].cars[2].paint(graphics);

                sprites[6].updateAnimation(0, clock.frameTime());
                sprites[6].paintAnimation(graphics, 0, 0, 0, 0, 0, 0);

                // title
                if (!waitingForDeadline)
                {
                    // The title animates until a result is ready. After that it is held with
                    // setAnimation, third argument 0 when menu[8] is 0 and 4 otherwise.
                    sprites[0].updateAnimation(0, clock.frameTime());
                    sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);
                }
                else if (menu[8] == 0)
                {
                    sprites[0].setAnimation(0, 0, 0, false);
                    sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);
                }
                else
                {
                    sprites[0].setAnimation(0, 0, 4, false);
                    sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);
                }

                graphics.translate(-120, -160);
                if (waitingForDeadline)
                {
                    // Equal menu[7] and menu[8] pick texts[15], and any difference picks
                    // texts[16]. Drawn after the translate is undone, so it lands at screen
                    // centre.
                    if (menu[7] == menu[8])
                    {
                        titleFont.drawString(graphics, texts[15], 120, 160,
                                3);
                    }
                    else
                    {
                        titleFont.drawString(graphics, texts[16], 120, 160,
                                3);
                    }
                }
                drawHeader(graphics, texts[1], "");
                return;
            }

            case 12 :
                graphics.translate(120, 160);

                teams[0].cars[0].paint(graphics);
                teams[0].cars[1].paint(graphics);
                teams[0].cars[2].paint(graphics);
                teams[1].cars[0].paint(graphics);
                teams[1].cars[1].paint(graphics);
                teams[1].cars[2].paint(graphics);

                sprites[6].drawFrame(graphics, 3, 0, 0, 0, camera.screenX, camera.screenY);

                if (menu[8] == 0)
                {
                    sprites[0].setAnimation(0, 0, 0, false);
                    sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);
                }
                else
                {
                    sprites[0].setAnimation(0, 0, 4, false);
                    sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);
                }

                graphics.translate(-120, -160);
                drawHeader(graphics, texts[1], "");
                drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 2, 5, false, false, true,
                        menuItems, columnWidths, columnStyles);
                return;

            case 13 :
                graphics.translate(120, 160);

                teams[0].cars[0].paint(graphics);
                teams[0].cars[1].paint(graphics);
                teams[0].cars[2].paint(graphics);
                teams[1].cars[0].paint(graphics);
                teams[1].cars[1].paint(graphics);
                teams[1].cars[2].paint(graphics);

                sprites[6].drawFrame(graphics, 3, 0, 0, 0, camera.screenX, camera.screenY);

                if (menu[8] == 0)
                {
                    sprites[0].setAnimation(0, 0, 0, false);
                    sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);
                }
                else
                {
                    sprites[0].setAnimation(0, 0, 4, false);
                    sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);
                }

                graphics.translate(-120, -160);
                drawHeader(graphics, texts[1], "");
                drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 2, 5, false, false, true,
                        menuItems, columnWidths, columnStyles);
                return;

            case 14 :
                graphics.translate(120, 160);

                teams[0].cars[0].paint(graphics);
                teams[0].cars[1].paint(graphics);
                teams[0].cars[2].paint(graphics);
                teams[1].cars[0].paint(graphics);
                teams[1].cars[1].paint(graphics);
                teams[1].cars[2].paint(graphics);

                sprites[6].drawFrame(graphics, 3, 0, 0, 0, camera.screenX, camera.screenY);

                if (menu[8] == 0)
                {
                    sprites[0].setAnimation(0, 0, 0, false);
                    sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);
                }
                else
                {
                    sprites[0].setAnimation(0, 0, 4, false);
                    sprites[0].paintAnimation(graphics, 0, 0, -80, 0, 0, 0);
                }

                graphics.translate(-120, -160);
                drawHeader(graphics, texts[1], "");
                // Same as states 12 and 13 except the fifth drawMenuTable argument, 4 instead of 2.
                drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 4, 5, false, false, true,
                        menuItems, columnWidths, columnStyles);
                return;

            case 16 :
                try
                {
                    // clear screen
                    graphics.setClip(0, 0, 240, 320);
                    drawGradientBox(graphics, 0, 0, 240, 320,
                            95165, 8965870,
                            -1, true);
                    background.drawFrame(graphics, 0, 0, 0, 0, 0, 0);

                    // Logo layers are clipped to x 12..229 and y 95..228. The full clip is
                    // restored before the footer so the footer is not cut off.
                    graphics.setClip(12, 95, 218, 134);

                    // Every layer is animated before any is drawn, and the sprites[9] layers go
                    // under the logoSprite layers.
                    sprites[9].updateAnimation(0, clock.frameTime());
                    sprites[9].updateAnimation(1, clock.frameTime());
                    sprites[9].updateAnimation(2, clock.frameTime());

                    sprites[9].paintAnimation(graphics, 0, 120, 160, 0, 0, 0);
                    sprites[9].paintAnimation(graphics, 1, 120, 160, 0, 0, 0);
                    sprites[9].paintAnimation(graphics, 2, 120, 160, 0, 0, 0);

                    logoSprite.updateAnimation(0, clock.frameTime());
                    logoSprite.updateAnimation(1, clock.frameTime());
                    logoSprite.updateAnimation(2, clock.frameTime());

                    logoSprite.paintAnimation(graphics, 0, 120, 160, 0, 0, 0);
                    logoSprite.paintAnimation(graphics, 1, 120, 160, 0, 0, 0);
                    logoSprite.paintAnimation(graphics, 2, 120, 160, 0, 0, 0);

                    graphics.setClip(0, 0, 240, 320);

                    smallFont.drawString(graphics, texts[199], 120, 308, 3);
                    return;
                }
                catch (Exception ex)
                {
                    // Any exception leaves the frame partly drawn and leaves the switch, so
                    // nothing more is painted this frame.
                    break;
                }

            case 17 :
                drawGameStatus(graphics);
                return;

            case 18 :
                drawScoreboard(graphics);
                return;

            case 23 :
                drawBackground(graphics);
                drawHeader(graphics, texts[17], "");
                drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 7, 5, false, false, true,
                        menuItems, columnWidths, columnStyles);
                drawSoftKeys(graphics);
                // This state clears menu[14]; states 29 and 41 set it to 1.
                menu[14] = 0;
                return;

            case 24 :
            // quit
                drawBackground(graphics);
                drawHeader(graphics, "QUIT", "");
                // returnMode 0 and 1 choose texts[186] and texts[187]. Any other value, including
                // the initial -1, shows texts[185].
                if (returnMode == 0)
                {
                    largeFont.drawString(graphics, texts[186], 120, 80, 17);
                }
                else if (returnMode == 1)
                {
                    largeFont.drawString(graphics, texts[187], 120, 80, 17);
                }
                else
                {
                    largeFont.drawString(graphics, texts[185], 120, 80, 17);
                }
                drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 2, 5, false, false, true,
                        menuItems, columnWidths, columnStyles);
                drawSoftKeys(graphics);
                return;

            case 29 :
                graphics.setClip(0, 0, 240, 320);
                titleFont.setPalette(0);

                // messageLines[1] must not be null. When it is empty, only the title is drawn, at
                // centre. Otherwise the title moves up by titleFontHeight and the second line goes 2 *
                // lineHeight below centre.
                if (messageLines[1].equals(""))
                {
                    titleFont.drawString(graphics, messageLines[0].toUpperCase(),
                            120, 160, 1);
                }
                else
                {
                    titleFont.drawString(graphics, messageLines[0].toUpperCase(),
                            120, 160 - titleFontHeight, 1);
                    largeFont.drawString(graphics, messageLines[1].toUpperCase(),
                            120, 160 + lineHeight * 2, 1);
                }

                menu[14] = 1;
                return;

            case 31 :
                drawYardsGained(graphics);
                return;

            case 32 :
                return;

            case 33 :
                drawYardsGained(graphics);
                return;

            case 36 :
            // replay
                if (!replayPaused && replayFrame != replayEnd)
                {
                    // Advances one frame and wraps after 139, so 139 becomes 0. The frame holds
                    // while paused and once replayEnd is reached; a replayEnd outside 0..139 never
                    // matches, so the replay then loops without stopping.
                    replayFrame = ++replayFrame % 140;
                }

                try
                {
                    // Sleeps on every replay paint, paused or not, so replayDelay sets the replay
                    // pace and also stalls the thread that paints. A negative replayDelay throws
                    // IllegalArgumentException, which is swallowed here.
                    Thread.sleep(replayDelay);
                }
                catch (Exception exception)
                {
                }

                titleFont.drawString(graphics, "REPLAY", 120, 106, 17);
                return;

            case 37 :
                return;

            case 38 :
                return;

            case 39 :
                return;

            case 40 :
                return;

            case 41 :
            // end of game
                switch (endPage)
                {
                    // endPage values other than 0, 1 and 2 draw nothing, yet menu[14] is still
                    // set to 1 below.
                    case 0 :
                        // clear screen
                        graphics.setClip(0, 0, 240, 320);

                        titleFont.setPalette(0);
                        titleFont.drawString(graphics,
                                "END OF GAME",
                                120, 160 - titleFontHeight, 1);

                        smallFont.drawString(graphics,
                                texts[199], 120, 308, 3);

                        break;

                    case 1 :

                        graphics.drawImage(images[2],
                                0, 0, 20);

                        // images[3] is drawn only when selectedPlayoff is 10 and the home score is
                        // higher.
                        if ((selectedPlayoff == 10) &&
                                (teams[0].score >
                                        teams[1].score))
                        {
                            graphics.drawImage(images[3],
                                    80, 10, 20);
                        }

                        // Same palette layout as the field sprite, so firstTeam 189 with variant 1
                        // gives palette 4.
                        sprites[11].setPalette(((firstTeam - 188) * 3) +
                                firstUniform);
                        sprites[11].drawFrame(graphics, 0, 120, 185, 0,
                                0, 0);
                        // The away frame goes on layer 1 only when selectedPlayoff is not 10 and the
                        // home score does not exceed the away score. The home frame above is
                        // always drawn, so a tie shows both unless selectedPlayoff is 10.
                        if ((selectedPlayoff != 10) &&
                                (teams[0].score <=
                                        teams[1].score))
                        {
                            sprites[11].setPalette(((secondTeam - 188) * 3) +
                                    secondUniform);
                            sprites[11].drawFrame(graphics,
                                    1, 120, 160, 0, 0, 0);
                        }

                        smallFont.drawString(graphics,
                                texts[199], 120, 308, 3);

                        break;

                    case 2 :
                    {
                        // clear screen
                        graphics.setClip(0, 0, 240, 320);

                        drawPixelGradient(graphics, 15, 80, 210, 160, 170, 16777215);
                        drawPixelGradient(graphics, 25, 90, 190, 140, 136, 0);
                        drawPixelGradient(graphics, 65, 90, 110, 140, 136, 0);

                        // Both teams run prepareStats(0) before any statistic field below is read.
                        teams[0].prepareStats(0);
                        teams[1].prepareStats(0);

                        // one row per statistic: label in the middle, home and away values at the sides

                        for (int row = 0; row < 10; row++)
                        {
                            // Row y is row * (lineHeight + 4) + 92, so with lineHeight 10 the rows
                            // run from 92 to 218. Labels are centred at x 120, with home values at
                            // 49 and away values at 191, 71 pixels either side.
                            largeFont.drawString(graphics,
                                    texts[188 + row],
                                    120, row * (lineHeight + 4) + 80 + 12,
                                    17);

                            switch (row)
                            {
                                case 0 :
                                    // Team names come from texts[firstTeam - 188 + 203], so team 188
                                    // reads texts[203].
                                    largeFont.drawString(graphics, texts[firstTeam -
                                            188 + 203], 49, row *
                                            (lineHeight + 4) +
                                            80 + 12, 17);
                                    largeFont.drawString(graphics, texts[secondTeam -
                                            188 + 203], 191, row *
                                            (lineHeight + 4) +
                                            80 + 12, 17);
                                    break;

                                case 1 :
                                    largeFont.drawString(graphics,
                                            "" + teams[0].score, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    largeFont.drawString(graphics,
                                            "" + teams[1].score, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 2 :
                                    largeFont.drawString(graphics,
                                            "" + teams[0].firstDowns, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    largeFont.drawString(graphics,
                                            "" + teams[1].firstDowns, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 3 :
                                    largeFont.drawString(graphics,
                                            "" + teams[0].totalYards, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    largeFont.drawString(graphics,
                                            "" + teams[1].totalYards, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 4 :
                                    largeFont.drawString(graphics,
                                            "" + teams[0].passesCompleted + "/" + teams[0].passesAttempted, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    largeFont.drawString(graphics,
                                            "" + teams[1].passesCompleted + "/" + teams[1].passesAttempted, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 5 :
                                    largeFont.drawString(graphics,
                                            "" + teams[0].conversionsMade + "/" + teams[0].conversionsAttempted, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    largeFont.drawString(graphics,
                                            "" + teams[1].conversionsMade + "/" + teams[1].conversionsAttempted, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 6 :
                                    largeFont.drawString(graphics,
                                            "" + teams[0].turnovers, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    largeFont.drawString(graphics,
                                            "" + teams[1].turnovers, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 7 :
                                    largeFont.drawString(graphics,
                                            "" + teams[0].penalties, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    largeFont.drawString(graphics,
                                            "" + teams[1].penalties, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 8 :
                                    largeFont.drawString(graphics,
                                            "" + teams[0].penaltyYards, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    largeFont.drawString(graphics,
                                            "" + teams[1].penaltyYards, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 9 :
                                    // possessionTime is widened to long for ImageFilter.formatTime.
                                    largeFont.drawString(graphics,
                                            "" + ImageFilter.formatTime(
                                                    (long) teams[0].possessionTime), 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    largeFont.drawString(graphics,
                                            "" + ImageFilter.formatTime(
                                                    (long) teams[1].possessionTime), 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                default :
                                    largeFont.drawString(graphics,
                                            "100", 49, row *
                                            (lineHeight + 4) +
                                            80 + 12, 17);
                                    largeFont.drawString(graphics,
                                            "100", 191, row *
                                            (lineHeight + 4) +
                                            80 + 12, 17);
                                    break;
                            }
                        }

                        // This page uses texts[202] as its footer, where the other screens use
                        // texts[199].
                        smallFont.drawString(graphics, texts[202], 120, 308, 17);

                        break;
                    }

                    default :
                        break;
                }

                menu[14] = 1;
                return;

            case 57 :
                smallFont.drawString(graphics, texts[199], 120, 308, 3);
                return;

            default :
                break;
        }
    }


    static {
        GameScreen.random = new Random();
    }

    /**
     * Runs one frame of the state held in stateArgs[0]. delta is passed on to car movement and to
     * updateTeam. States without a case do nothing.
     */
    static final void updateState(final int delta) {
        switch (stateArgs[0]) {
            case 0: {
                // When matchKind is not fullMatch, the intro is skipped. Sides are assigned by whether
                // matchKind is offenseDrill, GameState.lineOfScrimmage is set to ±1080, and play starts at
                // state 17.
                if (matchKind != fullMatch) {
                    if (matchKind == offenseDrill) {
                        teams[0].side = 1;
                        teams[0].playType = -1;
                        teams[0].setDirection((byte)(-1));
                        teams[0].conversionPending = false;
                        teams[0].driveStart = 0;
                        teams[1].side = 0;
                        teams[1].playType = -1;
                        teams[1].setDirection((byte)1);
                        teams[1].conversionPending = false;
                        teams[1].driveStart = 0;
                        GameState.lineOfScrimmage = 1080;
                    }
                    else {
                        teams[0].side = 0;
                        teams[0].playType = -1;
                        teams[0].setDirection((byte)(-1));
                        teams[0].conversionPending = false;
                        teams[0].driveStart = 0;
                        teams[1].side = 1;
                        teams[1].playType = -1;
                        teams[1].setDirection((byte)1);
                        teams[1].conversionPending = false;
                        teams[1].driveStart = 0;
                        GameState.lineOfScrimmage = -1080;
                    }
                    setState(17);
                    return;
                }
                switch (menu[18]) {
                    case 0: {
                        hudPanel.setActive(true);
                        playSoundIfEnabled(13);
                        // 5184 is 72 squared, so the next waypoint is set once the camera is
                        // within 72 units of its current target. The squared sum is computed in
                        // int, so each axis difference must stay below about 32768 or the sum
                        // overflows.
                        if ((camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY) < 5184) {
                            camera.setTarget(0, -2960, 0, 0);
                            ++menu[18];
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if ((camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY) < 5184) {
                            camera.setTarget(0, -2680, 0, 0);
                            ++menu[18];
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if ((camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY) < 5184) {
                            camera.setTarget(0, -2400, 0, 0);
                            ++menu[18];
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if ((camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY) < 5184) {
                            camera.setTarget(-440, -2200, 0, 0);
                            ++menu[18];
                            break;
                        }
                        break;
                    }
                    case 4: {
                        if ((camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY) < 5184) {
                            camera.setTarget(-880, -2000, 0, 0);
                            ++menu[18];
                            // The fifth waypoint starts the drive-on: team 0 is placed at
                            // formation 71 with every car at speed 26. frameCounter restarts here
                            // for the default branch below.
                            GameScreen.frameCounter = 0;
                            GameScreen.sprites[8].setPalette(1);
                            GameScreen.sprites[8].setAnimation(0, 0, false);
                            GameScreen.sparkles = null;
                            teams[0].side = 1;
                            teams[0].playType = 1;
                            teams[0].setDirection((byte)1);
                            teams[0].setFormation(71, -2160);
                            for (int i = 0; i < teams[0].cars.length; ++i) {
                                teams[0].cars[i].setSpeed(26);
                                teams[0].cars[i].moveTo(70, 70);
                                teams[0].cars[i].setAnim(0, (byte)1);
                            }
                            break;
                        }
                        break;
                    }
                    default: {
                        GameScreen.introFinished = false;
                        if (GameScreen.sprites[8].isAnimationOver()) {
                            GameScreen.sprites[8].setAnimation(0, 1, true);
                        }
                        for (int i = 0; i < teams[0].cars.length; ++i) {
                            teams[0].cars[i].advance(delta);
                            if (teams[0].cars[i].anchorX <= -60) {
                                GameScreen.introFinished = false;
                            }
                            else {
                                // frameCounter rises once per car per frame for cars past anchorX
                                // -60. With 11 such cars it passes 500 after 46 frames. Only its
                                // first 24 counts call tick and refresh.
                                ++GameScreen.frameCounter;
                                if (GameScreen.frameCounter < 25) {
                                    teams[0].cars[i].tick();
                                    teams[0].cars[i].refresh();
                                }
                            }
                            // Once frameCounter exceeds 500, introFinished stays true at the end of
                            // every frame, because the check follows each car.
                            if (GameScreen.frameCounter > 500) {
                                GameScreen.introFinished = true;
                            }
                            teams[0].cars[i].moveTo(70, 70);
                            teams[0].cars[i].setAnim(0, (byte)1);
                        }
                        break;
                    }
                }
                // The intro ends on any key once drawn is set, or on its own once introFinished is
                // set. Sprites 7 and 8 are released here and must not be used after state 10.
                if ((GameScreen.keys != 0 && GameScreen.drawn) || GameScreen.introFinished) {
                    hudPanel.setActive(false);
                    GameScreen.introFinished = false;
                    GameScreen.drawn = false;
                    GameScreen.stopSound();
                    GameScreen.sprites[8] = null;
                    GameScreen.sprites[7] = null;
                    setState(10);
                    return;
                }
                break;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                return;
            }
            case 5: {
                return;
            }
            case 6: {
                return;
            }
            case 7: {
                return;
            }
            case 8: {
                return;
            }
            case 10: {
                moveSelection(2, 0);
                if ((GameScreen.keys & 0x40020) > 0) {
                    menu[7] = (byte)(menu[1] + menu[2]);
                    setState(11);
                }
                return;
            }
            case 11: {
                if (GameScreen.sprites[6].isAnimationOver(0) && !GameScreen.waitingForDeadline) {
                    // Masking with Integer.MAX_VALUE clears the sign bit, so % 2 always yields 0
                    // or 1 and never -1. The same idiom gives 1-3 for receiver in state 33.
                    menu[8] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                    GameScreen.waitingForDeadline = true;
                    GameScreen.deadline = System.currentTimeMillis() + 2000L;
                }
                if (GameScreen.waitingForDeadline && (System.currentTimeMillis() > GameScreen.deadline || (GameScreen.keys & 0x40020) > 0)) {
                    // The call made in state 10 (menu[7]) is compared with the random result
                    // (menu[8]). A match goes to state 14, where the player picks both
                    // values. Otherwise one value is drawn at random here and the player picks the
                    // other in state 12 or 13.
                    if (menu[7] == menu[8]) {
                        setState(14);
                    }
                    else if ((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2 == 0) {
                        menu[10] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                        setState(13);
                    }
                    else {
                        menu[9] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                        setState(12);
                    }
                    GameScreen.waitingForDeadline = false;
                    return;
                }
                break;
            }
            case 12: {
                moveSelection(2, 0);
                if ((GameScreen.keys & 0x40020) > 0) {
                    menu[10] = (byte)(menu[1] + menu[2]);
                    if (menu[9] == 0) {
                        teams[0].side = 1;
                        teams[0].playType = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 0;
                        teams[1].playType = 5;
                        teams[1].setDirection((byte)1);
                    }
                    else {
                        teams[0].side = 0;
                        teams[0].playType = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 1;
                        teams[1].playType = 5;
                        teams[1].setDirection((byte)1);
                    }
                    GameScreen.needsRepaint = true;
                    // Every route into state 17 from the toss or from a message sets stateArgs[5]
                    // to 25000 first. Keep that when adding new routes.
                    stateArgs[5] = 25000;
                    setState(17);
                }
                return;
            }
            case 13: {
                moveSelection(2, 0);
                if ((GameScreen.keys & 0x40020) > 0) {
                    menu[9] = (byte)(menu[1] + menu[2]);
                    if (menu[9] == 0) {
                        teams[0].side = 1;
                        teams[0].playType = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 0;
                        teams[1].playType = 5;
                        teams[1].setDirection((byte)1);
                    }
                    else {
                        teams[0].side = 0;
                        teams[0].playType = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 1;
                        teams[1].playType = 5;
                        teams[1].setDirection((byte)1);
                    }
                    GameScreen.needsRepaint = true;
                    stateArgs[5] = 25000;
                    setState(17);
                }
                return;
            }
            case 14: {
                moveSelection(4, 0);
                if ((GameScreen.keys & 0x40020) > 0) {
                    // Selections 0-3 fix one value and randomise the other: 0 gives (0, random), 1
                    // gives (random, 0), 2 gives (random, 1), 3 gives (1, random), as
                    // (menu[10], menu[9]). Any other selection leaves both unchanged.
                    switch (menu[1] + menu[2]) {
                        case 0: {
                            menu[10] = 0;
                            menu[9] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                            break;
                        }
                        case 1: {
                            menu[10] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                            menu[9] = 0;
                            break;
                        }
                        case 2: {
                            menu[10] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                            menu[9] = 1;
                            break;
                        }
                        case 3: {
                            menu[10] = 1;
                            menu[9] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                            break;
                        }
                    }
                    // menu[9] alone decides sides: 0 puts team 0 on side 1. Team 0 always
                    // faces -1 and team 1 always +1, whatever the sides.
                    if (menu[9] == 0) {
                        teams[0].side = 1;
                        teams[0].playType = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 0;
                        teams[1].playType = 5;
                        teams[1].setDirection((byte)1);
                    }
                    else {
                        teams[0].side = 0;
                        teams[0].playType = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 1;
                        teams[1].playType = 5;
                        teams[1].setDirection((byte)1);
                    }
                    GameScreen.needsRepaint = true;
                    stateArgs[5] = 25000;
                    setState(17);
                }
                return;
            }
            case 16: {
                if (GameScreen.keys != 0) {
                    stateArgs[5] = 25000;
                    if (teams[1].conversionPending) {
                        chooseOpponentMove();
                    }
                    setState(18);
                    return;
                }
                break;
            }
            case 17: {
                GameScreen.sprites[0] = null;
                tickTimer();
                checkRoundEnd();
                if (GameScreen.waitingForDeadline) {
                    GameScreen.needsRepaint = true;
                    ++GameScreen.frameCount;
                    if (System.currentTimeMillis() > GameScreen.deadline) {
                        GameScreen.frameCount = 1;
                        GameScreen.waitingForDeadline = false;
                        if (teams[1].conversionPending && menu[4] == 2) {
                            teams[0].playType = 4;
                        }
                        else {
                            // The chosen play is menu[4] + menu[5]. The one exception is
                            // when team 1 has a conversion pending and entry 2 was picked: team 0 then gets play
                            // 4.
                            teams[0].playType = (byte)(menu[4] + menu[5]);
                        }
                        setState(18);
                    }
                }
                else {
                    moveSelection(0, menu[6]);
                    if ((GameScreen.keys & 0x40020) > 0) {
                        if (!GameScreen.waitingForDeadline) {
                            GameScreen.waitingForDeadline = true;
                            GameScreen.deadline = System.currentTimeMillis() + 400L;
                        }
                    }
                    else if ((GameScreen.keys & 0x2000) > 0) {
                        setState(23);
                    }
                    else if ((GameScreen.keys & 0x1000) > 0 && teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
                        GameScreen.isAnimating = true;
                        setState(18);
                    }
                }
                // This is checked after the keys above, so a timeout can follow a state change
                // made in the same frame. It is only possible when matchKind equals
                // fullMatch.
                if ((GameScreen.keys & 0x1) > 0 && matchKind == fullMatch) {
                    callTimeOut(0);
                    return;
                }
                break;
            }
            case 18: {
                tickTimer();
                checkRoundEnd();
                if (GameScreen.waitingForDeadline) {
                    GameScreen.needsRepaint = true;
                    ++GameScreen.frameCount;
                    if (System.currentTimeMillis() > GameScreen.deadline) {
                        GameScreen.frameCount = 1;
                        GameScreen.waitingForDeadline = false;
                        // Formation index = base + menu[4] + an offset chosen by
                        // menu[1]. On side 1 this is play 0: 0 + (0, 4, 13) and play 1: 19 +
                        // (0, 3, 14). On side 0 it is play 0: 49 + (0, 4, 7) and play 1: 59 + (0,
                        // 2, 5). Example: side 1, play 1, menu[1]=2, menu[4]=1 gives
                        // 19+1+14 = 34.
                        int play = menu[4];
                        if (teams[0].side == 1) {
                            if (teams[0].playType == 0) {
                                if (menu[1] == 1) {
                                    play += 4;
                                }
                                else if (menu[1] == 2) {
                                    play += 13;
                                }
                                teams[0].setFormation(0 + play, GameState.lineOfScrimmage);
                            }
                            else if (teams[0].playType == 1) {
                                if (menu[1] == 1) {
                                    play += 3;
                                }
                                else if (menu[1] == 2) {
                                    play += 14;
                                }
                                teams[0].setFormation(19 + play, GameState.lineOfScrimmage);
                            }
                            else if (teams[0].playType != 2 && teams[0].playType != 3) {
                                if (teams[0].playType == 4) {
                                    GameState.lineOfScrimmage = -1728;
                                    teams[0].setFormation(47 + menu[5], GameState.lineOfScrimmage);
                                }
                                else if (teams[0].playType == 5) {
                                    GameState.lineOfScrimmage = 720;
                                    teams[0].setFormation(48 + menu[5], GameState.lineOfScrimmage);
                                    teams[1].setFormation(70, 360);
                                    teams[1].playType = 5;
                                }
                            }
                            else if (GameState.lineOfScrimmage < -180) {
                                teams[0].setFormation(47, GameState.lineOfScrimmage);
                                if (teams[0].conversionPending) {
                                    teams[0].playType = 4;
                                }
                                else {
                                    teams[0].playType = 3;
                                }
                            }
                            else {
                                teams[0].setFormation(46, GameState.lineOfScrimmage);
                                teams[0].playType = 2;
                            }
                        }
                        else if (teams[0].side == 0) {
                            if (teams[0].playType == 0) {
                                if (menu[1] == 1) {
                                    play += 4;
                                }
                                else if (menu[1] == 2) {
                                    play += 7;
                                }
                                teams[0].setFormation(49 + play, GameState.lineOfScrimmage + 61);
                            }
                            else if (teams[0].playType == 1) {
                                if (menu[1] == 1) {
                                    play += 2;
                                }
                                else if (menu[1] == 2) {
                                    play += 5;
                                }
                                teams[0].setFormation(59 + play, GameState.lineOfScrimmage + 61);
                            }
                            else if (teams[0].playType == 2) {
                                teams[0].setFormation(69 + menu[5], GameState.lineOfScrimmage + 61);
                            }
                            else if (teams[0].playType == 3) {
                                teams[0].setFormation(66 + menu[5], GameState.lineOfScrimmage + 61);
                            }
                            else if (teams[0].playType == 4) {
                                GameState.lineOfScrimmage = 1728;
                                teams[0].setFormation(66 + menu[5], GameState.lineOfScrimmage + 61);
                            }
                            else if (teams[0].playType == 5) {
                                GameState.lineOfScrimmage = -360;
                                teams[0].setFormation(70 + menu[5], GameState.lineOfScrimmage);
                                teams[1].setFormation(48, -720);
                                teams[1].playType = 5;
                            }
                        }
                        // This re-applies the mirror the player toggled with 0x400 during the
                        // preview. menu[12] holds 0 or 1 and is cleared whenever the preview
                        // is redrawn.
                        if (menu[12] == 1) {
                            teams[0].flipSide();
                        }
                        if (teams[0].side == 1) {
                            chooseOpponentMove();
                        }
                        sortPlayers(GameScreen.players, true);
                        GameScreen.actionFlag = false;
                        setState(57);
                        GameScreen.needsRepaint = true;
                    }
                }
                else {
                    moveSelection(menu[3], menu[6]);
                    // A move on the selection keys resets the choice to its first entry.
                    // menu[6] then becomes the second argument of moveSelection, chosen by
                    // side, play and menu[1].
                    if ((GameScreen.keys & 0x24104) > 0) {
                        if (teams[0].side == 1) {
                            if (teams[0].playType == 0) {
                                menu[5] = 0;
                                menu[4] = 0;
                                if (menu[1] == 0) {
                                    menu[6] = 4;
                                }
                                else if (menu[1] == 1) {
                                    menu[6] = 9;
                                }
                                else {
                                    menu[6] = 6;
                                }
                            }
                            else if (teams[0].playType == 1) {
                                menu[5] = 0;
                                menu[4] = 0;
                                if (menu[1] == 0) {
                                    menu[6] = 3;
                                }
                                else if (menu[1] == 1) {
                                    menu[6] = 11;
                                }
                                else {
                                    menu[6] = 13;
                                }
                            }
                        }
                        else if (teams[0].playType == 0) {
                            menu[5] = 0;
                            menu[4] = 0;
                            if (menu[1] == 0) {
                                menu[6] = 4;
                            }
                            else if (menu[1] == 1) {
                                menu[6] = 3;
                            }
                            else {
                                menu[6] = 3;
                            }
                        }
                        else if (teams[0].playType == 1) {
                            menu[5] = 0;
                            menu[4] = 0;
                            if (menu[1] == 0) {
                                menu[6] = 2;
                            }
                            else if (menu[1] == 1) {
                                menu[6] = 3;
                            }
                            else {
                                menu[6] = 5;
                            }
                        }
                    }
                    if ((GameScreen.keys & 0x3C154) > 0) {
                        // This preview uses the same index table as setFormation above. Change
                        // both together, or the preview and the placed formation will differ.
                        int play = menu[4];
                        teams[0].clearPlay();
                        if (teams[0].side == 1) {
                            if (teams[0].playType == 0) {
                                if (menu[1] == 1) {
                                    play += 4;
                                }
                                else if (menu[1] == 2) {
                                    play += 13;
                                }
                                teams[0].setPlay(0 + play, 0);
                            }
                            else if (teams[0].playType == 1) {
                                if (menu[1] == 1) {
                                    play += 3;
                                }
                                else if (menu[1] == 2) {
                                    play += 14;
                                }
                                teams[0].setPlay(19 + play, 0);
                            }
                            else if (teams[0].playType != 2 && teams[0].playType != 3) {
                                if (teams[0].playType == 4) {
                                    teams[0].setPlay(47 + menu[5], 0);
                                }
                                else if (teams[0].playType == 5) {
                                    teams[0].setPlay(48 + menu[5], 0);
                                }
                            }
                            else if (GameState.lineOfScrimmage < -180) {
                                teams[0].setPlay(47, 0);
                                if (teams[0].conversionPending) {
                                    teams[0].playType = 4;
                                }
                                else {
                                    teams[0].playType = 3;
                                }
                            }
                            else {
                                teams[0].setPlay(46, 0);
                                teams[0].playType = 2;
                            }
                        }
                        else if (teams[0].side == 0) {
                            if (teams[0].playType == 0) {
                                if (menu[1] == 1) {
                                    play += 4;
                                }
                                else if (menu[1] == 2) {
                                    play += 7;
                                }
                                teams[0].setPlay(49 + play, 0);
                            }
                            if (teams[0].playType == 1) {
                                if (menu[1] == 1) {
                                    play += 2;
                                }
                                else if (menu[1] == 2) {
                                    play += 5;
                                }
                                teams[0].setPlay(59 + play, 0);
                            }
                            else if (teams[0].playType == 2) {
                                teams[0].setPlay(69 + menu[5], 0);
                            }
                            else if (teams[0].playType == 3) {
                                teams[0].setPlay(66 + menu[5], 0);
                            }
                            else if (teams[0].playType == 4) {
                                teams[0].setPlay(66 + menu[5], 0);
                            }
                            else if (teams[0].playType == 5) {
                                teams[0].setPlay(70 + menu[5], 0);
                            }
                        }
                        // Any navigation redraws the preview unmirrored, so the mirror flag is
                        // cleared to match.
                        menu[12] = 0;
                        GameScreen.needsRepaint = true;
                    }
                    if ((GameScreen.keys & 0x40020) > 0) {
                        GameScreen.waitingForDeadline = true;
                        GameScreen.deadline = System.currentTimeMillis() + 400L;
                    }
                    else if ((GameScreen.keys & 0x1000) > 0) {
                        if (teams[0].playType != 5) {
                            setState(17);
                        }
                        GameScreen.needsRepaint = true;
                    }
                    else if ((GameScreen.keys & 0x400) > 0 && teams[0].playType >= 0 && teams[0].playType <= 1) {
                        menu[12] = (byte)((menu[12] + 1) % 2);
                        teams[0].flipSide();
                        GameScreen.needsRepaint = true;
                    }
                    else if ((GameScreen.keys & 0x2000) > 0) {
                        setState(23);
                    }
                }
                if ((GameScreen.keys & 0x1) > 0 && matchKind == fullMatch) {
                    callTimeOut(0);
                    return;
                }
                break;
            }
            case 23: {
                moveSelection(7, 0);
                if ((GameScreen.keys & 0x24104) > 0) {
                    GameScreen.needsRepaint = true;
                    return;
                }
                if ((GameScreen.keys & 0x42020) > 0) {
                    // Entries 1-4 flip a 0/1 setting, and the label is rebuilt as
                    // texts[18+entry] + ":" + texts[43] when the setting is 1, or
                    // texts[44] when it is 0. (x+1)%2 alternates only if the setting starts at
                    // 0 or 1.
                    switch (menu[1]) {
                        case 0: {
                            // Resuming returns to the state saved in stateArgs[7], clearing
                            // menu[13] unless resumeFlag is set.
                            if (!GameScreen.resumeFlag) {
                                menu[13] = 0;
                            }
                            setState(stateArgs[7]);
                            break;
                        }
                        case 1: {
                            GameScreen.hintsOn = (GameScreen.hintsOn + 1) % 2;
                            if (GameScreen.hintsOn == 1) {
                                GameScreen.menuItems[menu[1]] = new StringBuffer().append(GameScreen.texts[18 + menu[1]]).append(":").append(GameScreen.texts[43]).toString();
                                break;
                            }
                            GameScreen.menuItems[menu[1]] = new StringBuffer().append(GameScreen.texts[18 + menu[1]]).append(":").append(GameScreen.texts[44]).toString();
                            break;
                        }
                        case 2: {
                            replaysEnabled = (replaysEnabled + 1) % 2;
                            if (replaysEnabled == 1) {
                                GameScreen.menuItems[menu[1]] = new StringBuffer().append(GameScreen.texts[18 + menu[1]]).append(":").append(GameScreen.texts[43]).toString();
                                break;
                            }
                            GameScreen.menuItems[menu[1]] = new StringBuffer().append(GameScreen.texts[18 + menu[1]]).append(":").append(GameScreen.texts[44]).toString();
                            break;
                        }
                        case 3: {
                            vibrationOn = (vibrationOn + 1) % 2;
                            if (vibrationOn == 1) {
                                vibrateIfEnabled(100);
                                GameScreen.menuItems[menu[1]] = new StringBuffer().append(GameScreen.texts[18 + menu[1]]).append(":").append(GameScreen.texts[43]).toString();
                                break;
                            }
                            GameScreen.menuItems[menu[1]] = new StringBuffer().append(GameScreen.texts[18 + menu[1]]).append(":").append(GameScreen.texts[44]).toString();
                            break;
                        }
                        case 4: {
                            soundOn = (soundOn + 1) % 2;
                            if (soundOn == 1) {
                                playSoundIfEnabled(6);
                                GameScreen.menuItems[menu[1]] = new StringBuffer().append(GameScreen.texts[18 + menu[1]]).append(":").append(GameScreen.texts[43]).toString();
                                break;
                            }
                            GameScreen.stopSound();
                            GameScreen.menuItems[menu[1]] = new StringBuffer().append(GameScreen.texts[18 + menu[1]]).append(":").append(GameScreen.texts[44]).toString();
                            break;
                        }
                        case 5: {
                            if (GameScreen.gameMode == 0) {
                                GameScreen.returnMode = 0;
                            }
                            else {
                                GameScreen.returnMode = 1;
                            }
                            setState(24);
                            break;
                        }
                        case 6: {
                            GameScreen.returnMode = -1;
                            setState(24);
                            break;
                        }
                    }
                    return;
                }
                if ((GameScreen.keys & 0x1000) > 0) {
                    menu[13] = 0;
                    setState(stateArgs[7]);
                    return;
                }
                break;
            }
            case 24: {
                moveSelection(2, 0);
                if ((GameScreen.keys & 0x42020) > 0) {
                    if (menu[1] == 0) {
                        // Confirming posts event 98 only when returnMode is 0 or 1. With returnMode -1,
                        // from entry 6, it flips bit 0 of inputFlags instead.
                        if (GameScreen.returnMode == 0 || GameScreen.returnMode == 1) {
                            postEvent(98, 3);
                            return;
                        }
                        GameScreen.inputFlags ^= 0x1;
                        return;
                    }
                    else {
                        setState(23);
                    }
                }
                break;
            }
            case 29: {
                final Car[] cars = teams[0].cars;
                final Car[] opponentCars = teams[1].cars;
                for (int j = 0; j < cars.length; ++j) {
                    if ((cars[j].flags & 0x80) == 0x0) {
                        cars[j].setAnim(24, (byte)1);
                    }
                    if ((opponentCars[j].flags & 0x80) == 0x0) {
                        opponentCars[j].setAnim(24, (byte)1);
                    }
                }
                if (System.currentTimeMillis() > GameScreen.timers[0] + 2000L || (GameScreen.keys & 0x40020) > 0) {
                    // messageLines[0..1] is the message on screen and messageLines[2..3] a queued one. The
                    // queued pair is shown first, and its timer is restarted from now.
                    if (!GameScreen.messageLines[2].equals("")) {
                        GameScreen.timers[0] = System.currentTimeMillis();
                        GameScreen.messageLines[0] = GameScreen.messageLines[2];
                        GameScreen.messageLines[1] = GameScreen.messageLines[3];
                        GameScreen.messageLines[2] = "";
                        GameScreen.messageLines[3] = "";
                    }
                    else if (replaysEnabled == 1 && GameState.replayPending) {
                        GameState.replayPending = false;
                        setState(36);
                    }
                    else {
                        // Routing matches the exact message texts, so any change to these strings
                        // in the code that sets them must be made here and in state 36 too.
                        if (GameScreen.messageLines[0].equals("HALFTIME")) {
                            stateArgs[5] = 25000;
                            setState(17);
                        }
                        else if (GameScreen.messageLines[0].equals("INTERCEPTED")) {
                            setState(33);
                        }
                        else if (GameScreen.messageLines[0].equals("TOUCHDOWN!")) {
                            setState(16);
                        }
                        else if (GameScreen.messageLines[0].equals("SUCCESSFUL") || GameScreen.messageLines[2].equals("SUCCESSFUL")) {
                            setState(16);
                        }
                        else {
                            stateArgs[5] = 25000;
                            setState(17);
                        }
                        GameScreen.messageLines[0] = "";
                        GameScreen.messageLines[1] = "";
                    }
                }
                return;
            }
            case 31: {
                tickTimer();
                checkRoundEnd();
                GameScreen.camera.shaking = false;
                if ((GameScreen.keys & 0x1) > 0 && matchKind == fullMatch) {
                    callTimeOut(0);
                }
                if (teams[1].side == 1) {
                    // This fires again after every automatic action, 3000 ms later, because
                    // timers[4] is pushed ahead when control is handed over below.
                    if (GameScreen.clock.now() > GameScreen.timers[4]) {
                        GameScreen.actionFlag = true;
                        teams[1].sendEvent(19, 0, 0, null);
                    }
                    if ((GameScreen.releaseEdges & 0x40020) > 0 && teams[0].playType != 5 && teams[1].playType != 2) {
                        // knock the current carrier down, then hand control to another car
                        if (teams[0].getControlled() != null) {
                            teams[0].getControlled().setTimer(MathUtil.ratio(1, 10));
                            teams[0].getControlled().status = 250;
                            if (teams[0].getControlled().animId() >= 8 && teams[0].getControlled().animId() <= 10) {
                                teams[0].getControlled().setAnim(72, (byte)1);
                            }
                            else {
                                teams[0].getControlled().setAnim(64, (byte)1);
                            }
                            teams[0].getControlled().setPriority(1);
                        }
                        int nearestAhead = -1;
                        int farthest = -1;
                        int nearestDistance = Integer.MAX_VALUE;
                        int farthestDistance = 0;
                        final Car[] cars = teams[0].cars;
                        final Anchor carrier = teams[0].getControlled();
                        // nearest car ahead of the carrier, else the farthest one
                        for (int k = 0; k < cars.length; ++k) {
                            // This is the absolute X distance from the car that was just knocked
                            // down. select only runs after the loop, so carrier still refers to
                            // that car here.
                            final int distance = (carrier.anchorX - cars[k].anchorX > 0) ? (carrier.anchorX - cars[k].anchorX) : (-(carrier.anchorX - cars[k].anchorX));
                            // Among cars with a larger anchorX the nearest wins, and with <= a later
                            // car wins a tie. Every other car competes for farthest with >=.
                            // So when no car is ahead, control passes to the farthest one, which
                            // can be the knocked-down car itself at distance 0.
                            if (distance <= nearestDistance && cars[k].anchorX > carrier.anchorX) {
                                nearestDistance = distance;
                                nearestAhead = k;
                            }
                            else if (distance >= farthestDistance) {
                                farthestDistance = distance;
                                farthest = k;
                            }
                        }
                        if (nearestAhead >= 0) {
                            teams[0].select(nearestAhead);
                        }
                        else {
                            teams[0].select(farthest);
                        }
                        teams[0].getControlled().setSelected(false);
                        // timers[4] is in FrameTimer's time base because it is compared with
                        // clock.now() above. It must not be mixed with System.currentTimeMillis()
                        // like the other timers.
                        GameScreen.timers[4] = GameScreen.clock.now() + 3000L;
                        final Car newCarrier = teams[0].getControlled();
                        GameScreen.markers[3].resetAnimations(48, 47);
                        GameScreen.markers[3].attachTo(newCarrier);
                        GameScreen.markers[9].showAnimation(2);
                        GameScreen.markers[9].attachTo(newCarrier);
                        // The camera offset keeps a carrier near the sideline in view. Beyond ±308
                        // the offset is anchorX ∓ 303. Example: anchorX 400 gives 97 and anchorX -400 gives
                        // -97. Inside the band it is 0, so the offset jumps from 0 to 6 when
                        // crossing 308.
                        if (newCarrier.anchorX > 308) {
                            GameScreen.camera.setOffset(newCarrier.anchorX - 378 + 75, 180);
                        }
                        else if (newCarrier.anchorX < -308) {
                            GameScreen.camera.setOffset(newCarrier.anchorX + 378 - 75, 180);
                        }
                        else {
                            GameScreen.camera.setOffset(0, 180);
                        }
                    }
                    // movement keys steer the controlled car
                    if ((GameScreen.keys & 0x2) <= 0 && (GameScreen.keysHeld & 0x2) <= 0) {
                        if ((GameScreen.keys & 0x4004) <= 0 && (GameScreen.keysHeld & 0x4004) <= 0) {
                            if ((GameScreen.keys & 0x8) <= 0 && (GameScreen.keysHeld & 0x8) <= 0) {
                                if ((GameScreen.keys & 0x8010) <= 0 && (GameScreen.keysHeld & 0x8010) <= 0) {
                                    if ((GameScreen.keys & 0x20) <= 0) {
                                        if ((GameScreen.keys & 0x10040) <= 0 && (GameScreen.keysHeld & 0x10040) <= 0) {
                                            if ((GameScreen.keys & 0x80) <= 0 && (GameScreen.keysHeld & 0x80) <= 0) {
                                                if ((GameScreen.keys & 0x20100) <= 0 && (GameScreen.keysHeld & 0x20100) <= 0) {
                                                    if ((GameScreen.keys & 0x200) <= 0 && (GameScreen.keysHeld & 0x200) <= 0) {
                                                        if ((GameScreen.releaseEdges & 0x3C3DE) > 0) {
                                                            teams[0].sendEvent(50, 0, 1023, null);
                                                        }
                                                    }
                                                    else {
                                                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                        teams[0].sendEvent(50, 6, 512, null);
                                                    }
                                                }
                                                else {
                                                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                    teams[0].sendEvent(50, 4, 256, null);
                                                }
                                            }
                                            else {
                                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                teams[0].sendEvent(50, 12, 128, null);
                                            }
                                        }
                                        else {
                                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                            teams[0].sendEvent(50, 2, 64, null);
                                        }
                                    }
                                }
                                else {
                                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                    teams[0].sendEvent(50, 8, 16, null);
                                }
                            }
                            else {
                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                teams[0].sendEvent(50, 3, 8, null);
                            }
                        }
                        else {
                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                            teams[0].sendEvent(50, 1, 4, null);
                        }
                    }
                    else {
                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                        teams[0].sendEvent(50, 9, 2, null);
                    }
                    // a carrier pushed behind the line is stopped and knocked down there
                    final Car controlled;
                    // GameState.lineOfScrimmage + 61 is the same line that side-0 formations are placed on.
                    // A carrier pushed past it is pinned to it, knocked down like at the hand-off
                    // above, and given a timer of 1/10 s.
                    if ((controlled = teams[0].getControlled()) != null && controlled.anchorY < GameState.lineOfScrimmage + 61) {
                        controlled.reset();
                        controlled.anchorY = GameState.lineOfScrimmage + 61;
                        controlled.setTimer(MathUtil.ratio(1, 10));
                        controlled.status = 250;
                        if (controlled.animId() >= 8 && controlled.animId() <= 10) {
                            controlled.setAnim(72, (byte)1);
                        }
                        else {
                            controlled.setAnim(64, (byte)1);
                        }
                        controlled.setPriority(1);
                    }
                }
                if (teams[0].side == 1) {
                    // On side 1, the action key triggers action 19 only during plays 0 and 1. Any
                    // later play goes to state 32 with a 500 ms wait before the marker first
                    // moves.
                    if ((GameScreen.keys & 0x40020) > 0 && teams[0].playType < 2) {
                        GameScreen.actionFlag = true;
                        teams[0].sendEvent(19, 0, 0, null);
                    }
                    else if (teams[0].playType > 1) {
                        GameScreen.deadline = System.currentTimeMillis() + 500L;
                        setState(32);
                    }
                }
                if ((GameScreen.keys & 0x2000) > 0) {
                    setState(23);
                }
                // Team 1 is updated before team 0, the same order as in state 33.
                updateTeam(1, delta);
                updateTeam(0, delta);
                return;
            }
            case 32: {
                // stateArgs[8] is the phase: 0 sets up the aim marker, 1 bounces it between
                // toFixed(-1) and toFixed(1) in steps of 1/3, and 2 runs the power bar.
                if (stateArgs[8] == 0) {
                    stateArgs[10] = MathUtil.toFixed(-1);
                    stateArgs[9] = MathUtil.ratio(1, 3);
                    ++stateArgs[8];
                }
                else if (stateArgs[8] == 1) {
                    if (System.currentTimeMillis() > GameScreen.deadline) {
                        stateArgs[10] += stateArgs[9];
                        // The bouncing marker's step interval depends on how far stateArgs[17] is
                        // from 81, at 5 ms per unit. Example: 85 gives 103+20 = 123 ms, while 77
                        // gives 108-20 = 88 ms. At 59 or below the interval is zero or negative,
                        // so the marker steps every frame.
                        final int offsetMs = ((stateArgs[17] - 81 > 0) ? (stateArgs[17] - 81) : (-(stateArgs[17] - 81))) * 5;
                        if (stateArgs[17] > 81) {
                            GameScreen.deadline = System.currentTimeMillis() + 103L + offsetMs;
                        }
                        else {
                            GameScreen.deadline = System.currentTimeMillis() + 108L - offsetMs;
                        }
                    }
                    if (stateArgs[10] > MathUtil.toFixed(1)) {
                        stateArgs[10] = MathUtil.toFixed(1);
                        stateArgs[9] = -stateArgs[9];
                    }
                    if (stateArgs[10] < MathUtil.toFixed(-1)) {
                        stateArgs[10] = MathUtil.toFixed(-1);
                        stateArgs[9] = -stateArgs[9];
                    }
                }
                else if (stateArgs[8] == 2 && !GameScreen.waitingForDeadline) {
                    if (GameScreen.powerRising) {
                        // The power value rises while powerRising is true and falls while it is false.
                        // The step doubles with each swingLevel: 16, then 32, then 64. swingLevel
                        // changes once every 250 ms below, so the bar speeds up the longer it
                        // moves in one direction.
                        stateArgs[10] += 16 << GameScreen.swingLevel;
                    }
                    else {
                        stateArgs[10] -= 16 << GameScreen.swingLevel;
                    }
                    // Reaching the upper bound clamps the value and reverses the direction.
                    // Dropping below 0 resets to 0, sets the direction back to rising and resets
                    // swingLevel to 0.
                    if (stateArgs[10] > MathUtil.toFixed(1)) {
                        GameScreen.powerRising = false;
                        stateArgs[10] = MathUtil.toFixed(1);
                        GameScreen.elapsedMs = System.currentTimeMillis();
                    }
                    if (stateArgs[10] < 0) {
                        GameScreen.powerRising = true;
                        GameScreen.swingLevel = 0;
                        GameScreen.elapsedMs = System.currentTimeMillis();
                        stateArgs[10] = 0;
                    }
                    if (System.currentTimeMillis() > GameScreen.elapsedMs + 250L) {
                        GameScreen.elapsedMs = System.currentTimeMillis();
                        if (GameScreen.powerRising) {
                            ++GameScreen.swingLevel;
                        }
                        else {
                            --GameScreen.swingLevel;
                        }
                    }
                }
                if ((GameScreen.keys & 0x40020) > 0 && !GameScreen.waitingForDeadline) {
                    // The first press locks the aim phase: the bounced value times stateArgs[16]
                    // goes into stateArgs[15], and the power phase starts from zero, rising. The second
                    // press locks the power and shows the result for 800 ms before state 33.
                    if (stateArgs[8] == 1) {
                        stateArgs[15] = MathUtil.mul(stateArgs[16], stateArgs[10]);
                        stateArgs[10] = 0;
                        stateArgs[9] = MathUtil.ratio(1, 20);
                        ++stateArgs[8];
                        GameScreen.elapsedMs = System.currentTimeMillis();
                        GameScreen.powerRising = true;
                        GameScreen.swingLevel = 0;
                    }
                    else {
                        // The division happens before the multiplication, so
                        // (stateArgs[13]-stateArgs[12])/stateArgs[16] is truncated first. Example
                        // with 13=1000, 12=200, 16=100 and 15=30: 800/100 = 8, times 30 is 240, so
                        // stateArgs[13] becomes 760. stateArgs[16] must be non-zero here and at
                        // the MathUtil.ratio call that draws the aim result.
                        stateArgs[13] = stateArgs[13] - ((stateArgs[13] - stateArgs[12]) / stateArgs[16] * stateArgs[15] > 0
                                ? (stateArgs[13] - stateArgs[12]) / stateArgs[16] * stateArgs[15] : -((stateArgs[13] - stateArgs[12]) / stateArgs[16] * stateArgs[15]));
                        if (stateArgs[10] > MathUtil.toFixed(1)) {
                            stateArgs[10] = MathUtil.toFixed(1);
                        }
                        // The power is clamped to the upper bound before it scales the span
                        // between stateArgs[12] and the reduced stateArgs[13].
                        stateArgs[11] = stateArgs[12] + MathUtil.mul(stateArgs[13] - stateArgs[12], stateArgs[10]);
                        GameScreen.waitingForDeadline = true;
                        GameScreen.deadline = System.currentTimeMillis() + 800L;
                    }
                }
                if (GameScreen.waitingForDeadline && System.currentTimeMillis() > GameScreen.deadline) {
                    GameScreen.waitingForDeadline = false;
                    teams[0].kickFromMeter();
                    teams[1].kickFromMeter();
                    // menu[13] is kept only when either team is in play 4 or team 0 is in
                    // play 5.
                    if (teams[0].playType != 4 && teams[1].playType != 4 && teams[0].playType != 5) {
                        menu[13] = 0;
                    }
                    setState(33);
                    return;
                }
                break;
            }
            case 33: {
                checkRoundEnd();
                Car car;
                // The ball holder is looked up once per frame, and car stays null when nobody
                // holds it. Codes 4000 and 190 skip the re-sort of the drawing list.
                if ((car = teams[0].getBallCarrier()) == null || (car.status != 4000 && car.status != 190)) {
                    sortPlayers(GameScreen.players, true);
                }
                if (teams[0].side == 1) {
                    // mark the blockers around the ball carrier
                    if (car != null) {
                        if (car.status != 2050 && car.status != 2000 && car.status != 2100 && car.status != 4000 && car.status != 190) {
                            // getBlockers must return at least four cars. markers 5-8 mark them,
                            // and they are detached in every other case, so stale markers never
                            // remain.
                            final Car[] blockers = teams[0].getBlockers(car, 0, 0);
                            GameScreen.markers[5].attachTo(blockers[0]);
                            GameScreen.markers[6].attachTo(blockers[1]);
                            GameScreen.markers[7].attachTo(blockers[2]);
                            GameScreen.markers[8].attachTo(blockers[3]);
                        }
                        else {
                            GameScreen.markers[5].attachTo(null);
                            GameScreen.markers[6].attachTo(null);
                            GameScreen.markers[7].attachTo(null);
                            GameScreen.markers[8].attachTo(null);
                        }
                    }
                    else {
                        GameScreen.markers[5].attachTo(null);
                        GameScreen.markers[6].attachTo(null);
                        GameScreen.markers[7].attachTo(null);
                        GameScreen.markers[8].attachTo(null);
                    }
                }
                else {
                    GameScreen.markers[5].attachTo(null);
                    GameScreen.markers[6].attachTo(null);
                    GameScreen.markers[7].attachTo(null);
                    GameScreen.markers[8].attachTo(null);
                }
                // camera offset follows the ball
                if (car != null) {
                    if (teams[0].playType == 5) {
                        int offsetY = 0;
                        int offsetX = 0;
                        if (car.owner.index == 1) {
                            offsetY = 288;
                        }
                        else {
                            offsetY = -288;
                        }
                        GameScreen.camera.setOffset(offsetX, offsetY);
                    }
                    else if ((car.flags & 0x10) != 0x0) {
                        if (car.owner.index == 0) {
                            int opponentAbove = 0;
                            int opponentBelow = 0;
                            final Car[] cars = teams[1].cars;
                            for (int l = 0; l < cars.length; ++l) {
                                // The loop stops early once opponents have been seen both above
                                // and below the ball. Only when all opponents are on one side does
                                // the camera lean ±180 toward them.
                                if (opponentBelow != 0 && opponentAbove != 0) {
                                    break;
                                }
                                if (cars[l].anchorY < car.anchorY) {
                                    opponentAbove = 1;
                                }
                                if (cars[l].anchorY > car.anchorY) {
                                    opponentBelow = 1;
                                }
                            }
                            if (opponentAbove != 0 && opponentBelow == 0) {
                                GameScreen.camera.setOffset(0, -180);
                            }
                            else if (opponentAbove == 0 && opponentBelow != 0) {
                                GameScreen.camera.setOffset(0, 180);
                            }
                            else {
                                GameScreen.camera.setOffset(0, 0);
                            }
                        }
                        else if (teams[0].getControlledIndex() >= 0) {
                            final Anchor carrier;
                            final int gapX = (carrier = teams[0].getControlled()).anchorX - car.anchorX;
                            final int gapY = carrier.anchorY - car.anchorY;
                            int offsetX = 0;
                            int offsetY = 0;
                            // The offset toward the carrier is all or nothing: 0 while the gap is
                            // within ±180 on an axis, and exactly ±180 beyond it, never anything
                            // in between.
                            if (gapX > 180) {
                                offsetX = 180;
                            }
                            else if (gapX < -180) {
                                offsetX = -180;
                            }
                            if (gapY > 180) {
                                offsetY = 180;
                            }
                            else if (gapY < -180) {
                                offsetY = -180;
                            }
                            GameScreen.camera.setOffset(offsetX, offsetY);
                        }
                    }
                }
                // movement keys steer the controlled car, other keys trigger actions
                if ((GameScreen.keys & 0x2) <= 0 && (GameScreen.keysHeld & 0x2) <= 0) {
                    if ((GameScreen.keys & 0x4) <= 0 && (GameScreen.keysHeld & 0x4) <= 0) {
                        if ((GameScreen.keys & 0x8) <= 0 && (GameScreen.keysHeld & 0x8) <= 0) {
                            if ((GameScreen.keys & 0x10) <= 0 && (GameScreen.keysHeld & 0x10) <= 0) {
                                if ((GameScreen.keys & 0x40) <= 0 && (GameScreen.keysHeld & 0x40) <= 0) {
                                    if ((GameScreen.keys & 0x80) <= 0 && (GameScreen.keysHeld & 0x80) <= 0) {
                                        if ((GameScreen.keys & 0x100) <= 0 && (GameScreen.keysHeld & 0x100) <= 0) {
                                            if ((GameScreen.keys & 0x200) <= 0 && (GameScreen.keysHeld & 0x200) <= 0) {
                                                if ((GameScreen.keys & 0x4000) <= 0 && (GameScreen.keysHeld & 0x4000) <= 0) {
                                                    if ((GameScreen.keys & 0x10000) <= 0 && (GameScreen.keysHeld & 0x10000) <= 0) {
                                                        if ((GameScreen.keys & 0x20000) <= 0 && (GameScreen.keysHeld & 0x20000) <= 0) {
                                                            if ((GameScreen.keys & 0x8000) <= 0 && (GameScreen.keysHeld & 0x8000) <= 0) {
                                                                // releaseEdges bits are tested before any action key, so
                                                                // they take precedence over pass, select and the
                                                                // menu key. 245760 is 0x3C000, the same mask that is
                                                                // tested.
                                                                if ((GameScreen.releaseEdges & 0x3C000) > 0) {
                                                                    // When no key is held, timers[3] is set to now, not
                                                                    // 200 ms ahead as it is for a press.
                                                                    GameScreen.timers[3] = System.currentTimeMillis();
                                                                    teams[0].sendEvent(50, 0, 245760, null);
                                                                }
                                                                else if ((GameScreen.keys & 0x800) > 0) {
                                                                    teams[0].sendEvent(13, 1, 0, null);
                                                                }
                                                                else if ((GameScreen.keys & 0x1) > 0) {
                                                                    if (teams[0].side == 1) {
                                                                        teams[0].sendEvent(13, 2, 0, null);
                                                                    }
                                                                    else {
                                                                        GameScreen.manualSelect = true;
                                                                        Car nearest;
                                                                        if (car == null) {
                                                                            nearest = teams[0].findNearest(null, GameScreen.ball.anchorX, GameScreen.ball.anchorY, 900, 0, 0);
                                                                        }
                                                                        else {
                                                                            nearest = teams[0].findNearest(null, car.anchorX, car.anchorY, 900, 0, 0);
                                                                        }
                                                                        teams[0].select(teams[0].indexOf(nearest));
                                                                        GameScreen.markers[3].active = true;
                                                                        GameScreen.markers[3].resetAnimations(48, 47);
                                                                        GameScreen.markers[3].attachTo(nearest);
                                                                        GameScreen.markers[9].active = true;
                                                                        GameScreen.markers[9].showAnimation(2);
                                                                        GameScreen.markers[9].attachTo(nearest);
                                                                    }
                                                                }
                                                                else if ((GameScreen.keys & 0x400) > 0) {
                                                                    teams[0].sendEvent(13, 3, 0, null);
                                                                }
                                                                else if ((GameScreen.keys & 0x40020) > 0) {
                                                                    final int receiver = (GameScreen.random.nextInt() & Integer.MAX_VALUE) % 3 + 1;
                                                                    if (teams[0].side == 1) {
                                                                        teams[0].sendEvent(13, receiver, 0, null);
                                                                    }
                                                                    else {
                                                                        final Car controlled;
                                                                        if ((controlled = teams[0].getControlled()) != null) {
                                                                            // The carrier's 0x200 flag follows its state: set
                                                                            // when its status is 254 or it has flag 0x2000,
                                                                            // cleared otherwise.
                                                                            if (controlled.status == 254 || (controlled.flags & 0x2000) > 0) {
                                                                                controlled.flags |= 0x200;
                                                                            }
                                                                            else {
                                                                                // 0xFFFFFDFF is ~0x200, so this clears exactly the
                                                                                // bit that the branch above sets.
                                                                                controlled.flags &= 0xFFFFFDFF;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                else if ((GameScreen.keys & 0x2000) > 0) {
                                                                    setState(23);
                                                                }
                                                                else if ((GameScreen.releaseEdges & 0x3DE) > 0) {
                                                                    GameScreen.timers[3] = System.currentTimeMillis();
                                                                    teams[0].sendEvent(50, 0, 1023, null);
                                                                }
                                                            }
                                                            else {
                                                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                                teams[0].sendEvent(50, 8, 32768, null);
                                                            }
                                                        }
                                                        else {
                                                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                            teams[0].sendEvent(50, 4, 131072, null);
                                                        }
                                                    }
                                                    else {
                                                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                        teams[0].sendEvent(50, 2, 65536, null);
                                                    }
                                                }
                                                else {
                                                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                    teams[0].sendEvent(50, 1, 16384, null);
                                                }
                                            }
                                            else {
                                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                teams[0].sendEvent(50, 6, 512, null);
                                            }
                                        }
                                        else {
                                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                            teams[0].sendEvent(50, 4, 256, null);
                                        }
                                    }
                                    else {
                                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                        teams[0].sendEvent(50, 12, 128, null);
                                    }
                                }
                                else {
                                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                    teams[0].sendEvent(50, 2, 64, null);
                                }
                            }
                            else {
                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                teams[0].sendEvent(50, 8, 16, null);
                            }
                        }
                        else {
                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                            teams[0].sendEvent(50, 3, 8, null);
                        }
                    }
                    else {
                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                        teams[0].sendEvent(50, 1, 4, null);
                    }
                }
                else {
                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                    teams[0].sendEvent(50, 9, 2, null);
                }
                updateTeam(1, delta);
                updateTeam(0, delta);
                // record this frame into the replay buffer
                if (car == null || (car.status != 2000 && car.status != 2050 && car.status != 2100)) {
                    // The replay indices form a ring of 140 steps. When oldest and newest
                    // coincide, replayStart is pushed one step ahead before replayEnd advances. Every
                    // index wraps with % 140, so 139 becomes 0.
                    if (GameScreen.replayStart == GameScreen.replayEnd) {
                        GameScreen.replayStart = ++GameScreen.replayStart % 140;
                    }
                    ++GameScreen.replayFrame;
                    GameScreen.replayFrame %= 140;
                    ++GameScreen.replayEnd;
                    GameScreen.replayEnd %= 140;
                    // Replay slot layout per step: 0-21 are the cars, 23 holds ball height, 24
                    // ball kind, 25 ball x, y and dirCode, 26 the camera position. Slot 22 is not
                    // written here. The step written is replayFrame, which has just been moved in step
                    // with replayEnd.
                    GameScreen.replayBuffer[GameScreen.replayFrame][26][0] = GameScreen.camera.posX;
                    GameScreen.replayBuffer[GameScreen.replayFrame][26][1] = GameScreen.camera.posY;
                    GameScreen.replayBuffer[GameScreen.replayFrame][25][0] = GameScreen.ball.anchorX;
                    GameScreen.replayBuffer[GameScreen.replayFrame][25][1] = GameScreen.ball.anchorY;
                    GameScreen.replayBuffer[GameScreen.replayFrame][25][3] = GameScreen.ball.dirCode;
                    GameScreen.replayBuffer[GameScreen.replayFrame][24][3] = GameScreen.ball.kind;
                    GameScreen.replayBuffer[GameScreen.replayFrame][23][1] = GameScreen.ball.anchorZ;
                    GameScreen.replayBuffer[GameScreen.replayFrame][23][0] = 0;
                    for (int slot = 0; slot < 22; ++slot) {
                        // slot maps to team slot/11, car slot%11. Slot 14 is therefore team 1, car
                        // 3. Both teams must have at least 11 cars, or this loop throws.
                        GameScreen.replayBuffer[GameScreen.replayFrame][slot][0] = teams[slot / 11].cars[slot % 11].anchorX;
                        GameScreen.replayBuffer[GameScreen.replayFrame][slot][1] = teams[slot / 11].cars[slot % 11].anchorY;
                        GameScreen.replayBuffer[GameScreen.replayFrame][slot][2] = teams[slot / 11].cars[slot % 11].facing;
                        GameScreen.replayBuffer[GameScreen.replayFrame][slot][3] = teams[slot / 11].cars[slot % 11].anim;
                    }
                }
                return;
            }
            case 38: {
                return;
            }
            case 39: {
                return;
            }
            case 37: {
                return;
            }
            case 36: {
                // keep the ball drawn after the car that follows it
                for (int i = 0; i < GameScreen.players.length; ++i) {
                    // Once the ball is swapped forward, the loop index lands on the ball's new
                    // position and swaps it again. One pass therefore carries the ball all the way
                    // to the last slot of players.
                    if (GameScreen.players[i] == GameScreen.ball && i + 1 < GameScreen.players.length) {
                        final Anchor anchor = GameScreen.players[i];
                        GameScreen.players[i] = GameScreen.players[i + 1];
                        GameScreen.players[i + 1] = anchor;
                    }
                }
                if ((GameScreen.keys & 0x40020) > 0) {
                    GameScreen.replayPaused = !GameScreen.replayPaused;
                }
                // The replay delay grows by 25 ms per press and stops once it reaches 250.
                // Starting from 0, that takes ten presses.
                if ((GameScreen.keys & 0x20100) > 0 && GameScreen.replayDelay < 250) {
                    GameScreen.replayDelay += 25;
                }
                if ((GameScreen.keys & 0x8010) > 0 || (GameScreen.keysHeld & 0x8010) > 0) {
                    // Rewind moves back two steps but never past the oldest step. The second half
                    // of the test covers the case where the ring has wrapped. Example with
                    // replayStart=130 and replayFrame=3: 3-130+140 = 13 steps of history, which is more than
                    // 2, so replayFrame becomes 1 and then, on the next frame, wraps from -1 to 139.
                    // With 2 or fewer steps left, replayFrame snaps to replayStart.
                    if ((GameScreen.replayFrame < GameScreen.replayStart || GameScreen.replayFrame - GameScreen.replayStart > 2) && (GameScreen.replayFrame >= GameScreen.replayStart || GameScreen.replayFrame - GameScreen.replayStart + 140 > 2)) {
                        GameScreen.replayFrame -= 2;
                        if (GameScreen.replayFrame < 0) {
                            GameScreen.replayFrame += 140;
                        }
                    }
                    else {
                        GameScreen.replayFrame = GameScreen.replayStart;
                    }
                    // While the key is held, each rewind step sleeps for replayDelay ms on this thread,
                    // which slows continuous scrubbing.
                    if ((GameScreen.keysHeld & 0x8010) > 0) {
                        try {
                            Thread.sleep(GameScreen.replayDelay);
                        }
                        catch (Exception ex) {}
                    }
                    GameScreen.replayPaused = true;
                }
                if ((GameScreen.keys & 0x10040) > 0 || (GameScreen.keysHeld & 0x10040) > 0) {
                    // Forward mirrors rewind and stops at the newest step, replayEnd, with the same
                    // wrap handling. Example with replayEnd=4 and replayFrame=135: 4-135+140 = 9, so
                    // replayFrame becomes (135+2)%140 = 137. Once 2 or fewer steps remain, replayFrame is
                    // set to replayEnd, and the test at the bottom of this state then ends the
                    // replay.
                    if ((GameScreen.replayFrame > GameScreen.replayEnd || GameScreen.replayEnd - GameScreen.replayFrame > 2) && (GameScreen.replayFrame <= GameScreen.replayEnd || GameScreen.replayEnd - GameScreen.replayFrame + 140 > 2)) {
                        GameScreen.replayFrame = (GameScreen.replayFrame + 2) % 140;
                    }
                    else {
                        GameScreen.replayFrame = GameScreen.replayEnd;
                    }
                    if ((GameScreen.keysHeld & 0x8010) > 0) {
                        try {
                            Thread.sleep(GameScreen.replayDelay);
                        }
                        catch (Exception ex2) {}
                    }
                    GameScreen.replayPaused = true;
                }
                // The replay ends on reaching the newest step or on 0x2000. HALFTIME leads to play
                // calling (17) and INTERCEPTED to the return (33), as they do in state 29.
                if (GameScreen.replayFrame == GameScreen.replayEnd || (GameScreen.keys & 0x2000) > 0) {
                    if (GameScreen.messageLines[0].equals("TOUCHDOWN!")) {
                        setState(16);
                    }
                    else if (GameScreen.messageLines[0].equals("INTERCEPTED")) {
                        // the cars go back to the newest step, also when the replay is cut short
                        GameScreen.replayFrame = GameScreen.replayEnd;
                        for (int slot = 0; slot < 22; ++slot) {
                            teams[slot / 11].cars[slot % 11].refresh();
                        }
                        setState(33);
                    }
                    else {
                        stateArgs[5] = 25000;
                        setState(17);
                    }
                    GameScreen.messageLines[0] = "";
                    GameScreen.messageLines[1] = "";
                    break;
                }
                break;
            }
            case 40: {
                return;
            }
            case 41: {
                if (GameScreen.keys != 0) {
                    // This runs as a three-key sequence. The first key only advances endPage, the
                    // second also runs checkMemory, and the third posts event 98.
                    switch (GameScreen.endPage) {
                        case 0: {
                            GameScreen.endPage = 1;
                            return;
                        }
                        case 1: {
                            GameScreen.endPage = 2;
                            checkMemory();
                            return;
                        }
                        case 2: {
                            postEvent(98, 3);
                            break;
                        }
                    }
                }
                break;
            }
            default: {
                return;
            }
            case 57: {
                // The game waits here only when both teams are in play 3 or 4. It then needs the
                // deadline to have passed and a key to be held. Otherwise it moves straight on to
                // state 31.
                if (teams[0].playType < 3 || teams[0].playType > 4) {
                    setState(31);
                    break;
                }
                if (teams[1].playType < 3 || teams[1].playType > 4) {
                    setState(31);
                    break;
                }
                if (System.currentTimeMillis() > GameScreen.deadline && GameScreen.keys != 0) {
                    setState(31);
                }
                break;
            }
        }
    }

    
    /**
     * State transition: sets up the menus, teams, camera and other data for the state number,
     * then records the state number in stateArgs[0].
     */
    static final void setState(int state) {
        // Cleared on every transition, before the target state's setup runs.
        drawn = false;
        
        switch (state) {
            // Menu setup shared by several states. menu[3] holds the item count and matches
            // menuItems.length, and menu[1] and [2] are reset to 0. A rightSoftKey or leftSoftKey of
            // -1 means no label on that soft key.
            case 10: {
                rightSoftKey = -1;
                leftSoftKey = -1;
                resetState();
                menu[3] = 2;
                menu[1] = 0;
                menu[2] = 0;
                menuItems = null;
                columnWidths = null;
                columnStyles = null;
                columnCount = 1;
                menuItems = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                columnStyles = new byte[columnCount];
                menuItems[0] = texts[2];
                menuItems[1] = texts[3];
                menuWidth = 150;
                columnWidths[0] = 150;
                columnStyles[0] = 3;
                // Centres the menu on x = 120. A width of 150 gives menuX = 45.
                menuX = 120 - (menuWidth >> 1);
                menuY = 220;
                // Gives the first three players of each team slots 0 to 5. The teams are then put
                // on opposite sides (-1 and 1) before their formations are laid out.
                teams[0].cars[0].slot = 0;
                teams[0].cars[0].refresh(false);
                teams[0].cars[1].slot = 1;
                teams[0].cars[1].refresh(false);
                teams[0].cars[2].slot = 2;
                teams[0].cars[2].refresh(false);
                teams[1].cars[0].slot = 3;
                teams[1].cars[0].refresh(false);
                teams[1].cars[1].slot = 4;
                teams[1].cars[1].refresh(false);
                teams[1].cars[2].slot = 5;
                teams[1].cars[2].refresh(false);
                teams[0].setDirection((byte) -1);
                teams[1].setDirection((byte) 1);
                teams[0].initFormation();
                teams[1].initFormation();
                sprites[0].setAnimation(0, 0, true);
                camera.reset(0, -108, 0, 0);
                break;
            }
            case 11: {
                sprites[6].setAnimation(0, 0, false);
                break;
            }
            case 12: {
                rightSoftKey = -1;
                leftSoftKey = -1;
                resetState();
                menu[3] = 2;
                menu[1] = 0;
                menu[2] = 0;
                menuItems = null;
                columnWidths = null;
                columnStyles = null;
                columnCount = 1;
                menuItems = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                columnStyles = new byte[columnCount];
                menuItems[0] = texts[5];
                menuItems[1] = texts[6];
                menuWidth = 150;
                columnWidths[0] = 150;
                columnStyles[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                menuY = 160;
                break;
            }
            case 13: {
                rightSoftKey = -1;
                leftSoftKey = -1;
                resetState();
                menu[3] = 2;
                menu[1] = 0;
                menu[2] = 0;
                menuItems = null;
                columnWidths = null;
                columnStyles = null;
                columnCount = 1;
                menuItems = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                columnStyles = new byte[columnCount];
                menuItems[0] = texts[8];
                menuItems[1] = texts[9];
                menuWidth = 150;
                columnWidths[0] = 150;
                columnStyles[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                menuY = 160;
                break;
            }
            case 14: {
                rightSoftKey = -1;
                leftSoftKey = -1;
                resetState();
                menu[3] = 4;
                menu[1] = 0;
                menu[2] = 0;
                menuItems = null;
                columnWidths = null;
                columnStyles = null;
                columnCount = 1;
                menuItems = new String[4 * columnCount];
                columnWidths = new short[columnCount];
                columnStyles = new byte[columnCount];
                menuItems[0] = texts[11];
                menuItems[1] = texts[12];
                menuItems[2] = texts[13];
                menuItems[3] = texts[14];
                menuWidth = 150;
                columnWidths[0] = 150;
                columnStyles[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                menuY = 160;
                break;
            }
            case 16: {
                int awayQuota;
                int homeQuota;
                // The quotas always total 17, one per seat. A team whose variant is 0 gets 12
                // seats, and the home team is checked first.
                if (teams[0].getVariant() == 0) {
                    awayQuota = 5;
                    homeQuota = 12;
                } else if (teams[1].getVariant() == 0) {
                    homeQuota = 5;
                    awayQuota = 12;
                } else {
                    homeQuota = 8;
                    awayQuota = 9;
                }
                // Each seat of the crowd takes one of the two teams' colours at random.
                for (int seat = 0; seat < 17; ++seat) {
                    // Masking the sign bit keeps the value non-negative, so % 2 yields 0 or 1.
                    // Each seat is a coin flip that falls through to the away team once the home
                    // quota is spent.
                    if ((random.nextInt() & 0x7fffffff) % 2 == 0 && homeQuota > 0) {
                        --homeQuota;
                        // The colour index is (getTeamId() - 188) * 3 + getVariant(). For example, team
                        // 190 with variant 1 gives 7, cast to byte.
                        crowdPalettes[seat] = (byte)((teams[0].getTeamId() - 188) * 3 + teams[0].getVariant());
                    } else if (awayQuota > 0) {
                        --awayQuota;
                        crowdPalettes[seat] = (byte)((teams[1].getTeamId() - 188) * 3 + teams[1].getVariant());
                    }
                }
                loadCrowd();
                playSoundIfEnabled(1);
                break;
            }
            case 17: {
                replayFrame = 0;
                replayStart = 0;
                replayEnd = 1;
                // On game over this returns before any setup and before stateArgs[0] is written.
                // The replay counters above have still been reset.
                if (checkRoundEnd()) {
                    return;
                }
                teams[0].setMode(25);
                teams[1].setMode(25);
                resetState();
                menu[6] = 3;
                needsRepaint = true;
                // The opponent's play is prepared only when team 1 has the ball.
                if (teams[1].side == 1) {
                    chooseOpponentMove();
                }
                if (teams[0].playType == 5 || teams[1].playType == 5 || teams[1].playType == 3 || teams[1].playType == 2) {
                    // Re-enters the state machine before this case finishes. State 18 runs its
                    // whole setup, then the lines below still run and set rightSoftKey and leftSoftKey
                    // again, using the same condition state 18 uses.
                    setState(18);
                    // The nested setState(18) has already recorded 18. Rebinding state stops the final
                    // write below from replacing it with 17.
                    state = 18;
                }
                if (teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
                    rightSoftKey = 31;
                } else {
                    rightSoftKey = -1;
                }
                leftSoftKey = 30;
                break;
            }
            case 18: {
                resetState();
                menu[12] = 0;
                teams[0].clearPlay();
                // A pending play takes priority over the possession-based setup and clears
                // isAnimating.
                if (isAnimating) {
                    chooseOwnMove();
                    isAnimating = false;
                } else if (teams[0].side == 1) {
                    if (teams[0].playType == 0) {
                        menu[3] = 3;
                        menu[6] = 4;
                        // The play index is a base per play type plus the row offset in
                        // menu[5]. For example, base 19 with menu[5] = 2 selects play
                        // 21.
                        teams[0].setPlay(0 + menu[5], 0);
                    }
                    if (teams[0].playType == 1) {
                        menu[3] = 3;
                        menu[6] = 3;
                        teams[0].setPlay(19 + menu[5], 0);
                    }
                    if (teams[0].playType == 2 || teams[0].playType == 3) {
                        menu[6] = 1;
                        menu[3] = 1;
                        menu[2] = 0;
                        menu[5] = 0;
                        // For offensive playType 2 and 3, play 47 is picked when
                        // GameState.lineOfScrimmage is below -180, and 46 otherwise. menu[5] is
                        // zeroed just above, so the offset is 0 in these branches.
                        if (GameState.lineOfScrimmage < -180) {
                            teams[0].setPlay(47, 0);
                        } else {
                            teams[0].setPlay(46, 0);
                        }
                    }
                    if (teams[0].playType == 4) {
                        menu[6] = 1;
                        menu[3] = 1;
                        menu[2] = 0;
                        menu[5] = 0;
                        teams[0].setPlay(47 + menu[5], 0);
                    }
                    if (teams[0].playType == 5) {
                        menu[6] = 1;
                        menu[3] = 1;
                        menu[2] = 0;
                        menu[5] = 0;
                        menu[13] = 1;
                        teams[0].setPlay(48 + menu[5], 0);
                    }
                } else if (teams[0].side == 0) {
                    if (teams[0].playType == 0) {
                        menu[3] = 3;
                        menu[6] = 4;
                        teams[0].setPlay(49 + menu[5], 0);
                    }
                    if (teams[0].playType == 1) {
                        menu[3] = 3;
                        menu[6] = 2;
                        teams[0].setPlay(59 + menu[5], 0);
                    }
                    if (teams[0].playType == 2) {
                        menu[3] = 1;
                        menu[6] = 1;
                        teams[0].setPlay(69 + menu[5], 0);
                    }
                    if (teams[0].playType == 3) {
                        menu[3] = 1;
                        menu[6] = 1;
                        teams[0].setPlay(66 + menu[5], 0);
                    }
                    if (teams[0].playType == 4) {
                        menu[3] = 1;
                        menu[6] = 1;
                        teams[0].setPlay(66 + menu[5], 0);
                    }
                    if (teams[0].playType == 5) {
                        menu[3] = 1;
                        menu[6] = 1;
                        menu[13] = 1;
                        teams[0].setPlay(70 + menu[5], 0);
                    }
                }
                // A confirm target (183) is set only when neither team uses play type 5 and team 1
                // is not on 2 or 3. Otherwise rightSoftKey is -1.
                if (teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
                    rightSoftKey = 183;
                } else {
                    rightSoftKey = -1;
                }
                leftSoftKey = 30;
                needsRepaint = true;
                break;
            }
            case 23: {
                rightSoftKey = 183;
                leftSoftKey = 184;
                resetState();
                menu[3] = 7;
                menu[1] = 0;
                menu[2] = 0;
                // stateArgs[0] is still the previous state here. Coming back from the
                // confirmation dialog (state 24) keeps the earlier saved value, so stateArgs[7]
                // names the state that opened this menu, not the dialog.
                if (stateArgs[0] != 24) {
                    stateArgs[7] = stateArgs[0];
                }
                menuItems = null;
                columnWidths = null;
                columnStyles = null;
                columnCount = 1;
                menuItems = new String[7 * columnCount];
                columnWidths = new short[columnCount];
                columnStyles = new byte[columnCount];
                
                for (int item = 0; item < 7; ++item) {
                    menuItems[item] = texts[18 + item];
                    // In gameMode 3, item 5 shows texts[25] in place of texts[23].
                    if (gameMode == 3 && item == 5) {
                        menuItems[item] = texts[25];
                    }
                    // The option's on/off text is appended after it.
                    switch (item) {
                        case 1:
                            if (hintsOn == 1) {
                                menuItems[item] = menuItems[item] + ":" + texts[43];
                                break;
                            }
                            menuItems[item] = menuItems[item] + ":" + texts[44];
                            break;
                        case 2:
                            if (replaysEnabled == 1) {
                                menuItems[item] = menuItems[item] + ":" + texts[43];
                                break;
                            }
                            menuItems[item] = menuItems[item] + ":" + texts[44];
                            break;
                        case 3:
                            if (vibrationOn == 1) {
                                menuItems[item] = menuItems[item] + ":" + texts[43];
                                break;
                            }
                            menuItems[item] = menuItems[item] + ":" + texts[44];
                            break;
                        case 4:
                            if (soundOn == 1) {
                                menuItems[item] = menuItems[item] + ":" + texts[43];
                                break;
                            }
                            menuItems[item] = menuItems[item] + ":" + texts[44];
                            break;
                        default:
                            break;
                    }
                }
                
                int maxWidth = 0;
                menuWidth = 0;
                
                for (int item = 0; item < 7; ++item) {
                    int width;
                    if ((width = largeFont.stringWidth(menuItems[item])) > maxWidth) {
                        maxWidth = width;
                    }
                }
                
                // The column width is the widest label plus 16. With one column the 5 *
                // (columnCount - 1) term is 0, so a widest label of 100 gives menuWidth 116 and
                // menuX = 62.
                columnWidths[0] = (short)(maxWidth + 16);
                menuWidth += maxWidth;
                menuWidth += 5 * (columnCount - 1) + 16;
                columnStyles[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                // Raises the menu by one line per item plus one. With lineHeight 12 and seven
                // items, menuY = 160 - 96 = 64.
                menuY = 160 - lineHeight * (menu[3] + 1);
                // Reads menu[13] before the line below forces it to 1, so resumeFlag shows
                // whether it was already set when the menu opened.
                if (menu[13] == 1) {
                    resumeFlag = true;
                } else {
                    resumeFlag = false;
                }
                menu[13] = 1;
                needsRepaint = true;
                menu[14] = 1;
                Hud.visible = false;
                break;
            }
            case 24: {
                rightSoftKey = -1;
                leftSoftKey = 184;
                resetState();
                menu[3] = 2;
                // menu[1] starts at 1 here, where the other menus start it at 0.
                menu[1] = 1;
                menu[2] = 0;
                menuItems = null;
                columnWidths = null;
                columnStyles = null;
                columnCount = 1;
                menuItems = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                columnStyles = new byte[columnCount];
                menuItems[0] = texts[181];
                menuItems[1] = texts[182];
                menuWidth = 100;
                columnWidths[0] = 100;
                columnStyles[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                // With two items, menuY = 200 - 3 * lineHeight.
                menuY = 200 - lineHeight * (menu[3] + 1);
                break;
            }
            case 29: {
                timers[0] = System.currentTimeMillis();
                menu[14] = 1;
                Car[] homePlayers = teams[0].cars;
                Car[] awayPlayers = teams[1].cars;
                // Indexes the away array with the home array's length, so the away array must hold
                // at least as many players. Players with flag 0x80 set skip the animation.
                for (int index = 0; index < homePlayers.length; ++index) {
                    if ((homePlayers[index].flags & 0x80) == 0) {
                        homePlayers[index].setAnim(24, (byte)1);
                    }
                    if ((awayPlayers[index].flags & 0x80) == 0) {
                        awayPlayers[index].setAnim(24, (byte)1);
                    }
                }
                break;
            }
            case 31: {
                // Both sides' player ratings are adjusted by the difficulty.
                if (teams[0].side == 1) {
                    Car[] own = teams[0].cars;
                    Car[] opponents = teams[0].getOpponents();
                    int difficulty = getDifficulty();
                    // Assumes the own and opponent arrays each hold at least 11 players.
                    for (int index = 0; index < 11; ++index) {
                        Car player = own[index];
                        // Difficulty 2 weakens the players of the team in possession and
                        // strengthens their opponents. Difficulty 1 leaves both unchanged, and any
                        // other value does the reverse. The changes add onto the ratings that
                        // setFormation took from the roster for this play, so they do not stack.
                        if (difficulty == 2) {
                            if (player.attrs[0] != 7 && player.attrs[0] != 4) {
                                player.attrs[6] -= 15;
                            }
                            player.attrs[5] -= 15;
                            player.attrs[4] -= 15;
                            player.attrs[9] -= 15;
                            player.extraStats[1] -= 30;
                        } else if (difficulty != 1) {
                            if (player.attrs[0] != 14 && player.attrs[0] != 13 && player.attrs[0] != 11) {
                                player.attrs[6] += 15;
                            }
                            player.attrs[5] += 15;
                            player.attrs[4] += 15;
                            player.extraStats[1] += 30;
                            if (player.attrs[0] == 0) {
                                player.attrs[7] += 20;
                            }
                        }
                        Car opponent = opponents[index];
                        if (difficulty == 2) {
                            if (opponent.attrs[0] != 14 && opponent.attrs[0] != 13 && opponent.attrs[0] != 11) {
                                opponent.attrs[6] += 15;
                            }
                            opponent.attrs[5] += 15;
                            opponent.attrs[4] += 15;
                            opponent.attrs[9] += 15;
                            opponent.extraStats[1] += 30;
                        } else if (difficulty != 1) {
                            if (opponent.attrs[0] != 7 && opponent.attrs[0] != 4) {
                                opponent.attrs[6] -= 15;
                            }
                            opponent.attrs[5] -= 15;
                            opponent.attrs[4] -= 15;
                            opponent.extraStats[1] -= 30;
                        }
                    }
                }
                if (teams[0].side == 0) {
                    Car[] own = teams[0].cars;
                    Car[] opponents = teams[0].getOpponents();
                    int difficulty = getDifficulty();
                    for (int index = 0; index < 11; ++index) {
                        Car player = own[index];
                        // Same scheme with smaller steps (10 and 20 instead of 15 and 30) when
                        // team 0 is not in possession.
                        if (difficulty == 2) {
                            if (player.attrs[0] != 14 && player.attrs[0] != 13 && player.attrs[0] != 11) {
                                player.attrs[6] -= 10;
                            }
                            player.attrs[5] -= 10;
                            player.attrs[4] -= 10;
                            player.attrs[9] -= 10;
                            player.extraStats[1] -= 20;
                        } else if (difficulty != 1) {
                            if (player.attrs[0] != 7 && player.attrs[0] != 4) {
                                player.attrs[6] += 10;
                            }
                            player.attrs[5] += 10;
                            player.attrs[4] += 10;
                            player.extraStats[1] += 20;
                        }
                        Car opponent = opponents[index];
                        if (difficulty == 2) {
                            if (opponent.attrs[0] != 7 && opponent.attrs[0] != 4) {
                                opponent.attrs[6] += 10;
                            }
                            opponent.attrs[5] += 10;
                            opponent.attrs[4] += 10;
                            opponent.attrs[9] += 10;
                            opponent.extraStats[1] += 20;
                            if (opponent.attrs[0] == 0) {
                                opponent.attrs[7] += 20;
                            }
                        } else if (difficulty != 1) {
                            if (opponent.attrs[0] != 14 && opponent.attrs[0] != 13 && opponent.attrs[0] != 11) {
                                opponent.attrs[6] -= 10;
                            }
                            opponent.attrs[5] -= 10;
                            opponent.attrs[4] -= 10;
                            opponent.extraStats[1] -= 20;
                        }
                    }
                    // Seeds each player's first path point from the current position. y is
                    // mirrored unless attrs[11] is 7. Case 57 later offsets the camera by
                    // pathX[0]/pathY[0] relative to the ball.
                    for (int index = 0; index < own.length; ++index) {
                        own[index].pathX[0] = (short) own[index].anchorX;
                        if (own[index].attrs[11] != Car.JOB_KICK) {
                            own[index].pathY[0] = (short) (own[index].anchorY * -1);
                        } else {
                            own[index].pathY[0] = (short) own[index].anchorY;
                        }
                    }
                }
                break;
            }
            case 32: {
                Car[] kickers;
                // kickers[0] is read without a length check, so the team must have a player with
                // role 17 or 16, whichever applies. This holds even for playType 5, where
                // stateArgs[13] still uses the kicker's stats.
                if (teams[0].playType == 2) {
                    kickers = teams[0].getPlayersByRole(17);
                } else {
                    kickers = teams[0].getPlayersByRole(16);
                }
                if (teams[0].playType == 5) {
                    stateArgs[19] = ImageFilter.toScreen(ball.anchorX, true);
                    stateArgs[21] = ImageFilter.toScreen(ball.anchorY, false);
                } else if (teams[0].playType != 4 && teams[0].playType != 3) {
                    stateArgs[19] = ImageFilter.toScreen(kickers[0].anchorX, true);
                    stateArgs[21] = ImageFilter.toScreen(kickers[0].anchorY, false);
                } else {
                    stateArgs[19] = ImageFilter.toScreen(kickers[0].anchorX + 36, true);
                    stateArgs[21] = ImageFilter.toScreen(kickers[0].anchorY + 72, false);
                }
                stateArgs[8] = 0;
                stateArgs[11] = 0;
                stateArgs[14] = 42;
                stateArgs[15] = 0;
                // For playType 0 or 1 neither block runs, so stateArgs[12], [13] and [16] keep
                // whatever they held before.
                if (teams[0].playType == 5 || teams[0].playType == 2) {
                    stateArgs[12] = 640;
                    stateArgs[13] = 855 + kickers[0].attrs[5];
                    stateArgs[16] = 45;
                }
                if (teams[0].playType == 4 || teams[0].playType == 3) {
                    stateArgs[12] = 540;
                    stateArgs[13] = 800 + kickers[0].attrs[5];
                    stateArgs[16] = 20;
                }
                // Caps stateArgs[13] at 900. For example, playType 2 with attrs[5] = 60 gives
                // 855 + 60 = 915, which is stored as 900.
                if (stateArgs[13] > 900) {
                    stateArgs[13] = 900;
                }
                stateArgs[17] = kickers[0].attrs[4];
                stateArgs[18] = 0;
                break;
            }
            case 33: {
                menu[16] = 0;
                menu[17] = 0;
                if (teams[0].playType != 5) {
                    menu[13] = 0;
                }
                break;
            }
            case 36: {
                if (replaysEnabled == 1) {
                    // A zero replayStart is replaced by 4, so with the option on the frame counter
                    // starts at 4 rather than 0.
                    if (replayStart == 0) {
                        replayStart = 4;
                    }
                    replayFrame = replayStart;
                    replayEnd--;
                    // replayEnd counts down and wraps from -1 to 139, so it cycles through
                    // 139..0.
                    if (replayEnd == -1) {
                        replayEnd = 139;
                    }
                    replayDelay = 25;
                    replayPaused = false;
                }
                break;
            }
            case 41: {
                // Images load only while images[2] is empty, so re-entering this state reuses the
                // assets loaded the first time. endPage is cleared either way.
                if (images[2] == null) {
                    int[] teamIds = new int[2];
                    teamIds[0] = (teams[0].getTeamId() - 188) * 3 + teams[0].getVariant();
                    teamIds[1] = (teams[1].getTeamId() - 188) * 3 + teams[1].getVariant();
                    // selectedPlayoff 10 uses its own set of win and lose assets, and on a win it also
                    // loads images[3].
                    if (selectedPlayoff != 10) {
                        if (teams[0].score > teams[1].score) {
                            images[2] = createImage(295, false, 11905);
                            sprites[11] = loadModelMasked(299, teamIds, false);
                            sprites[11].initSlots(1);
                        } else {
                            images[2] = createImage(294, false, 15573);
                            sprites[11] = loadModelMasked(298, teamIds, false);
                            sprites[11].initSlots(1);
                        }
                    } else if (teams[0].score > teams[1].score) {
                        images[2] = createImage(295, false, 11905);
                        images[3] = createImage(297, false, 1992);
                        sprites[11] = loadModelMasked(301, teamIds, false);
                        sprites[11].initSlots(1);
                    } else {
                        images[2] = createImage(296, false, 18042);
                        sprites[11] = loadModelMasked(300, teamIds, false);
                        sprites[11].initSlots(1);
                    }
                }
                endPage = 0;
                break;
            }
            case 57: {
                // Sets a two-second wait from now.
                deadline = System.currentTimeMillis() + 2000L;
                actionFlag = false;
                if (teams[0].side == 1 && teams[0].playType < 5) {
                    teams[0].setCarrier(teams[0].getPlayersByRole(1)[0]);
                    ball.attach(teams[0].getBallCarrier(), true, 0, 8, -4);
                } else if (teams[1].side == 1 && teams[1].playType < 5) {
                    teams[1].setCarrier(teams[1].getPlayersByRole(1)[0]);
                    ball.attach(teams[1].getBallCarrier(), true, 0, 8, -4);
                    // timers[4] is set only when team 1 starts with the ball, 3000 ms past the
                    // clock's current time.
                    timers[4] = clock.now() + 3000L;
                } else if (teams[0].side == 1 && teams[0].playType == 5) {
                    // Play type 5 launches the ball instead of handing it to a carrier. The sign
                    // of 720 follows which team kicks.
                    ball.launch(0, 0, 720, false);
                } else if (teams[1].side == 1 && teams[1].playType == 5) {
                    ball.launch(0, 0, -720, false);
                    timers[4] = clock.now() + 3000L;
                }
                // Both teams get the same mode; attacker only decides which call comes first.
                int attacker = teams[0].side == 1 ? 0 : 1;
                teams[attacker].setMode(5);
                teams[(attacker + 1) % 2].setMode(5);
                Hud.visible = false;
                // All eight markers are detached first, so only those chosen by the branches below
                // stay attached.
                markers[3].attachTo(null);
                markers[9].attachTo(null);
                markers[4].attachTo(null);
                markers[10].attachTo(null);
                markers[5].attachTo(null);
                markers[6].attachTo(null);
                markers[7].attachTo(null);
                markers[8].attachTo(null);
                // Branches on the play type of either team in the order 5, 4, 3, 2, then ordinary
                // play. Within each branch it splits on which team holds the ball.
                if (teams[0].playType != 5 && teams[1].playType != 5) {
                    if (teams[0].playType != 4 && teams[1].playType != 4) {
                        if (teams[0].playType != 3 && teams[1].playType != 3) {
                            if (teams[0].playType != 2 && teams[1].playType != 2) {
                                if (teams[0].side == 1) {
                                    String plays = ImageFilter.format(GameState.plays);
                                    driveSummary.setLabels(0, "PLAYS", plays);
                                    String yards = ImageFilter.format(GameState.yards);
                                    driveSummary.setLabels(1, "YARDS", yards);
                                    String time = ImageFilter.formatTime(GameState.time);
                                    driveSummary.setLabels(2, "TIME", time);
                                    driveSummary.showHint();
                                    Car[] found;
                                    if ((found = teams[0].getPlayersByRole(1)).length != 0) {
                                        if (teams[0].playType == 0) {
                                            camera.attach(found[0], 0, -180);
                                        } else {
                                            camera.attach(found[0], 0, -90);
                                        }
                                    }
                                    Car[] others;
                                    if ((others = teams[0].getPlayersByRole(0)).length != 0) {
                                        markers[9].showAnimation(0);
                                        markers[9].attachTo(others[0]);
                                        markers[9].active = true;
                                        markers[3].resetAnimations(48, 47);
                                        markers[3].attachTo(others[0]);
                                        markers[3].active = true;
                                    }
                                } else {
                                    Car[] found;
                                    if ((found = teams[1].getPlayersByRole(1)).length != 0) {
                                        camera.attach(found[0], 0, 180);
                                        markers[10].showAnimation(3);
                                        markers[10].attachTo(found[0]);
                                        markers[10].active = true;
                                        markers[4].resetAnimations(58, 57);
                                        markers[4].attachTo(found[0]);
                                        markers[4].active = true;
                                    }
                                    markers[9].showAnimation(2);
                                    markers[9].attachTo(teams[0].getControlled());
                                    markers[9].active = true;
                                    markers[3].resetAnimations(48, 47);
                                    markers[3].attachTo(teams[0].getControlled());
                                    markers[3].active = true;
                                }
                            } else if (teams[0].side == 1) {
                                Car[] found;
                                if ((found = teams[0].getPlayersByRole(17)).length != 0) {
                                    markers[9].showAnimation(0);
                                    markers[9].attachTo(found[0]);
                                    // For playType 2 the markers are attached but kept hidden.
                                    markers[9].active = false;
                                    markers[3].resetAnimations(48, 47);
                                    markers[3].attachTo(found[0]);
                                    markers[3].active = false;
                                    camera.attach(found[0], 0, -270);
                                }
                            } else {
                                Car[] found;
                                if ((found = teams[1].getPlayersByRole(17)).length != 0) {
                                    markers[10].showAnimation(3);
                                    markers[10].attachTo(found[0]);
                                    markers[10].active = false;
                                    markers[4].showAnimation(57);
                                    markers[4].attachTo(found[0]);
                                    markers[4].active = false;
                                    camera.attach(found[0], 0, 270);
                                } else {
                                    Car[] others;
                                    if ((others = teams[1].getPlayersByRole(1)).length != 0) {
                                        camera.attach(others[0], 0, 180);
                                    }
                                }
                                Car[] others;
                                if ((others = teams[0].getPlayersByRole(13)).length == 0) {
                                    others = teams[0].getPlayersByRole(8);
                                }
                                if (others.length != 0) {
                                    teams[0].select(teams[0].indexOf(others[0]));
                                    markers[9].showAnimation(2);
                                    markers[9].attachTo(others[0]);
                                    markers[9].active = true;
                                    markers[3].resetAnimations(48, 47);
                                    markers[3].attachTo(others[0]);
                                    markers[3].active = true;
                                }
                            }
                        } else if (teams[0].side == 1) {
                            Car[] found;
                            if ((found = teams[0].getPlayersByRole(16)).length != 0) {
                                markers[9].showAnimation(0);
                                markers[9].attachTo(found[0]);
                                markers[9].active = true;
                                markers[3].resetAnimations(48, 47);
                                markers[3].attachTo(found[0]);
                                markers[3].active = true;
                                camera.attach(found[0], 0, -342);
                            }
                        } else {
                            Car[] found;
                            if ((found = teams[1].getPlayersByRole(16)).length != 0) {
                                markers[10].showAnimation(3);
                                markers[10].attachTo(found[0]);
                                markers[10].active = true;
                                markers[4].showAnimation(57);
                                markers[4].attachTo(found[0]);
                                markers[4].active = true;
                                camera.attach(found[0], 0, 342);
                            }
                            markers[9].showAnimation(2);
                            markers[9].attachTo(teams[0].getControlled());
                            markers[9].active = true;
                            markers[3].resetAnimations(48, 47);
                            markers[3].attachTo(teams[0].getControlled());
                            markers[3].active = true;
                        }
                    } else if (teams[0].side == 1) {
                        Car[] found;
                        if ((found = teams[0].getPlayersByRole(16)).length != 0) {
                            markers[9].showAnimation(0);
                            markers[9].attachTo(found[0]);
                            markers[9].active = true;
                            markers[3].resetAnimations(48, 47);
                            markers[3].attachTo(found[0]);
                            markers[3].active = true;
                            camera.attach(found[0], 0, -342);
                        }
                    } else {
                        Car[] found;
                        if ((found = teams[1].getPlayersByRole(16)).length != 0) {
                            markers[10].showAnimation(3);
                            markers[10].attachTo(found[0]);
                            markers[10].active = true;
                            markers[4].showAnimation(57);
                            markers[4].attachTo(found[0]);
                            markers[4].active = true;
                            camera.attach(found[0], 0, 342);
                        }
                        markers[9].showAnimation(2);
                        markers[9].attachTo(teams[0].getControlled());
                        markers[9].active = true;
                        markers[3].resetAnimations(48, 47);
                        markers[3].attachTo(teams[0].getControlled());
                        markers[3].active = true;
                    }
                } else if (teams[0].side == 1) {
                    Car[] found;
                    if ((found = teams[0].getPlayersByRole(16)).length != 0) {
                        markers[9].showAnimation(0);
                        markers[9].attachTo(found[0]);
                        markers[9].active = false;
                        markers[3].resetAnimations(48, 47);
                        markers[3].attachTo(found[0]);
                        markers[3].active = false;
                        camera.attach(found[0], 0, -270);
                        // Shifts the camera by the kicker's seeded path point relative to the
                        // ball, then updates. The update after the branches runs again regardless.
                        camera.addOffset(found[0].pathX[0] - ball.anchorX, found[0].pathY[0] - ball.anchorY);
                        camera.update();
                    }
                } else {
                    Car[] found;
                    if ((found = teams[1].getPlayersByRole(16)).length != 0) {
                        markers[10].showAnimation(3);
                        markers[10].attachTo(found[0]);
                        markers[10].active = false;
                        markers[4].showAnimation(57);
                        markers[4].attachTo(found[0]);
                        markers[4].active = false;
                        camera.attach(found[0], 0, 270);
                        camera.addOffset(found[0].pathX[0] - ball.anchorX, found[0].pathY[0] - ball.anchorY);
                        camera.update();
                    }
                    Car[] others;
                    if ((others = teams[0].getPlayersByRole(7)).length != 0) {
                        markers[9].showAnimation(0);
                        markers[9].attachTo(others[0]);
                        markers[9].active = true;
                        markers[3].resetAnimations(48, 47);
                        markers[3].attachTo(others[0]);
                        markers[3].active = true;
                    }
                }
                camera.update();
                menu[14] = 0;
                break;
            }
            default:
                break;
        }
        // Written after the switch, so while a case runs stateArgs[0] still holds the state
        // being left; case 23 relies on this. A case that returns early, such as case 17 on game
        // over, leaves it unchanged.
        stateArgs[0] = state;
    }



    static final void updateTeam(int index, int delta) {
        teams[index].update(delta);
    }

    static final void chooseOpponentMove() {
        teams[1].clearPlay();
        if (teams[1].side == 1) {
            if (teams[1].playType == 5) {
                teams[1].setFormation(48, -720);
                teams[1].playType = 5;
            } else if (teams[1].playType == 4) {
                if (teams[0].score - teams[1].score == 2 || teams[0].score - teams[1].score == 5 || teams[0].score - teams[1].score == 10 || teams[1].score - teams[0].score == 1) {
                    // Gives 240..256, so the first argument passed below is 19..35 and action is
                    // always 1.
                    int roll = (random.nextInt() & 0x7FFFFFFF) % 17 + 240;
                    teams[1].playType = 1;
                    teams[1].setFormation(roll - 221, GameState.lineOfScrimmage);
                } else {
                    teams[1].setFormation(47, 1728);
                    teams[1].playType = 4;
                }
            } else if (GameState.down == 3) {
                if (teams[1].score < teams[0].score && menu[11] == 4) {
                    int roll;
                    // Gives 0..35. Values 0..19 (20 of 36) pick action 0, and 20..35 pick action
                    // 1. The same roll is then passed to setFormation.
                    if ((roll = (random.nextInt() & 0x7FFFFFFF) % 36 + 221 - 221) <= 19) {
                        teams[1].playType = 0;
                    } else {
                        teams[1].playType = 1;
                    }

                    teams[1].setFormation(roll, GameState.lineOfScrimmage);
                } else if (GameState.lineOfScrimmage >= 180) {
                    teams[1].setFormation(47, GameState.lineOfScrimmage);
                    teams[1].playType = 3;
                    // Both teams get the same play type here, and in the next branch as well.
                    teams[0].playType = 3;
                } else {
                    teams[1].setFormation(46, GameState.lineOfScrimmage);
                    teams[1].playType = 2;
                    teams[0].playType = 2;
                }
            } else {
                int roll;
                if ((roll = (random.nextInt() & 0x7FFFFFFF) % 36 + 221 - 221) <= 19) {
                    teams[1].playType = 0;
                } else {
                    teams[1].playType = 1;
                }

                teams[1].setFormation(roll, GameState.lineOfScrimmage);
            }
        } else if (teams[1].side == 0) {
            // Opponent leads by 0..3 in period 4 with under 60000 ms left, GameState.down + 1 is
            // at most 3, and the player has fewer than 2 timeouts.
            if (menu[11] == 4 && stateArgs[4] < 60000 && GameState.down + 1 <= 3 && teams[0].timeouts < 2 && teams[1].score - teams[0].score <= 3 && teams[1].score - teams[0].score >= 0) {
                // 270 + (4..6) - 221 gives 53..55. The same formula is used in the next branch.
                teams[1].setFormation(270 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 4) - 221, GameState.lineOfScrimmage - 61);
                teams[1].playType = 0;
            } else if (menu[11] == 2 && stateArgs[4] < 60000 && teams[1].score - teams[0].score >= 10 && teams[0].timeouts < 2) {
                teams[1].setFormation(270 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 4) - 221, GameState.lineOfScrimmage - 61);
                teams[1].playType = 0;
            } else if (teams[0].playType == 5) {
                teams[1].setFormation(70, 360);
                teams[1].playType = 5;
            } else if (teams[0].playType == 4) {
                teams[1].setFormation(66, -1789);
                teams[1].playType = 4;
            } else if (teams[0].playType == 2) {
                teams[1].setFormation(69, GameState.lineOfScrimmage - 61);
                teams[1].playType = 2;
            } else if (teams[0].playType == 3) {
                teams[1].setFormation(66, GameState.lineOfScrimmage - 61);
                teams[1].playType = 3;
            } else if (GameState.yardsToGo < 72 && teams[1].score - teams[0].score >= 9 && GameState.down + 1 == 3 || (GameState.lineOfScrimmage - teams[0].getDirection() * 1800 > 0 ? GameState.lineOfScrimmage - teams[0].getDirection() * 1800 : -(GameState.lineOfScrimmage - teams[0].getDirection() * 1800)) <= 180) {
                // 270 + (5..7) - 221 gives 54..56.
                teams[1].setFormation(270 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 5) - 221, GameState.lineOfScrimmage - 61);
                teams[1].playType = 1;
            } else if (GameState.down + 1 < 4 && GameState.yardsToGo < 180) {
                int choice = (random.nextInt() & 0x7FFFFFFF) % 2 + 0;
                switch (choice) {
                    case 0:
                        // (0..10) + 7 gives 7..17, so the argument is 56..66.
                        teams[1].setFormation(270 + ((random.nextInt() & 0x7FFFFFFF) % 11 + 3 + 4) - 221, GameState.lineOfScrimmage - 61);
                        teams[1].playType = 0;
                        break;
                    case 1:
                        // (0..8) + 5 gives 5..13, so the argument is 54..62.
                        teams[1].setFormation(270 + ((random.nextInt() & 0x7FFFFFFF) % 9 + 3 + 2) - 221, GameState.lineOfScrimmage - 61);
                        teams[1].playType = 1;
                }

            } else {
                int choice = (random.nextInt() & 0x7FFFFFFF) % 2 + 0;
                if (GameState.yardsToGo <= 216) {
                    switch (choice) {
                        case 0:
                            // Gives 53..55. The case 1 line gives 280 + (2..4) - 221 = 61..63.
                            teams[1].setFormation(270 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 4) - 221, GameState.lineOfScrimmage - 61);
                            teams[1].playType = 0;
                            break;
                        case 1:
                            teams[1].setFormation(280 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 2) - 221, GameState.lineOfScrimmage - 61);
                            teams[1].playType = 1;
                    }
                } else {
                    switch (choice) {
                        case 0:
                            // Larger yardsToGo values use narrower ranges: 49..52 here and 59..60 for
                            // case 1. Returning here has the same effect as break, because nothing
                            // follows the switch.
                            teams[1].setFormation(270 + ((random.nextInt() & 0x7FFFFFFF) % 4 + 0) - 221, GameState.lineOfScrimmage - 61);
                            teams[1].playType = 0;
                            return;
                        case 1:
                            teams[1].setFormation(280 + ((random.nextInt() & 0x7FFFFFFF) % 2 + 0) - 221, GameState.lineOfScrimmage - 61);
                            teams[1].playType = 1;
                    }
                }
            }
        }
    }

    static final void chooseOwnMove() {
        // Splits GameState.yardsToGo into steps of 36. Values 0..35 give slot 0, and slot 0
        // matches no case label, so it lands in default.
        int yardsSlot = GameState.yardsToGo / 36;
        int choice = -1;
        int play = 0;
        // A team waiting to convert (conversionPending) takes priority over the down-based tables below.
        if (teams[0].conversionPending) {
            // In period 4, if the opponent leads by exactly 2, 5 or 10, choice 0 is used;
            // otherwise choice 6.
            if (menu[11] == 4 && (teams[1].score - teams[0].score == 2 || teams[1].score - teams[0].score == 5 || teams[1].score - teams[0].score == 10)) {
                choice = 0;
            } else {
                choice = 6;
            }
        } else if (teams[1].conversionPending) {
            if (teams[1].playType == 4) {
                choice = 6;
            } else {
                choice = 0;
            }
        } else if (GameState.down == 0) {
            switch (yardsSlot) {
                case 1:
                case 2:
                case 3:
                case 4:
                    choice = 0;
                    break;
                case 5:
                case 6:
                    if (teams[0].score > teams[1].score) {
                        choice = 0;
                    } else {
                        choice = 4;
                    }
                    break;
                default:
                    if (teams[0].score > teams[1].score) {
                        choice = 1;
                    } else {
                        choice = 2;
                    }
            }
        } else if (GameState.down == 1) {
            switch (yardsSlot) {
                case 1:
                    if (teams[0].score > teams[1].score) {
                        choice = 2;
                    } else {
                        choice = 3;
                    }
                    break;
                case 2:
                    if (teams[0].score > teams[1].score) {
                        choice = 2;
                    } else {
                        choice = 1;
                    }
                    break;
                case 3:
                    if (teams[0].score > teams[1].score) {
                        choice = 2;
                    } else {
                        choice = 0;
                    }
                    break;
                case 4:
                    if (teams[0].score > teams[1].score) {
                        choice = 1;
                    } else {
                        choice = 0;
                    }
                    break;
                case 5:
                    if (teams[0].score > teams[1].score) {
                        choice = 1;
                    } else {
                        choice = 3;
                    }
                    break;
                case 6:
                    choice = 0;
                    break;
                case 7:
                case 8:
                    if (teams[0].score > teams[1].score) {
                        choice = 3;
                    } else {
                        choice = 0;
                    }
                    break;
                case 9:
                    if (teams[0].score > teams[1].score) {
                        choice = 4;
                    } else {
                        choice = 0;
                    }
                    break;
                default:
                    if (teams[0].score > teams[1].score) {
                        choice = 1;
                    } else {
                        choice = 0;
                    }
            }
        } else if (GameState.down != 2 && (menu[11] != 4 || GameState.down != 3 || teams[0].score >= teams[1].score)) {
            if (GameState.down == 3) {
                // Choice 7 is used only when GameState.lineOfScrimmage is at least 180.
                if (GameState.lineOfScrimmage >= -180 && GameState.lineOfScrimmage >= 180) {
                    choice = 7;
                } else {
                    choice = 6;
                }
            }
        } else {
            switch (yardsSlot) {
                case 1:
                    if (teams[0].score > teams[1].score) {
                        choice = 1;
                    } else {
                        choice = 0;
                    }
                    break;
                case 2:
                case 3:
                    if (teams[0].score > teams[1].score) {
                        choice = 1;
                    } else {
                        choice = 3;
                    }
                    break;
                case 4:
                case 5:
                case 6:
                    if (teams[0].score > teams[1].score) {
                        choice = 2;
                    } else {
                        choice = 1;
                    }
                    break;
                case 7:
                    if (teams[0].score > teams[1].score) {
                        choice = 4;
                    } else {
                        choice = 0;
                    }
                    break;
                case 8:
                case 9:
                    if (teams[0].score > teams[1].score) {
                        choice = 4;
                    } else {
                        choice = 5;
                    }
                    break;
                default:
                    choice = 5;
            }
        }

        // If choice is still -1, no case runs and setPlay gets play 0.
        switch (choice) {
            case 0:
                teams[0].playType = 1;
                menu[3] = 3;
                menu[1] = 2;
                if (teams[0].side == 1) {
                    menu[6] = 13;
                    // menu[6] holds the number of variants and menu[4] the chosen
                    // variant, 0..count-1. For side 1, choice 0 gives plays 33..45. Across cases
                    // 0..7, side 1 plays cover 0..47 with no gaps.
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 33 + menu[4];
                } else {
                    menu[6] = 5;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 64 + menu[4];
                }
                break;
            case 1:
                teams[0].playType = 1;
                menu[3] = 3;
                menu[1] = 1;
                if (teams[0].side == 1) {
                    menu[6] = 11;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 22 + menu[4];
                } else {
                    menu[6] = 3;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 61 + menu[4];
                }
                break;
            case 2:
                teams[0].playType = 1;
                menu[3] = 3;
                menu[1] = 0;
                if (teams[0].side == 1) {
                    menu[6] = 3;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 19 + menu[4];
                } else {
                    menu[6] = 2;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 59 + menu[4];
                }
                break;
            case 3:
                teams[0].playType = 0;
                menu[3] = 3;
                menu[1] = 2;
                if (teams[0].side == 1) {
                    menu[6] = 6;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 13 + menu[4];
                } else {
                    menu[6] = 3;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 56 + menu[4];
                }
                break;
            case 4:
                teams[0].playType = 0;
                menu[3] = 3;
                menu[1] = 1;
                if (teams[0].side == 1) {
                    menu[6] = 9;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 4 + menu[4];
                } else {
                    menu[6] = 3;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 53 + menu[4];
                }
                break;
            case 5:
                teams[0].playType = 0;
                menu[3] = 3;
                menu[1] = 0;
                if (teams[0].side == 1) {
                    menu[6] = 4;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = menu[4];
                } else {
                    menu[6] = 4;
                    menu[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (menu[6] - 0) + 0);
                    play = 49 + menu[4];
                }
                break;
            case 6:
                teams[0].playType = 3;
                if (teams[0].side == 1) {
                    play = 47;
                } else {
                    play = 66;
                }
                break;
            case 7:
                teams[0].playType = 2;
                if (teams[0].side == 1) {
                    play = 46;
                } else {
                    play = 69;
                }
        }

        // The second argument is always 0 here.
        teams[0].setPlay(play, 0);
    }

    static final void tickTimer() {
        // Clocks only run for the active player. They also stop while either team has a conversion pending, or
        // when the player's play type is above 3.
        if (matchKind != fullMatch) {
            return;
        }
        if (teams[0].playType > 3) {
            return;
        }
        // For side 0, stateArgs[5] freezes once it reaches 11000 ms or less.
        if (teams[0].side == 0 && stateArgs[5] <= 11000) {
            return;
        }
        if (!teams[0].conversionPending && !teams[1].conversionPending) {
            stateArgs[5] = (int) ((long) stateArgs[5] - frameDelta);
            if (stateArgs[5] <= 0) {
                // Clamped at 0. Event 501 fires only when the player's side is 1, and it fires on
                // every tick while the value stays at 0.
                stateArgs[5] = 0;
                if (teams[0].side == 1) {
                    teams[0].sendEvent(501, 0, 0, null);
                }
            }
        }

    }

    static final boolean checkRoundEnd() {
        if (matchKind != fullMatch) {
            return false;
        } else if (menu[13] == 1 && stateArgs[4] > 0) {
            return false;
        } else if (teams[0].side == 0 && stateArgs[5] <= 11000 && stateArgs[0] != 33) {
            return false;
        } else if (teams[0].conversionPending || teams[1].conversionPending) {
            return false;
        } else {
            stateArgs[4] = (int) ((long) stateArgs[4] - frameDelta);
            if (stateArgs[4] <= 0) {
                // Clearing menu[15] lets the 120000 ms warning fire again in a later period.
                menu[15] = 0;
                stateArgs[4] = 0;
                if (stateArgs[0] == 33) {
                    return false;
                } else {
                    menu[13] = 1;
                    ++menu[11];
                    // menu[11] counts periods. Reaching 5 ends the game, and the value is
                    // held at 4 so it stays in period range.
                    if (menu[11] >= 5) {
                        menu[11] = 4;
                        setState(41);
                        if (gameMode == 3) {
                            if (userIsHome) {
                                // Each selectedGame owns 10 bytes: the two scores, then pass yards,
                                // pass yards, rush yards, rush yards as big-endian 16-bit values.
                                // userIsHome decides which team is written first. Only the low 16
                                // bits of the yards are kept.
                                gameResults[selectedGame * 10] = teams[0].score;
                                gameResults[selectedGame * 10 + 1] = teams[1].score;
                                gameResults[selectedGame * 10 + 2] = (byte) (teams[0].passYards >>> 8);
                                gameResults[selectedGame * 10 + 2 + 1] = (byte) (teams[0].passYards & 255);
                                gameResults[selectedGame * 10 + 4] = (byte) (teams[1].passYards >>> 8);
                                gameResults[selectedGame * 10 + 4 + 1] = (byte) (teams[1].passYards & 255);
                                gameResults[selectedGame * 10 + 6] = (byte) (teams[0].rushYards >>> 8);
                                gameResults[selectedGame * 10 + 6 + 1] = (byte) (teams[0].rushYards & 255);
                                gameResults[selectedGame * 10 + 8] = (byte) (teams[1].rushYards >>> 8);
                                gameResults[selectedGame * 10 + 8 + 1] = (byte) (teams[1].rushYards & 255);
                            } else {
                                gameResults[selectedGame * 10] = teams[1].score;
                                gameResults[selectedGame * 10 + 1] = teams[0].score;
                                gameResults[selectedGame * 10 + 2] = (byte) (teams[1].passYards >>> 8);
                                gameResults[selectedGame * 10 + 2 + 1] = (byte) (teams[1].passYards & 255);
                                gameResults[selectedGame * 10 + 4] = (byte) (teams[0].passYards >>> 8);
                                gameResults[selectedGame * 10 + 4 + 1] = (byte) (teams[0].passYards & 255);
                                gameResults[selectedGame * 10 + 6] = (byte) (teams[1].rushYards >>> 8);
                                gameResults[selectedGame * 10 + 6 + 1] = (byte) (teams[1].rushYards & 255);
                                gameResults[selectedGame * 10 + 8] = (byte) (teams[0].rushYards >>> 8);
                                gameResults[selectedGame * 10 + 8 + 1] = (byte) (teams[0].rushYards & 255);
                            }

                            // add this game's 33 x 13 table onto the stored big-endian shorts;
                            // value 12, the player's id, is stored, not added
                            for (int i = 0; i < 429; i++) {
                                short stored = (short) ((playerDatabase[i << 1] & 255) << 8 | playerDatabase[(i << 1) + 1] & 255);
                                short sum = (short) (teams[0].stats[i / 13][i % 13] + (i % 13 == 12 ? 0 : stored));
                                playerDatabase[i << 1] = (byte) (sum >>> 8);
                                playerDatabase[(i << 1) + 1] = (byte) (sum & 255);
                            }
                        } else if (gameMode == 4) {
                            if (userIsHome) {
                                // Each selectedPlayoff owns 4 bytes. Only bytes 2 and 3 are written here,
                                // in the order set by userIsHome.
                                playoffGames[selectedPlayoff * 4 + 2] = teams[0].score;
                                playoffGames[selectedPlayoff * 4 + 3] = teams[1].score;
                            } else {
                                playoffGames[selectedPlayoff * 4 + 3] = teams[0].score;
                                playoffGames[selectedPlayoff * 4 + 2] = teams[1].score;
                            }
                        }

                        // recordTable has 6 overall bytes at 0..5, then 6 bytes per team starting
                        // at (teamIndex + 1) * 6. For example, firstTeam 190 gives team 2 and
                        // bytes 18..23.
                        int teamIndex = firstTeam - 188;
                        byte margin;
                        if (teams[0].score > teams[1].score) {
                            // Byte 0 counts wins, 1 losses, 2 ties, 3 the largest winning margin,
                            // 4 the largest losing margin and 5 the current win streak. The
                            // counters are signed bytes and wrap past 127.
                            recordTable[0]++;
                            recordTable[(teamIndex + 1) * 6 + 0]++;
                            recordTable[5]++;
                            recordTable[(teamIndex + 1) * 6 + 5]++;
                            if ((margin = (byte) (teams[0].score - teams[1].score)) > recordTable[3]) {
                                recordTable[3] = margin;
                            }

                            if (margin > recordTable[(teamIndex + 1) * 6 + 3]) {
                                recordTable[(teamIndex + 1) * 6 + 3] = margin;
                            }
                        } else if (teams[0].score < teams[1].score) {
                            ++recordTable[1];
                            ++recordTable[(teamIndex + 1) * 6 + 1];
                            // A loss resets the streak. A tie leaves it unchanged.
                            recordTable[5] = 0;
                            recordTable[(teamIndex + 1) * 6 + 5] = 0;
                            if ((margin = (byte) (teams[1].score - teams[0].score)) > recordTable[4]) {
                                recordTable[4] = margin;
                            }

                            if (margin > recordTable[(teamIndex + 1) * 6 + 4]) {
                                recordTable[(teamIndex + 1) * 6 + 4] = margin;
                            }
                        } else {
                            ++recordTable[2];
                            ++recordTable[(teamIndex + 1) * 6 + 2];
                        }

                        // Runs only after every table above has been updated.
                        syncRecordStore(true);
                        System.out.println("DONE WITH SAVE AND GENERATION OF STATS!!");
                        return true;
                    } else {
                        // Entering period 3 assigns each team its side from menu[9] and sets
                        // both play types to 5.
                        if (menu[11] == 3) {
                            if (menu[9] == 0) {
                                teams[0].side = 0;
                                teams[0].playType = 5;
                                teams[1].side = 1;
                                teams[1].playType = 5;
                            } else {
                                teams[0].side = 1;
                                teams[0].playType = 5;
                                teams[1].side = 0;
                                teams[1].playType = 5;
                            }

                            setMessageIfEmpty(texts[35], "");
                        } else {
                            setMessageIfEmpty(texts[34], "");
                        }

                        setState(29);
                        // The new period clock in ms. For example, quarter 0 gives 60000 * 3 =
                        // 180000, which is 3 minutes.
                        stateArgs[4] = 60000 * (gameLength + 3);
                        return true;
                    }
                }
            } else if (stateArgs[4] <= 120000 && menu[11] % 2 == 0 && menu[15] == 0 && stateArgs[0] != 33) {
                setMessageIfEmpty(texts[36], "");
                setState(29);
                stateArgs[4] = 120000;
                menu[13] = 1;
                menu[15] = 1;
                return true;
            } else {
                return false;
            }
        }
    }

    static final void callTimeOut(int side) {
        // menu[17] blocks the player and menu[16] blocks the opponent after a timeout
        // has been called. The flags are only set here.
        if (side == 0 && menu[17] == 1 || side == 1 && menu[16] == 1) {
            return;
        }

        // With no timeouts left, the call does nothing.
        if (teams[side].timeouts > 0) {
            --teams[side].timeouts;
            menu[13] = 1;
            if (side == 1) {
                menu[16] = 1;
                setMessageIfEmpty("TIME OUT CALLED", "by opponent");
            } else {
                menu[17] = 1;
                setMessageIfEmpty("TIME OUT CALLED", "");
            }

            setState(29);
        }
    }

    public static final void simulateGamesBefore(int target) {
        // Generates results from the first unplayed game up to target - 1. If target is at or below that
        // game, nothing is generated.
        int first = firstUnplayedGame();
        if (target != first) {
            for (int game = first; game < target; ++game) {
                simulateGame(game);
            }
        }
    }


  /**
   * Generates the two score values and four random 16-bit detail values for a slot,
   * stored as ten bytes in the result details table.
   */
  public static final void simulateGame(int index) {
    // scheduleTeams has four bytes per slot, with the home and away team indices first. teamRatings has
    // four bytes per team, and only the first is read.
    byte home = scheduleTeams[index << 2];
    byte away = scheduleTeams[(index << 2) + 1];
    // Subtraction binds tighter than the shift, so twice the difference of the two teamRatings
    // bytes is added to a roll of 0 to 19. The byte cast keeps only the low eight bits.
    byte homeRoll = (byte)((random.nextInt() & 0x7fffffff) % 20 + 0 + (teamRatings[home << 2] - teamRatings[away << 2] << 1));
    // Here the shift applies to the whole sum, doubling the roll of 0 to 9 along with the
    // difference.
    byte awayRoll = (byte)((random.nextInt() & 0x7fffffff) % 10 + 0 + (teamRatings[home << 2] - teamRatings[away << 2]) << 1);
    int homeScore;
    int awayScore;
    if (homeRoll > awayRoll) {
      // The value is redrawn until it is a multiple of 3, 7 or 10. 0 always qualifies, so results
      // run 0, 3, 6, 7, 9, 10, 12 and so on.
      for (homeScore = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0)) {}
      for (awayScore = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0)) {}
      // The side with the higher roll ends at least 3 ahead. Example: 9 against 12 becomes 15
      // against 12.
      if (awayScore >= homeScore) {
        homeScore = awayScore + 3;
      }
    } else {
      for (homeScore = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0)) {}
      for (awayScore = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0)) {}
      if (homeScore >= awayScore) {
        awayScore = homeScore + 3;
      }
    }
    // 6 becomes 0, so each score is 0, 3 or at least 7.
    if (homeScore <= 6 && homeScore != 3) {
      homeScore = 0;
    }
    if (awayScore <= 6 && awayScore != 3) {
      awayScore = 0;
    }
    // A 0-0 result is not kept; the home score becomes 3.
    if (homeScore == 0 && awayScore == 0) {
      homeScore = 3;
    }
    // Each slot takes 10 bytes: the two scores, then four two-byte fields written high byte first.
    gameResults[index * 10] = (byte)homeScore;
    gameResults[index * 10 + 1] = (byte)awayScore;
    gameResults[index * 10 + 2] = (byte)((random.nextInt() & 0x7fffffff) % 200 + 100 >>> 8);
    gameResults[index * 10 + 2 + 1] = (byte)((random.nextInt() & 0x7fffffff) % 200 + 100 & 0xff);
    gameResults[index * 10 + 4] = (byte)((random.nextInt() & 0x7fffffff) % 150 + 100 >>> 8);
    gameResults[index * 10 + 4 + 1] = (byte)((random.nextInt() & 0x7fffffff) % 150 + 100 & 0xff);
    gameResults[index * 10 + 6] = (byte)((random.nextInt() & 0x7fffffff) % 120 + 80 >>> 8);
    gameResults[index * 10 + 6 + 1] = (byte)((random.nextInt() & 0x7fffffff) % 120 + 80 & 0xff);
    gameResults[index * 10 + 8] = (byte)((random.nextInt() & 0x7fffffff) % 100 + 80 >>> 8);
    gameResults[index * 10 + 8 + 1] = (byte)((random.nextInt() & 0x7fffffff) % 100 + 80 & 0xff);
  }

  /**
   * Computes the scores for every slot from the first unplayed one up to the given slot index.
   */
  public static final void simulatePlayoffsBefore(int target) {
    // Slots from firstUnplayedPlayoff() up to but not including target are filled. A target at or below
    // that slot changes nothing.
    int start = firstUnplayedPlayoff();
    if (target == start) {
      return;
    }
    for (int i = start; i < target; i++) {
      simulatePlayoffGame(i);
    }
  }

  /**
   * Generates the two score values for a slot and stores them in playoffGames.
   */
  public static final void simulatePlayoffGame(int index) {
    int homeScore;
    int awayScore;
    byte homeRoll = (byte)((random.nextInt() & 0x7fffffff) % 20 + 0 + (teamRatings[playoffGames[index << 2] * 4] - teamRatings[playoffGames[(index << 2) + 1] * 4] << 1));
    byte awayRoll = (byte)((random.nextInt() & 0x7fffffff) % 10 + 0 + (teamRatings[playoffGames[index << 2] * 4] - teamRatings[playoffGames[(index << 2) + 1] * 4]) << 1);
    if (homeRoll > awayRoll) {
      homeScore = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0);
      while (true) {
        if (homeScore % 3 == 0) {
          break;
        }
        if (homeScore % 7 == 0) {
          break;
        }
        if (homeScore % 10 == 0) {
          break;
        }
        homeScore = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0);
      }
      awayScore = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0);
      while (true) {
        if (awayScore % 3 == 0) {
          break;
        }
        if (awayScore % 7 == 0) {
          break;
        }
        if (awayScore % 10 == 0) {
          break;
        }
        awayScore = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0);
      }
      if (awayScore >= homeScore) {
        homeScore = awayScore + 3;
      }
    } else {
      homeScore = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0);
      while (true) {
        if (homeScore % 3 == 0) {
          break;
        }
        if (homeScore % 7 == 0) {
          break;
        }
        if (homeScore % 10 == 0) {
          break;
        }
        homeScore = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0);
      }
      awayScore = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0);
      while (true) {
        if (awayScore % 3 == 0) {
          break;
        }
        if (awayScore % 7 == 0) {
          break;
        }
        if (awayScore % 10 == 0) {
          break;
        }
        awayScore = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0);
      }
      if (homeScore >= awayScore) {
        awayScore = homeScore + 3;
      }
    }
    if (homeScore <= 6 && homeScore != 3) {
      homeScore = 0;
    }
    if (awayScore <= 6 && awayScore != 3) {
      awayScore = 0;
    }
    // A draw, 0-0 included, goes to the side with the higher teamRatings byte by 3. When those
    // bytes are equal, the away side gets the 3.
    if (homeScore == awayScore) {
      if (teamRatings[playoffGames[index << 2] * 4] > teamRatings[playoffGames[(index << 2) + 1] * 4]) {
        homeScore += 3;
      } else {
        awayScore += 3;
      }
    }
    // playoffGames uses scheduleTeams's four-byte stride; bytes 2 and 3 take the scores.
    playoffGames[(index << 2) + 2] = (byte)homeScore;
    playoffGames[(index << 2) + 3] = (byte)awayScore;
  }

  public static final void recordRound() {
    GameState scorer;
    GameState conceder;
    // The team whose side is 1 is credited as scorer and the other as conceder.
    if (teams[0].side == 1) {
      scorer = teams[0];
      conceder = teams[1];
    } else {
      scorer = teams[1];
      conceder = teams[0];
    }
    if (scorer.playType == 3 || scorer.playType == 4) {
      final Car[] kickers;
      if ((kickers = scorer.getPlayersByRole(16)).length != 0) {
        if (teams[0].playType == 4) {
          kickers[0].owner.stats[scorer.slotOf(kickers[0].attrs[1])][0]++;
          if (kickScored == 1) {
            kickers[0].owner.stats[scorer.slotOf(kickers[0].attrs[1])][1]++;
            // Clearing kickScored gives this extra credit only once until the counter is set
            // again.
            kickScored = 0;
          }
        } else {
          if (kickScored == 2) {
            kickers[0].owner.stats[scorer.slotOf(kickers[0].attrs[1])][3]++;
            kickScored = 0;
          }
        }
      }
    } else {
      final Car[] passers;
      passers = scorer.getPlayersByRole(0);
      Car carrier = scorer.getBallCarrier();
      int gain = 0;
      if (scorer.playType == 0) {
        gain = passGain;
      } else if (scorer.playType == 1) {
        gain = rushGain;
      }
      if (scorer.playType == 0 && passers.length != 0) {
        if (carrier == passers[0] && gain < 0) {
          conceder.stats[conceder.slotOf(tacklerNumber)][3]++;
          scorer.sacks++;
        } else {
          if (passers.length != 0) {
            passers[0].owner.stats[scorer.slotOf(passers[0].attrs[1])][7]++;
            scorer.passesAttempted++;
            if (carrier != null && passers[0].owner.index == carrier.owner.index && passers[0] != carrier) {
              passers[0].owner.stats[scorer.slotOf(passers[0].attrs[1])][8]++;
              scorer.passesCompleted++;
              passers[0].owner.stats[scorer.slotOf(passers[0].attrs[1])][9] += passGain;
            }
            // A carrier beyond 1800 on team 1, or below -1800 on team 0, also counts toward
            // touchdowns.
            if (carrier != null && (carrier.anchorY > 1800 && carrier.owner.index == 1 || carrier.anchorY < -1800 && carrier.owner.index == 0)) {
              carrier.owner.stats[scorer.slotOf(carrier.attrs[1])][4]++;
              scorer.touchdowns++;
              if (carrier.attrs[0] != 0) {
                passers[0].owner.stats[scorer.slotOf(passers[0].attrs[1])][10]++;
              }
            }
          }
        }
      }
      if (carrier != null) {
        // -50 marks passGain or rushGain as holding no pending value. Resetting it after crediting
        // keeps a later call from counting the same value again.
        if (passGain != -50) {
          carrier.owner.stats[scorer.slotOf(carrier.attrs[1])][11]++;
          carrier.owner.stats[scorer.slotOf(carrier.attrs[1])][9] += passGain;
          scorer.passYards += passGain;
          passGain = -50;
        }
        if (rushGain != -50) {
          carrier.owner.stats[scorer.slotOf(carrier.attrs[1])][7]++;
          scorer.rushes++;
          carrier.owner.stats[scorer.slotOf(carrier.attrs[1])][6] += rushGain;
          scorer.rushYards += rushGain;
          if (carrier != null && (carrier.anchorY > 1800 && carrier.owner.index == 1 || carrier.anchorY < -1800 && carrier.owner.index == 0)) {
            scorer.touchdowns++;
            carrier.owner.stats[scorer.slotOf(carrier.attrs[1])][5]++;
          }
          rushGain = -50;
        }
        if (tacklerNumber > 0) {
          conceder.stats[conceder.slotOf(tacklerNumber)][2]++;
        }
        if (interceptorNumber > 0) {
          if (passers.length != 0) {
            passers[0].owner.stats[scorer.slotOf(passers[0].attrs[1])][0]++;
            scorer.turnovers++;
          }
          conceder.stats[conceder.slotOf(interceptorNumber)][0]++;
        }
      }
    }
    // These are cleared on every call, so their values count for one round only.
    tacklerNumber = 0;
    interceptorNumber = 0;
  }

  static final int getGameClock() {
    return stateArgs[4];
  }

  static final int getPlayClock() {
    return stateArgs[5];
  }

  static final int getQuarter() {
    return menu[11];
  }

  static final int getMatchState() {
    return stateArgs[0];
  }

  public static final void loadImages() {
    sprites[3] = null;
    if (gameMode >= 3) {
      byte[] records = readResource(102, false);
      int offset;
      if (userIsHome) {
        // Resource 102 holds one 15-byte record per board position, counted from 188. Positions
        // above 199 step back one record, so 199 and 200 share record 11.
        offset = 0 + (firstTeam - 188) * 15;
        if (firstTeam > 199) {
          offset -= 15;
        }
      } else {
        offset = 0 + (secondTeam - 188) * 15;
        if (secondTeam > 199) {
          offset -= 15;
        }
      }
      int threshold;
      byte kind;
      if (gameMode == 4) {
        offset += 12;
        threshold = (records[offset] & 0xFF) << 8 | records[offset + 1] & 0xFF;
        offset += 2;
        kind = records[offset];
      } else {
        // gameDate picks one of four 3-byte entries at offsets 0, 3, 6 or 9, and gameMode 4
        // uses offset 12. Each entry is a big-endian threshold followed by one signed byte.
        if (gameDate < 8) {
          offset += 0;
        } else if (gameDate < 17) {
          offset += 3;
        } else if (gameDate < 27) {
          offset += 6;
        } else {
          offset += 9;
        }
        threshold = (records[offset] & 0xFF) << 8 | records[offset + 1] & 0xFF;
        offset += 2;
        kind = records[offset];
      }
      // A roll from 0 to toFixed(1)-1 (65535) at or below the threshold sets stateArgs[22] to 1 or 2. The
      // entry byte is signed, so stored values of 128 and up also count as below 32.
      if ((random.nextInt() & 0x7fffffff) % MathUtil.toFixed(1) <= threshold) {
        if (kind < 32) {
          stateArgs[22] = 1;
        } else {
          stateArgs[22] = 2;
        }
      } else {
        stateArgs[22] = 0;
      }
    } else {
      stateArgs[22] = 0;
    }
    switch (stateArgs[22]) {
      case 0:
        sprites[3] = loadModel(103, 1, false);
        break;
      case 1:
        sprites[3] = loadModel(104, 1, false);
        break;
      case 2:
        sprites[3] = loadModel(103, 1, false);
        break;
      default:
        break;
    }
    byte[] mapBytes = readResource(106, false);
    // 74 columns by 124 rows at 2 bytes per cell is 18352 bytes. The resource's first two bytes
    // are skipped.
    mapData = new byte[18352];
    System.arraycopy(mapBytes, 2, mapData, 0, 18352);
    // The buffer is 13 by 17 cells of 20 px. drawVisibleTiles wraps cell positions by these sizes.
    mapImage = Image.createImage(260, 340);
    activeGraphics = mapImage.getGraphics();
    Image body = sprites[3].getImage(0, 112);
    Image ballImg = sprites[3].getImage(0, 113);
    // This array is sized from the body frame and reused for the ball frame, so the ball frame
    // must not have more pixels than the body.
    int[] argb = new int[body.getWidth() * body.getHeight()];
    byte[] itemPalette;
    if (firstUniform != 1 && secondTeam == 1) {
      itemPalette = readResource(secondTeam - 188 + 107, false);
    } else {
      itemPalette = readResource(firstTeam - 188 + 107, false);
    }
    ballImg.getRGB(argb, 0, ballImg.getWidth(), 0, 0, ballImg.getWidth(), ballImg.getHeight());
    // The palette holds six big-endian shorts, three for each recolor call.
    short r0 = (short)((itemPalette[0] & 0xff) << 8 | itemPalette[1] & 0xff);
    short r1 = (short)((itemPalette[2] & 0xff) << 8 | itemPalette[3] & 0xff);
    short r2 = (short)((itemPalette[4] & 0xff) << 8 | itemPalette[5] & 0xff);
    ImageFilter.recolor(argb, ballImg.getWidth(), 0, 0, ballImg.getWidth(), ballImg.getHeight(), r0, r1, r2);
    body.getRGB(argb, 0, body.getWidth(), 0, 0, body.getWidth(), body.getHeight());
    short r3 = (short)((itemPalette[6] & 0xff) << 8 | itemPalette[7] & 0xff);
    short r4 = (short)((itemPalette[8] & 0xff) << 8 | itemPalette[9] & 0xff);
    short r5 = (short)((itemPalette[10] & 0xff) << 8 | itemPalette[11] & 0xff);
    ImageFilter.recolor(argb, body.getWidth(), 0, 0, body.getWidth(), body.getHeight(), r3, r4, r5);
    Image tinted = Image.createRGBImage(argb, body.getWidth(), body.getHeight(), false);
    sprites[3].setImage(tinted, 0, 113);
    sprites[3].setImage(tinted, 0, 112);
  }

  public static final void releaseBuffers() {
    // After this, drawVisibleTiles and paintBackground need loadImages to run again.
    mapImage = null;
    mapData = null;
  }

  public static final void paintBackground(Graphics g) {
    // For non-negative camera values these offsets are zero or negative, so copies shifted right
    // and down fill the gap. Example: cameraX 300 gives startX -40 and a second copy at 220.
    int startX = -cameraX % 260;
    int startY = -cameraY % 340;
    int offX = 260;
    int offY = 340;
    g.drawImage(mapImage, startX, startY, 0);
    if (startX < 0) {
      g.drawImage(mapImage, startX + offX, startY, 0);
      if (startY < 0) {
        g.drawImage(mapImage, startX, startY + offY, 0);
        g.drawImage(mapImage, startX + offX, startY + offY, 0);
      }
    } else if (startY < 0) {
      g.drawImage(mapImage, startX, startY + offY, 0);
    }
  }

  public static final void drawVisibleTiles() {
    // Cells are 20 px in a 74 by 124 grid, so adding 37*20 and 62*20 puts camera screen position 0
    // at the map centre. Subtracting 120 and 160, half of a 240 by 320 view, makes cameraX and
    // cameraY the view's top-left corner.
    cameraX = camera.screenX + 37 * 20 - 120;
    cameraY = camera.screenY + 62 * 20 - 160;
    int left = cameraX / 20;
    int top = cameraY / 20;
    int right = (cameraX + 240) / 20 + 1;
    int bottom = (cameraY + 320) / 20 + 1;
    int cell;
    int x;
    int y;
    // lastLeft and lastBottom hold the previous left column and bottom row. A jump of 13 columns or
    // 17 rows, the buffer's size in cells, leaves nothing reusable. The reset makes the right and
    // bottom passes start at column and row 0, which covers the whole view.
    if ((left - lastLeft > 0 ? left - lastLeft : -(left - lastLeft)) >= 13 || (top - lastTop > 0 ? top - lastTop : -(top - lastTop)) >= 17) {
      lastLeft = 13;
      lastRight = 0;
      lastTop = 17;
      lastBottom = 0;
    }
    // Only cells that entered the view since the last call are drawn. Each lands at its position
    // modulo the 260 by 340 buffer, over the cell that scrolled out.
    if (left < lastLeft) {
      x = left;
      while (x < lastLeft) {
        for (y = top; y < bottom; y++) {
          if (x >= 0 && x < 74 && y >= 0 && y < 124) {
            cell = x + y * 74 << 1;
            // Glyph byte 0xFF marks an empty cell. Each cell's second byte is drawModule's flip flags.
            if ((mapData[cell] & 0xFF) != 0xFF) {
              sprites[3].drawModule(activeGraphics, mapData[cell] & 0xFF, x * 20 % 260, y * 20 % 340, mapData[cell + 1] & 0xFF);
            }
          }
        }
        x++;
      }
    }
    if (right > lastRight) {
      x = lastRight;
      while (x < right) {
        for (y = top; y < bottom; y++) {
          if (x >= 0 && x < 74 && y >= 0 && y < 124) {
            cell = x + y * 74 << 1;
            if ((mapData[cell] & 0xFF) != 0xFF) {
              sprites[3].drawModule(activeGraphics, mapData[cell] & 0xFF, x * 20 % 260, y * 20 % 340, mapData[cell + 1] & 0xFF);
            }
          }
        }
        x++;
      }
    }
    if (top < lastTop) {
      for (y = top; y < lastTop; y++) {
        x = left;
        while (x < right) {
          if (x >= 0 && x < 74 && y >= 0 && y < 124) {
            cell = x + y * 74 << 1;
            if ((mapData[cell] & 0xFF) != 0xFF) {
              sprites[3].drawModule(activeGraphics, mapData[cell] & 0xFF, x * 20 % 260, y * 20 % 340, mapData[cell + 1] & 0xFF);
            }
          }
          x++;
        }
      }
    }
    if (bottom > lastBottom) {
      for (y = lastBottom; y < bottom; y++) {
        x = left;
        while (x < right) {
          if (x >= 0 && x < 74 && y >= 0 && y < 124) {
            cell = x + y * 74 << 1;
            if ((mapData[cell] & 0xFF) != 0xFF) {
              sprites[3].drawModule(activeGraphics, mapData[cell] & 0xFF, x * 20 % 260, y * 20 % 340, mapData[cell + 1] & 0xFF);
            }
          }
          x++;
        }
      }
    }
    // These are stored only after all four passes, because each pass compares against the previous
    // call's edges.
    lastLeft = left;
    lastRight = right;
    lastTop = top;
    lastBottom = bottom;
  }

  /**
   * length is the number of bytes decoded from the start of the resource.
   */
  public static final Image createImage(int id, boolean closeStream, int length) {
    byte[] data = readResource(id, closeStream);
    Image img = Image.createImage(data, 0, length);
    data = null;
    return img;
  }

  public static final void resetState() {
    menu[1] = 0;
    menu[2] = 0;
    menu[3] = 0;
    menu[4] = 0;
    menu[5] = 0;
    menu[6] = 0;
  }

  public static final boolean moveSelection(int windowRows, int windowColumns) {
    // Each mask tests two key bits, and only the first matching direction is handled per call. A
    // true result with needsRepaint set means the selection moved.
    if ((keys & 0x4004) > 0) {
      // menu[1] is the selection, [2] the first visible row and [3] the row count, with windowRows
      // rows visible. Moving past the top wraps the window to count minus windowRows.
      if (menu[1] > menu[2]) {
        menu[1]--;
      } else if (menu[2] > 0) {
        menu[2]--;
        menu[1] = menu[2];
      } else {
        if (menu[3] > 0) {
          menu[1] = (byte)(menu[3] - 1);
        } else {
          menu[1] = (byte)(menu[3] - windowRows);
        }
        menu[2] = (byte)(menu[3] - windowRows);
      }
      needsRepaint = true;
      return true;
    }
    if ((keys & 0x20100) > 0) {
      // Moving past the last row wraps both selection and window to 0.
      if (menu[1] < menu[2] + windowRows - 1) {
        menu[1]++;
      } else if (menu[2] < menu[3] - windowRows) {
        menu[2]++;
        menu[1]++;
      } else {
        menu[1] = 0;
        menu[2] = 0;
      }
      needsRepaint = true;
      return true;
    }
    if ((keys & 0x8010) > 0) {
      // The second axis uses the same scheme on menu[4], [5] and [6] with windowColumns.
      if (menu[4] > menu[5]) {
        menu[4]--;
      } else if (menu[5] > 0) {
        menu[5]--;
        menu[4] = menu[5];
      } else {
        menu[4] = (byte)(menu[6] - 1);
        menu[5] = (byte)(menu[6] - windowColumns);
      }
      needsRepaint = true;
      return true;
    }
    if ((keys & 0x10040) > 0) {
      if (menu[4] < menu[5] + windowColumns - 1) {
        menu[4]++;
      } else if (menu[5] < menu[6] - windowColumns) {
        menu[5]++;
        menu[4]++;
      } else {
        menu[4] = 0;
        menu[5] = 0;
      }
      needsRepaint = true;
      return true;
    }
    return false;
  }


    // Splits the 11-byte records of a blob into three tables by the record kind in byte 1.
    public static final void splitRecords(int index) {
		int offenseCount = 0;
		int defenseCount = 0;
		int specialCount = 0;
		// The grids are rebuilt on every call, so rows not filled stay all zero. A blob with more
		// than 16, 14 or 3 records of one kind overflows its grid.
		offenseRoster = new int[16][10];
		defenseRoster = new int[14][9];
		specialRoster = new int[3][8];

		// The blob length must be a multiple of 11; a trailing partial record would read past the
		// end of the array. A record whose kind is above 18 is skipped and fills no row.
		for(int i = 0; i < rosterData[index].length; i += 11) {
			byte kind = rosterData[index][i+1];
			short highByte;

			// Kind is a signed byte, so a negative kind also lands in offenseRoster. Kinds 8 to 14 go to
			// defenseRoster and 15 to 18 go to specialRoster.
			if (kind <= 7) {
				offenseRoster[offenseCount][0] = rosterData[index][i+0];
				offenseRoster[offenseCount][1] = rosterData[index][i+1];
				offenseRoster[offenseCount][2] = rosterData[index][i+2];
				highByte = (short) (rosterData[index][i+3] & 255);
				// Bytes 3 and 4 form one big-endian 16-bit value. The short cast makes values at
				// or above 0x8000 negative, for example bytes 0x81 and 0x02 give -32510.
				offenseRoster[offenseCount][3] = (short) (highByte << 8 | rosterData[index][i+3+1] & 255);
				offenseRoster[offenseCount][4] = rosterData[index][i+1+4];
				// From field 4 on, field k holds byte k + 1, so offenseRoster's field 9 is byte 10, the
				// last byte of the record.
				offenseRoster[offenseCount][5] = rosterData[index][i+1+5];
				offenseRoster[offenseCount][6] = rosterData[index][i+1+6];
				offenseRoster[offenseCount][7] = rosterData[index][i+1+7];
				offenseRoster[offenseCount][8] = rosterData[index][i+1+8];
				offenseRoster[offenseCount][9] = rosterData[index][i+1+9];
				++offenseCount;
			} else if (kind <= 14) {
				defenseRoster[defenseCount][0] = rosterData[index][i+0];
				defenseRoster[defenseCount][1] = rosterData[index][i+1];
				defenseRoster[defenseCount][2] = rosterData[index][i+2];
				highByte = (short) (rosterData[index][i+3] & 255);
				defenseRoster[defenseCount][3] = (short) (highByte << 8 | rosterData[index][i+3+1] & 255);
				defenseRoster[defenseCount][4] = rosterData[index][i+1+4];
				defenseRoster[defenseCount][5] = rosterData[index][i+1+5];
				defenseRoster[defenseCount][6] = rosterData[index][i+1+6];
				defenseRoster[defenseCount][7] = rosterData[index][i+1+7];
				defenseRoster[defenseCount][8] = rosterData[index][i+1+8];
				++defenseCount;
			} else if (kind <= 18) {
				specialRoster[specialCount][0] = rosterData[index][i+0];
				specialRoster[specialCount][1] = rosterData[index][i+1];
				specialRoster[specialCount][2] = rosterData[index][i+2];
				highByte = (short) (rosterData[index][i+3] & 255);
				specialRoster[specialCount][3] = (short) (highByte << 8 | rosterData[index][i+3+1] & 255);
				specialRoster[specialCount][4] = rosterData[index][i+1+4];
				specialRoster[specialCount][5] = rosterData[index][i+1+5];
				specialRoster[specialCount][6] = rosterData[index][i+1+6];
				specialRoster[specialCount][7] = rosterData[index][i+1+7];
				++specialCount;
			}
		}

	}

    public static final void buildTeamTable() {
		menuItems = null;
		columnWidths = null;
		columnStyles = null;
		columnCount = 3;
		// Headers take the first columnCount slots. The body is stored column by column, so row i
		// of column j is at columnCount + 4 * j + i. Row 2 of column 1 is 3 + 4 + 2 = 9.
		menuItems = new String[4 * columnCount + columnCount];
		columnWidths = new short[columnCount];
		columnStyles = new byte[columnCount];
		menuItems[0] = texts[398];
		menuItems[1] = texts[447];
		menuItems[2] = texts[441];
		String[] teamNames = rankTeams();
		loadDivision(menu[4]);

		// divisionTeams must hold at least four entries here; each is a team index offset from text
		// 209.
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < columnCount; ++j) {
				switch (j) {
					case 0:
						if (teamNames[divisionTeams[i]] != null) {
							menuItems[i + 4 * j + columnCount] = teamNames[divisionTeams[i]] + texts[divisionTeams[i] + 209];
						} else {
							menuItems[i + 4 * j + columnCount] = texts[divisionTeams[i] + 209];
						}
						break;
					case 1:
						menuItems[i + 4 * j + columnCount] = getRecordString(divisionTeams[i]);
						break;
					case 2:
						menuItems[i + 4 * j + columnCount] = "" + sumScoreFor(divisionTeams[i]);
				}
			}
		}

		menuWidth = 0;
		for (int x = 0; x < columnCount; ++x) {
			int w = 0;
			int headerW;
			if ((headerW = largeFont.stringWidth(menuItems[x])) > 0) {
				w = headerW;
			}

			for (int i = 0; i < 4; ++i) {
				int itemW;
				// This is always true for i < 4, so body rows are measured in smallFont while
				// headers use largeFont.
				if (i <= 3) {
					itemW = smallFont.stringWidth(menuItems[x * 4 + i + columnCount]);
				} else {
					itemW = largeFont.stringWidth(menuItems[x * 4 + i + columnCount]);
				}
				if (itemW > w) {
					w = itemW;
				}
			}
			columnWidths[x] = (short) w;
			menuWidth += w;
		}
		// Columns are separated by 15 pixels and the panel is centred on x = 120. Widths 80, 30
		// and 20 give 130 + 30 = 160, so menuX = 120 - 80 = 40.
		menuWidth += 15 * (columnCount - 1);
		columnStyles[0] = 6;
		columnStyles[1] = 6;
		columnStyles[2] = 3;
		menuX = 120 - (menuWidth >> 1);
		menuY = 180;
		// menu[1] indexes divisionTeams, so it must lie within its four entries.
		firstLogo = loadTitleImage(divisionTeams[menu[1]], true);
	}


    public static final void buildScheduleTable() {
        menuItems = null;
        columnWidths = null;
        columnStyles = null;
        columnCount = 4;
        menuItems = new String[16 * columnCount + columnCount];
        columnWidths = new short[columnCount];
        columnStyles = new byte[columnCount];
        menuItems[0] = texts[400];
        menuItems[1] = texts[402];
        menuItems[2] = texts[403];
        menuItems[3] = texts[404];
        // The offset 188 maps a team index into firstTeam. viewedTeam - 188 is compared
        // with teamSchedule team bytes and indexes teamLogos.
        firstTeam = selectedTeam + 188;
        // The week's default applies only while nothing is selected; a previous choice is kept.
        if (viewedTeam == -1) {
            viewedTeam = firstTeam;
        }

        filterSchedule(viewedTeam);

        for (int row = 0; row < 16; ++row) {
            for (int col = 0; col < columnCount; ++col) {
                switch (col) {
                    case 0:
                        // Cells use the same column-major layout as the team table, with 16 rows:
                        // columnCount + 16 * col + row.
                        menuItems[row + 16 * col + columnCount] = Integer.toString(row + 1);
                        break;
                    case 1:
                        // Each teamSchedule row is 4 bytes. Byte 0 and byte 1 are the two team
                        // indices, and byte 2 offsets into text 346.
                        menuItems[row + 16 * col + columnCount] = texts[346 + teamSchedule[row * 4 + 2]];
                        break;
                    case 2:
                        // When the selected team is byte 0, byte 1 is shown after "VS". Otherwise
                        // byte 0 is shown after "AT".
                        if (teamSchedule[row * 4] == viewedTeam - 188) {
                            menuItems[row + 16 * col + columnCount] = "VS " + texts[275 + teamSchedule[row * 4 + 1]];
                        } else {
                            menuItems[row + 16 * col + columnCount] = "AT " + texts[275 + teamSchedule[row * 4]];
                        }
                        break;
                    case 3:
                        // Game records are 10 bytes long, with byte 0 the away score and byte 1
                        // the home score. teamGames needs a game index for each of the 16
                        // rows.
                        byte away = gameResults[teamGames[row] * 10];
                        byte home = gameResults[teamGames[row] * 10 + 1];
                        // A negative away score marks an unplayed game, shown as "-".
                        if (away >= 0) {
                            menuItems[row + 16 * col + columnCount] = away + " - " + home;
                        } else {
                            menuItems[row + 16 * col + columnCount] = "-";
                        }
                }

            }
        }

        menuWidth = 0;

        int width;
        for (int x = 0; x < columnCount; ++x) {
            int w = 0;
            if ((width = largeFont.stringWidth(menuItems[x])) > 0) {
                w = width;
            }

            // y starts at columnCount, so x * 16 + y already includes the header offset and
            // matches the body layout.
            for (int y = columnCount; y < 16 + columnCount; ++y) {
                if ((width = largeFont.stringWidth(menuItems[x * 16 + y])) > w) {
                    w = width;
                }
            }

            columnWidths[x] = (short) w;
            menuWidth += w;
        }

        // Columns here are 5 pixels apart, and all cells are measured in largeFont.
        menuWidth += 5 * (columnCount - 1);
        columnStyles[0] = 3;
        columnStyles[1] = 6;
        columnStyles[2] = 6;
        columnStyles[3] = 6;
        menuX = 120 - (menuWidth >> 1);
        menuY = 180;
        firstLogo = teamLogos[viewedTeam - 188];
    }


    public static final void buildStatsTable() {
		// This runs before any label is built, since the labels read gameCounts and teamPassYards,
		// teamRushYards and teamPoints.
		computeTeamTotals();
		menuItems = null;
		columnWidths = null;
		columnStyles = null;
		columnCount = 4;
		// Unlike the other tables, this one is row-major, with cell (row, col) at row *
		// columnCount + col. Row 0 holds the headers. Only 33 rows, 132 slots, are used because
		// one team is skipped.
		menuItems = new String[34 * columnCount + columnCount];
		columnWidths = new short[columnCount];
		columnStyles = new byte[columnCount];
		menuItems[0] = "TEAM";
		menuItems[1] = "PASS|YDS";
		menuItems[2] = "RUSH|YDS";
		menuItems[3] = "PTS/|GAME";

		// Team 12 is skipped; later teams move up one row.
		for(int i = 1; i < 34; ++i) {
			if (i != 12) {
				int row;
				if (i > 12) {
					row = i - 1;
				} else {
					row = i;
				}

				for (int j = 0; j < columnCount; ++j) {
					switch (j) {
						case 0:
							menuItems[row * columnCount + j] = texts[i - 1 + 209];
							break;
						case 1:
							// Teams with no games show "-". This also keeps the points-per-game
							// division below from dividing by zero.
							if (gameCounts[i - 1] > 0) {
								menuItems[row * columnCount + j] = "" + teamPassYards[i - 1];
							} else {
								menuItems[row * columnCount + j] = "-";
							}
							break;
						case 2:
							if (gameCounts[i - 1] > 0) {
								menuItems[row * columnCount + j] = "" + teamRushYards[i - 1];
							} else {
								menuItems[row * columnCount + j] = "-";
							}
							break;
						case 3:
							if (gameCounts[i - 1] > 0) {
								// Integer division truncates, so 47 points over 3 games shows 15.
								menuItems[row * columnCount + j] = "" + teamPoints[i - 1] / gameCounts[i - 1];
							} else {
								menuItems[row * columnCount + j] = "-";
							}
					}
				}
			}
		}

		menuWidth = 0;
		for (int x = 0; x < columnCount; ++x) {
			int w = 0;

			int pos;
			// Row 0 is the header and rows 1 to 32 are the teams.
			for (int y = 0; y < 33; ++y) {
				int itemW;
				// Only the part before '|' counts for two-line headers.
				if ((pos = menuItems[y * columnCount + x].indexOf(124)) > 0) {
					itemW = smallFont.stringWidth(menuItems[y * columnCount + x].substring(0, pos));
				} else {
					itemW = smallFont.stringWidth(menuItems[y * columnCount + x]);
				}
				if (itemW > w) {
					w = itemW;
				}
			}
			columnWidths[x] = (short) w;
			menuWidth += w;
		}
		menuWidth += 4 * (columnCount - 1);
		columnStyles[0] = 6;
		columnStyles[1] = 3;
		columnStyles[2] = 3;
		columnStyles[3] = 3;
		menuX = 120 - (menuWidth >> 1);
		menuY = 170;
	}

    // Fills the per-position stat tables from the records of selectedTeam,
    // looking up each player's 13-value entry in playerDatabase by id.
    public static final void buildPlayerStats() {
        splitRecords(selectedTeam);
        int passingCount = 0;
        int rushingCount = 0;
        int receivingCount = 0;
        int defenderCount = 0;
        int kickCount = 0;
        // Entries are 9 values per passing row, 7 per rushing, receiving, defender and kick row. That gives
        // room for 2 passing, 2 rushing, 6 receiving, 14 defender and 1 kick entry.
        passingStats = new short[18];
        rushingStats = new short[14];
        receivingStats = new short[42];
        defenderStats = new short[98];
        kickStats = new short[7];
        int i;
        int j;

        for (int x = 0; x < offenseRoster.length; ++x) {
            // Kinds 7 and 4 become receiving rows, 0 becomes a passing row and 6 a rushing row; other
            // kinds are dropped. Unused offenseRoster rows have kind 0, so they reach the passing branch.
            if ((i = offenseRoster[x][1]) == 7 || i == 4) {
                receivingStats[receivingCount * 7 + 0] = (short) offenseRoster[x][0];
                receivingStats[receivingCount * 7 + 1] = (short) offenseRoster[x][2];
                receivingStats[receivingCount * 7 + 2] = (short) offenseRoster[x][3];
                receivingStats[receivingCount * 7 + 3] = 0;
                receivingStats[receivingCount * 7 + 4] = 0;
                receivingStats[receivingCount * 7 + 5] = 0;
                receivingStats[receivingCount * 7 + 6] = 0;
                i = 0;

                // playerDatabase holds 33 entries of 13 big-endian 16-bit values, and value 12 is
                // the id. Value k of the entry at value index i sits at bytes (i + k) * 2 and the
                // byte after it, because + binds tighter than <<. For i = 13 and k = 12 that is
                // bytes 50 and 51.
                while (i < 429) {
                    if ((short) ((playerDatabase[i + 12 << 1] & 255) << 8 | playerDatabase[(i + 12 << 1) + 1] & 255) != offenseRoster[x][0]) {
                        // If no id matches, the looked-up fields stay 0.
                        i += 13;
                    } else {
                        receivingStats[receivingCount * 7 + 3] = (short) ((playerDatabase[i + 11 << 1] & 255) << 8 | playerDatabase[(i + 11 << 1) + 1] & 255);
                        receivingStats[receivingCount * 7 + 4] = (short) ((playerDatabase[i + 9 << 1] & 255) << 8 | playerDatabase[(i + 9 << 1) + 1] & 255);
                        // The percentage is computed only when both values are positive, which
                        // avoids division by zero. The short operands are promoted to int, so 45 *
                        // 100 / 60 = 75 without overflow before the cast.
                        if (receivingStats[receivingCount * 7 + 3] > 0 && receivingStats[receivingCount * 7 + 4] > 0) {
                            receivingStats[receivingCount * 7 + 5] = (short) (receivingStats[receivingCount * 7 + 4] * 100 / receivingStats[receivingCount * 7 + 3]);
                        }

                        receivingStats[receivingCount * 7 + 6] = (short) ((playerDatabase[i + 4 << 1] & 255) << 8 | playerDatabase[(i + 4 << 1) + 1] & 255);
                        break;
                    }
                }

                ++receivingCount;
            } else {
                if (i == 0) {

                    passingStats[passingCount * 9 + 0] = (short) offenseRoster[x][0];
                    passingStats[passingCount * 9 + 1] = (short) offenseRoster[x][2];
                    passingStats[passingCount * 9 + 2] = (short) offenseRoster[x][3];
                    passingStats[passingCount * 9 + 3] = 0;
                    passingStats[passingCount * 9 + 4] = 0;
                    passingStats[passingCount * 9 + 5] = 0;
                    passingStats[passingCount * 9 + 6] = 0;
                    passingStats[passingCount * 9 + 7] = 0;
                    passingStats[passingCount * 9 + 8] = 0;

                    for (j = 0; j < 429; j += 13) {
                        if ((short) ((playerDatabase[j + 12 << 1] & 255) << 8 | playerDatabase[(j + 12 << 1) + 1] & 255) == offenseRoster[x][0]) {
                            passingStats[passingCount * 9 + 3] = (short) ((playerDatabase[j + 8 << 1] & 255) << 8 | playerDatabase[(j + 8 << 1) + 1] & 255);
                            passingStats[passingCount * 9 + 4] = (short) ((playerDatabase[j + 7 << 1] & 255) << 8 | playerDatabase[(j + 7 << 1) + 1] & 255);
                            if (passingStats[passingCount * 9 + 3] > 0 && passingStats[passingCount * 9 + 4] > 0) {
                                passingStats[passingCount * 9 + 5] = (short) (passingStats[passingCount * 9 + 3] * 100 / passingStats[passingCount * 9 + 4]);
                            }

                            passingStats[passingCount * 9 + 6] = (short) ((playerDatabase[j + 9 << 1] & 255) << 8 | playerDatabase[(j + 9 << 1) + 1] & 255);
                            passingStats[passingCount * 9 + 7] = (short) ((playerDatabase[j + 10 << 1] & 255) << 8 | playerDatabase[(j + 10 << 1) + 1] & 255);
                            passingStats[passingCount * 9 + 8] = 0;
                            break;
                        }
                    }

                    ++passingCount;

                } else {
                    if (i == 6) {

                        rushingStats[rushingCount * 7 + 0] = (short) offenseRoster[x][0];
                        rushingStats[rushingCount * 7 + 1] = (short) offenseRoster[x][2];
                        rushingStats[rushingCount * 7 + 2] = (short) offenseRoster[x][3];
                        rushingStats[rushingCount * 7 + 3] = 0;
                        rushingStats[rushingCount * 7 + 4] = 0;
                        rushingStats[rushingCount * 7 + 5] = 0;
                        rushingStats[rushingCount * 7 + 6] = 0;
                        j = 0;

                        while (j < 429) {
                            if ((short) ((playerDatabase[j + 12 << 1] & 255) << 8 | playerDatabase[(j + 12 << 1) + 1] & 255) != offenseRoster[x][0]) {
                                j += 13;
                            } else {
                                rushingStats[rushingCount * 7 + 3] = (short) ((playerDatabase[j + 7 << 1] & 255) << 8 | playerDatabase[(j + 7 << 1) + 1] & 255);
                                rushingStats[rushingCount * 7 + 4] = (short) ((playerDatabase[j + 6 << 1] & 255) << 8 | playerDatabase[(j + 6 << 1) + 1] & 255);
                                if (rushingStats[rushingCount * 7 + 4] > 0 && rushingStats[rushingCount * 7 + 3] > 0) {
                                    rushingStats[rushingCount * 7 + 5] = (short) (rushingStats[rushingCount * 7 + 4] * 100 / rushingStats[rushingCount * 7 + 3]);
                                }

                                rushingStats[rushingCount * 7 + 6] = (short) ((playerDatabase[j + 5 << 1] & 255) << 8 | playerDatabase[(j + 5 << 1) + 1] & 255);
                                break;
                            }
                        }

                        ++rushingCount;
                    }
                }
            }
        }

        int count;
        for (count = 0; count < defenseRoster.length; ++count) {
            // Unused defenseRoster rows have kind 0 and are skipped by this range check.
            if ((i = defenseRoster[count][1]) > 7 && i <= 14) {
                defenderStats[defenderCount * 7 + 0] = (short) defenseRoster[count][0];
                defenderStats[defenderCount * 7 + 1] = (short) defenseRoster[count][2];
                defenderStats[defenderCount * 7 + 2] = (short) defenseRoster[count][3];
                defenderStats[defenderCount * 7 + 3] = (short) defenseRoster[count][1];
                defenderStats[defenderCount * 7 + 4] = 0;
                defenderStats[defenderCount * 7 + 5] = 0;
                defenderStats[defenderCount * 7 + 6] = 0;

                for (j = 0; j < 429; j += 13) {
                    if ((short) ((playerDatabase[j + 12 << 1] & 255) << 8 | playerDatabase[(j + 12 << 1) + 1] & 255) == defenseRoster[count][0]) {
                        defenderStats[defenderCount * 7 + 4] = (short) ((playerDatabase[j + 2 << 1] & 255) << 8 | playerDatabase[(j + 2 << 1) + 1] & 255);
                        defenderStats[defenderCount * 7 + 5] = (short) ((playerDatabase[j + 3 << 1] & 255) << 8 | playerDatabase[(j + 3 << 1) + 1] & 255);
                        defenderStats[defenderCount * 7 + 6] = (short) ((playerDatabase[j + 0 << 1] & 255) << 8 | playerDatabase[(j + 0 << 1) + 1] & 255);
                        break;
                    }
                }

                ++defenderCount;
            }
        }

        for (count = 0; count < specialRoster.length; ++count) {
            // Only kind 16 is kept, and kickStats has room for one entry; a second kind-16 record
            // would overflow it.
            if (specialRoster[count][1] == 16) {
                kickStats[kickCount * 7 + 0] = (short) specialRoster[count][0];
                kickStats[kickCount * 7 + 1] = (short) specialRoster[count][2];
                kickStats[kickCount * 7 + 2] = (short) specialRoster[count][3];
                kickStats[kickCount * 7 + 3] = 0;
                kickStats[kickCount * 7 + 4] = 0;
                kickStats[kickCount * 7 + 5] = 0;
                kickStats[kickCount * 7 + 6] = 0;

                for (j = 0; j < 429; j += 13) {
                    if ((short) ((playerDatabase[j + 12 << 1] & 255) << 8 | playerDatabase[(j + 12 << 1) + 1] & 255) == specialRoster[count][0]) {
                        kickStats[kickCount * 7 + 3] = (short) ((playerDatabase[j + 2 << 1] & 255) << 8 | playerDatabase[(j + 2 << 1) + 1] & 255);
                        kickStats[kickCount * 7 + 4] = (short) ((playerDatabase[j + 3 << 1] & 255) << 8 | playerDatabase[(j + 3 << 1) + 1] & 255);
                        kickStats[kickCount * 7 + 5] = (short) ((playerDatabase[j + 0 << 1] & 255) << 8 | playerDatabase[(j + 0 << 1) + 1] & 255);
                        kickStats[kickCount * 7 + 6] = (short) ((playerDatabase[j + 1 << 1] & 255) << 8 | playerDatabase[(j + 1 << 1) + 1] & 255);
                        break;
                    }
                }

                ++kickCount;
            }
        }

    }

  
  /**
   * Builds the 4-column game table for block menu[4]. menuItems holds the 4 headers, then 16
   * cells per column in column-major order, so row k of column l sits at k + 16 * l + 4. Row 3 of
   * column 2, for example, is at 39.
   */
  public static final void buildWeekTable()
	{
		int idx;
		int maxWidth;
		int width;
    
    menuItems = null;
		columnWidths = null;
		columnStyles = null;
		
    columnCount = 4;
    
    // 16 rows times 4 columns plus 4 headers gives 68 entries.
    menuItems = new String[(8*2) * columnCount + columnCount];
    columnWidths = new short [columnCount];
    columnStyles = new byte[columnCount];
    
    idx = 0;
		
		menuItems[idx++] = texts[401] + " " + Integer.toString( ( (int) menu[4]) + 1);
		
    menuItems[idx++] = texts[447];
		
    menuItems[idx++] = texts[402];
		
    menuItems[idx++] = texts[404];

		byte home = 0;
		byte away = 0;
    byte date = 0;
    byte time = 0;
    byte homeScore = 0;
    byte awayScore = 0;
    
    // Column 1 reuses home and away, which column 0 of the same row reads. The inner loop must
    // therefore visit the columns in ascending order.
    for (int k = 0; k < 8*2; k++)
		{
      for (int l = 0; l < columnCount; ++l)
      {
          switch (l)
          {
							case 0:
								// scheduleTeams keeps 4 bytes per game and 64 bytes, or 16 games, per
								// block. Bytes 0 and 1 are the two team numbers.
								home = scheduleTeams[(k * 4 + 0) + 64 * menu[4]];
								away = scheduleTeams[(k * 4 + 1) + 64 * menu[4]];
								String homeName = texts[275 + home];
								String awayName = texts[275 + away];
								menuItems[k + 16 * l + columnCount] = homeName + " VS|" + awayName;
								break;
							case 1:
								menuItems[k + 16 * l + columnCount] = getRecordString( home) + "|" + getRecordString( away);
								break;
							case 2:
								date = scheduleTeams[(k * 4 + 2) + 64 * menu[4]];
								time = scheduleTeams[(k * 4 + 3) + 64 * menu[4]];
								menuItems[k + 16 * l + columnCount] = texts[346 + date] + "|" + texts[388 + time];
								break;
							case 3:
								// gameResults keeps 10 bytes per game. A negative first byte shows
								// as "-|-".
								homeScore = gameResults[(k + menu[4] * 16) * 10 + 0];
								awayScore = gameResults[(k + menu[4] * 16) * 10 + 1];
								if (homeScore >= 0)
								{
									menuItems[k + 16 * l + columnCount] = homeScore + "|" + awayScore;
								}
								else
								{
									menuItems[k + 16 * l + columnCount] = "-|-";
								}
								break;
					}
      }
    }
  
		menuWidth = 0;

    for (int m = 0; m < columnCount; ++m)
    {
			maxWidth = 0;

			// Cell widths measure only the text before '|'.
			if ((width = smallFont.stringWidth(menuItems[m])) > 0)
      {
				maxWidth = width;
      }

			for (int n = columnCount; n < 16; ++n)
      {
				if ((idx = menuItems[m * 16 + n].indexOf('|')) > 0)
        {
					width = smallFont.stringWidth(menuItems[m * 16 + n].substring(0, idx));
        }
        else
        {
					width = smallFont.stringWidth(menuItems[m * 16 + n]);
        }

				if (width > maxWidth)
        {
					maxWidth = width;
        }
      }

			columnWidths[m] = (short) maxWidth;
      menuWidth += maxWidth;
    }
    
    // Adds a 4-pixel gap between adjacent columns, which is 12 pixels for 4 columns.
    menuWidth += 2 * 2 * (columnCount - 1);
		columnStyles[0] = 3;
		columnStyles[1] = 3;
		columnStyles[2] = 3;
		columnStyles[3] = 3;
    
    // Centers the panel on x = 120; a 200-pixel panel starts at 20.
    menuX = 120 - (menuWidth >> 1);
		menuY = 180;

		// Uses the same 64-byte block offset to read the two teams of the selected game menu[1].
		byte selectedHome = scheduleTeams[(menu[1] * 4 + 0) + (menu[4] * 4 * 16)];
		byte selectedAway = scheduleTeams[(menu[1] * 4 + 1) + (menu[4] * 4 * 16)];
		firstColor = teamColors[selectedHome];
		secondColor = teamColors[selectedAway];
		firstBanner = loadImage(selectedHome, true);
		secondBanner = loadImage(selectedAway, true);
		firstLogo = teamLogos[selectedHome];
		secondLogo = teamLogos[selectedAway];
	}
  
  /**
   * Copies every 4-byte scheduleTeams record whose first or second byte equals team - 188 into teamSchedule,
   * packed from the start. Each match's record index goes into teamGames. scheduleTeams's length
   * must be a multiple of 4, or the reads run past the end and throw. Entries past the last match
   * keep their old values.
   */
  public static final void filterSchedule( int team)
	{
		int pos = 0;
    int filled = 0;
		
    byte home = 0;
    byte away = 0;
    byte date = 0;
    byte time = 0;
		
    while (pos < scheduleTeams.length)
		{
			home = scheduleTeams[pos++];
			away = scheduleTeams[pos++];
			date = scheduleTeams[pos++];
			time = scheduleTeams[pos++];

			if (home != team - 188 && away != team - 188)
			{
				continue;
			}

			// Here pos already points past the record just read, so (pos >> 2) - 1 is that record's
			// index. After reading bytes 8..11, pos is 12 and the index is 2.
			teamGames[filled >> 2] = (pos >> 2) - 1;
			teamSchedule[filled++] = home;
			teamSchedule[filled++] = away;
			teamSchedule[filled++] = date;
			teamSchedule[filled++] = time;
		}
	}

	/**
	 * Returns 33 labels indexed by team number; loadDivision uses numbers 0..32. A team gets "X-"
	 * when it is ahead of at least 10 teams of its conference. A division leader the runner-up can
	 * no longer reach gets "Z-". All other entries stay null.
	 */
	public static final String[] rankTeams()
	{
		int team;
		int div;
		int division;
		int place;
		int key;
		int ahead;
		int other;
		int otherKey;
		int[] otherCounts;
		int[] counts;
    
		int[][] divisions = new int[8][];
    
    String[] results = new String[8*4+1];
    
		for (team = 0; team < results.length; ++team)
    {
			results[team] = null;
    }

		for (div = 0; div < 8; ++div)
		{
      loadDivision( div);
			// Each loadDivision call assigns a new array, so the eight stored references stay
			// distinct.
			divisions[div] = GameScreen.divisionTeams;
		}

		for (division = 0; division < 8; ++division)
		{
			for (place = 0; place < 4; ++place)
			{
				// String literals are interned, so this identity comparison matches values stored
				// from the "Z-" literal.
				if (results[divisions[division][place]] != "Z-")
				{
					// The standing key is element 0 times 1000 plus the score sum; for example, 9
					// and 210 give 9210.
					key = ((counts = countResults(divisions[division][place]))[0] * 1000) + sumScoreFor(divisions[division][place]);
					ahead = 0;

					// Count the teams of the same conference (divisions 0-3 or 4-7) this team is ahead of
					if (division < 4)
					{
						for ( int i = 0; i < 4; ++i)
						{
							for (other = 0; other < 4; ++other)
							{
								otherKey = ((otherCounts = countResults( divisions[i][other]))[0] * 1000) + sumScoreFor(divisions[i][other]);

								// The other team is counted when this team's lead in element 0
								// exceeds 16 minus the other's elements 0 and 1. Compared with
								// itself, a team is never counted: 0 > 16 - (w + l) fails unless
								// all 16 games are in, and key > key is false.
								if (counts[0] - otherCounts[0] > 8*2 - (otherCounts[0] + otherCounts[1]))
								{
									++ahead;
								}
								else if (counts[0] - otherCounts[0] == 0 && key > otherKey)
								{
									++ahead;
								}
							}
						}
					}
					else
					{
						for ( int i = 4; i < 8; ++i)
						{
							for (other = 0; other < 4; ++other)
							{
								otherKey = ((otherCounts = countResults( divisions[i][other]))[0] * 1000) + sumScoreFor( divisions[i][other]);
								if (counts[0] - otherCounts[0] > 8*2 - (otherCounts[0] + otherCounts[1]))
								{
									++ahead;
								}
								else if (counts[0] - otherCounts[0] == 0 && key > otherKey)
								{
									++ahead;
								}
							}
						}
					}

					// Each conference holds 16 teams, divisions 0-3 or 4-7, and being ahead of 10
					// or more of them marks "X-".
					if (ahead >= 10)
					{
						results[divisions[division][place]] = "X-";
					}
				}
			}
		}

		// Mark each division leader that is out of reach of the second-placed team
		for ( division = 0; division < 8; ++division)
		{
			// The right side is (16 minus the runner-up's elements 0 and 1) * 1000. The leader's
			// key lead must exceed that amount. Index 0 is
			// the leader and index 1 the runner-up because loadDivision sorts each division.
			if ((countResults( divisions[division][0])[0] * 1000) + sumScoreFor( divisions[division][0]) - (((otherCounts = countResults(divisions[division][1]))[0] * 1000) + sumScoreFor(divisions[division][1])) > (8*2 - (otherCounts[0] + otherCounts[1])) * 1000)
			{
				results[divisions[division][0]] = "Z-";
			}
		}
    
    return results;
	}

	/**
	 * Sets divisionTeams to a new array holding the given division's four team numbers, sorted by descending
	 * standing key (the same key rankTeams uses). Also sets divisionName to the division name. For a division
	 * outside 0..7, divisionTeams ends as four zeros and divisionName is unchanged.
	 */
	public static final void loadDivision( final int division)
	{
		divisionTeams = new int[4];

    final int[] sorted = new int[4];

		switch (division)
		{
			
			case 0:
				divisionTeams[0] = 2;
				divisionTeams[1] = 25;
				divisionTeams[2] = 7;
				divisionTeams[3] = 6;
				GameScreen.divisionName = "CONF A NORTH";
				
				break;
			
      case 1:
				divisionTeams[0] = 14;
				divisionTeams[1] = 13;
				divisionTeams[2] = 15;
				divisionTeams[3] = 31;
				GameScreen.divisionName = "CONF A SOUTH";
				
        break;
			
      case 2:
				divisionTeams[0] = 22;
				divisionTeams[1] = 3;
				divisionTeams[2] = 17;
				divisionTeams[3] = 19;
				GameScreen.divisionName = "CONF A EAST";
				
        break;
			
      case 3:
				divisionTeams[0] = 16;
				divisionTeams[1] = 26;
				divisionTeams[2] = 23;
				divisionTeams[3] = 9;
				GameScreen.divisionName = "CONF A WEST";
				
        break;
			
      case 4:
				divisionTeams[0] = 18;
				divisionTeams[1] = 5;
				divisionTeams[2] = 12;
				divisionTeams[3] = 10;
				GameScreen.divisionName = "CONF B NORTH";
				
        break;
			
      case 5:
				divisionTeams[0] = 30;
				divisionTeams[1] = 4;
				divisionTeams[2] = 1;
				divisionTeams[3] = 21;
				GameScreen.divisionName = "CONF B SOUTH";
				
        break;
			
      case 6:
				divisionTeams[0] = 20;
				divisionTeams[1] = 32;
				divisionTeams[2] = 8;
				divisionTeams[3] = 24;
				GameScreen.divisionName = "CONF B EAST";
				
        break;
			
      case 7:
				divisionTeams[0] = 27;
				divisionTeams[1] = 0;
				divisionTeams[2] = 29;
				divisionTeams[3] = 28;
				GameScreen.divisionName = "CONF B WEST";
				
        break;
    }

		final int[] order = {
			0, 
			1, 
			2, 
			3
		};

		// Bubble sort the division's teams by descending standing
		boolean swapped = true;
    
		// Swapping only on a strictly lower key keeps tied teams in their listed order.
		while (swapped)
		{
			swapped = false;
			
      for (int i = 0; i < 3; ++i)
			{
				if ((countResults( divisionTeams[order[i]])[0] * 1000) + sumScoreFor(divisionTeams[order[i]]) < (countResults(divisionTeams[order[i + 1]])[0] * 1000) + sumScoreFor( divisionTeams[order[i + 1]]))
				{
					int held = order[i];
          order[i] = order[i + 1];
					order[i + 1] = held;
					swapped = true;
				}
			}
		}
    
		for (int j = 0; j < 4; ++j)
		{
			sorted[j] = divisionTeams[order[j]];
		}
    
		divisionTeams = sorted;
	}
  
  
  public static final void drawMenu( final Graphics graphics, final int x, final int y, int width, int columns, int rows, final int gap, final boolean drawHeaders, final boolean halfLineDown, final boolean cursor, final String[] items, final short[] widths, final byte[] styles)
  {
		needsRepaint = true;
		eventPending = true;
		
    if (false == eventPending && false == needsRepaint)
    {
			return;
    }

    graphics.setColor(0x00FF0000);

		final int edgeColor = 2121322;
		// The colors carry 8 fractional bits so the small per-row steps add up. Over 350 steps,
		// red falls from 202 to 18, green from 220 to 66 and blue from 220 to 79.
		int red = 202 << 8;
		int green = 220 << 8;
		int blue = 220 << 8;

		// Gradient background whose right edge follows a circular arc
		for (int row = -175; row <= 175; ++row)
		{
			// Rows run from -175 to 175 and 30625 is 175 squared, so the edge follows a circular
			// arc. edgeX is 65 at row 0 and 240 at rows -175 and 175.
			final int edgeX = 240 - MathUtil.toInt(MathUtil.toFixed(IntMath.sqrt(30625 - row * row)));
			final int lineY = 160 + row;

			graphics.setColor(red >> 8, green >> 8, blue >> 8);
			graphics.drawLine(0, lineY, edgeX, lineY);

			graphics.setColor(edgeColor);
			graphics.drawLine(edgeX, lineY, edgeX + 1, lineY);

			red -= 134;
			green -= 112;
			blue -= 103;
		}

		drawHeader(graphics, texts[34], "");

		int rowHeight = lineHeight;
    
		final int textX = x;
		int textY = y + (rowHeight << 1);
		
    final int oldPalette = smallFont.getPalette();
		
    final int oldColor = graphics.getColor();

		smallFont.setPalette(0);

		for (int i = 0; i < items.length; ++i)
			{
				if (items[i] != null)
				{
					final int textWidth = smallFont.stringWidth(items[i]);
        
					drawShadowedRect( graphics, -5, textY - gap + 1, 65, (rowHeight << 1) - 1);

					if (i == menu[1])
					{
						drawBlinkFrame( graphics, -5, textY - rowHeight, textWidth + 20, rowHeight << 1, true);
					}
        
					smallFont.setPalette(0);
        
					if (IntroScreen.enabled && i == 4)
					{
						smallFont.setPalette(1);
            // blinkFrame cycles through 0..9, so the arrow shows on the first 5 of every 10 draws.
            GameScreen.blinkFrame = ++GameScreen.blinkFrame % 10;

						if (GameScreen.cursorMode == 1 && GameScreen.blinkFrame < 5 && GameScreen.arrowImage != null)
						{
							GameScreen.arrowImage.getWidth();
							GameScreen.arrowImage.getHeight();
              
							graphics.drawImage(GameScreen.arrowImage, textX + 160, textY, 3);
						}
					}

          smallFont.drawString( graphics, items[i], textX, textY, styles[0]);
				textY += (rowHeight << 1) + gap;
			}
		}

		graphics.setColor( oldColor);
		smallFont.setPalette( oldPalette);
	}
	
	
	/**
	 * Draws nCols columns of nRows cells, starting at row menu[2]. Cell text comes from cells at
	 * column * menu[3] + row, shifted by nCols when headers come first, which matches the layout
	 * buildWeekTable builds.
	 */
	public static final void drawMenuTable( final Graphics graphics, final int left, final int top, 
                       int width, int nCols, int nRows, final int columnGap, 
                       final boolean drawHeaders, final boolean halfLineDown, 
                       final boolean cursor, final String[] cells, final short[] widths, final byte[] styles)
	{
    int columnX = left;

		int rowY = top + (lineHeight << 1);
		
    final int oldPalette = smallFont.getPalette();
	
	  final int oldColor = graphics.getColor();	
	
    int boxHeight;
		if (drawHeaders)
    {
			// The box height includes one extra double line above the rows.
			boxHeight = lineHeight * (nRows + 1) * 2 + titleFontHeight;
    }
    else
    {
			boxHeight = lineHeight * (nRows + 1) * 2;
    }
    
		drawGradientButton( graphics, left - 5, top, width + 10, boxHeight, 2);

		smallFont.setPalette(0);

		for (int column = 0; column < nCols; ++column)
    {
			// Alignment bits in styles work as follows. 0x1 advances by half the column width
			// before and after the text, 0x8 by the full width before, and 0x4 by the full width
			// after. Every column then adds columnGap.
			if ((styles[column] & 0x1) != 0x0)
      {
				columnX += widths[column] >> 1;
      }
      
			if ((styles[column] & 0x8) != 0x0)
      {
				columnX += widths[column];
      }
      
			if (drawHeaders)
			{
				smallFont.drawString(graphics, cells[column], columnX, rowY, styles[column]);
				
        if (GameScreen.menu[0] == 14 && column == 0)
				{
					drawDirectionalArrow( graphics, columnX - (smallFont.stringWidth(cells[column]) >> 1) - 8, rowY, 8, 5, true);
          
					drawDirectionalArrow( graphics, columnX + (smallFont.stringWidth(cells[column]) >> 1) + 8, rowY, 2, 5, true);
				}
				
        rowY += lineHeight << 1;
			}
      
			for (int row = GameScreen.menu[2]; row < GameScreen.menu[2] + nRows; ++row)
			{
				if (cursor && column == 0 && row == GameScreen.menu[1])
				{
					if (halfLineDown)
					{
						drawBlinkBox( graphics, left - 4, rowY - (lineHeight >> 1), width + 6, lineHeight << 1, true);
					}
					else
					{
						drawBlinkBox( graphics, left - 4, rowY - lineHeight, width + 6, lineHeight << 1, true);
					}
				}
        
				smallFont.setPalette( 0);
        
				if ( GameScreen.menu[0] == 3)
				{
					if (GameScreen.menu[4] == 0 && row == GameScreen.secondUniform && row != 2)
					{
						smallFont.setPalette( 2);
					}

					if (GameScreen.menu[4] == 1 && row == GameScreen.firstUniform && row != 2)
					{
						smallFont.setPalette( 2);
					}
				}

				if (GameScreen.menu[0] == 20)
				{
					largeFont.setPalette(0);
					
          // firstTeam carries the same 188 offset that filterSchedule subtracts from team.
          if (column == 0 && cells[column * GameScreen.menu[3] + row + nCols].equals(GameScreen.texts[GameScreen.firstTeam - 188 + 209]))
					{
						largeFont.setPalette(4);
					}
				}
        
				if (GameScreen.menu[0] == 14)
				{
					largeFont.setPalette(0);
					
          if (column == 0 && (cells[column * GameScreen.menu[3] + row + nCols].substring(0, GameScreen.texts[GameScreen.firstTeam - 188 + 275].length()).equals(GameScreen.texts[GameScreen.firstTeam - 188 + 275]) || cells[column * GameScreen.menu[3] + row + nCols].substring(cells[column * GameScreen.menu[3] + row + nCols].indexOf('|') + 1, cells[column * GameScreen.menu[3] + row + nCols].length()).equals(GameScreen.texts[GameScreen.firstTeam - 188 + 275])))
					{
						largeFont.setPalette(4);
					}
				}
        
				if (GameScreen.menu[0] == 26)
				{
					if (drawHeaders)
					{
						largeFont.drawString( graphics, cells[column * GameScreen.menu[3] + row + nCols], columnX, rowY, styles[column]);
					}
					else
					{
						smallFont.drawString( graphics, cells[column * GameScreen.menu[3] + row], columnX, rowY, styles[column]);
					}
				}
				else if (drawHeaders)
				{
					largeFont.drawString( graphics, cells[column * GameScreen.menu[3] + row + nCols], columnX, rowY, styles[column]);
				}
				else
				{
					smallFont.drawString( graphics, cells[column * GameScreen.menu[3] + row], columnX, rowY, styles[column]);
				}
        
				rowY += lineHeight << 1;
			}
			
      if ((styles[column] & 0x4) != 0x0)
      {
				columnX += widths[column];
      }
      
			if ((styles[column] & 0x1) != 0x0)
      {
				columnX += widths[column] >> 1;
      }
      
			columnX += columnGap;
			// Each column starts again at the first row's line.
			rowY = top + (lineHeight << 1);
		}

		if (cursor)
		{
			if (GameScreen.menu[0] == 20)
			{
				drawDirectionalArrow( graphics, left - 15, top, 1, 9, true);
				
        drawDirectionalArrow( graphics, left - 15, top + boxHeight, 4, 9, true);
			}
			else
			{
				drawDirectionalArrow( graphics, left + (width >> 1), top - 10, 1, 9, true);
				
        drawDirectionalArrow( graphics, left + (width >> 1), top + boxHeight + 10, 4, 9, true);
			}
			
      if (GameScreen.menu[0] == 3)
			{
				if (GameScreen.menu[4] == 0)
				{
					drawDirectionalArrow( graphics, left + width + (width >> 2), top + (boxHeight >> 1), 2, 9, true);
				}

				if (GameScreen.menu[4] == 1)
				{
					drawDirectionalArrow( graphics, left - (width >> 2), top + (boxHeight >> 1), 8, 9, true);
				}
			}
		}

        graphics.setColor(oldColor);
		smallFont.setPalette(oldPalette);
	}

	/**
	 * Draws the roster screen. rosterGroup picks the offense, defense or special teams grid. At most 6
	 * rows and 6 columns are visible, scrolled by listScroll and columnScroll.
	 */
	public static final void drawRosterScreen( final Graphics graphics)
	{
    final int frameColor = 1262415;

    final int lineHeight = GameScreen.lineHeight;
		
    int headerX = 3;
		
    GameScreen.visibleRows = 6;
		
    final int oldPalette = smallFont.getPalette();
		
    final int oldColor = graphics.getColor();
		
    drawHeader(graphics, texts[148], texts[177]);

		graphics.setColor( frameColor);
		graphics.drawRect( 5, 42, 110, 108);
		graphics.drawRect( 6, 43, 108, 106);
		graphics.drawImage(GameScreen.firstLogo, 60, 78, 3);
		graphics.fillRect( 5, 160 - lineHeight * 3 - 3 - 10, 110, lineHeight * 3);
		largeFont.drawString( graphics, texts[GameScreen.rosterTeam + 209], 60, 160 - (lineHeight << 1) - 6 - 10, 3);
		largeFont.drawString( graphics, texts[GameScreen.rosterTeam + 242], 60, 160 - lineHeight - 3 - 10, 3);

		drawGradientButton( graphics, 5, 155, 230, 20, 0);
		
    // menuTitle is updated below, so this draws the value set on the previous call.
    smallFont.drawString(graphics, menuTitle, 120, 165, 3);

		if (GameScreen.rosterGroup == 0)
		{
			shownRoster = offenseRoster;
			menuTitle = "OFFENSE";
			currentHeaders = offenseHeaders;
		}
		else if (GameScreen.rosterGroup == 1)
		{
			shownRoster = defenseRoster;
			menuTitle = "DEFENSE";
			currentHeaders = defenseHeaders;
		}
		else
		{
			shownRoster = specialRoster;
			menuTitle = "SPECIAL TEAMS";
			currentHeaders = kickerHeaders;
		}

		final int visibleRowCount = ((shownRoster.length < visibleRows) ? shownRoster.length : visibleRows); 
		final int visibleColumnCount = ((shownRoster[0].length < 6) ? shownRoster[0].length : 6);

		// Keep the selected row and column inside the visible window
		if (GameScreen.rosterLevel >= 2)
		{
			// Scrolling moves one step per call and only when rosterLevel is 2 or more, so a jump of
			// several rows catches up over several frames.
			if (GameScreen.menu[1] >= listScroll + visibleRowCount && listScroll + visibleRowCount < shownRoster.length)
			{
				++listScroll;
			}
			else if (GameScreen.menu[1] < listScroll && listScroll > 0)
			{
				--listScroll;
			}

			if (playerSelection >= columnScroll + visibleColumnCount && columnScroll + visibleColumnCount < shownRoster[0].length)
			{
				++columnScroll;
			}
			else if (playerSelection < columnScroll && columnScroll > 0)
			{
				--columnScroll;
			}
		}
		
    // Rows sit 15 pixels apart starting at y = 207, and columns 40 pixels apart.
    drawGradientButton( graphics, 5, 207 + (GameScreen.menu[1] - listScroll) * 15, 225, 15, 7);
		
    drawGradientButton( graphics, 5 + (playerSelection - columnScroll) * 40 + 1, 207 + (GameScreen.menu[1] - listScroll) * 15 + 1, 23, 13, 6);
		
    for (int i = columnScroll; i < columnScroll + visibleColumnCount; ++i)
			{
				largeFont.drawString(graphics, "" + currentHeaders[i], 2 + headerX, 195, 6);
        headerX += 40;
			}

			int cellX = 3;
			int rowOffset = 55;

			for (int j = listScroll; j < listScroll + visibleRowCount; ++j)
			{
				// The two extra columns make up for columns 2 and 3, which are never drawn in the
				// grid.
				for (int k = columnScroll; k < columnScroll + visibleColumnCount + 2; ++k)
				{
					// Columns 2 and 3 are only shown as details of the selected row
					if (k > 1 && k < 4)
					{
						if (j != GameScreen.menu[1])
						{
							continue;
						}
						
            if (k == 2)
						{
							// Column 2 holds a height in inches: 74 gives 6 FT 2 IN. Column 3
							// holds the weight, and k is advanced past both columns.
							final int feet = shownRoster[j][k] / 12;
							final int inches = shownRoster[j][k] % 12;
							final int weight = shownRoster[j][++k];
							++k;
							largeFont.drawString( graphics, "PLAYER #" + shownRoster[j][0], 120, 80, 6);
							largeFont.drawString( graphics, "HEIGHT : " + feet + " FT " + inches + " IN", 120, 95, 6);
							largeFont.drawString( graphics, "WEIGHT : " + weight + " LBS", 120, 110, 6);
						}
					}
					
          if (k == 1)
					{
						largeFont.drawString( graphics, positionNames[shownRoster[j][k]], 15 + cellX, 160 + rowOffset, 3);
						cellX += 40;
					}
					else
					{
						largeFont.drawString( graphics, "" + shownRoster[j][k], 15 + cellX, 160 + rowOffset, 3);
						cellX += 40;
					}
				}

				cellX = 3;
				rowOffset += 15;
			}

			if (GameScreen.rosterLevel == 0)
			{
				drawDirectionalArrow( graphics, 15, 88, 8, 8, true);
				drawDirectionalArrow( graphics, 105, 88, 2, 8, true);
			}
			else if (GameScreen.rosterLevel == 1)
			{
				drawDirectionalArrow( graphics, 120 - (smallFont.stringWidth(menuTitle) >> 1) - 10, 165, 8, 6, true);
        
				drawDirectionalArrow( graphics, 120 + (smallFont.stringWidth(menuTitle) >> 1) + 10, 165, 2, 6, true);
			}
			else
			{
				drawDirectionalArrow( graphics, 120, 180, 1, 6, true);
				drawDirectionalArrow( graphics, 120, 160 + rowOffset, 4, 6, true);
			}
			
		smallFont.setPalette( oldPalette);
    
		graphics.setColor( oldColor);
	}


    public static final void sortRowsByColumn(int colId)
    {
	int[] temp = null;
	// Jump 2 columns if past first two stats
	if (colId > 1)
	{
	    // Header columns 0 and 1 map straight to table columns; later ones skip two, so header 2
	    // sorts table column 4.
	    colId += 2;
	}

	// If sorting same column, reverse sort
	if (sortColumn == colId)
	{
	    // Choosing the same column again flips the order; a new column always starts biggest
	    // first.
	    sortAscending = !sortAscending;
	}
	else
	{
	    sortAscending = false;
	}

	if (sortAscending)
	{
	    // Smallest first
	    for (int i = 0; (i) < (shownRoster.length - 1); i++)
	    {
		for (int j = i + 1; (j) < (shownRoster.length); j++)
		{
		    // Each pass brings the extreme remaining value up to row i; equal values are never
		    // swapped.
		    if (shownRoster[i][colId] > shownRoster[j][colId])
		    {
			// Swap the rows
			temp = shownRoster[j];
			shownRoster[j] = shownRoster[i];
			shownRoster[i] = temp;
		    }
		}
	    }
	}
	else
	{

	    // Biggest first
	    for (int i = 0; (i) < (shownRoster.length - 1); i++)
	    {
		for (int j = i + 1; (j) < (shownRoster.length); j++)
		{
		    if (shownRoster[i][colId] < shownRoster[j][colId])
		    {
			// Swap the rows
			temp = shownRoster[j];
			shownRoster[j] = shownRoster[i];
			shownRoster[i] = temp;
		    }
		}
	    }
	}

	// Stores the already shifted index, so the repeat check above compares like with like.
	sortColumn = colId;
    }

    public static final void drawHomeAway(final Graphics g)
    {
	final int frameColor = 0x13434f;

	// Store the font color & graphics color so we can revert later
	final int oldFontColor = largeFont.getPalette();
	final int oldColor = g.getColor();

	// Draw a box outline around the screen
	drawHeader(g, texts[148], texts[184]);

	// Set Color to text color
	g.setColor(frameColor);

	// Draw outline for HOME
	g.drawRect(5, 52, 82, 82);
	// A second rectangle one pixel inside makes a two-pixel outline; images at x 46 and 194 are
	// centred in these boxes, the VS image at mid-screen x 120.
	g.drawRect(6, 53, 80, 80);

	// Draw HOME
	g.drawImage(firstLogo, 46, 93, 3);

	// Draw HOME label under home result
	largeFont.setPalette(3);

	largeFont.drawString(g, "HOME", 46, 149, 17);

	largeFont.setPalette(0);

	g.drawImage(versusImage, 120, 93, 3);

	// Draw away outline
	g.setColor(frameColor);
	g.drawRect(153, 52, 82, 82);
	g.drawRect(154, 53, 80, 80);

	// Draw AWAY
	g.drawImage(secondLogo, 194, 93, 3);

	// Draw AWAY label under away result
	largeFont.setPalette(3);

	largeFont.drawString(g, "AWAY", 194, 149, 17);

	largeFont.setPalette(0);

	drawMenuTable(g, menuX, menuY, menuWidth, columnCount, 3, 5, true, true, true,
		menuItems, columnWidths, columnStyles);

	// Revert back to the original font color
	largeFont.setPalette(oldFontColor);

	// Reset the color now we are done
	g.setColor(oldColor);
    }

    public static final void drawPlayoffPicture(final Graphics g)
    {
	final int frameColor = 0x13434f;
	// The helper box and its two lines are laid out upward from y 150 in steps of this height; a
	// height of 10 gives a box from y 117 to 147.
	final int fontH = lineHeight;

	// Store the font color & graphics color so we can revert later
	final int oldFontColor = largeFont.getPalette();
	final int oldColor = g.getColor();

	final String berthKey = "X-PLAYOFF BERTH";
	final String wildcardKey = "Y-WILDCARD";
	final String divisionKey = "Z-DIVISION";

	// Draw a box outline around the screen
	drawHeader(g, texts[148], texts[185]);

	// Set Color to text color
	g.setColor(frameColor);
	g.drawRect(5, 42, 110, 108);
	g.drawRect(6, 43, 108, 106);

	// Draw team image
	g.drawImage(firstLogo, 60, 78, 3);

	// Draw our helper box
	g.fillRect(5, 160 - fontH * 3 - 3 - 10, 110, fontH * 3);

	// Draw the season goal
	smallFont.drawString(g, texts[divisionTeams[menu[1]] + 209], 60, 160 - (fontH << 1) - 6 - 10, 3);

	// Draw description of season goals
	smallFont.drawString(g, texts[divisionTeams[menu[1]] + 242], 60, 160 - fontH - 3 - 10, 3);

	// Write out X-PLAYOFF BERTH
	smallFont.drawString(g, berthKey, 125, 60, 6);

	// Write out Y-WILDCARD
	smallFont.drawString(g, wildcardKey, 125, 60 + 2 * smallFont.stringHeight(berthKey), 6);

	// Write out Z-DIVISION
	smallFont.drawString(g, divisionKey, 125, 60 + 4 * smallFont.stringHeight(berthKey), 6);

	drawGradientButton(g, 5, menuY - 25, 230, 20, 0);

	// Team name
	largeFont.drawString(g, divisionName, 120, menuY - 15, 3);

	// Draw arrows to let team change
	drawDirectionalArrow(g, 120 - largeFont.stringWidth(divisionName), menuY - 15, 8, 6, true);
	// The name is centred at x 120, so a full string width either way puts each arrow half a width
	// beyond its end.
	drawDirectionalArrow(g, 120 + largeFont.stringWidth(divisionName), menuY - 15, 2, 6, true);

	drawMenuTable(g, menuX, menuY, menuWidth, columnCount, 4, 15, true, false,
		true, menuItems, columnWidths, columnStyles);

	// Revert back to the original font color
	largeFont.setPalette(oldFontColor);

	// Reset the color now we are done
	g.setColor(oldColor);
    }

    public static final void drawBracket(final Graphics g)
    {
	final int frameColor = 0x13434f;
	int textX = 0;
	int textY = 0;

	// Store the font color & graphics color so we can revert later
	final int oldFontColor = largeFont.getPalette();
	final int oldColor = g.getColor();

	// Draw a box outline around the screen
	drawHeader(g, texts[148], texts[186]);

	// Set Color to text color
	g.setColor(frameColor);

	// Draw outline for HOME
	g.drawRect(5, 52, 82, 82);
	g.drawRect(6, 53, 80, 80);

	// Draw HOME
	if (firstLogo != null)
	    g.drawImage(firstLogo, 46, 93, 3);

	// Draw HOME label under home result
	largeFont.setPalette(3);

	largeFont.drawString(g, "HOME", 46, 139, 17);

	largeFont.setPalette(0);

	g.drawImage(versusImage, 120, 93, 3);

	// Draw away outline
	g.setColor(frameColor);
	g.drawRect(153, 52, 82, 82);
	g.drawRect(154, 53, 80, 80);

	// Draw AWAY
	if (secondLogo != null)
	    g.drawImage(secondLogo, 194, 93, 3);

	// Draw AWAY label under away result
	largeFont.setPalette(3);

	largeFont.drawString(g, "AWAY", 194, 139, 17);

	largeFont.setPalette(0);

	drawGradientButton(g, -10, 154, 260, 17, 0);

	smallFont.setPalette(0);

	// menu[4] below 3 shows the left half of the bracket, 3 the championship, anything higher
	// the mirrored right half.
	if (menu[4] < 3)
	{
	    // Round titles, left to right
	    smallFont.drawString(g, "QTR", 46, 159, 17);
	    smallFont.drawString(g, "SEMI", 120, 159, 17);
	    smallFont.drawString(g, "FINAL", 194, 159, 17);

	    // Game slot loop
	    for (int i = 0; i < 5; i++)
	    {
		switch (i)
		{
		case 0:
		    // Coords for the first game
		    textX = 15;
		    textY = 175;
		    break;
		case 1:
		    // Coords for the second game
		    textX = 15;
		    textY = 260;
		    break;
		case 2:
		    // Coords for the first semi game
		    textX = 90;
		    textY = 195;
		    break;
		case 3:
		    // Coords for the second semi game
		    textX = 90;
		    textY = 240;
		    break;
		case 4:
		    // Coords for the final game
		    textX = 165;
		    textY = 218;
		    break;
		default:
		    break;
		}

		// Slot menu[1] + 2 * menu[4] is the next game; in round 2 slot 4 also stays lit,
		// since only i >= 4 passes the second test.
		int highlight;
		// If this is the next game
		if (i == menu[1] + 2 * menu[4])
		    highlight = 6;
		else if (menu[4] == 2 && i >= 2 * menu[4])
		    highlight = 6;
		else
		    highlight = 0;

		int nameY = textY + 4;
		final int nameX = textX + 6;

		// Draw the top and bottom cels
		drawGradientButton(g, textX, textY, 60, 17, highlight);
		drawGradientButton(g, textX, textY + 17 + 3, 60, 17, highlight);

		// Each game holds four bytes: first team, second team, first score, second score; a
		// negative byte means not yet known, so no name is written, or "-" replaces the score.
		final int offset = 4 * bracketOrder[i];

		// The teams of this slot are written bottom first
		if (i == 2)
		    nameY += 20;

		// If the first team is valid
		if (playoffGames[offset] >= 0)
		{
		    // Write name of the first team
		    smallFont.drawString(g, texts[playoffGames[offset] + 275], nameX, nameY, 20);

		    // Write the score of the first team
		    if (playoffGames[offset + 2] >= 0)
			smallFont.drawString(g, "" + playoffGames[offset + 2], nameX + 50, nameY, 24);
		    else
			smallFont.drawString(g, "-", nameX + 50, nameY, 24);
		}

		// Slot 2 is drawn upside down: its first team sits in the lower cell and the second one 20
		// pixels above.
		int secondY;
		if (i == 2)
		    secondY = nameY - 20;
		else
		    secondY = nameY + 20;

		// If the second team is valid
		if (playoffGames[offset + 1] >= 0)
		{
		    // Write name of the second team
		    smallFont.drawString(g, texts[playoffGames[offset + 1] + 275], nameX, secondY, 20);

		    // Write score of the second team
		    if (playoffGames[offset + 3] >= 0)
			smallFont.drawString(g, "" + playoffGames[offset + 3], nameX + 50, secondY, 24);
		    else
			smallFont.drawString(g, "-", nameX + 50, secondY, 24);
		}
	    }
	}
	else if (menu[4] < 4)
	{
	    // The championship game is bracketOrder slot 6.
	    final int offset = 4 * bracketOrder[6];

	    smallFont.drawString(g, "CHAMPIONSHIP", 120, 159, 17);

	    // Left team name box
	    drawGradientButton(g, 15, 228, 60, 17, 6);

	    // Right team name box
	    drawGradientButton(g, 165, 228, 60, 17, 6);

	    // Fill with first team data
	    if (playoffGames[offset] >= 0)
	    {
		// Team names start at text index 275, so team id 0 is texts[275].
		smallFont.drawString(g, texts[playoffGames[offset] + 275], 21, 232, 20);

		if (playoffGames[offset + 2] >= 0)
		    smallFont.drawString(g, "" + playoffGames[offset + 2], 71, 232, 24);
		else
		    smallFont.drawString(g, "-", 71, 232, 24);
	    }

	    // Fill with second team data
	    if (playoffGames[offset + 1] >= 0)
	    {
		smallFont.drawString(g, texts[playoffGames[offset + 1] + 275], 171, 232, 20);

		if (playoffGames[offset + 3] >= 0)
		    smallFont.drawString(g, "" + playoffGames[offset + 3], 221, 232, 24);
		else
		    smallFont.drawString(g, "-", 221, 232, 24);
	    }

	    // Box for the victor
	    drawGradientButton(g, 90, 289, 60, 17, 0);

	    // Draw middle logo
	    g.drawImage(bracketImage, 120, 240, 3);

	    // Once the game has a score, write the victor
	    if (playoffGames[offset + 2] >= 0)
	    {
		// A tie names the second team as the victor.
		if (playoffGames[offset + 2] > playoffGames[offset + 3])
		    smallFont.drawString(g, texts[playoffGames[offset] + 275], 120, 293, 17);
		else
		    smallFont.drawString(g, texts[playoffGames[offset + 1] + 275], 120, 293, 17);

		smallFont.drawString(g, texts[165], 120, 179, 17);
		smallFont.drawString(g, texts[166], 120, 189, 17);
	    }
	}
	else
	{
	    // Round titles, left to right
	    smallFont.drawString(g, "FINAL", 46, 159, 17);
	    smallFont.drawString(g, "SEMI", 120, 159, 17);
	    smallFont.drawString(g, "QTR", 194, 159, 17);

	    // Game slot loop over the last five slots
	    for (int i = bracketOrder.length - 5; i < bracketOrder.length; i++)
	    {
		// Cases 9 to 13 rely on bracketOrder having 14 entries, so the loop covers exactly these slots.
		switch (i)
		{
		case 9:
		    textX = 15;
		    textY = 218;
		    break;
		case 10:
		    textX = 90;
		    textY = 240;
		    break;
		case 11:
		    textX = 90;
		    textY = 195;
		    break;
		case 12:
		    textX = 165;
		    textY = 260;
		    break;
		case 13:
		    textX = 165;
		    textY = 175;
		    break;
		default:
		    break;
		}

		// In round 4 slot 9 also stays lit, as only i < 10 passes the second test.
		int highlight;
		// If this is the next game
		if (i == menu[1] + 2 * menu[4])
		    highlight = 6;
		else if (menu[4] == 4 && i < 2 * (menu[4] + 1))
		    highlight = 6;
		else
		    highlight = 0;

		int nameY = textY + 4;
		final int nameX = textX + 6;

		// Draw the top and bottom cels
		drawGradientButton(g, textX, textY, 60, 17, highlight);
		drawGradientButton(g, textX, textY + 17 + 3, 60, 17, highlight);

		final int offset = 4 * bracketOrder[i];

		// The teams of this slot are written bottom first
		if (i == bracketOrder.length - 3)
		    nameY += 20;

		// If the first team is valid
		if (playoffGames[offset] >= 0)
		{
		    smallFont.drawString(g, texts[playoffGames[offset] + 275], nameX, nameY, 20);

		    if (playoffGames[offset + 2] >= 0)
			smallFont.drawString(g, "" + playoffGames[offset + 2], nameX + 50, nameY, 24);
		    else
			smallFont.drawString(g, "-", nameX + 50, nameY, 24);
		}

		// The third-from-last slot is flipped the same way on the right-hand side.
		int secondY;
		if (i == bracketOrder.length - 3)
		    secondY = nameY - 20;
		else
		    secondY = nameY + 20;

		// If the second team is valid
		if (playoffGames[offset + 1] >= 0)
		{
		    smallFont.drawString(g, texts[playoffGames[offset + 1] + 275], nameX, secondY, 20);

		    if (playoffGames[offset + 3] >= 0)
			smallFont.drawString(g, "" + playoffGames[offset + 3], nameX + 50, secondY, 24);
		    else
			smallFont.drawString(g, "-", nameX + 50, secondY, 24);
		}
	    }
	}

	// Draw the game select arrows
	drawDirectionalArrow(g, 10, 162, 8, 6, true);
	drawDirectionalArrow(g, 230, 162, 2, 6, true);

	// Revert back to the original font color
	largeFont.setPalette(oldFontColor);

	// Reset the color now we are done
	g.setColor(oldColor);
    }

    public static final void drawGameStatus(final Graphics g)
    {
	final int panelHeight = titleFontHeight + 4;

	final int lineColor = 0x205e6a;

	// Store the font color & graphics color so we can revert later
	final int oldFontColor = largeFont.getPalette();
	final int oldColor = g.getColor();

	drawBackground(g);

	drawGradientButton(g, 2, 2, 236, panelHeight, 0);

	// Draw the title
	titleFont.setPalette(4);

	titleFont.drawString(g, texts[45], 120, 2 + (panelHeight >> 1), 3);

	titleFont.setPalette(0);

	// Draw the scoreboard box
	drawGradientButton(g, 0, 30, 240, 60, 2);

	// Scoreboard lines
	g.setColor(lineColor);
	g.drawLine(0, 50, 240, 50);
	g.drawLine(0, 70, 240, 70);

	// Vertical splitter
	g.drawLine(90, 50, 90, 88);

	drawBlinkBox(g, 0, 32, 10, 58, false);
	drawBlinkBox(g, 227, 32, 10, 58, false);

	// Fill in the home team name
	largeFont.drawString(g, texts[129], 90, 36, Graphics.RIGHT);

	// Fill in the away team name
	largeFont.drawString(g, texts[130], 150, 36, Graphics.LEFT);

	// For each home timeout
	for (int x = 0; x < teams[0].timeouts; x++)
	{
	    g.setColor(0x000000);
	    g.drawRect(15, 32 + x * 6, 5, 5);
	    g.setColor(-722626);
	    g.fillRect(16, 33 + x * 6, 3, 3);
	}

	// For each away timeout
	for (int x = 0; x < teams[1].timeouts; x++)
	{
	    g.setColor(0x000000);
	    g.drawRect(218, 32 + x * 6, 5, 5);
	    g.setColor(-722626);
	    g.fillRect(219, 33 + x * 6, 3, 3);
	}

	// Score boxes
	g.setColor(0x000000);
	g.fillRect(94, 35, 24, 12);
	g.fillRect(122, 35, 24, 12);

	// Print out the score of the game
	largeFont.drawString(g, "" + teams[0].score, 118, 36, Graphics.RIGHT);
	largeFont.drawString(g, "" + teams[1].score, 146, 36, Graphics.RIGHT);

	String downText = "";

	switch (GameState.down)
	{
	case 0:
	    downText = "1ST & ";
	    break;
	case 1:
	    downText = "2ND & ";
	    break;
	case 2:
	    downText = "3RD & ";
	    break;
	case 3:
	    downText = "4TH & ";
	    break;
	default:
	    break;
	}

	// Goal to go, inches or yards to go
	if (teams[0].side == 1)
	{
	    // Positions use 36 units per yard, with the goal lines at -1800 and 1800, 50 yards either
	    // side of midfield; a first-down mark past the goal reads "GL".
	    if (GameState.lineOfScrimmage - GameState.yardsToGo < -1800)
		downText += "GL";
	    else if (GameState.yardsToGo < 36)
		downText += "IN.";
	    else
		downText += (GameState.yardsToGo / 36);
	}
	else
	{
	    // Same check for the team driving toward +1800.
	    if (GameState.lineOfScrimmage + GameState.yardsToGo > 1800)
		downText += "GL";
	    else if (GameState.yardsToGo < 36)
		downText += "IN.";
	    else
		downText += (GameState.yardsToGo / 36);
	}

	// No down info while either team has playType 5 or a conversion pending
	if ((teams[0].playType == 5) || (teams[1].playType == 5) || (teams[0].conversionPending || teams[1].conversionPending))
	    largeFont.drawString(g, "----", 20, 56, Graphics.LEFT);
	else
	    largeFont.drawString(g, downText, 20, 56, Graphics.LEFT);

	if ((teams[0].playType == 5) || (teams[1].playType == 5) || (teams[0].conversionPending || teams[1].conversionPending))
	    largeFont.drawString(g, "----", 155, 56, Graphics.HCENTER);
	else
	{
	    // Converts the position to whole yards from midfield and counts down from 50, so 720 and
	    // -720 both give 20 and read "BALL ON 30"; the arrow below shows which half.
	    String ballOn = "BALL ON " + (50 - ((GameState.lineOfScrimmage / 36) > 0 ? (GameState.lineOfScrimmage / 36) : -(GameState.lineOfScrimmage / 36)));

	    largeFont.drawString(g, ballOn, 155, 56, Graphics.HCENTER);

	    // Arrow showing which half the ball is in
	    if (GameState.lineOfScrimmage <= 0)
		drawDirectionalArrow(g, 155 + (largeFont.stringWidth(ballOn) >> 1) + 13, 56, 1, 9, false);
	    else
		drawDirectionalArrow(g, 155 + (largeFont.stringWidth(ballOn) >> 1) + 13, 64, 4, 9, false);
	}

	// Game clock and quarter
	int minutes = stateArgs[4] / 60000;
	// stateArgs[4] is in milliseconds, e.g. 125000 gives 2 minutes and 5 seconds, shown as "2:05".
	int seconds = (stateArgs[4] - minutes * 60000) / 1000;
	String clockText = minutes + ":";

	if (seconds < 10)
	    clockText += "0";

	clockText += seconds + " Q" + menu[11];
	largeFont.drawString(g, clockText, 20, 76, Graphics.LEFT);

	// Play clock
	int playClock = stateArgs[5] / 1000;
	// The play clock is shown in whole seconds, truncated.
	String playClockText = ":";

	// The play clock is blanked during conversions, in playType 5 and whenever getMatchState() returns 33.
	if (getMatchState() != 33 && teams[0].playType != 5 && teams[1].playType != 5 && !teams[0].conversionPending && !teams[1].conversionPending)
	{
	    if (playClock < 10)
	    {
		playClockText += "0";

		// Blink the play clock when it runs low
		if (clock.frameCount() % 2 == 0)
		    largeFont.setPalette(1);
	    }

	    largeFont.drawString(g, playClockText + playClock, 140, 76, Graphics.LEFT);

	    // Resets to colour 0 whether or not the blink changed it, so the low-clock colour never
	    // carries into later text.
	    largeFont.setPalette(0);
	}
	else
	    largeFont.drawString(g, "--", 140, 76, Graphics.LEFT);

	// Lower panel
	drawGradientButton(g, 8, 102, 224, 180, 3);

	final int panelWidth = 74;
	// Panels are 74 pixels wide from x 9, so menu[4] of 0, 1 or 2 highlights the panel at 9,
	// 83 or 157.
	int panelX = 9 + panelWidth * menu[4];

	// Alternate the highlight of the current panel
	if (frameCount % 2 == 0)
	    drawGradientButton(g, panelX, 102, panelWidth, 180, 5);
	else
	    drawGradientButton(g, panelX, 102, panelWidth, 180, 4);

	String sideText;

	if (teams[0].side == 1)
	    sideText = texts[47];
	else
	    sideText = texts[48];

	largeFont.setPalette(0);

	// Panel labels
	panelX = 46;
	// Labels start at 46, near the centre of the first panel, and step one panel width each.
	for (int x = 0; x < menu[6]; x++)
	{
	    largeFont.drawString(g, texts[49 + x] + "|" + sideText, panelX, 147, 3);
	    panelX += panelWidth;
	}

	// Center a frame in each of the three panels
	int frameX = 8 + (panelWidth - playTypeSprite.frameWidth(0) >> 1);
	// Subtraction binds before the shift, so these centre each frame: a 40-pixel-wide frame in the
	// 74-wide panel starts 17 pixels in, and likewise vertically in the 180-high panel.
	int frameY = 102 + (180 - playTypeSprite.frameHeight(0) >> 1);
	playTypeSprite.drawFrame(g, 0, frameX, frameY, 0, 0, 0);

	frameX = 82 + (panelWidth - playTypeSprite.frameWidth(1) >> 1);
	frameY = 102 + (180 - playTypeSprite.frameHeight(1) >> 1);
	playTypeSprite.drawFrame(g, 1, frameX, frameY, 0, 0, 0);

	frameX = 156 + (panelWidth - playTypeSprite.frameWidth(2) >> 1);
	frameY = 102 + (180 - playTypeSprite.frameHeight(2) >> 1);
	playTypeSprite.drawFrame(g, 2, frameX, frameY, 0, 0, 0);

	// Revert back to the original font color
	largeFont.setPalette(oldFontColor);

	// Reset the color now we are done
	g.setColor(oldColor);

	// Drawn after the colours are restored, so the arrows start from the caller's colours.
	drawSoftKeys(g);
    }


	public static final void drawScoreboard(Graphics g) {

		int panelHeight = titleFontHeight + 4;
		int ballPosition = 0, tabWidth = 0, nameWidth = 0, tabLeft = 0, timeout = 0, tabJoinWidth = 0;

		// This packs to 0x205e6a, the same outline color drawGradientButton uses.
		int outlineColor = (32 << 16) | (94 << 8) | 106;

		// Palette and color are restored at the end so the caller's state is unchanged.
		int oldPalette = largeFont.getPalette();
		int oldColor = g.getColor();

		drawBackground(g);

		// scorebox
		drawGradientButton(g, 2, 2, 240 - 4, panelHeight, 0);

		titleFont.setPalette(4);
		titleFont.drawString(g, texts[45], 120, 2 + (panelHeight >> 1),
				Graphics.HCENTER | Graphics.VCENTER);
		drawGradientButton(g, 0, 30, 240, 60, 2);
		g.setColor(outlineColor);
		g.drawLine(0, 50, 240, 50);
		g.drawLine(0, 70, 240, 70);
		g.drawLine(90, 50, 90, 88);

		drawBlinkBox(g, 0, 32, 10, 58, false);
		drawBlinkBox(g, 240 - 13, 32, 10, 58, false);
		largeFont.drawString(g, texts[129], 90, 36, Graphics.RIGHT);
		largeFont.drawString(g, texts[130], 150, 36, Graphics.LEFT);
		// draw timeouts
		for (timeout = 0; timeout < teams[0].timeouts; timeout++) {
			g.setColor(0);
			// Each remaining timeout is a 5 px square stepped 6 px down, so three fill y 32 to 49.
			g.drawRect(15, 32 + timeout * 6, 5, 5);
			g.setColor(0xfff4f93e);
			g.fillRect(16, 32 + 1 + timeout * 6, 3, 3);
		}
		for (timeout = 0; timeout < teams[1].timeouts; timeout++) {
			g.setColor(0);
			g.drawRect(240 - 22, 32 + timeout * 6, 5, 5);
			g.setColor(0xfff4f93e);
			g.fillRect(240 - 21, 32 + 1 + timeout * 6, 3, 3);
		}

		// The digit boxes are cleared first. Anchor 8, which is Graphics.RIGHT's value,
		// right-aligns each score to its box edge.
		g.setColor(0);
		g.fillRect(94, 35, 24, 12);
		g.fillRect(122, 35, 24, 12);

		largeFont.drawString(g, "" + teams[0].score, 118, 36, Graphics.RIGHT);
		largeFont.drawString(g, "" + teams[1].score, 146, 36, Graphics.RIGHT);

		StringBuffer sb = new StringBuffer();
		String downText = "";
		// Down runs 0..3, and any other value leaves the prefix empty.
		switch (GameState.down) {
		case 0:
			downText = "1ST & ";
			break;
		case 1:
			downText = "2ND & ";
			break;
		case 2:
			downText = "3RD & ";
			break;
		case 3:
			downText = "4TH & ";
			break;
		default:
			break;
		}
		// Distances are in 36ths of a yard: 36 is one yard, and 50 * 36 = 1800 is the goal line
		// measured from midfield.
		if (teams[0].side == 1) {
			// If the first-down mark would lie past the goal line, the text reads "GL". Under 36
			// units to go, it reads "IN.".
			if ((GameState.lineOfScrimmage - GameState.yardsToGo) < -(50 * 36))
				sb.append(downText).append("GL");
			else if (GameState.yardsToGo < 36)
				sb.append(downText).append("IN.");
			else
				sb.append(downText).append(GameState.yardsToGo / 36);
		} else {
			if ((GameState.lineOfScrimmage + GameState.yardsToGo) > (50 * 36))
				sb.append(downText).append("GL");
			else if (GameState.yardsToGo < 36)
				sb.append(downText).append("IN.");
			else
				sb.append(downText).append(GameState.yardsToGo / 36);
		}

		// playType 5 or a pending conversion hides the down, ball and play clock info
		if ((teams[0].playType != 5) && (teams[1].playType != 5)
				&& (!teams[0].conversionPending) && (!teams[1].conversionPending))
			largeFont.drawString(g, sb.toString(), 20, 56, Graphics.LEFT);
		else
			largeFont.drawString(g, "----", 20, 56, Graphics.LEFT);
		sb.setLength(0);

		if ((teams[0].playType != 5) && (teams[1].playType != 5)
				&& (!teams[0].conversionPending) && (!teams[1].conversionPending)) {
			sb.append("BALL ON ");
			ballPosition = GameState.lineOfScrimmage;
			// For example, a ballPosition of -720 is 720 / 36 = 20 yards from midfield and shows
			// as the 30. A position of 0 shows the 50.
			int yardLine = 50 - (ballPosition / 36 > 0 ? ballPosition / 36 : -(ballPosition / 36));
			sb.append(yardLine);

			String ballOn = sb.toString();
			largeFont.drawString(g, ballOn, 155, 56, Graphics.HCENTER);

			if (GameState.lineOfScrimmage <= 0)
				drawDirectionalArrow(g, 155 + (largeFont.stringWidth(ballOn) >> 1) + 13,
						56, 1, 9, false);
			else
				drawDirectionalArrow(g, 155 + (largeFont.stringWidth(ballOn) >> 1) + 13,
						64, 4, 9, false);
		} else
			largeFont.drawString(g, "----", 155, 56, Graphics.HCENTER);
		sb.setLength(0);

		// clock
		int mins = stateArgs[4] / 60000;
		// stateArgs[4] is in milliseconds. For example, 125000 gives mins 2 and secs 5, which is
		// padded to "2:05".
		int secs = (stateArgs[4] - (mins * 60000)) / 1000;

		sb.append(mins).append(":");

		if (secs < 10)
			sb.append("0");

		sb.append(secs).append(" Q").append(menu[11]);
		largeFont.drawString(g, sb.toString(), 20, 76, Graphics.LEFT);

		sb.setLength(0);

		// stateArgs[5] is also in milliseconds and truncates, so 9999 shows ":09".
		int playSecs = stateArgs[5] / 1000;
		sb.append(":");

		if ((getMatchState() != 33) && (teams[0].playType != 5)
				&& (teams[1].playType != 5) && !teams[0].conversionPending
				&& !teams[1].conversionPending) {
			if (playSecs < 10) {
				sb.append("0");
				// blink the play clock when it runs low
				if ((clock.frameCount() % 2) == 0)
					largeFont.setPalette(1);
			}
			sb.append(playSecs);
			largeFont.drawString(g, sb.toString(), 140, 76, Graphics.LEFT);
			// Resets the blink palette so later largeFont text is unaffected.
			largeFont.setPalette(0);
		} else
			largeFont.drawString(g, "--", 140, 76, Graphics.LEFT);

		String playTypeText;
		// A state of 0..2 picks texts[49..51], and any state above 2 clamps to 51. A negative
		// state would index below 49.
		if (teams[0].playType > 2)
			playTypeText = texts[51];
		else
			playTypeText = texts[49 + teams[0].playType];
		playTypeText = playTypeText + " PLAY";

		largeFont.stringWidth(playTypeText);
		nameWidth = largeFont.stringWidth(teams[0].playName);

		drawGradientButton(g, 120 - (nameWidth >> 1) - 3, 286 - 24, nameWidth + 5, 24, 1);
		if (teams[0].playName.equals("GL ALL IN")
				&& (teams[0].playType == 3 || teams[0].playType == 4)) {
			largeFont.drawString(g, "FG BLOCK", 120, 283 - 10, Graphics.HCENTER);
		} else
			largeFont.drawString(g, teams[0].playName, 120, 283 - 10, Graphics.HCENTER);

		// three stacked tabs, the selected one drawn in front
		switch (menu[1]) {
		case 0:
			tabWidth = largeFont.stringWidth(new StringBuffer().append(playTypeText).append(" - ")
					.append(texts[125]).toString());
			// The tabs are 8 px apart. The unselected ones draw first at height 20, then the
			// selected one draws last at y 99 and height 24, so it overlaps them.
			drawGradientButton(g, 51, 103, tabWidth + 10, 20, 0);
			drawGradientButton(g, 43, 103, tabWidth + 10, 20, 0);
			drawGradientButton(g, (35), 99, tabWidth + 10, 24, 5);
			largeFont.drawString(g, new StringBuffer().append(playTypeText).append(" - ")
					.append(texts[125]).toString(), 40, 104, 4);
			// tabLeft and tabJoinWidth are the selected tab's left edge and width. The panel's top border is
			// redrawn in its fill color under them so the tab and panel join.
			tabLeft = 37;
			tabJoinWidth = tabWidth + 6;
			break;
		case 1:
			tabWidth = largeFont.stringWidth(new StringBuffer().append(playTypeText).append(" - ")
					.append(texts[124]).toString());
			drawGradientButton(g, 35, 103, tabWidth + 10, 20, 0);
			drawGradientButton(g, 51, 103, tabWidth + 10, 20, 0);
			drawGradientButton(g, (43), 99, tabWidth + 10, 24, 5);
			largeFont.drawString(g, new StringBuffer().append(playTypeText).append(" - ")
					.append(texts[124]).toString(), 48, 104, 4);
			tabLeft = 45;
			tabJoinWidth = tabWidth + 6;
			break;
		case 2:
			tabWidth = largeFont.stringWidth(new StringBuffer().append(playTypeText).append(" - ")
					.append(texts[123]).toString());
			drawGradientButton(g, 35, 103, tabWidth + 10, 20, 0);
			drawGradientButton(g, 43, 103, tabWidth + 10, 20, 0);
			drawGradientButton(g, (51), 99, tabWidth + 10, 24, 5);
			largeFont.drawString(g, new StringBuffer().append(playTypeText).append(" - ")
					.append(texts[123]).toString(), 56, 104, 4);
			tabLeft = 53;
			tabJoinWidth = tabWidth + 6;
			break;
		default:
			break;
		}
		// Alternates every frame between style 4, which is a gradient, and style 5, which is a
		// flat fill. Both use the same outline.
		if (frameCount % 2 == 0)
			drawGradientButton(g, 15, 117, 240 - 30, 155, 5);
		else
			drawGradientButton(g, 15, 117, 240 - 30, 155, 4);
		g.setColor(0x00cadcdc);
		g.drawLine(tabLeft, 117, tabLeft + tabJoinWidth, 117);

		if ((teams[0].playType == 5)
				|| (teams[0].playType == 3)
				|| (teams[0].playType == 4)
				|| (teams[0].playType == 2)
				|| (teams[1].playType == 3)
				|| (teams[1].playType == 5)
				|| (teams[1].playType == 2))

		{
			drawDirectionalArrow(g, 25, 98, 1, 5, false);
			drawDirectionalArrow(g, 25, 113, 4, 5, false);
			drawDirectionalArrow(g, 3, 199, 8, 8, false);
			drawDirectionalArrow(g, 237, 199, 2, 8, false);
		} else {
			drawDirectionalArrow(g, 25, 98, 1, 5, true);
			drawDirectionalArrow(g, 25, 113, 4, 5, true);
			drawDirectionalArrow(g, 3, 199, 8, 8, true);
			drawDirectionalArrow(g, 237, 199, 2, 8, true);

		}

		// The clip keeps the grid and sprites inside the field area. It is reset to the full
		// 240x320 screen afterwards.
		g.setClip(25, 127, 190, 135);
		g.setColor(0);
		g.fillRect(25, 127, 190, 135);

		g.setColor(0xff1d1d31);
		for (int gridX = 0; gridX < 190; gridX += 10)
			for (int gridY = 0; gridY < 135; gridY += 10)
				g.drawRect(25 + gridX, 127 + gridY, 10, 10);

		// All shadows are drawn before any sprite, so no shadow lands on top of a sprite.
		for (int i = 0; i < teams[0].cars.length; i++)
			teams[0].cars[i].drawShadow(g);
		for (int i = 0; i < teams[0].cars.length; i++)
			teams[0].cars[i].draw(g);

		g.setClip(0, 0, 240, 320);
		smallFont.drawString(g, "FLIP #", 238, 295, Graphics.RIGHT);

		largeFont.setPalette(oldPalette);

		g.setColor(oldColor);

		g.setClip(0, 0, 240, 320);
		drawSoftKeys(g);
	}

	public final static void drawGradientButton(Graphics g, int x, int y,
			int w, int h, int style) {

		// outlineColor = outline, fillColor = flat fill, startColor/endColor = gradient start/end
		int startColor = 0, endColor = 0, fillColor = 0, outlineColor = 0;
		int red, green, blue, dr, dg, db, oldColor;

		// When an outline condition fails, outlineColor stays 0 and the outline draws black.
		switch (style) {
		case 0:
			if (currentScreen != 50 || stateArgs[0] == 17 || stateArgs[0] == 18)
				outlineColor = 0x00205e6a;
			fillColor = 0x00456d75;
			break;
		case 1:
			if (currentScreen != 50 || stateArgs[0] == 18)
				outlineColor = 0x00205e6a;
			fillColor = 0x00f2940f;
			break;

		case 2:
			if (currentScreen != 50)
				outlineColor = 0x00205e6a;
			startColor = 0x00cadcdc;
			endColor = 0x0012424e;
			break;
		case 3:
			outlineColor = 0x00205e6a;
			startColor = 0x00909e9e;
			endColor = 0x000f313a;
			break;

		case 4:
			if (stateArgs[0] == 18)
				outlineColor = 0x00205e6a;
			else
				outlineColor = 0x00f1940f;
			startColor = 0x00cadcdc;
			endColor = 0x0012424e;
			break;

		case 5:
			if (stateArgs[0] == 18)
				outlineColor = 0x00205e6a;
			else
				outlineColor = 0x00f2940f;
			startColor = 0x00cadcdc;
			endColor = 0x00cadcdc;
			break;

		case 6:
			if (currentScreen != 50)
				outlineColor = 0x00f2940f;
			fillColor = 0x00f2940f;
			break;

		case 7:
			if (currentScreen != 50)
				outlineColor = 0x00205e6a;
			fillColor = 0x00ababab;
			break;

		case 8:
			outlineColor = 0x00ffffff;
			startColor = 0x00cadcdc;
			endColor = 0x0012424e;
			break;

		default:
			break;
		}

		oldColor = g.getColor();

		// channels kept in 8.8 fixed point
		red = (startColor & 0x00ff0000) >> 16 << 8;
		green = (startColor & 0x0000ff00) >> 8 << 8;
		blue = (startColor & 0x000000ff) >> 0 << 8;

		// h must be nonzero or this throws ArithmeticException. For example, with start red 0xca,
		// end red 0x12 and h 20: red = 51712 and dr = (4608 - 51712) / 20 = -2355.
		dr = (((endColor & 0x00ff0000) >> 16 << 8) - red) / h;
		dg = (((endColor & 0x0000ff00) >> 8 << 8) - green) / h;
		db = (((endColor & 0x000000ff) >> 0 << 8) - blue) / h;

		int inset = 0;
		for (int row = 0; row < h; row++) {
			inset = 0;

			// rounded corners
			if ((row == 0) || (row == h - 1))
				inset = 5;
			// With h below 10 the later tests overwrite the earlier ones, so h 6 gives row 1 an
			// inset of 1 instead of 3.
			if ((row == 1) || (row == h - 2))
				inset = 3;

			if ((row == 2) || (row == h - 3))
				inset = 2;
			if ((row == 3) || (row == h - 4))
				inset = 1;
			if ((row == 4) || (row == h - 5))
				inset = 1;

			// Top and bottom rows are solid outline. Middle rows get 2 px of outline at each end
			// with the fill between.
			if ((row == 0)) {
				g.setColor(outlineColor);
				g.drawLine(x + inset, y, x + w - inset, y);
			} else if ((row == h - 1)) {
				g.setColor(outlineColor);
				g.drawLine(x + inset, y + row, x + w - inset, y + row);
			} else {
				g.setColor(outlineColor);

				g.drawLine(x + inset, y + row, x + 1 + inset, y + row);
				// Only styles 2-5 and 8 use the gradient. Styles 0, 1, 6 and 7 fill with the flat
				// color fillColor.
				if ((style > 1) && (style != 6) && (style != 7)) {
					g.setColor(red >> 8, green >> 8, blue >> 8);
				} else
					g.setColor(fillColor);

				g.drawLine(x + 2 + inset, y + row, x + w - inset - 2, y + row);
				g.setColor(outlineColor);
				g.drawLine(x + w - inset - 1, y + row, x + w - inset, y + row);

				// Colors step only on middle rows, so there are h - 2 steps and the last fill row
				// stops short of endColor.
				red += dr;
				green += dg;
				blue += db;

			}
		}
		g.setColor(oldColor);

	}

	public final static void drawGradientBox(Graphics g, int x, int y, int w,
			int h, int startColor, int endColor, int outlineColor, boolean vertical) {
		int red, green, blue, dr, dg, db, oldColor;

		int steps = 0;
		oldColor = g.getColor();

		// true steps down rows across h, and false steps across columns across w. The chosen
		// extent must be nonzero.
		if (vertical)
			steps = h;
		else
			steps = w;

		red = (startColor & 0x00ff0000) >> 16 << 8;
		green = (startColor & 0x0000ff00) >> 8 << 8;
		blue = (startColor & 0x000000ff) << 8;

		dr = (((endColor & 0x00ff0000) >> 16 << 8) - red) / steps;
		dg = (((endColor & 0x0000ff00) >> 8 << 8) - green) / steps;
		db = (((endColor & 0x000000ff) << 8) - blue) / steps;

		int startX = x;
		int startY = y;

		if (vertical) {
			for (int i = 0; i < steps; i++) {
				g.setColor((red >> 8) << 16 | (green >> 8) << 8 | (blue >> 8));
				g.fillRect(x, y, w, 1);
				red += dr;
				green += dg;
				blue += db;
				y++;
			}
			if (y < h) {
				g.setColor(endColor);
				g.fillRect(x, y, w, h - y);
			}

		} else {
			for (int i = 0; i < steps; i++) {
				g.setColor((red >> 8) << 16 | (green >> 8) << 8 | (blue >> 8));
				g.fillRect(x, y, 1, h);
				red += dr;
				green += dg;
				blue += db;
				x++;
			}
			if (x < w) {
				g.setColor(endColor);
				g.fillRect(x, y, w - x, h);
			}
		}
		// A negative outlineColor, which includes any color with the top bit set, skips the outline.
		if (outlineColor >= 0) {
			g.setColor(outlineColor);
			g.drawRect(startX, startY, w, h);
		}
		g.setColor(oldColor);
	}

	public final static void drawShadowedRect(Graphics g, int x, int y, int w,
			int h) {
		int oldColor;
		oldColor = g.getColor();
		final int red = 18, green = 66;
		final int blue = 78;
		// fades from opaque to fully transparent
		int pixels[] = ImageFilter.gradient(255, red, green, blue, 0, red, green, blue, w, h);
		DirectGraphics dg;
		dg = DirectUtils.getDirectGraphics(g);
		// 8888 is the value of DirectGraphics.TYPE_INT_8888_ARGB. With a scanlength of w, the
		// array is read as w * h ARGB ints.
		dg.drawPixels(pixels, true, 0, w, x, y, w, h, 0, 8888);

		g.setColor(oldColor);
	}

	public final static void drawPixelGradient(Graphics g, int x, int y, int w,
			int h, int alpha, int rgb) {
		int oldColor;
		oldColor = g.getColor();

		int red = (rgb & 0x00ff0000) >> 16;
		int green = (rgb & 0x0000ff00) >> 8;
		int blue = (rgb & 0x000000ff) >> 0;

		// same color and alpha at both ends: a flat translucent fill
		int[] pixels = ImageFilter.gradient(alpha, red, green, blue, alpha, red, green, blue, w, h);
		DirectGraphics dg;
		dg = DirectUtils.getDirectGraphics(g);
		dg.drawPixels(pixels, true, 0, w, x, y, w, h, 0, 8888);

		g.setColor(oldColor);
	}

	public final static void drawBlinkFrame(Graphics g, int x, int y, int w,
			int h, boolean fill) {
		int edgeColor, fillColor, inset, oldColor;
		edgeColor = 0x00ffffff;
		fillColor = 0x00f1940f;

		oldColor = g.getColor();
		int grow = 0;
		// Six of every ten frames (clock.frameCount() % 10 in 0..5), a filled frame grows by 1 px on every
		// side.
		if (clock.frameCount() % 10 <= 5) {
			if (fill)
				grow = 1;
		}

		h += (2 * grow);
		w += (2 * grow);

		x -= grow;
		y -= grow;

		for (int row = 0; row < h; row++) {
			inset = 0;
			if ((row == 0) || (row == h - 1))
				inset = 5;
			if ((row == 1) || (row == h - 2))
				inset = 3;
			if ((row == 2) || (row == h - 3))
				inset = 2;
			if ((row == 3) || (row == h - 4))
				inset = 1;
			if ((row == 4) || (row == h - 5))
				inset = 1;

			if ((row == 0)) {
				g.setColor(edgeColor);

				g.drawLine(x + inset, y, x + w - inset, y);
			} else if ((row == h - 1)) {
				g.setColor(edgeColor);

				g.drawLine(x + inset, y + row, x + w - inset, y + row);
			} else {
				g.setColor(edgeColor);
				g.drawLine(x + inset, y + row, x + 1 + inset, y + row);

				g.setColor(fillColor);
				g.drawLine(x + 2 + inset, y + row, x + w - inset - 2, y + row);

				g.setColor(edgeColor);
				g.drawLine(x + w - inset - 1, y + row, x + w - inset, y + row);

			}
		}
		g.setColor(oldColor);

	}

	public final static void drawBlinkBox(Graphics g, int x, int y, int w,
			int h, boolean fill) {

		int edgeColor = 0x00ffffff;
		int fillColor = 0x00f1940f;

		// menu[0] == 26 is checked first, and in that case only the outline color changes.
		if (menu[0] == 26) {
			edgeColor = 0x00205e6a;
		} else if ((stateArgs[0] == 17) || (stateArgs[0] == 18)) {
			fillColor = 0x00205e6a;
			edgeColor = 0x00205e6a;
		}

		int shrink = 0;
		int oldColor = g.getColor();
		// Same 6-in-10 timing as drawBlinkFrame, but here a filled box shrinks by 1 px on each
		// side.
		if (clock.frameCount() % 10 <= 5) {
			if (fill)
				shrink = 1;
		}

		g.setColor(edgeColor);
		g.drawRect(x + 1 + shrink, y + shrink - 2, w - (shrink << 1), h - (shrink << 1)
				+ 1);
		g.drawLine(x + shrink, y + shrink - 1, x + shrink, y + h - shrink - 2);
		g.drawLine(x + w + 2 - shrink, y + shrink - 1, x + w + 2 - shrink, y + h - shrink
				- 2);

		g.setColor(fillColor);
		g.fillRect(x + 2 + shrink, y - 1 + shrink, w - 1 - (shrink << 1), h - 1
				- (shrink << 1) + 1);

		g.setColor(oldColor);

	}

	public static final void drawMessage(Graphics g) {
		// Null or empty help text draws nothing and leaves helpScroll unchanged.
		if (helpText == null || helpText.equals(""))
			return;

		int lineColor = 0x00ffffff;
		int bandColor = 0x00456d75;
		int barHeight = fontSmallHeight + 2;
		int left = 0, right = 240;
		int oldPalette = smallFont.getPalette();
		final int oldColor = g.getColor();

		// The clip is saved because the ticker narrows it below, and it is restored at the end.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		smallFont.setPalette(0);

		g.setColor(lineColor);
		g.drawLine(0, 320 - 13, 240, 320 - 13);
		g.drawLine(0, 320 - 13 + barHeight + 1, 240, 320 - 13 + barHeight + 1);

		g.setColor(bandColor);
		g.fillRect(0, 320 - 12, 240, barHeight);

		// leave room for the soft key labels
		if (leftSoftKey >= 0)
			left = 65;
		if (rightSoftKey >= 0)
			right = 240 - 65;

		// The text moves 1 px left per renderer tick, not per frame.
		if (scrollTimer.isTick())
			helpScroll--;

		// scrolled fully out: restart from the right edge
		if (left + helpScroll + smallFont.stringWidth(helpText) < left)
			helpScroll = right - left;

		g.setClip(left, 320 - 13, right - left, barHeight);

		smallFont.drawString(g, helpText, left + helpScroll, 320 - 13 + (barHeight >> 1) + 1,
				6);
		g.setColor(oldColor);
		smallFont.setPalette(oldPalette);

		g.setClip(clipX, clipY, clipW, clipH);
	}


    /**
     * Layout assumes a 240x320 screen. A negative leftSoftKey or rightSoftKey hides that key.
     * Otherwise it is a texts index.
     */
    public static final void drawSoftKeys(Graphics g) {
        final int oldPalette = smallFont.getPalette();
        final int oldColor = g.getColor();
        if (leftSoftKey >= 0) {
            // Three layers, each 1 px smaller, leave a white and a dark rim around the orange key.
            g.setColor(0xFFFFFF);
            g.fillTriangle(50, 320, 65, 320, 50, 305);
            g.fillRect(0, 305, 50, 15);
            g.setColor(0x456D75);
            g.fillTriangle(50, 320, 64, 320, 50, 306);
            g.fillRect(0, 306, 50, 14);
            g.setColor(0xF2940F);
            g.fillTriangle(50, 320, 63, 320, 50, 307);
            g.fillRect(0, 307, 50, 13);
            smallFont.setPalette(0);
            smallFont.drawString(g, texts[leftSoftKey], 25, 313, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (rightSoftKey >= 0) {
            g.setColor(0xFFFFFF);
            g.fillTriangle(190, 320, 175, 320, 190, 305);
            g.fillRect(190, 305, 50, 15);
            g.setColor(0x456D75);
            g.fillTriangle(190, 320, 176, 320, 190, 306);
            g.fillRect(190, 306, 50, 14);
            g.setColor(0xF2940F);
            g.fillTriangle(190, 320, 177, 320, 190, 307);
            g.fillRect(190, 307, 50, 13);
            smallFont.setPalette(0);
            smallFont.drawString(g, texts[rightSoftKey], 215, 313, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setColor(oldColor);
        smallFont.setPalette(oldPalette);
    }

    /**
     * Codes 1, 2, 4 and 8 point up, right, down and left. With enabled the arrow moves by
     * arrowOffset along its axis. Other codes draw nothing.
     */
    public static final void drawDirectionalArrow(Graphics g, int x, int y, int direction, int size, boolean enabled) {
        final int oldColor = g.getColor();
        if (enabled) {
            switch (direction) {
            case 1:
                y += arrowOffset;
                break;
            case 2:
                x += arrowOffset;
                break;
            case 4:
                y -= arrowOffset;
                break;
            case 8:
                x -= arrowOffset;
                break;
            }
        }
        // Black is used regardless of the caller's color, which is restored at the end.
        g.setColor(0);
        for (int i = 0; i < size; i++) {
            switch (direction) {
            case 1:
                g.drawLine(x - i, y + i, x + i, y + i);
                break;
            case 2:
                g.drawLine(x - i, y - i, x - i, y + i);
                break;
            case 4:
                g.drawLine(x - i, y - i, x + i, y - i);
                break;
            case 8:
                g.drawLine(x + i, y - i, x + i, y + i);
                break;
            }
        }
        // Fill starts 2 px in and is 3 rows shorter than the black outline, leaving an edge; size
        // 8 gives 8 outline rows and 5 fill rows.
        switch (direction) {
        case 1:
            y += 2;
            size -= 3;
            break;
        case 2:
            x -= 2;
            size -= 3;
            break;
        case 4:
            y -= 2;
            size -= 3;
            break;
        case 8:
            x += 2;
            size -= 3;
            break;
        }
        if (enabled) {
            g.setColor(0xF2940F);
        } else {
            g.setColor(0x13434F);
        }
        for (int i = 0; i < size; i++) {
            switch (direction) {
            case 1:
                g.drawLine(x - i, y + i, x + i, y + i);
                break;
            case 2:
                g.drawLine(x - i, y - i, x - i, y + i);
                break;
            case 4:
                g.drawLine(x - i, y - i, x + i, y - i);
                break;
            case 8:
                g.drawLine(x + i, y - i, x + i, y + i);
                break;
            }
        }
        g.setColor(oldColor);
    }

    /**
     * Filled 5-row triangle whose tip sits 4 px from (x, y), drawn in the current color. Direction
     * codes combine bits 1, 2, 4 and 8, so 3, 6, 9 and 12 are the diagonals, which take 6 rows.
     * Any other code draws nothing.
     */
    public static final void drawArrowHead(Graphics g, int x, int y,
                                           int direction) {
        switch (direction) {
        case 1:
            y -= 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y + 1, x + 1, y + 1);
            g.drawLine(x - 2, y + 2, x + 2, y + 2);
            g.drawLine(x - 3, y + 3, x + 3, y + 3);
            g.drawLine(x - 4, y + 4, x + 4, y + 4);
            break;
        case 2:
            x += 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y - 1, x - 1, y + 1);
            g.drawLine(x - 2, y - 2, x - 2, y + 2);
            g.drawLine(x - 3, y - 3, x - 3, y + 3);
            g.drawLine(x - 4, y - 4, x - 4, y + 4);
            break;
        case 4:
            y += 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y - 1, x + 1, y - 1);
            g.drawLine(x - 2, y - 2, x + 2, y - 2);
            g.drawLine(x - 3, y - 3, x + 3, y - 3);
            g.drawLine(x - 4, y - 4, x + 4, y - 4);
            break;
        case 8:
            x -= 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x + 1, y - 1, x + 1, y + 1);
            g.drawLine(x + 2, y - 2, x + 2, y + 2);
            g.drawLine(x + 3, y - 3, x + 3, y + 3);
            g.drawLine(x + 4, y - 4, x + 4, y + 4);
            break;
        case 9:
            y -= 4;
            x -= 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x + 1, y, x, y + 1);
            g.drawLine(x + 2, y, x, y + 2);
            g.drawLine(x + 3, y, x, y + 3);
            g.drawLine(x + 4, y, x, y + 4);
            g.drawLine(x + 5, y, x, y + 5);
            break;
        case 12:
            y += 4;
            x -= 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x + 1, y, x, y - 1);
            g.drawLine(x + 2, y, x, y - 2);
            g.drawLine(x + 3, y, x, y - 3);
            g.drawLine(x + 4, y, x, y - 4);
            g.drawLine(x + 5, y, x, y - 5);
            break;
        case 3:
            y -= 4;
            x += 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y, x, y + 1);
            g.drawLine(x - 2, y, x, y + 2);
            g.drawLine(x - 3, y, x, y + 3);
            g.drawLine(x - 4, y, x, y + 4);
            g.drawLine(x - 5, y, x, y + 5);
            break;
        case 6:
            y += 4;
            x += 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y, x, y - 1);
            g.drawLine(x - 2, y, x, y - 2);
            g.drawLine(x - 3, y, x, y - 3);
            g.drawLine(x - 4, y, x, y - 4);
            g.drawLine(x - 5, y, x, y - 5);
            break;
        }
    }

    /**
     * Two-line bar set 2-3 px from (x, y) toward the direction, using the same codes and current
     * color as drawArrowHead.
     */
    public static final void drawArrowOutline(Graphics g, int x, int y, int direction) {
        switch (direction) {
        case 1:
            y -= 3;
            g.drawLine(x - 3, y + 2, x + 3, y + 2);
            g.drawLine(x - 3, y + 3, x + 3, y + 3);
            break;
        case 2:
            x += 3;
            g.drawLine(x - 2, y - 3, x - 2, y + 3);
            g.drawLine(x - 3, y - 3, x - 3, y + 3);
            break;
        case 4:
            y += 3;
            g.drawLine(x - 3, y - 2, x + 3, y - 2);
            g.drawLine(x - 3, y - 3, x + 3, y - 3);
            break;
        case 8:
            x -= 3;
            g.drawLine(x + 2, y - 3, x + 2, y + 3);
            g.drawLine(x + 3, y - 3, x + 3, y + 3);
            break;
        case 9:
            y -= 3;
            x -= 3;
            g.drawLine(x + 3, y, x, y + 3);
            g.drawLine(x + 4, y, x, y + 4);
            break;
        case 12:
            y += 3;
            x -= 3;
            g.drawLine(x + 3, y, x, y - 3);
            g.drawLine(x + 4, y, x, y - 4);
            break;
        case 3:
            y -= 3;
            x += 3;
            g.drawLine(x - 3, y, x, y + 3);
            g.drawLine(x - 4, y, x, y + 4);
            break;
        case 6:
            y += 3;
            x += 3;
            g.drawLine(x - 3, y, x, y - 3);
            g.drawLine(x - 4, y, x, y - 4);
            break;
        }
    }

    /**
     * badge must not be null; an empty string skips the badge.
     */
    public static final void drawHeader(Graphics g, String title, String badge) {
        final int y = 8;
        // titleFontHeight 20 gives a 26 px frame and a badge starting at y 31.
        final int height = titleFontHeight + 6;
        final int badgeY = y + height - 3;
        final int badgeHeight = lineHeight + 6;

        final int oldSmallPalette = smallFont.getPalette();
        final int oldTitlePalette = titleFont.getPalette();
        final int oldColor = g.getColor();

        if (!badge.equals("")) {
            final int badgeWidth = smallFont.stringWidth(badge) + 6;
            // Badge is drawn first so the header frame, drawn next, covers its top 3 px.
            drawGradientButton(g, 120 - (badgeWidth >> 1), badgeY, badgeWidth, badgeHeight, 1);

            smallFont.setPalette(0);
            smallFont.drawString(g, badge, 120 - (badgeWidth >> 1) + 3, badgeY + (badgeHeight / 2), Graphics.VCENTER | Graphics.LEFT);
        }

        // Left at 10 and 220 wide, so it centres on x 120 like the text.
        drawGradientButton(g, 10, 8, 220, height, 0);

        titleFont.setPalette(4);
        titleFont.drawString(g, title, 120, y + (height / 2), Graphics.HCENTER | Graphics.VCENTER);

        g.setColor(oldColor);
        smallFont.setPalette(oldSmallPalette);
        titleFont.setPalette(oldTitlePalette);
    }

    // Three big-endian signed shorts from the resource, packed as (red << 16) | (green << 8) | blue.
    public static final int readColor(int resourceId) {
        final byte[] data = readResource(resourceId, false);
        int red = (short) (((int) data[0] & 0xFF) << 8 | ((int) data[1] & 0xFF));
        int green = (short) (((int) data[2] & 0xFF) << 8 | ((int) data[3] & 0xFF));
        int blue = (short) (((int) data[4] & 0xFF) << 8 | ((int) data[5] & 0xFF));
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Image resources start at index 42 of the resource set.
     */
    public static final Image loadImage(int imageId, boolean doClose) {
        final byte[] data = readResource(imageId + 42, doClose);
        // Only the first dataLength bytes of the returned buffer are decoded, so dataLength must
        // match this resource when createImage runs.
        return Image.createImage(data, 0, dataLength);
    }

    /**
     * The flag argument is ignored; the resource is always read with true, at index imageId + 9.
     */
    public static final Image loadTitleImage(int imageId, boolean doClose) {
        final byte[] data = readResource(imageId + 9, true);
        return Image.createImage(data, 0, dataLength);
    }

    public static final void drawNextGame(Graphics g) {
        final int frameColor = 0x13434F;
        g.getColor();
        final int rowHeight = lineHeight;
        drawHeader(g, texts[148], texts[190]);

        g.setColor(frameColor);

        g.drawRect(5, 52, 110, 108);
        g.drawRect(6, 53, 108, 106);
        g.drawImage(firstLogo, 60, 88, Graphics.HCENTER | Graphics.VCENTER);

        // Dark strip 3 lines tall ending 3 px above the frame bottom at 160, holding the two name
        // lines.
        g.fillRect(5, 160 - (rowHeight * 3) - 3, 110, rowHeight * 3);
        // Two parallel label runs 33 apart: firstTeam 190 shows texts[211] above texts[244].
        smallFont.drawString(g, texts[firstTeam - 188 + 209], 60, 160 - rowHeight * 2 - 6, Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawString(g, texts[firstTeam - 188 + 242], 60, 160 - rowHeight - 3, Graphics.HCENTER | Graphics.VCENTER);

        // Right panel reuses the left panel's coordinates shifted by 120. The translate must be
        // undone before the VS image and columns.
        g.translate(120, 0);

        g.setColor(frameColor);

        g.drawRect(5, 52, 110, 108);
        g.drawRect(6, 53, 108, 106);
        g.drawImage(secondLogo, 60, 88, Graphics.HCENTER | Graphics.VCENTER);

        g.fillRect(5, 160 - (rowHeight * 3) - 3, 110, rowHeight * 3);
        smallFont.drawString(g, texts[secondTeam - 188 + 209], 60, 160 - rowHeight * 2 - 6, Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawString(g, texts[secondTeam - 188 + 242], 60, 160 - rowHeight - 3, Graphics.HCENTER | Graphics.VCENTER);
        g.translate(-120, 0);
        g.drawImage(versusImage, 120, 170, Graphics.TOP | Graphics.HCENTER);
        drawMenuTable(g, menuX, menuY + 10, menuWidth, columnCount, 2, 5, false, false, true, menuItems, columnWidths, columnStyles);
    }

    public static final void drawSeasonTeamSelect(Graphics g) {
        final int barBackColor = 0xFFFFFF;
        final int barColor = 0xF2940F;
        final int frameColor = 0x13434F;

        final int rowHeight = lineHeight;
        final int oldPalette = largeFont.getPalette();
        final int oldColor = g.getColor();

        drawHeader(g, texts[148], texts[207]);
        g.setColor(frameColor);

        g.drawRect(5, 52, 110, 108);
        g.drawRect(6, 53, 108, 106);
        g.drawImage(firstLogo, 60, 88, Graphics.HCENTER | Graphics.VCENTER);

        g.fillRect(5, 160 - (rowHeight * 3) - 3, 110, rowHeight * 3);
        smallFont.drawString(g, texts[firstTeam - 188 + 209], 60, 160 - rowHeight * 2 - 6, Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawString(g, texts[firstTeam - 188 + 242], 60, 160 - rowHeight - 3, Graphics.HCENTER | Graphics.VCENTER);

        g.translate(120, 0);

        // skill labels
        int offset = 52 + rowHeight + (rowHeight >> 1);
        for (int i = 0; i < 4; i++) {
            smallFont.drawString(g, texts[308 + i], 5, offset, Graphics.TOP | Graphics.LEFT);
            offset += rowHeight * 2;
        }
        // draw bar chart
        final int space = 112;

        // Same start and 2-line step as the labels, so each bar lines up with its label.
        offset = 52 + rowHeight + (rowHeight >> 1);
        largeFont.setPalette(3);
        for (int i = 0; i < 4; i++) {
            // Four bytes per entry, indexed from 188: firstTeam 190 reads teamRatings[8..11].
            int barLen = teamRatings[(firstTeam - 188) * 4 + i];

            g.setColor(barBackColor);
            g.fillRect(75, offset, space - 72, rowHeight);
            g.setColor(barColor);
            // Value scales to 38 px for 100, so 50 gives 19 px. Above 100 the bar runs past the 40
            // px frame, and a negative byte gives a negative width.
            g.fillRect(75 + 1, offset + 1, (int) (((float) barLen) / 100.0f * (float) (space - 74)), rowHeight - 2);

            largeFont.drawString(g, Integer.toString(teamRatings[(firstTeam - 188) * 4 + i]), 95, offset, Graphics.TOP | Graphics.HCENTER);

            offset += rowHeight * 2;
        }
        g.translate(-120, 0);
        drawMenuTable(g, menuX, menuY, menuWidth, columnCount, 4, 5, false, false, true, menuItems, columnWidths, columnStyles);
        largeFont.setPalette(oldPalette);
        g.setColor(oldColor);
    }

    public static final void drawTeamSchedule(Graphics g) {
        final int boxColor = 0xF2940F;
        final int boxEdgeColor = 0xFFFFFF;
        final int frameColor = 0x13434F;

        final int rowHeight = lineHeight;
        final int oldPalette = largeFont.getPalette();
        final int oldColor = g.getColor();

        drawHeader(g, texts[148], texts[149]);
        g.setColor(frameColor);

        g.drawRect(5, 52, 110, 108);
        g.drawRect(6, 53, 108, 106);
        g.drawImage(firstLogo, 60, 88, Graphics.HCENTER | Graphics.VCENTER);

        g.fillRect(5, 160 - (rowHeight * 3) - 3, 110, rowHeight * 3);
        // Needs viewedTeam of at least 188; its initial -1 would read texts[20] and
        // texts[53].
        smallFont.drawString(g, texts[viewedTeam - 188 + 209], 60, 160 - rowHeight * 2 - 6, Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawString(g, texts[viewedTeam - 188 + 242], 60, 160 - rowHeight - 3, Graphics.HCENTER | Graphics.VCENTER);

        drawDirectionalArrow(g, 15, 88, 8, 8, true);
        drawDirectionalArrow(g, 105, 88, 2, 8, true);

        g.translate(120, 0);

        // teamSchedule holds four bytes per menu[1]; only the first two are used here, as record
        // indexes.
        final byte firstTeamId = teamSchedule[menu[1] * 4];
        final byte secondTeamId = teamSchedule[menu[1] * 4 + 1];
        final String firstRecord = getRecordString(firstTeamId);
        final String secondRecord = getRecordString(secondTeamId);

        String topRecord = null;
        String bottomRecord = null;
        // Swaps so the top field always shows the record matching the entry picked on the left.
        if (firstTeamId == viewedTeam - 188) {
            topRecord = firstRecord;
            bottomRecord = secondRecord;
        } else {
            topRecord = secondRecord;
            bottomRecord = firstRecord;
        }

        int offset = 52 + rowHeight + (rowHeight >> 1);
        smallFont.drawString(g,
                    texts[398]
                    + " "
                    + texts[406], 5, offset, Graphics.TOP | Graphics.LEFT);

        offset += rowHeight * 2;
        // draw box
        g.setColor(boxEdgeColor);
        g.drawRect(5, offset, 60, 14);
        g.setColor(boxColor);
        g.fillRect(5 + 1, offset + 1, 60 - 1, 14 - 1);
        largeFont.setPalette(3);
        largeFont.drawString(g, topRecord, 20, offset + 2, Graphics.TOP | Graphics.LEFT);

        offset += rowHeight * 2;
        smallFont.setPalette(0);
        smallFont.drawString(g,
                    texts[399]
                    + " "
                    + texts[406], 5, offset, Graphics.TOP | Graphics.LEFT);

        offset += rowHeight * 2;
        g.setColor(boxEdgeColor);
        g.drawRect(5, offset, 60, 14);
        g.setColor(boxColor);
        g.fillRect(5 + 1, offset + 1, 60 - 1, 14 - 1);
        largeFont.setPalette(3);
        largeFont.drawString(g, bottomRecord, 20, offset + 2, Graphics.TOP | Graphics.LEFT);

        g.translate(-120, 0);

        drawMenuTable(g, menuX, menuY, menuWidth, columnCount, 4, 5, true, false, true, menuItems, columnWidths, columnStyles);
        largeFont.setPalette(oldPalette);
        g.setColor(oldColor);
    }

    public static final void drawAboutScreen(Graphics g) {
        final int oldPalette = largeFont.getPalette();
        g.getColor();
        drawHeader(g, texts[135], "");
        // menu[4] 0 shows the credits page with the MIDlet-Version property; 1 to 9 show
        // texts[452] to texts[460]. Any other value leaves only the header.
        switch (menu[4]) {
        case 0:
            // Palette is set only for the credits page. The single-line cases draw with whatever
            // palette is current.
            largeFont.setPalette(0);
            largeFont.drawString(g, texts[136], 120, 105, Graphics.HCENTER);
            largeFont.drawString(g, texts[137], 120, 120, Graphics.HCENTER);
            largeFont.drawString(g, texts[138], 120, 135, Graphics.HCENTER);
            largeFont.drawString(g, texts[139] + " " + ((MIDlet) GloftRB08.instance).getAppProperty("MIDlet-Version"), 120, 150, Graphics.HCENTER);
            largeFont.drawString(g, texts[141], 120, 185, Graphics.HCENTER);
            largeFont.drawString(g, texts[142], 120, 200, Graphics.HCENTER);
            largeFont.drawString(g, texts[143], 120, 215, Graphics.HCENTER);
            break;
        case 1:
            largeFont.drawString(g, texts[452], 120, 70, Graphics.HCENTER);
            break;
        case 2:
            largeFont.drawString(g, texts[453], 120, 70, Graphics.HCENTER);
            break;
        case 3:
            largeFont.drawString(g, texts[454], 120, 70, Graphics.HCENTER);
            break;
        case 4:
            largeFont.drawString(g, texts[455], 120, 70, Graphics.HCENTER);
            break;
        case 5:
            largeFont.drawString(g, texts[456], 120, 70, Graphics.HCENTER);
            break;
        case 6:
            largeFont.drawString(g, texts[457], 120, 70, Graphics.HCENTER);
            break;
        case 7:
            largeFont.drawString(g, texts[458], 120, 70, Graphics.HCENTER);
            break;
        case 8:
            largeFont.drawString(g, texts[459], 120, 70, Graphics.HCENTER);
            break;
        case 9:
            largeFont.drawString(g, texts[460], 120, 70, Graphics.HCENTER);
            break;
        }

        // Only the font palette is restored. The graphics color read above is not kept.
        largeFont.setPalette(oldPalette);
    }


  /**
   * Draws both sides' portraits and names, then two eight-stat charts: the left from the firstStat0..7
   * fields, the right from the secondStat0..7 fields. Both are scaled against the shared
   * minStat0..7/maxStat0..7 ranges.
   */
  public static final void drawAttributes(Graphics g)
  {
    int x;

    int BORDER_COLOR = 1262415;

    int[][] point;
    int savedPalette;
    int barHeight = lineHeight;

    x = 64;

    drawBackground(g);

    // largeFont's palette and the colour are saved here and restored at the end, so callers see both
    // unchanged.
    savedPalette = largeFont.getPalette();

    int savedColor = g.getColor();
    drawHeader(g, texts[35], texts[207]);

    g.setColor(BORDER_COLOR);
    // Two-pixel border. The top and bottom edges stop at 53 and restart at 74, leaving a gap
    // around the arrow column at x 63.
    g.drawLine(11, 62, 11, 160);
    g.drawLine(12, 62, 12, 160);
    g.drawLine(119, 62, 119, 160);
    g.drawLine(118, 62, 118, 160);
    g.drawLine(11, 62, 53, 62);
    g.drawLine(11, 63, 53, 63);
    g.drawLine(74, 62, 119, 62);
    g.drawLine(74, 63, 119, 63);
    g.drawLine(11, 160, 53, 160);
    g.drawLine(11, 159, 53, 159);
    g.drawLine(74, 160, 119, 160);
    g.drawLine(74, 159, 119, 159);
    g.setColor(11447982);
    g.fillRect(14, 65, 103, 95);
    g.drawImage(firstLogo, 65, 94, 3);
    g.setColor(BORDER_COLOR);
    // The strip is three line heights tall and ends 3 pixels above the border at 160. The two text
    // lines are centred inside it.
    g.fillRect(11, 160 - barHeight * 3 - 3, 108, barHeight * 3);
    // Selection ids count from 188 and index two parallel string blocks starting at 209 and 242. A
    // block can hold at most 33 entries before running into the next.
    smallFont.drawString(g, texts[(firstTeam - 188) + 209], 65, 160 - (barHeight << 1) - 6, 3);
    smallFont.drawString(g, texts[(firstTeam - 188) + 242], 65, 160 - barHeight - 3, 3);

    // menu[9] picks the active side: 0 passes true to the left arrows, 1 to the right ones.
    if (menu[9] == 0)
    {
      drawDirectionalArrow(g, 63, 52, 1, 9, true);
      drawDirectionalArrow(g, 63, 170, 4, 9, true);
    }
    else
    {
      drawDirectionalArrow(g, 63, 52, 1, 9, false);
      drawDirectionalArrow(g, 63, 170, 4, 9, false);
    }

    largeFont.setPalette(3);
    largeFont.drawString(g, "P1", 65, 175, 17);
    largeFont.setPalette(0);

    // Same border drawn 114 pixels across for the right side.
    g.translate(114, 0);
    g.setColor(BORDER_COLOR);
    g.drawLine(11, 62, 11, 160);
    g.drawLine(12, 62, 12, 160);
    g.drawLine(119, 62, 119, 160);
    g.drawLine(118, 62, 118, 160);
    g.drawLine(11, 62, 53, 62);
    g.drawLine(11, 63, 53, 63);
    g.drawLine(74, 62, 119, 62);
    g.drawLine(74, 63, 119, 63);
    g.drawLine(11, 160, 53, 160);
    g.drawLine(11, 159, 53, 159);
    g.drawLine(74, 160, 119, 160);
    g.drawLine(74, 159, 119, 159);
    g.drawImage(secondLogo, 65, 94, 3);

    g.fillRect(11, 160 - barHeight * 3 - 3, 108, barHeight * 3);

    smallFont.drawString(g, texts[(secondTeam - 188) + 209], 65, 160 - (barHeight << 1) - 6, 3);
    smallFont.drawString(g, texts[(secondTeam - 188) + 242], 65, 160 - barHeight - 3, 3);

    if (menu[9] == 1)
    {
      drawDirectionalArrow(g, 63, 52, 1, 9, true);
      drawDirectionalArrow(g, 63, 170, 4, 9, true);
    }
    else
    {
      drawDirectionalArrow(g, 63, 52, 1, 9, false);
      drawDirectionalArrow(g, 63, 170, 4, 9, false);
    }

    largeFont.setPalette(3);
    largeFont.drawString(g, "CPU", 65, 175, 17);
    largeFont.setPalette(0);
    g.translate(-114, 0);

    drawGradientButton(g, 13, 190, 214, 110, 2);

    // point[0] is the chart centre, point[1..8] the offsets of the eight stat vertices
    point = new int[9][2];

    // Pass 0 draws the left chart at centre x 60. Pass 1 shifts the origin by 114 and uses x 68,
    // which puts the right chart's centre at 182 on screen. The shift stays active until after the
    // loop.
    for (int side = 0; side < 2; side++)
    {
      if (side > 0)
      {
        g.translate(114, 0);
        x += 8;
      }
      else
      {
        x -= 4;
      }

      point[0][0] = x;
      point[0][1] = 245;

      if (side == 0)
      {
        // Selection 199 forces every left-side stat to its maximum, and the fields keep those
        // values after this call.
        if (firstTeam == 199)
        {
          firstStat0 = maxStat0;
          firstStat1 = maxStat1;
          firstStat2 = maxStat2;
          firstStat3 = maxStat3;
          firstStat4 = maxStat4;
          firstStat5 = maxStat5;
          firstStat6 = maxStat6;
          firstStat7 = maxStat7;
        }

        // Each offset is the vertex's full-length direction scaled by 1/4 plus 3/4 of where the
        // stat lies between its min and max. So a stat at its minimum still draws a quarter-length
        // spoke. Example: direction (-32, -16) with a stat halfway gives 1/4 + 3/8 = 5/8, an
        // offset of (-20, -10). (x - 32) - x is just -32, because the centre is added later
        // through point[0].
        point[1][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x - 32) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat0 - minStat0, maxStat0 - minStat0), MathUtil.ratio(3, 4))));
        point[1][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-16), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat0 - minStat0, maxStat0 - minStat0), MathUtil.ratio(3, 4))));

        point[2][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x - 16) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat1 - minStat1, maxStat1 - minStat1), MathUtil.ratio(3, 4))));
        point[2][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-32), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat1 - minStat1, maxStat1 - minStat1), MathUtil.ratio(3, 4))));

        point[3][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x + 16) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat2 - minStat2, maxStat2 - minStat2), MathUtil.ratio(3, 4))));
        point[3][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-32), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat2 - minStat2, maxStat2 - minStat2), MathUtil.ratio(3, 4))));

        point[4][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x + 32) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat3 - minStat3, maxStat3 - minStat3), MathUtil.ratio(3, 4))));
        point[4][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-16), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat3 - minStat3, maxStat3 - minStat3), MathUtil.ratio(3, 4))));

        // Stats 4 to 7 go to slots 8, 5, 7 and 6 because the slots must run clockwise round the
        // octagon for the fan fill and the outline. The order is: slot 1 (-32,-16), 2 (-16,-32), 3
        // (16,-32), 4 (32,-16), 5 (32,16), 6 (16,32), 7 (-16,32), 8 (-32,16). Keep that order if
        // vertices are moved.
        point[8][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x - 32) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat4 - minStat4, maxStat4 - minStat4), MathUtil.ratio(3, 4))));
        point[8][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(16), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat4 - minStat4, maxStat4 - minStat4), MathUtil.ratio(3, 4))));

        point[5][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x + 32) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat5 - minStat5, maxStat5 - minStat5), MathUtil.ratio(3, 4))));
        point[5][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(16), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat5 - minStat5, maxStat5 - minStat5), MathUtil.ratio(3, 4))));

        point[7][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x - 16) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat6 - minStat6, maxStat6 - minStat6), MathUtil.ratio(3, 4))));
        point[7][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(32), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat6 - minStat6, maxStat6 - minStat6), MathUtil.ratio(3, 4))));

        point[6][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x + 16) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat7 - minStat7, maxStat7 - minStat7), MathUtil.ratio(3, 4))));
        point[6][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(32), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(firstStat7 - minStat7, maxStat7 - minStat7), MathUtil.ratio(3, 4))));
      }
      else
      {
        // Selection 199 likewise sets every right-side stat to its maximum and leaves it there.
        if (secondTeam == 199)
        {
          secondStat0 = maxStat0;
          secondStat1 = maxStat1;
          secondStat2 = maxStat2;
          secondStat3 = maxStat3;
          secondStat4 = maxStat4;
          secondStat5 = maxStat5;
          secondStat6 = maxStat6;
          secondStat7 = maxStat7;
        }

        // Same slot mapping as the left chart, reading the secondStat fields instead.
        point[1][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x - 32) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat0 - minStat0, maxStat0 - minStat0), MathUtil.ratio(3, 4))));
        point[1][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-16), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat0 - minStat0, maxStat0 - minStat0), MathUtil.ratio(3, 4))));

        point[2][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x - 16) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat1 - minStat1, maxStat1 - minStat1), MathUtil.ratio(3, 4))));
        point[2][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-32), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat1 - minStat1, maxStat1 - minStat1), MathUtil.ratio(3, 4))));

        point[3][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x + 16) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat2 - minStat2, maxStat2 - minStat2), MathUtil.ratio(3, 4))));
        point[3][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-32), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat2 - minStat2, maxStat2 - minStat2), MathUtil.ratio(3, 4))));

        point[4][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x + 32) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat3 - minStat3, maxStat3 - minStat3), MathUtil.ratio(3, 4))));
        point[4][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-16), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat3 - minStat3, maxStat3 - minStat3), MathUtil.ratio(3, 4))));

        point[8][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x - 32) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat4 - minStat4, maxStat4 - minStat4), MathUtil.ratio(3, 4))));
        point[8][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(16), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat4 - minStat4, maxStat4 - minStat4), MathUtil.ratio(3, 4))));

        point[5][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x + 32) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat5 - minStat5, maxStat5 - minStat5), MathUtil.ratio(3, 4))));
        point[5][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(16), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat5 - minStat5, maxStat5 - minStat5), MathUtil.ratio(3, 4))));

        point[7][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x - 16) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat6 - minStat6, maxStat6 - minStat6), MathUtil.ratio(3, 4))));
        point[7][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(32), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat6 - minStat6, maxStat6 - minStat6), MathUtil.ratio(3, 4))));

        point[6][0] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed((x + 16) - x), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat7 - minStat7, maxStat7 - minStat7), MathUtil.ratio(3, 4))));
        point[6][1] = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(32), MathUtil.ratio(1, 4) + MathUtil.mul(MathUtil.ratio(secondStat7 - minStat7, maxStat7 - minStat7), MathUtil.ratio(3, 4))));
      }

      g.setColor(0xFFFF00);

      // Fan of triangles from the centre over each pair of neighbouring vertices, 1-2 up to 7-8.
      for (int vertex = 2; vertex < point.length; vertex++)
      {
        g.fillTriangle(point[0][0], point[0][1], point[0][0] + point[vertex - 1][0], point[0][1] + point[vertex - 1][1], point[0][0] + point[vertex][0], point[0][1] + point[vertex][1]);
      }

      // Closing wedge from vertex 8 back to vertex 1. Without it, one eighth of the shape stays
      // empty.
      g.fillTriangle(point[0][0], point[0][1], point[0][0] + point[point.length - 1][0], point[0][1] + point[point.length - 1][1], point[0][0] + point[1][0], point[0][1] + point[1][1]);

      g.setColor(0);
      // Full-size outline and diagonals whose corners are the spoke ends at ratio 1, for example
      // 245 - 32 = 213 and 245 + 16 = 261. The filled shape therefore always lies inside it.
      g.drawLine(x - 16, 213, x + 16, 213);
      g.drawLine(x + 16, 213, x + 32, 229);
      g.drawLine(x + 32, 229, x + 32, 261);
      g.drawLine(x + 32, 261, x + 16, 277);
      g.drawLine(x + 16, 277, x - 16, 277);
      g.drawLine(x - 16, 277, x - 32, 261);
      g.drawLine(x - 32, 261, x - 32, 229);
      g.drawLine(x - 32, 229, x - 16, 213);
      g.drawLine(x - 32, 229, x + 32, 261);
      g.drawLine(x - 16, 213, x + 16, 277);
      g.drawLine(x + 16, 213, x - 16, 277);
      g.drawLine(x + 32, 229, x - 32, 261);

      for (int vertex = 2; vertex < point.length; vertex++)
      {
        g.setColor(0xFFFFFF);
        g.drawLine(point[0][0] + point[vertex - 1][0], point[0][1] + point[vertex - 1][1], point[0][0] + point[vertex][0], point[0][1] + point[vertex][1]);
      }

      // Closing edge from vertex 8 to vertex 1, still drawn in the white set inside the loop.
      g.drawLine(point[0][0] + point[point.length - 1][0], point[0][1] + point[point.length - 1][1], point[0][0] + point[1][0], point[0][1] + point[1][1]);

      for (int vertex = 1; vertex < point.length; vertex++)
      {
        g.setColor(0xFFFFFF);
        // The 4x4 outline covers five pixels, from -1 to +3. The 3x3 fill at 0 to 2 therefore
        // leaves a one-pixel white rim round each vertex marker.
        g.drawRect(point[0][0] + point[vertex][0] - 1, point[0][1] + point[vertex][1] - 1, 4, 4);

        g.setColor(0x6A3837);
        g.fillRect(point[0][0] + point[vertex][0], point[0][1] + point[vertex][1], 3, 3);
      }

      smallFont.setPalette(0);
      smallFont.drawString(g, "S", (x - 32) - 3, 221, 10);
      smallFont.drawString(g, "P", (x - 32) - 3, 229, 10);
      smallFont.drawString(g, "D", (x - 32) - 3, 237, 10);
      smallFont.drawString(g, "PWR", x - 16, 213, 33);
      smallFont.drawString(g, "AGI", x + 16, 213, 33);
      smallFont.drawString(g, "S", (x + 32) + 3, 221, 6);
      smallFont.drawString(g, "T", (x + 32) + 3, 229, 6);
      smallFont.drawString(g, "A", (x + 32) + 3, 237, 6);
      smallFont.drawString(g, "S", (x - 32) - 3, 253, 10);
      smallFont.drawString(g, "P", (x - 32) - 3, 261, 10);
      smallFont.drawString(g, "D", (x - 32) - 3, 269, 10);
      smallFont.drawString(g, "AWA", x - 16, 277, 17);
      smallFont.drawString(g, "AGI", x + 16, 277, 17);
      smallFont.drawString(g, "S", (x + 32) + 3, 253, 6);
      smallFont.drawString(g, "T", (x + 32) + 3, 261, 6);
      smallFont.drawString(g, "A", (x + 32) + 3, 269, 6);
    }

    // Undoes the 114 shift made on pass 1. This only balances because the loop runs exactly two
    // passes.
    g.translate(-114, 0);
    largeFont.setPalette(4);
    largeFont.drawString(g, "OFFENSE", 120, 197, 3);
    largeFont.setPalette(4);
    largeFont.drawString(g, "DEFENSE", 120, 293, 3);

    largeFont.setPalette(savedPalette);
    g.setColor(savedColor);
  }

  /**
   * Draws the two side previews with tiled backgrounds and animated sprites, then the menu table
   * over the side that menu[4] selects.
   */
  public static final void drawPreview(Graphics g)
  {
    int BORDER_COLOR = 1262415;

    int savedColor;
    int barHeight = lineHeight;

    savedColor = g.getColor();

    // The clip is saved before the tile loop narrows it and is put back afterwards. getClip and
    // setClip work in the current translated coordinates, so each save and its restore must happen
    // with no translate between them.
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();

    drawHeader(g, texts[35], texts[194]);

    g.setClip(14, 53, 102, 108);

    for (int col = 0; col < 12; col++)
    {
      for (int row = 0; row < 6; row++)
      {
        // Tiles are 12 pixels apart, and the clip trims any that run past the 102 by 108 box.
        g.drawImage(images[1], 14 + col * 12, 53 + row * 12, 20);
      }
    }

    g.setClip(clipX, clipY, clipW, clipH);
    g.setColor(BORDER_COLOR);
    g.drawRect(13, 52, 102, 108);
    // There are three sprite palettes per selection, chosen by the side's setting. Example:
    // selection 190 with setting 1 gives palette 7.
    sprites[0].setPalette(((firstTeam - 188) * 3) + firstUniform);
    // The 0 here and in paintAnimation below name the left side; the right side passes 1 to both calls.
    sprites[0].updateAnimation(0, clock.frameTime());
    sprites[0].paintAnimation(g, 0, 64, 95, 0, 0, 0);

    g.fillRect(13, 160 - barHeight * 3 - 3, 102, barHeight * 3);

    smallFont.drawString(g, texts[(firstTeam - 188) + 209], 64, 160 - (barHeight << 1) - 6, 3);
    smallFont.drawString(g, texts[(firstTeam - 188) + 242], 64, 160 - barHeight - 3, 3);

    largeFont.setPalette(3);
    largeFont.drawString(g, "P1", 64, 175, 17);
    largeFont.setPalette(0);
    g.translate(112, 0);

    clipX = g.getClipX();
    clipY = g.getClipY();
    clipW = g.getClipWidth();
    clipH = g.getClipHeight();
    g.setClip(14, 53, 102, 108);

    for (int col = 0; col < 15; col++)
    {
      for (int row = 0; row < 6; row++)
      {
        g.drawImage(images[1], 14 + col * 12, 53 + row * 12, 20);
      }
    }

    g.setClip(clipX, clipY, clipW, clipH);
    g.setColor(BORDER_COLOR);
    g.drawRect(13, 52, 102, 108);

    sprites[0].setPalette(((secondTeam - 188) * 3) + secondUniform);
    sprites[0].updateAnimation(1, clock.frameTime());
    sprites[0].paintAnimation(g, 1, 64, 100, 0, 0, 0);

    g.fillRect(13, 160 - barHeight * 3 - 3, 102, barHeight * 3);

    smallFont.drawString(g, texts[(secondTeam - 188) + 209], 64, 160 - (barHeight << 1) - 6, 3);
    smallFont.drawString(g, texts[(secondTeam - 188) + 242], 64, 160 - barHeight - 3, 3);
    largeFont.setPalette(3);

    largeFont.drawString(g, "CPU", 64, 175, 17);
    largeFont.setPalette(0);

    // menu[4] picks which side's shift the columns are drawn under. 0 removes the 112 shift
    // first; 1 draws them shifted and removes it afterwards. Only 0 and 1 return g to its original
    // origin.
    if (menu[4] == 0)
    {
      g.translate(-112, 0);
    }

    clipX = g.getClipX();
    clipY = g.getClipY();
    clipW = g.getClipWidth();
    clipH = g.getClipHeight();

    drawMenuTable(g, menuX, menuY + 5, menuWidth, columnCount, 3, 5, false, false, true, menuItems, columnWidths, columnStyles);

    if (menu[4] == 1)
    {
      g.translate(-112, 0);
    }

    clipX = g.getClipX();
    clipY = g.getClipY();
    clipW = g.getClipWidth();
    clipH = g.getClipHeight();
    g.setColor(savedColor);
    g.setClip(clipX, clipY, clipW, clipH);
  }

  /**
   * Fills the first message pair when slot 0 holds an empty string, otherwise the second pair, so
   * a third call overwrites the second pair. messageLines needs at least four entries and a non-null
   * slot 0.
   */
  static final void setMessageIfEmpty(String title, String subtitle)
  {
    if (messageLines[0].equals(""))
    {
      messageLines[0] = title;
      messageLines[1] = subtitle;
    }
    else
    {
      messageLines[2] = title;
      messageLines[3] = subtitle;
    }
  }

  /**
   * Builds eight rows, one per division number from 0 to 7.
   */
  public static final void loadDivisions()
  {
    groupTable = new int[8][];

    for (int i = 0; i < 8; i++)
    {
      groupTable[i] = new int[4];
    }

    for (int i = 0; i < 8; i++)
    {
      loadDivision(i);
      // The row keeps a reference to whatever divisionTeams holds after loadDivision(i), not a copy.
      // If the same array is reused, the rows share it.
      groupTable[i] = divisionTeams;
    }
  }


    public static final void buildBracket() {
        playoffSeeds = new int[12];
        int[][] leaders = new int[4][];
        int[][] members = new int[12][];
        loadDivisions();
        // Two groups of four groupTable rows each. Column 0 of a row is its leader and columns
        // 1..3 are the other members. The four leaders take seeds 0..3 and the two best remaining
        // members take seeds 4..5, stored at playoffSeeds[group * 6 + seed].
        for (int group = 0; group < 2; group++) {
            for (int row = 0; row < 4; row++) {
                leaders[row] = new int[2];
                leaders[row][0] = groupTable[row + group * 4][0];
                // Wins stay dominant only while a team's points stay below 1000. For example, 3
                // wins and 95 points gives 3095.
                int[] results = countResults(groupTable[row + group * 4][0]);
                // ranked by wins first, then by points scored
                leaders[row][1] = results[0] * 1000
                        + sumScoreFor(groupTable[row + group * 4][0]);
                for (int col = 0; col < 3; col++) {
                    members[row * 3 + col] = new int[2];
                    members[row * 3 + col][0] = groupTable[row + group * 4][col
                            + 1];
                    int[] memberResults = countResults(groupTable[row + group * 4][col + 1]);
                    members[row * 3
                            + col][1] = (memberResults[0] * 1000
                            + sumScoreFor(groupTable[row + group * 4][col + 1]));
                }
            }
            // This is a bubble sort with the highest key first. It swaps only on a strictly lower
            // key, so tied teams keep their groupTable order.
            boolean swapped = true;
            while (swapped) {
                swapped = false;
                for (int pos = 0; pos < 3; pos++) {
                    if (leaders[pos][1] < leaders[pos + 1][1]) {
                        int[] held = leaders[pos];
                        leaders[pos] = leaders[pos + 1];
                        leaders[pos + 1] = held;
                        swapped = true;
                    }
                }
            }
            boolean membersSwapped = true;
            while (membersSwapped) {
                membersSwapped = false;
                for (int pos = 0; pos < 11; pos++) {
                    if (members[pos][1] < members[pos
                            + 1][1]) {
                        int[] held = members[pos];
                        members[pos] = members[pos + 1];
                        members[pos + 1] = held;
                        membersSwapped = true;
                    }
                }
            }
            for (int pos = 0; pos < 6; pos++) {
                if (pos < 4) {
                    playoffSeeds[pos + group * 6] = leaders[pos][0];
                } else {
                    playoffSeeds[pos
                            + group * 6] = (members[pos - 4][0]);
                }
            }
        }
        // bracketSeeds holds two playoffSeeds indices for each of slots 0..7, 16 entries in all; a negative
        // index leaves that team byte as it is. Team ids are narrowed to byte here. This step must
        // run before the winner loops, which may overwrite the second team of slots 4..7.
        for (int slot = 0; slot < 8; slot++) {
            if (bracketSeeds[slot * 2] >= 0)
                playoffGames[slot
                        * 4] = (byte) playoffSeeds[bracketSeeds[slot * 2]];
            if (bracketSeeds[slot * 2 + 1] >= 0)
                playoffGames[slot * 4 + 1] = (byte) playoffSeeds[bracketSeeds[slot * 2 + 1]];
        }
        // A slot counts as played once its first score byte is non-negative. Winners of slots 0..3
        // go into the second team of slots 4..7 (bytes 17, 21, 25, 29). A tie goes to the
        // second-listed team because the test is strictly greater.
        for (int slot = 0; slot < 4; slot++) {
            if (playoffGames[2 + (slot << 2)] >= 0) {
                if (playoffGames[2 + (slot << 2)] > playoffGames[3
                        + (slot << 2)])
                    playoffGames[17 + (slot << 2)] = playoffGames[slot << 2];
                else
                    playoffGames[17
                            + (slot << 2)] = playoffGames[1 + (slot << 2)];
            }
        }
        // Slots 4..7 feed slots 8 and 9 in pairs: slot 4 fills byte 32, slot 5 byte 33, slot 6
        // byte 36 and slot 7 byte 37. The three loops must run in round order so each round reads
        // the winners just written.
        for (int slot = 0; slot < 4; slot++) {
            if (playoffGames[18 + (slot << 2)] >= 0) {
                if (playoffGames[18 + (slot << 2)] > playoffGames[19
                        + (slot << 2)])
                    playoffGames[32 + (slot >> 1 << 2) + slot % 2] = (playoffGames[16
                            + (slot << 2)]);
                else
                    playoffGames[32 + (slot >> 1 << 2) + slot % 2] = (playoffGames[17
                            + (slot << 2)]);
            }
        }
        // Slots 8 and 9 fill the two team bytes of slot 10 (bytes 40 and 41).
        for (int slot = 0; slot < 2; slot++) {
            if (playoffGames[34 + (slot << 2)] >= 0) {
                if (playoffGames[34 + (slot << 2)] > playoffGames[35
                        + (slot << 2)])
                    playoffGames[40 + slot] = playoffGames[32 + (slot << 2)];
                else
                    playoffGames[40 + slot] = playoffGames[33 + (slot << 2)];
            }
        }
    }

    /**
     * Adds up the team's own score over all 256 games. Unplayed games have negative scores and are
     * skipped. Only the first matching side of a game is counted.
     */
    public static final int sumScoreFor(int team) {
        int total = 0;
        for (int game = 0; game < 256; game++) {
            if (scheduleTeams[game << 2] == team) {
                if (gameResults[game * 10] > 0)
                    total += gameResults[game * 10];
            } else if (scheduleTeams[(game << 2) + 1] == team) {
                if (gameResults[game * 10 + 1] > 0)
                    total += gameResults[game * 10 + 1];
            }
        }
        return total;
    }

    /**
     * Returns {wins, losses, draws} in that order. Games whose first score byte is negative are
     * ignored.
     */
    public static final int[] countResults(int team) {
        int wins = 0;
        int losses = 0;
        int draws = 0;
        int[] results = new int[3];
        for (int game = 0; game < 256; game++) {
            if (gameResults[game * 10] >= 0) {
                if (scheduleTeams[game << 2] == team) {
                    if (gameResults[game
                            * 10] > gameResults[game * 10 + 1])
                        wins++;
                    else if (gameResults[game * 10] == gameResults[game * 10
                            + 1])
                        draws++;
                    else
                        losses++;
                } else if (scheduleTeams[(game << 2) + 1] == team) {
                    if (gameResults[game
                            * 10] < gameResults[game * 10 + 1])
                        wins++;
                    else if (gameResults[game * 10] == gameResults[game * 10
                            + 1])
                        draws++;
                    else
                        losses++;
                }
            }
        }
        results[0] = wins;
        results[1] = losses;
        results[2] = draws;
        return results;
    }

    /**
     * Counts the same way as countResults but formats "W-L" and leaves draws out: 5 wins, 2 losses
     * and a draw gives "5-2".
     */
    public static final String getRecordString(int team) {
        int wins = 0;
        int losses = 0;
        for (int game = 0; game < 256; game++) {
            if (gameResults[game * 10] >= 0) {
                if (scheduleTeams[game << 2] == team) {
                    if (gameResults[game
                            * 10] > gameResults[game * 10 + 1])
                        wins++;
                    else if (gameResults[game
                            * 10] != gameResults[game * 10 + 1])
                        losses++;
                } else if (scheduleTeams[(game << 2) + 1] == team) {
                    if (gameResults[game
                            * 10] < gameResults[game * 10 + 1])
                        wins++;
                    else if (gameResults[game
                            * 10] != gameResults[game * 10 + 1])
                        losses++;
                }
            }
        }
        return wins + "-" + losses;
    }

    /**
     * Returns the index of the first unplayed game, or 256 when every game has a score.
     */
    public static final int firstUnplayedGame() {
        for (int row = 0; row < 256; row++) {
            if (gameResults[row * 10] < 0)
                return row;
        }
        return 256;
    }

    /**
     * Returns the index of the first bracket slot without a first score, or 11 when all slots have
     * one.
     */
    public static final int firstUnplayedPlayoff() {
        for (int slot = 0; slot < 11; slot++) {
            if (playoffGames[slot * 4 + 2] < 0)
                return slot;
        }
        return 11;
    }

    /**
     * Returns false when the team appears in an unplayed game before row limit.
     */
    public static final boolean playedAllGamesBefore(int limit, int team) {
        for (int row = 0; row < 256; row++) {
            if (((scheduleTeams[row << 2] == team)
                    || (scheduleTeams[(row << 2) + 1] == team))
                    && (gameResults[row * 10] < 0) && (row < limit))
                return false;
        }
        return true;
    }

    /**
     * Returns false when some slot before limit lists the team and has a negative first team byte.
     */
    public static final boolean isSlotUnclaimed(int limit, int team) {
        for (int slot = 0; slot < 11; slot++) {
            if (((playoffGames[slot << 2] == team)
                    || (playoffGames[(slot << 2) + 1] == team))
                    && (playoffGames[slot << 2] < 0) && (slot < limit))
                return false;
        }
        return true;
    }

    /**
     * Acts only when both teams of slot selectedPlayoff are known. Slots before the first unplayed one
     * leave the state untouched. When selectedTeam plays in the next slot to be played, only
     * menu[0] changes.
     */
    public static final void choosePlayoffGame() {
        if (playoffGames[selectedPlayoff << 2] >= 0
                && playoffGames[(selectedPlayoff << 2) + 1] >= 0) {
            if (firstUnplayedPlayoff() == selectedPlayoff) {
                if (playsInPlayoff(selectedPlayoff, selectedTeam))
                    menu[0] = (byte) 45;
                else {
                    menu[0] = (byte) 59;
                    menu[8] = (byte) 84;
                    stateArgs[0] = 186;
                    stateArgs[1] = 25;
                }
            } else if (firstUnplayedPlayoff() < selectedPlayoff) {
                if (!isSlotUnclaimed(selectedPlayoff, selectedTeam)
                        || playsInPlayoff(selectedPlayoff, selectedTeam)) {
                    menu[0] = (byte) 59;
                    menu[8] = (byte) 84;
                    stateArgs[0] = 190;
                    stateArgs[1] = 24;
                } else {
                    menu[0] = (byte) 59;
                    menu[8] = (byte) 84;
                    stateArgs[0] = 190;
                    stateArgs[1] = 25;
                }
            }
        }
    }

    /**
     * Makes the same decision for the season list, keyed on game selectedGame and firstUnplayedGame.
     * menu[8] is 75 instead of 84, and the next-game case uses stateArgs[0] 190.
     */
    public static final void chooseSeasonGame() {
        if (firstUnplayedGame() == selectedGame) {
            if (playsInGame(selectedGame, selectedTeam))
                menu[0] = (byte) 45;
            else {
                menu[0] = (byte) 59;
                menu[8] = (byte) 75;
                stateArgs[0] = 190;
                stateArgs[1] = 25;
            }
        } else if (firstUnplayedGame() < selectedGame) {
            if (!playedAllGamesBefore(selectedGame, selectedTeam)
                    || playsInGame(selectedGame, selectedTeam)) {
                menu[0] = (byte) 59;
                menu[8] = (byte) 75;
                stateArgs[0] = 190;
                stateArgs[1] = 24;
            } else {
                menu[0] = (byte) 59;
                menu[8] = (byte) 75;
                stateArgs[0] = 190;
                stateArgs[1] = 25;
            }
        }
    }

    /**
     * True when the team plays in the given game.
     */
    public static final boolean playsInGame(int game, int team) {
        if ((scheduleTeams[game << 2] != team)
                && (scheduleTeams[(game << 2) + 1] != team))
            return false;
        return true;
    }

    public static final boolean playsInPlayoff(int slot, int team) {
        if ((playoffGames[slot << 2] != team)
                && (playoffGames[(slot << 2) + 1] != team))
            return false;
        return true;
    }

    /**
     * Skipped when there is no active car, when its first state is 16 or 17, or when its owner is
     * in mode 3 or 4.
     */
    static final void drawYardsGained(Graphics graphics) {
        Car car = teams[0].getBallCarrier();
        if (car == null)
            return;
        if (car.attrs[0] == 17 || car.attrs[0] == 16)
            return;
        if (car.owner.playType == 3 || car.owner.playType == 4)
            return;
        int savedPalette = largeFont.getPalette();
        int savedColor = graphics.getColor();
        // Division truncates toward zero, so an offset of 71 shows 1 and -35 shows 0. Flipping the
        // sign for direction 1 gives positive the same meaning in both directions.
        int yards = ((ball.anchorY - GameState.lineOfScrimmage)
                / 36);
        if (teams[0].side == 1)
            yards *= -1;
        // Zero counts as non-positive, so it uses palette 1 and the lower arrow.
        if (yards <= 0) {
            largeFont.setPalette(1);
            drawDirectionalArrow(graphics, 234, 25, 4, 5, false);
        } else {
            largeFont.setPalette(5);
            drawDirectionalArrow(graphics, 234, 20, 1, 5, false);
        }
        largeFont.drawString(graphics, Integer.toString(yards), 230, 20, 24);
        // Palette and color are restored so later drawing with largeFont or graphics is
        // unaffected.
        largeFont.setPalette(savedPalette);
        graphics.setColor(savedColor);
    }

    /**
     * Minimums start at Integer.MAX_VALUE and maximums at 0, so a maximum never drops below 0.
     */
    static final void computeStatRanges() {
        minStat0 = Integer.MAX_VALUE;
        maxStat0 = 0;
        minStat1 = Integer.MAX_VALUE;
        maxStat1 = 0;
        minStat2 = Integer.MAX_VALUE;
        maxStat2 = 0;
        minStat3 = Integer.MAX_VALUE;
        maxStat3 = 0;
        minStat4 = Integer.MAX_VALUE;
        maxStat4 = 0;
        minStat5 = Integer.MAX_VALUE;
        maxStat5 = 0;
        minStat6 = Integer.MAX_VALUE;
        maxStat6 = 0;
        minStat7 = Integer.MAX_VALUE;
        maxStat7 = 0;
        // Team 11 is excluded. When computeStats returns early for a team without data, the
        // firstStat fields keep the previous team's values and are counted again.
        for (int team = 0; team < 33; team++) {
            if (team != 11) {
                computeStats(team, true);
                if (firstStat0 < minStat0)
                    minStat0 = firstStat0;
                if (firstStat0 > maxStat0)
                    maxStat0 = firstStat0;
                if (firstStat1 < minStat1)
                    minStat1 = firstStat1;
                if (firstStat1 > maxStat1)
                    maxStat1 = firstStat1;
                if (firstStat2 < minStat2)
                    minStat2 = firstStat2;
                if (firstStat2 > maxStat2)
                    maxStat2 = firstStat2;
                if (firstStat3 < minStat3)
                    minStat3 = firstStat3;
                if (firstStat3 > maxStat3)
                    maxStat3 = firstStat3;
                if (firstStat4 < minStat4)
                    minStat4 = firstStat4;
                if (firstStat4 > maxStat4)
                    maxStat4 = firstStat4;
                if (firstStat5 < minStat5)
                    minStat5 = firstStat5;
                if (firstStat5 > maxStat5)
                    maxStat5 = firstStat5;
                if (firstStat6 < minStat6)
                    minStat6 = firstStat6;
                if (firstStat6 > maxStat6)
                    maxStat6 = firstStat6;
                if (firstStat7 < minStat7)
                    minStat7 = firstStat7;
                if (firstStat7 > maxStat7)
                    maxStat7 = firstStat7;
            }
        }
    }

    /**
     * The float comparison is the same as team >= 33, the team count walked by computeStatRanges. A
     * negative team is not guarded.
     */
    static final void computeStats(int team, boolean firstSide) {
        if ((float) team >= (float) 3.0 * (float) 11.0
                || rosterData == null || rosterData[team] == null)
            return;
        int count3 = 0;
        int count4 = 0;
        int count5 = 0;
        int count6 = 0;
        int count7 = 0;
        int count9 = 0;
        int count11 = 0;
        int count13 = 0;
        int count14 = 0;
        int[] totals6 = new int[4];
        int[] totals7 = new int[4];
        int[] totals5 = new int[4];
        int[] totals4 = new int[4];
        int[] totals3 = new int[4];
        int[] totals14 = new int[4];
        int[] totals13 = new int[4];
        int[] totals11 = new int[4];
        int[] totals9 = new int[4];
        // entries are 11 bytes long: type at +1, four ratings at +6..+9
        for (int entry = 0; entry < rosterData[team].length; entry += 11) {
            // Types other than the nine listed are ignored. Each entry is read up to offset 9, so
            // the last entry needs at least 10 bytes. Ratings are signed bytes, -128..127.
            switch (rosterData[team][entry + 1]) {
                case 3:
                    totals3[0] += rosterData[team][entry + 6];
                    totals3[1] += rosterData[team][entry + 7];
                    totals3[2] += rosterData[team][entry + 8];
                    totals3[3] += rosterData[team][entry + 9];
                    count3++;
                    break;
                case 5:
                    totals5[0] += rosterData[team][entry + 6];
                    totals5[1] += rosterData[team][entry + 7];
                    totals5[2] += rosterData[team][entry + 8];
                    totals5[3] += rosterData[team][entry + 9];
                    count5++;
                    break;
                case 4:
                    totals4[0] += rosterData[team][entry + 6];
                    totals4[1] += rosterData[team][entry + 7];
                    totals4[2] += rosterData[team][entry + 8];
                    totals4[3] += rosterData[team][entry + 9];
                    count4++;
                    break;
                case 6:
                    totals6[0] += rosterData[team][entry + 6];
                    totals6[1] += rosterData[team][entry + 7];
                    totals6[2] += rosterData[team][entry + 8];
                    totals6[3] += rosterData[team][entry + 9];
                    count6++;
                    break;
                case 14:
                    totals14[0] += rosterData[team][entry + 6];
                    totals14[1] += rosterData[team][entry + 7];
                    totals14[2] += rosterData[team][entry + 8];
                    totals14[3] += rosterData[team][entry + 9];
                    count14++;
                    break;
                case 7:
                    totals7[0] += rosterData[team][entry + 6];
                    totals7[1] += rosterData[team][entry + 7];
                    totals7[2] += rosterData[team][entry + 8];
                    totals7[3] += rosterData[team][entry + 9];
                    count7++;
                    break;
                case 9:
                    totals9[0] += rosterData[team][entry + 6];
                    totals9[1] += rosterData[team][entry + 7];
                    totals9[2] += rosterData[team][entry + 8];
                    totals9[3] += rosterData[team][entry + 9];
                    count9++;
                    break;
                case 11:
                    totals11[0] += rosterData[team][entry + 6];
                    totals11[1] += rosterData[team][entry + 7];
                    totals11[2] += rosterData[team][entry + 8];
                    totals11[3] += rosterData[team][entry + 9];
                    count11++;
                    break;
                case 13:
                    totals13[0] += rosterData[team][entry + 6];
                    totals13[1] += rosterData[team][entry + 7];
                    totals13[2] += rosterData[team][entry + 8];
                    totals13[3] += rosterData[team][entry + 9];
                    count13++;
                    break;
            }
        }
        // This takes the integer mean per type. A type with no entries keeps totals of 0.
        for (int k = 0; k < 4; k++)
            if (count6 != 0)
                totals6[k] /= count6;
        for (int k = 0; k < 4; k++)
            if (count14 != 0)
                totals14[k] /= count14;
        for (int k = 0; k < 4; k++)
            if (count7 != 0)
                totals7[k] /= count7;
        for (int k = 0; k < 4; k++)
            if (count4 != 0)
                totals4[k] /= count4;
        for (int k = 0; k < 4; k++)
            if (count5 != 0)
                totals5[k] /= count5;
        for (int k = 0; k < 4; k++)
            if (count9 != 0)
                totals9[k] /= count9;
        for (int k = 0; k < 4; k++)
            if (count13 != 0)
                totals13[k] /= count13;
        for (int k = 0; k < 4; k++)
            if (count11 != 0)
                totals11[k] /= count11;
        for (int k = 0; k < 4; k++)
            if (count3 != 0)
                totals3[k] /= count3;
        // firstSide chooses only the destination fields, since both branches use the same formulas. A
        // missing type still counts as 0 in the mean: a type-6 average of 80 with no type-7
        // entries gives (80 + 0) / 2 = 40.
        if (firstSide) {
            firstStat0 = (totals6[0] + totals7[0]) / 2;
            firstStat1 = (totals4[1] + totals5[1]) / 2;
            firstStat2 = (totals6[2] + totals5[2]) / 2;
            firstStat3 = (totals6[3] + totals4[3]
                    + totals3[0]) / 3;
            firstStat4 = (totals14[0] + totals13[0]
                    + totals11[0]) / 3;
            firstStat5 = (totals9[1] + totals11[1]) / 2;
            firstStat6 = (totals11[2] + totals13[2]) / 2;
            firstStat7 = (totals13[3] + totals11[3]) / 2;
        } else {
            secondStat0 = (totals6[0] + totals7[0]) / 2;
            secondStat1 = (totals4[1] + totals5[1]) / 2;
            secondStat2 = (totals6[2] + totals5[2]) / 2;
            secondStat3 = (totals6[3] + totals4[3]
                    + totals3[0]) / 3;
            secondStat4 = (totals14[0] + totals13[0]
                    + totals11[0]) / 3;
            secondStat5 = (totals9[1] + totals11[1]) / 2;
            secondStat6 = (totals11[2] + totals13[2]) / 2;
            secondStat7 = (totals13[3] + totals11[3]) / 2;
        }
    }

    /**
     * Draws the player stats table for team selectedTeam. The selected row's number, height and weight go
     * in the box beside the portrait.
     */
    public static final void drawPlayerStats(Graphics graphics) {
        int frameColor = 1262415;
        int spacing = lineHeight;
        int x = 20;
        int y = 185;
        graphics.getColor();
        drawHeader(graphics, texts[148], texts[168]);
        graphics.setColor(frameColor);
        graphics.drawRect(5, 42, 110, 108);
        graphics.drawRect(6, 43, 108, 106);
        graphics.drawImage(teamLogos[selectedTeam], 60, 78, 3);
        graphics.fillRect(5, 160 - spacing * 3 - 3 - 10, 110, spacing * 3);
        smallFont.drawString(graphics, texts[209 + selectedTeam], 60,
                160 - (spacing << 1) - 6 - 10, 3);
        smallFont.drawString(graphics, texts[242 + selectedTeam], 60,
                160 - spacing - 3 - 10, 3);
        drawGradientButton(graphics, 5, 155, 230, 20, 0);
        largeFont.drawString(graphics, statsTitles[menu[4]], 120, 165, 3);
        // The arrows sit 10 pixels outside either edge of the option text centered at x 120.
        drawDirectionalArrow(graphics,
                120 - (largeFont.stringWidth(statsTitles[menu[4]]) >> 1) - (20 / 2),
                165, 8, 6, true);
        drawDirectionalArrow(graphics,
                120 + (largeFont.stringWidth(statsTitles[menu[4]]) >> 1) + (20 / 2),
                165, 2, 6, true);
        // columns 1 and 2 (height and weight) are shown in the detail box instead
        int columnWidth = 240 / (statColumns - 2);
        for (int column = 0; column < statColumns; column++) {
            if (column != 1 && column != 2) {
                smallFont.drawString(graphics, "" + statHeaders[column], x,
                        y, 3);
                x += columnWidth;
            }
        }
        y += 5;
        // listScroll is the first visible row. It moves one row per call toward the selection in
        // menu[1], so a jump of several rows takes several frames. It scrolls down only while
        // another row remains in shownStats.
        if (menu[1] >= listScroll + visibleRows && ((listScroll + visibleRows)
                * statColumns < shownStats.length))
            listScroll++;
        else if (menu[1] < listScroll && listScroll > 0)
            listScroll--;
        // This draws min(statRows, visibleRows) rows. cell / statColumns is the row and cell
        // % statColumns is the column.
        for (int cell = listScroll * statColumns; cell < (listScroll
                + (statRows < visibleRows ? statRows
                : visibleRows)) * statColumns; cell++) {
            if (cell % statColumns == 1 || cell % statColumns == 2) {
                if (cell / statColumns == menu[1]
                        && cell % statColumns == 1) {
                    smallFont.drawString(graphics, "PLAYER #" + shownStats[cell - 1],
                            120, 80, 6);
                    // Height is stored in inches, so 74 shows as 6 FT 2 IN. The weight column
                    // follows at cell + 1.
                    int feet = shownStats[cell] / 12;
                    int inches = shownStats[cell] % 12;
                    smallFont.drawString(graphics, "PLAYER #" + shownStats[cell - 1],
                            120, 80, 6);
                    smallFont.drawString(graphics,
                            statHeaders[cell % statColumns] + " : " + feet
                                    + " FT " + inches + " IN.",
                            120, 95, 6);
                    smallFont.drawString(graphics,
                            statHeaders[(cell % statColumns) + 1] + " : "
                                    + shownStats[cell + 1] + " LBS",
                            120, 110, 6);
                }
            } else {
                // Column 0 starts a new line 15 pixels down. The hidden columns 1 and 2 never
                // advance x.
                if (cell % statColumns == 0) {
                    x = 20;
                    y += 15;
                } else
                    x += columnWidth;
                if (cell / statColumns == menu[1]
                        && cell % statColumns == 0)
                    drawGradientButton(graphics, 5, y - 7, 230, 15, 7);
                // This is an identity comparison: position names apply only when shownStats is the
                // defenderStats array itself.
                if (cell % statColumns == 3
                        && shownStats == defenderStats)
                    smallFont.drawString(graphics, positionNames[shownStats[cell]],
                            x, y, 3);
                else {
                    if (cell % statColumns == 5
                            && (shownStats == receivingStats
                            || shownStats == rushingStats)) {
                        // The value is stored in hundredths, so 1234 shows as 12.34.
                        int whole = shownStats[cell] / 100;
                        int part = shownStats[cell] % 100;
                        smallFont.drawString(graphics, whole + "." + (part < 10 ? "0" : "") + part, x,
                                y, 3);
                    } else
                        smallFont.drawString(graphics,
                                "" + shownStats[cell], x, y, 3);
                }
            }
        }
    }


    /**
     * Shows entry menu[4]: 0 is the overall player record, labelled "P1". A positive value n
     * shows team logo n-1 and the names at strings 209+n-1 and 242+n-1. recordTable must hold six
     * bytes for every entry up to that index.
     */
    public static final void drawRecordScreen(Graphics graphics) {
        int frameColor = 1262415;
        int fontHeight = lineHeight;
        graphics.getColor();
        drawHeader(graphics, texts[148], texts[405]);
        graphics.setColor(frameColor);
        graphics.drawRect(5, 42, 110, 108);
        graphics.drawRect(6, 43, 108, 106);
        if (menu[4] > 0) {
            graphics.drawImage(teamLogos[menu[4] - 1], 60, 78, 3);
        } else {
            titleFont.drawString(graphics, "P1", 60, 86, 3);
        }
        graphics.fillRect(5, 160 - fontHeight * 3 - 3 - 10, 110, fontHeight * 3);
        if (menu[4] > 0) {
            smallFont.drawString(graphics, texts[menu[4] - 1 + 209], 60, 160 - (fontHeight << 1) - 6 - 10, 3);
            smallFont.drawString(graphics, texts[menu[4] - 1 + 242], 60, 160 - fontHeight - 3 - 10, 3);
        } else {
            smallFont.drawString(graphics, "PLAYER", 60, 160 - (fontHeight << 1) - 6 - 10, 3);
            smallFont.drawString(graphics, "OVERALL", 60, 160 - fontHeight - 3 - 10, 3);
        }
        drawGradientButton(graphics, 5, 155, 230, 20, 0);
        largeFont.drawString(graphics, texts[405], 120, 165, 3);
        smallFont.drawString(graphics, "RECORD", 10, 190, 6);
        smallFont.drawString(graphics, "WIN PERCENT", 10, 190 + fontHeight * 2, 6);
        smallFont.drawString(graphics, "BIGGEST WIN", 10, 190 + fontHeight * 4, 6);
        smallFont.drawString(graphics, "WORST LOSS", 10, 190 + fontHeight * 6, 6);
        smallFont.drawString(graphics, "LONGEST WINNING", 10, 190 + fontHeight * 8, 6);
        smallFont.drawString(graphics, "STREAK", 10, 190 + fontHeight * 9, 6);
        // six record values per entry: wins, losses, ties, biggest win, worst loss, longest streak
        smallFont.drawString(graphics,
                new StringBuffer().append("").append(recordTable[menu[4] * 6 + 0]).append("-").append(recordTable[menu[4] * 6 + 1])
                .append("-").append(recordTable[menu[4] * 6 + 2]).toString(), 230, 190, 10);
        // Ties count as games played, so 2-1-1 gives 4 games.
        int gamesPlayed = recordTable[menu[4] * 6 + 0] + recordTable[menu[4] * 6 + 1] + recordTable[menu[4] * 6 + 2];
        int winPercent = 0;
        if (gamesPlayed > 0) {
            // Integer division truncates, so 2 wins in 3 games shows 66. With no games played, the
            // percentage stays 0 instead of dividing by zero.
            winPercent = recordTable[menu[4] * 6 + 0] * 100 / gamesPlayed;
        }
        smallFont.drawString(graphics, new StringBuffer().append("").append(winPercent).toString(), 230, 190 + fontHeight * 2, 10);
        smallFont.drawString(graphics, new StringBuffer().append("").append(recordTable[menu[4] * 6 + 3]).toString(), 230, 190 + fontHeight * 4, 10);
        smallFont.drawString(graphics, new StringBuffer().append("").append(recordTable[menu[4] * 6 + 4]).toString(), 230, 190 + fontHeight * 6, 10);
        smallFont.drawString(graphics, new StringBuffer().append("").append(recordTable[menu[4] * 6 + 5]).append(" WINS").toString(), 230,
                190 + fontHeight * 8, 10);
        drawDirectionalArrow(graphics, 15, 88, 8, 8, true);
        drawDirectionalArrow(graphics, 105, 88, 2, 8, true);
    }

    /**
     * Zero or negative input yields "-". Examples: 1ST, 22ND, 103RD, 111TH, 112TH.
     */
    public static final String ordinal(int value) {
        if (value <= 0) {
            return "-";
        }
        String text = new StringBuffer().append("").append(value).append("TH").toString();
        int lastDigit;
        // 11, 12 and 13 keep the "TH" suffix
        if ((lastDigit = value % 10) == 1 && value % 100 != 11) {
            text = new StringBuffer().append("").append(value).append("ST").toString();
        } else if (lastDigit == 2 && value % 100 != 12) {
            text = new StringBuffer().append("").append(value).append("ND").toString();
        } else if (lastDigit == 3 && value % 100 != 13) {
            text = new StringBuffer().append("").append(value).append("RD").toString();
        }
        return text;
    }

    /**
     * Fills the four five-row arrays shown by drawTeamStatsScreen, where row 0 of each is its
     * header. selectedTeam must be a team index 0..32. menu[4] picks offensive ranks when 0
     * and defensive ranks otherwise.
     */
    public static final void computeTeamRankings() {
        statLabels = new String[5];
        statValues = new String[5];
        leagueRanks = new String[5];
        conferenceRanks = new String[5];
        statLabels[0] = "STATS";
        statLabels[1] = "TOTAL YARDS";
        statLabels[2] = "PASS YARDS";
        statLabels[3] = "RUSH YARDS";
        statLabels[4] = "POINTS";
        statValues[0] = "TOTAL";
        leagueRanks[0] = "LEAGUE";
        conferenceRanks[0] = "CONF";
        passRank = 0;
        rushRank = 0;
        totalRank = 0;
        pointsRank = 0;
        passDefenseRank = 0;
        rushDefenseRank = 0;
        totalDefenseRank = 0;
        pointsAllowedRank = 0;
        confPassRank = 0;
        confRushRank = 0;
        confTotalRank = 0;
        confPointsRank = 0;
        confPassDefenseRank = 0;
        confRushDefenseRank = 0;
        confTotalDefenseRank = 0;
        confPointsAllowedRank = 0;
        short[] passYards = new short[33];
        short[] rushYards = new short[33];
        short[] totalYards = new short[33];
        short[] pointsScored = new short[33];
        short[] passYardsAllowed = new short[33];
        short[] rushYardsAllowed = new short[33];
        short[] totalYardsAllowed = new short[33];
        short[] pointsAllowed = new short[33];
        // each game holds 10 result bytes: two scores, then pass and rush yards of both teams as shorts
        for (int game = 0; game < 256; game++) {
            // scheduleTeams holds four bytes per game, and only the first two are read here as the
            // two teams. Both must be 0..32 to index the 33-entry totals.
            int base = game * 10;
            int firstSlot = game << 2;
            int secondSlot = (game << 2) + 1;
            // A negative score or yardage is skipped rather than added, so it never lowers a
            // total.
            if (gameResults[base + 0] >= 0) {
                pointsScored[scheduleTeams[firstSlot]] += gameResults[base + 0];
                pointsAllowed[scheduleTeams[secondSlot]] += gameResults[base + 0];
            }
            short firstPass;
            // Yardage is stored as a big-endian short, so bytes 0x01 then 0x2C give 300. The &
            // 0xff masks stop the low byte's sign from leaking into the high bits.
            if ((firstPass = (short) ((gameResults[base + 2] & 0xff) << 8 | gameResults[base + 2 + 1] & 0xff)) >= 0) {
                passYards[scheduleTeams[firstSlot]] += firstPass;
                totalYards[scheduleTeams[firstSlot]] += firstPass;
                // What one side gains is booked as allowed by the other side, so the defensive
                // arrays mirror the offensive ones.
                passYardsAllowed[scheduleTeams[secondSlot]] += firstPass;
                totalYardsAllowed[scheduleTeams[secondSlot]] += firstPass;
            }
            short firstRush;
            if ((firstRush = (short) ((gameResults[base + 6] & 0xff) << 8 | gameResults[base + 6 + 1] & 0xff)) >= 0) {
                rushYards[scheduleTeams[firstSlot]] += firstRush;
                totalYards[scheduleTeams[firstSlot]] += firstRush;
                rushYardsAllowed[scheduleTeams[secondSlot]] += firstRush;
                totalYardsAllowed[scheduleTeams[secondSlot]] += firstRush;
            }
            if (gameResults[base + 1] >= 0) {
                pointsScored[scheduleTeams[secondSlot]] += gameResults[base + 1];
                pointsAllowed[scheduleTeams[firstSlot]] += gameResults[base + 1];
            }
            short secondPass;
            if ((secondPass = (short) ((gameResults[base + 4] & 0xff) << 8 | gameResults[base + 4 + 1] & 0xff)) >= 0) {
                passYards[scheduleTeams[secondSlot]] += secondPass;
                totalYards[scheduleTeams[secondSlot]] += secondPass;
                passYardsAllowed[scheduleTeams[firstSlot]] += secondPass;
                totalYardsAllowed[scheduleTeams[firstSlot]] += secondPass;
            }
            short secondRush;
            if ((secondRush = (short) ((gameResults[base + 8] & 0xff) << 8 | gameResults[base + 8 + 1] & 0xff)) >= 0) {
                rushYards[scheduleTeams[secondSlot]] += secondRush;
                totalYards[scheduleTeams[secondSlot]] += secondRush;
                rushYardsAllowed[scheduleTeams[firstSlot]] += secondRush;
                totalYardsAllowed[scheduleTeams[firstSlot]] += secondRush;
            }
        }
        // A rank is one plus the number of teams strictly better, so tied teams share the better
        // rank. With two teams ahead and one level, both get 3RD. Conference ranks count only
        // teams with the same teamConference value.
        for (int team = 0; team < 33; team++) {
            if (team != selectedTeam) {
                if (passYards[team] > passYards[selectedTeam]) {
                    passRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confPassRank++;
                    }
                }
                if (rushYards[team] > rushYards[selectedTeam]) {
                    rushRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confRushRank++;
                    }
                }
                if (totalYards[team] > totalYards[selectedTeam]) {
                    totalRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confTotalRank++;
                    }
                }
                if (pointsScored[team] > pointsScored[selectedTeam]) {
                    pointsRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confPointsRank++;
                    }
                }
                // For the defensive stats, fewer yards or points allowed ranks higher, hence the
                // reversed comparison.
                if (passYardsAllowed[team] < passYardsAllowed[selectedTeam]) {
                    passDefenseRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confPassDefenseRank++;
                    }
                }
                if (rushYardsAllowed[team] < rushYardsAllowed[selectedTeam]) {
                    rushDefenseRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confRushDefenseRank++;
                    }
                }
                if (totalYardsAllowed[team] < totalYardsAllowed[selectedTeam]) {
                    totalDefenseRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confTotalDefenseRank++;
                    }
                }
                if (pointsAllowed[team] < pointsAllowed[selectedTeam]) {
                    pointsAllowedRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confPointsAllowedRank++;
                    }
                }
            }
        }
        // Turns the count of teams ahead into a 1-based rank.
        passRank++;
        rushRank++;
        totalRank++;
        pointsRank++;
        passDefenseRank++;
        rushDefenseRank++;
        totalDefenseRank++;
        pointsAllowedRank++;
        confPassRank++;
        confRushRank++;
        confTotalRank++;
        confPointsRank++;
        confPassDefenseRank++;
        confRushDefenseRank++;
        confTotalDefenseRank++;
        confPointsAllowedRank++;
        int passTotal = 0;
        int rushTotal = 0;
        int pointsTotal = 0;
        for (int game = 0; game < 256; game++) {
            int base = game * 10;
            int ownSlot = game << 2;
            int otherSlot = (game << 2) + 1;
            // In defensive mode the slots are swapped, so the bytes read below are the opponent's
            // score and yardage against selectedTeam. For example, if selectedTeam is in the
            // second slot and menu[4] is 1, ownSlot points at it and score byte 0, the first
            // team's points, is added as points allowed.
            if (menu[4] == 1) {
                ownSlot = otherSlot;
                otherSlot = game << 2;
            }
            // A game adds to the totals at most once, from whichever slot holds selectedTeam.
            if (scheduleTeams[ownSlot] == selectedTeam) {
                if (gameResults[base + 0] >= 0) {
                    pointsTotal += gameResults[base + 0];
                }
                short pass;
                if ((pass = (short) ((gameResults[base + 2] & 0xff) << 8 | gameResults[base + 2 + 1] & 0xff)) >= 0) {
                    passTotal += pass;
                }
                short rush;
                if ((rush = (short) ((gameResults[base + 6] & 0xff) << 8 | gameResults[base + 6 + 1] & 0xff)) >= 0) {
                    rushTotal += rush;
                }
            } else if (scheduleTeams[otherSlot] == selectedTeam) {
                if (gameResults[base + 1] >= 0) {
                    pointsTotal += gameResults[base + 1];
                }
                short pass;
                if ((pass = (short) ((gameResults[base + 4] & 0xff) << 8 | gameResults[base + 4 + 1] & 0xff)) >= 0) {
                    passTotal += pass;
                }
                short rush;
                if ((rush = (short) ((gameResults[base + 8] & 0xff) << 8 | gameResults[base + 8 + 1] & 0xff)) >= 0) {
                    rushTotal += rush;
                }
            }
        }
        // Offensive mode pairs the totals with the offensive ranks. The code below pairs the same
        // rows with the defensive ranks.
        if (menu[4] == 0) {
            statValues[1] = new StringBuffer().append("").append(passTotal + rushTotal).toString();
            leagueRanks[1] = ordinal(totalRank);
            conferenceRanks[1] = ordinal(confTotalRank);
            statValues[2] = new StringBuffer().append("").append(passTotal).toString();
            leagueRanks[2] = ordinal(passRank);
            conferenceRanks[2] = ordinal(confPassRank);
            statValues[3] = new StringBuffer().append("").append(rushTotal).toString();
            leagueRanks[3] = ordinal(rushRank);
            conferenceRanks[3] = ordinal(confRushRank);
            statValues[4] = new StringBuffer().append("").append(pointsTotal).toString();
            leagueRanks[4] = ordinal(pointsRank);
            conferenceRanks[4] = ordinal(confPointsRank);
            return;
        }
        statValues[1] = new StringBuffer().append("").append(passTotal + rushTotal).toString();
        leagueRanks[1] = ordinal(totalDefenseRank);
        conferenceRanks[1] = ordinal(confTotalDefenseRank);
        statValues[2] = new StringBuffer().append("").append(passTotal).toString();
        leagueRanks[2] = ordinal(passDefenseRank);
        conferenceRanks[2] = ordinal(confPassDefenseRank);
        statValues[3] = new StringBuffer().append("").append(rushTotal).toString();
        leagueRanks[3] = ordinal(rushDefenseRank);
        conferenceRanks[3] = ordinal(confRushDefenseRank);
        statValues[4] = new StringBuffer().append("").append(pointsTotal).toString();
        leagueRanks[4] = ordinal(pointsAllowedRank);
        conferenceRanks[4] = ordinal(confPointsAllowedRank);
    }

    /**
     * Draws the rows prepared by computeTeamRankings, so that must have run for the current
     * selectedTeam and mode.
     */
    public static final void drawTeamStatsScreen(Graphics graphics) {
        int frameColor = 1262415;
        int fontHeight = lineHeight;
        int rowY = 185;
        graphics.getColor();
        drawHeader(graphics, texts[148], texts[170]);
        graphics.setColor(frameColor);
        graphics.drawRect(5, 42, 110, 108);
        graphics.drawRect(6, 43, 108, 106);
        graphics.drawImage(teamLogos[selectedTeam], 60, 78, 3);
        graphics.fillRect(5, 160 - fontHeight * 3 - 3 - 10, 110, fontHeight * 3);
        smallFont.drawString(graphics, texts[selectedTeam + 209], 60, 160 - (fontHeight << 1) - 6 - 10, 3);
        smallFont.drawString(graphics, texts[selectedTeam + 242], 60, 160 - fontHeight - 3 - 10, 3);
        drawGradientButton(graphics, 5, 155, 230, 20, 0);
        if (menu[4] == 0) {
            largeFont.drawString(graphics, texts[309], 120, 165, 3);
        } else {
            largeFont.drawString(graphics, texts[310], 120, 165, 3);
        }
        for (int row = 0; row < 5; row++) {
            smallFont.drawString(graphics, statLabels[row], 10, rowY, 6);
            smallFont.drawString(graphics, statValues[row], 130, rowY, 3);
            smallFont.drawString(graphics, leagueRanks[row], 173, rowY, 3);
            smallFont.drawString(graphics, conferenceRanks[row], 210, rowY, 3);
            // The extra 5 pixels separate the header row from the stat rows.
            if (row == 0) {
                rowY += 5 + fontHeight * 2;
            } else {
                rowY += fontHeight * 2;
            }
        }
        drawDirectionalArrow(graphics, 120 - largeFont.stringWidth(texts[309]), 165, 8, 6, true);
        drawDirectionalArrow(graphics, 120 + largeFont.stringWidth(texts[309]), 165, 2, 6, true);
    }

    /**
     * menuItems starts with columnCount header cells, followed by columnCount cells per team row.
     * menu[1] is the highlighted row and menu[2] the first visible one.
     */
    public static final void drawTeamStatsTable(Graphics graphics) {
        int frameColor = 1262415;
        int fontHeight = lineHeight;
        graphics.getColor();
        drawHeader(graphics, texts[148], texts[169]);
        graphics.setColor(frameColor);
        graphics.drawRect(5, 45, 110, 102);
        graphics.drawRect(6, 46, 108, 100);
        // Indices from 11 upward are shifted by one, so logo and name index 11 is never shown
        // here; row 11 shows entry 12.
        if (menu[1] >= 11) {
            graphics.drawImage(teamLogos[menu[1] + 1], 60, 78, 3);
        } else {
            graphics.drawImage(teamLogos[menu[1]], 60, 78, 3);
        }
        graphics.fillRect(5, 160 - fontHeight * 3 - 3 - 10, 110, fontHeight * 3);
        if (menu[1] >= 11) {
            smallFont.drawString(graphics, texts[menu[1] + 209 + 1], 60, 160 - (fontHeight << 1) - 6 - 10, 3);
            smallFont.drawString(graphics, texts[menu[1] + 242 + 1], 60, 160 - fontHeight - 3 - 10, 3);
        } else {
            smallFont.drawString(graphics, texts[menu[1] + 209], 60, 160 - (fontHeight << 1) - 6 - 10, 3);
            smallFont.drawString(graphics, texts[menu[1] + 242], 60, 160 - fontHeight - 3 - 10, 3);
        }
        drawGradientButton(graphics, 5, 150, 230, 20, 0);
        if (menu[4] == 0) {
            largeFont.drawString(graphics, texts[309], 120, 160, 3);
        } else {
            largeFont.drawString(graphics, texts[310], 120, 160, 3);
        }
        int left = menuX;
        int top = menuY;
        int width = menuWidth;
        int columns = columnCount;
        int cellX = left;
        int headerY = top + (fontHeight << 1) - 10;
        smallFont.setPalette(0);
        // Bit 1 treats cellX as the cell's centre, 8 as its right edge and 4 as its left edge.
        // Moving cellX to the anchor before drawing and to the right edge afterwards makes each
        // column advance by its width plus a 5 pixel gap. A centred 40-wide column moves cellX by
        // 20, then 20, then 5. A column with none of these bits advances only 5.
        for (int column = 0; column < columns; column++) {
            if ((columnStyles[column] & 1) != 0) {
                cellX += columnWidths[column] >> 1;
            }
            if ((columnStyles[column] & 8) != 0) {
                cellX += columnWidths[column];
            }
            smallFont.drawString(graphics, menuItems[column], cellX, headerY, columnStyles[column]);
            int cellY = headerY + ((fontHeight << 1) + 10);
            // five visible rows starting at the scroll position
            for (int row = menu[2]; row < menu[2] + 5; row++) {
                // The highlight bar is drawn once per row, in the first column before its text, so
                // the text of every column lands on top of it.
                if (column == 0 && row == menu[1]) {
                    drawBlinkBox(graphics, left - 4, cellY - fontHeight + 1, width + 6, fontHeight << 1, true);
                }
                if (column == 0) {
                    smallFont.setPalette(0);
                    // The first-column cell is compared with the name at
                    // texts[firstTeam - 188 + 209], so firstTeam minus 188
                    // must be a valid team index. A match is drawn in colour 4, and colour 0 is
                    // set again for the next row and after the column.
                    if (menuItems[row * columnCount + column + columns].equals(texts[firstTeam - 188 + 209])) {
                        smallFont.setPalette(4);
                    }
                }
                // menuItems must hold at least columnCount * (menu[2] + 6) entries to cover
                // the header and five visible rows.
                smallFont.drawString(graphics, menuItems[row * columnCount + column + columns], cellX, cellY, columnStyles[column]);
                cellY += fontHeight << 1;
            }
            smallFont.setPalette(0);
            if ((columnStyles[column] & 4) != 0) {
                cellX += columnWidths[column];
            }
            if ((columnStyles[column] & 1) != 0) {
                cellX += columnWidths[column] >> 1;
            }
            cellX += 5;
            headerY = top + (fontHeight << 1) - 10;
        }
        drawDirectionalArrow(graphics, 120, 190, 1, 6, true);
        drawDirectionalArrow(graphics, 120, 305, 4, 6, true);
        drawDirectionalArrow(graphics, 120 - largeFont.stringWidth(texts[309]), 160, 8, 6, true);
        drawDirectionalArrow(graphics, 120 + largeFont.stringWidth(texts[309]), 160, 2, 6, true);
    }

    /**
     * Builds totals for all 33 teams. With menu[4] equal to 1 the slots swap as in
     * computeTeamRankings, so the arrays hold what each team conceded rather than gained.
     */
    public static final void computeTeamTotals() {
        teamPoints = new int[33];
        gameCounts = new int[33];
        teamPassYards = new int[33];
        teamRushYards = new int[33];
        for (int team = 0; team < 33; team++) {
            for (int game = 0; game < 256; game++) {
                int base = game * 10;
                int ownSlot = game << 2;
                int otherSlot = (game << 2) + 1;
                if (menu[4] == 1) {
                    ownSlot = otherSlot;
                    otherSlot = game << 2;
                }
                if (scheduleTeams[ownSlot] == team) {
                    // A game counts as played only when this side's score byte is non-negative.
                    // Yardage is added independently, so a game can add yards without counting as
                    // played.
                    if (gameResults[base + 0] >= 0) {
                        teamPoints[team] += gameResults[base + 0];
                        gameCounts[team]++;
                    }
                    short pass;
                    if ((pass = (short) ((gameResults[base + 2] & 0xff) << 8 | gameResults[base + 2 + 1] & 0xff)) >= 0) {
                        teamPassYards[team] += pass;
                    }
                    short rush;
                    if ((rush = (short) ((gameResults[base + 6] & 0xff) << 8 | gameResults[base + 6 + 1] & 0xff)) >= 0) {
                        teamRushYards[team] += rush;
                    }
                } else if (scheduleTeams[otherSlot] == team) {
                    if (gameResults[base + 1] >= 0) {
                        teamPoints[team] += gameResults[base + 1];
                        gameCounts[team]++;
                    }
                    short pass;
                    if ((pass = (short) ((gameResults[base + 4] & 0xff) << 8 | gameResults[base + 4 + 1] & 0xff)) >= 0) {
                        teamPassYards[team] += pass;
                    }
                    short rush;
                    if ((rush = (short) ((gameResults[base + 8] & 0xff) << 8 | gameResults[base + 8 + 1] & 0xff)) >= 0) {
                        teamRushYards[team] += rush;
                    }
                }
            }
        }
    }

    public static final void drawBackground(Graphics graphics) {
        eventPending = true;
        if (eventPending) {
            needsRepaint = true;
        }
        if (needsRepaint) {
            if (menuBackground != null) {
                menuBackground.drawFrame(graphics, 0, 0, 0, 0, 0, 0);
                return;
            }
            // The previous colour is restored so the fill does not change the colour the caller
            // draws with next.
            int color = graphics.getColor();
            graphics.setColor(11447982);
            graphics.fillRect(0, 0, 240, 320);
            graphics.setColor(color);
        }
    }

    /**
     * Dresses the celebration crowd of state 16: the team-coloured layers (sprites[9]) take the
     * palette that most of the 17 seats in crowdPalettes hold, the side with the larger quota.
     */
    public static final void loadCrowd() {
        int best = crowdPalettes[0];
        int bestCount = 0;
        for (int seat = 0; seat < crowdPalettes.length; ++seat) {
            int count = 0;
            for (int other = 0; other < crowdPalettes.length; ++other) {
                if (crowdPalettes[other] == crowdPalettes[seat]) {
                    ++count;
                }
            }
            if (count > bestCount) {
                bestCount = count;
                best = crowdPalettes[seat];
            }
        }
        sprites[9].setPalette(best);
    }

    public static final void playRandomSound() {
        // Masking the sign bit keeps the remainder non-negative, so the argument is always 1, 2 or
        // 3.
        playSoundIfEnabled((random.nextInt() & 0x7fffffff) % 3 + 1);
    }


   /**
    * Paints the screen for menu[0]. State 30 is painted by IntroScreen alone, so it gets no
    * background, message or selector arrows.
    */
   public static final void drawScreen(Graphics graphics) {
      if (menu[0] != 30) {
         drawBackground(graphics);
      }

      switch (menu[0]) {
         case 0:
            drawHeader(graphics, texts[stateArgs[0]], "");
            largeFont.drawString(graphics, texts[stateArgs[1]], 120, 80, 17);
            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 2, 5, false, false, true, menuItems, columnWidths, columnStyles);
            break;
         case 1:
            drawMenu(graphics, menuX, menuY, menuWidth, columnCount, menu[3], 10, false, false, true, menuItems, columnWidths, columnStyles);
            // The animation clock runs at 1.25 times the game clock. For example, a time of 800
            // gives 800 + 200 = 1000.
            sprites[1].updateAnimation(0, clock.frameTime() + (clock.frameTime() >> 2));
            sprites[1].paintAnimation(graphics, 0, 170, 300, 0, 0, 0);
            break;
         case 2:
            drawAttributes(graphics);
            break;
         case 3:
            drawPreview(graphics);
            break;
         case 4:
            drawHeader(graphics, texts[148], texts[144]);
            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 2, 5, false, false, true, menuItems, columnWidths, columnStyles);
            break;
         case 5:
            drawAboutScreen(graphics);
            break;
         case 6:
            drawHeader(graphics, texts[148], "");
            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 6, 5, false, false, true, menuItems, columnWidths, columnStyles);
            break;
         case 7:
            drawSeasonTeamSelect(graphics);
            break;
         case 8:
            if (menu[7] == 36) {
               drawHeader(graphics, texts[148], texts[161]);
            }

            if (menu[7] == 31) {
               drawHeader(graphics, texts[35], texts[161]);
            }

            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 2, 5, false, false, true, menuItems, columnWidths, columnStyles);
            break;
         case 9:
            drawHeader(graphics, texts[148], texts[167]);
            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 4, 5, false, false, true, menuItems, columnWidths, columnStyles);
            break;
         case 10:
            drawHeader(graphics, texts[148], texts[176]);
            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 3, 5, true, false, true, menuItems, columnWidths, columnStyles);
            break;
         case 11:
            drawHeader(graphics, texts[148], texts[183]);
            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 3, 5, false, false, true, menuItems, columnWidths, columnStyles);
            break;
         case 12:
            drawRosterScreen(graphics);
            break;
         case 13:
            drawTeamSchedule(graphics);
            break;
         case 14:
            drawHomeAway(graphics);
            break;
         case 15:
            drawNextGame(graphics);
            break;
         case 16:
            drawPlayerStats(graphics);
            break;
         case 17:
            drawTeamStatsTable(graphics);
            break;
         case 18:
            drawTeamStatsScreen(graphics);
            break;
         case 19:
            drawRecordScreen(graphics);
            break;
         case 20:
            drawPlayoffPicture(graphics);
            break;
         case 22:
            // menu[4] is the page, 0 to 5. A value of 6 or more leaves the title box undrawn.
            if (menu[4] < 1) {
               drawHeader(graphics, texts[53], texts[54]);
            } else if (menu[4] < 2) {
               drawHeader(graphics, texts[53], texts[55]);
            } else if (menu[4] < 3) {
               drawHeader(graphics, texts[53], texts[56]);
            } else if (menu[4] < 4) {
               drawHeader(graphics, texts[53], texts[57]);
            } else if (menu[4] < 5) {
               drawHeader(graphics, texts[53], texts[58]);
            } else if (menu[4] < 6) {
               drawHeader(graphics, texts[53], texts[59]);
            }

            drawGradientButton(graphics, 70, 248, 100, 20, 1);
            // Page indicator, e.g. "<label>   3/6"
            String pageLabel = texts[1] + "   " + Integer.toString(menu[4] + 1) + "/6";
            largeFont.drawString(graphics, pageLabel, 120, 258, 3);
            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 8, 5, false, false, false, menuItems, columnWidths, columnStyles);
            drawDirectionalArrow(graphics, 57, 258, 8, 9, true);
            drawDirectionalArrow(graphics, 183, 258, 2, 9, true);
            break;
         case 23:
            drawBracket(graphics);
            break;
         case 26:
            if (menu[8] == 36) {
               drawHeader(graphics, texts[148], texts[109]);
            }

            if (menu[8] == 32) {
               drawHeader(graphics, texts[35], texts[109]);
            }

            if (menu[8] == -1) {
               drawHeader(graphics, texts[109], "");
            }

            // This flag is forced to 3 on every paint, so any other value set for this screen
            // lasts only until the next paint.
            columnStyles[1] = 3;
            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 6, 5, false, false, true, menuItems, columnWidths, columnStyles);
            // The arrows flank the selected row menu[1] outside the box, centred on it as
            // drawMenuTable lays the rows out: row r at menuY + 2 * lineHeight * (r + 1).
            drawDirectionalArrow(graphics, menuX - 12, menuY + (menu[1] + 1) * (lineHeight << 1), 8, 5, true);
            drawDirectionalArrow(graphics, menuX + menuWidth + 12, menuY + (menu[1] + 1) * (lineHeight << 1), 2, 5, true);
            break;
         case 28:
            largeFont.drawString(graphics, "^ 2007 EXAMPLE GAMES", 3, 3, 20);
            graphics.drawImage(images[0], 120, 251, 3);
            // Blinking prompt
            if (clock.frameCount() % 10 > 3) {
               largeFont.drawString(graphics, texts[9], 120, 309, 17);
            }
            break;
         case 29:
            drawHeader(graphics, texts[16], "");
            largeFont.drawString(graphics, texts[20], 120, 80, 17);
            drawMenuTable(graphics, menuX, menuY, menuWidth, columnCount, 2, 5, false, false, true, menuItems, columnWidths, columnStyles);
            break;
         case 30:
            IntroScreen.paint(graphics);
            break;
         default:
            break;
      }

      if (menu[0] != 30) {
         drawMessage(graphics);
         drawSoftKeys(graphics);
      }

      // The key flags are cleared after every paint, so a press or release is seen for one frame
      // only.
      needsRepaint = false;
      eventPending = false;
   }

   // Loads resources step by step, one step per call depending on loadProgress.
   public static final void loadStage() {
      int index;
      switch (loadProgress) {
         case 0:
            sprites = new PngSpriteSheet[2];
            images = new Image[2];
            menu = new byte[11];
            stateArgs = new int[2];
            soundData = new byte[6][];
            soundCount = 6;
            // With returnMode 0 or below, the default teams and sides are set here. The later steps
            // read firstTeam and secondTeam under the same condition.
            if (returnMode <= 0) {
               secondTeam = 193;
               firstTeam = 202;
               firstUniform = 1;
               secondUniform = 0;
               menu[9] = 0;
            }
            break;
         case 1:
            smallFont = null;
            // Each font is measured on "A" to set the line height used in layout, for example in
            // the arrow position of state 26.
            smallFont = loadModel(0, 31, false);
            smallFont.setPalette(1);
            smallFont.stringWidth("A");
            fontSmallHeight = smallFont.stringHeight("A");
            largeFont = null;
            largeFont = loadModel(1, 63, false);
            largeFont.setPalette(1);
            largeFont.stringWidth("A");
            lineHeight = largeFont.stringHeight("A");
            titleFont = null;
            titleFont = loadModel(2, 127, false);
            titleFont.setPalette(1);
            titleFont.stringWidth("A");
            titleFontHeight = titleFont.stringHeight("A");
            menuBackground = loadModel(4, 0, false);
            menuBackground.initSlots(0);
            menuBackground.setPalette(1);
            arrowImage = Image.createImage(readResource(5, false), 0, 136);
            break;
         case 2:
            images[1] = Image.createImage(readResource(6, false), 0, 1268);
            sprites[1] = loadModel(7, 1, false);
            sprites[1].setPalette(1);
            sprites[1].setAnimation(0, 3, true);
            // Team ids run from 188 to 220, and id - 188 indexes the 33 per-team arrays. For
            // example, the default home team 202 maps to index 14.
            teamColors = new int[33];

            for (index = 0; index < teamColors.length; ++index) {
               // Colors come from packed values 140 to 172, one per team index.
               teamColors[index] = readColor(140 + index);
            }

            if (returnMode <= 0) {
               firstColor = teamColors[firstTeam - 188];
               secondColor = teamColors[secondTeam - 188];
            }
            break;
         case 3:
            teamLogos = new Image[33];

            for (index = 0; index < teamLogos.length; ++index) {
               teamLogos[index] = loadTitleImage(index, false);
            }

            if (returnMode <= 0) {
               firstLogo = teamLogos[firstTeam - 188];
               secondLogo = teamLogos[secondTeam - 188];
               if (firstTeam < firstTeam) {
                  firstBanner = loadImage(firstTeam - 188, false);
                  secondBanner = loadImage(secondTeam - 188, false);
               } else {
                  secondBanner = loadImage(secondTeam - 188, false);
                  firstBanner = loadImage(firstTeam - 188, false);
               }
            }
            break;
         case 4:
            teamRatings = new byte[132];
            teamRatings = readResource(77, false);
            loadStrings(readResource(78, false), 464);
            versusImage = Image.createImage(readResource(80, true), 0, 1861);
            images[0] = Image.createImage(readResource(81, true), 0, 9244);
            if (returnMode <= 0) {
               // Full names start at string 209 and short names at 242, 33 each, ending at 274 of
               // the 464 loaded. For example, home 202 gives texts[223] and texts[256].
               firstTeamName = texts[firstTeam - 188 + 209];
               firstTeamNick = texts[firstTeam - 188 + 242];
               secondTeamName = texts[secondTeam - 188 + 209];
               secondTeamNick = texts[secondTeam - 188 + 242];
            }
            break;
         case 5:
            rosterData = new byte[33][];

            for (index = 0; index < 33; ++index) {
               // Roster resource ids are 188 + index, the same numbers as the team ids.
               rosterData[index] = readResource(188 + index, false);
            }

            positionNames = new String[19];
            positionNames[0] = "QB";
            positionNames[1] = "C";
            positionNames[2] = "G";
            positionNames[3] = "T";
            positionNames[4] = "TE";
            positionNames[5] = "FB";
            positionNames[6] = "HB";
            positionNames[7] = "WR";
            positionNames[8] = "NT";
            positionNames[9] = "DT";
            positionNames[10] = "DE";
            positionNames[11] = "LB";
            positionNames[12] = "NB";
            positionNames[13] = "S";
            positionNames[14] = "CB";
            positionNames[15] = "BH";
            positionNames[16] = "K";
            positionNames[17] = "P";
            positionNames[18] = "PR";
            teamPoints = new int[33];
            gameCounts = new int[33];
            teamPassYards = new int[33];
            teamRushYards = new int[33];
            break;
         case 6:
            soundData[0] = readResource(82, false);
            soundData[1] = readResource(83, false);
            soundData[2] = readResource(84, false);
            soundData[3] = readResource(85, false);
            soundData[4] = readResource(86, false);
            soundData[5] = readResource(93, true);
            initSounds();
            // IntroScreen.init() must run before enabled is checked. When the intro is disabled,
            // its image is dropped.
            IntroScreen.init();
            if (false == IntroScreen.enabled) {
               arrowImage = null;
            }
            break;
         default:
            break;
      }

   }

   /**
    * Splash sequence. Event 0 builds its own one-slot arrays, replacing any loaded ones. Event 3
    * nulls them, so events 1 and 2 must not run after 3 until 0 runs again.
    */
   public static final void handleIntro(int event) {
      switch (event) {
         case 0:
            graphics.setClip(0, 0, 240, 320);
            sprites = new PngSpriteSheet[1];
            images = new Image[1];
            stateArgs = new int[2];
            timers = new long[2];
            timers[0] = 0L;
            timers[1] = 0L;
            stateArgs[0] = 0;
            images[0] = Image.createImage(readResource(75, false), 0, dataLength);
            sprites[0] = loadModel(76, 1, true);
            sprites[0].setPalette(1);
            sprites[0].setAnimation(0, true);
            stateArgs[1] = 0;
            return;
         case 1:
            // The stages go in order. Animation 0 plays until the reveal reaches 137 pixels, then
            // animation 1 plays once, then animation 2 plays twice; stateArgs[1] counts the replay.
            if (stateArgs[0] >= 137 && sprites[0].getAnimation() == 0) {
               sprites[0].setAnimation(1, false);
            } else if (sprites[0].getAnimation() == 1 && sprites[0].isAnimationOver()) {
               sprites[0].setAnimation(2, false);
            } else if (sprites[0].getAnimation() == 2 && sprites[0].isAnimationOver() && stateArgs[1] < 1) {
               ++stateArgs[1];
               sprites[0].setAnimation(2, false);
            } else if (stateArgs[1] == 1) {
               postEvent(98, 3);
            }

            // stateArgs[0] is the width of the revealed part of the splash image
            if (sprites[0].getAnimation() == 0) {
               timers[0] += frameDelta;
               // For example, timers[0] = 2055 gives a reveal of 137 pixels, the point where
               // animation 1 begins.
               stateArgs[0] = (int)(timers[0] / 15L);
            } else if (sprites[0].getAnimation() == 1) {
               timers[1] += frameDelta;
               // During animation 1 the reveal keeps growing from where animation 0 stopped. When
               // frameDelta is 60 or more, a larger divisor is used, so the reveal grows more
               // slowly.
               if (frameDelta < 60L) {
                  stateArgs[0] = (int)(timers[0] / 15L + timers[1] / 22L);
               } else {
                  stateArgs[0] = (int)(timers[0] / 15L + timers[1] / 27L);
               }
            }
            break;
         case 2:
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, 240, 320);
            if (images[0] != null) {
               // The clip reveals the splash image from the left edge out to stateArgs[0] pixels.
               graphics.setClip(0, 0, stateArgs[0], 320);
               graphics.drawImage(images[0], 120, 160, 3);
            }

            if (sprites[0] != null) {
               // The clip is restored so the sprite is not cut off. The sprite is drawn at the
               // reveal edge.
               graphics.setClip(0, 0, 240, 320);
               sprites[0].updateAnimation(0, clock.frameTime());
               sprites[0].paintAnimation(graphics, 0, stateArgs[0], 175, 0, 0, 0);
            }
            break;
         case 3:
            sprites = null;
            images = null;
            stateArgs = null;
            timers = null;
            break;
         default:
            return;
      }

   }

   public static final void handleState(int event) {
      switch (event) {
         case 0:
            rightSoftKey = -1;
            leftSoftKey = -1;
            menu[7] = -1;
            // returnMode 0 runs state 31 once and is then reset to -1. Values 1 to 4 go to state 36
            // and are kept. A negative value starts at state 60 with the season data cleared.
            if (returnMode >= 0) {
               switch (returnMode) {
                  case 0:
                     menu[0] = 31;
                     returnMode = -1;
                     break;
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                     menu[0] = 36;
                     break;
                  default:
                     break;
               }
            } else {
               menu[0] = 60;
               menu[8] = 58;
               stateArgs[0] = 16;
               stateArgs[1] = 20;
               scheduleTeams = null;
               teamSchedule = null;
               teamGames = null;
            }

            // The timer obtained here is returned in event 3.
            scrollTimer = clock.createTimer(false, 0, 0, 0);
            helpScroll = 0;
            arrowStep = 1;
            return;
         case 1:
            updateMenus();
            return;
         case 2:
            drawScreen(graphics);
            return;
         case 3:
            menu = null;
            stateArgs = null;
            // The timer must be released while scrollTimer still holds it.
            clock.releaseTimer(scrollTimer);
            // sprites[0] and images[1] hold the entries loaded in loadStage.
            sprites[0] = null;
            sprites = null;
            images[1] = null;
            images = null;

            // 464 matches the count passed to loadStrings.
            for (int index = 0; index < 464; ++index) {
               texts[index] = null;
            }

            texts = null;
            teamRatings = null;
            menuItems = null;
            columnWidths = null;
            columnStyles = null;
            scheduleTeams = null;
            teamSchedule = null;
            teamColors = null;
            teamLogos = null;

            for (int index = 0; index < 33; ++index) {
               rosterData[index] = null;
            }

            rosterData = null;

            for (int index = 0; index < soundData.length; ++index) {
               soundData[index] = null;
            }

            soundData = null;
            checkMemory();
            break;
         case 6:
            restartSound();
            return;
         case 7:
            stopSound();
            // On resume, state 0 has menu[1] set back to 1.
            if (menu[0] == 0) {
               menu[1] = 1;
            }
            break;
         case 8:
            loadStage();
            return;
         default:
            return;
      }

   }

   /**
    * Loading panel. Once finished is true, every update posts event eventArg with argument 0.
    */
   public static final void handleLoading(int event) {
      switch (event) {
         case 0:
            startLoading(1);
            return;
         case 1:
            tickLoading();
            if (finished) {
               postEvent(eventArg, 0);
            }
            break;
         case 2:
            drawLoadingScreen(graphics);
            break;
         default:
            return;
      }

   }


	public static final void render(Graphics g) {
		tickCounter += clock.frameTime();
		if (tickCounter > MathUtil.ratio(1, 12)) {
			tickCounter = 0;
			// Once the offset reaches ±2, the step reverses, so the arrow bobs within that band.
			if (arrowOffset >= 2 || arrowOffset <= -2) {
				arrowStep *= -1;
			}
			arrowOffset += arrowStep;
		}
		updateKeyEdges();
		// Each pressed digit key is appended to the sequence as one hex digit.
		if (keys != 0) {
			// Shifting by one hex digit and masking to 16 bits keeps only the last four digits.
			// Pressing 1, 2, 3, 4 gives 0x1234.
			keySequence <<= 4;
			if ((keys & 1) > 0) {
				keySequence |= 0;
			}
			if ((keys & 2) > 0) {
				keySequence |= 1;
			}
			if ((keys & 4) > 0) {
				keySequence |= 2;
			}
			if ((keys & 8) > 0) {
				keySequence |= 3;
			}
			if ((keys & 0x10) > 0) {
				keySequence |= 4;
			}
			if ((keys & 0x20) > 0) {
				keySequence |= 5;
			}
			if ((keys & 0x40) > 0) {
				keySequence |= 6;
			}
			if ((keys & 0x80) > 0) {
				keySequence |= 7;
			}
			if ((keys & 0x100) > 0) {
				keySequence |= 8;
			}
			if ((keys & 0x200) > 0) {
				keySequence |= 9;
			}
			// Digit 0 adds a zero nibble, so it still shifts the earlier digits.
			keySequence &= 0xffff;
		}
		// While bit 2 is set, drawing stops, but the key sequence above still updates.
		if ((inputFlags & 2) != 0) {
			return;
		}
		graphics = g;
		graphics.setColor(0);
		graphics.setClip(0, 0, 240, 320);
		graphics.fillRect(0, 0, 240, 320);
		runFrame();
		dispatchEvent(currentScreen, 2);
		if (eventsReady) {
			// The old screen gets event 3 before currentScreen switches. Screen 98 keeps its state
			// when left.
			dispatchEvent(currentScreen, 3);
			eventsReady = false;
			firstRun = true;
			if (currentScreen != 98) {
				clearCaches();
			}
			currentScreen = lastEvent;
			lastEvent = -1;
		}
		drawOverlay();
		screenFrames++;
	}

	public static final void drawOverlay() {
		graphics.setColor(16777215);
		graphics.drawString("", 2, 15, 20);
	}

	static final void initSounds() {
		releaseSounds();
		// Both arrays are sized by soundCount, so every sound id must be below it.
		soundPlayers = new Player[soundCount];
		loopFlags = new boolean[soundCount];
	}

	static final void vibrateIfEnabled(int milliseconds) {
		if (vibrationOn == 1) Display.getDisplay(GloftRB08.instance).vibrate(milliseconds);
	
	}

	static final void playSoundIfEnabled(int id) {
		if (id >= 0 && soundOn != 0) playSound(id);
	}

	static final void loadPlayer(int id) throws Exception {
		if (soundData[id] == null) return;
		// A player whose realize or prefetch failed is closed before its id gets a new one.
		if (soundPlayers[id] != null) soundPlayers[id].close();
		// The format is chosen from the header bytes. RIFF means WAV, #!AMR means AMR, and
		// anything else is treated as MIDI.
		if (soundData[id][0] == 'R' && soundData[id][1] == 'I' && soundData[id][2] == 'F' && soundData[id][3] == 'F') soundPlayers[id] = Manager.createPlayer(new ByteArrayInputStream(soundData[id]), "audio/x-wav");
		else if (soundData[id][0] == '#' && soundData[id][1] == '!' && soundData[id][2] == 'A' && soundData[id][3] == 'M' && soundData[id][4] == 'R') soundPlayers[id] = Manager.createPlayer(new ByteArrayInputStream(soundData[id]), "audio/amr");
		else soundPlayers[id] = Manager.createPlayer(new ByteArrayInputStream(soundData[id]), "audio/midi");
		soundPlayers[id].realize();
	}

	static final void playSound(int id) {
		stopSound();
		try {
			loadPlayer(id);
			if (soundPlayers[id] == null) return;
			soundPlayers[id].prefetch();
			// Only ids 0-4 played while on screen 3 loop forever. Every other sound plays once.
			loopFlags[id] = currentScreen == 3 && id >= 0 && id <= 4;
			if (loopFlags[id]) {
				soundPlayers[id].setLoopCount(-1);
			}
			soundPlayers[id].setMediaTime(0L);
			soundPlayers[id].start();
			activePlayer = id;
		} catch (Exception e) {
		}
	}

	static final void stopSound() {
		if (activePlayer >= 0) {
			try {
				if (soundPlayers[activePlayer] != null) {
					soundPlayers[activePlayer].stop();
					soundPlayers[activePlayer].deallocate();
					soundPlayers[activePlayer].close();
					// Players are closed after every stop, so each play builds a new one from the
					// table bytes.
					soundPlayers[activePlayer] = null;
				}
			} catch (Exception e) {
			}
		}
	}

	static final void stopSoundIfActive() {
		if (activePlayer >= 0) stopSound();
	}

	static final void restartSound() {
		if (activePlayer >= 0) playSoundIfEnabled(activePlayer);
	}

	static final void releaseSounds() {
		if (soundPlayers == null) return;
		stopSound();
		for (int i = 0; i < soundPlayers.length; i++) {
			if (soundPlayers[i] != null) soundPlayers[i].close();
			soundPlayers[i] = null;
		}
		soundPlayers = null;
		loopFlags = null;
		System.gc();
	}

    public static final void loadResourceData() {
		try {
			InputStream is = GloftRB08.instance.getClass().getResourceAsStream("0");
			resourceData = new byte[10 * 302];
			new DataInputStream(is).readFully(resourceData, 0, 3020);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void closeResourceStream() {
		try {
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		inputStream = null;
		System.gc();
		// Resetting the offset forces the next read to reopen the file and start counting from
		// zero.
		streamOffset = 0;
	}

	public static final void loadStrings(byte[] data, int count) {
		texts = null;
		checkMemory();
		texts = new String[count];
		for (int i = 0; i < count; i++) {
			texts[i] = readString(data, i);
		}
	}
	
	/**
	 * data[0] is the byte width of every integer in the block. The count and the offset table
	 * follow it, and the string area starts at count*width+3. With width 2 and a count of 5, entry
	 * 4 gives a string starting at byte 17.
	 */
	public static final String readString(byte[] data, int index) {
		int count = 0;
		int stringOffset = 0;
		int width = data[0];
		for (int k = 0; k < width; k++) {
			count = (count << 8) + (data[k + 1] & 0xFF);
		}
		for (int k = 0; k < width; k++) {
			stringOffset = (stringOffset << 8) + (data[k + 3 + index * width] & 0xFF);
		}
		int offset = stringOffset + (count * width + 3);
		int start = stringOffset + (count * width + 3);
		// Strings are zero-terminated, so a block missing the zero byte runs off the end of the
		// array.
		while (data[offset] != 0) {
			offset++;
		}
		int length = offset - start;
		return new String(data, start, length);
	}
    /**
     * Each resource has a 10-byte entry in resourceData: byte 0 picks the file, bytes 2-5 hold the
     * length and bytes 6-9 the offset, both big-endian. For example, resource 3 uses bytes 30 to
     * 39.
     */
    public static final byte[] readResource(int resourceId, boolean doClose) {
		int entry = resourceId * (4 + 3 + 3);
        byte file = resourceData[entry];
        int offset =
        		((resourceData[entry + 6] & 0xff) << 24) | ((resourceData[entry + 7] & 0xff) << 16) | ((resourceData[entry + 8] & 0xff) << 8) |
                (resourceData[entry + 9] & 0xff);
        dataLength = ((resourceData[entry + 2] & 0xff) << 24) | ((resourceData[entry + 3] & 0xff) << 16)
                | ((resourceData[entry + 4] & 0xff) << 8) | (resourceData[entry + 5] & 0xff);

        if (resourceIndex != file) {
            if (inputStream != null) {
                closeResourceStream();
            }

            resourceIndex = file;
        }

        if (inputStream == null) {
            inputStream = GloftRB08.instance.getClass().getResourceAsStream(resourceName(file));
            if (inputStream == null) {
                return null;
            }
            inputStream.mark(0);
            streamOffset = 0;
        }

        // The stream only moves forward, so resources from one file must be read in rising offset
        // order. A resource behind the current position returns null.
        int offsetDelta = offset - streamOffset;
        if (offsetDelta < 0) {
            return null;
        }
        try {

            long toSkip = offsetDelta;
            while (toSkip > 0) {
                toSkip -= inputStream.skip(toSkip);
            }

            byte[] data = new byte[dataLength];
            new DataInputStream(inputStream).readFully(data, 0, dataLength);

            if (doClose) {
                closeResourceStream();
            } else {
                // The stream stays open, and streamOffset tracks where it now stands for the next
                // relative skip.
                streamOffset += offsetDelta + dataLength;
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public GameScreen() {
		super(false);
		setFullScreenMode(true);
		initTiming();
		checkMemory();
	}
	public static final void startGameThread() {
		Thread thread = new Thread(GloftRB08.game);
		thread.start();
	}
	public final void run() {	 		
		// Bit 1 marks the main loop as running. A second call only advances loading until
		// loadProgress reaches loadSteps.
		if ((inputFlags & 1) != 0) {
			while (loadProgress < loadSteps) {
				tickLoading();
				Thread.yield();
			}
			return;
		}
		inputFlags |= 1;
		loadResourceData();
		while ((inputFlags & 1) != 0) {
			clock.update();
			frameDelta = clock.getFrameTime();
			if ((inputFlags & 2) == 0) {
				render(getGraphics());
				flushGraphics();
			}
			try {
				// Frames are padded to 120 ms only while loading is unfinished. After that the
				// loop runs unthrottled.
				if (loadProgress < loadSteps) {
					if (frameDelta >= 0L && frameDelta < 120L) {
						Thread.sleep(120L - frameDelta);
					}
				}
			} catch (Exception e) {
			}
			checkMemory();
			if (frameDelta % 10L > 8L) {
				Runtime.getRuntime().totalMemory();
				Runtime.getRuntime().freeMemory();
			}
			Thread.yield();
		}
		syncRecordStore(true);
		soundPlayers = null;
		Display.getDisplay(GloftRB08.instance).setCurrent(null);
		GloftRB08.instance.destroyApp(true);
	}

	public final void showNotify() {
		resume();
		setFullScreenMode(true);
	}

	public final void hideNotify() {
		pause();
	}

	protected final void keyPressed(int keyCode) {
		int keyGame = mapKeyCode(keyCode);
		keysHeld |= keyGame;
		// Pressing a key clears any pending release bit for that key.
		pendingReleases &= (keyGame ^ 0xFFFFFFFF);
	}

	protected final void keyReleased(int keyCode) {
		int keyGame = mapKeyCode(keyCode);
		// Keys outside keysHeldBefore are recorded as released instead of being dropped from the held
		// set.
		if ((keyGame & keysHeldBefore) == 0) {
			pendingReleases |= keyGame;
			return;
		}
		keysHeld &= (keyGame ^ 0xFFFFFFFF);
	}

	// Key codes are matched by absolute value, so negative device codes map to the small cases.
	protected final int mapKeyCode(int code) {
        switch (Math.abs(code)) {
            case 1:
                return 16384;

            case 2:
                return 131072;

            case 3:
                return 32768;

            case 4:
                return 65536;

            case 5:
                return 262144;

            case 6:
                return 8192;

            case 7:
                return 4096;

            case 23:
                return 524288;

            case 24:
                return 1048576;

            case '*':
                return 2048;

            case '#':
                return 1024;

            // Digits 0-9 map to bits 0-9, the same bits the key-sequence code tests.
            case '0':
                return 1;

            case '1':
                return 2;

            case '2':
                return 4;

            case '3':
                return 8;

            case '4':
                return 16;

            case '5':
                return 32;

            case '6':
                return 64;
            case '7':
                return 128;

            case '8':
                return 256;

            case '9':
                return 512;
			default:
				return 0;
		}
	}
}
