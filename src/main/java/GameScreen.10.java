import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
	public static Random r = new Random();

	public static String[] textTable;
	public static byte[] stateVars;
	public static int[] stateArgs;
	public static int frameCounter3;
	public static byte[][] tables;

	public static BitmapFont smallFont;
	public static BitmapFont largeFont;
	public static BitmapFont clockFont;
	public static Image cursorImage;
	public static GameState[] panels = null;
	public static int frameCount = 1;
	public static String helpText;

	public static TextRenderer menuRenderer;

	public static int textOffset;

	public static int leftSoftKey;

	public static int rightSoftKey;

	public static int fontSmallHeight;

	public static int headerHeight;

	public static int currentScreen;

	public static FrameTimer clock;

	public static final void drawScoreboard(Graphics g) {

		int startLineScrunch = headerHeight + 4;
		int ual = 0, ursb = 0, ur1 = 0, gosq = 0, ual2 = 0, qgosq = 0;

		// This packs to 0x205e6a, the same outline color drawGradientButton uses.
		int gold = (32 << 16) | (94 << 8) | 106;

		// Palette and color are restored at the end so the caller's state is unchanged.
		int old = largeFont.getPalette();
		int lastColor = g.getColor();

		drawBackground(g);

		// scorebox
		drawGradientButton(g, 2, 2, 240 - 4, startLineScrunch, 0);

		clockFont.setPalette(4);
		clockFont.drawString(g, textTable[45], 120, 2 + (startLineScrunch >> 1),
				Graphics.HCENTER | Graphics.VCENTER);
		drawGradientButton(g, 0, 30, 240, 60, 2);
		g.setColor(gold);
		g.drawLine(0, 50, 240, 50);
		g.drawLine(0, 70, 240, 70);
		g.drawLine(90, 50, 90, 88);

		drawBlinkBox(g, 0, 32, 10, 58, false);
		drawBlinkBox(g, 240 - 13, 32, 10, 58, false);
		largeFont.drawString(g, textTable[129], 90, 36, Graphics.RIGHT);
		largeFont.drawString(g, textTable[130], 150, 36, Graphics.LEFT);
		// draw timeouts
		for (ual2 = 0; ual2 < panels[0].timeouts; ual2++) {
			g.setColor(0);
			// Each remaining timeout is a 5 px square stepped 6 px down, so three fill y 32 to 49.
			g.drawRect(15, 32 + ual2 * 6, 5, 5);
			g.setColor(0xfff4f93e);
			g.fillRect(16, 32 + 1 + ual2 * 6, 3, 3);
		}
		for (ual2 = 0; ual2 < panels[1].timeouts; ual2++) {
			g.setColor(0);
			g.drawRect(240 - 22, 32 + ual2 * 6, 5, 5);
			g.setColor(0xfff4f93e);
			g.fillRect(240 - 21, 32 + 1 + ual2 * 6, 3, 3);
		}

		// The digit boxes are cleared first. Anchor 8, which is Graphics.RIGHT's value,
		// right-aligns each score to its box edge.
		g.setColor(0);
		g.fillRect(94, 35, 24, 12);
		g.fillRect(122, 35, 24, 12);

		largeFont.drawString(g, "" + panels[0].score, 118, 36, 8);
		largeFont.drawString(g, "" + panels[1].score, 146, 36, 8);

		StringBuffer sb = new StringBuffer();
		String temp = "";
		// Down runs 0..3, and any other value leaves the prefix empty.
		switch (GameState.down) {
		case 0:
			temp = "1ST & ";
			break;
		case 1:
			temp = "2ND & ";
			break;
		case 2:
			temp = "3RD & ";
			break;
		case 3:
			temp = "4TH & ";
			break;
		default:
			break;
		}
		// Distances are in 36ths of a yard: 36 is one yard, and 50 * 36 = 1800 is the goal line
		// measured from midfield.
		if (panels[0].direction == 1) {
			// If the first-down mark would lie past the goal line, the text reads "GL". Under 36
			// units to go, it reads "IN.".
			if ((GameState.ballPosition - GameState.yardsToGo) < -(50 * 36))
				sb.append(temp).append("GL");
			else if (GameState.yardsToGo < 36)
				sb.append(temp).append("IN.");
			else
				sb.append(temp).append(GameState.yardsToGo / 36);
		} else {
			if ((GameState.ballPosition + GameState.yardsToGo) > (50 * 36))
				sb.append(temp).append("GL");
			else if (GameState.yardsToGo < 36)
				sb.append(temp).append("IN.");
			else
				sb.append(temp).append(GameState.yardsToGo / 36);
		}

		// state 5 or a paused panel hides the down, ball and play clock info
		if ((panels[0].state != 5) && (panels[1].state != 5)
				&& (!panels[0].paused) && (!panels[1].paused))
			largeFont.drawString(g, sb.toString(), 20, 56, 4);
		else
			largeFont.drawString(g, "----", 20, 56, 4);
		sb.setLength(0);

		if ((panels[0].state != 5) && (panels[1].state != 5)
				&& (!panels[0].paused) && (!panels[1].paused)) {
			sb.append("BALL ON ");
			ual = GameState.ballPosition;
			// For example, a ballPosition of -720 is 720 / 36 = 20 yards from midfield and shows
			// as the 30. A position of 0 shows the 50.
			int yardLine = 50 - (ual / 36 > 0 ? ual / 36 : -(ual / 36));
			sb.append(yardLine);

			String cubby = sb.toString();
			largeFont.drawString(g, cubby, 155, 56, Graphics.HCENTER);

			if (GameState.ballPosition <= 0)
				drawDirectionalArrow(g, 155 + (largeFont.stringWidth(cubby) >> 1) + 13,
						56, 1, 9, false);
			else
				drawDirectionalArrow(g, 155 + (largeFont.stringWidth(cubby) >> 1) + 13,
						64, 4, 9, false);
		} else
			largeFont.drawString(g, "----", 155, 56, Graphics.HCENTER);
		sb.setLength(0);

		// clock
		int mins = stateArgs[4] / 60000;
		// stateArgs[4] is in milliseconds. For example, 125000 gives mins 2 and secs 5, which is
		// padded to "2:05".
		int secs = (stateArgs[4] - (mins * 60000)) / 1000;

		sb.append(mins).append(":");

		if (secs < 10)
			sb.append("0");

		sb.append(secs).append(" Q").append(stateVars[11]);
		largeFont.drawString(g, sb.toString(), 20, 76, Graphics.LEFT);

		sb.setLength(0);

		// stateArgs[5] is also in milliseconds and truncates, so 9999 shows ":09".
		int playSecs = stateArgs[5] / 1000;
		sb.append(":");

		if ((getStat0() != 33) && (panels[0].state != 5)
				&& (panels[1].state != 5) && !panels[0].paused
				&& !panels[1].paused) {
			if (playSecs < 10) {
				sb.append("0");
				// blink the play clock when it runs low
				if ((clock.getFrame() % 2) == 0)
					largeFont.setPalette(1);
			}
			sb.append(playSecs);
			largeFont.drawString(g, sb.toString(), 140, 76, Graphics.LEFT);
			// Resets the blink palette so later largeFont text is unaffected.
			largeFont.setPalette(0);
		} else
			largeFont.drawString(g, "--", 140, 76, Graphics.LEFT);

		String first;
		// A state of 0..2 picks textTable[49..51], and any state above 2 clamps to 51. A negative
		// state would index below 49.
		if (panels[0].state > 2)
			first = textTable[51];
		else
			first = textTable[49 + panels[0].state];
		first = first + " PLAY";

		largeFont.stringWidth(first);
		ur1 = largeFont.stringWidth(panels[0].playName);

		drawGradientButton(g, 120 - (ur1 >> 1) - 3, 286 - 24, ur1 + 5, 24, 1);
		if (panels[0].playName.equals("GL ALL IN")
				&& (panels[0].state == 3 || panels[0].state == 4)) {
			largeFont.drawString(g, "FG BLOCK", 120, 283 - 10, Graphics.HCENTER);
		} else
			largeFont.drawString(g, panels[0].playName, 120, 283 - 10, Graphics.HCENTER);

		// three stacked tabs, the selected one drawn in front
		switch (stateVars[1]) {
		case 0:
			ursb = largeFont.stringWidth(new StringBuffer().append(first).append(" - ")
					.append(textTable[125]).toString());
			// The tabs are 8 px apart. The unselected ones draw first at height 20, then the
			// selected one draws last at y 99 and height 24, so it overlaps them.
			drawGradientButton(g, 51, 103, ursb + 10, 20, 0);
			drawGradientButton(g, 43, 103, ursb + 10, 20, 0);
			drawGradientButton(g, (35), 99, ursb + 10, 24, 5);
			largeFont.drawString(g, new StringBuffer().append(first).append(" - ")
					.append(textTable[125]).toString(), 40, 104, 4);
			// gosq and qgosq are the selected tab's left edge and width. The panel's top border is
			// redrawn in its fill color under them so the tab and panel join.
			gosq = 37;
			qgosq = ursb + 6;
			break;
		case 1:
			ursb = largeFont.stringWidth(new StringBuffer().append(first).append(" - ")
					.append(textTable[124]).toString());
			drawGradientButton(g, 35, 103, ursb + 10, 20, 0);
			drawGradientButton(g, 51, 103, ursb + 10, 20, 0);
			drawGradientButton(g, (43), 99, ursb + 10, 24, 5);
			largeFont.drawString(g, new StringBuffer().append(first).append(" - ")
					.append(textTable[124]).toString(), 48, 104, 4);
			gosq = 45;
			qgosq = ursb + 6;
			break;
		case 2:
			ursb = largeFont.stringWidth(new StringBuffer().append(first).append(" - ")
					.append(textTable[123]).toString());
			drawGradientButton(g, 35, 103, ursb + 10, 20, 0);
			drawGradientButton(g, 43, 103, ursb + 10, 20, 0);
			drawGradientButton(g, (51), 99, ursb + 10, 24, 5);
			largeFont.drawString(g, new StringBuffer().append(first).append(" - ")
					.append(textTable[123]).toString(), 56, 104, 4);
			gosq = 53;
			qgosq = ursb + 6;
			break;
		default:
			break;
		}
		// Alternates every frame between style 4, which is a gradient, and style 5, which is a
		// flat fill. Both use the same outline.
		if (frameCount % 2 == 0)
			drawGradientButton(g, 15, 117, 240 - 30, 155, 5);
		else
			drawGradientButton(g, 15, 117, 240 - 30, 155, 4);
		g.setColor(0x00cadcdc);
		g.drawLine(gosq, 117, gosq + qgosq, 117);

		if ((panels[0].state == 5)
				|| (panels[0].state == 3)
				|| (panels[0].state == 4)
				|| (panels[0].state == 2)
				|| (panels[1].state == 3)
				|| (panels[1].state == 5)
				|| (panels[1].state == 2))

		{
			drawDirectionalArrow(g, 25, 98, 1, 5, false);
			drawDirectionalArrow(g, 25, 113, 4, 5, false);
			drawDirectionalArrow(g, 3, 199, 8, 8, false);
			drawDirectionalArrow(g, 237, 199, 2, 8, false);
		} else {
			drawDirectionalArrow(g, 25, 98, 1, 5, true);
			drawDirectionalArrow(g, 25, 113, 4, 5, true);
			drawDirectionalArrow(g, 3, 199, 8, 8, true);
			drawDirectionalArrow(g, 237, 199, 2, 8, true);

		}

		// The clip keeps the grid and sprites inside the field area. It is reset to the full
		// 240x320 screen afterwards.
		g.setClip(25, 127, 190, 135);
		g.setColor(0);
		g.fillRect(25, 127, 190, 135);

		g.setColor(0xff1d1d31);
		for (ursb = 0; ursb < 190; ursb += 10)
			for (ur1 = 0; ur1 < 135; ur1 += 10)
				g.drawRect(25 + ursb, 127 + ur1, 10, 10);

		// All shadows are drawn before any sprite, so no shadow lands on top of a sprite.
		for (ursb = 0; ursb < panels[0].sprites.length; ursb++)
			panels[0].sprites[ursb].drawShadow(g);
		for (ursb = 0; ursb < panels[0].sprites.length; ursb++)
			panels[0].sprites[ursb].draw(g);

		g.setClip(0, 0, 240, 320);
		smallFont.drawString(g, "FLIP #", 238, 295, 8);

		largeFont.setPalette(old);

		g.setColor(lastColor);

		g.setClip(0, 0, 240, 320);
		drawSelectorArrows(g);
	}

	public final static void drawGradientButton(Graphics g, int x, int y,
			int w, int h, int title) {

		// lr = outline, ll = flat fill, sc/ec = gradient start/end
		int sc = 0, ec = 0, ll = 0, lr = 0;
		int r, gg, b, dr, dg, db, c;

		// When an outline condition fails, lr stays 0 and the outline draws black.
		switch (title) {
		case 0:
			if (currentScreen != 50 || stateArgs[0] == 17 || stateArgs[0] == 18)
				lr = 0x00205e6a;
			ll = 0x00456d75;
			break;
		case 1:
			if (currentScreen != 50 || stateArgs[0] == 18)
				lr = 0x00205e6a;
			ll = 0x00f2940f;
			break;

		case 2:
			if (currentScreen != 50)
				lr = 0x00205e6a;
			sc = 0x00cadcdc;
			ec = 0x0012424e;
			break;
		case 3:
			lr = 0x00205e6a;
			sc = 0x00909e9e;
			ec = 0x000f313a;
			break;

		case 4:
			if (stateArgs[0] == 18)
				lr = 0x00205e6a;
			else
				lr = 0x00f1940f;
			sc = 0x00cadcdc;
			ec = 0x0012424e;
			break;

		case 5:
			if (stateArgs[0] == 18)
				lr = 0x00205e6a;
			else
				lr = 0x00f2940f;
			sc = 0x00cadcdc;
			ec = 0x00cadcdc;
			break;

		case 6:
			if (currentScreen != 50)
				lr = 0x00f2940f;
			ll = 0x00f2940f;
			break;

		case 7:
			if (currentScreen != 50)
				lr = 0x00205e6a;
			ll = 0x00ababab;
			break;

		case 8:
			lr = 0x00ffffff;
			sc = 0x00cadcdc;
			ec = 0x0012424e;
			break;

		default:
			break;
		}

		c = g.getColor();

		// channels kept in 8.8 fixed point
		r = (sc & 0x00ff0000) >> 16 << 8;
		gg = (sc & 0x0000ff00) >> 8 << 8;
		b = (sc & 0x000000ff) >> 0 << 8;

		// h must be nonzero or this throws ArithmeticException. For example, with start red 0xca,
		// end red 0x12 and h 20: r = 51712 and dr = (4608 - 51712) / 20 = -2355.
		dr = (((ec & 0x00ff0000) >> 16 << 8) - r) / h;
		dg = (((ec & 0x0000ff00) >> 8 << 8) - gg) / h;
		db = (((ec & 0x000000ff) >> 0 << 8) - b) / h;

		int ds = 0;
		for (int a = 0; a < h; a++) {
			ds = 0;

			// rounded corners
			if ((a == 0) || (a == h - 1))
				ds = 5;
			// With h below 10 the later tests overwrite the earlier ones, so h 6 gives row 1 an
			// inset of 1 instead of 3.
			if ((a == 1) || (a == h - 2))
				ds = 3;

			if ((a == 2) || (a == h - 3))
				ds = 2;
			if ((a == 3) || (a == h - 4))
				ds = 1;
			if ((a == 4) || (a == h - 5))
				ds = 1;

			// Top and bottom rows are solid outline. Middle rows get 2 px of outline at each end
			// with the fill between.
			if ((a == 0)) {
				g.setColor(lr);
				g.drawLine(x + ds, y, x + w - ds, y);
			} else if ((a == h - 1)) {
				g.setColor(lr);
				g.drawLine(x + ds, y + a, x + w - ds, y + a);
			} else {
				g.setColor(lr);

				g.drawLine(x + ds, y + a, x + 1 + ds, y + a);
				// Only styles 2-5 and 8 use the gradient. Styles 0, 1, 6 and 7 fill with the flat
				// color ll.
				if ((title > 1) && (title != 6) && (title != 7)) {
					g.setColor(r >> 8, gg >> 8, b >> 8);
				} else
					g.setColor(ll);

				g.drawLine(x + 2 + ds, y + a, x + w - ds - 2, y + a);
				g.setColor(lr);
				g.drawLine(x + w - ds - 1, y + a, x + w - ds, y + a);

				// Colors step only on middle rows, so there are h - 2 steps and the last fill row
				// stops short of ec.
				r += dr;
				gg += dg;
				b += db;

			}
		}
		g.setColor(c);

	}

	public final static void drawGradientBox(Graphics g, int x, int y, int w,
			int h, int sc, int ec, int lr, boolean direction) {
		int r, gg, b, dr, dg, db, c;

		int a = 0;
		c = g.getColor();

		// true steps down rows across h, and false steps across columns across w. The chosen
		// extent must be nonzero.
		if (direction)
			a = h;
		else
			a = w;

		r = (sc & 0x00ff0000) >> 16 << 8;
		gg = (sc & 0x0000ff00) >> 8 << 8;
		b = (sc & 0x000000ff) << 8;

		dr = (((ec & 0x00ff0000) >> 16 << 8) - r) / a;
		dg = (((ec & 0x0000ff00) >> 8 << 8) - gg) / a;
		db = (((ec & 0x000000ff) << 8) - b) / a;

		int startY = y;

		if (direction) {
			for (int lg = 0; lg < a; lg++) {
				g.setColor((r >> 8) << 16 | (gg >> 8) << 8 | (b >> 8));
				g.fillRect(x, y, w, 1);
				r += dr;
				gg += dg;
				b += db;
				y++;
			}
			if (y < h) {
				g.setColor(ec);
				g.fillRect(x, y, w, h - y);
			}

		} else {
			for (int lg = 0; lg < a; lg++) {
				int bb = (b >> 8);
				g.setColor((r >> 8) << 16 | (gg >> 8) << 8 | bb);
				g.fillRect(x, y, 1, h);
				r += dr;
				gg += dg;
				b += db;
				x++;
			}
			if (x < w) {
				g.setColor(ec);
				g.fillRect(x, y, w - x, h);
			}
		}
		// A negative lr, which includes any color with the top bit set, skips the outline.
		if (lr >= 0) {
			g.setColor(lr);
			g.drawRect(x, startY, w, h);
		}
		g.setColor(c);
	}

	public final static void drawShadowedRect(Graphics g, int x, int y, int w,
			int h) {
		int c;
		c = g.getColor();
		final int s = 18, e = 66;
		final int EET = 78;
		// fades from opaque to fully transparent
		int lastR[] = PixelGradient.create(255, s, e, EET, 0, s, e, EET, w, h);
		DirectGraphics dg;
		dg = DirectUtils.getDirectGraphics(g);
		// 8888 is the value of DirectGraphics.TYPE_INT_8888_ARGB. With a scanlength of w, the
		// array is read as w * h ARGB ints.
		dg.drawPixels(lastR, true, 0, w, x, y, w, h, 0, 8888);

		g.setColor(c);
	}

	public final static void drawPixelGradient(Graphics g, int x, int y, int w,
			int h, int alpha, int rgb) {
		int c;
		c = g.getColor();

		int r = (rgb & 0x00ff0000) >> 16;
		int gg = (rgb & 0x0000ff00) >> 8;
		int b = (rgb & 0x000000ff) >> 0;

		// same color and alpha at both ends: a flat translucent fill
		int[] pixels = PixelGradient.create(alpha, r, gg, b, alpha, r, gg, b, w, h);
		DirectGraphics dg;
		dg = DirectUtils.getDirectGraphics(g);
		dg.drawPixels(pixels, true, 0, w, x, y, w, h, 0, 8888);

		g.setColor(c);
	}

	public final static void drawBlinkFrame(Graphics g, int x, int y, int w,
			int h, boolean fill) {
		int ec, slc, lt, c;
		ec = 0x00ffffff;
		slc = 0x00f1940f;

		c = g.getColor();
		int dcc = 0;
		// Six of every ten frames (getFrame() % 10 in 0..5), a filled frame grows by 1 px on every
		// side.
		if (clock.getFrame() % 10 <= 5) {
			if (fill)
				dcc = 1;
		}

		h += (2 * dcc);
		w += (2 * dcc);

		x -= dcc;
		y -= dcc;

		for (int a = 0; a < h; a++) {
			lt = 0;
			if ((a == 0) || (a == h - 1))
				lt = 5;
			if ((a == 1) || (a == h - 2))
				lt = 3;
			if ((a == 2) || (a == h - 3))
				lt = 2;
			if ((a == 3) || (a == h - 4))
				lt = 1;
			if ((a == 4) || (a == h - 5))
				lt = 1;

			if ((a == 0)) {
				g.setColor(ec);

				g.drawLine(x + lt, y, x + w - lt, y);
			} else if ((a == h - 1)) {
				g.setColor(ec);

				g.drawLine(x + lt, y + a, x + w - lt, y + a);
			} else {
				g.setColor(slc);
				g.drawLine(x + lt, y + a, x + 1 + lt, y + a);

				g.drawLine(x + 2 + lt, y + a, x + w - lt - 2, y + a);

				g.setColor(ec);
				g.drawLine(x + w - lt - 1, y + a, x + w - lt, y + a);

			}
		}
		g.setColor(c);

	}

	public final static void drawBlinkBox(Graphics g, int x, int y, int w,
			int h, boolean fill) {

		int c = 0x00ffffff;
		int fc = 0x00f1940f;

		// stateVars[0] == 26 is checked first, and in that case only the outline color changes.
		if (stateVars[0] == 26) {
			c = 0x00205e6a;
		} else if ((stateArgs[0] == 17) || (stateArgs[0] == 18)) {
			fc = 0x00205e6a;
			c = 0x00205e6a;
		}

		int dcc = 0;
		int c2 = g.getColor();
		// Same 6-in-10 timing as drawBlinkFrame, but here a filled box shrinks by 1 px on each
		// side.
		if (clock.getFrame() % 10 <= 5) {
			if (fill)
				dcc = 1;
		}

		g.setColor(c);
		g.drawRect(x + 1 + dcc, y + dcc - 2, w - (dcc << 1), h - (dcc << 1)
				+ 1);
		g.drawLine(x + dcc, y + dcc - 1, x + dcc, y + h - dcc - 2);
		g.drawLine(x + w + 2 - dcc, y + dcc - 1, x + w + 2 - dcc, y + h - dcc
				- 2);

		g.setColor(fc);
		g.fillRect(x + 2 + dcc, y - 1 + dcc, w - 1 - (dcc << 1), h - 1
				- (dcc << 1) + 1);

		g.setColor(c2);

	}

	public static final void drawMessage(Graphics g) {
		// Null or empty help text draws nothing and leaves textOffset unchanged.
		if (helpText == null || helpText.equals(""))
			return;

		int c = 0x00ffffff;
		int lc = 0x00456d75;
		int sy = fontSmallHeight + 2;
		int left = 0, right = 240;
		int palette = smallFont.getPalette();
		final int o = g.getColor();

		// The clip is saved because the ticker narrows it below, and it is restored at the end.
		int ox = g.getClipX();
		int oy = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		smallFont.setPalette(0);

		g.setColor(c);
		g.drawLine(0, 320 - 13, 240, 320 - 13);
		g.drawLine(0, 320 - 13 + sy + 1, 240, 320 - 13 + sy + 1);

		g.setColor(lc);
		g.fillRect(0, 320 - 12, 240, sy);

		// leave room for the soft key labels
		if (rightSoftKey >= 0)
			left = 65;
		if (leftSoftKey >= 0)
			right = 240 - 65;

		// The text moves 1 px left per renderer tick, not per frame.
		if (menuRenderer.isTick())
			textOffset--;

		// scrolled fully out: restart from the right edge
		if (left + textOffset + smallFont.stringWidth(helpText) < left)
			textOffset = right - left;

		g.setClip(left, 320 - 13, right - left, sy);

		smallFont.drawString(g, helpText, left + textOffset, 320 - 13 + (sy >> 1) + 1,
				6);
		g.setColor(o);
		smallFont.setPalette(palette);

		g.setClip(ox, oy, clipW, clipH);
	}

}
