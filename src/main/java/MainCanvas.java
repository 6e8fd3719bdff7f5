import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas
        implements Runnable {

    public static Random random = new Random();
    public static int quarter;
    public static GameState[] teams = null;
    public static int difficulty;
    public static int formationMode;

    public static int[][][] fieldGrid;
    public static int fieldX;
    public static int fieldY;
    public static int fieldZ;
    public static int currentPlayer;
    public static int expectedPlayer;

    public static int currentScreen;
    public static int lastEvent;
    public static int eventArg;
    public static boolean eventsReady;
    public static boolean firstRun;
    public static int frameCounter2;
    public static int phaseB;
    public static int keysReleased;
    public static int heldKeysAlt;
    public static int keyMask;
    public static int phaseF;
    public static int heldKeys;

    public static int cheatCode;

    public static int inputFlags;
    public static boolean actionFlag = false;
    public static int stateTimer;
    public static int loadProgress;
    public static int stateCounter;
    public static boolean soundOn;
    public static boolean vibrationOn;
    public static int tick = 0;
    public static boolean blinkEnabled = false;
    public static long holdUntil = 0L;
    public static int gameSpeed = 1;
    public static int selection = -1;
    public static String statusText;
    public static int awaySpot;
    public static byte homeCursor;
    public static byte awayCursor;
    public static int boardOffset;

    public static BitmapFont sprite;
    public static Image arrowImage;
    public static Image logoImage;
    public static Image ballImage;
    public static Image awayIcon;
    public static Image bannerImage;
    public static Image dialogImage;

    public static String[] labels;
    public static int[] counters;
    public static byte[] flags;
    public static BitmapFont[] sprites;
    public static Image[] images;
    public static long[] timestamps;
    public static int frameCounter3;
    public static byte[][] tables;

    public static FrameTimer clock;
    public static TextRenderer clockHandle;

    public static long frameDelta;
    public static long freeMemory;
    public static long gcReclaimed;
    public static long gcFailures;

    public static int normalFrameRate;
    public static int fastFrameRate;
    public static Scene ball = null;
    public static Anchor[] players;
    public static Actor[] actors;
    public static int drawableCount;
    public static Sparkles dialog;
    public static HudPanel hud;
    public static BitmapFont background;
    public static BitmapFont bodyFont;
    public static BitmapFont backdrop;
    public static BitmapFont titleFont;
    public static BitmapFont clockFont;
    public static BitmapFont smallFont;
    public static BitmapFont teamSprite;
    public static Graphics graphics;
    public static boolean canDraw;
    public static boolean eventPending;
    public static Hud fontRef;
    public static byte[] playSlots;
    public static byte[] saveBuffer = null;
    public static MotionState camera;
    public static String[] labels2;

    public static TextRenderer currentMenu = null;

    /**
     * Events for screen 50: 0 sets up a match, 1 updates one frame, 2 draws, 3 frees everything, 6
     * does nothing, 7 pauses, and 8 runs one loading step.
     */
    public static final void enterState(int state) {
        switch (state) {


            case 0:
                dialog = new Sparkles(10, 400, 200);
                dialog.sparkImage = createImage(173, false, 313);
                counters[0] = 0;
                timestamps[2] = 0L;
                labels2[0] = "";
                labels2[1] = "";
                labels2[2] = "";
                labels2[3] = "";
                // For example, quarter 0 gives 180000 and quarter 2 gives 300000.
                counters[4] = 60000
                        * (quarter
                        + 3);
                counters[5] = 25000;
                flags[11] = 1;
                flags[13] = 1;
                flags[15] = 0;
                // The grid is 140 × 27 × 4. The inner bound j <= 26 covers all 27 rows.
                fieldGrid = new int[140][][];
                for (int i = 0; i < 140; i++) {
                    fieldGrid[i] = new int[27][];
                    for (int j = 0; j <= 26; j++) {
                        fieldGrid[i][j] = new int[4];
                    }
                }
                fieldY = 0;
                fieldX = 0;
                fieldZ = 1;
                counters[24] = MathUtil.randomInRange(
                        3, 5);
                camera = new MotionState();
                camera.reset(0, -3240, 0, 0);
                camera.setTarget(0, -3240, 0, 0);
                flags[19] = 5;
                // flags[20] is consumed by the first draw, which primes the four field corners and
                // then clears it.
                flags[20] = 1;
                break;

            case 1: {
                // The elapsed time is read once, so every part updated below uses the same frame
                // time.
                int frameTime = clock.elapsed();
                // special codes that force a play state
                if (cheatCode == 18803) {
                    flags[13] = 0;
                    counters[4] = 0;
                    counters[5] = 25000;
                    teams[0].ready = false;
                    teams[1].ready = false;
                    flags[11] = 4;
                    teams[0].playType = 7;
                    teams[1].playType = 0;
                    refreshState();
                }
                // This code clears itself, so the forced state is applied once.
                if (cheatCode == 33401) {
                    cheatCode = 0;
                    flags[13] = 0;
                    counters[4] = 0;
                    counters[5] = 25000;
                    teams[0].ready = false;
                    teams[1].ready = false;
                    flags[11] = 4;
                    teams[0].playType = 0;
                    teams[1].playType = 0;
                    refreshState();
                }
                updatePlay(MathUtil.scale(frameTime, MathUtil.randomInRange(4, 10)));
                // These states skip the camera, tile, HUD, actor and ball updates. The test must
                // match the drawField test in the draw event, which hides the field in the same
                // states.
                if ((counters[0] >= 17) && (counters[0] <= 22)
                        || ((counters[0] == 23) || (counters[0] == 24)) && (flags[14] == 0)) {
                    break;
                }
                if (counters[0] == 57) {
                    if ((teams[0].phase >= 3) && (teams[0].phase <= 4)
                            || (teams[1].phase >= 3) && (teams[1].phase <= 4)) {
                        // Until holdUntil, the camera is pinned at ±2160 with zero velocity, the
                        // sign taken from the home team's side. After that it scrolls 12 per
                        // update until it passes limitY, then setState(31) is called.
                        if (System.currentTimeMillis() < holdUntil) {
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
                                if (camera.posY < camera.limitY) {
                                    camera.velY = 12;
                                } else {
                                    setState(31);
                                }
                            }
                            if (teams[1].side == 1) {
                                if (camera.posY > camera.limitY) {
                                    camera.velY = -12;
                                } else {
                                    setState(31);
                                }
                            }
                        }
                    }
                    // updateManual runs in state 57 even when neither team has phase 3 or 4.
                    camera.updateManual();
                } else if ((counters[0] == 0) && (flags[18] < flags[19])) {
                    camera.step();
                } else {
                    camera.updateFollow();
                }
                drawVisibleTiles();
                fontRef.update(MathUtil.toTicks(frameTime));
                hud.update();
                // 12 matches the size of actors. Null slots are skipped.
                for (int i = 0; i < 12; i++) {
                    if (actors[i] != null) {
                        actors[i].update(MathUtil.toTicks(frameTime));
                    }
                }
                // The ball gets the raw frame time, while the HUD widget and actors get it
                // converted by toTicks.
                ball.update(frameTime);
                break;
            }

            case 2:
                boolean drawField = true;
                if ((counters[0] >= 17)
                        && (counters[0] <= 22)) {
                    drawField = false;
                }
                if (((counters[0] == 23) || (counters[0] == 24))
                        && (flags[14] == 0)) {
                    drawField = false;
                }
                if (flags[20] == 1) {
                    // first frame: prime the background at the four field corners
                    flags[20] = 0;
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
                    teamSprite.draw(graphics, 0, -camera.screenX,
                            ImageFilter.toScreen(-2214, false) - camera.screenY, 0, 0, 0);
                    if ((counters[0] < 0)
                            || (counters[0] > 22)) {
                        if (counters[0] != 36) {
                            if ((formationMode == 1)
                                    && (counters[0] == 31) && (!actionFlag)) {
                                // Only the home cars are drawn here, and only in this state with
                                // formationMode 1.
                                for (int i = 0; i < teams[0].cars.length; i++) {
                                    // The signs are negated before the draw and negated again
                                    // after it, which restores them. The two blocks must keep the
                                    // same condition, or the cars are left mirrored.
                                    if ((teams[0].side == 0)
                                            && (teams[0].cars[i].attrs[11] != 7)) {
                                        for (int s = 0; s < teams[0].cars[i].signs.length; s++) {
                                            teams[0].cars[i].signs[s] *= -1;
                                        }
                                    }
                                    teams[0].cars[i].draw(graphics);
                                    if ((teams[0].side == 0)
                                            && (teams[0].cars[i].attrs[11] != 7)) {
                                        for (int s = 0; s < teams[0].cars[i].signs.length; s++) {
                                            teams[0].cars[i].signs[s] *= -1;
                                        }
                                    }
                                }
                            }
                            actors[11].paint(graphics);
                            graphics.setColor(16776960);
                            // Colour 0xFFFF00 at lineCenter minus lineHalfWidth. It is drawn only
                            // while that edge is above -1800 and the home team is on side 1 with
                            // phase 0 or 1.
                            if ((teams[0].side == 1)
                                    && (teams[0].phase <= 1)
                                    && (GameState.lineCenter - GameState.lineHalfWidth > -1800)) {
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter - GameState.lineHalfWidth, false) - camera.screenY,
                                        300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter - GameState.lineHalfWidth, false) - camera.screenY);

                                // The second line, one pixel off the first, makes the mark two
                                // pixels thick.
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter - GameState.lineHalfWidth, false) - camera.screenY - 1, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter - GameState.lineHalfWidth, false) - camera.screenY - 1);
                            }
                            // The away mark sits at lineCenter plus lineHalfWidth and thickens one
                            // pixel the other way.
                            if ((teams[1].side == 1)
                                    && (teams[1].phase <= 1)
                                    && (GameState.lineCenter + GameState.lineHalfWidth < 1800)) {
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter + GameState.lineHalfWidth, false) - camera.screenY, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter + GameState.lineHalfWidth, false) - camera.screenY);

                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter + GameState.lineHalfWidth, false) - camera.screenY + 1, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter + GameState.lineHalfWidth, false) - camera.screenY + 1);
                            }
                            // Colour 0xFF0000 marks lineCenter itself, drawn two pixels thick like
                            // the yellow marks.
                            graphics.setColor(16711680);
                            if ((teams[0].side == 1)
                                    && (teams[0].phase <= 1)
                                    && (GameState.lineCenter
                                    - GameState.lineHalfWidth > -1800)) {
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter, false) - camera.screenY, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter, false) - camera.screenY);

                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter, false) - camera.screenY - 1, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter, false) - camera.screenY - 1);
                            }
                            if ((teams[1].side == 1)
                                    && (teams[1].phase <= 1)
                                    && (GameState.lineCenter
                                    - GameState.lineHalfWidth > -1800)) {
                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter, false) - camera.screenY, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter, false) - camera.screenY);

                                graphics.drawLine(-300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter, false) - camera.screenY + 1, 300 - camera.screenX,
                                        ImageFilter.toScreen(GameState.lineCenter, false) - camera.screenY + 1);
                            }
                        }
                        if (counters[0] == 32) {
                            if (counters[8]
                                    == 1) {
                                int offset = MathUtil.scaleOffset(3
                                        * counters[10]);
                                sprites[5]
                                        .draw(graphics, 74 + offset, counters[19] - camera.screenX, counters[21] - camera.screenY, 0, 0, 0);
                            }
                            if (counters[8]
                                    == 2) {
                                int offset = MathUtil.scaleOffset(3
                                        * MathUtil.randomInRange(counters[15],
                                        counters[16]));
                                sprites[5]
                                        .draw(graphics, 74 + offset, counters[19] - camera.screenX, counters[21] - camera.screenY, 0, 0, 0);
                                // The clip is saved so that the full clip can be restored after
                                // the partial draw. Otherwise everything painted later in this
                                // frame would be cut to the frame area.
                                int clipX = graphics.getClipX();
                                int clipY = graphics.getClipY();
                                int clipWidth = graphics.getClipWidth();
                                int clipHeight = graphics.getClipHeight();
                                int frameLeft = sprites[5].frameX(81
                                        + offset, 0) + (counters[19]
                                        - camera.screenX);
                                int frameTop = sprites[5].frameY(81
                                        + offset, 0) + (counters[21]
                                        - camera.screenY);
                                int frameW = sprites[5].frameWidth(81
                                        + offset, 0);
                                int frameH = sprites[5].frameHeight(81
                                        + offset, 0);
                                // reveal the frame from the bottom up
                                graphics.setClip(frameLeft, frameTop + frameH - MathUtil.clampValue(frameH, counters[10]), frameW, frameH);
                                // With blinkEnabled set, the revealed part is drawn only on even
                                // frame indices.
                                if (((blinkEnabled)
                                        && (clock.frameIndex() % 2 == 0))
                                        || (!blinkEnabled)) {
                                    sprites[5].draw(graphics, 81 + offset, counters[19] - camera.screenX, counters[21] - camera.screenY, 0, 0, 0);
                                }
                                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                            }
                        }
                        for (int k = 0; k < players.length; k++) {
                            players[k].paint(graphics);
                        }
                    }
                    teamSprite.draw(graphics, 0, -camera.screenX, ImageFilter.toScreen(2214, false) - camera.screenY, 0, 0, 0);


                    graphics.translate(-120, -160);
                    if (counters[0] != 0) {
                        hud.paint(graphics);
                    }
                    if (counters[0] == 32) {
                        if (counters[8]
                                == 1) {
                            smallFont.drawText(graphics, labels[200], 120, 308, 3);
                        }
                        if (counters[8]
                                == 2) {
                            smallFont.drawText(graphics, labels[201], 120, 308, 3);
                        }
                    }
                }
                flushFrame();
                if ((counters[0] >= 31)
                        && (counters[0] <= 33)
                        && (counters[0] != 32)) {
                    if (sprites[5] != null) {
                        sprites[5].draw(graphics, 65, 15, 320, 0, 0, 0);
                    }
                }
                if ((counters[0] >= 31)
                        && (currentPlayer == expectedPlayer)) {
                    fontRef.paint(graphics);
                }
                break;

            case 3:

                flags = null;
                counters = null;
                images = null;

                labels2 = null;
                timestamps = null;
                sprites = null;
                images = null;
                // Each team is released while it is still referenced, before the array is dropped.
                teams[0].release();
                teams[1].release();
                teams = null;

                playSlots = null;
                ball = null;
                players = null;

                hud = null;
                actors = null;
                releaseBuffers();
                // 258 matches the string count passed to loadStrings in step 5. This release uses
                // labels, teams, fontRef and the arrays without null checks, so loading must have
                // reached step 5 first.
                for (int i = 0; i < 258; i++) {
                    labels[i] = null;
                }
                labels = null;
                if (tables != null) {
                    for (int i = 0; i < tables.length; i++) {
                        tables[i] = null;
                    }
                    tables = (byte[][]) null;
                }

                // The menu handle is released through the clock only when one exists.
                if (currentMenu != null) {
                    clock.release(currentMenu);
                }
                // fontRef is used one last time here, before it is dropped.
                fontRef.showWidgets();
                fontRef = null;
                camera = null;
                checkMemory();
                break;

            case 6:
                break;

            case 7:
                stopSoundIfActive();
                // Pausing in states 17, 18, 31 or 33 switches to state 23. In state 24 it sets
                // flags[1] instead.
                if ((counters[0] == 31)
                        || (counters[0] == 33)
                        || (counters[0] == 18)
                        || (counters[0] == 17)) {
                    setState(23);
                } else if (counters[0] == 24) {
                    flags[1] = 1;
                }
                break;

            case 8:
                // resources are loaded in steps, one per call
                switch (loadProgress) {


                    case 0:
                        arrowImage = null;

                        // These sizes bound the indices used elsewhere: counters up to 24, flags
                        // up to 20, tables 0 to 13 (filled in step 1), sprites up to 11.
                        flags = new byte[21];
                        counters = new int[
                                25];
                        images = new Image[4];
                        labels2 = new String[4];
                        timestamps = new long[6];
                        sprites = new BitmapFont[12];
                        tables = new byte[14][];
                        frameCounter3 = 14;
                        break;

                    case 1:
                        drawableCount = 0;
                        actors = new Actor[12];
                        tables[0] = null;
                        tables[1] = null;
                        tables[2] = null;
                        tables[3] = null;
                        tables[4] = null;
                        tables[5] = null;
                        tables[0] = readResource(87, false);
                        tables[1] = readResource(88, false);
                        tables[2] = readResource(89, false);
                        tables[3] = readResource(90, false);
                        tables[4] = readResource(91, false);
                        tables[5] = readResource(92, false);
                        tables[6] = readResource(93, false);
                        tables[7] = readResource(94, false);
                        tables[8] = readResource(95, false);
                        tables[9] = readResource(96, false);
                        tables[10] = readResource(97, false);
                        tables[11] = readResource(98, false);
                        tables[12] = readResource(99, false);
                        tables[13] = readResource(100, false);

                        initSounds();

                        sprites[8] = loadModel(101, 1, false);

                        checkMemory();

                        loadImages();

                        Image image = null;
                        // For any value other than 1 or 2, the HUD is given a null image.
                        switch (counters[22]) {


                            case 1:
                                image = createImage(174, false, 376);
                                break;

                            case 2:
                                image = createImage(175, false, 596);
                                break;
                        }

                        hud = new HudPanel();
                        hud.setImage(image,
                                counters[22]);
                        teamSprite = loadModel(177, 0, false);
                        teamSprite.setAnimation(1);
                        fontRef = new Hud();
                        fontRef.setMap(150, 144, 157, 43,
                                225, 29, 47, 20, 240, 40);
                        fontRef.setMessage("DRIVE SUMMARY");
                        fontRef.setLabels(0, "PLAYS", "0");
                        fontRef.setLabels(1, "YARDS", "0");
                        fontRef.setLabels(2, "TIME", "0:00");
                        break;

                    case 2:
                        background = loadModel(178, 0, false);
                        background.setAnimation(1);
                        int[] homeIndex = new int[1];
                        // Index example: boardOffset 190 and homeCursor 2 give (190 - 188) * 3 + 2
                        // = 8.
                        homeIndex[0] = ((boardOffset - 188) * 3 + homeCursor);
                        sprites[7] = loadModelMasked(179, homeIndex, false);
                        sprites[7].setAnimation(1);
                        int[] bothIndices = new int[2];

                        bothIndices[0] = ((boardOffset - 188) * 3 + homeCursor);
                        bothIndices[1] = ((awaySpot - 188) * 3 + awayCursor);
                        playSlots = new byte[17];

                        // If this load throws, the stack trace is printed and loading goes on.
                        // bodyFont then keeps whatever value it had before.
                        try {
                            bodyFont = loadModel(180, 0, false);
                            bodyFont.setAnimation(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        checkMemory();
                        sprites[4] = loadModel(181, 1, false);
                        sprites[4].setAnimation(2);
                        ball = new Scene();
                        drawableCount += 1;
                        sprites[6] = loadModel(182, 1, false);
                        sprites[6].setAnimation(1);
                        sprites[6].setFrameAt(0, 0, true);
                        sprites[0] = loadModel(183, 1, false);
                        sprites[0].setAnimation(1);
                        sprites[5] = loadModel(184, 1, false);
                        sprites[5].setAnimation(12);
                        checkMemory();
                        // Each actor gets its own array index as its second argument. All 12 slots
                        // are filled, matching the update loop.
                        actors[0] = new Actor(sprites[5], 0, 4);
                        actors[1] = new Actor(sprites[5], 1, 4);
                        actors[2] = new Actor(sprites[5], 2, 4);
                        actors[3] = new Actor(sprites[5], 3,
                                48, 47);
                        actors[9] = new Actor(sprites[5], 9, 1);
                        actors[4] = new Actor(sprites[5], 4,
                                58, 57);
                        actors[10] = new Actor(sprites[5], 10, 3);
                        actors[5] = new Actor(sprites[5], 5, 31);
                        actors[6] = new Actor(sprites[5], 6, 31);
                        actors[7] = new Actor(sprites[5], 7, 31);
                        actors[8] = new Actor(sprites[5], 8, 31);
                        actors[11] = new Actor(sprites[5], 11, 12);

                        actors[11].needsRedraw = true;

                        checkMemory();
                        break;

                    case 4:
                        teams = new GameState[2];
                        teams[0] = new GameState(0);
                        teams[1] = new GameState(1);


                        teams[0].setSelected(boardOffset);
                        teams[1].setSelected(awaySpot);
                        teams[0].setSetting(homeCursor);
                        teams[1].setSetting(awayCursor);
                        // Each team is linked to the other, in both directions.
                        teams[0].link(teams[1]);
                        teams[1].link(teams[0]);
                        int[] teamIndices = new int[2];
                        // Same index formula as in step 2, taken from each team's rating and
                        // setting.
                        teamIndices[0] = ((teams[0].getRating() - 188) * 3 + teams[0].getSetting());
                        teamIndices[1] = ((teams[1].getRating() - 188) * 3 + teams[1].getSetting());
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
                        sprites[2].setAnimation(24);
                        titleFont = loadModel(186, 0, false);
                        titleFont.setAnimation(3);
                        titleFont.setFrameAt(0, 0, true);
                        titleFont.setFrameAt(1, 1, true);
                        titleFont.setFrameAt(2, 2, true);
                        sprites[9] = loadModelFiltered(187, teamIndices, false, 1);
                        sprites[9].setAnimation(3);
                        sprites[9].setFrameAt(0, 0, true);
                        sprites[9].setFrameAt(1, 1, true);
                        sprites[9].setFrameAt(2, 2, true);
                        break;

                    case 5:
                        byte[] data;
                        // Only the order of the two reads depends on the ratings. The home team
                        // always loads into slot 1 and the away team into slot 2.
                        if (teams[0].getRating() < teams[1].getRating()) {
                            data = readResource(teams[0].getRating(), false);
                            teams[0].load(1, data);
                            data = readResource(teams[1].getRating(), false);
                            teams[1].load(2, data);
                            checkMemory();
                        } else {
                            data = readResource(teams[1].getRating(), false);
                            teams[1].load(2, data);
                            data = readResource(teams[0].getRating(), false);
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
                        GameState.lineCenter = 1080;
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


        // Nothing is drawn here. Frame drawing goes through the static graphics field in the draw
        // event.
        System.gc();

    }

    public static final void initTiming() {

        clock = new FrameTimer();
        clockHandle = clock.createHandle(true, 0, 60, 0);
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
        frameCounter2 = 0;
    }

    public static final int getFrameRate() {

        // Difficulty 3 uses fastFrameRate. Every other value uses normalFrameRate.
        return (difficulty == 3) ? fastFrameRate : normalFrameRate;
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


            // counters is read here whenever the pause bit was set, so it must be allocated then.
            if (counters[0] == 23) {
                flags[1] = 0;
                flags[2] = 0;
            }
        }
    }

    public static final void releaseClockHandle() {
        clock.release(clockHandle);
    }

    // computes key press and release edges for this frame
    public static final void updateKeyEdges() {

        // Releases collected in phaseB move into keysReleased here but are cleared from
        // heldKeysAlt only on the next call, so those keys stay in heldKeysAlt for one more frame.
        heldKeysAlt &= ~keysReleased;
        keysReleased = phaseB;
        phaseB = 0;
        // heldKeys gets the bits set now but not at the previous call, and phaseF the bits set at
        // the previous call but not now. For example, keyMask 0b01 and heldKeysAlt 0b11 give
        // heldKeys 0b10 and phaseF 0.
        heldKeys = heldKeysAlt
                & (keyMask ^ 0xFFFFFFFF);
        phaseF = keyMask & ~heldKeysAlt;
        // keyMask must be stored last, because both edge masks above compare against its value
        // from the previous call.
        keyMask = heldKeysAlt;
    }

    public static final void resetKeyState() {


        phaseB = 0;
        keysReleased = 0;
        heldKeysAlt = 0;
        keyMask = 0;
        phaseF = 0;
        heldKeys = 0;
    }

    public static final void postEvent(int event, int arg) {

        lastEvent = event;
        // eventArg changes only for event 98. Other events leave the previous argument in place.
        if (event == 98) {
            eventArg = arg;
        }
        eventsReady = true;
        eventPending = true;
        canDraw = true;
    }

    public static final void dispatchEvent(int screen, int event) {


        // Screens other than 3, 98, 50 and 2 are ignored.
        switch (screen) {


            case 3:
                handleState(event);
                break;


            case 98:
                handlePanel(event);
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
            long l = Runtime.getRuntime().freeMemory();
            System.gc();
            try {
                // yield gives other threads a turn before free memory is read again.
                Thread.yield();
            } catch (Exception e) {
            }
            long l2 = Runtime.getRuntime().freeMemory();
            // This is the absolute change in free memory. For example, 350000 before and 420000
            // after give 70000.
            gcReclaimed = (l - l2 > 0L ? l - l2 : -(l - l2));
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
                frameCounter2 = 0;
                dispatchEvent(currentScreen, 0);
            }
            dispatchEvent(currentScreen, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
