import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The record store save written by syncRecordStore(true) and read back at a restart. */
public class SaveTest {

    @Test
    public void settingsAndASeasonComeBackAndTheSeasonContinues() throws Exception {
        Emulator.toMainMenu();
        // No save yet: the start-up read reset the tables and turned vibration and hints on.
        assertEquals(1, GameScreen.vibrationOn);
        assertEquals(1, GameScreen.hintsOn);
        assertEquals(-1, GameScreen.gameResults[2550]);

        GameScreen.soundOn = 1;
        GameScreen.replaysEnabled = 0;
        GameScreen.vibrationOn = 0;
        GameScreen.difficulty = 2;
        GameScreen.gameLength = 1;
        GameScreen.hintsOn = 0;
        GameScreen.seasonStarted = 1;
        GameScreen.selectedTeam = 5;
        GameScreen.gameResults[0] = 21;
        GameScreen.gameResults[1] = 14;
        GameScreen.gameResults[2] = 99;
        GameScreen.gameResults[2551] = 3;
        GameScreen.playerDatabase[857] = 7;
        GameScreen.recordTable[203] = 4;
        GameScreen.playoffGames[44] = 9;
        assertTrue(GameScreen.syncRecordStore(true));

        // Scramble what is in memory, as a restart would find it.
        GameScreen.soundOn = 0;
        GameScreen.replaysEnabled = 1;
        GameScreen.vibrationOn = 1;
        GameScreen.difficulty = 0;
        GameScreen.gameLength = 0;
        GameScreen.hintsOn = 1;
        GameScreen.seasonStarted = 0;
        GameScreen.selectedTeam = -1;
        GameScreen.resetSeason();
        GameScreen.selectedTeam = 9;

        assertTrue(GameScreen.syncRecordStore(false));
        assertEquals(1, GameScreen.soundOn);
        assertEquals(0, GameScreen.replaysEnabled);
        assertEquals(0, GameScreen.vibrationOn);
        assertEquals(2, GameScreen.difficulty);
        assertEquals(1, GameScreen.gameLength);
        assertEquals(0, GameScreen.hintsOn);
        assertEquals(1, GameScreen.seasonStarted);
        assertEquals(5, GameScreen.selectedTeam);
        assertEquals(21, GameScreen.gameResults[0]);
        assertEquals(14, GameScreen.gameResults[1]);
        // Only the first two bytes of each game are kept.
        assertEquals(0, GameScreen.gameResults[2]);
        assertEquals(3, GameScreen.gameResults[2551]);
        assertEquals(7, GameScreen.playerDatabase[857]);
        assertEquals(4, GameScreen.recordTable[203]);
        assertEquals(9, GameScreen.playoffGames[44]);

        // Main menu → season offers to continue, and continuing opens the season menu of team 5.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("continue or new season", () -> GameScreen.menu[0] == 4, 5000);
        assertEquals(GameScreen.texts[145], GameScreen.menuItems[0]);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the season menu", () -> GameScreen.menu[0] == 6, 5000);
        assertEquals(5 + 188, GameScreen.firstTeam);
    }
}
