import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Snow or rain over the field: particles in screen coordinates (240x320) that fall with the
 * frame time and come back in at the top. Without an image, or while inactive, nothing moves or
 * shows.
 */
public final class HudPanel {
    private static final int COUNT = 32;

    private Image image;
    private boolean active;
    // positions and speeds in fixed point, speeds in pixels per second
    private final int[] x = new int[COUNT];
    private final int[] y = new int[COUNT];
    private final int[] speedX = new int[COUNT];
    private final int[] speedY = new int[COUNT];

    /**
     * Weather 1 is snow: slow and drifting either way. Weather 2 is rain: fast and slanting left.
     */
    public final void setImage(Image img, int weather) {
        image = img;
        for (int i = 0; i < COUNT; i++) {
            x[i] = MathUtil.toFixed(random(240));
            y[i] = MathUtil.toFixed(random(320));
            if (weather == 1) {
                speedX[i] = MathUtil.toFixed(random(31) - 15);
                speedY[i] = MathUtil.toFixed(30 + random(31));
            } else {
                speedX[i] = MathUtil.toFixed(-40 - random(21));
                speedY[i] = MathUtil.toFixed(240 + random(81));
            }
        }
    }

    public final void update() {
        if (!active || image == null) {
            return;
        }
        int dt = GameScreen.clock.frameTime();
        for (int i = 0; i < COUNT; i++) {
            x[i] += MathUtil.mul(speedX[i], dt);
            y[i] += MathUtil.mul(speedY[i], dt);
            // Below the screen a particle restarts just above it; sideways it wraps round.
            if (y[i] > MathUtil.toFixed(320)) {
                y[i] = MathUtil.toFixed(-image.getHeight());
                x[i] = MathUtil.toFixed(random(240));
            }
            if (x[i] < MathUtil.toFixed(-image.getWidth())) {
                x[i] += MathUtil.toFixed(240 + image.getWidth());
            } else if (x[i] > MathUtil.toFixed(240)) {
                x[i] -= MathUtil.toFixed(240 + image.getWidth());
            }
        }
    }

    public final void paint(Graphics g) {
        if (!active || image == null) {
            return;
        }
        for (int i = 0; i < COUNT; i++) {
            g.drawImage(image, MathUtil.toInt(x[i]), MathUtil.toInt(y[i]), Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void setActive(boolean on) {
        active = on;
    }

    private static int random(int n) {
        return (GameScreen.random.nextInt() & 0x7fffffff) % n;
    }
}
