/*
 * Draws the game overlay: an optional bottom panel with a gradient box, a message bar and six
 * label rows in two columns, plus a top bar. When GameScreen.stateArgs[0] is 36 the top bar is a
 * replay scrubber; otherwise it is a scoreboard. All state is static and is filled in by
 * setSummary, setMessage and setLabels, while paint reads scores, clocks and downs straight from
 * GameScreen and GameState. The hint timer controls the panel: showHint restarts it and makes the
 * panel visible, and updateHint hides the panel once the timer has expired. releaseTimers hands
 * both timers back to GameScreen.clock.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public final class Hud {
    public static boolean visible;
    public static int summaryWidth;
    public static int summaryHeight;
    public static int[] summaryPixels;
    public static int[] leftIconPixels;
    public static int[] rightIconPixels;
    public static String message;
    public static String[] leftLabels;
    public static String[] rightLabels;
    public static TextRenderer hourTimer;
    private static TextRenderer hintTimer;

    /**
     * Needs GameScreen.clock to exist. Because every field is static, building a Hud wipes any
     * earlier message and labels. The hint timer starts expired, so the first updateHint hides the
     * panel unless showHint runs first.
     */
    public Hud() {
        visible = true;
        summaryWidth = 0;
        summaryHeight = 0;
        summaryPixels = null;
        message = null;
        leftLabels = new String[6];
        rightLabels = new String[6];
        hourTimer = GameScreen.clock.createTimer(true, 0, 60, 0);
        hintTimer = GameScreen.clock.createTimer(true, 0, 0, 6);
        hintTimer.setExpired(true);
    }

    /**
     * Builds the panel's ARGB pixels as a gradient between the two colours. It also builds the two
     * 34-pixel-wide scoreboard strips that blend each team colour toward 16777215 (0xFFFFFF). The
     * scoreboard draws those strips unchecked, so this must run before the first non-replay paint.
     */
    public final void setSummary(int a1, int r1, int g1, int b1,
                      int a2, int r2, int g2, int b2,
                      int width, int height) {
        summaryWidth = width;
        summaryHeight = height;
        summaryPixels = ImageFilter.gradient(a1, r1, g1, b1, a2, r2, g2, b2, width, height);
        leftIconPixels = ImageFilter.rgbGradient(GameScreen.firstColor, 16777215,
                                       34, GameScreen.lineHeight + 2);
        rightIconPixels = ImageFilter.rgbGradient(GameScreen.secondColor, 16777215,
                                        34, GameScreen.lineHeight + 2);
    }

    public final void releaseTimers() {
        GameScreen.clock.releaseTimer(hourTimer);
        GameScreen.clock.releaseTimer(hintTimer);
    }

    /**
     * Copies the text; a null msg throws NullPointerException from the String constructor.
     */
    public final void setMessage(String msg) {
        message = new String(msg);
    }

    /**
     * Rows outside 0 to 5 are ignored silently; rows 0 to 2 fill the left column and rows 3 to 5
     * the right.
     */
    public final void setLabels(int row, String left, String right) {
        if (row < 0 || row >= 6) {
            return;
        }
        leftLabels[row] = new String(left);
        rightLabels[row] = new String(right);
    }

    public final void showHint() {
        hintTimer.restart();
        visible = true;
    }

    /**
     * Visibility depends only on the hint timer; this method can hide the panel but never shows it
     * again.
     */
    public final void updateHint(int dt) {
        if (hintTimer.isExpired()) {
            visible = false;
        }
    }

    public final void paint(Graphics g) {
        if (visible) {
            if (summaryPixels != null) {
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                // The summary box sits flush with the bottom of a 320-pixel-high screen; 8888 is the ARGB
                // pixel format.
                dg.drawPixels(summaryPixels, true, 0, summaryWidth, 0, 320 - summaryHeight, summaryWidth, summaryHeight, 0, 8888);
            }
            g.setColor(0, 0, 0);
            // Black border line one pixel above the summary box, drawn even when no summary pixels
            // are set.
            g.drawLine(0, (320 - summaryHeight) - 1, summaryWidth, (320 - summaryHeight) - 1);
            int cx = 0;
            // The message bar is 12 pixels high, directly above the summary box's top border line.
            int cy = ((320 - summaryHeight) - 12) + 1;
            if (message != null) {
                int textWidth = GameScreen.largeFont.stringWidth(message);
                // Still in black, a filled strip as wide as the text plus one pixel sits behind
                // the message.
                g.fillRect(0, 320 - summaryHeight - 12, textWidth + 1, 12);
                GameScreen.largeFont.drawString(g, message, 0, cy, 20);
            }
            g.setColor(255, 255, 255);
            cx = 2;
            // The first row lands at 322 - summaryHeight; with summaryHeight 80 the left rows are
            // at y 242, 255 and 268.
            cy += 13;
            for (int i = 0; i < 6; i++) {
                if (i == 3) {
                    cx += 130;
                    // The right column always starts at y 281 and x 132; it lines up with the left
                    // column only when summaryHeight is 41, since 322 - 41 = 281.
                    cy = 281;
                }
                if (leftLabels[i] != null) {
                    GameScreen.largeFont.drawString(g, leftLabels[i], cx, cy, 20);
                }
                if (rightLabels[i] != null) {
                    // Each right-hand label is drawn 75 pixels to the right of its left-hand
                    // partner.
                    GameScreen.largeFont.drawString(g, rightLabels[i], cx + 75, cy, 20);
                }
                cy += 13;
            }
        }
        if (GameScreen.stateArgs[0] == 36) {
            GameScreen.drawGradientButton(g, 2, 2, 236, 30, 8);
            // Positions are counted forward from replayStart on a ring of 140. For example, replayStart 130
            // and replayFrame 5 give diff 145 - 130 = 15.
            int adj = GameScreen.replayFrame;
            if (adj < GameScreen.replayStart) {
                adj += 140;
            }
            int diff = adj - GameScreen.replayStart;

            int adjMax = GameScreen.replayEnd;
            if (adjMax < GameScreen.replayStart) {
                adjMax += 140;
            }
            int range = adjMax - GameScreen.replayStart;

            g.setColor(0x12424e);
            // The track is 166 pixels wide from x 28. The marker goes to 28 + 167 * diff / range,
            // so diff 15 of range 30 gives x 111. A range of 0 draws no marker, which avoids a
            // division by zero.
            g.fillRect(28, 10, 166, 10);
            g.setColor(0xffffff);
            g.drawRect(28, 10, 166, 10);
            g.setColor(0xf1940f);
            if (range > 0) {
                g.fillRect(28 + 167 * diff / range, 10, 2, 11);
            }
            GameScreen.sprites[5].drawFrame(g, 68, 15, 10, 0, 0, 0);
            GameScreen.sprites[5].drawFrame(g, 67, 207, 10, 0, 0, 0);
            // Only this icon depends on replayPaused; the two outer icons are fixed frames.
            if (GameScreen.replayPaused) {
                GameScreen.sprites[5].drawFrame(g, 69, 228, 10, 0, 0, 0);
            } else {
                GameScreen.sprites[5].drawFrame(g, 70, 228, 10, 0, 0, 0);
            }
            // Anchor 17 is TOP | HCENTER, so each key label is centred under its icon; "SKIP" uses
            // 36, LEFT | BOTTOM, in the bottom-left corner.
            GameScreen.smallFont.drawString(g, "4", 15, 20, 17);
            GameScreen.smallFont.drawString(g, "6", 207, 20, 17);
            GameScreen.smallFont.drawString(g, "5", 228, 20, 17);
            GameScreen.smallFont.drawString(g, "SKIP", 2, 318, 36);
        } else {
            g.setColor(0);
            // Frames a bar lineHeight + 7 high across the 240-pixel width, split into six boxes:
            // two team boxes with colour strips and banners, then quarter, game clock, down and
            // distance, and play clock.
            g.drawRect(0, 0, 240, GameScreen.lineHeight + 7);
            g.setColor(0xd6d6d6);
            g.fillRect(1, 1, 239, GameScreen.lineHeight + 6);
            g.setColor(0);
            g.drawRect(2, 2, 35, GameScreen.lineHeight + 3);
            g.drawRect(39, 2, 35, GameScreen.lineHeight + 3);
            g.drawRect(76, 2, 25, GameScreen.lineHeight + 3);
            g.drawRect(103, 2, 39, GameScreen.lineHeight + 3);
            g.drawRect(144, 2, 67, GameScreen.lineHeight + 3);
            g.drawRect(213, 2, 25, GameScreen.lineHeight + 3);
            // This grey is the fill colour for the four value boxes drawn below.
            g.setColor(0x6b6b6b);
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            dg.drawPixels(leftIconPixels, true, 0, 34, 3, 3, 34, GameScreen.lineHeight + 2, 0, 8888);
            dg.drawPixels(rightIconPixels, true, 0, 34, 40, 3, 34, GameScreen.lineHeight + 2, 0, 8888);
            if (GameScreen.firstBanner != null) {
                g.drawImage(GameScreen.firstBanner, 3, 3, 20);
            }
            if (GameScreen.secondBanner != null) {
                g.drawImage(GameScreen.secondBanner, 40, 3, 20);
            }
            g.fillRect(77, 3, 24, GameScreen.lineHeight + 2);
            g.fillRect(104, 3, 38, GameScreen.lineHeight + 2);
            g.fillRect(145, 3, 66, GameScreen.lineHeight + 2);
            g.fillRect(214, 3, 24, GameScreen.lineHeight + 2);

            // Anchor 24 is TOP | RIGHT, so each score ends at x 36 or 73, right-aligned inside its
            // team box.
            GameScreen.largeFont.drawString(g,
                                   new StringBuffer().append("").append(GameScreen.teams[0].score).toString(),
                                   36, 4, 24);
            GameScreen.largeFont.drawString(g,
                                   new StringBuffer().append("").append(GameScreen.teams[1].score).toString(),
                                   73, 4, 24);
            GameScreen.largeFont.drawString(g, new StringBuffer().append("Q").append(GameScreen.getQuarter()).toString(), 78, 4, 20);

            // The game clock is in milliseconds. For example, 754000 gives 12 minutes and 34
            // seconds, shown as "12:34", and 65000 shows as "1:05" because of the padding branch.
            int totalMin = GameScreen.getGameClock() / 60000;
            int remSec = (GameScreen.getGameClock() - totalMin * 60000) / 1000;
            if (remSec < 10) {
                GameScreen.largeFont.drawString(g, new StringBuffer().append(totalMin).append(":").append("0").append(remSec).toString(), 105, 4, 20);
            } else {
                GameScreen.largeFont.drawString(g, new StringBuffer().append(totalMin).append(":").append(remSec).toString(), 105, 4, 20);
            }

            String downText = "";
            // Downs 0 to 3 map to the four labels; any other value leaves the prefix empty.
            switch (GameState.down) {
            case 0:
                downText = "1ST & ";
                break;
            case 1:
                downText = "2ND & ";
                break;
            case 2:
                downText = "3RD & ";
                break;
            case 3:
                downText = "4TH & ";
            }
            String downDistance;
            if (GameScreen.teams[0].side == 1) {
                // Distance is shown as yardsToGo / 36, so 360 shows "10". Below 36 it shows "IN.".
                // When the line to gain passes -1800 or 1800, on the side chosen by
                // teams[0].side, it shows "GL".
                if (GameState.lineOfScrimmage - GameState.yardsToGo < -1800) {
                    downDistance = new StringBuffer().append(downText).append("GL").toString();
                } else if (GameState.yardsToGo < 36) {
                    downDistance = new StringBuffer().append(downText).append("IN.").toString();
                } else {
                    downDistance = new StringBuffer().append(downText).append(GameState.yardsToGo / 36).toString();
                }
            } else {
                if (GameState.lineOfScrimmage + GameState.yardsToGo > 1800) {
                    downDistance = new StringBuffer().append(downText).append("GL").toString();
                } else if (GameState.yardsToGo < 36) {
                    downDistance = new StringBuffer().append(downText).append("IN.").toString();
                } else {
                    downDistance = new StringBuffer().append(downText).append(GameState.yardsToGo / 36).toString();
                }
            }
            // Down and distance are hidden while either team has playType 5 or a conversion pending.
            if (GameScreen.teams[0].playType == 5 || GameScreen.teams[1].playType == 5
                || GameScreen.teams[0].conversionPending || GameScreen.teams[1].conversionPending) {
                GameScreen.largeFont.drawString(g, "----", 146, 4, 20);
            } else {
                GameScreen.largeFont.drawString(g, downDistance, 146, 4, 20);
            }

            // Seconds are truncated, so 9999 ms shows as ":09".
            int sec = GameScreen.getPlayClock() / 1000;
            // Match state 33 also hides the play clock, besides the cases that hide down and
            // distance.
            if (GameScreen.getMatchState() == 33 || GameScreen.teams[0].playType == 5
                || GameScreen.teams[1].playType == 5
                || GameScreen.teams[0].conversionPending || GameScreen.teams[1].conversionPending) {
                GameScreen.largeFont.drawString(g, "--", 214, 4, 20);
            } else if (sec < 10) {
                // blink the play clock during the last seconds
                if (GameScreen.clock.frameCount() % 2 == 0) {
                    GameScreen.largeFont.setPalette(1);
                }
                GameScreen.largeFont.drawString(g, new StringBuffer().append(":0").append(sec).toString(), 214, 4, 20);
            } else {
                GameScreen.largeFont.drawString(g, new StringBuffer().append(":").append(sec).toString(), 214, 4, 20);
            }
            GameScreen.largeFont.setPalette(0);
        }
    }
}
