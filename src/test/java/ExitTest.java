import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Exit from the main menu's last row through the confirmation; the MIDlet ends with a save, the JVM lives on. */
public class ExitTest {

    @Test
    public void exitAsksThenSavesAndEndsTheMidlet() throws Exception {
        Emulator.toMainMenu();
        // The confirmation opens on "no", which returns to the main menu.
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the confirmation", () -> GameScreen.menu[0] == 0, 5000);
        assertEquals(GameScreen.texts[10], GameScreen.menuItems[0]);
        assertEquals(GameScreen.texts[30], GameScreen.helpText);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the main menu", () -> GameScreen.menu[0] == 1, 5000);

        GameScreen.gameLength = 2;
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the confirmation", () -> GameScreen.menu[0] == 0, 5000);
        Emulator.press(Emulator.UP);
        GloftRB08.game.keyPressed(Emulator.FIRE);
        Emulator.waitFor("the program's end", () -> GloftRB08.game == null, 5000);
        assertEquals(0, GameScreen.inputFlags & 1);

        // The save holds the game length set before the exit.
        GameScreen.gameLength = 0;
        assertEquals(true, GameScreen.syncRecordStore(false));
        assertEquals(2, GameScreen.gameLength);
    }
}
