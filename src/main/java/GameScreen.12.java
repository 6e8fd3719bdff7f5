import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * All screen state is held in static fields, so every instance and the static draw methods share
 * one copy.
 */
public final class GameScreen extends GameCanvas implements Runnable
{
  public static Random random = new Random();
  public static String[] textTable;
  public static BitmapFont[] sprites;
  public static Image[] screenImages;
  public static byte stateVars[];
  public static String[] labels2;
  public static byte[][] tables;
  public static BitmapFont smallFont;
  public static BitmapFont largeFont;
  public static BitmapFont titleFont;
  public static BitmapFont bodyFont;
  public static Image leftPortrait;
  public static Image rightPortrait;
  public static Image cursorImage;
  public static GameState[] panels = null;
  public static int selectedLeft;
  public static int selectedRight;
  public static byte leftSetting;
  public static byte rightSetting;
  public static String[] menuLabels;
  public static short[] menuWidths;
  public static byte[] columnAlign;
  public static int columnCount;
  public static int panelWidth;
  public static int menuX;
  public static int menuY;
  public static int p1Angle1;
  public static int p1Angle2;
  public static int p1Angle3;
  public static int p1Angle4;
  public static int p1Angle5;
  public static int p1Angle6;
  public static int p1Angle7;
  public static int p1Angle8;
  public static int altStatMean0;
  public static int altStatMean1;
  public static int altStatMean2;
  public static int altStatMean3;
  public static int altStatMean4;
  public static int altStatMean5;
  public static int altStatMean6;
  public static int altStatMean7;
  public static int minStat0;
  public static int maxStat0;
  public static int minStat1;
  public static int maxStat1;
  public static int minStat2;
  public static int maxStat2;
  public static int minStat3;
  public static int maxStat3;
  public static int minStat4;
  public static int maxStat4;
  public static int minStat5;
  public static int maxStat5;
  public static int minStat6;
  public static int maxStat6;
  public static int minStat7;
  public static int maxStat7;
  public static int[] bonusTable = null;
  public static int lineHeight;
  public static int[][] groupTable;
  public static FrameTimer clock;

  /**
   * Draws both sides' portraits and names, then two eight-stat charts: the left from the p1
   * fields, the right from the altStatMean fields. Both are scaled against the shared
   * minStat/maxStat ranges.
   */
  public static final void drawAttributes(Graphics g)
  {
    int x;

    int BORDER_COLOR = 1262415;

    int[][] point;
    int savedAlignment;
    int barHeight = lineHeight;

    x = 64;

    drawBackground(g);

    // largeFont's frame and the colour are saved here and restored at the end, so callers see both
    // unchanged.
    savedAlignment = largeFont.getFrame();

    int savedColor = g.getColor();
    drawTitledBox(g, textTable[35], textTable[207]);

    g.setColor(BORDER_COLOR);
    // Two-pixel border. The top and bottom edges stop at 53 and restart at 74, leaving a gap
    // around the arrow column at x 63.
    g.drawLine(11, 62, 11, 160);
    g.drawLine(12, 62, 12, 160);
    g.drawLine(119, 62, 119, 160);
    g.drawLine(118, 62, 118, 160);
    g.drawLine(11, 62, 53, 62);
    g.drawLine(11, 63, 53, 63);
    g.drawLine(74, 62, 119, 62);
    g.drawLine(74, 63, 119, 63);
    g.drawLine(11, 160, 53, 160);
    g.drawLine(11, 159, 53, 159);
    g.drawLine(74, 160, 119, 160);
    g.drawLine(74, 159, 119, 159);
    g.setColor(11447982);
    g.fillRect(14, 65, 103, 95);
    g.drawImage(leftPortrait, 65, 94, 3);
    g.setColor(BORDER_COLOR);
    // The strip is three line heights tall and ends 3 pixels above the border at 160. The two text
    // lines are centred inside it.
    g.fillRect(11, 160 - barHeight * 3 - 3, 108, barHeight * 3);
    // Selection ids count from 188 and index two parallel string blocks starting at 209 and 242. A
    // block can hold at most 33 entries before running into the next.
    smallFont.drawString(g, textTable[(selectedLeft - 188) + 209], 65, 160 - (barHeight << 1) - 6, 3);
    smallFont.drawString(g, textTable[(selectedLeft - 188) + 242], 65, 160 - barHeight - 3, 3);

    // stateVars[9] picks the active side: 0 passes true to the left arrows, 1 to the right ones.
    if (stateVars[9] == 0)
    {
      drawDirectionalArrow(g, 63, 52, 1, 9, true);
      drawDirectionalArrow(g, 63, 170, 4, 9, true);
    }
    else
    {
      drawDirectionalArrow(g, 63, 52, 1, 9, false);
      drawDirectionalArrow(g, 63, 170, 4, 9, false);
    }

    largeFont.setFrame(3);
    largeFont.drawString(g, "P1", 65, 175, 17);
    largeFont.setFrame(0);

    // Same border drawn 114 pixels across for the right side.
    g.translate(114, 0);
    g.setColor(BORDER_COLOR);
    g.drawLine(11, 62, 11, 160);
    g.drawLine(12, 62, 12, 160);
    g.drawLine(119, 62, 119, 160);
    g.drawLine(118, 62, 118, 160);
    g.drawLine(11, 62, 53, 62);
    g.drawLine(11, 63, 53, 63);
    g.drawLine(74, 62, 119, 62);
    g.drawLine(74, 63, 119, 63);
    g.drawLine(11, 160, 53, 160);
    g.drawLine(11, 159, 53, 159);
    g.drawLine(74, 160, 119, 160);
    g.drawLine(74, 159, 119, 159);
    g.drawImage(rightPortrait, 65, 94, 3);

    g.fillRect(11, 160 - barHeight * 3 - 3, 108, barHeight * 3);

    smallFont.drawString(g, textTable[(selectedRight - 188) + 209], 65, 160 - (barHeight << 1) - 6, 3);
    smallFont.drawString(g, textTable[(selectedRight - 188) + 242], 65, 160 - barHeight - 3, 3);

    if (stateVars[9] == 1)
    {
      drawDirectionalArrow(g, 63, 52, 1, 9, true);
      drawDirectionalArrow(g, 63, 170, 4, 9, true);
    }
    else
    {
      drawDirectionalArrow(g, 63, 52, 1, 9, false);
      drawDirectionalArrow(g, 63, 170, 4, 9, false);
    }

    largeFont.setFrame(3);
    largeFont.drawString(g, "CPU", 65, 175, 17);
    largeFont.setFrame(0);
    g.translate(-114, 0);

    drawGradientButton(g, 13, 190, 214, 110, 2);

    // point[0] is the chart centre, point[1..8] the offsets of the eight stat vertices
    point = new int[9][2];

    // Pass 0 draws the left chart at centre x 60. Pass 1 shifts the origin by 114 and uses x 68,
    // which puts the right chart's centre at 182 on screen. The shift stays active until after the
    // loop.
    for (int t = 0; t < 2; t++)
    {
      if (t > 0)
      {
        g.translate(114, 0);
        x += 8;
      }
      else
      {
        x -= 4;
      }

      point[0][0] = x;
      point[0][1] = 245;

      if (t == 0)
      {
        // Selection 199 forces every left-side stat to its maximum, and the fields keep those
        // values after this call.
        if (selectedLeft == 199)
        {
          p1Angle1 = maxStat0;
          p1Angle2 = maxStat1;
          p1Angle3 = maxStat2;
          p1Angle4 = maxStat3;
          p1Angle5 = maxStat4;
          p1Angle6 = maxStat5;
          p1Angle7 = maxStat6;
          p1Angle8 = maxStat7;
        }

        // Each offset is the vertex's full-length direction scaled by 1/4 plus 3/4 of where the
        // stat lies between its min and max. So a stat at its minimum still draws a quarter-length
        // spoke. Example: direction (-32, -16) with a stat halfway gives 1/4 + 3/8 = 5/8, an
        // offset of (-20, -10). (x - 32) - x is just -32, because the centre is added later
        // through point[0].
        point[1][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x - 32) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle1 - minStat0, maxStat0 - minStat0), MathUtil.fixedRatio(3, 4))));
        point[1][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(-16), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle1 - minStat0, maxStat0 - minStat0), MathUtil.fixedRatio(3, 4))));

        point[2][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x - 16) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle2 - minStat1, maxStat1 - minStat1), MathUtil.fixedRatio(3, 4))));
        point[2][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(-32), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle2 - minStat1, maxStat1 - minStat1), MathUtil.fixedRatio(3, 4))));

        point[3][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x + 16) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle3 - minStat2, maxStat2 - minStat2), MathUtil.fixedRatio(3, 4))));
        point[3][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(-32), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle3 - minStat2, maxStat2 - minStat2), MathUtil.fixedRatio(3, 4))));

        point[4][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x + 32) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle4 - minStat3, maxStat3 - minStat3), MathUtil.fixedRatio(3, 4))));
        point[4][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(-16), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle4 - minStat3, maxStat3 - minStat3), MathUtil.fixedRatio(3, 4))));

        // Stats 4 to 7 go to slots 8, 5, 7 and 6 because the slots must run clockwise round the
        // octagon for the fan fill and the outline. The order is: slot 1 (-32,-16), 2 (-16,-32), 3
        // (16,-32), 4 (32,-16), 5 (32,16), 6 (16,32), 7 (-16,32), 8 (-32,16). Keep that order if
        // vertices are moved.
        point[8][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x - 32) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle5 - minStat4, maxStat4 - minStat4), MathUtil.fixedRatio(3, 4))));
        point[8][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(16), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle5 - minStat4, maxStat4 - minStat4), MathUtil.fixedRatio(3, 4))));

        point[5][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x + 32) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle6 - minStat5, maxStat5 - minStat5), MathUtil.fixedRatio(3, 4))));
        point[5][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(16), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle6 - minStat5, maxStat5 - minStat5), MathUtil.fixedRatio(3, 4))));

        point[7][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x - 16) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle7 - minStat6, maxStat6 - minStat6), MathUtil.fixedRatio(3, 4))));
        point[7][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(32), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle7 - minStat6, maxStat6 - minStat6), MathUtil.fixedRatio(3, 4))));

        point[6][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x + 16) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle8 - minStat7, maxStat7 - minStat7), MathUtil.fixedRatio(3, 4))));
        point[6][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(32), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(p1Angle8 - minStat7, maxStat7 - minStat7), MathUtil.fixedRatio(3, 4))));
      }
      else
      {
        // Selection 199 likewise sets every right-side stat to its maximum and leaves it there.
        if (selectedRight == 199)
        {
          altStatMean0 = maxStat0;
          altStatMean1 = maxStat1;
          altStatMean2 = maxStat2;
          altStatMean3 = maxStat3;
          altStatMean4 = maxStat4;
          altStatMean5 = maxStat5;
          altStatMean6 = maxStat6;
          altStatMean7 = maxStat7;
        }

        // Same slot mapping as the left chart, reading the altStatMean fields instead.
        point[1][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x - 32) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean0 - minStat0, maxStat0 - minStat0), MathUtil.fixedRatio(3, 4))));
        point[1][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(-16), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean0 - minStat0, maxStat0 - minStat0), MathUtil.fixedRatio(3, 4))));

        point[2][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x - 16) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean1 - minStat1, maxStat1 - minStat1), MathUtil.fixedRatio(3, 4))));
        point[2][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(-32), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean1 - minStat1, maxStat1 - minStat1), MathUtil.fixedRatio(3, 4))));

        point[3][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x + 16) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean2 - minStat2, maxStat2 - minStat2), MathUtil.fixedRatio(3, 4))));
        point[3][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(-32), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean2 - minStat2, maxStat2 - minStat2), MathUtil.fixedRatio(3, 4))));

        point[4][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x + 32) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean3 - minStat3, maxStat3 - minStat3), MathUtil.fixedRatio(3, 4))));
        point[4][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(-16), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean3 - minStat3, maxStat3 - minStat3), MathUtil.fixedRatio(3, 4))));

        point[8][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x - 32) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean4 - minStat4, maxStat4 - minStat4), MathUtil.fixedRatio(3, 4))));
        point[8][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(16), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean4 - minStat4, maxStat4 - minStat4), MathUtil.fixedRatio(3, 4))));

        point[5][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x + 32) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean5 - minStat5, maxStat5 - minStat5), MathUtil.fixedRatio(3, 4))));
        point[5][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(16), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean5 - minStat5, maxStat5 - minStat5), MathUtil.fixedRatio(3, 4))));

        point[7][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x - 16) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean6 - minStat6, maxStat6 - minStat6), MathUtil.fixedRatio(3, 4))));
        point[7][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(32), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean6 - minStat6, maxStat6 - minStat6), MathUtil.fixedRatio(3, 4))));

        point[6][0] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed((x + 16) - x), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean7 - minStat7, maxStat7 - minStat7), MathUtil.fixedRatio(3, 4))));
        point[6][1] = MathUtil.fromFixed(MathUtil.fixedMul(MathUtil.toFixed(32), MathUtil.fixedRatio(1, 4) + MathUtil.fixedMul(MathUtil.fixedRatio(altStatMean7 - minStat7, maxStat7 - minStat7), MathUtil.fixedRatio(3, 4))));
      }

      g.setColor(0xFFFF00);

      // Fan of triangles from the centre over each pair of neighbouring vertices, 1-2 up to 7-8.
      for (int n = 2; n < point.length; n++)
      {
        g.fillTriangle(point[0][0], point[0][1], point[0][0] + point[n - 1][0], point[0][1] + point[n - 1][1], point[0][0] + point[n][0], point[0][1] + point[n][1]);
      }

      // Closing wedge from vertex 8 back to vertex 1. Without it, one eighth of the shape stays
      // empty.
      g.fillTriangle(point[0][0], point[0][1], point[0][0] + point[point.length - 1][0], point[0][1] + point[point.length - 1][1], point[0][0] + point[1][0], point[0][1] + point[1][1]);

      g.setColor(0);
      // Full-size outline and diagonals whose corners are the spoke ends at ratio 1, for example
      // 245 - 32 = 213 and 245 + 16 = 261. The filled shape therefore always lies inside it.
      g.drawLine(x - 16, 213, x + 16, 213);
      g.drawLine(x + 16, 213, x + 32, 229);
      g.drawLine(x + 32, 229, x + 32, 261);
      g.drawLine(x + 32, 261, x + 16, 277);
      g.drawLine(x + 16, 277, x - 16, 277);
      g.drawLine(x - 16, 277, x - 32, 261);
      g.drawLine(x - 32, 261, x - 32, 229);
      g.drawLine(x - 32, 229, x - 16, 213);
      g.drawLine(x - 32, 229, x + 32, 261);
      g.drawLine(x - 16, 213, x + 16, 277);
      g.drawLine(x + 16, 213, x - 16, 277);
      g.drawLine(x + 32, 229, x - 32, 261);

      for (int v = 2; v < point.length; v++)
      {
        g.setColor(0xFFFFFF);
        g.drawLine(point[0][0] + point[v - 1][0], point[0][1] + point[v - 1][1], point[0][0] + point[v][0], point[0][1] + point[v][1]);
      }

      // Closing edge from vertex 8 to vertex 1, still drawn in the white set inside the loop.
      g.drawLine(point[0][0] + point[point.length - 1][0], point[0][1] + point[point.length - 1][1], point[0][0] + point[1][0], point[0][1] + point[1][1]);

      for (int h = 1; h < point.length; h++)
      {
        g.setColor(0xFFFFFF);
        // The 4x4 outline covers five pixels, from -1 to +3. The 3x3 fill at 0 to 2 therefore
        // leaves a one-pixel white rim round each vertex marker.
        g.drawRect(point[0][0] + point[h][0] - 1, point[0][1] + point[h][1] - 1, 4, 4);

        g.setColor(0x6A3837);
        g.fillRect(point[0][0] + point[h][0], point[0][1] + point[h][1], 3, 3);
      }

      smallFont.setFrame(0);
      smallFont.drawString(g, "S", (x - 32) - 3, 221, 10);
      smallFont.drawString(g, "P", (x - 32) - 3, 229, 10);
      smallFont.drawString(g, "D", (x - 32) - 3, 237, 10);
      smallFont.drawString(g, "PWR", x - 16, 213, 33);
      smallFont.drawString(g, "AGI", x + 16, 213, 33);
      smallFont.drawString(g, "S", (x + 32) + 3, 221, 6);
      smallFont.drawString(g, "T", (x + 32) + 3, 229, 6);
      smallFont.drawString(g, "A", (x + 32) + 3, 237, 6);
      smallFont.drawString(g, "S", (x - 32) - 3, 253, 10);
      smallFont.drawString(g, "P", (x - 32) - 3, 261, 10);
      smallFont.drawString(g, "D", (x - 32) - 3, 269, 10);
      smallFont.drawString(g, "AWA", x - 16, 277, 17);
      smallFont.drawString(g, "AGI", x + 16, 277, 17);
      smallFont.drawString(g, "S", (x + 32) + 3, 253, 6);
      smallFont.drawString(g, "T", (x + 32) + 3, 261, 6);
      smallFont.drawString(g, "A", (x + 32) + 3, 269, 6);
    }

    // Undoes the 114 shift made on pass 1. This only balances because the loop runs exactly two
    // passes.
    g.translate(-114, 0);
    largeFont.setFrame(4);
    largeFont.drawString(g, "OFFENSE", 120, 197, 3);
    largeFont.setFrame(4);
    largeFont.drawString(g, "DEFENSE", 120, 293, 3);

    largeFont.setFrame(savedAlignment);
    g.setColor(savedColor);
  }

  /**
   * Draws the two side previews with tiled backgrounds and animated sprites, then the play columns
   * over the side that stateVars[4] selects.
   */
  public static final void drawPreview(Graphics g)
  {
    int BORDER_COLOR = 1262415;

    int savedColor;
    int barHeight = lineHeight;

    savedColor = g.getColor();

    // The clip is saved before the tile loop narrows it and is put back afterwards. getClip and
    // setClip work in the current translated coordinates, so each save and its restore must happen
    // with no translate between them.
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();

    drawTitledBox(g, textTable[35], textTable[194]);

    g.setClip(14, 53, 102, 108);

    for (int col = 0; col < 12; col++)
    {
      for (int row = 0; row < 6; row++)
      {
        // Tiles are 12 pixels apart, and the clip trims any that run past the 102 by 108 box.
        g.drawImage(screenImages[1], 14 + col * 12, 53 + row * 12, 20);
      }
    }

    g.setClip(clipX, clipY, clipW, clipH);
    g.setColor(BORDER_COLOR);
    g.drawRect(13, 52, 102, 108);
    // There are three sprite frames per selection, chosen by the side's setting. Example:
    // selection 190 with setting 1 gives frame 7.
    sprites[0].setFrame(((selectedLeft - 188) * 3) + leftSetting);
    // The 0 here and in draw below name the left side; the right side passes 1 to both calls.
    sprites[0].update(0, clock.elapsed());
    sprites[0].draw(g, 0, 64, 95, 0, 0, 0);

    g.fillRect(13, 160 - barHeight * 3 - 3, 102, barHeight * 3);

    smallFont.drawString(g, textTable[(selectedLeft - 188) + 209], 64, 160 - (barHeight << 1) - 6, 3);
    smallFont.drawString(g, textTable[(selectedLeft - 188) + 242], 64, 160 - barHeight - 3, 3);

    largeFont.setFrame(3);
    largeFont.drawString(g, "P1", 64, 175, 17);
    largeFont.setFrame(0);
    g.translate(112, 0);

    clipX = g.getClipX();
    clipY = g.getClipY();
    clipW = g.getClipWidth();
    clipH = g.getClipHeight();
    g.setClip(14, 53, 102, 108);

    for (int col = 0; col < 15; col++)
    {
      for (int row = 0; row < 6; row++)
      {
        g.drawImage(screenImages[1], 14 + col * 12, 53 + row * 12, 20);
      }
    }

    g.setClip(clipX, clipY, clipW, clipH);
    g.setColor(BORDER_COLOR);
    g.drawRect(13, 52, 102, 108);

    sprites[0].setFrame(((selectedRight - 188) * 3) + rightSetting);
    sprites[0].update(1, clock.elapsed());
    sprites[0].draw(g, 1, 64, 100, 0, 0, 0);

    g.fillRect(13, 160 - barHeight * 3 - 3, 102, barHeight * 3);

    smallFont.drawString(g, textTable[(selectedRight - 188) + 209], 64, 160 - (barHeight << 1) - 6, 3);
    smallFont.drawString(g, textTable[(selectedRight - 188) + 242], 64, 160 - barHeight - 3, 3);
    largeFont.setFrame(3);

    largeFont.drawString(g, "CPU", 64, 175, 17);
    largeFont.setFrame(0);

    // stateVars[4] picks which side's shift the columns are drawn under. 0 removes the 112 shift
    // first; 1 draws them shifted and removes it afterwards. Only 0 and 1 return g to its original
    // origin.
    if (stateVars[4] == 0)
    {
      g.translate(-112, 0);
    }

    clipX = g.getClipX();
    clipY = g.getClipY();
    clipW = g.getClipWidth();
    clipH = g.getClipHeight();

    drawPlayColumns(g, menuX, menuY + 5, panelWidth, columnCount, 3, 5, false, false, true, menuLabels, menuWidths, columnAlign);

    if (stateVars[4] == 1)
    {
      g.translate(-112, 0);
    }

    clipX = g.getClipX();
    clipY = g.getClipY();
    clipW = g.getClipWidth();
    clipH = g.getClipHeight();
    g.setColor(savedColor);
    g.setClip(clipX, clipY, clipW, clipH);
  }

  /**
   * Fills the first message pair when slot 0 holds an empty string, otherwise the second pair, so
   * a third call overwrites the second pair. labels2 needs at least four entries and a non-null
   * slot 0.
   */
  static final void setMessageIfEmpty(String s1, String s2)
  {
    if (labels2[0].equals(""))
    {
      labels2[0] = s1;
      labels2[1] = s2;
    }
    else
    {
      labels2[2] = s1;
      labels2[3] = s2;
    }
  }

  /**
   * Builds eight rows, one per division number from 0 to 7.
   */
  public static final void initRows()
  {
    groupTable = new int[8][];

    for (int i = 0; i < 8; i++)
    {
      groupTable[i] = new int[4];
    }

    for (int i = 0; i < 8; i++)
    {
      loadDivision(i);
      // The row keeps a reference to whatever bonusTable holds after loadDivision(i), not a copy.
      // If the same array is reused, the rows share it.
      groupTable[i] = bonusTable;
    }
  }

}
