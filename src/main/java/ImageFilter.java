/**
 * Static helpers: world-to-screen mapping, number and time text, ARGB pixel buffers and team
 * recolouring.
 */
public final class ImageFilter {

    /**
     * The mapping MotionState and Actor use: world x -2364..2364 to -740..740, world y
     * -3720..3720 to -1240..1240.
     */
    public static final int toScreen(int world, boolean isX) {
        if (isX) {
            return (world + 2364) * 1480 / 4728 - 740;
        }
        return (world + 3720) * 2480 / 7440 - 1240;
    }

    public static final String format(long n) {
        return Long.toString(n);
    }

    /**
     * Milliseconds as minutes and seconds, for example 125000 as "2:05".
     */
    public static final String formatTime(long ms) {
        long sec = ms / 1000L;
        long s = sec % 60L;
        return new StringBuffer().append(sec / 60L).append(s < 10L ? ":0" : ":").append(s).toString();
    }

    /**
     * A w by h ARGB buffer running from the first colour in the top row to the second in the
     * bottom row.
     */
    public static final int[] gradient(int a1, int r1, int g1, int b1,
                                       int a2, int r2, int g2, int b2, int w, int h) {
        int[] pixels = new int[w * h];
        int span = h > 1 ? h - 1 : 1;
        for (int row = 0; row < h; row++) {
            int a = a1 + (a2 - a1) * row / span;
            int r = r1 + (r2 - r1) * row / span;
            int g = g1 + (g2 - g1) * row / span;
            int b = b1 + (b2 - b1) * row / span;
            int argb = (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
            for (int i = row * w, end = i + w; i < end; i++) {
                pixels[i] = argb;
            }
        }
        return pixels;
    }

    /**
     * Opaque top-to-bottom gradient between two 0xRRGGBB colours.
     */
    public static final int[] rgbGradient(int rgbFrom, int rgbTo, int w, int h) {
        return gradient(255, rgbFrom >> 16 & 0xff, rgbFrom >> 8 & 0xff, rgbFrom & 0xff,
                        255, rgbTo >> 16 & 0xff, rgbTo >> 8 & 0xff, rgbTo & 0xff, w, h);
    }

    /**
     * Replaces the key colours in a w by h area of argb (row length scan) with three RGB565
     * colours: shades of pure red take c0, of pure green c1 and of pure blue c2, each scaled by
     * the shade's brightness. Alpha and all other pixels are kept.
     */
    public static final void recolor(int[] argb, int scan, int x, int y, int w, int h,
                                     short c0, short c1, short c2) {
        for (int row = y; row < y + h; row++) {
            for (int i = row * scan + x, end = i + w; i < end; i++) {
                int p = argb[i];
                int r = p >> 16 & 0xff;
                int g = p >> 8 & 0xff;
                int b = p & 0xff;
                int c;
                int level;
                if (r > 0 && g == 0 && b == 0) {
                    c = c0;
                    level = r;
                } else if (g > 0 && r == 0 && b == 0) {
                    c = c1;
                    level = g;
                } else if (b > 0 && r == 0 && g == 0) {
                    c = c2;
                    level = b;
                } else {
                    continue;
                }
                int nr = (c >> 11 & 0x1f) * 255 / 31 * level / 255;
                int ng = (c >> 5 & 0x3f) * 255 / 63 * level / 255;
                int nb = (c & 0x1f) * 255 / 31 * level / 255;
                argb[i] = p & 0xff000000 | nr << 16 | ng << 8 | nb;
            }
        }
    }
}
