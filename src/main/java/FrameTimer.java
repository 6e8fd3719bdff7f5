import java.util.Vector;

/**
 * The game clock. update() runs once per main-loop pass and measures the time since the previous
 * pass; the other members report that frame and advance the timer handles it gave out.
 */
public final class FrameTimer {
    /**
     * Longest frame the game advances by. MotionState moves the camera by its distance times the
     * frame time, which overshoots once a frame nears half a second.
     */
    private static final int MAX_FRAME_MS = 250;

    private long lastMillis;
    private long frameMillis;
    private int frameFixed;
    private int frames;
    private long gameMillis;
    private final Vector timers = new Vector();

    /**
     * The first call only starts the measurement, so its frame time is zero.
     */
    public final void update() {
        long t = System.currentTimeMillis();
        frameMillis = lastMillis == 0L ? 0L : t - lastMillis;
        lastMillis = t;
        int dt = (int) (frameMillis < 0L ? 0L : frameMillis > MAX_FRAME_MS ? MAX_FRAME_MS : frameMillis);
        frameFixed = MathUtil.ratio(dt, 1000);
        gameMillis += dt;
        frames++;
        for (int i = 0; i < timers.size(); i++) {
            ((TextRenderer) timers.elementAt(i)).advance(dt);
        }
    }

    /**
     * Real milliseconds between the last two updates, for the main loop's pacing.
     */
    public final long getFrameTime() {
        return frameMillis;
    }

    /**
     * The last frame in fixed-point seconds, at most MAX_FRAME_MS.
     */
    public final int frameTime() {
        return frameFixed;
    }

    public final int frameCount() {
        return frames;
    }

    /**
     * Game time in ms: the sum of the frame times, so a pause of the program adds at most one
     * MAX_FRAME_MS.
     */
    public final long now() {
        return gameMillis;
    }

    /**
     * Hands out a running handle set as by TextRenderer.reset; update advances it until it is
     * released.
     */
    public final TextRenderer createTimer(boolean countDown, int hours, int minutes, int seconds) {
        TextRenderer timer = new TextRenderer();
        timer.reset(countDown, hours, minutes, seconds);
        timers.addElement(timer);
        return timer;
    }

    public final void releaseTimer(TextRenderer timer) {
        timers.removeElement(timer);
    }
}
