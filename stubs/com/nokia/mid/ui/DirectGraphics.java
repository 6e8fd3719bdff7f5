// Stand-in for the Nokia UI API's DirectGraphics (no registry serves that API): only drawPixels
// for ARGB int pixels in format 8888, drawn for real through Graphics.drawRGB.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics {

    public static final int TYPE_INT_8888_ARGB = 8888;

    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    /** Draws width x height ARGB pixels at (x, y); without transparency the alpha is taken as opaque. */
    public void drawPixels(int[] argb, boolean transparency, int offset, int scanlength, int x, int y,
            int width, int height, int manipulation, int format) {
        if (format != TYPE_INT_8888_ARGB) {
            throw new IllegalArgumentException("format " + format);
        }
        int[] pixels = argb;
        if (!transparency) {
            pixels = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    pixels[row * width + col] = 0xFF000000 | argb[offset + row * scanlength + col];
                }
            }
            offset = 0;
            scanlength = width;
        }
        graphics.drawRGB(pixels, offset, scanlength, x, y, width, height, true);
    }
}
