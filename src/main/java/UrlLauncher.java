/**
 * Runs a thread, started by the constructor, that checks pending every 500 ms and, when it is set,
 * passes url to the MIDlet's platformRequest and toggles bit 0 of GameScreen.inputFlags. Callers
 * set url before setting pending.
 */
public final class UrlLauncher implements Runnable {
    static boolean pending;
    static String url;

    public UrlLauncher() {
        new Thread(this).start();
    }

    // polls for a pending URL request and hands it to the platform
    public final void run() {
        while (true) {
            try {
                while (true) {
                    if (pending) {
                        try {
                            // Clearing the flag before the request means a request that throws is
                            // not retried.
                            pending = false;
                            GloftRB08.instance.platformRequest(url);
                            GameScreen.inputFlags ^= 1;
                        } catch (Exception ignored) {
                        }
                    }
                    Thread.sleep(500L);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
