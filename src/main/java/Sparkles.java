/*
 * Scatters a fixed number of sparkle points at random in a width × height area and draws
 * sparkImage centred on each point that is in its visible phase. Each draw first advances every
 * phase by 4, and a sparkle whose phase passes 10 jumps to a new random spot with a phase from -3
 * to 3. Width and height must be positive, because they are used as the modulus. sparkImage has to
 * be set by the caller before draw is used.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sparkles {
    private int[] sparkX;
    private int[] sparkY;
    private int[] sparkPhase;
    private int sparkCount;
    private int areaWidth;
    private int areaHeight;
    public Image sparkImage;

    public Sparkles(int count, int width, int height) {
        areaWidth = width;
        areaHeight = height;
        sparkCount = count;
        sparkX = new int[count];
        sparkY = new int[count];
        sparkPhase = new int[count];
        for (int i = 0; i < sparkCount; i++) {
            sparkX[i] = (GameScreen.random.nextInt() & 0x7fffffff) % (areaWidth - 0) + 0;
            sparkY[i] = (GameScreen.random.nextInt() & 0x7fffffff) % (areaHeight - 0) + 0;
            // For example, a start phase of 2 becomes 6 and 10, both drawn, then 14, which
            // respawns; a start phase of -3 is drawn at 1, 5 and 9. So each placement shows for
            // two or three draws.
            sparkPhase[i] = ((GameScreen.random.nextInt() & 0x7fffffff) % 7 + 0) - 3;
        }
    }

    public final void advance() {
        for (int i = 0; i < sparkCount; i++) {
            sparkPhase[i] += 4;
            if (sparkPhase[i] > 10) {
                sparkX[i] = (GameScreen.random.nextInt() & 0x7fffffff) % (areaWidth - 0) + 0;
                sparkY[i] = (GameScreen.random.nextInt() & 0x7fffffff) % (areaHeight - 0) + 0;
                sparkPhase[i] = ((GameScreen.random.nextInt() & 0x7fffffff) % 7 + 0) - 3;
            }
        }
    }

    /**
     * Advances every phase before drawing, so each call is one animation step; baseX/baseY shift
     * the whole area on screen.
     */
    public final void draw(Graphics g, int baseX, int baseY) {
        advance();
        for (int i = 0; i < sparkCount; i++) {
            if (sparkPhase[i] < 1) {
                continue;
            }
            g.setColor(16777215);
            // Anchor 3 centres the image on the sparkle point.
            g.drawImage(sparkImage, sparkX[i] + baseX, sparkY[i] + baseY, 3);
        }
    }
}
