/**
 * A timer handle from FrameTimer.createTimer. A count-down handle runs from its start time to
 * zero and then stays expired; a count-up handle runs on from its start time and never expires.
 * While enabled and not expired, the handle ticks on every clock update.
 */
public final class TextRenderer {
    private boolean countDown;
    private long startMillis;
    private long millis;
    private boolean enabled;
    private boolean expired;
    private boolean ticked;

    /**
     * Sets the direction and start time, enables the handle and restarts it.
     */
    public final void reset(boolean countDown, int hours, int minutes, int seconds) {
        this.countDown = countDown;
        startMillis = ((hours * 60L + minutes) * 60L + seconds) * 1000L;
        enabled = true;
        restart();
    }

    /**
     * Back to the start time. A count-down handle with no time is expired at once.
     */
    public final void restart() {
        millis = startMillis;
        expired = countDown && startMillis <= 0L;
        ticked = false;
    }

    public final void setExpired(boolean value) {
        expired = value;
    }

    public final boolean isExpired() {
        return expired;
    }

    /**
     * True when the last clock update advanced this handle.
     */
    public final boolean isTick() {
        return ticked;
    }

    /**
     * A disabled handle keeps its time and does not tick.
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    final void advance(int dt) {
        ticked = enabled && !expired && dt > 0;
        if (!ticked) {
            return;
        }
        if (countDown) {
            millis -= dt;
            if (millis <= 0L) {
                millis = 0L;
                expired = true;
            }
        } else {
            millis += dt;
        }
    }
}
