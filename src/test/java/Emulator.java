import org.microemu.app.Headless;

/**
 * Test helper: starts GloftRB08 once per JVM in MicroEmulator, headless, as its users run it, and
 * presses keys through the canvas's own keyPressed/keyReleased.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private Emulator() {
    }

    static synchronized void start() throws Exception {
        if (GloftRB08.game != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--propertiesjad", "GloftRB08.jad", "--resizableDevice", "240", "320", "--appclassloader", "system", "GloftRB08"});
        waitFor("the game screen", () -> GloftRB08.game != null, 20000);
    }

    /** Starts the game and takes it through the sound question (UP and DOWN leave it on "no") and the title to the main menu. */
    static void toMainMenu() throws Exception {
        start();
        waitFor("the sound question", () -> GameScreen.currentScreen == 3 && GameScreen.menu != null && GameScreen.menu[0] == 29, 30000);
        press(UP);
        press(DOWN);
        press(FIRE);
        waitFor("the title", () -> GameScreen.menu[0] == 28, 10000);
        press(FIRE);
        waitFor("the main menu", () -> GameScreen.menu[0] == 1, 10000);
    }

    /** Presses and releases one key, giving the game loop a few frames for each edge. */
    static void press(int keyCode) throws Exception {
        GloftRB08.game.keyPressed(keyCode);
        frames(3);
        GloftRB08.game.keyReleased(keyCode);
        frames(3);
    }

    /** Moves the cursor row rows down from where the list opened and selects that row. */
    static void openRow(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    static void frames(int n) throws InterruptedException {
        int end = GameScreen.clock.frameCount() + n;
        long deadline = System.currentTimeMillis() + 5000;
        while (GameScreen.clock.frameCount() < end && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, Condition condition, long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
