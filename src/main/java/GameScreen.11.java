import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas whose static draw helpers share state through these fields. Callers set the fields before
 * drawing.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public static Random random = new Random();

    public static String[] labels;
    public static byte[] flags;
    public static byte[][] tables;

    public static BitmapFont smallFont;
    public static BitmapFont largeFont;
    public static BitmapFont clockFont;
    public static Image logoImage;
    public static BitmapFont backdrop;
    public static BitmapFont bodyFont;

    public static Image ballImage;
    public static Image awayIcon;
    public static Image footerImage;

    public static int boardOffset;
    public static int awaySpot;
    /**
     * Picked entry, numbered from 188 like boardOffset and awaySpot. -1 until one is chosen.
     */
    public static int selectedIndex = -1;
    public static byte[] saveBuffer = null;
    public static String[] menuLabels;
    public static short[] menuWidths;
    public static byte[] columnAlign;
    public static int columnCount;
    public static int panelWidth;

    public static int menuX;
    public static int menuY;
    public static int arrowOffset;
    public static byte[] codeTable;
    public static int nextStateOnSuccess;
    public static int leftClip;
    public static int lineHeight;

    public static int headerHeight;
    public static int dataLength;

    /**
     * Layout assumes a 240x320 screen. A negative leftClip or nextStateOnSuccess hides that key.
     * Otherwise it is a labels index.
     */
    public static final void drawSoftKeys(Graphics g) {
        final int r = smallFont.getPalette();
        final int c = g.getColor();
        if (leftClip >= 0) {
            // Three layers, each 1 px smaller, leave a white and a dark rim around the orange key.
            g.setColor(0xFFFFFF);
            g.fillTriangle(50, 320, 65, 320, 50, 305);
            g.fillRect(0, 305, 50, 15);
            g.setColor(0x456D75);
            g.fillTriangle(50, 320, 64, 320, 50, 306);
            g.fillRect(0, 306, 50, 14);
            g.setColor(0xF2940F);
            g.fillTriangle(50, 320, 63, 320, 50, 307);
            g.fillRect(0, 307, 50, 13);
            smallFont.setPalette(0);
            smallFont.drawString(g, labels[leftClip], 25, 313, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (nextStateOnSuccess >= 0) {
            g.setColor(0xFFFFFF);
            g.fillTriangle(190, 320, 175, 320, 190, 305);
            g.fillRect(190, 305, 50, 15);
            g.setColor(0x456D75);
            g.fillTriangle(190, 320, 176, 320, 190, 306);
            g.fillRect(190, 306, 50, 14);
            g.setColor(0xF2940F);
            g.fillTriangle(190, 320, 177, 320, 190, 307);
            g.fillRect(190, 307, 50, 13);
            smallFont.setPalette(0);
            smallFont.drawString(g, labels[nextStateOnSuccess], 215, 313, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setColor(c);
        smallFont.setPalette(r);
    }

    /**
     * Codes 1, 2, 4 and 8 point up, right, down and left. With enabled the arrow moves by
     * arrowOffset along its axis. Other codes draw nothing.
     */
    public static final void drawDirectionalArrow(Graphics g, int x, int y, int direction, int size, boolean enabled) {
        final int c = g.getColor();
        if (enabled) {
            switch (direction) {
            case 1:
                y += arrowOffset;
                break;
            case 2:
                x += arrowOffset;
                break;
            case 4:
                y -= arrowOffset;
                break;
            case 8:
                x -= arrowOffset;
                break;
            }
        }
        // Black is used regardless of the caller's color, which is restored at the end.
        g.setColor(0);
        for (int i = 0; i < size; i++) {
            switch (direction) {
            case 1:
                g.drawLine(x - i, y + i, x + i, y + i);
                break;
            case 2:
                g.drawLine(x - i, y - i, x - i, y + i);
                break;
            case 4:
                g.drawLine(x - i, y - i, x + i, y - i);
                break;
            case 8:
                g.drawLine(x + i, y - i, x + i, y + i);
                break;
            }
        }
        // Fill starts 2 px in and is 3 rows shorter than the black outline, leaving an edge; size
        // 8 gives 8 outline rows and 5 fill rows.
        switch (direction) {
        case 1:
            y += 2;
            size -= 3;
            break;
        case 2:
            x -= 2;
            size -= 3;
            break;
        case 4:
            y -= 2;
            size -= 3;
            break;
        case 8:
            x += 2;
            size -= 3;
            break;
        }
        if (enabled) {
            g.setColor(0xF2940F);
        } else {
            g.setColor(0x13434F);
        }
        for (int i = 0; i < size; i++) {
            switch (direction) {
            case 1:
                g.drawLine(x - i, y + i, x + i, y + i);
                break;
            case 2:
                g.drawLine(x - i, y - i, x - i, y + i);
                break;
            case 4:
                g.drawLine(x - i, y - i, x + i, y - i);
                break;
            case 8:
                g.drawLine(x + i, y - i, x + i, y + i);
                break;
            }
        }
        g.setColor(c);
    }

    /**
     * Filled 5-row triangle whose tip sits 4 px from (x, y), drawn in the current color. Direction
     * codes combine bits 1, 2, 4 and 8, so 3, 6, 9 and 12 are the diagonals, which take 6 rows.
     * Any other code draws nothing.
     */
    public static final void drawArrowHead(Graphics g, int x, int y,
                                           int direction) {
        switch (direction) {
        case 1:
            y -= 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y + 1, x + 1, y + 1);
            g.drawLine(x - 2, y + 2, x + 2, y + 2);
            g.drawLine(x - 3, y + 3, x + 3, y + 3);
            g.drawLine(x - 4, y + 4, x + 4, y + 4);
            break;
        case 2:
            x += 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y - 1, x - 1, y + 1);
            g.drawLine(x - 2, y - 2, x - 2, y + 2);
            g.drawLine(x - 3, y - 3, x - 3, y + 3);
            g.drawLine(x - 4, y - 4, x - 4, y + 4);
            break;
        case 4:
            y += 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y - 1, x + 1, y - 1);
            g.drawLine(x - 2, y - 2, x + 2, y - 2);
            g.drawLine(x - 3, y - 3, x + 3, y - 3);
            g.drawLine(x - 4, y - 4, x + 4, y - 4);
            break;
        case 8:
            x -= 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x + 1, y - 1, x + 1, y + 1);
            g.drawLine(x + 2, y - 2, x + 2, y + 2);
            g.drawLine(x + 3, y - 3, x + 3, y + 3);
            g.drawLine(x + 4, y - 4, x + 4, y + 4);
            break;
        case 9:
            y -= 4;
            x -= 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x + 1, y, x, y + 1);
            g.drawLine(x + 2, y, x, y + 2);
            g.drawLine(x + 3, y, x, y + 3);
            g.drawLine(x + 4, y, x, y + 4);
            g.drawLine(x + 5, y, x, y + 5);
            break;
        case 12:
            y += 4;
            x -= 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x + 1, y, x, y - 1);
            g.drawLine(x + 2, y, x, y - 2);
            g.drawLine(x + 3, y, x, y - 3);
            g.drawLine(x + 4, y, x, y - 4);
            g.drawLine(x + 5, y, x, y - 5);
            break;
        case 3:
            y -= 4;
            x += 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y, x, y + 1);
            g.drawLine(x - 2, y, x, y + 2);
            g.drawLine(x - 3, y, x, y + 3);
            g.drawLine(x - 4, y, x, y + 4);
            g.drawLine(x - 5, y, x, y + 5);
            break;
        case 6:
            y += 4;
            x += 4;
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y, x, y - 1);
            g.drawLine(x - 2, y, x, y - 2);
            g.drawLine(x - 3, y, x, y - 3);
            g.drawLine(x - 4, y, x, y - 4);
            g.drawLine(x - 5, y, x, y - 5);
            break;
        }
    }

    /**
     * Two-line bar set 2-3 px from (x, y) toward the direction, using the same codes and current
     * color as drawArrowHead.
     */
    public static final void drawArrowOutline(Graphics g, int x, int y, int direction) {
        switch (direction) {
        case 1:
            y -= 3;
            g.drawLine(x - 3, y + 2, x + 3, y + 2);
            g.drawLine(x - 3, y + 3, x + 3, y + 3);
            break;
        case 2:
            x += 3;
            g.drawLine(x - 2, y - 3, x - 2, y + 3);
            g.drawLine(x - 3, y - 3, x - 3, y + 3);
            break;
        case 4:
            y += 3;
            g.drawLine(x - 3, y - 2, x + 3, y - 2);
            g.drawLine(x - 3, y - 3, x + 3, y - 3);
            break;
        case 8:
            x -= 3;
            g.drawLine(x + 2, y - 3, x + 2, y + 3);
            g.drawLine(x + 3, y - 3, x + 3, y + 3);
            break;
        case 9:
            y -= 3;
            x -= 3;
            g.drawLine(x + 3, y, x, y + 3);
            g.drawLine(x + 4, y, x, y + 4);
            break;
        case 12:
            y += 3;
            x -= 3;
            g.drawLine(x + 3, y, x, y - 3);
            g.drawLine(x + 4, y, x, y - 4);
            break;
        case 3:
            y -= 3;
            x += 3;
            g.drawLine(x - 3, y, x, y + 3);
            g.drawLine(x - 4, y, x, y + 4);
            break;
        case 6:
            y += 3;
            x += 3;
            g.drawLine(x - 3, y, x, y - 3);
            g.drawLine(x - 4, y, x, y - 4);
            break;
        }
    }

    /**
     * selection must not be null; an empty string skips the badge.
     */
    public static final void drawHeader(Graphics g, String stat, String selection) {
        final int y = 8;
        // headerHeight 20 gives a 26 px frame and a badge starting at y 31.
        final int height = headerHeight + 6;
        final int selY = y + height - 3;
        final int selHeight = lineHeight + 6;

        final int r = smallFont.getPalette();
        final int r2 = clockFont.getPalette();
        final int c = g.getColor();

        if (!selection.equals("")) {
            final int selWidth = smallFont.stringWidth(selection) + 6;
            // Badge is drawn first so the header frame, drawn next, covers its top 3 px.
            drawFrame(g, 120 - (selWidth >> 1), selY, selWidth, selHeight, 1);

            smallFont.setPalette(0);
            smallFont.drawString(g, selection, 120 - (selWidth >> 1) + 3, selY + (selHeight / 2), Graphics.VCENTER | Graphics.LEFT);
        }

        // Left at 10 and 220 wide, so it centres on x 120 like the text.
        drawFrame(g, 10, 8, 220, height, 0);

        clockFont.setPalette(4);
        clockFont.drawString(g, stat, 120, y + (height / 2), Graphics.HCENTER | Graphics.VCENTER);

        g.setColor(c);
        smallFont.setPalette(r);
        clockFont.setPalette(r2);
    }

    // Three big-endian signed shorts from the resource, packed as (v << 16) | (h << 8) | a.
    public static final int readColor(int i) {
        final byte[] d = readResource(i, false);
        int v = (short) (((int) d[0] & 0xFF) << 8 | ((int) d[1] & 0xFF));
        int h = (short) (((int) d[2] & 0xFF) << 8 | ((int) d[3] & 0xFF));
        int a = (short) (((int) d[4] & 0xFF) << 8 | ((int) d[5] & 0xFF));
        return (v << 16) | (h << 8) | a;
    }

    /**
     * Image resources start at index 42 of the resource set.
     */
    public static final Image loadImage(int i, boolean v) {
        final byte[] h = readResource(i + 42, v);
        // Only the first dataLength bytes of the returned buffer are decoded, so dataLength must
        // match this resource when createImage runs.
        return Image.createImage(h, 0, dataLength);
    }

    /**
     * The flag argument is ignored; the resource is always read with true, at index i + 9.
     */
    public static final Image loadTitleImage(int i, boolean v) {
        final byte[] j = readResource(i + 9, true);
        return Image.createImage(j, 0, dataLength);
    }

    public static final void drawImagePanels(Graphics g) {
        final int saveColor = 0x13434F;
        g.getColor();
        final int y = lineHeight;
        drawHeader(g, labels[148], labels[190]);

        g.setColor(saveColor);

        g.drawRect(5, 52, 110, 108);
        g.drawRect(6, 53, 108, 106);
        g.drawImage(ballImage, 60, 88, Graphics.HCENTER | Graphics.VCENTER);

        // Dark strip 3 lines tall ending 3 px above the frame bottom at 160, holding the two name
        // lines.
        g.fillRect(5, 160 - (y * 3) - 3, 110, y * 3);
        // Two parallel label runs 33 apart: boardOffset 190 shows labels[211] above labels[244].
        smallFont.drawString(g, labels[boardOffset - 188 + 209], 60, 160 - y * 2 - 6, Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawString(g, labels[boardOffset - 188 + 242], 60, 160 - y - 3, Graphics.HCENTER | Graphics.VCENTER);

        // Right panel reuses the left panel's coordinates shifted by 120. The translate must be
        // undone before the footer and columns.
        g.translate(120, 0);

        g.setColor(saveColor);

        g.drawRect(5, 52, 110, 108);
        g.drawRect(6, 53, 108, 106);
        g.drawImage(awayIcon, 60, 88, Graphics.HCENTER | Graphics.VCENTER);

        g.fillRect(5, 160 - (y * 3) - 3, 110, y * 3);
        smallFont.drawString(g, labels[awaySpot - 188 + 209], 60, 160 - y * 2 - 6, Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawString(g, labels[awaySpot - 188 + 242], 60, 160 - y - 3, Graphics.HCENTER | Graphics.VCENTER);
        g.translate(-120, 0);
        g.drawImage(footerImage, 120, 170, Graphics.TOP | Graphics.HCENTER);
        drawPlayColumns(g, menuX, menuY + 10, panelWidth, columnCount, 2, 5, false, false, true, menuLabels, menuWidths, columnAlign);
    }

    public static final void drawStatBars(Graphics g) {
        final int saveClip = 0xFFFFFF;
        final int saveFont = 0xF2940F;
        final int saveColor = 0x13434F;

        final int y = lineHeight;
        final int fc = largeFont.getPalette();
        final int c = g.getColor();

        drawHeader(g, labels[148], labels[207]);
        g.setColor(saveColor);

        g.drawRect(5, 52, 110, 108);
        g.drawRect(6, 53, 108, 106);
        g.drawImage(ballImage, 60, 88, Graphics.HCENTER | Graphics.VCENTER);

        g.fillRect(5, 160 - (y * 3) - 3, 110, y * 3);
        smallFont.drawString(g, labels[boardOffset - 188 + 209], 60, 160 - y * 2 - 6, Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawString(g, labels[boardOffset - 188 + 242], 60, 160 - y - 3, Graphics.HCENTER | Graphics.VCENTER);

        g.translate(120, 0);

        // skill labels
        int offset = 52 + y + (y >> 1);
        for (int i = 0; i < 4; i++) {
            smallFont.drawString(g, labels[308 + i], 5, offset, Graphics.TOP | Graphics.LEFT);
            offset += y * 2;
        }
        // draw bar chart
        final int space = 112;

        // Same start and 2-line step as the labels, so each bar lines up with its label.
        offset = 52 + y + (y >> 1);
        largeFont.setPalette(3);
        for (int i = 0; i < 4; i++) {
            // Four bytes per entry, indexed from 188: boardOffset 190 reads saveBuffer[8..11].
            int barLen = saveBuffer[(boardOffset - 188) * 4 + i];

            g.setColor(saveClip);
            g.fillRect(75, offset, space - 72, y);
            g.setColor(saveFont);
            // Value scales to 38 px for 100, so 50 gives 19 px. Above 100 the bar runs past the 40
            // px frame, and a negative byte gives a negative width.
            g.fillRect(75 + 1, offset + 1, (int) (((float) barLen) / 100.0f * (float) (space - 74)), y - 2);

            largeFont.drawString(g, Integer.toString(saveBuffer[(boardOffset - 188) * 4 + i]), 95, offset, Graphics.TOP | Graphics.HCENTER);

            offset += y * 2;
        }
        g.translate(-120, 0);
        drawPlayColumns(g, menuX, menuY, panelWidth, columnCount, 4, 5, false, false, true, menuLabels, menuWidths, columnAlign);
        largeFont.setPalette(fc);
        g.setColor(c);
    }

    public static final void drawNameEntry(Graphics g) {
        final int saveFont = 0xF2940F;
        final int saveClip = 0xFFFFFF;
        final int saveColor = 0x13434F;

        final int y = lineHeight;
        final int fc = largeFont.getPalette();
        final int c = g.getColor();

        drawHeader(g, labels[148], labels[149]);
        g.setColor(saveColor);

        g.drawRect(5, 52, 110, 108);
        g.drawRect(6, 53, 108, 106);
        g.drawImage(ballImage, 60, 88, Graphics.HCENTER | Graphics.VCENTER);

        g.fillRect(5, 160 - (y * 3) - 3, 110, y * 3);
        // Needs selectedIndex of at least 188; its initial -1 would read labels[20] and
        // labels[53].
        smallFont.drawString(g, labels[selectedIndex - 188 + 209], 60, 160 - y * 2 - 6, Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawString(g, labels[selectedIndex - 188 + 242], 60, 160 - y - 3, Graphics.HCENTER | Graphics.VCENTER);

        drawDirectionalArrow(g, 15, 88, 8, 8, true);
        drawDirectionalArrow(g, 105, 88, 2, 8, true);

        g.translate(120, 0);

        // codeTable holds four bytes per flags[1]; only the first two are used here, as record
        // indexes.
        final byte i0 = codeTable[flags[1] * 4];
        final byte i1 = codeTable[flags[1] * 4 + 1];
        final String j0 = getRecordString(i0);
        final String j1 = getRecordString(i1);

        String a = null;
        String b = null;
        // Swaps so the top field always shows the record matching the entry picked on the left.
        if (i0 == selectedIndex - 188) {
            a = j0;
            b = j1;
        } else {
            a = j1;
            b = j0;
        }

        int offset = 52 + y + (y >> 1);
        smallFont.drawString(g,
                    labels[398]
                    + " "
                    + labels[406], 5, offset, Graphics.TOP | Graphics.LEFT);

        offset += y * 2;
        // draw field
        g.setColor(saveClip);
        g.drawRect(5, offset, 60, 14);
        g.setColor(saveFont);
        g.fillRect(5 + 1, offset + 1, 60 - 1, 14 - 1);
        largeFont.setPalette(3);
        largeFont.drawString(g, a, 20, offset + 2, Graphics.TOP | Graphics.LEFT);

        offset += y * 2;
        smallFont.setPalette(0);
        smallFont.drawString(g,
                    labels[399]
                    + " "
                    + labels[406], 5, offset, Graphics.TOP | Graphics.LEFT);

        offset += y * 2;
        g.setColor(saveClip);
        g.drawRect(5, offset, 60, 14);
        g.setColor(saveFont);
        g.fillRect(5 + 1, offset + 1, 60 - 1, 14 - 1);
        largeFont.setPalette(3);
        largeFont.drawString(g, b, 20, offset + 2, Graphics.TOP | Graphics.LEFT);

        g.translate(-120, 0);

        drawPlayColumns(g, menuX, menuY, panelWidth, columnCount, 4, 5, true, false, true, menuLabels, menuWidths, columnAlign);
        largeFont.setPalette(fc);
        g.setColor(c);
    }

    public static final void drawAboutScreen(Graphics g) {
        final int fc = largeFont.getPalette();
        g.getColor();
        drawHeader(g, labels[135], "");
        // flags[4] 0 shows the credits page with the MIDlet-Version property; 1 to 9 show
        // labels[452] to labels[460]. Any other value leaves only the header.
        switch (flags[4]) {
        case 0:
            // Palette is set only for the credits page. The single-line cases draw with whatever
            // palette is current.
            largeFont.setPalette(0);
            largeFont.drawString(g, labels[136], 120, 105, Graphics.HCENTER);
            largeFont.drawString(g, labels[137], 120, 120, Graphics.HCENTER);
            largeFont.drawString(g, labels[138], 120, 135, Graphics.HCENTER);
            largeFont.drawString(g, labels[139] + " " + ((MIDlet) GloftRB08.instance).getAppProperty("MIDlet-Version"), 120, 150, Graphics.HCENTER);
            largeFont.drawString(g, labels[141], 120, 185, Graphics.HCENTER);
            largeFont.drawString(g, labels[142], 120, 200, Graphics.HCENTER);
            largeFont.drawString(g, labels[143], 120, 215, Graphics.HCENTER);
            break;
        case 1:
            largeFont.drawString(g, labels[452], 120, 70, Graphics.HCENTER);
            break;
        case 2:
            largeFont.drawString(g, labels[453], 120, 70, Graphics.HCENTER);
            break;
        case 3:
            largeFont.drawString(g, labels[454], 120, 70, Graphics.HCENTER);
            break;
        case 4:
            largeFont.drawString(g, labels[455], 120, 70, Graphics.HCENTER);
            break;
        case 5:
            largeFont.drawString(g, labels[456], 120, 70, Graphics.HCENTER);
            break;
        case 6:
            largeFont.drawString(g, labels[457], 120, 70, Graphics.HCENTER);
            break;
        case 7:
            largeFont.drawString(g, labels[458], 120, 70, Graphics.HCENTER);
            break;
        case 8:
            largeFont.drawString(g, labels[459], 120, 70, Graphics.HCENTER);
            break;
        case 9:
            largeFont.drawString(g, labels[460], 120, 70, Graphics.HCENTER);
            break;
        }

        // Only the font palette is restored. The graphics color read above is not kept.
        largeFont.setPalette(fc);
    }

}
