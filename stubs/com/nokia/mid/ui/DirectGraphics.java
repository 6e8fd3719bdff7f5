// Stand-in for the Nokia UI API's DirectGraphics (no registry serves that API): only drawPixels
// for ARGB int pixels in format 8888, drawn for real through Graphics.drawRGB within the clip.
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
        // Like the device, draw only the part inside the clip: MIDP's drawRGB may refuse the rest.
        int left = Math.max(x, graphics.getClipX());
        int top = Math.max(y, graphics.getClipY());
        int right = Math.min(x + width, graphics.getClipX() + graphics.getClipWidth());
        int bottom = Math.min(y + height, graphics.getClipY() + graphics.getClipHeight());
        if (left >= right || top >= bottom) {
            return;
        }
        offset += (top - y) * scanlength + (left - x);
        graphics.drawRGB(pixels, offset, scanlength, left, top, right - left, bottom - top, true);
    }
}
