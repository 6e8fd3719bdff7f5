import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    public static Random random;

    // menu and message texts
    public static String[] textTable;

    public static BitmapFont[] sprites;

    // scratch bytes of the state machine
    public static byte[] stateVars;

    // per-state arguments; index 0 holds the current state
    public static int[] stateArgs;

    /**
     * Timer slots: 0 is when the current message appeared, 3 holds steering for 200 ms, and both
     * use System.currentTimeMillis(). Slot 4 is the next automatic action in clock.now() time.
     */
    public static long[] timers;

    // two-line message shown between plays
    public static String[] labels2;

    public static byte[][] tables;
    public static BitmapFont auxSprite;
    public static Image overlayImage;
    /**
     * Index 0 is the team steered by the held keys. Index 1 moves only through chooseOpponentMove,
     * the timed action, and notifyPlayer.
     */
    public static GameState[] teams = null;
    public static Scene ball = null;
    public static boolean blinkEnabled = false;
    public static long deadline = 0L;
    public static int frameCount = 1;
    public static int stepCount;
    public static boolean suspended;
    public static int keyCode = 0;
    public static boolean audioReady = false;
    public static int frameCounter = 0;
    public static int choice = -1;
    public static boolean animating = false;
    public static boolean actionFlag = false;
    public static boolean manualSelect = false;
    public static int swingLevel = 0;
    public static boolean soundOn = true;
    public static long elapsedMs = 0L;
    public static boolean firstDown = false;
    public static boolean drawn = false;
    public static Actor[] actors;
    public static Camera camera;
    public static Anchor[] players;
    public static HudPanel hud;
    public static String[] menuLabels;
    public static Sparkles dialog;
    public static int inputFlags;
    public static boolean canDraw;
    public static int option4Enabled;
    public static int option2Enabled;
    public static int fullscreenToggle;
    public static int formationMode;
    public static int difficulty;

    // replay buffer of 140 steps: [step][slot][value]
    public static int[][][] fieldGrid;
    // oldest recorded replay step
    public static int fieldX;
    // replay step being written or shown
    public static int fieldY;
    // newest recorded replay step
    public static int fieldZ;
    /**
     * Sleep in ms per replay step while scrubbing. It is raised in steps of 25 and stops rising at
     * 250.
     */
    public static int delay;
    public static boolean fieldFlag;
    public static int currentPlayer;
    public static int expectedPlayer;
    public static int homeScreen;

    // key bitmasks
    public static int heldKeysAlt;
    public static int phaseF;
    public static int heldKeys;

    public static FrameTimer clock;

    static {
        GameScreen.random = new Random();
    }

    /**
     * Runs one frame of the state held in stateArgs[0]. delta is passed on to car movement and to
     * notifyPlayer. States without a case do nothing.
     */
    static final void updateState(final int delta) {
        switch (stateArgs[0]) {
            case 0: {
                // When the players differ, the intro is skipped. Sides are assigned by whether
                // currentPlayer is homeScreen, GameState.angle is set to ±1080, and play starts at
                // state 17.
                if (currentPlayer != expectedPlayer) {
                    if (currentPlayer == homeScreen) {
                        teams[0].side = 1;
                        teams[0].play = -1;
                        teams[0].setDirection((byte)(-1));
                        teams[0].onField = false;
                        teams[0].yardIndex = 0;
                        teams[1].side = 0;
                        teams[1].play = -1;
                        teams[1].setDirection((byte)1);
                        teams[1].onField = false;
                        teams[1].yardIndex = 0;
                        GameState.angle = 1080;
                    }
                    else {
                        teams[0].side = 0;
                        teams[0].play = -1;
                        teams[0].setDirection((byte)(-1));
                        teams[0].onField = false;
                        teams[0].yardIndex = 0;
                        teams[1].side = 1;
                        teams[1].play = -1;
                        teams[1].setDirection((byte)1);
                        teams[1].onField = false;
                        teams[1].yardIndex = 0;
                        GameState.angle = -1080;
                    }
                    setState(17);
                    return;
                }
                switch (stateVars[18]) {
                    case 0: {
                        hud.setActive(true);
                        playSoundIfEnabled(13);
                        int n4;
                        // 5184 is 72 squared, so the next waypoint is set once the camera is
                        // within 72 units of its current target. The squared sum is computed in
                        // int, so each axis difference must stay below about 32768 or the sum
                        // overflows.
                        if ((n4 = (camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY)) < 5184) {
                            camera.setTarget(0, -2960, 0, 0);
                            final byte[] array = stateVars;
                            final int n5 = 18;
                            ++array[n5];
                            break;
                        }
                        break;
                    }
                    case 1: {
                        int n6;
                        if ((n6 = (camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY)) < 5184) {
                            camera.setTarget(0, -2680, 0, 0);
                            final byte[] array2 = stateVars;
                            final int n7 = 18;
                            ++array2[n7];
                            break;
                        }
                        break;
                    }
                    case 2: {
                        int n8;
                        if ((n8 = (camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY)) < 5184) {
                            camera.setTarget(0, -2400, 0, 0);
                            final byte[] array3 = stateVars;
                            final int n9 = 18;
                            ++array3[n9];
                            break;
                        }
                        break;
                    }
                    case 3: {
                        int n10;
                        if ((n10 = (camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY)) < 5184) {
                            camera.setTarget(-440, -2200, 0, 0);
                            final byte[] array4 = stateVars;
                            final int n11 = 18;
                            ++array4[n11];
                            break;
                        }
                        break;
                    }
                    case 4: {
                        int n12;
                        if ((n12 = (camera.posX - camera.targetX) * (camera.posX - camera.targetX) + (camera.posY - camera.targetY) * (camera.posY - camera.targetY)) < 5184) {
                            camera.setTarget(-880, -2000, 0, 0);
                            final byte[] array5 = stateVars;
                            final int n13 = 18;
                            ++array5[n13];
                            // The fifth waypoint starts the drive-on: team 0 is placed at
                            // formation 71 with every car at speed 26. frameCounter restarts here
                            // for the default branch below.
                            GameScreen.frameCounter = 0;
                            GameScreen.sprites[8].setFrame(1);
                            GameScreen.sprites[8].start(0, 0, false);
                            GameScreen.dialog = null;
                            teams[0].side = 1;
                            teams[0].play = 1;
                            teams[0].setDirection((byte)1);
                            teams[0].setFormation(71, -2160);
                            for (int n14 = 0; n14 < teams[0].cars.length; ++n14) {
                                teams[0].cars[n14].setSpeed(26);
                                teams[0].cars[n14].moveTo(70, 70);
                                teams[0].cars[n14].setAnim(0, (byte)1);
                            }
                            break;
                        }
                        break;
                    }
                    default: {
                        GameScreen.audioReady = false;
                        if (GameScreen.sprites[8].isDone()) {
                            GameScreen.sprites[8].start(0, 1, true);
                        }
                        for (int i = 0; i < teams[0].cars.length; ++i) {
                            teams[0].cars[i].advance(delta);
                            if (teams[0].cars[i].posX <= -60) {
                                GameScreen.audioReady = false;
                            }
                            else {
                                // frameCounter rises once per car per frame for cars past posX
                                // -60. With 11 such cars it passes 500 after 46 frames. Only its
                                // first 24 counts call tick and refresh.
                                ++GameScreen.frameCounter;
                                if (GameScreen.frameCounter < 25) {
                                    teams[0].cars[i].tick();
                                    teams[0].cars[i].refresh();
                                }
                            }
                            // Once frameCounter exceeds 500, audioReady stays true at the end of
                            // every frame, because the check follows each car.
                            if (GameScreen.frameCounter > 500) {
                                GameScreen.audioReady = true;
                            }
                            teams[0].cars[i].moveTo(70, 70);
                            teams[0].cars[i].setAnim(0, (byte)1);
                        }
                        break;
                    }
                }
                // The intro ends on any key once drawn is set, or on its own once audioReady is
                // set. Sprites 7 and 8 are released here and must not be used after state 10.
                if ((GameScreen.heldKeys != 0 && GameScreen.drawn) || GameScreen.audioReady) {
                    hud.setActive(false);
                    GameScreen.audioReady = false;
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
                handleMovement(2, 0);
                if ((GameScreen.heldKeys & 0x40020) > 0) {
                    stateVars[7] = (byte)(stateVars[1] + stateVars[2]);
                    setState(11);
                }
                return;
            }
            case 11: {
                if (GameScreen.sprites[6].hasFrame(0) && !GameScreen.blinkEnabled) {
                    // Masking with Integer.MAX_VALUE clears the sign bit, so % 2 always yields 0
                    // or 1 and never -1. The same idiom gives 1-3 at line 1222.
                    stateVars[8] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                    GameScreen.blinkEnabled = true;
                    GameScreen.deadline = System.currentTimeMillis() + 2000L;
                }
                if (GameScreen.blinkEnabled && (System.currentTimeMillis() > GameScreen.deadline || (GameScreen.heldKeys & 0x40020) > 0)) {
                    // The call made in state 10 (stateVars[7]) is compared with the random result
                    // (stateVars[8]). A match goes to state 14, where the player picks both
                    // values. Otherwise one value is drawn at random here and the player picks the
                    // other in state 12 or 13.
                    if (stateVars[7] == stateVars[8]) {
                        setState(14);
                    }
                    else if ((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2 == 0) {
                        stateVars[10] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                        setState(13);
                    }
                    else {
                        stateVars[9] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                        setState(12);
                    }
                    GameScreen.blinkEnabled = false;
                    return;
                }
                break;
            }
            case 12: {
                handleMovement(2, 0);
                if ((GameScreen.heldKeys & 0x40020) > 0) {
                    stateVars[10] = (byte)(stateVars[1] + stateVars[2]);
                    if (stateVars[9] == 0) {
                        teams[0].side = 1;
                        teams[0].play = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 0;
                        teams[1].play = 5;
                        teams[1].setDirection((byte)1);
                    }
                    else {
                        teams[0].side = 0;
                        teams[0].play = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 1;
                        teams[1].play = 5;
                        teams[1].setDirection((byte)1);
                    }
                    GameScreen.canDraw = true;
                    // Every route into state 17 from the toss or from a message sets stateArgs[5]
                    // to 25000 first. Keep that when adding new routes.
                    stateArgs[5] = 25000;
                    setState(17);
                }
                return;
            }
            case 13: {
                handleMovement(2, 0);
                if ((GameScreen.heldKeys & 0x40020) > 0) {
                    stateVars[9] = (byte)(stateVars[1] + stateVars[2]);
                    if (stateVars[9] == 0) {
                        teams[0].side = 1;
                        teams[0].play = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 0;
                        teams[1].play = 5;
                        teams[1].setDirection((byte)1);
                    }
                    else {
                        teams[0].side = 0;
                        teams[0].play = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 1;
                        teams[1].play = 5;
                        teams[1].setDirection((byte)1);
                    }
                    GameScreen.canDraw = true;
                    stateArgs[5] = 25000;
                    setState(17);
                }
                return;
            }
            case 14: {
                handleMovement(4, 0);
                if ((GameScreen.heldKeys & 0x40020) > 0) {
                    // Selections 0-3 fix one value and randomise the other: 0 gives (0, random), 1
                    // gives (random, 0), 2 gives (random, 1), 3 gives (1, random), as
                    // (stateVars[10], stateVars[9]). Any other selection leaves both unchanged.
                    switch (stateVars[1] + stateVars[2]) {
                        case 0: {
                            stateVars[10] = 0;
                            stateVars[9] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                            break;
                        }
                        case 1: {
                            stateVars[10] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                            stateVars[9] = 0;
                            break;
                        }
                        case 2: {
                            stateVars[10] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                            stateVars[9] = 1;
                            break;
                        }
                        case 3: {
                            stateVars[10] = 1;
                            stateVars[9] = (byte)((GameScreen.random.nextInt() & Integer.MAX_VALUE) % 2);
                            break;
                        }
                    }
                    // stateVars[9] alone decides sides: 0 puts team 0 on side 1. Team 0 always
                    // faces -1 and team 1 always +1, whatever the sides.
                    if (stateVars[9] == 0) {
                        teams[0].side = 1;
                        teams[0].play = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 0;
                        teams[1].play = 5;
                        teams[1].setDirection((byte)1);
                    }
                    else {
                        teams[0].side = 0;
                        teams[0].play = 5;
                        teams[0].setDirection((byte)(-1));
                        teams[1].side = 1;
                        teams[1].play = 5;
                        teams[1].setDirection((byte)1);
                    }
                    GameScreen.canDraw = true;
                    stateArgs[5] = 25000;
                    setState(17);
                }
                return;
            }
            case 16: {
                if (GameScreen.heldKeys != 0) {
                    stateArgs[5] = 25000;
                    if (teams[1].onField) {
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
                if (GameScreen.blinkEnabled) {
                    GameScreen.canDraw = true;
                    ++GameScreen.frameCount;
                    if (System.currentTimeMillis() > GameScreen.deadline) {
                        GameScreen.frameCount = 1;
                        GameScreen.blinkEnabled = false;
                        if (teams[1].onField && stateVars[4] == 2) {
                            teams[0].play = 4;
                        }
                        else {
                            // The chosen play is stateVars[4] + stateVars[5]. The one exception is
                            // when team 1 is onField and entry 2 was picked: team 0 then gets play
                            // 4.
                            teams[0].play = (byte)(stateVars[4] + stateVars[5]);
                        }
                        setState(18);
                    }
                }
                else {
                    handleMovement(0, stateVars[6]);
                    if ((GameScreen.heldKeys & 0x40020) > 0) {
                        if (!GameScreen.blinkEnabled) {
                            GameScreen.blinkEnabled = true;
                            GameScreen.deadline = System.currentTimeMillis() + 400L;
                        }
                    }
                    else if ((GameScreen.heldKeys & 0x2000) > 0) {
                        setState(23);
                    }
                    else if ((GameScreen.heldKeys & 0x1000) > 0 && teams[0].play != 5 && teams[1].play != 5 && teams[1].play != 2 && teams[1].play != 3) {
                        GameScreen.animating = true;
                        setState(18);
                    }
                }
                // This is checked after the keys above, so a timeout can follow a state change
                // made in the same frame. It is only possible when currentPlayer equals
                // expectedPlayer.
                if ((GameScreen.heldKeys & 0x1) > 0 && currentPlayer == expectedPlayer) {
                    callTimeOut(0);
                    return;
                }
                break;
            }
            case 18: {
                tickTimer();
                checkRoundEnd();
                if (GameScreen.blinkEnabled) {
                    GameScreen.canDraw = true;
                    ++GameScreen.frameCount;
                    if (System.currentTimeMillis() > GameScreen.deadline) {
                        GameScreen.frameCount = 1;
                        GameScreen.blinkEnabled = false;
                        // Formation index = base + stateVars[4] + an offset chosen by
                        // stateVars[1]. On side 1 this is play 0: 0 + (0, 4, 13) and play 1: 19 +
                        // (0, 3, 14). On side 0 it is play 0: 49 + (0, 4, 7) and play 1: 59 + (0,
                        // 2, 5). Example: side 1, play 1, stateVars[1]=2, stateVars[4]=1 gives
                        // 19+1+14 = 34.
                        int play = stateVars[4];
                        if (teams[0].side == 1) {
                            if (teams[0].play == 0) {
                                if (stateVars[1] == 1) {
                                    play += 4;
                                }
                                else if (stateVars[1] == 2) {
                                    play += 13;
                                }
                                teams[0].setFormation(0 + play, GameState.angle);
                            }
                            else if (teams[0].play == 1) {
                                if (stateVars[1] == 1) {
                                    play += 3;
                                }
                                else if (stateVars[1] == 2) {
                                    play += 14;
                                }
                                teams[0].setFormation(19 + play, GameState.angle);
                            }
                            else if (teams[0].play != 2 && teams[0].play != 3) {
                                if (teams[0].play == 4) {
                                    GameState.angle = -1728;
                                    teams[0].setFormation(47 + stateVars[5], GameState.angle);
                                }
                                else if (teams[0].play == 5) {
                                    GameState.angle = 720;
                                    teams[0].setFormation(48 + stateVars[5], GameState.angle);
                                    teams[1].setFormation(70, 360);
                                    teams[1].play = 5;
                                }
                            }
                            else if (GameState.angle < -180) {
                                teams[0].setFormation(47, GameState.angle);
                                if (teams[0].onField) {
                                    teams[0].play = 4;
                                }
                                else {
                                    teams[0].play = 3;
                                }
                            }
                            else {
                                teams[0].setFormation(46, GameState.angle);
                                teams[0].play = 2;
                            }
                        }
                        else if (teams[0].side == 0) {
                            if (teams[0].play == 0) {
                                if (stateVars[1] == 1) {
                                    play += 4;
                                }
                                else if (stateVars[1] == 2) {
                                    play += 7;
                                }
                                teams[0].setFormation(49 + play, GameState.angle + 61);
                            }
                            else if (teams[0].play == 1) {
                                if (stateVars[1] == 1) {
                                    play += 2;
                                }
                                else if (stateVars[1] == 2) {
                                    play += 5;
                                }
                                teams[0].setFormation(59 + play, GameState.angle + 61);
                            }
                            else if (teams[0].play == 2) {
                                teams[0].setFormation(69 + stateVars[5], GameState.angle + 61);
                            }
                            else if (teams[0].play == 3) {
                                teams[0].setFormation(66 + stateVars[5], GameState.angle + 61);
                            }
                            else if (teams[0].play == 4) {
                                GameState.angle = 1728;
                                teams[0].setFormation(66 + stateVars[5], GameState.angle + 61);
                            }
                            else if (teams[0].play == 5) {
                                GameState.angle = -360;
                                teams[0].setFormation(70 + stateVars[5], GameState.angle);
                                teams[1].setFormation(48, -720);
                                teams[1].play = 5;
                            }
                        }
                        // This re-applies the mirror the player toggled with 0x400 during the
                        // preview. stateVars[12] holds 0 or 1 and is cleared whenever the preview
                        // is redrawn.
                        if (stateVars[12] == 1) {
                            teams[0].flipSide();
                        }
                        if (teams[0].side == 1) {
                            chooseOpponentMove();
                        }
                        sortPlayers(GameScreen.players, true);
                        GameScreen.actionFlag = false;
                        setState(57);
                        GameScreen.canDraw = true;
                    }
                }
                else {
                    handleMovement(stateVars[3], stateVars[6]);
                    // A move on the selection keys resets the choice to its first entry.
                    // stateVars[6] then becomes the second argument of handleMovement, chosen by
                    // side, play and stateVars[1].
                    if ((GameScreen.heldKeys & 0x24104) > 0) {
                        if (teams[0].side == 1) {
                            if (teams[0].play == 0) {
                                stateVars[5] = 0;
                                stateVars[4] = 0;
                                if (stateVars[1] == 0) {
                                    stateVars[6] = 4;
                                }
                                else if (stateVars[1] == 1) {
                                    stateVars[6] = 9;
                                }
                                else {
                                    stateVars[6] = 6;
                                }
                            }
                            else if (teams[0].play == 1) {
                                stateVars[5] = 0;
                                stateVars[4] = 0;
                                if (stateVars[1] == 0) {
                                    stateVars[6] = 3;
                                }
                                else if (stateVars[1] == 1) {
                                    stateVars[6] = 11;
                                }
                                else {
                                    stateVars[6] = 13;
                                }
                            }
                        }
                        else if (teams[0].play == 0) {
                            stateVars[5] = 0;
                            stateVars[4] = 0;
                            if (stateVars[1] == 0) {
                                stateVars[6] = 4;
                            }
                            else if (stateVars[1] == 1) {
                                stateVars[6] = 3;
                            }
                            else {
                                stateVars[6] = 3;
                            }
                        }
                        else if (teams[0].play == 1) {
                            stateVars[5] = 0;
                            stateVars[4] = 0;
                            if (stateVars[1] == 0) {
                                stateVars[6] = 2;
                            }
                            else if (stateVars[1] == 1) {
                                stateVars[6] = 3;
                            }
                            else {
                                stateVars[6] = 5;
                            }
                        }
                    }
                    if ((GameScreen.heldKeys & 0x3C154) > 0) {
                        // This preview uses the same index table as setFormation above. Change
                        // both together, or the preview and the placed formation will differ.
                        int play = stateVars[4];
                        teams[0].clearPlay();
                        if (teams[0].side == 1) {
                            if (teams[0].play == 0) {
                                if (stateVars[1] == 1) {
                                    play += 4;
                                }
                                else if (stateVars[1] == 2) {
                                    play += 13;
                                }
                                teams[0].setPlay(0 + play, 0);
                            }
                            else if (teams[0].play == 1) {
                                if (stateVars[1] == 1) {
                                    play += 3;
                                }
                                else if (stateVars[1] == 2) {
                                    play += 14;
                                }
                                teams[0].setPlay(19 + play, 0);
                            }
                            else if (teams[0].play != 2 && teams[0].play != 3) {
                                if (teams[0].play == 4) {
                                    teams[0].setPlay(47 + stateVars[5], 0);
                                }
                                else if (teams[0].play == 5) {
                                    teams[0].setPlay(48 + stateVars[5], 0);
                                }
                            }
                            else if (GameState.angle < -180) {
                                teams[0].setPlay(47, 0);
                                if (teams[0].onField) {
                                    teams[0].play = 4;
                                }
                                else {
                                    teams[0].play = 3;
                                }
                            }
                            else {
                                teams[0].setPlay(46, 0);
                                teams[0].play = 2;
                            }
                        }
                        else if (teams[0].side == 0) {
                            if (teams[0].play == 0) {
                                if (stateVars[1] == 1) {
                                    play += 4;
                                }
                                else if (stateVars[1] == 2) {
                                    play += 7;
                                }
                                teams[0].setPlay(49 + play, 0);
                            }
                            if (teams[0].play == 1) {
                                if (stateVars[1] == 1) {
                                    play += 2;
                                }
                                else if (stateVars[1] == 2) {
                                    play += 5;
                                }
                                teams[0].setPlay(59 + play, 0);
                            }
                            else if (teams[0].play == 2) {
                                teams[0].setPlay(69 + stateVars[5], 0);
                            }
                            else if (teams[0].play == 3) {
                                teams[0].setPlay(66 + stateVars[5], 0);
                            }
                            else if (teams[0].play == 4) {
                                teams[0].setPlay(66 + stateVars[5], 0);
                            }
                            else if (teams[0].play == 5) {
                                teams[0].setPlay(70 + stateVars[5], 0);
                            }
                        }
                        // Any navigation redraws the preview unmirrored, so the mirror flag is
                        // cleared to match.
                        stateVars[12] = 0;
                        GameScreen.canDraw = true;
                    }
                    if ((GameScreen.heldKeys & 0x40020) > 0) {
                        GameScreen.blinkEnabled = true;
                        GameScreen.deadline = System.currentTimeMillis() + 400L;
                    }
                    else if ((GameScreen.heldKeys & 0x1000) > 0) {
                        if (teams[0].play != 5) {
                            setState(17);
                        }
                        GameScreen.canDraw = true;
                    }
                    else if ((GameScreen.heldKeys & 0x400) > 0 && teams[0].play >= 0 && teams[0].play <= 1) {
                        stateVars[12] = (byte)((stateVars[12] + 1) % 2);
                        teams[0].flipSide();
                        GameScreen.canDraw = true;
                    }
                    else if ((GameScreen.heldKeys & 0x2000) > 0) {
                        setState(23);
                    }
                }
                if ((GameScreen.heldKeys & 0x1) > 0 && currentPlayer == expectedPlayer) {
                    callTimeOut(0);
                    return;
                }
                break;
            }
            case 23: {
                handleMovement(7, 0);
                if ((GameScreen.heldKeys & 0x24104) > 0) {
                    GameScreen.canDraw = true;
                    return;
                }
                if ((GameScreen.heldKeys & 0x42020) > 0) {
                    // Entries 1-4 flip a 0/1 setting, and the label is rebuilt as
                    // textTable[18+entry] + ":" + textTable[43] when the setting is 1, or
                    // textTable[44] when it is 0. (x+1)%2 alternates only if the setting starts at
                    // 0 or 1.
                    switch (stateVars[1]) {
                        case 0: {
                            // Resuming returns to the state saved in stateArgs[7], clearing
                            // stateVars[13] unless firstDown is set.
                            if (!GameScreen.firstDown) {
                                stateVars[13] = 0;
                            }
                            setState(stateArgs[7]);
                            break;
                        }
                        case 1: {
                            GameScreen.formationMode = (GameScreen.formationMode + 1) % 2;
                            if (GameScreen.formationMode == 1) {
                                GameScreen.menuLabels[stateVars[1]] = new StringBuffer().append(GameScreen.textTable[18 + stateVars[1]]).append(":").append(GameScreen.textTable[43]).toString();
                                break;
                            }
                            GameScreen.menuLabels[stateVars[1]] = new StringBuffer().append(GameScreen.textTable[18 + stateVars[1]]).append(":").append(GameScreen.textTable[44]).toString();
                            break;
                        }
                        case 2: {
                            option2Enabled = (option2Enabled + 1) % 2;
                            if (option2Enabled == 1) {
                                GameScreen.menuLabels[stateVars[1]] = new StringBuffer().append(GameScreen.textTable[18 + stateVars[1]]).append(":").append(GameScreen.textTable[43]).toString();
                                break;
                            }
                            GameScreen.menuLabels[stateVars[1]] = new StringBuffer().append(GameScreen.textTable[18 + stateVars[1]]).append(":").append(GameScreen.textTable[44]).toString();
                            break;
                        }
                        case 3: {
                            fullscreenToggle = (fullscreenToggle + 1) % 2;
                            if (fullscreenToggle == 1) {
                                vibrate2(100);
                                GameScreen.menuLabels[stateVars[1]] = new StringBuffer().append(GameScreen.textTable[18 + stateVars[1]]).append(":").append(GameScreen.textTable[43]).toString();
                                break;
                            }
                            GameScreen.menuLabels[stateVars[1]] = new StringBuffer().append(GameScreen.textTable[18 + stateVars[1]]).append(":").append(GameScreen.textTable[44]).toString();
                            break;
                        }
                        case 4: {
                            option4Enabled = (option4Enabled + 1) % 2;
                            if (option4Enabled == 1) {
                                playSoundIfEnabled(6);
                                GameScreen.menuLabels[stateVars[1]] = new StringBuffer().append(GameScreen.textTable[18 + stateVars[1]]).append(":").append(GameScreen.textTable[43]).toString();
                                break;
                            }
                            GameScreen.stopSound();
                            GameScreen.menuLabels[stateVars[1]] = new StringBuffer().append(GameScreen.textTable[18 + stateVars[1]]).append(":").append(GameScreen.textTable[44]).toString();
                            break;
                        }
                        case 5: {
                            if (GameScreen.difficulty == 0) {
                                GameScreen.choice = 0;
                            }
                            else {
                                GameScreen.choice = 1;
                            }
                            setState(24);
                            break;
                        }
                        case 6: {
                            GameScreen.choice = -1;
                            setState(24);
                            break;
                        }
                    }
                    return;
                }
                if ((GameScreen.heldKeys & 0x1000) > 0) {
                    stateVars[13] = 0;
                    setState(stateArgs[7]);
                    return;
                }
                break;
            }
            case 24: {
                handleMovement(2, 0);
                if ((GameScreen.heldKeys & 0x42020) > 0) {
                    if (stateVars[1] == 0) {
                        // Confirming posts event 98 only when choice is 0 or 1. With choice -1,
                        // from entry 6, it flips bit 0 of inputFlags instead.
                        if (GameScreen.choice == 0 || GameScreen.choice == 1) {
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
                final Car[] cars2 = teams[1].cars;
                for (int j = 0; j < cars.length; ++j) {
                    if ((cars[j].flags & 0x80) == 0x0) {
                        cars[j].setAnim(24, (byte)1);
                    }
                    if ((cars2[j].flags & 0x80) == 0x0) {
                        cars2[j].setAnim(24, (byte)1);
                    }
                }
                if (System.currentTimeMillis() > GameScreen.timers[0] + 2000L || (GameScreen.heldKeys & 0x40020) > 0) {
                    // labels2[0..1] is the message on screen and labels2[2..3] a queued one. The
                    // queued pair is shown first, and its timer is restarted from now.
                    if (!GameScreen.labels2[2].equals("")) {
                        GameScreen.timers[0] = System.currentTimeMillis();
                        GameScreen.labels2[0] = GameScreen.labels2[2];
                        GameScreen.labels2[1] = GameScreen.labels2[3];
                        GameScreen.labels2[2] = "";
                        GameScreen.labels2[3] = "";
                    }
                    else if (option2Enabled == 1 && (GameState.timeoutPending || GameState.timeoutPending)) {
                        GameState.timeoutPending = false;
                        setState(36);
                    }
                    else {
                        // Routing matches the exact message texts, so any change to these strings
                        // in the code that sets them must be made here and in state 36 too.
                        if (GameScreen.labels2[0].equals("HALFTIME")) {
                            stateArgs[5] = 25000;
                            setState(17);
                        }
                        else if (GameScreen.labels2[0].equals("INTERCEPTED")) {
                            setState(33);
                        }
                        else if (GameScreen.labels2[0].equals("TOUCHDOWN!")) {
                            setState(16);
                        }
                        else if (GameScreen.labels2[0].equals("SUCCESSFUL") || GameScreen.labels2[2].equals("SUCCESSFUL")) {
                            setState(16);
                        }
                        else {
                            stateArgs[5] = 25000;
                            setState(17);
                        }
                        GameScreen.labels2[0] = "";
                        GameScreen.labels2[1] = "";
                    }
                }
                return;
            }
            case 31: {
                tickTimer();
                checkRoundEnd();
                GameScreen.camera.shaking = false;
                if ((GameScreen.heldKeys & 0x1) > 0 && currentPlayer == expectedPlayer) {
                    callTimeOut(0);
                }
                if (teams[1].side == 1) {
                    // This fires again after every automatic action, 3000 ms later, because
                    // timers[4] is pushed ahead when control is handed over below.
                    if (GameScreen.clock.now() > GameScreen.timers[4]) {
                        GameScreen.actionFlag = true;
                        teams[1].playAction(19, 0, 0, null);
                    }
                    if ((GameScreen.phaseF & 0x40020) > 0 && teams[0].play != 5 && teams[1].play != 2) {
                        // knock the current carrier down, then hand control to another car
                        if (teams[0].getCarrier() != null) {
                            teams[0].getCarrier().setTimer(MathUtil.randRange(1, 10));
                            teams[0].getCarrier().code = 250;
                            if (teams[0].getCarrier().animId() >= 8 && teams[0].getCarrier().animId() <= 10) {
                                teams[0].getCarrier().setAnim(72, (byte)1);
                            }
                            else {
                                teams[0].getCarrier().setAnim(64, (byte)1);
                            }
                            teams[0].getCarrier().setPriority(1);
                        }
                        int n = -1;
                        int n2 = -1;
                        int n3 = Integer.MAX_VALUE;
                        int n4 = 0;
                        final Car[] cars = teams[0].cars;
                        final Anchor carrier = teams[0].getCarrier();
                        // nearest car ahead of the carrier, else the farthest one
                        for (int k = 0; k < cars.length; ++k) {
                            // This is the absolute X distance from the car that was just knocked
                            // down. selectCar only runs after the loop, so carrier still refers to
                            // that car here.
                            final int n6 = (carrier.posX - cars[k].posX > 0) ? (carrier.posX - cars[k].posX) : (-(carrier.posX - cars[k].posX));
                            // Among cars with a larger posX the nearest wins, and with <= a later
                            // car wins a tie. Every other car competes for farthest, n2, with >=.
                            // So when no car is ahead, control passes to the farthest one, which
                            // can be the knocked-down car itself at distance 0.
                            if (n6 <= n3 && cars[k].posX > carrier.posX) {
                                n3 = n6;
                                n = k;
                            }
                            else if (n6 >= n4) {
                                n4 = n6;
                                n2 = k;
                            }
                        }
                        if (n >= 0) {
                            teams[0].selectCar(n);
                        }
                        else {
                            teams[0].selectCar(n2);
                        }
                        teams[0].getCarrier().setSelected(false);
                        // timers[4] is in FrameTimer's time base because it is compared with
                        // clock.now() above. It must not be mixed with System.currentTimeMillis()
                        // like the other timers.
                        GameScreen.timers[4] = GameScreen.clock.now() + 3000L;
                        final Car carrier3 = teams[0].getCarrier();
                        GameScreen.actors[3].assignLane(48, 47);
                        GameScreen.actors[3].attachTo(carrier3);
                        GameScreen.actors[9].setLane(2);
                        GameScreen.actors[9].attachTo(carrier3);
                        // The camera offset keeps a carrier near the sideline in view. Beyond ±308
                        // the offset is posX ∓ 303. Example: posX 400 gives 97 and posX -400 gives
                        // -97. Inside the band it is 0, so the offset jumps from 0 to 6 when
                        // crossing 308.
                        if (carrier3.posX > 308) {
                            GameScreen.camera.setOffset(carrier3.posX - 378 + 75, 180);
                        }
                        else if (carrier3.posX < -308) {
                            GameScreen.camera.setOffset(carrier3.posX + 378 - 75, 180);
                        }
                        else {
                            GameScreen.camera.setOffset(0, 180);
                        }
                    }
                    // movement keys steer the controlled car
                    if ((GameScreen.heldKeys & 0x2) <= 0 && (GameScreen.heldKeysAlt & 0x2) <= 0) {
                        if ((GameScreen.heldKeys & 0x4004) <= 0 && (GameScreen.heldKeysAlt & 0x4004) <= 0) {
                            if ((GameScreen.heldKeys & 0x8) <= 0 && (GameScreen.heldKeysAlt & 0x8) <= 0) {
                                if ((GameScreen.heldKeys & 0x8010) <= 0 && (GameScreen.heldKeysAlt & 0x8010) <= 0) {
                                    if ((GameScreen.heldKeys & 0x20) <= 0) {
                                        if ((GameScreen.heldKeys & 0x10040) <= 0 && (GameScreen.heldKeysAlt & 0x10040) <= 0) {
                                            if ((GameScreen.heldKeys & 0x80) <= 0 && (GameScreen.heldKeysAlt & 0x80) <= 0) {
                                                if ((GameScreen.heldKeys & 0x20100) <= 0 && (GameScreen.heldKeysAlt & 0x20100) <= 0) {
                                                    if ((GameScreen.heldKeys & 0x200) <= 0 && (GameScreen.heldKeysAlt & 0x200) <= 0) {
                                                        if ((GameScreen.phaseF & 0x3C3DE) > 0) {
                                                            teams[0].playAction(50, 0, 1023, null);
                                                        }
                                                    }
                                                    else {
                                                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                        teams[0].playAction(50, 6, 512, null);
                                                    }
                                                }
                                                else {
                                                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                    teams[0].playAction(50, 4, 256, null);
                                                }
                                            }
                                            else {
                                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                teams[0].playAction(50, 12, 128, null);
                                            }
                                        }
                                        else {
                                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                            teams[0].playAction(50, 2, 64, null);
                                        }
                                    }
                                }
                                else {
                                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                    teams[0].playAction(50, 8, 16, null);
                                }
                            }
                            else {
                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                teams[0].playAction(50, 3, 8, null);
                            }
                        }
                        else {
                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                            teams[0].playAction(50, 1, 4, null);
                        }
                    }
                    else {
                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                        teams[0].playAction(50, 9, 2, null);
                    }
                    // a carrier pushed behind the line is stopped and knocked down there
                    final Car carrier4;
                    // GameState.angle + 61 is the same line that side-0 formations are placed on.
                    // A carrier pushed past it is pinned to it, knocked down like at the hand-off
                    // above, and given a random timer of 1 to 10.
                    if ((carrier4 = teams[0].getCarrier()) != null && carrier4.posY < GameState.angle + 61) {
                        carrier4.reset();
                        carrier4.posY = GameState.angle + 61;
                        carrier4.setTimer(MathUtil.randRange(1, 10));
                        carrier4.code = 250;
                        if (carrier4.animId() >= 8 && carrier4.animId() <= 10) {
                            carrier4.setAnim(72, (byte)1);
                        }
                        else {
                            carrier4.setAnim(64, (byte)1);
                        }
                        carrier4.setPriority(1);
                    }
                }
                if (teams[0].side == 1) {
                    // On side 1, the action key triggers action 19 only during plays 0 and 1. Any
                    // later play goes to state 32 with a 500 ms wait before the marker first
                    // moves.
                    if ((GameScreen.heldKeys & 0x40020) > 0 && teams[0].play < 2) {
                        GameScreen.actionFlag = true;
                        teams[0].playAction(19, 0, 0, null);
                    }
                    else if (teams[0].play > 1) {
                        GameScreen.deadline = System.currentTimeMillis() + 500L;
                        setState(32);
                    }
                }
                if ((GameScreen.heldKeys & 0x2000) > 0) {
                    setState(23);
                }
                // Team 1 is notified before team 0, the same order as in state 33.
                notifyPlayer(1, delta);
                notifyPlayer(0, delta);
                return;
            }
            case 32: {
                // stateArgs[8] is the phase: 0 sets up the aim marker, 1 bounces it between
                // randTo(-1) and randTo(1) at a random step of 1 to 3, and 2 runs the power bar.
                if (stateArgs[8] == 0) {
                    stateArgs[10] = MathUtil.randTo(-1);
                    stateArgs[9] = MathUtil.randRange(1, 3);
                    ++stateArgs[8];
                }
                else if (stateArgs[8] == 1) {
                    if (System.currentTimeMillis() > GameScreen.deadline) {
                        stateArgs[10] += stateArgs[9];
                        // The bouncing marker's step interval depends on how far stateArgs[17] is
                        // from 81, at 5 ms per unit. Example: 85 gives 103+20 = 123 ms, while 77
                        // gives 108-20 = 88 ms. At 59 or below the interval is zero or negative,
                        // so the marker steps every frame.
                        final int n11 = ((stateArgs[17] - 81 > 0) ? (stateArgs[17] - 81) : (-(stateArgs[17] - 81))) * 5;
                        if (stateArgs[17] > 81) {
                            GameScreen.deadline = System.currentTimeMillis() + 103L + n11;
                        }
                        else {
                            GameScreen.deadline = System.currentTimeMillis() + 108L - n11;
                        }
                    }
                    if (stateArgs[10] > MathUtil.randTo(1)) {
                        stateArgs[10] = MathUtil.randTo(1);
                        stateArgs[9] = -stateArgs[9];
                    }
                    if (stateArgs[10] < MathUtil.randTo(-1)) {
                        stateArgs[10] = MathUtil.randTo(-1);
                        stateArgs[9] = -stateArgs[9];
                    }
                }
                else if (stateArgs[8] == 2 && !GameScreen.blinkEnabled) {
                    if (GameScreen.soundOn) {
                        // The power value rises while soundOn is true and falls while it is false.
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
                    if (stateArgs[10] > MathUtil.randTo(1)) {
                        GameScreen.soundOn = false;
                        stateArgs[10] = MathUtil.randTo(1);
                        GameScreen.elapsedMs = System.currentTimeMillis();
                    }
                    if (stateArgs[10] < 0) {
                        GameScreen.soundOn = true;
                        GameScreen.swingLevel = 0;
                        GameScreen.elapsedMs = System.currentTimeMillis();
                        stateArgs[10] = 0;
                    }
                    if (System.currentTimeMillis() > GameScreen.elapsedMs + 250L) {
                        GameScreen.elapsedMs = System.currentTimeMillis();
                        if (GameScreen.soundOn) {
                            ++GameScreen.swingLevel;
                        }
                        else {
                            --GameScreen.swingLevel;
                        }
                    }
                }
                if ((GameScreen.heldKeys & 0x40020) > 0 && !GameScreen.blinkEnabled) {
                    // The first press locks the aim phase: the bounced value goes through ratioOf
                    // into stateArgs[15], and the power phase starts from zero, rising. The second
                    // press locks the power and shows the result for 800 ms before state 33.
                    if (stateArgs[8] == 1) {
                        stateArgs[15] = MathUtil.ratioOf(stateArgs[16], stateArgs[10]);
                        stateArgs[10] = 0;
                        stateArgs[9] = MathUtil.randRange(1, 20);
                        ++stateArgs[8];
                        GameScreen.elapsedMs = System.currentTimeMillis();
                        GameScreen.soundOn = true;
                        GameScreen.swingLevel = 0;
                    }
                    else {
                        // The division happens before the multiplication, so
                        // (stateArgs[13]-stateArgs[12])/stateArgs[16] is truncated first. Example
                        // with 13=1000, 12=200, 16=100 and 15=30: 800/100 = 8, times 30 is 240, so
                        // stateArgs[13] becomes 760. stateArgs[16] must be non-zero here and at
                        // the ratioOf call in the aim phase.
                        stateArgs[13] = stateArgs[13] - ((stateArgs[13] - stateArgs[12]) / stateArgs[16] * stateArgs[15] > 0
                                ? (stateArgs[13] - stateArgs[12]) / stateArgs[16] * stateArgs[15] : -((stateArgs[13] - stateArgs[12]) / stateArgs[16] * stateArgs[15]));
                        if (stateArgs[10] > MathUtil.randTo(1)) {
                            stateArgs[10] = MathUtil.randTo(1);
                        }
                        // The power is clamped to the upper bound before it scales the span
                        // between stateArgs[12] and the reduced stateArgs[13].
                        stateArgs[11] = stateArgs[12] + MathUtil.ratioOf(stateArgs[13] - stateArgs[12], stateArgs[10]);
                        GameScreen.blinkEnabled = true;
                        GameScreen.deadline = System.currentTimeMillis() + 800L;
                    }
                }
                if (GameScreen.blinkEnabled && System.currentTimeMillis() > GameScreen.deadline) {
                    GameScreen.blinkEnabled = false;
                    teams[0].reset();
                    teams[1].reset();
                    // stateVars[13] is kept only when either team is in play 4 or team 0 is in
                    // play 5.
                    if (teams[0].play != 4 && teams[1].play != 4 && teams[0].play != 5) {
                        stateVars[13] = 0;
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
                if ((car = teams[0].findBall()) == null || (car.code != 4000 && car.code != 190)) {
                    sortPlayers(GameScreen.players, true);
                }
                if (teams[0].side == 1) {
                    // mark the blockers around the ball carrier
                    if (car != null) {
                        if (car.code != 2050 && car.code != 2000 && car.code != 2100 && car.code != 4000 && car.code != 190) {
                            // getBlockers must return at least four cars. Actors 5-8 mark them,
                            // and they are detached in every other case, so stale markers never
                            // remain.
                            final Car[] blockers = teams[0].getBlockers(car, 0, 0);
                            GameScreen.actors[5].attachTo(blockers[0]);
                            GameScreen.actors[6].attachTo(blockers[1]);
                            GameScreen.actors[7].attachTo(blockers[2]);
                            GameScreen.actors[8].attachTo(blockers[3]);
                        }
                        else {
                            GameScreen.actors[5].attachTo((Car) null);
                            GameScreen.actors[6].attachTo((Car) null);
                            GameScreen.actors[7].attachTo((Car) null);
                            GameScreen.actors[8].attachTo((Car) null);
                        }
                    }
                    else {
                        GameScreen.actors[5].attachTo((Car) null);
                        GameScreen.actors[6].attachTo((Car) null);
                        GameScreen.actors[7].attachTo((Car) null);
                        GameScreen.actors[8].attachTo((Car) null);
                    }
                }
                else {
                    GameScreen.actors[5].attachTo((Car) null);
                    GameScreen.actors[6].attachTo((Car) null);
                    GameScreen.actors[7].attachTo((Car) null);
                    GameScreen.actors[8].attachTo((Car) null);
                }
                // camera offset follows the ball
                if (car != null) {
                    if (teams[0].play == 5) {
                        int v = 0;
                        int a = 0;
                        if (car.owner.teamId == 1) {
                            v = 288;
                        }
                        else {
                            v = -288;
                        }
                        GameScreen.camera.setOffset(a, v);
                    }
                    else if ((car.flags & 0x10) != 0x0) {
                        if (car.owner.teamId == 0) {
                            int yardX = 0;
                            int n3 = 0;
                            final Car[] cars = teams[1].cars;
                            for (int l = 0; l < cars.length; ++l) {
                                // The loop stops early once opponents have been seen both above
                                // and below the ball. Only when all opponents are on one side does
                                // the camera lean ±180 toward them.
                                if (n3 != 0 && yardX != 0) {
                                    break;
                                }
                                if (cars[l].posY < car.posY) {
                                    yardX = 1;
                                }
                                if (cars[l].posY > car.posY) {
                                    n3 = 1;
                                }
                            }
                            if (yardX != 0 && n3 == 0) {
                                GameScreen.camera.setOffset(0, -180);
                            }
                            else if (yardX == 0 && n3 != 0) {
                                GameScreen.camera.setOffset(0, 180);
                            }
                            else {
                                GameScreen.camera.setOffset(0, 0);
                            }
                        }
                        else if (teams[0].getCarrierIndex() >= 0) {
                            final Anchor carrier;
                            final int yardX2 = (carrier = teams[0].getCarrier()).posX - car.posX;
                            final int n4 = carrier.posY - car.posY;
                            int n5 = 0;
                            int n6 = 0;
                            // The offset toward the carrier is all or nothing: 0 while the gap is
                            // within ±180 on an axis, and exactly ±180 beyond it, never anything
                            // in between.
                            if (yardX2 > 180) {
                                n5 = 180;
                            }
                            else if (yardX2 < -180) {
                                n5 = -180;
                            }
                            if (n4 > 180) {
                                n6 = 180;
                            }
                            else if (n4 < -180) {
                                n6 = -180;
                            }
                            GameScreen.camera.setOffset(n5, n6);
                        }
                    }
                }
                // movement keys steer the controlled car, other keys trigger actions
                if ((GameScreen.heldKeys & 0x2) <= 0 && (GameScreen.heldKeysAlt & 0x2) <= 0) {
                    if ((GameScreen.heldKeys & 0x4) <= 0 && (GameScreen.heldKeysAlt & 0x4) <= 0) {
                        if ((GameScreen.heldKeys & 0x8) <= 0 && (GameScreen.heldKeysAlt & 0x8) <= 0) {
                            if ((GameScreen.heldKeys & 0x10) <= 0 && (GameScreen.heldKeysAlt & 0x10) <= 0) {
                                if ((GameScreen.heldKeys & 0x40) <= 0 && (GameScreen.heldKeysAlt & 0x40) <= 0) {
                                    if ((GameScreen.heldKeys & 0x80) <= 0 && (GameScreen.heldKeysAlt & 0x80) <= 0) {
                                        if ((GameScreen.heldKeys & 0x100) <= 0 && (GameScreen.heldKeysAlt & 0x100) <= 0) {
                                            if ((GameScreen.heldKeys & 0x200) <= 0 && (GameScreen.heldKeysAlt & 0x200) <= 0) {
                                                if ((GameScreen.heldKeys & 0x4000) <= 0 && (GameScreen.heldKeysAlt & 0x4000) <= 0) {
                                                    if ((GameScreen.heldKeys & 0x10000) <= 0 && (GameScreen.heldKeysAlt & 0x10000) <= 0) {
                                                        if ((GameScreen.heldKeys & 0x20000) <= 0 && (GameScreen.heldKeysAlt & 0x20000) <= 0) {
                                                            if ((GameScreen.heldKeys & 0x8000) <= 0 && (GameScreen.heldKeysAlt & 0x8000) <= 0) {
                                                                // phaseF bits are tested before any action key, so
                                                                // they take precedence over pass, select and the
                                                                // menu key. 245760 is 0x3C000, the same mask that is
                                                                // tested.
                                                                if ((GameScreen.phaseF & 0x3C000) > 0) {
                                                                    // When no key is held, timers[3] is set to now, not
                                                                    // 200 ms ahead as it is for a press.
                                                                    GameScreen.timers[3] = System.currentTimeMillis();
                                                                    teams[0].playAction(50, 0, 245760, null);
                                                                }
                                                                else if ((GameScreen.heldKeys & 0x800) > 0) {
                                                                    teams[0].playAction(13, 1, 0, null);
                                                                }
                                                                else if ((GameScreen.heldKeys & 0x1) > 0) {
                                                                    if (teams[0].side == 1) {
                                                                        teams[0].playAction(13, 2, 0, null);
                                                                    }
                                                                    else {
                                                                        GameScreen.manualSelect = true;
                                                                        Car car2;
                                                                        if (car == null) {
                                                                            car2 = teams[0].spawnCar(null, GameScreen.ball.posX, GameScreen.ball.posY, 900, 0, 0);
                                                                        }
                                                                        else {
                                                                            car2 = teams[0].spawnCar(null, car.posX, car.posY, 900, 0, 0);
                                                                        }
                                                                        teams[0].selectCar(teams[0].indexOf(car2));
                                                                        GameScreen.actors[3].active = true;
                                                                        GameScreen.actors[3].assignLane(48, 47);
                                                                        GameScreen.actors[3].attachTo(car2);
                                                                        GameScreen.actors[9].active = true;
                                                                        GameScreen.actors[9].setLane(2);
                                                                        GameScreen.actors[9].attachTo(car2);
                                                                    }
                                                                }
                                                                else if ((GameScreen.heldKeys & 0x400) > 0) {
                                                                    teams[0].playAction(13, 3, 0, null);
                                                                }
                                                                else if ((GameScreen.heldKeys & 0x40020) > 0) {
                                                                    final int n8 = (GameScreen.random.nextInt() & Integer.MAX_VALUE) % 3 + 1;
                                                                    if (teams[0].side == 1) {
                                                                        teams[0].playAction(13, n8, 0, null);
                                                                    }
                                                                    else {
                                                                        final Car carrier5;
                                                                        if ((carrier5 = teams[0].getCarrier()) != null) {
                                                                            // The carrier's 0x200 flag follows its state: set
                                                                            // when its code is 254 or it has flag 0x2000,
                                                                            // cleared otherwise.
                                                                            if (carrier5.code == 254 || (carrier5.flags & 0x2000) > 0) {
                                                                                carrier5.flags |= 0x200;
                                                                            }
                                                                            else {
                                                                                // 0xFFFFFDFF is ~0x200, so this clears exactly the
                                                                                // bit that the branch above sets.
                                                                                carrier5.flags &= 0xFFFFFDFF;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                else if ((GameScreen.heldKeys & 0x2000) > 0) {
                                                                    setState(23);
                                                                }
                                                                else if ((GameScreen.phaseF & 0x3DE) > 0) {
                                                                    GameScreen.timers[3] = System.currentTimeMillis();
                                                                    teams[0].playAction(50, 0, 1023, null);
                                                                }
                                                            }
                                                            else {
                                                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                                teams[0].playAction(50, 8, 32768, null);
                                                            }
                                                        }
                                                        else {
                                                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                            teams[0].playAction(50, 4, 131072, null);
                                                        }
                                                    }
                                                    else {
                                                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                        teams[0].playAction(50, 2, 65536, null);
                                                    }
                                                }
                                                else {
                                                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                    teams[0].playAction(50, 1, 16384, null);
                                                }
                                            }
                                            else {
                                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                                teams[0].playAction(50, 6, 512, null);
                                            }
                                        }
                                        else {
                                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                            teams[0].playAction(50, 4, 256, null);
                                        }
                                    }
                                    else {
                                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                        teams[0].playAction(50, 12, 128, null);
                                    }
                                }
                                else {
                                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                    teams[0].playAction(50, 2, 64, null);
                                }
                            }
                            else {
                                GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                                teams[0].playAction(50, 8, 16, null);
                            }
                        }
                        else {
                            GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                            teams[0].playAction(50, 3, 8, null);
                        }
                    }
                    else {
                        GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                        teams[0].playAction(50, 1, 4, null);
                    }
                }
                else {
                    GameScreen.timers[3] = System.currentTimeMillis() + 200L;
                    teams[0].playAction(50, 9, 2, null);
                }
                notifyPlayer(1, delta);
                notifyPlayer(0, delta);
                // record this frame into the replay buffer
                if (car == null || (car.code != 2000 && car.code != 2050 && car.code != 2100)) {
                    // The replay indices form a ring of 140 steps. When oldest and newest
                    // coincide, fieldX is pushed one step ahead before fieldZ advances. Every
                    // index wraps with % 140, so 139 becomes 0.
                    if (GameScreen.fieldX == GameScreen.fieldZ) {
                        GameScreen.fieldX = ++GameScreen.fieldX % 140;
                    }
                    ++GameScreen.fieldY;
                    GameScreen.fieldY %= 140;
                    ++GameScreen.fieldZ;
                    GameScreen.fieldZ %= 140;
                    // Replay slot layout per step: 0-21 are the cars, 23 holds ball height, 24
                    // ball kind, 25 ball x, y and dirCode, 26 the camera position. Slot 22 is not
                    // written here. The step written is fieldY, which has just been moved in step
                    // with fieldZ.
                    GameScreen.fieldGrid[GameScreen.fieldY][26][0] = GameScreen.camera.posX;
                    GameScreen.fieldGrid[GameScreen.fieldY][26][1] = GameScreen.camera.posY;
                    GameScreen.fieldGrid[GameScreen.fieldY][25][0] = GameScreen.ball.posX;
                    GameScreen.fieldGrid[GameScreen.fieldY][25][1] = GameScreen.ball.posY;
                    GameScreen.fieldGrid[GameScreen.fieldY][25][3] = GameScreen.ball.dirCode;
                    GameScreen.fieldGrid[GameScreen.fieldY][24][3] = GameScreen.ball.kind;
                    GameScreen.fieldGrid[GameScreen.fieldY][23][1] = GameScreen.ball.posZ;
                    GameScreen.fieldGrid[GameScreen.fieldY][23][0] = 0;
                    for (int n9 = 0; n9 < 22; ++n9) {
                        // Slot n9 maps to team n9/11, car n9%11. Slot 14 is therefore team 1, car
                        // 3. Both teams must have at least 11 cars, or this loop throws.
                        GameScreen.fieldGrid[GameScreen.fieldY][n9][0] = teams[n9 / 11].cars[n9 % 11].posX;
                        GameScreen.fieldGrid[GameScreen.fieldY][n9][1] = teams[n9 / 11].cars[n9 % 11].posY;
                        GameScreen.fieldGrid[GameScreen.fieldY][n9][2] = teams[n9 / 11].cars[n9 % 11].side;
                        GameScreen.fieldGrid[GameScreen.fieldY][n9][3] = teams[n9 / 11].cars[n9 % 11].play;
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
                for (int n16 = 0; n16 < GameScreen.players.length; ++n16) {
                    // Once the ball is swapped forward, the loop index lands on the ball's new
                    // position and swaps it again. One pass therefore carries the ball all the way
                    // to the last slot of players.
                    if (GameScreen.players[n16] == GameScreen.ball && n16 + 1 < GameScreen.players.length) {
                        final Anchor anchor = GameScreen.players[n16];
                        GameScreen.players[n16] = GameScreen.players[n16 + 1];
                        GameScreen.players[n16 + 1] = anchor;
                    }
                }
                if ((GameScreen.heldKeys & 0x40020) > 0) {
                    GameScreen.fieldFlag = !GameScreen.fieldFlag;
                }
                // The replay delay grows by 25 ms per press and stops once it reaches 250.
                // Starting from 0, that takes ten presses.
                if ((GameScreen.heldKeys & 0x20100) > 0 && GameScreen.delay < 250) {
                    GameScreen.delay += 25;
                }
                if ((GameScreen.heldKeys & 0x8010) > 0 || (GameScreen.heldKeysAlt & 0x8010) > 0) {
                    // Rewind moves back two steps but never past the oldest step. The second half
                    // of the test covers the case where the ring has wrapped. Example with
                    // fieldX=130 and fieldY=3: 3-130+140 = 13 steps of history, which is more than
                    // 2, so fieldY becomes 1 and then, on the next frame, wraps from -1 to 139.
                    // With 2 or fewer steps left, fieldY snaps to fieldX.
                    if ((GameScreen.fieldY < GameScreen.fieldX || GameScreen.fieldY - GameScreen.fieldX > 2) && (GameScreen.fieldY >= GameScreen.fieldX || GameScreen.fieldY - GameScreen.fieldX + 140 > 2)) {
                        GameScreen.fieldY -= 2;
                        if (GameScreen.fieldY < 0) {
                            GameScreen.fieldY += 140;
                        }
                    }
                    else {
                        GameScreen.fieldY = GameScreen.fieldX;
                    }
                    // While the key is held, each rewind step sleeps for delay ms on this thread,
                    // which slows continuous scrubbing.
                    if ((GameScreen.heldKeysAlt & 0x8010) > 0) {
                        try {
                            Thread.sleep(GameScreen.delay);
                        }
                        catch (Exception ex) {}
                    }
                    GameScreen.fieldFlag = true;
                }
                if ((GameScreen.heldKeys & 0x10040) > 0 || (GameScreen.heldKeysAlt & 0x10040) > 0) {
                    // Forward mirrors rewind and stops at the newest step, fieldZ, with the same
                    // wrap handling. Example with fieldZ=4 and fieldY=135: 4-135+140 = 9, so
                    // fieldY becomes (135+2)%140 = 137. Once 2 or fewer steps remain, fieldY is
                    // set to fieldZ, and the test at the bottom of this state then ends the
                    // replay.
                    if ((GameScreen.fieldY > GameScreen.fieldZ || GameScreen.fieldZ - GameScreen.fieldY > 2) && (GameScreen.fieldY <= GameScreen.fieldZ || GameScreen.fieldZ - GameScreen.fieldY + 140 > 2)) {
                        GameScreen.fieldY = (GameScreen.fieldY + 2) % 140;
                    }
                    else {
                        GameScreen.fieldY = GameScreen.fieldZ;
                    }
                    if ((GameScreen.heldKeysAlt & 0x8010) > 0) {
                        try {
                            Thread.sleep(GameScreen.delay);
                        }
                        catch (Exception ex2) {}
                    }
                    GameScreen.fieldFlag = true;
                }
                // The replay ends on reaching the newest step or on 0x2000. HALFTIME here leads to
                // state 30, not to 17 as it does in state 29.
                if (GameScreen.fieldY == GameScreen.fieldZ || (GameScreen.heldKeys & 0x2000) > 0) {
                    if (GameScreen.labels2[0].equals("HALFTIME")) {
                        setState(30);
                    }
                    else if (GameScreen.labels2[0].equals("TOUCHDOWN!")) {
                        setState(16);
                    }
                    else {
                        stateArgs[5] = 25000;
                        setState(17);
                    }
                    GameScreen.labels2[0] = "";
                    GameScreen.labels2[1] = "";
                    break;
                }
                break;
            }
            case 40: {
                return;
            }
            case 41: {
                if (GameScreen.heldKeys != 0) {
                    // This runs as a three-key sequence. The first key only advances keyCode, the
                    // second also runs checkMemory, and the third posts event 98.
                    switch (GameScreen.keyCode) {
                        case 0: {
                            GameScreen.keyCode = 1;
                            return;
                        }
                        case 1: {
                            GameScreen.keyCode = 2;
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
                if (teams[0].play < 3 || teams[0].play > 4) {
                    setState(31);
                    break;
                }
                if (teams[1].play < 3 || teams[1].play > 4) {
                    setState(31);
                    break;
                }
                if (System.currentTimeMillis() > GameScreen.deadline && GameScreen.heldKeys != 0) {
                    setState(31);
                }
                break;
            }
        }
    }

}
