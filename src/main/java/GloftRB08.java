/*
 * Serves as the MIDlet entry point and keeps one GameScreen for the whole run. The first startApp
 * creates the screen, shows it and starts the game thread; later calls only show it again and
 * resume. pauseApp pauses the game, and destroyApp releases the clock handle before notifying the
 * platform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GloftRB08 extends MIDlet {

    public static GloftRB08 instance;
    public static GameScreen game = null;
    public static Display display = null;

    public GloftRB08() {
        System.gc();
        instance = this;
    }

    public final void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
        }
        if (game == null) {
            game = new GameScreen();
            display.setCurrent(game);
            GameScreen.startGameThread();
        } else {
            display.setCurrent(game);
            GameScreen.resume();
        }
    }

    public final void pauseApp() {
        GameScreen.pause();
    }

    public final void destroyApp(boolean unconditional) {
        if (game != null) {
            GameScreen.releaseClockHandle();
            game = null;
        }
        notifyDestroyed();
    }

}
