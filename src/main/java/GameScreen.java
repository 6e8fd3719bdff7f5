import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameScreen extends GameCanvas implements Runnable {
    public static Random random = new Random();

    public static String[]      labels;
    public static BitmapFont[]  sprites;
    public static Image[]       images;
    public static byte[]        flags;
    public static int[]         counters;
    public static long[]        timestamps;
    public static String[]      labels2;
    public static int           frameCounter3;

    public static byte[][] tables;

    /** Font used on the loading screen. */
    public static BitmapFont smallFont;

    public static BitmapFont largeFont;

    public static BitmapFont clockFont;

    public static Image menuImage;

    public static BitmapFont backdrop;

    public static BitmapFont menuSprite;
    public static BitmapFont iconSprite;

    public static Image arrowImage, ballImage, awayIcon;

    public static Image bannerImage, dialogImage, footerImage;

    public static GameState teams[] = null;

    public static Scene musicPlayer = null;

    public static int   visibleRows;
    public static int   selectedRight;
    public static int   pendingIndex;

    public static int   scrollPos    = -1;

    public static String homeTeamName;
    public static String headerText;
    public static String awayTeamName;
    public static String awayTeamCity;

    public static byte homeCursor;
    public static byte awayCursor;

    public static byte[] playSlots;

    public static byte[] saveBuffer = null;

    public static boolean blinkEnabled = false;

    public static long deadline = 0L;

    public static int  frameCount = 1;
    public static int  screenMode;
    public static int  loadProgress;
    public static int  frameCount2;

    /** Loading finished flag. */
    public static boolean finished;

    public static boolean fullScreenFlag;

    public static boolean frozen;
    public static boolean paused;

    public static int   keyCode      = 0;

    public static TextRenderer currentMenu       = null;

    public static boolean audioReady        = false;

    public static int frameCounter = 0;

    public static int fadeStep;
    public static int fadeTarget;

    public static int pendingAction   = -1;
    public static boolean animating = false;

    public static boolean actionFlag = false;
    public static boolean extraFlag  = false;

    public static int swingLevel = 0;

    public static boolean soundOn  = true;

    public static long     elapsedMs   = 0L;

    public static boolean stateFlag  = false;
    public static boolean modeFlag   = false;
    public static boolean toggleFlag = false;

    public static Actor[] actors;

    public static MotionState camera;
    public static Anchor[] players;
    public static Hud hud;
    public static FontSet fontRef;

    public static int     drawableCount;

    public static Image mapImage;

    public static Graphics activeGraphics;
    public static int cameraX;
    public static int cameraY;
    public static int cameraZ;

    public static int lastTop;
    public static int lastRight;

    public static int frameIndex;

    public static byte[] mapData;
    public static int sortColumn;

    public static boolean isLoaded = false;

    public static String[]     menuLabels;
    public static short[]      menuWidths;
    public static byte[]       columnAlign;
    public static int          columnCount;
    public static int          panelWidth;
    public static int          menuX;
    public static int          menuY;

    public static int          arrowOffset;
    public static int          ballY;

    public static byte[]       ballData;
    public static byte[]       codeTable;
    public static int[]        filteredIndex;
    public static String message;

    public static TextRenderer activeScreen;
    public static int nextScreen;

    public static int[]        slotValues;

    public static int          kickPower;
    public static int          kickAngle;

    public static Image[]      cornerImages;

    public static byte[][]     blobs;

    public static int          p1Angle1;
    public static int          p1Angle2;
    public static int          p1Angle3;
    public static int          p1Angle4;
    public static int          p1Angle5;
    public static int          p1Angle6;
    public static int          p1Angle7;
    public static int          p1Angle8;

    public static int          altStatMean0;
    public static int          altStatMean1;
    public static int          altStatMean2;
    public static int          altStatMean3;
    public static int          altStatMean4;
    public static int          altStatMean5;
    public static int          altStatMean6;
    public static int          altStatMean7;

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

    public static int[] bonusTable = null;
    public static String ballText;
    public static int bonusCount = 0;
    public static int bonusX;
    public static int bonusY;

    public static byte bonusFlagA;
    public static byte bonusFlagB;
    public static byte bonusFlagC;

    public static int[][] gridA;

    public static int[][] defensePlays;
    public static int[][] gridC;
    public static int[][] currentPlays;

    public static String[] menuLabelsA;

    public static String[] defenseHeaders;
    public static String[] menuLabelsC;
    public static String[] positionNames;

    public static int menuWidth;

    public static int columnScroll;

    public static String       menuTitle;

    public static String[]     currentHeaders;
    public static String[]     optionValues;

    public static short[]      rushStats;
    public static short[]      passStats;
    public static short[]      defenseStats;
    public static short[]      nameIndexTable;
    public static short[]      kickStats;

    public static String[]     columnLabels;
    public static short[]      dataArray;

    public static int columnCount2;
    public static int columnCount3;

    public static String[]     teamNamesA;
    public static String[]     teamNamesB;
    public static String[]     playerNamesA;
    public static String[]     playerNamesB;
    public static String[]     playerNamesC;

    public static int visibleRowsCount;

    public static String[]     statLabels;
    public static String[]     statValues;
    public static String[]     nflRanks;
    public static String[]     confRanks;
    public static int[]        intListA;
    public static int[]        gameCounts;
    public static int[]        intListC;
    public static int[]        intListD;

    public static BitmapFont   teamSprite;
    public static BitmapFont   background;
    public static Sparkles     dialog;

    public static int          blinkFrame = 0;

    public static Graphics     graphics;

    public static int          inputFlags;
    public static int          cheatCode = 0;
    public static long         frameDelta;
    public static boolean      canDraw;
    public static boolean      eventPending;
    public static int          nextStateOnSuccess;
    public static int          leftClip;
    public static int          fontSmallHeight;
    public static int          lineHeight;
    public static int          headerHeight;

    public static long         freeMemory;
    public static long         gcReclaimed;
    public static long         gcFailures;

    public static int          option4Enabled;
    public static int          option2Enabled = 1;
    public static int          fullscreenToggle;
    public static int          normalFrameRate;
    public static int          quarter;
    public static int          saveSlotE;
    public static int          fastFrameRate;
    public static int          saveSlotG;

    public static int          currentWeek;
    public static int          saveSlotI = 0;
    public static int          formationMode;
    public static int          colIndex;
    public static int          rowIndex;
    public static int          cursorMode = 1;
    public static int          saveCounterA;
    public static int          saveCounterB;
    public static int          saveCounterC;
    public static byte         saveByteA;
    public static byte         saveByteB;
    public static byte[]       gameRecords;

    public static byte[]   playerDatabase;
    public static byte[]   pointBuffer;
    public static byte[]   recordTable;

    public static int[]    saveInts;
    public static int[][]  groupTable;
    public static boolean  groupsReady;
    public static int          indexA;
    public static int          indexB;
    public static int          indexC;
    public static int          indexD;
    public static int          indexE;
    public static int          indexF;
    public static int          indexG;
    public static int          indexH;
    public static int          indexI;
    public static int          indexJ;
    public static int          confPassYardsRank;
    public static int          confRushYardsRank;
    public static int          confTotalYardsRank;
    public static int          confPointsRank;
    public static int          confPassAllowedRank;
    public static int          confRushAllowedRank;
    public static int          confTotalAllowedRank;
    public static int          confPointsAllowedRank;

    public static int[][][]    rampColors;

    public static int          fieldX;
    public static int          fieldY;
    public static int          fieldZ;

    public static int          delay;

    public static boolean      fieldFlag;
    public static final int[]  keyMap    = new int[] { 0, 1, 4, 5, 8, 8, 10, 10, 9, 9, 6, 7, 2, 3 };
    public static final int[]  keyMapB  = new int[] { 3, 4, 2, 5, 9, 10, 8, 11, 0, -1, 1, -1, 7, -1, 6, -1 };
    public static final byte[] keyBytes = new byte[] { 7, 5, 0, 2, 5, 4, 0, 0, 6, 3, 4, 20, 4, 1, 1, 1, 3, 2, 4, 2, 6, 5, 2, 3, 6, 0, 3, 7, 7, 7, 5, 1, 6 };
    public static final int[] conferenceIds = new int[] { 0, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1, 1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0 };

    public static int          currentPlayer;
    public static int          expectedPlayer = 0;
    public static int          homeScreen      = 1;
    public static int          sequenceEnd   = 2;

    public static int          currentScreen;

    public static int          lastEvent;
    public static int          eventArg;
    public static boolean      eventsReady;
    public static boolean      firstRun;

    public static int frameCounter2;

    public static int phaseB     = 0;
    public static int keysReleased = 0;
    public static int heldKeysAlt = 0;
    public static int keyMask    = 0;
    public static int phaseF     = 0;
    public static int heldKeys   = 0;

    public static Effect effect;
    public static TextRenderer overlayScreen;

    public static int volumeIndex    = 100;
    public static int tickCounter = 0;

    static Player[]    players2;
    static boolean[] loopFlags;
    static int activePlayer = -1;

    public static byte[]    resourceData;
    public static InputStream inputStream;
    public static int     resourceIndex;
    public static int     streamLength;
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
        int p;
        if (byY) {
            p = partitionByY(list, lo, hi);
        } else {
            p = partitionByX(list, lo, hi);
        }
        // On already sorted input each level splits off only the pivot, so recursion depth grows
        // with the array length.
        quickSortPlayers(list, lo, p - 1, byY);
        quickSortPlayers(list, p + 1, hi, byY);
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
        flags = null;
        counters = null;
        timestamps = null;
        labels2 = null;
        images = null;
    }

    /**
     * Starts the loading screen for the given mode.
     */
    public static final void setMenuState(int index) {
        // Progress restarts at 0 on every call.
        finished = false;
        loadProgress = 0;
        screenMode = index;
        // Mode 0 runs 10 ticks and mode 1 with eventArg 3 runs 7. Every other case keeps
        // frameCount2 from the previous call. drawLoadingScreen divides by it, so it must be
        // nonzero before the first draw.
        switch (screenMode) {
            case 0:
                frameCount2 = 10;
                frozen = true;
                paused = true;
                fullScreenFlag = false;
                return;
            case 1:
                switch (eventArg) {
                    case 3:
                        frameCount2 = 7;
                        frozen = true;
                        paused = true;
                        fullScreenFlag = false;
                        return;
                    default:
                        frozen = true;
                        paused = true;
                        fullScreenFlag = false;
                        return;
                }
            default:
                frozen = true;
                paused = true;
                fullScreenFlag = false;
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
        // Progress stops at frameCount2 once finished, so the bar and percentage end exactly full.
        loadProgress++;
        if (loadProgress >= frameCount2) {
            finished = true;
        }
    }

    /** Loads a sprite and builds each palette whose bit is set in the mask. */
    public static final BitmapFont loadModel(int resourceId, int mask, boolean b) {
        byte[] data = readResource(resourceId, b);
        BitmapFont model = new BitmapFont(data, 0);
        for (int i3 = 0; i3 < model.paletteCount; i3++) {
            // Bit i of mask selects palette i. Java shifts an int by the count mod 32, so palettes
            // 32 and above would test bit i-32 again.
            if ((mask >> i3 & 1) != 0) {
                model.loadPalette(i3, 0, -1, -1);
            }
        }
        return model;
    }

    /** Loads a sprite, drops the palettes not listed in ids and builds the listed ones. */
    public static final BitmapFont loadModelMasked(int resourceId, int[] ids, boolean b) {
        byte[] data = readResource(resourceId, b);
        BitmapFont model = new BitmapFont(data, 0);
        for (int i2 = 0; i2 < model.palettes.length; i2++) {
            int i3;
            // Linear search of ids for palette i2. Ending at ids.length means it is not listed,
            // and that palette is dropped.
            for (i3 = 0; i3 < ids.length && i2 != ids[i3]; i3++) {
            }
            if (i3 == ids.length) {
                model.palettes[i2] = null;
            }
        }
        for (int i2 = 0; i2 < ids.length; i2++) {
            // Negative ids are skipped, and a duplicate id builds its palette again.
            if (ids[i2] >= 0 && ids[i2] <= model.paletteCount) {
                model.loadPalette(ids[i2], 0, -1, -1);
            }
        }
        return model;
    }

    /** Same as {@link #loadModelMasked(int, int[], boolean)}; the last argument is not used. */
    public static final BitmapFont loadModelFiltered(int resourceId, int[] ids, boolean b, int n3) {
        byte[] data = readResource(resourceId, b);
        BitmapFont model = new BitmapFont(data, 0);
        for (int i3 = 0; i3 < model.palettes.length; i3++) {
            int i4;
            for (i4 = 0; i4 < ids.length && i3 != ids[i4]; i4++) {
            }
            if (i4 == ids.length) {
                model.palettes[i3] = null;
            }
        }
        for (int i3 = 0; i3 < ids.length; i3++) {
            if (ids[i3] >= 0 && ids[i3] <= model.paletteCount) {
                model.loadPalette(ids[i3], 0, -1, -1);
            }
        }
        return model;
    }

    /** Loads a sprite and builds the listed palettes with the given color remapping. */
    public static final BitmapFont loadModelRemapped(int resourceId, int[] ids, boolean b, int n3, int[] n4, int[] n5) {
        byte[] data = readResource(resourceId, b);
        BitmapFont model = new BitmapFont(data, 0);
        // Unlike the masked loaders, palettes not listed in ids are kept as loaded rather than set
        // to null.
        for (int i3 = 0; i3 < ids.length; i3++) {
            if (ids[i3] >= 0 && ids[i3] <= model.paletteCount) {
                model.loadPaletteRemapped(ids[i3], 0, -1, -1, n3, n4, n5);
            }
        }
        return model;
    }

    /**
     * Renders the team name screen content.
     */
    public static final void drawTeamNames(Graphics graphics) {
        int spare1 = 0;
        int spare2 = 0;
        int borderColor = 0x13434F;
        int spare4 = 0;
        int spare5 = 0;
        int spare6 = 0;
        int spare7 = 0;
        int spare8 = 0;
        int spare9 = 0;
        int lineH = lineHeight;
        int spare10 = 0;
        graphics.getColor();
        drawBackground(graphics);
        graphics.setColor(borderColor);
        graphics.drawRect(5, 40, 110, 170);
        graphics.drawRect(6, 41, 108, 168);
        // x 60 is the middle of the 110-wide panel that starts at x 5. Anchor 3 is HCENTER |
        // VCENTER.
        graphics.drawImage(ballImage, 60, 96, 3);
        // The label strip holds three lines ending at y 207. With lineHeight 12 it spans y 171 to
        // 207, and the two name lines are centered at y 180 and 195.
        graphics.fillRect(5, 210 - lineH * 3 - 3, 110, lineH * 3);
        smallFont.drawString(graphics, homeTeamName, 60, 210 - (lineH << 1) - 6, 3);
        smallFont.drawString(graphics, headerText, 60, 210 - lineH - 3, 3);
        // The right panel reuses the left panel's coordinates shifted 120 pixels. The
        // translate(-120) below must undo this before the footer is drawn in screen coordinates.
        graphics.translate(120, 0);
        graphics.setColor(borderColor);
        graphics.drawRect(5, 40, 110, 170);
        graphics.drawRect(6, 41, 108, 168);
        graphics.drawImage(awayIcon, 60, 96, 3);
        graphics.fillRect(5, 210 - lineH * 3 - 3, 110, lineH * 3);
        smallFont.drawString(graphics, awayTeamName, 60, 210 - (lineH << 1) - 6, 3);
        smallFont.drawString(graphics, awayTeamCity, 60, 210 - lineH - 3, 3);
        graphics.translate(-120, 0);
        graphics.drawImage(footerImage, 120, 220, 17);
    }

    /**
     * Renders a loading overlay on top of the current frame.
     */
    public static final void drawLoadingScreen(Graphics graphics) {
        // Nothing is drawn unless frozen, and every setMenuState path sets it true.
        if (!frozen) {
            return;
        }
        graphics.setClip(0, 0, 240, 320);
        if (paused) {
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
        if (frozen) {
            int by = 275;
            int barWidth = 240;
            int barHeight = 40;
            drawGradientButton(graphics, 0, by, barWidth, barHeight, 2);
            int fillMax = 200;
            int barY = by + 25;
            graphics.setColor(16777215);
            graphics.fillRect(20, barY, fillMax, 10);
            int fillW = 198;
            int fillH = 8;
            // Scales progress to 198 pixels inside the 200-pixel white track. For example, 5 of 10
            // steps gives 99, drawn 98 wide from x 21. At progress 0 the width is -1 and fillRect
            // draws nothing.
            int fill = fillW * loadProgress / frameCount2;
            graphics.setColor(15897615);
            graphics.fillRect(20 + 1, barY + 1, fill - 1, fillH);
        }
        graphics.setColor(16777215);
        if (fullScreenFlag) {
            // Anchor 17 is TOP | HCENTER.
            graphics.drawString(new StringBuffer().append("[").append(100 * loadProgress / frameCount2).append("%]").toString(), 105, 327, 17);
        }
        int spare = 0;
        if (smallFont != null) {
            // The palette is switched to 0 for the loading text and restored afterwards, but only
            // when the saved value is a valid index.
            int savedState = smallFont.getPalette();
            smallFont.setPalette(0);
            if (fullScreenFlag) {
                smallFont.drawString(graphics, new StringBuffer().append("[").append(100 * loadProgress / frameCount2).append("%]").toString(), 105, 327, 17);
            }
            smallFont.drawString(graphics, "LOADING", 120, 285, 17);
            if (savedState >= 0 && savedState < smallFont.paletteCount) {
                smallFont.setPalette(savedState);
            }
        }
    }

    public static final void resetTables() {
        saveSlotE = 0;
        fastFrameRate = 0;
        saveSlotG = 0;
        saveSlotI = 0;

        currentWeek = -1;
        colIndex = -1;
        rowIndex = -1;

        // 256 records of 10 bytes each. The first two bytes of each start at -1 and the rest at 0.
        // Those two bytes are the only part syncRecordStore persists.
        gameRecords = new byte[256 * 10];
        for (int index = 0; index < 256 * 10; index++) {
            if (index % 10 < 2) {
                gameRecords[index] = -1;
            } else {
                gameRecords[index] = 0;
            }
        }
        // All 45 point bytes start at -1, and all are persisted.
        pointBuffer = new byte[45];
        for (int index = 0; index < 45; index++) {
            pointBuffer[index] = -1;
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
     * <li>bytes 0..8: option4Enabled, option2Enabled, fullscreenToggle, normalFrameRate,
     * quarter, saveSlotE, fastFrameRate, saveSlotG, currentWeek</li>
     * <li>bytes 12..14: saveSlotI, formationMode, cursorMode</li>
     * <li>bytes 15..526: first two bytes of each of the 256 gameRecords entries</li>
     * <li>bytes 527..1384: playerDatabase (858)</li>
     * <li>bytes 1385..1588: recordTable (204)</li>
     * <li>bytes 1589..1633: pointBuffer (45)</li>
     * </ol>
     */
    public static final boolean syncRecordStore(boolean save) {
        Object record = null;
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
                data[0] = (byte) option4Enabled;
                data[1] = (byte) option2Enabled;
                data[2] = (byte) fullscreenToggle;
                data[3] = (byte) normalFrameRate;
                data[4] = (byte) quarter;
                data[5] = (byte) saveSlotE;
                data[6] = (byte) fastFrameRate;
                data[7] = (byte) saveSlotG;
                data[8] = (byte) currentWeek;
                data[12] = (byte) saveSlotI;
                data[13] = (byte) formationMode;
                data[14] = (byte) cursorMode;
                if (gameRecords != null) {
                    int index = 0;
                    // k advances twice per pass, once in the header and once in the body, so the
                    // loop runs 256 times and index walks all 256 ten-byte records, copying only
                    // their first two bytes.
                    for (int k = 0; k < 256 * 2; k++) {
                        data[15 + k] = gameRecords[index * 10];
                        k++;
                        data[15 + k] = gameRecords[index * 10 + 1];
                        index++;
                    }
                }
                if (gameRecords != null) {
                    for (int index = 0; index < 858; index++) {
                        data[index + 14 + 1 + 512] = playerDatabase[index];
                    }
                }
                if (recordTable != null) {
                    for (int index = 0; index < 204; index++) {
                        data[index + 14 + 1 + 512 + 858] = recordTable[index];
                    }
                }
                if (pointBuffer != null) {
                    for (int index = 0; index < 45; index++) {
                        data[index + 14 + 1 + 512 + 858 + 204] = pointBuffer[index];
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
                    byte[] record2;
                    // A record shorter than 1634 bytes is rejected before any field is assigned,
                    // so the loaded state is left as it was.
                    if ((record2 = store.getRecord(enumeration.nextRecordId())).length < 14 + 1 + 256 * 2 + 858 + 204 + 45) {
                        return false;
                    }
                    option4Enabled = record2[0];
                    option2Enabled = record2[1];
                    fullscreenToggle = record2[2];
                    normalFrameRate = record2[3];
                    quarter = record2[4];
                    saveSlotE = record2[5];
                    fastFrameRate = record2[6];
                    saveSlotG = record2[7];
                    currentWeek = record2[8];
                    // Bytes are signed, so week values above 127 come back negative and adding 256
                    // maps them to 0..255. For example, the -1 set by resetTables is saved as 0xFF
                    // and loads as 255, not -1.
                    if (currentWeek < 0) {
                        currentWeek = 256 + currentWeek;
                    }
                    saveSlotI = record2[12];
                    formationMode = record2[13];
                    cursorMode = record2[14];
                    // Only the first two bytes of each ten-byte record are stored, so bytes 2 to 9
                    // load as zero, which matches what resetTables puts there.
                    gameRecords = new byte[256 * 10];
                    int index = 0;
                    for (int k = 0; k < 256 * 2; k++) {
                        gameRecords[index * 10] = record2[15 + k];
                        k++;
                        gameRecords[index * 10 + 1] = record2[15 + k];
                        index++;
                    }
                    // 2 * 429 is the same 858 bytes that the save path writes.
                    playerDatabase = new byte[2 * 429];
                    for (int k = 0; k < 2 * 429; k++) {
                        playerDatabase[k] = record2[k + 14 + 1 + 512];
                    }
                    recordTable = new byte[204];
                    for (int k = 0; k < 204; k++) {
                        recordTable[k] = record2[k + 14 + 1 + 512 + 858];
                    }
                    pointBuffer = new byte[45];
                    for (int k = 0; k < 45; k++) {
                        pointBuffer[k] = record2[k + 14 + 1 + 512 + 2 * 429 + 204];
                    }
                } catch (InvalidRecordIDException ex1) {
                    // Reached when the store has no record yet: nextRecordId on an empty
                    // enumeration throws before anything is assigned. The tables fall back to
                    // their defaults and false tells the caller nothing was loaded.
                    enumeration.reset();
                    resetTables();
                    return false;
                }
            }
        } catch (RecordStoreException ex2) {
            // Any record store failure, including failing to open, reports false.
            return false;
        }
        // A failure while closing shows an alert, but the method still returns true because the
        // data was already read or written.
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception ex3) {
            GloftRB08.display.setCurrent(new Alert("!ERROR!! RMS. failed closing RMS"));
        }
        System.gc();
        return true;
    }

}
