import javax.microedition.lcdui.Graphics;

/**
 * The text-entry screen behind main-menu item 4 (menu states 61 and 30). The user picks each
 * letter with up and down and moves between letters with left and right.
 */
public final class IntroScreen {
    private static final String LETTERS = " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int MAX_LENGTH = 12;

    /**
     * Set by init when the fonts, header font and title text the screen uses are loaded; also
     * marks main-menu item 4 in the highlight palette.
     */
    public static boolean enabled;
    public static String text = "";
    private static int cursor;
    private static String message;
    private static int messageFrames;

    /**
     * Runs after the fonts and strings are loaded, before enabled is read.
     */
    public static final void init() {
        enabled = GameScreen.smallFont != null && GameScreen.largeFont != null
                  && GameScreen.titleFont != null
                  && GameScreen.texts != null && GameScreen.texts.length > 39
                  && GameScreen.texts[39] != null;
        text = "";
        cursor = 0;
        message = null;
    }

    /**
     * Codes: 21 up and 32 down step the letter under the cursor, 23 left and 24 right move the
     * cursor, 25 select trims the text, 26 back leaves (returns true), 0 no key. Each call also
     * counts down a message shown by showMessage.
     */
    public static final boolean handleKey(int code) {
        if (message != null && --messageFrames < 0) {
            message = null;
        }
        switch (code) {
        case 21:
            stepLetter(1);
            break;
        case 32:
            stepLetter(-1);
            break;
        case 23:
            if (cursor > 0) {
                cursor--;
            }
            break;
        case 24:
            // The cursor may stand one past the text, where up or down adds a letter.
            if (cursor < text.length() && cursor < MAX_LENGTH - 1) {
                cursor++;
            }
            break;
        case 25:
            text = text.trim();
            if (cursor > text.length()) {
                cursor = text.length();
            }
            break;
        case 26:
            return true;
        default:
            break;
        }
        return false;
    }

    /**
     * Shows msg in place of the entry field until handleKey has run frames + 1 more times.
     */
    public static final void showMessage(String msg, int frames) {
        message = msg;
        messageFrames = frames;
    }

    public static final void paint(Graphics g) {
        GameScreen.drawBackground(g);
        GameScreen.drawHeader(g, GameScreen.texts[39], "");
        if (message != null) {
            GameScreen.largeFont.drawString(g, message, 120, 160, 3);
            return;
        }
        int color = g.getColor();
        int top = 140;
        int height = GameScreen.lineHeight + 8;
        GameScreen.drawGradientButton(g, 20, top, 200, height, 0);
        int left = 28;
        GameScreen.largeFont.drawString(g, text, left, top + 4, 20);
        // blinking underline below the letter being edited
        if (GameScreen.clock.frameCount() % 10 < 5) {
            int cx = left + GameScreen.largeFont.stringWidth(text.substring(0, cursor));
            String under = cursor < text.length() ? text.substring(cursor, cursor + 1) : "A";
            g.setColor(0xffffff);
            g.fillRect(cx, top + height - 4, GameScreen.largeFont.stringWidth(under), 2);
        }
        GameScreen.smallFont.drawString(g, "UP/DOWN: LETTER  SELECT: OK", 120, top + height + 12, 17);
        g.setColor(color);
    }

    private static void stepLetter(int step) {
        char c = cursor < text.length() ? text.charAt(cursor) : ' ';
        int i = LETTERS.indexOf(c);
        if (i < 0) {
            i = 0;
        }
        i = (i + step + LETTERS.length()) % LETTERS.length();
        String rest = cursor < text.length() ? text.substring(cursor + 1) : "";
        text = text.substring(0, cursor) + LETTERS.charAt(i) + rest;
    }
}
