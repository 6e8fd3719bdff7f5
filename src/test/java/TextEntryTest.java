import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text-entry item (main-menu row 4) through IntroScreen; a non-empty entry saves and ends the program. */
public class TextEntryTest {

    @Test
    public void enteredTextIsKeptAndSubmitted() throws Exception {
        Emulator.toMainMenu();
        assertEquals(1, GameScreen.cursorMode);
        Emulator.openRow(4);
        Emulator.waitFor("the text entry", () -> GameScreen.menu[0] == 30, 5000);
        // Entering it clears the blinking marker of row 4.
        assertEquals(0, GameScreen.cursorMode);

        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.DOWN);
        assertEquals("B ", IntroScreen.text);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor("the main menu", () -> GameScreen.menu[0] == 1, 5000);

        Emulator.openRow(4);
        Emulator.waitFor("the text entry", () -> GameScreen.menu[0] == 30, 5000);
        // A setting changed after state 61's save must be in the save that ends the program.
        GameScreen.difficulty = 1;
        GloftRB08.game.keyPressed(Emulator.FIRE);
        Emulator.waitFor("the program's end", () -> GloftRB08.game == null, 5000);
        assertEquals("B", IntroScreen.text);
        assertEquals(0, GameScreen.inputFlags & 1);

        GameScreen.difficulty = 0;
        GameScreen.syncRecordStore(false);
        assertEquals(1, GameScreen.difficulty);
        assertEquals(0, GameScreen.cursorMode);
    }
}
