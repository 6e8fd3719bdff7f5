import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** From the splash through loading, the sound question and the title to the main menu. */
public class GameStartTest {

    @Test
    public void startReachesTheMainMenu() throws Exception {
        Emulator.toMainMenu();
        assertEquals(1, GameScreen.menu[0]);
        // Text entry is enabled with the project's data, so the menu has 8 rows from strings 35-43.
        assertEquals(8, GameScreen.menuItems.length);
        assertEquals(GameScreen.texts[35], GameScreen.menuItems[0]);
        assertEquals(GameScreen.texts[43], GameScreen.menuItems[7]);
        assertNotNull(GameScreen.helpText);
        assertEquals(0, GameScreen.soundOn);
    }
}
