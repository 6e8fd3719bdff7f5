/*
 * Reads every entry of the game's data pack through GameScreen's loaders and checks lengths,
 * string tables, sprite sheets, PNG images and the large font's layout. The tests share
 * GameScreen's static reading state (dataLength, resourceIndex, inputStream, streamOffset), so a
 * check reads it straight after the call that set it. A class-level setup first brings the
 * emulator to the main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/** The data pack read through the game's own loaders, and the sprite class drawing it. */
public class ResourceTest {
    /**
     * Resource ids loaded as sprite models and drawn with every palette, frame and animation.
     */
    static final int[] SPRITES = {0, 1, 2, 4, 7, 8, 76, 101, 103, 104, 177, 178, 179, 180, 181, 182, 183, 184,
        185, 186, 187, 298, 299, 300, 301};
    /**
     * Resource ids decoded straight from their bytes with Image.createImage.
     */
    static final int[] IMAGES = {3, 5, 6, 75, 80, 81, 173, 174, 175, 294, 295, 296, 297};

    @BeforeClass
    public static void start() throws Exception {
        // At the main menu nothing else reads the data files.
        Emulator.toMainMenu();
    }

    @Test
    public void everyEntryOfTheIndexReadsInFull() {
        // The index holds 302 entries; only ids 105 and 176 may be empty.
        for (int id = 0; id < 302; id++) {
            byte[] data = GameScreen.readResource(id, true);
            assertNotNull("resource " + id, data);
            // readResource leaves the entry's length in dataLength, so equality shows the whole
            // entry was read.
            int length = GameScreen.dataLength;
            assertEquals("resource " + id, length, data.length);
            assertTrue("resource " + id + " is empty", length > 0 || id == 105 || id == 176);
        }
    }

    @Test
    public void aResourceReadsInFullFromAStreamThatHandsOverLittleAtATime() throws Exception {
        // As a compressed JAR entry does: each read() returns at most 100 bytes.
        byte[] whole = GameScreen.readResource(294, true);
        // Each index entry spans 10 bytes of resourceData; its first byte is taken as the file
        // index that resourceName turns into a resource path.
        GameScreen.resourceIndex = GameScreen.resourceData[294 * 10];
        // With the stream replaced and streamOffset reset to 0, the second read goes through this
        // throttled stream from the file's start, and matching the first read requires
        // readResource to keep reading until every byte has arrived.
        GameScreen.inputStream = new java.io.FilterInputStream(
                GameScreen.class.getResourceAsStream(GameScreen.resourceName(GameScreen.resourceIndex))) {
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                return super.read(b, off, Math.min(len, 100));
            }
        };
        GameScreen.streamOffset = 0;
        assertArrayEquals(whole, GameScreen.readResource(294, true));
    }

    @Test
    public void aCachedSheetBuildsTheModulesThatHaveASize() {
        byte[] data = GameScreen.readResource(185, true);
        data[8] = 0; // module 0's width
        // Zeroing module 0's width must leave its flip image unbuilt while module 1 still gets
        // one.
        PngSpriteSheet sheet = PngSpriteSheet.acquireVariant(data, 62, false, 3, 0);
        assertNull(sheet.moduleFlipImages[0]);
        assertNotNull(sheet.moduleFlipImages[1]);
    }

    @Test
    public void stringTablesHoldEveryString() {
        byte[] menu = GameScreen.readResource(78, true);
        // Table 78 must hold 464 strings and table 293 must hold 258.
        for (int i = 0; i < 464; i++) {
            assertNotNull(GameScreen.readString(menu, i));
        }
        byte[] match = GameScreen.readResource(293, true);
        String[] messages = new String[258];
        for (int i = 0; i < 258; i++) {
            messages[i] = GameScreen.readString(match, i);
        }
        java.util.List<String> list = java.util.Arrays.asList(messages);
        for (String needed : new String[] {"HALFTIME", "INTERCEPTED", "TOUCHDOWN!", "SUCCESSFUL"}) {
            assertTrue(needed, list.contains(needed));
        }
    }

    @Test
    public void everySpriteAndImageLoadsAndDraws() {
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int id : SPRITES) {
            // The palette count read here sizes the list of all palette indices, so
            // loadModelMasked prepares every one of them.
            int count = GameScreen.loadModel(id, 0, true).paletteCount;
            int[] all = new int[count];
            for (int p = 0; p < count; p++) {
                all[p] = p;
            }
            PngSpriteSheet sprite = GameScreen.loadModelMasked(id, all, true);
            for (int p = 0; p < count; p++) {
                sprite.setPalette(p);
                for (int f = 0; f < sprite.frameModuleCounts.length; f++) {
                    sprite.drawFrame(g, f, 120, 160, 0, 0, 0);
                }
            }
            sprite.initSlots(1);
            // Slot 0, made by initSlots(1), plays each animation, advanced by one fixed-point unit
            // before it is painted.
            for (int a = 0; a < sprite.animationLengths.length; a++) {
                sprite.setAnimation(0, a, false);
                sprite.updateAnimation(0, MathUtil.toFixed(1));
                sprite.paintAnimation(g, 0, 120, 160, 0, 0, 0);
            }
        }
        for (int id : IMAGES) {
            byte[] png = GameScreen.readResource(id, true);
            assertNotNull("image " + id, Image.createImage(png, 0, png.length));
        }
        // Sheet 185 must carry at least 99 palettes.
        assertTrue("team sprites need 99 palettes", GameScreen.loadModel(185, 0, true).paletteCount >= 99);
    }

    @Test
    public void fontsDrawGlyphsWhereTheyAreMeasured() {
        PngSpriteSheet font = GameScreen.largeFont;
        Image image = Image.createImage(100, 40);
        Graphics g = image.getGraphics();
        // A black background makes any non-black pixel a glyph pixel.
        g.setColor(0);
        g.fillRect(0, 0, 100, 40);
        font.setPalette(0);
        // '|' puts the rest on a second line; the widest line gives the width.
        assertEquals(2 * font.stringHeight("A"), font.stringHeight("PASS|YDS"));
        assertEquals(font.stringWidth("PASS"), font.stringWidth("PASS|YDS"));
        // Centred at x 50, "I|I" draws one narrow glyph on each of two lines.
        font.drawString(g, "I|I", 50, 0, Graphics.TOP | Graphics.HCENTER);
        int[] row = new int[100];
        int width = font.stringWidth("I");
        for (int line = 0; line < 2; line++) {
            // Samples the middle row of each line, at y = line * h + h / 2, where h is the height
            // of one line.
            image.getRGB(row, 0, 100, 0, line * font.stringHeight("A") + font.stringHeight("A") / 2, 100, 1);
            int lit = 0;
            for (int x = 0; x < 100; x++) {
                if ((row[x] & 0xFFFFFF) != 0) {
                    // Lit pixels must lie within half a glyph width of x 50, with one pixel of
                    // slack on each side.
                    assertTrue("glyph pixel at " + x, x >= 50 - width / 2 - 1 && x <= 50 + width / 2 + 1);
                    lit++;
                }
            }
            assertTrue("line " + line + " is drawn", lit > 0);
        }
    }

    @Test
    public void playedOnceAnimationsEnd() {
        PngSpriteSheet splash = GameScreen.loadModel(76, 1, true);
        splash.initSlots(1);
        splash.setAnimation(0, 0, false);
        assertTrue(!splash.isAnimationOver(0));
        // Up to 100 steps of MathUtil.ratio(1, 10); the loop stops once the animation reports it
        // is over, and the assertion below requires that to happen within those steps.
        for (int i = 0; i < 100 && !splash.isAnimationOver(0); i++) {
            splash.updateAnimation(0, MathUtil.ratio(1, 10));
        }
        assertTrue(splash.isAnimationOver(0));
    }
}
