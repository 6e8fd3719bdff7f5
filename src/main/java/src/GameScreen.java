import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * All screen, menu and season state is held in static fields, so every screen reads and writes the
 * same copies. Nothing here is per instance.
 */
public final class GameScreen extends GameCanvas implements Runnable {
   public static Random random = new Random();
   public static String[] texts;
   public static AnimSprite[] sprites;
   public static Image[] images;
   /**
    * Menu state bytes. menu[0] is the current state, menu[1] the cursor row, menu[2] its scroll
    * and menu[3] the row count. menu[4] is a second index (page, side, week or column). menu[7] is
    * the state that backing out returns to, and menu[8] the state a confirm goes to.
    */
   public static byte[] menu;
   public static int[] dialogArgs;
   public static long[] timeStamps;
   public static String[] extraTexts;
   public static int counter;
   public static byte[][] gameData;
   public static AnimSprite font;
   public static AnimSprite smallFont;
   public static Image bracketImage;
   public static AnimSprite titleSprite;
   public static AnimSprite iconSprite;
   public static Image backgroundImage;
   public static Image firstLogo;
   public static Image secondLogo;
   public static Image firstBanner;
   public static Image secondBanner;
   public static Image frameImage;
   public static Entity[] entities = null;
   public static Playbook playbook = null;
   /**
    * Team ids run from 188 to 220. id - 188 (0..32) indexes teamLogos and teamRatings, and the
    * name texts at 209 + slot and 242 + slot.
    */
   public static int firstTeam;
   public static int secondTeam;
   public static int matchDetail;
   public static int viewedTeam = -1;
   public static String firstTeamName;
   public static String firstTeamNick;
   public static String secondTeamName;
   public static String secondTeamNick;
   public static byte firstControl;
   public static byte secondControl;
   public static int periodCount;
   public static boolean activeFlag;
   /**
    * -1 means no pending return. 0 is set for a game started from the team picker, and 1..4 are
    * mapped back to a screen by state 36.
    */
   public static int returnMode = -1;
   public static Match match;
   public static String[] menuItems;
   public static short[] columnWidths;
   public static byte[] columnStyles;
   public static int columnCount;
   public static int menuWidth;
   public static int menuX;
   public static int menuY;
   /**
    * Four bytes per game: home team, away team and a detail byte that becomes matchDetail. Game n
    * starts at byte n * 4 (n << 2).
    */
   public static byte[] schedule;
   public static byte[] teamSchedule;
   public static int[] weekStarts;
   public static String helpText;
   public static Hud hud;
   public static int helpScroll;
   public static int[] teamRatings;
   public static int firstRating;
   public static int secondRating;
   public static Image[] teamLogos;
   public static int[] standingsTeams = null;
   public static int rosterTeam = 0;
   public static int rosterGroup;
   public static int rosterLevel;
   public static byte teamSelection;
   public static byte groupSelection;
   public static byte playerSelection;
   public static String[] offenseHeaders;
   public static String[] defenseHeaders;
   public static String[] kickerHeaders;
   public static int listScroll;
   public static int listOffset;
   public static String rosterTitle;
   public static String[] rosterHeaders;
   public static String[] statsTitles;
   public static short[] passingStats;
   public static short[] rushingStats;
   public static short[] receivingStats;
   public static short[] defenseStats;
   public static short[] kickingStats;
   public static String[] statHeaders;
   public static short[] currentStats;
   public static int statColumns;
   public static int statRows;
   public static String[] passingHeaders;
   public static String[] rushingHeaders;
   public static String[] receivingHeaders;
   public static String[] defenseStatHeaders;
   public static String[] kickingHeaders;
   public static int visibleRows;
   public static int submitToggle;
   public static boolean needsRepaint;
   public static int leftSoftKey;
   public static int rightSoftKey;
   public static int lineHeight;
   public static int soundOn;
   public static int hintsOn;
   public static int vibrationOn;
   public static int difficulty;
   public static int gameLength;
   public static int seasonState;
   public static int userTeam;
   public static int replaysOn;
   public static int selectedGame;
   public static int selectedPlayoff;
   public static int loadProgress;
   public static int gameMode;
   public static int savedPage;
   public static byte savedSelection;
   public static byte savedScroll;
   /**
    * Four bytes per playoff game. The first two are the team indexes, negative until known. The
    * third is non-negative once the game has a result.
    */
   public static byte[] bracket;
   public static boolean userIsHome;
   public static int[][][] gameTables;
   /**
    * Maps a bracket cursor position (row + 2 * column) to a playoff game index. Position 6 is the
    * final.
    */
   public static final int[] bracketOrder;
   public static final byte[] teamDivisions;
   public static int pendingScreen;
   public static int playScreen;
   public static int primaryScreen;
   public static int secondaryScreen;
   public static int keys;

   // Handles the pressed keys for the current menu screen (menu[0]) and builds the next screen.
   public static final void updateMenus() {
      // Low states handle input. Most states from 31 up run once to build a screen and then move
      // menu[0] to its input state, e.g. 31 ends in state 1 and 32 in state 2.
      switch(menu[0]) {
      case 0:
         navigate(2, 0);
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
         boolean changed = navigate(menu[3], 0);
         int item = menu[1];
         // skip the entries that are hidden in the main menu
         if(!TextInput.enabled && item > 3) {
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
            hud.reset(false, 0, 0, 1);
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
               // seasonState 1 means a season exists, so state 34 asks whether to continue it.
               // Otherwise a fresh season is created and saved before the team choice.
               if(seasonState == 1) {
                  menu[0] = 34;
               } else {
                  newSeason();
                  persist(true);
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
               clearKeys();
               break;
            case 4:
               // Item 4 can only arise with text input on, so this guard matches the remap above.
               if(TextInput.enabled) {
                  menu[0] = 61;
                  clearKeys();
               }
               break;
            case 6:
               menu[0] = 56;
               menu[8] = -1;
               break;
            case 7:
               menu[0] = 35;
               clearKeys();
               break;
            case 8:
               menu[0] = 59;
               menu[7] = 31;
               menu[8] = 91;
               dialogArgs[0] = 43;
               dialogArgs[1] = 23;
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
               loadTeam(firstTeam - 188, true);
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
               loadTeam(secondTeam - 188, false);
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
               loadTeam(firstTeam - 188, true);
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
               loadTeam(secondTeam - 188, false);
            }
         } else if((keys & 270368) > 0) {
            menu[0] = 62;
            if(firstTeam < secondTeam) {
               firstBanner = teamBanner(firstTeam - 188, false);
               secondBanner = teamBanner(secondTeam - 188, false);
            } else {
               secondBanner = teamBanner(secondTeam - 188, false);
               firstBanner = teamBanner(firstTeam - 188, false);
            }

            firstRating = teamRatings[firstTeam - 188];
            secondRating = teamRatings[secondTeam - 188];
            // three frames per team
            int[] frames = new int[6];
            // Example: team slot 5 takes frames 15, 16 and 17, and slot 20 takes 60, 61 and 62.
            frames[0] = (firstTeam - 188) * 3;
            frames[1] = frames[0] + 1;
            frames[2] = frames[1] + 1;
            frames[3] = (secondTeam - 188) * 3;
            frames[4] = frames[3] + 1;
            frames[5] = frames[4] + 1;
            sprites[0] = createSprite(8, frames, true);
            sprites[0].setAnimation(2);
            sprites[0].setFrame(0, 0, true);
            sprites[0].setFrame(1, 0, true);
            helpText = null;
         } else if((keys & 4096) > 0) {
            helpText = null;
            menu[0] = 56;
         }

         leftSoftKey = 3;
         rightSoftKey = 4;
         break;
      case 3:
         navigate(3, 2);
         // 98384 is 32784 | 65600. Switching sides loads that side's current control into the
         // cursor.
         if((keys & 98384) > 0) {
            if(menu[4] == 0) {
               menu[1] = firstControl;
            } else {
               menu[1] = secondControl;
            }
         }

         if((keys & 16388) > 0) {
            if(menu[4] == 0) {
               firstControl = menu[1];
            } else {
               secondControl = menu[1];
            }

            // The two sides may share a control value only when it is 2. Otherwise the cursor
            // moves one more step the same way, wrapping through 0..2. Example: firstControl 1 and
            // the second side stepped down to 1, so it becomes 0.
            if(firstControl == secondControl && firstControl != 2) {
               --menu[1];
               if(menu[1] < 0) {
                  menu[1] = 2;
               }

               if(menu[4] == 0) {
                  firstControl = menu[1];
               } else {
                  secondControl = menu[1];
               }
            }
         }

         if((keys & 131328) > 0) {
            if(menu[4] == 0) {
               firstControl = menu[1];
            } else {
               secondControl = menu[1];
            }

            if(firstControl == secondControl && firstControl != 2) {
               ++menu[1];
               if(menu[1] >= 3) {
                  menu[1] = 0;
               }

               if(menu[4] == 0) {
                  firstControl = menu[1];
               } else {
                  secondControl = menu[1];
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
            pendingScreen = playScreen;
            switchScreen(98, 50);
         } else if((keys & 4096) > 0) {
            helpText = null;
            menu[0] = 32;
            sprites[0] = null;
            releaseSprites();
         }

         leftSoftKey = 3;
         rightSoftKey = 7;
         break;
      case 4:
         navigate(2, 0);
         if((keys & 270368) > 0) {
            // Row 0 continues the season. Row 1 asks for confirmation, and a yes reaches state 64,
            // which starts a new one.
            if(menu[1] == 0) {
               menu[0] = 36;
            } else {
               menu[0] = 59;
               menu[7] = 34;
               menu[8] = 64;
               dialogArgs[0] = 148;
               dialogArgs[1] = 22;
            }
         } else if((keys & 4096) > 0) {
            menu[0] = 31;
         }
         break;
      case 5:
         // Ten pages, 0..9. Confirm on the last page and back on the first both leave for the main
         // menu.
         if(menu[4] == 9) {
            leftSoftKey = 3;
            rightSoftKey = 2;
         } else {
            leftSoftKey = 3;
            rightSoftKey = 4;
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
         if(navigate(6, 0)) {
            helpText = texts[155 + menu[1]];
            hud.reset(false, 0, 0, 1);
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
               dialogArgs[0] = 148;
               dialogArgs[1] = 21;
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
            dialogArgs[0] = 148;
            dialogArgs[1] = 21;
         }
         break;
      case 7:
         if(navigate(4, 0)) {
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
            userTeam = firstTeam - 188;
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
         navigate(2, 0);
         if((keys & 270368) > 0) {
            // The references are dropped before switching screens so their memory can be
            // reclaimed. Row 0 then goes to primaryScreen and any other row to secondaryScreen.
            gameData[0] = null;
            gameData[1] = null;
            gameData[2] = null;
            gameData[3] = null;
            gameData[4] = null;
            gameData[5] = null;
            if(match != null) {
               match = null;
            }

            if(gameTables != null) {
               for(int outer = 0; outer < gameTables.length; ++outer) {
                  for(int inner = 0; inner < gameTables[outer].length; ++inner) {
                     gameTables[outer][inner] = null;
                  }
               }

               gameTables = (int[][][])null;
            }

            if(menu[1] == 0) {
               pendingScreen = primaryScreen;
            } else {
               pendingScreen = secondaryScreen;
            }

            switchScreen(98, 50);
         } else if((keys & 4096) > 0) {
            returnMode = -1;
            menu[0] = menu[7];
         }
         break;
      case 9:
         if(navigate(4, 0)) {
            helpText = texts[172 + menu[1]];
            hud.reset(false, 0, 0, 1);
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

            clearKeys();
         } else if((keys & 4096) > 0) {
            returnMode = -1;
            menu[0] = 36;
         }
         break;
      case 11:
         if(navigate(3, 0)) {
            helpText = texts[187 + menu[1]];
            hud.reset(false, 0, 0, 1);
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
               clearKeys();
            } else if(menu[1] == 1) {
               menu[0] = 50;
               clearKeys();
            } else if(menu[1] == 2) {
               menu[0] = 53;
               clearKeys();
               // the playoffs open only once all 256 regular season games are done
               if(gamesPlayed() == 256) {
                  menu[0] = 53;
                  selectedPlayoff = -1;
               } else {
                  menu[0] = 59;
                  menu[8] = 75;
                  dialogArgs[0] = 190;
                  dialogArgs[1] = 26;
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
            navigate(0, 32);
            teamSelection = menu[4];
            rightSoftKey = -1;
            break;
         case 1:
            menu[6] = 3;
            navigate(0, 3);
            rosterGroup = menu[4];
            groupSelection = menu[4];
            rightSoftKey = -1;
            break;
         case 2:
            // navigate is skipped when a key would push past an edge (menu[1] at 15, or menu[4] at
            // 0 or 7), so that key has no effect there.
            if(((keys & 131328) <= 0 || menu[1] != 15) && ((keys & 32784) <= 0 || menu[4] != 0)
                  && ((keys & 65600) <= 0 || menu[4] != 7)) {
               navigate(16, 8);
            }

            playerSelection = menu[4];
            rightSoftKey = 8;
            break;
         case 3:
            if(((keys & 131328) <= 0 || menu[1] != 13) && ((keys & 32784) <= 0 || menu[4] != 0)
                  && ((keys & 65600) <= 0 || menu[4] != 6)) {
               navigate(14, 7);
            }

            playerSelection = menu[4];
            rightSoftKey = 8;
            break;
         case 4:
            if(((keys & 131328) <= 0 || menu[1] != 2) && ((keys & 32784) <= 0 || menu[4] != 0)
                  && ((keys & 65600) <= 0 || menu[4] != 5)) {
               navigate(3, 6);
            }

            playerSelection = menu[4];
            rightSoftKey = 8;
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

               loadRoster(rosterTeam);
               firstLogo = teamLogos[rosterTeam];
               playerSelection = 0;
               listScroll = 0;
               listOffset = 0;
            } else if(rosterLevel == 1) {
               playerSelection = 0;
               listScroll = 0;
               listOffset = 0;
            }
         }

         if((keys & 131328) > 0) {
            if(rosterLevel == 0) {
               ++rosterLevel;
               clearKeys();
               menu[4] = groupSelection;
            } else if(rosterLevel == 1) {
               // Example: group 2 goes to level 4.
               rosterLevel += rosterGroup + 1;
               clearKeys();
               menu[4] = playerSelection;
            }
         }

         if((keys & 16388) > 0) {
            if(rosterLevel >= 2 && menu[1] < 0) {
               rosterLevel = 1;
               clearKeys();
               menu[4] = groupSelection;
            } else if(rosterLevel == 1) {
               --rosterLevel;
               clearKeys();
               menu[4] = teamSelection;
            }
         }

         if((keys & 270368) > 0) {
            if(rosterLevel >= 2) {
               showPlayer(menu[4]);
            }
         } else if((keys & 4096) > 0) {
            rosterLevel = 0;
            rosterGroup = 0;
            returnMode = -1;
            menu[0] = 36;
         }
         break;
      case 13:
         // weekStarts holds the first game of each week. Games at or past gamesPlayed() are still
         // open, and only those enable the right soft key and the confirm.
         selectedGame = weekStarts[menu[1]];
         if(gamesPlayed() <= selectedGame) {
            rightSoftKey = 4;
         } else {
            rightSoftKey = -1;
         }

         navigate(4, 0);
         if((keys & 32784) > 0) {
            // Stepping wraps over 188..220 and skips id 199, matching the team lists.
            --viewedTeam;
            if(viewedTeam < 188) {
               viewedTeam = 220;
            }

            if(viewedTeam == 199) {
               --viewedTeam;
            }

            refreshSchedule();
         } else if((keys & 65600) > 0) {
            ++viewedTeam;
            if(viewedTeam > 220) {
               viewedTeam = 188;
            }

            if(viewedTeam == 199) {
               ++viewedTeam;
            }

            refreshSchedule();
         }

         if((keys & 270368) > 0 && gamesPlayed() <= selectedGame) {
            selectedGame = weekStarts[menu[1]];
            savedSelection = menu[1];
            savedScroll = menu[2];
            savedPage = viewedTeam;
            menu[7] = 43;
            returnMode = 3;
            confirmGame();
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
         if(gamesPlayed() <= selectedGame) {
            rightSoftKey = 4;
         } else {
            rightSoftKey = -1;
         }

         navigate(3, 16);
         if((keys & 98384) > 0) {
            refreshWeek();
         }

         // 147716 is 16388 | 131328. A row move refreshes both teams from bytes 0 and 1 of that
         // game's record.
         if((keys & 147716) > 0) {
            byte homeIndex = schedule[menu[1] * 4 + 0 + menu[4] * 4 * 16];
            byte awayIndex = schedule[menu[1] * 4 + 1 + menu[4] * 4 * 16];
            firstRating = teamRatings[homeIndex];
            secondRating = teamRatings[awayIndex];
            firstBanner = teamBanner(homeIndex, true);
            secondBanner = teamBanner(awayIndex, true);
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
            confirmGame();
         }
         break;
      case 15:
         navigate(2, 0);
         if((keys & 270368) > 0) {
            // Row 0 plays the game. Row 1 simulates it and returns to menu[7]. gameMode 4 picks
            // the playoff game instead of the season game.
            if(menu[1] == 0) {
               pendingScreen = playScreen;
               switchScreen(98, 50);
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
            currentStats = passingStats;
            statColumns = 9;
            statRows = 2;
            statHeaders = passingHeaders;
            break;
         case 1:
            currentStats = rushingStats;
            statColumns = 7;
            statRows = 2;
            statHeaders = rushingHeaders;
            break;
         case 2:
            currentStats = receivingStats;
            statColumns = 7;
            statRows = 6;
            statHeaders = receivingHeaders;
            break;
         case 3:
            currentStats = defenseStats;
            statColumns = 7;
            statRows = 14;
            statHeaders = defenseStatHeaders;
            break;
         case 4:
            currentStats = kickingStats;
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
            navigate(statRows, 5);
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
         navigate(5, 2);
         if((keys & 98384) > 0) {
            refreshRecords();
         }

         if((keys & 4096) > 0) {
            menu[0] = 39;
         }
         break;
      case 18:
         navigate(0, 2);
         if((keys & 98384) > 0) {
            refreshLeague();
         }

         if((keys & 4096) > 0) {
            menu[0] = 39;
         }
         break;
      case 19:
         menu[6] = 34;
         navigate(0, 32);
         if((keys & 4096) > 0) {
            menu[0] = 39;
         }
         break;
      case 20:
         navigate(4, 8);
         if((keys & 98384) > 0) {
            refreshStandings();
         }

         if((keys & 147716) > 0) {
            firstLogo = teamIcon(standingsTeams[menu[1]], true);
         }

         if((keys & 4096) > 0) {
            menu[0] = 41;
         }
         break;
      case 22:
         navigate(8, 6);
         if((keys & 98384) > 0) {
            helpText = null;
            menu[0] = 52;
         }

         if((keys & 4096) > 0) {
            helpText = null;
            menu[0] = 31;
         }

         leftSoftKey = 3;
         rightSoftKey = -1;
         break;
      case 23:
         navigate(2, 7);
         // 246100 is 98384 | 147716, so any stepping key refreshes the logos. Only teams already
         // known for the game under the cursor are shown.
         if((keys & 246100) > 0) {
            if(bracket[4 * bracketOrder[menu[1] + 2 * menu[4]]] >= 0 && bracket[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1] >= 0) {
               leftSoftKey = 3;
               rightSoftKey = 7;
               firstLogo = teamIcon(bracket[4 * bracketOrder[menu[1] + 2 * menu[4]]], false);
               secondLogo = teamIcon(bracket[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1], true);
            } else {
               firstLogo = null;
               secondLogo = null;
               if(bracket[4 * bracketOrder[menu[1] + 2 * menu[4]]] >= 0) {
                  firstLogo = teamIcon(bracket[4 * bracketOrder[menu[1] + 2 * menu[4]]], true);
               } else if(bracket[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1] >= 0) {
                  secondLogo = teamIcon(bracket[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1], true);
               }

               leftSoftKey = 3;
               rightSoftKey = -1;
            }
         }

         // The right soft key is offered only when both teams are known and the game is not yet
         // played.
         selectedPlayoff = bracketOrder[menu[1] + 2 * menu[4]];
         if(bracket[selectedPlayoff << 2] >= 0 && bracket[(selectedPlayoff << 2) + 1] >= 0) {
            if(playoffGamesPlayed() <= selectedPlayoff) {
               rightSoftKey = 4;
            } else {
               rightSoftKey = -1;
            }
         } else {
            rightSoftKey = -1;
         }

         // bracket[40] and bracket[41] are the team bytes of game 10 (10 * 4). Once both are known
         // the key is always offered.
         if(bracket[40] >= 0 && bracket[41] >= 0) {
            rightSoftKey = 4;
         }

         if((keys & 270368) > 0) {
            int finalSlot = 4 * bracketOrder[6];
            // once the final has a result the playoffs are over
            if(bracket[finalSlot + 2] >= 0) {
               returnMode = -1;
               menu[0] = 31;
            } else if(bracket[4 * bracketOrder[menu[1] + 2 * menu[4]]] >= 0 && bracket[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1] >= 0) {
               selectedPlayoff = bracketOrder[menu[1] + 2 * menu[4]];
               menu[7] = 53;
               returnMode = 4;
               confirmPlayoffGame();
            }
         }

         if((keys & 4096) > 0) {
            menu[0] = 41;
         }
         break;
      case 26:
         if(navigate(6, 0)) {
            helpText = texts[116 + menu[1] + 1];
            hud.reset(false, 0, 0, 1);
            helpScroll = 0;
         }

         if((keys & 32784) > 0 || (keys & 65600) > 0) {
            switch(menu[1]) {
            case 0:
               // Difficulty wraps over 0..2. Reaching 2 forces replays off and rewrites the replay
               // value at menuItems[11] (row 5, value column). Leaving 2 turns replays back on.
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
                  replaysOn = 0;
                  menuItems[11] = texts[205];
               } else if(wasMax != 0) {
                  replaysOn = 1;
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
                  vibrate(100);
                  menuItems[menu[1] + 6] = texts[204];
               } else {
                  menuItems[menu[1] + 6] = texts[205];
               }
               break;
            case 4:
               hintsOn = (hintsOn + 1) % 2;
               if(hintsOn == 1) {
                  menuItems[menu[1] + 6] = texts[204];
               } else {
                  menuItems[menu[1] + 6] = texts[205];
               }
               break;
            case 5:
               replaysOn = (replaysOn + 1) % 2;
               if(replaysOn == 1) {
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
         leftSoftKey = -1;
         rightSoftKey = -1;
         clearKeys();
         menu[0] = 28;
         titleSprite.setState(1);
         playSound(0);
         helpText = "";
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         // falls through to wait for a key on the title screen
      case 28:
         // 262176 is 270368 without the 8192 bit, so only part of the confirm mask leaves the
         // title screen.
         if((keys & 262176) > 0) {
            titleSprite.setState(0);
            menu[0] = 31;
         }
         break;
      case 29:
         navigate(2, 0);
         if((keys & 270368) > 0) {
            helpText = null;
            // Row 0 turns sound on. Either way the flow continues to menu[8].
            soundOn = menu[1] == 0 ? 1 : 0;
            menu[0] = menu[8];
         }
         break;
      case 30:
         int index = 0;
         boolean done;
         if((keys & 32784) > 0) {
            // Key masks are translated to TextInput codes. A true return ends the input and goes
            // back to the main menu.
            done = TextInput.handleKey(23);
         } else if((keys & 65600) > 0) {
            done = TextInput.handleKey(24);
         } else if((keys & 16388) > 0) {
            done = TextInput.handleKey(21);
         } else if((keys & 131328) > 0) {
            done = TextInput.handleKey(32);
         } else if((keys & 4096) > 0) {
            done = TextInput.handleKey(26);
         } else {
            done = TextInput.handleKey(0);
         }

         if(done) {
            menu[0] = 31;
         }

         if((keys & 270368) > 0) {
            TextInput.handleKey(25);
            // Empty text is not submitted. Non-empty text goes to state 91, with 30 as the return
            // state.
            if(TextInput.text != null && TextInput.text.length() > 0) {
               menu[1] = 0;
               menu[7] = 30;
               menu[0] = 91;
            }
         }
         break;
      case 31:
         images[0] = null;
         leftSoftKey = -1;
         rightSoftKey = 4;
         if(match != null) {
            match = null;
         }

         if(gameTables != null) {
            for(int outer = 0; outer < gameTables.length; ++outer) {
               for(int inner = 0; inner < gameTables[outer].length; ++inner) {
                  gameTables[outer][inner] = null;
               }
            }

            gameTables = (int[][][])null;
         }

         clearKeys();
         // The row count starts at 9. It drops by one without text input and by one more because
         // text 40 is never listed, giving 8 or 7 rows.
         menu[3] = 9;
         menu[1] = 0;
         menu[2] = 0;
         menu[0] = 1;
         if(false == TextInput.enabled) {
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
            if(false == TextInput.enabled && textIndex == 39) {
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         prepareMainMenu();
         needsRepaint = true;
         break;
      case 32:
         leftSoftKey = 3;
         rightSoftKey = 4;
         clearKeys();
         menu[3] = 4;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 2;
         menu[4] = 0;
         menu[5] = 0;
         menu[0] = 2;
         prepareTeamSelect();
         loadTeam(firstTeam - 188, true);
         loadTeam(secondTeam - 188, false);
         firstLogo = teamLogos[firstTeam - 188];
         secondLogo = teamLogos[secondTeam - 188];
         helpText = texts[208];
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 33:
         leftSoftKey = -1;
         rightSoftKey = 4;
         clearKeys();
         menu[3] = 3;
         menu[1] = firstControl;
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 34:
         leftSoftKey = 3;
         rightSoftKey = 4;
         clearKeys();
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 35:
         leftSoftKey = 3;
         rightSoftKey = 4;
         clearKeys();
         menu[6] = 10;
         menu[4] = 0;
         menu[5] = 0;
         menu[0] = 5;
         helpText = texts[140];
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         break;
      case 36:
         gameMode = 3;
         seasonState = 1;
         persist(true);
         leftSoftKey = 3;
         rightSoftKey = 4;
         // This must be set before the schedule filter below, which matches on firstTeam - 188.
         firstTeam = userTeam + 188;
         clearKeys();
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
         if(schedule == null) {
            schedule = readResource(79, true);
            teamSchedule = new byte[64];
            weekStarts = new int[16];
            int readPos = 0;
            int writePos = 0;
            int homeGames = 0;
            int awayGames = 0;
            int weekGames = 0;
            int totalGames = 0;

            // keep the games (four bytes each) in which the user's team plays
            while(readPos < schedule.length) {
               // The resource must consist of whole 4-byte records. The user's team may appear in
               // at most 16 of them, since teamSchedule holds 64 bytes.
               byte home = schedule[readPos++];
               byte away = schedule[readPos++];
               byte third = schedule[readPos++];
               byte fourth = schedule[readPos++];
               if(home == firstTeam - 188 || away == firstTeam - 188) {
                  teamSchedule[writePos++] = home;
                  teamSchedule[writePos++] = away;
                  teamSchedule[writePos++] = third;
                  teamSchedule[writePos++] = fourth;
               }
            }
         }

         helpText = texts[155 + menu[1]];
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 37:
         leftSoftKey = 3;
         rightSoftKey = 4;
         clearKeys();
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         playSound(4);
         needsRepaint = true;
         break;
      case 38:
         leftSoftKey = 3;
         rightSoftKey = 4;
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         // In a season the user's team is used, otherwise id 199. The opponent is the next id,
         // wrapping 220 to 188, so the two always differ.
         if(gameMode == 3) {
            firstTeam = userTeam + 188;
         } else {
            firstTeam = 199;
         }

         secondTeam = firstTeam + 1;
         if(secondTeam > 220) {
            secondTeam = 188;
         }

         secondControl = 0;
         firstControl = 1;
         firstLogo = teamLogos[firstTeam - 188];
         secondLogo = teamLogos[secondTeam - 188];
         firstTeamName = texts[firstTeam - 188 + 209];
         firstTeamNick = texts[firstTeam - 188 + 242];
         secondTeamName = texts[secondTeam - 188 + 209];
         secondTeamNick = texts[secondTeam - 188 + 242];
         break;
      case 39:
         leftSoftKey = 3;
         rightSoftKey = 4;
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         break;
      case 41:
         leftSoftKey = 3;
         rightSoftKey = 4;
         clearKeys();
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 42:
         leftSoftKey = 3;
         rightSoftKey = -1;
         clearKeys();
         menu[0] = 12;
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
         rosterTitle = "OFFENSE";
         rosterHeaders = offenseHeaders;
         listScroll = 0;
         listOffset = 0;
         rosterTeam = 0;
         loadRoster(0);
         firstLogo = teamLogos[0];
         needsRepaint = true;
         break;
      case 43:
         leftSoftKey = 3;
         rightSoftKey = 4;
         clearKeys();
         menu[3] = 16;
         menu[1] = 0;
         menu[2] = 0;
         menu[0] = 13;
         // A non-negative selectedGame means a game was picked before, so its cursor is restored.
         if(selectedGame >= 0) {
            menu[1] = savedSelection;
            menu[2] = savedScroll;
         }

         refreshSchedule();
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 44:
         leftSoftKey = 3;
         rightSoftKey = 7;
         menu[3] = 16;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 16;
         menu[0] = 14;
         if(selectedGame >= 0) {
            menu[1] = savedSelection;
            menu[2] = savedScroll;
            menu[4] = (byte)savedPage;
         } else {
            selectedGame = gamesPlayed();
            // After all 256 games gamesPlayed() returns 256, which is clamped to the last index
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

         refreshWeek();
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 45:
         int homeTeam;
         int awayTeam;
         // Playoff games carry no detail byte, so matchDetail is -1.
         if(gameMode == 4) {
            homeTeam = bracket[selectedPlayoff << 2] + 188;
            awayTeam = bracket[(selectedPlayoff << 2) + 1] + 188;
            matchDetail = -1;
         } else {
            homeTeam = schedule[selectedGame << 2] + 188;
            awayTeam = schedule[(selectedGame << 2) + 1] + 188;
            matchDetail = schedule[(selectedGame << 2) + 2];
         }

         // firstTeam holds the user's team here. userIsHome records whether that team is the home
         // side, and the two control values swap with it.
         if(homeTeam == firstTeam) {
            userIsHome = true;
            secondTeam = awayTeam;
            firstControl = 0;
            secondControl = 1;
         } else {
            userIsHome = false;
            secondTeam = homeTeam;
            firstControl = 1;
            secondControl = 0;
         }

         leftSoftKey = 3;
         rightSoftKey = 4;
         clearKeys();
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
         firstRating = teamRatings[firstTeam - 188];
         secondRating = teamRatings[secondTeam - 188];
         firstBanner = teamBanner(firstTeam - 188, true);
         secondBanner = teamBanner(secondTeam - 188, true);
         firstTeamName = texts[firstTeam - 188 + 209];
         firstTeamNick = texts[firstTeam - 188 + 242];
         secondTeamName = texts[secondTeam - 188 + 209];
         secondTeamNick = texts[secondTeam - 188 + 242];
         firstLogo = teamLogos[firstTeam - 188];
         secondLogo = teamLogos[secondTeam - 188];
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 46:
         leftSoftKey = 3;
         rightSoftKey = -1;
         clearKeys();
         menu[0] = 16;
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
         refreshStats();
         needsRepaint = true;
         break;
      case 47:
         leftSoftKey = 3;
         rightSoftKey = -1;
         clearKeys();
         menu[0] = 17;
         menu[6] = 2;
         menu[1] = 0;
         menu[2] = 0;
         menu[3] = 32;
         refreshRecords();
         needsRepaint = true;
         break;
      case 48:
         leftSoftKey = 3;
         rightSoftKey = -1;
         refreshLeague();
         clearKeys();
         menu[0] = 18;
         menu[6] = 2;
         needsRepaint = true;
         break;
      case 49:
         leftSoftKey = 3;
         rightSoftKey = -1;
         clearKeys();
         menu[0] = 19;
         needsRepaint = true;
         break;
      case 50:
         leftSoftKey = 3;
         rightSoftKey = -1;
         menu[3] = 4;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 8;
         menu[0] = 20;
         // Standings open on the user's division.
         menu[4] = teamDivisions[userTeam];
         refreshStandings();
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         break;
      case 52:
         leftSoftKey = 3;
         rightSoftKey = -1;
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 53:
         leftSoftKey = 3;
         rightSoftKey = 7;
         gameMode = 4;
         menu[3] = 2;
         menu[1] = 0;
         menu[2] = 0;
         menu[6] = 7;
         menu[4] = 0;
         menu[2] = 0;
         menu[0] = 23;
         buildBracket();
         // Once the final has a result, the cursor opens on column 3, row 0, which bracketOrder
         // maps through position 6 to the final.
         int finalSlot = 4 * bracketOrder[6];
         if(bracket[finalSlot + 2] >= 0) {
            menu[4] = 3;
         }

         // Both team bytes of the selected game must already be non-negative, since they index
         // teamLogos.
         firstLogo = teamLogos[bracket[4 * bracketOrder[menu[1] + 2 * menu[4]]]];
         secondLogo = teamLogos[bracket[4 * bracketOrder[menu[1] + 2 * menu[4]] + 1]];
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         // Resource 3 must hold at least 1247 bytes, the length decoded from offset 0.
         bracketImage = Image.createImage(readResource(3, false), 0, 1247);
         break;
      case 56:
         if(menu[8] == -1) {
            leftSoftKey = 3;
            rightSoftKey = -1;
         } else {
            leftSoftKey = 3;
            rightSoftKey = 4;
         }

         clearKeys();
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
               if(hintsOn == 1) {
                  menuItems[row + 6] = texts[204];
               } else {
                  menuItems[row + 6] = texts[205];
               }
               break;
            case 5:
               menuItems[row + 6] = texts[204];
               break;
            default:
               break;
            }
         }

         // Each column is as wide as its widest string, plus 5 pixels between columns and 16 of
         // padding. Columns of 80 and 30 give 80 + 30 + 5 + 16 = 131, so menuX = 120 - 65 = 55.
         menuWidth = 0;
         int offset = 0;

         for(int column = 0; column < columnCount; ++column) {
            int widest = 0;

            for(int row = 0; row < 6; ++row) {
               int width;
               if((width = font.stringWidth(menuItems[column * 6 + row])) > widest) {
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 59:
         leftSoftKey = -1;
         rightSoftKey = 7;
         clearKeys();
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
         case 37:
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

         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 60:
         leftSoftKey = -1;
         rightSoftKey = 7;
         // When persist(false) returns false, vibration and replays are set to on.
         if(!persist(false)) {
            vibrationOn = 1;
            replaysOn = 1;
         }

         clearKeys();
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
         hud.reset(false, 0, 0, 1);
         helpScroll = 0;
         needsRepaint = true;
         break;
      case 61:
         menu[0] = 30;
         TextInput.showMessage("Loading...", 0);
         loadProgress = 0;
         persist(true);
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
            newSeason();
            persist(true);
            menu[0] = 37;
         } else {
            menu[0] = 36;
         }
         break;
      case 66:
         schedule = null;
         teamSchedule = null;
         menu[0] = 31;
         break;
      case 75:
         // dialogArgs[1] chooses the action. 26 simulates every game through the last index 255
         // and opens the playoffs. 25 simulates up to and including the selected game. 24
         // simulates the games before it and opens the pre-game screen only if the user's team
         // plays.
         if(dialogArgs[1] == 26) {
            if(menu[1] + menu[2] == 0) {
               simulateBefore(255);
               simulateGame(255);
               persist(true);
               menu[0] = 53;
               selectedPlayoff = -1;
            } else {
               menu[0] = menu[7];
            }
         } else if(dialogArgs[1] == 25) {
            if(menu[1] + menu[2] == 0) {
               simulateBefore(selectedGame);
               simulateGame(selectedGame);
               persist(true);
            }

            menu[0] = menu[7];
         } else if(dialogArgs[1] == 24) {
            if(menu[1] + menu[2] == 0) {
               simulateBefore(selectedGame);
               persist(true);
               if(gameInvolves(selectedGame, userTeam)) {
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
         if(dialogArgs[1] == 25) {
            if(menu[1] + menu[2] == 0) {
               simulatePlayoffsBefore(selectedPlayoff);
               simulatePlayoffGame(selectedPlayoff);
               persist(true);
            }

            menu[0] = menu[7];
         } else if(dialogArgs[1] == 24) {
            if(menu[1] + menu[2] == 0) {
               simulatePlayoffsBefore(selectedPlayoff);
               persist(true);
               if(playoffInvolves(selectedPlayoff, userTeam)) {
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
         // Row 1 leaves without saving. Otherwise the state is saved and submitToggle flips
         // between 0 and 1.
         if(menu[1] == 1) {
            menu[0] = 31;
         } else {
            persist(true);
            submitToggle ^= 1;
         }
         break;
      case 127:
         pendingScreen = playScreen;
         switchScreen(98, 50);
         break;
      default:
         break;
      }

   }
}
