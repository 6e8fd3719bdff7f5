/*
 * Drives the running game from the main menu into the about pages and then the help pages, reading
 * menu[0] as the open screen and menu[4] as the page index. assertPage checks that the help rows
 * shown are the expected strings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The about pages, then the help pages, which open on page 1 whatever about left. */
public class HelpAndAboutTest {

    @Test
    public void aboutPagesThenHelpPages() throws Exception {
        Emulator.toMainMenu();
        // Read from the JAD properties that Emulator.start passes to the emulator.
        assertEquals("1.0.0", GloftRB08.instance.getAppProperty("MIDlet-Version"));

        // About: main-menu row 6, ten pages; back on the first page and select on the last leave.
        Emulator.openRow(6);
        Emulator.waitFor("the about pages", () -> GameScreen.menu[0] == 5, 5000);
        assertEquals(0, GameScreen.menu[4]);
        // About pages do not wrap: LEFT on page 0 stays there.
        Emulator.press(Emulator.LEFT);
        assertEquals(0, GameScreen.menu[4]);
        Emulator.press(Emulator.RIGHT);
        assertEquals(1, GameScreen.menu[4]);
        // From page 1, the first back press is expected to return to page 0 and the second to
        // leave.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor("the main menu", () -> GameScreen.menu[0] == 1, 5000);
        Emulator.openRow(6);
        Emulator.waitFor("the about pages", () -> GameScreen.menu[0] == 5, 5000);
        // Nine presses step through pages 1 to 9; the tenth, on the last page, leaves.
        for (int page = 1; page <= 9; page++) {
            Emulator.press(Emulator.FIRE);
            assertEquals(page, GameScreen.menu[4]);
        }
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the main menu", () -> GameScreen.menu[0] == 1, 5000);

        // Help: main-menu row 3, six pages of eight lines, LEFT/RIGHT turn and wrap.
        Emulator.openRow(3);
        Emulator.waitFor("the help pages", () -> GameScreen.menu[0] == 22, 5000);
        assertEquals(0, GameScreen.menu[4]);
        assertPage(0);
        Emulator.press(Emulator.RIGHT);
        Emulator.waitFor("help page 2", () -> GameScreen.menu[0] == 22 && GameScreen.menu[4] == 1, 5000);
        assertPage(1);
        Emulator.press(Emulator.LEFT);
        // From page 1, LEFT goes to 0 and then wraps to the last page, 5.
        Emulator.press(Emulator.LEFT);
        Emulator.waitFor("help page 6", () -> GameScreen.menu[0] == 22 && GameScreen.menu[4] == 5, 5000);
        assertPage(5);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor("the main menu", () -> GameScreen.menu[0] == 1, 5000);
    }

    private static void assertPage(int page) {
        for (int line = 0; line < 8; line++) {
            String text = GameScreen.menuItems[line];
            assertEquals(GameScreen.texts[61 + 8 * page + line], text);
            assertTrue("help line " + line + " of page " + page, text.length() > 0);
        }
    }
}
