import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * All state lives in static fields shared by the static handlers. Each handle method takes an
 * event code: 0 sets up, 1 updates, 2 paints and 3 releases. The fields set up by 0 must exist
 * before 1 or 2 runs.
 */
public final class GameScreen extends GameCanvas implements Runnable {
   public static Random random = new Random();
   public static String[] strings;
   public static Sprite[] sprites;
   public static Image[] images;
   public static byte[] states;
   public static int[] counters;
   public static long[] timers;
   public static String[] labels;
   public static int dataBlockCount;
   public static byte[][] dataBlocks;
   public static Sprite smallFont;
   public static Sprite font;
   public static Sprite largeFont;
   public static Image overlayImage;
   public static Sprite iconSprite;
   public static Sprite menuSprite;
   public static Sprite fieldSprite;
   public static Image introImage;
   public static Image homeLogo;
   public static Image awayLogo;
   public static Image homeBanner;
   public static Image awayBanner;
   public static Image frameImage;
   public static Player[] players = null;
   public static int homeTeam;
   public static int awayTeam;
   public static String homeName;
   public static String homeShortName;
   public static String awayName;
   public static String awayShortName;
   public static byte playerSide;
   public static byte cpuSide;
   public static byte[] teamData = null;
   public static int loadStep;
   public static int gameMode;
   public static boolean loadingDone;
   public static boolean paused;
   public static int stateTimer = 0;
   public static TextRenderer renderer = null;
   public static int entryMode = -1;
   public static String[] menuLabels;
   public static short[] menuItems;
   public static byte[] menuFlags;
   public static int menuHeight;
   public static int menuWidth;
   public static int menuX;
   public static int menuY;
   public static int menuPhase;
   public static byte[] seasonData;
   public static byte[] seasonResults;
   public static int[] seasonScores;
   public static TextRenderer menuRenderer;
   public static int menuOffset;
   public static int[] teamRatings;
   public static int homeRating;
   public static int awayRating;
   public static Image[] teamLogos;
   public static byte[][] teamRosters;
   public static String[] positionNames;
   public static int[] teamWins;
   public static int[] teamLosses;
   public static int[] teamPointsFor;
   public static int[] teamPointsAgainst;
   public static Graphics screenGraphics;
   public static long frameTime;
   public static boolean keyPressedFlag;
   public static boolean keyReleasedFlag;
   public static int selectedIndex;
   public static int previousIndex;
   public static int smallFontHeight;
   public static int fontHeight;
   public static int largeFontHeight;
   public static int nextState;
   public static Clock clock;
   public static int splashImageSize;

   /**
    * Paints the screen for states[0]. State 30 is painted by IntroScreen alone, so it gets no
    * background, message or selector arrows.
    */
   public static final void drawScreen(Graphics graphics) {
      if (states[0] != 30) {
         drawBackground(graphics);
      }

      switch (states[0]) {
         case 0:
            drawTitledBox(graphics, strings[counters[0]], "");
            font.drawString(graphics, strings[counters[1]], 120, 80, 17);
            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 2, 5, false, false, true, menuLabels, menuItems, menuFlags);
            break;
         case 1:
            drawMenu(graphics, menuX, menuY, menuWidth, menuHeight, states[3], 10, false, false, true, menuLabels, menuItems, menuFlags);
            // The animation clock runs at 1.25 times the game clock. For example, a time of 800
            // gives 800 + 200 = 1000.
            sprites[1].updateAnimation(0, clock.getTime() + (clock.getTime() >> 2));
            sprites[1].paintAnimation(graphics, 0, 170, 300, 0, 0, 0);
            break;
         case 2:
            drawAttributes(graphics);
            break;
         case 3:
            drawPreview(graphics);
            break;
         case 4:
            drawTitledBox(graphics, strings[148], strings[144]);
            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 2, 5, false, false, true, menuLabels, menuItems, menuFlags);
            break;
         case 5:
            drawAboutScreen(graphics);
            break;
         case 6:
            drawTitledBox(graphics, strings[148], "");
            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 6, 5, false, false, true, menuLabels, menuItems, menuFlags);
            break;
         case 7:
            drawStatBars(graphics);
            break;
         case 8:
            if (states[7] == 36) {
               drawTitledBox(graphics, strings[148], strings[161]);
            }

            if (states[7] == 31) {
               drawTitledBox(graphics, strings[35], strings[161]);
            }

            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 2, 5, false, false, true, menuLabels, menuItems, menuFlags);
            break;
         case 9:
            drawTitledBox(graphics, strings[148], strings[167]);
            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 4, 5, false, false, true, menuLabels, menuItems, menuFlags);
            break;
         case 10:
            drawTitledBox(graphics, strings[148], strings[176]);
            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 3, 5, true, false, true, menuLabels, menuItems, menuFlags);
            break;
         case 11:
            drawTitledBox(graphics, strings[148], strings[183]);
            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 3, 5, false, false, true, menuLabels, menuItems, menuFlags);
            break;
         case 12:
            drawPlaySelect(graphics);
            break;
         case 13:
            drawNameEntry(graphics);
            break;
         case 14:
            drawHomeAway(graphics);
            break;
         case 15:
            drawImagePanels(graphics);
            break;
         case 16:
            drawPlayerList(graphics);
            break;
         case 17:
            drawRosterTable(graphics);
            break;
         case 18:
            drawStatsTable(graphics);
            break;
         case 19:
            drawRecordPanel(graphics);
            break;
         case 20:
            drawPlayoffPicture(graphics);
            break;
         case 22:
            // states[4] is the page, 0 to 5. A value of 6 or more leaves the title box undrawn.
            if (states[4] < 1) {
               drawTitledBox(graphics, strings[53], strings[54]);
            } else if (states[4] < 2) {
               drawTitledBox(graphics, strings[53], strings[55]);
            } else if (states[4] < 3) {
               drawTitledBox(graphics, strings[53], strings[56]);
            } else if (states[4] < 4) {
               drawTitledBox(graphics, strings[53], strings[57]);
            } else if (states[4] < 5) {
               drawTitledBox(graphics, strings[53], strings[58]);
            } else if (states[4] < 6) {
               drawTitledBox(graphics, strings[53], strings[59]);
            }

            drawGradientButton(graphics, 70, 248, 100, 20, 1);
            // Page indicator, e.g. "<label>   3/6"
            String pageLabel = strings[1] + "   " + Integer.toString(states[4] + 1) + "/6";
            font.drawString(graphics, pageLabel, 120, 258, 3);
            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 8, 5, false, false, false, menuLabels, menuItems, menuFlags);
            drawDirectionalArrow(graphics, 57, 258, 8, 9, true);
            drawDirectionalArrow(graphics, 183, 258, 2, 9, true);
            break;
         case 23:
            drawBracket(graphics);
            break;
         case 26:
            if (states[8] == 36) {
               drawTitledBox(graphics, strings[148], strings[109]);
            }

            if (states[8] == 32) {
               drawTitledBox(graphics, strings[35], strings[109]);
            }

            if (states[8] == -1) {
               drawTitledBox(graphics, strings[109], "");
            }

            // This flag is forced to 3 on every paint, so any other value set for this screen
            // lasts only until the next paint.
            menuFlags[1] = 3;
            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 6, 5, false, false, true, menuLabels, menuItems, menuFlags);
            // The arrows follow the selected row states[1]. For example, with largeFontHeight 14
            // and row 2, y is 99 + 2 * 17 + 11 = 144.
            drawDirectionalArrow(graphics, 150, 99 + states[1] * (largeFontHeight + 3) + 11, 8, 5, true);
            drawDirectionalArrow(graphics, 216, 99 + states[1] * (largeFontHeight + 3) + 11, 2, 5, true);
            break;
         case 28:
            font.drawString(graphics, "^ 2007 EXAMPLE GAMES", 3, 3, 20);
            graphics.drawImage(images[0], 120, 251, 3);
            // Blinking prompt
            if (clock.getFrame() % 10 > 3) {
               font.drawString(graphics, strings[9], 120, 309, 17);
            }
            break;
         case 29:
            drawTitledBox(graphics, strings[16], "");
            font.drawString(graphics, strings[20], 120, 80, 17);
            drawPlayColumns(graphics, menuX, menuY, menuWidth, menuHeight, 2, 5, false, false, true, menuLabels, menuItems, menuFlags);
            break;
         case 30:
            IntroScreen.paint(graphics);
            break;
         default:
            break;
      }

      if (states[0] != 30) {
         drawMessage(graphics);
         drawSelectorArrows(graphics);
      }

      // The key flags are cleared after every paint, so a press or release is seen for one frame
      // only.
      keyPressedFlag = false;
      keyReleasedFlag = false;
   }

   // Loads resources step by step, one step per call depending on loadStep.
   public static final void loadStage() {
      int index;
      switch (loadStep) {
         case 0:
            sprites = new Sprite[2];
            images = new Image[2];
            states = new byte[11];
            counters = new int[2];
            dataBlocks = new byte[6][];
            dataBlockCount = 6;
            // With entryMode 0 or below, the default teams and sides are set here. The later steps
            // read homeTeam and awayTeam under the same condition.
            if (entryMode <= 0) {
               awayTeam = 193;
               homeTeam = 202;
               playerSide = 1;
               cpuSide = 0;
               states[9] = 0;
            }
            break;
         case 1:
            smallFont = null;
            // Each font is measured on "A" to set the line height used in layout, for example in
            // the arrow position of state 26.
            smallFont = loadModel(0, 31, false);
            smallFont.setPalette(1);
            smallFont.measureString("A");
            smallFontHeight = smallFont.getStringHeight("A");
            font = null;
            font = loadModel(1, 63, false);
            font.setPalette(1);
            font.measureString("A");
            fontHeight = font.getStringHeight("A");
            largeFont = null;
            largeFont = loadModel(2, 127, false);
            largeFont.setPalette(1);
            largeFont.measureString("A");
            largeFontHeight = largeFont.getStringHeight("A");
            iconSprite = loadModel(4, 0, false);
            iconSprite.setFlags(0);
            iconSprite.setPalette(1);
            introImage = Image.createImage(readResource(5, false), 0, 136);
            break;
         case 2:
            images[1] = Image.createImage(readResource(6, false), 0, 1268);
            sprites[1] = loadModel(7, 1, false);
            sprites[1].setPalette(1);
            sprites[1].buildFrames(0, 3, true);
            // Team ids run from 188 to 220, and id - 188 indexes the 33 per-team arrays. For
            // example, the default home team 202 maps to index 14.
            teamRatings = new int[33];

            for (index = 0; index < teamRatings.length; ++index) {
               // Ratings come from packed values 140 to 172, one per team index.
               teamRatings[index] = loadPackedValue(140 + index);
            }

            if (entryMode <= 0) {
               homeRating = teamRatings[homeTeam - 188];
               awayRating = teamRatings[awayTeam - 188];
            }
            break;
         case 3:
            teamLogos = new Image[33];

            for (index = 0; index < teamLogos.length; ++index) {
               teamLogos[index] = loadTitleImage(index, false);
            }

            if (entryMode <= 0) {
               homeLogo = teamLogos[homeTeam - 188];
               awayLogo = teamLogos[awayTeam - 188];
               if (homeTeam < homeTeam) {
                  homeBanner = loadImage(homeTeam - 188, false);
                  awayBanner = loadImage(awayTeam - 188, false);
               } else {
                  awayBanner = loadImage(awayTeam - 188, false);
                  homeBanner = loadImage(homeTeam - 188, false);
               }
            }
            break;
         case 4:
            teamData = new byte[132];
            teamData = readResource(77, false);
            loadStrings(readResource(78, false), 464);
            frameImage = Image.createImage(readResource(80, true), 0, 1861);
            images[0] = Image.createImage(readResource(81, true), 0, 9244);
            if (entryMode <= 0) {
               // Full names start at string 209 and short names at 242, 33 each, ending at 274 of
               // the 464 loaded. For example, home 202 gives strings[223] and strings[256].
               homeName = strings[homeTeam - 188 + 209];
               homeShortName = strings[homeTeam - 188 + 242];
               awayName = strings[awayTeam - 188 + 209];
               awayShortName = strings[awayTeam - 188 + 242];
            }
            break;
         case 5:
            teamRosters = new byte[33][];

            for (index = 0; index < 33; ++index) {
               // Roster resource ids are 188 + index, the same numbers as the team ids.
               teamRosters[index] = readResource(188 + index, false);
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
            teamWins = new int[33];
            teamLosses = new int[33];
            teamPointsFor = new int[33];
            teamPointsAgainst = new int[33];
            break;
         case 6:
            dataBlocks[0] = readResource(82, false);
            dataBlocks[1] = readResource(83, false);
            dataBlocks[2] = readResource(84, false);
            dataBlocks[3] = readResource(85, false);
            dataBlocks[4] = readResource(86, false);
            dataBlocks[5] = readResource(93, true);
            initSounds();
            // IntroScreen.init() must run before enabled is checked. When the intro is disabled,
            // its image is dropped.
            IntroScreen.init();
            if (false == IntroScreen.enabled) {
               introImage = null;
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
            screenGraphics.setClip(0, 0, 240, 320);
            sprites = new Sprite[1];
            images = new Image[1];
            counters = new int[2];
            timers = new long[2];
            timers[0] = 0L;
            timers[1] = 0L;
            counters[0] = 0;
            images[0] = Image.createImage(readResource(75, false), 0, splashImageSize);
            sprites[0] = loadModel(76, 1, true);
            sprites[0].setPalette(1);
            sprites[0].setAnimation(0, true);
            counters[1] = 0;
            return;
         case 1:
            // The stages go in order. Animation 0 plays until the reveal reaches 137 pixels, then
            // animation 1 plays once, then animation 2 plays twice; counters[1] counts the replay.
            if (counters[0] >= 137 && sprites[0].getAnimation() == 0) {
               sprites[0].setAnimation(1, false);
            } else if (sprites[0].getAnimation() == 1 && sprites[0].isAnimationOver()) {
               sprites[0].setAnimation(2, false);
            } else if (sprites[0].getAnimation() == 2 && sprites[0].isAnimationOver() && counters[1] < 1) {
               ++counters[1];
               sprites[0].setAnimation(2, false);
            } else if (counters[1] == 1) {
               postEvent(98, 3);
            }

            // counters[0] is the width of the revealed part of the splash image
            if (sprites[0].getAnimation() == 0) {
               timers[0] += frameTime;
               // For example, timers[0] = 2055 gives a reveal of 137 pixels, the point where
               // animation 1 begins.
               counters[0] = (int)(timers[0] / 15L);
            } else if (sprites[0].getAnimation() == 1) {
               timers[1] += frameTime;
               // During animation 1 the reveal keeps growing from where animation 0 stopped. When
               // frameTime is 60 or more, a larger divisor is used, so the reveal grows more
               // slowly.
               if (frameTime < 60L) {
                  counters[0] = (int)(timers[0] / 15L + timers[1] / 22L);
               } else {
                  counters[0] = (int)(timers[0] / 15L + timers[1] / 27L);
               }
            }
            break;
         case 2:
            screenGraphics.setColor(16777215);
            screenGraphics.fillRect(0, 0, 240, 320);
            if (images[0] != null) {
               // The clip reveals the splash image from the left edge out to counters[0] pixels.
               screenGraphics.setClip(0, 0, counters[0], 320);
               screenGraphics.drawImage(images[0], 120, 160, 3);
            }

            if (sprites[0] != null) {
               // The clip is restored so the sprite is not cut off. The sprite is drawn at the
               // reveal edge.
               screenGraphics.setClip(0, 0, 240, 320);
               sprites[0].updateAnimation(0, clock.getTime());
               sprites[0].paintAnimation(screenGraphics, 0, counters[0], 175, 0, 0, 0);
            }
            break;
         case 3:
            sprites = null;
            images = null;
            counters = null;
            timers = null;
            break;
         default:
            return;
      }

   }

   public static final void handleState(int event) {
      switch (event) {
         case 0:
            selectedIndex = -1;
            previousIndex = -1;
            states[7] = -1;
            // entryMode 0 runs state 31 once and is then reset to -1. Values 1 to 4 go to state 36
            // and are kept. A negative value starts at state 60 with the season data cleared.
            if (entryMode >= 0) {
               switch (entryMode) {
                  case 0:
                     states[0] = 31;
                     entryMode = -1;
                     break;
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                     states[0] = 36;
                     break;
                  default:
                     break;
               }
            } else {
               states[0] = 60;
               states[8] = 58;
               counters[0] = 16;
               counters[1] = 20;
               seasonData = null;
               seasonResults = null;
               seasonScores = null;
            }

            // The renderer obtained here is returned in event 3.
            menuRenderer = clock.obtainRenderer(false, 0, 0, 0);
            menuOffset = 0;
            menuPhase = 1;
            return;
         case 1:
            updateState();
            return;
         case 2:
            drawScreen(screenGraphics);
            return;
         case 3:
            states = null;
            counters = null;
            // The renderer must be released while menuRenderer still holds it.
            clock.releaseRenderer(menuRenderer);
            // sprites[0] and images[1] hold the entries loaded in loadStage.
            sprites[0] = null;
            sprites = null;
            images[1] = null;
            images = null;

            // 464 matches the count passed to loadStrings.
            for (int index = 0; index < 464; ++index) {
               strings[index] = null;
            }

            strings = null;
            teamData = null;
            menuLabels = null;
            menuItems = null;
            menuFlags = null;
            seasonData = null;
            seasonResults = null;
            teamRatings = null;
            teamLogos = null;

            for (int index = 0; index < 33; ++index) {
               teamRosters[index] = null;
            }

            teamRosters = (byte[][])null;

            for (int index = 0; index < dataBlocks.length; ++index) {
               dataBlocks[index] = null;
            }

            dataBlocks = (byte[][])null;
            releaseResources();
            break;
         case 6:
            onPause();
            return;
         case 7:
            onResume();
            // On resume, state 0 has states[1] set back to 1.
            if (states[0] == 0) {
               states[1] = 1;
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
    * Loading panel. Once loadingDone is true, every update posts event 0 for nextState.
    */
   public static final void handlePanel(int event) {
      switch (event) {
         case 0:
            beginLoading(1);
            return;
         case 1:
            updateLoading();
            if (loadingDone) {
               postEvent(nextState, 0);
            }
            break;
         case 2:
            drawLoadingScreen(screenGraphics);
            break;
         default:
            return;
      }

   }
}
