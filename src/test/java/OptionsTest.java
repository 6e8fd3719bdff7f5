import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The options screen from the main menu, its values, their bounds and the forced hints. */
public class OptionsTest {

    @Test
    public void optionsChangeTheSettingsWithinTheirBounds() throws Exception {
        Emulator.toMainMenu();
        Emulator.openRow(5);
        Emulator.waitFor("the options", () -> GameScreen.menu[0] == 26, 5000);
        assertEquals(-1, GameScreen.menu[8]);
        assertEquals(GameScreen.texts[125], GameScreen.menuItems[6]);

        // Difficulty wraps below easy to hard, and hard forces the hints (row 5) off.
        Emulator.press(Emulator.LEFT);
        assertEquals(2, GameScreen.difficulty);
        assertEquals(GameScreen.texts[127], GameScreen.menuItems[6]);
        assertEquals(0, GameScreen.hintsOn);
        assertEquals(GameScreen.texts[205], GameScreen.menuItems[11]);
        // Leaving hard wraps to easy and turns them on again.
        Emulator.press(Emulator.RIGHT);
        assertEquals(0, GameScreen.difficulty);
        assertEquals(1, GameScreen.hintsOn);
        Emulator.press(Emulator.LEFT);

        // Game length wraps below 3 minutes to 5.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT);
        assertEquals(2, GameScreen.gameLength);
        assertEquals(GameScreen.texts[131], GameScreen.menuItems[7]);

        // Sound, vibration and replays toggle; select does nothing when opened from the main menu.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.RIGHT);
        assertEquals(1, GameScreen.soundOn);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.RIGHT);
        assertEquals(0, GameScreen.vibrationOn);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.RIGHT);
        assertEquals(0, GameScreen.replaysEnabled);
        assertEquals(GameScreen.texts[205], GameScreen.menuItems[10]);
        Emulator.press(Emulator.FIRE);
        assertEquals(26, GameScreen.menu[0]);

        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor("the main menu", () -> GameScreen.menu[0] == 1, 5000);

        // Opened again, every row shows the kept value, the hints' "off" included.
        Emulator.openRow(5);
        Emulator.waitFor("the options", () -> GameScreen.menu[0] == 26, 5000);
        assertEquals(GameScreen.texts[127], GameScreen.menuItems[6]);
        assertEquals(GameScreen.texts[131], GameScreen.menuItems[7]);
        assertEquals(GameScreen.texts[204], GameScreen.menuItems[8]);
        assertEquals(GameScreen.texts[205], GameScreen.menuItems[9]);
        assertEquals(GameScreen.texts[205], GameScreen.menuItems[10]);
        assertEquals(GameScreen.texts[205], GameScreen.menuItems[11]);
    }
}
