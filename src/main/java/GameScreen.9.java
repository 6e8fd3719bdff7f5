import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game canvas holding most of the drawing & control functions.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    // A random number generator for general use...
    public static Random prng = new Random();
    // Game Text
    public static String[] text;
    /**
     * Index 11 is shown as the quarter, index 6 counts the panel labels, and index 4 picks the
     * bracket round and the highlighted panel.
     */
    public static byte[] stateVars;
    /**
     * Index 4 holds the game clock and index 5 the play clock, both in milliseconds.
     */
    public static int[] stateArgs;
    public static long[] longValues;
    public static String[] stringValues;
    public static byte[][] byteTables;
    // Small game font
    public static BitmapFont smallFont;
    // Large game font
    public static BitmapFont largeFont;
    // Font used for the screen title
    public static BitmapFont clockFont;
    // Logo drawn in the middle of the championship game
    public static Image logoImage;
    // Frames drawn centred in the quarter panels
    public static BitmapFont bodyFont;
    // Home team image
    public static Image ballImage;
    // Away team image
    public static Image awayIcon;
    // Image drawn between the home and away boxes
    public static Image footerImage;
    // Both teams, home first
    public static Team[] teams = null;
    // Current Frame, sometimes used for external information
    public static int currentFrame = 1;
    // Column the stats table was last sorted by
    public static int sortColumn;
    // True when the stats table is sorted smallest first
    public static boolean isLoaded = false;
    /**
     * These three arrays are passed together to drawPlayColumns with columnCount, panelWidth,
     * menuX and menuY.
     */
    public static String[] menuLabels;
    public static short[] menuWidths;
    public static byte[] columnAlign;
    public static int columnCount;
    public static int panelWidth;
    public static int menuX;
    public static int menuY;
    /**
     * Indexed by stateVars[1]; each value is an offset into text from 209 for the season goal and
     * from 242 for its description.
     */
    public static int[] bonusTable = null;
    // Name of the selected team
    public static String ballText;
    // Game-data table
    public static int[][] currentPlays;
    // Height of a text line
    public static int lineHeight;
    // Height of the title line
    public static int titleHeight;
    // Team ids and scores of the bracket games, four entries per game
    public static byte[] pointBuffer;
    // Maps a bracket slot to its game in pointBuffer
    public static final int[] keyMap;
    // Thread Class Scheduler
    public static FrameTimer timer;

    public static final void sortRowsByColumn(int colId)
    {
	int[] temp = null;
	// Jump 2 columns if past first two stats
	if (colId > 1)
	{
	    // Header columns 0 and 1 map straight to table columns; later ones skip two, so header 2
	    // sorts table column 4.
	    colId += 2;
	}

	// If sorting same column, reverse sort
	if (sortColumn == colId)
	{
	    // Choosing the same column again flips the order; a new column always starts biggest
	    // first.
	    isLoaded = !isLoaded;
	}
	else
	{
	    isLoaded = false;
	}

	if (isLoaded)
	{
	    // Smallest first
	    for (int i = 0; (i) < (currentPlays.length - 1); i++)
	    {
		for (int l = i + 1; (l) < (currentPlays.length - 1); l++)
		{
		    // Each pass brings the extreme remaining value up to row i; equal values are never
		    // swapped.
		    if (currentPlays[i][colId] > currentPlays[l][colId])
		    {
			// Swap the rows
			temp = currentPlays[l];
			currentPlays[l] = currentPlays[i];
			currentPlays[i] = temp;
		    }
		}
	    }
	}
	else
	{

	    // Biggest first
	    for (int i = 0; (i) < (currentPlays.length - 1); i++)
	    {
		for (int l = i + 1; (l) < (currentPlays.length - 1); l++)
		{
		    if (currentPlays[i][colId] < currentPlays[l][colId])
		    {
			// Swap the rows
			temp = currentPlays[l];
			currentPlays[l] = currentPlays[i];
			currentPlays[i] = temp;
		    }
		}
	    }
	}

	// Stores the already shifted index, so the repeat check above compares like with like.
	sortColumn = colId;
    }

    public static final void drawHomeAway(final Graphics g)
    {
	final int colRight = 0x13434f;

	// Store the font color & graphics color so we can revert later
	final int oldFontColor = largeFont.getColor();
	final int oldColor = g.getColor();

	// Draw a box outline around the screen
	drawTitledBox(g, text[148], text[184]);

	// Set Color to text color
	g.setColor(colRight);

	// Draw outline for HOME
	g.drawRect(5, 52, 82, 82);
	// A second rectangle one pixel inside makes a two-pixel outline; images at x 46 and 194 are
	// centred in these boxes, the footer at mid-screen x 120.
	g.drawRect(6, 53, 80, 80);

	// Draw HOME
	g.drawImage(ballImage, 46, 93, 3);

	// Draw HOME label under home result
	largeFont.setColor(3);

	largeFont.drawString(g, "HOME", 46, 149, 17);

	largeFont.setColor(0);

	g.drawImage(footerImage, 120, 93, 3);

	// Draw away outline
	g.setColor(colRight);
	g.drawRect(153, 52, 82, 82);
	g.drawRect(154, 53, 80, 80);

	// Draw AWAY
	g.drawImage(awayIcon, 194, 93, 3);

	// Draw AWAY label under away result
	largeFont.setColor(3);

	largeFont.drawString(g, "AWAY", 194, 149, 17);

	largeFont.setColor(0);

	drawPlayColumns(g, menuX, menuY, panelWidth, columnCount, 3, 5, true, true, true,
		menuLabels, menuWidths, columnAlign);

	// Revert back to the original font color
	largeFont.setColor(oldFontColor);

	// Reset the color now we are done
	g.setColor(oldColor);
    }

    public static final void drawPlayoffPicture(final Graphics g)
    {
	final int colRight = 0x13434f;
	// The helper box and its two lines are laid out upward from y 150 in steps of this height; a
	// height of 10 gives a box from y 117 to 147.
	final int fontH = lineHeight;

	// Store the font color & graphics color so we can revert later
	final int oldFontColor = largeFont.getColor();
	final int oldColor = g.getColor();

	final String sets = "X-PLAYOFF BERTH";
	final String area = "Y-WILDCARD";
	final String team = "Z-DIVISION";

	// Draw a box outline around the screen
	drawTitledBox(g, text[148], text[185]);

	// Set Color to text color
	g.setColor(colRight);
	g.drawRect(5, 42, 110, 108);
	g.drawRect(6, 43, 108, 106);

	// Draw team image
	g.drawImage(ballImage, 60, 78, 3);

	// Draw our helper box
	g.fillRect(5, 160 - fontH * 3 - 3 - 10, 110, fontH * 3);

	// Draw the season goal
	smallFont.drawString(g, text[bonusTable[stateVars[1]] + 209], 60, 160 - (fontH << 1) - 6 - 10, 3);

	// Draw description of season goals
	smallFont.drawString(g, text[bonusTable[stateVars[1]] + 242], 60, 160 - fontH - 3 - 10, 3);

	// Write out X-PLAYOFF BERTH
	smallFont.drawString(g, sets, 125, 60, 6);

	// Write out Y-WILDCARD
	smallFont.drawString(g, area, 125, 60 + 2 * smallFont.stringHeight(sets), 6);

	// Write out Z-DIVISION
	smallFont.drawString(g, team, 125, 60 + 4 * smallFont.stringHeight(sets), 6);

	drawGradientButton(g, 5, menuY - 25, 230, 20, 0);

	// Team name
	largeFont.drawString(g, ballText, 120, menuY - 15, 3);

	// Draw arrows to let team change
	drawDirectionalArrow(g, 120 - largeFont.stringWidth(ballText), menuY - 15, 8, 6, true);
	// The name is centred at x 120, so a full string width either way puts each arrow half a width
	// beyond its end.
	drawDirectionalArrow(g, 120 + largeFont.stringWidth(ballText), menuY - 15, 2, 6, true);

	drawPlayColumns(g, menuX, menuY, panelWidth, columnCount, 4, 15, true, false,
		true, menuLabels, menuWidths, columnAlign);

	// Revert back to the original font color
	largeFont.setColor(oldFontColor);

	// Reset the color now we are done
	g.setColor(oldColor);
    }

    public static final void drawBracket(final Graphics g)
    {
	final int colRight = 0x13434f;
	int textX = 0;
	int textY = 0;

	// Store the font color & graphics color so we can revert later
	final int oldFontColor = largeFont.getColor();
	final int oldColor = g.getColor();

	// Draw a box outline around the screen
	drawTitledBox(g, text[148], text[186]);

	// Set Color to text color
	g.setColor(colRight);

	// Draw outline for HOME
	g.drawRect(5, 52, 82, 82);
	g.drawRect(6, 53, 80, 80);

	// Draw HOME
	if (ballImage != null)
	    g.drawImage(ballImage, 46, 93, 3);

	// Draw HOME label under home result
	largeFont.setColor(3);

	largeFont.drawString(g, "HOME", 46, 139, 17);

	largeFont.setColor(0);

	g.drawImage(footerImage, 120, 93, 3);

	// Draw away outline
	g.setColor(colRight);
	g.drawRect(153, 52, 82, 82);
	g.drawRect(154, 53, 80, 80);

	// Draw AWAY
	if (awayIcon != null)
	    g.drawImage(awayIcon, 194, 93, 3);

	// Draw AWAY label under away result
	largeFont.setColor(3);

	largeFont.drawString(g, "AWAY", 194, 139, 17);

	largeFont.setColor(0);

	drawGradientButton(g, -10, 154, 260, 17, 0);

	smallFont.setColor(0);

	// stateVars[4] below 3 shows the left half of the bracket, 3 the championship, anything higher
	// the mirrored right half.
	if (stateVars[4] < 3)
	{
	    // Round titles, left to right
	    smallFont.drawString(g, "QTR", 46, 159, 17);
	    smallFont.drawString(g, "SEMI", 120, 159, 17);
	    smallFont.drawString(g, "FINAL", 194, 159, 17);

	    // Game slot loop
	    for (int i = 0; i < 5; i++)
	    {
		switch (i)
		{
		case 0:
		    // Coords for the first game
		    textX = 15;
		    textY = 175;
		    break;
		case 1:
		    // Coords for the second game
		    textX = 15;
		    textY = 260;
		    break;
		case 2:
		    // Coords for the first semi game
		    textX = 90;
		    textY = 195;
		    break;
		case 3:
		    // Coords for the second semi game
		    textX = 90;
		    textY = 240;
		    break;
		case 4:
		    // Coords for the final game
		    textX = 165;
		    textY = 218;
		    break;
		default:
		    break;
		}

		// Slot stateVars[1] + 2 * stateVars[4] is the next game; in round 2 slot 4 also stays lit,
		// since only i >= 4 passes the second test.
		int highlight;
		// If this is the next game
		if (i == stateVars[1] + 2 * stateVars[4])
		    highlight = 6;
		else if (stateVars[4] == 2 && i >= 2 * stateVars[4])
		    highlight = 6;
		else
		    highlight = 0;

		int nameY = textY + 4;
		final int nameX = textX + 6;

		// Draw the top and bottom cels
		drawGradientButton(g, textX, textY, 60, 17, highlight);
		drawGradientButton(g, textX, textY + 17 + 3, 60, 17, highlight);

		// Each game holds four bytes: first team, second team, first score, second score; a
		// negative byte means not yet known, so no name is written, or "-" replaces the score.
		final int offset = 4 * keyMap[i];

		// The teams of this slot are written bottom first
		if (i == 2)
		    nameY += 20;

		// If the first team is valid
		if (pointBuffer[offset] >= 0)
		{
		    // Write name of the first team
		    smallFont.drawString(g, text[pointBuffer[offset] + 275], nameX, nameY, 20);

		    // Write the score of the first team
		    if (pointBuffer[offset + 2] >= 0)
			smallFont.drawString(g, "" + pointBuffer[offset + 2], nameX + 50, nameY, 24);
		    else
			smallFont.drawString(g, "-", nameX + 50, nameY, 24);
		}

		// Slot 2 is drawn upside down: its first team sits in the lower cell and the second one 20
		// pixels above.
		int secondY;
		if (i == 2)
		    secondY = nameY - 20;
		else
		    secondY = nameY + 20;

		// If the second team is valid
		if (pointBuffer[offset + 1] >= 0)
		{
		    // Write name of the second team
		    smallFont.drawString(g, text[pointBuffer[offset + 1] + 275], nameX, secondY, 20);

		    // Write score of the second team
		    if (pointBuffer[offset + 3] >= 0)
			smallFont.drawString(g, "" + pointBuffer[offset + 3], nameX + 50, secondY, 24);
		    else
			smallFont.drawString(g, "-", nameX + 50, secondY, 24);
		}
	    }
	}
	else if (stateVars[4] < 4)
	{
	    // The championship game is keyMap slot 6.
	    final int offset = 4 * keyMap[6];

	    smallFont.drawString(g, "CHAMPIONSHIP", 120, 159, 17);

	    // Left team name box
	    drawGradientButton(g, 15, 228, 60, 17, 6);

	    // Right team name box
	    drawGradientButton(g, 165, 228, 60, 17, 6);

	    // Fill with first team data
	    if (pointBuffer[offset] >= 0)
	    {
		// Team names start at text index 275, so team id 0 is text[275].
		smallFont.drawString(g, text[pointBuffer[offset] + 275], 21, 232, 20);

		if (pointBuffer[offset + 2] >= 0)
		    smallFont.drawString(g, "" + pointBuffer[offset + 2], 71, 232, 24);
		else
		    smallFont.drawString(g, "-", 71, 232, 24);
	    }

	    // Fill with second team data
	    if (pointBuffer[offset + 1] >= 0)
	    {
		smallFont.drawString(g, text[pointBuffer[offset + 1] + 275], 171, 232, 20);

		if (pointBuffer[offset + 3] >= 0)
		    smallFont.drawString(g, "" + pointBuffer[offset + 3], 221, 232, 24);
		else
		    smallFont.drawString(g, "-", 221, 232, 24);
	    }

	    // Box for the victor
	    drawGradientButton(g, 90, 289, 60, 17, 0);

	    // Draw middle logo
	    g.drawImage(logoImage, 120, 240, 3);

	    // Once the game has a score, write the victor
	    if (pointBuffer[offset + 2] >= 0)
	    {
		// A tie names the second team as the victor.
		if (pointBuffer[offset + 2] > pointBuffer[offset + 3])
		    smallFont.drawString(g, text[pointBuffer[offset] + 275], 120, 293, 17);
		else
		    smallFont.drawString(g, text[pointBuffer[offset + 1] + 275], 120, 293, 17);

		smallFont.drawString(g, text[165], 120, 179, 17);
		smallFont.drawString(g, text[166], 120, 189, 17);
	    }
	}
	else
	{
	    // Round titles, left to right
	    smallFont.drawString(g, "FINAL", 46, 159, 17);
	    smallFont.drawString(g, "SEMI", 120, 159, 17);
	    smallFont.drawString(g, "QTR", 194, 159, 17);

	    // Game slot loop over the last five slots
	    for (int i = keyMap.length - 5; i < keyMap.length; i++)
	    {
		// Cases 9 to 13 rely on keyMap having 14 entries, so the loop covers exactly these slots.
		switch (i)
		{
		case 9:
		    textX = 15;
		    textY = 218;
		    break;
		case 10:
		    textX = 90;
		    textY = 240;
		    break;
		case 11:
		    textX = 90;
		    textY = 195;
		    break;
		case 12:
		    textX = 165;
		    textY = 260;
		    break;
		case 13:
		    textX = 165;
		    textY = 175;
		    break;
		default:
		    break;
		}

		// In round 4 slot 9 also stays lit, as only i < 10 passes the second test.
		int highlight;
		// If this is the next game
		if (i == stateVars[1] + 2 * stateVars[4])
		    highlight = 6;
		else if (stateVars[4] == 4 && i < 2 * (stateVars[4] + 1))
		    highlight = 6;
		else
		    highlight = 0;

		int nameY = textY + 4;
		final int nameX = textX + 6;

		// Draw the top and bottom cels
		drawGradientButton(g, textX, textY, 60, 17, highlight);
		drawGradientButton(g, textX, textY + 17 + 3, 60, 17, highlight);

		final int offset = 4 * keyMap[i];

		// The teams of this slot are written bottom first
		if (i == keyMap.length - 3)
		    nameY += 20;

		// If the first team is valid
		if (pointBuffer[offset] >= 0)
		{
		    smallFont.drawString(g, text[pointBuffer[offset] + 275], nameX, nameY, 20);

		    if (pointBuffer[offset + 2] >= 0)
			smallFont.drawString(g, "" + pointBuffer[offset + 2], nameX + 50, nameY, 24);
		    else
			smallFont.drawString(g, "-", nameX + 50, nameY, 24);
		}

		// The third-from-last slot is flipped the same way on the right-hand side.
		int secondY;
		if (i == keyMap.length - 3)
		    secondY = nameY - 20;
		else
		    secondY = nameY + 20;

		// If the second team is valid
		if (pointBuffer[offset + 1] >= 0)
		{
		    smallFont.drawString(g, text[pointBuffer[offset + 1] + 275], nameX, secondY, 20);

		    if (pointBuffer[offset + 3] >= 0)
			smallFont.drawString(g, "" + pointBuffer[offset + 3], nameX + 50, secondY, 24);
		    else
			smallFont.drawString(g, "-", nameX + 50, secondY, 24);
		}
	    }
	}

	// Draw the game select arrows
	drawDirectionalArrow(g, 10, 162, 8, 6, true);
	drawDirectionalArrow(g, 230, 162, 2, 6, true);

	// Revert back to the original font color
	largeFont.setColor(oldFontColor);

	// Reset the color now we are done
	g.setColor(oldColor);
    }

    public static final void drawGameStatus(final Graphics g)
    {
	final int panelHeight = titleHeight + 4;

	final int linkColor = 0x205e6a;

	// Store the font color & graphics color so we can revert later
	final int oldFontColor = largeFont.getColor();
	final int oldColor = g.getColor();

	drawBackground(g);

	drawGradientButton(g, 2, 2, 236, panelHeight, 0);

	// Draw the title
	clockFont.setColor(4);

	clockFont.drawString(g, text[45], 120, 2 + (panelHeight >> 1), 3);

	clockFont.setColor(0);

	// Draw the scoreboard box
	drawGradientButton(g, 0, 30, 240, 60, 2);

	// Scoreboard lines
	g.setColor(linkColor);
	g.drawLine(0, 50, 240, 50);
	g.drawLine(0, 70, 240, 70);

	// Vertical splitter
	g.drawLine(90, 50, 90, 88);

	drawBlinkBox(g, 0, 32, 10, 58, false);
	drawBlinkBox(g, 227, 32, 10, 58, false);

	// Fill in the home team name
	largeFont.drawString(g, text[129], 90, 36, 8);

	// Fill in the away team name
	largeFont.drawString(g, text[130], 150, 36, 4);

	// For each home timeout
	for (int x = 0; x < teams[0].timeouts; x++)
	{
	    g.setColor(0x000000);
	    g.drawRect(15, 32 + x * 6, 5, 5);
	    g.setColor(-722626);
	    g.fillRect(16, 33 + x * 6, 3, 3);
	}

	// For each away timeout
	for (int x = 0; x < teams[1].timeouts; x++)
	{
	    g.setColor(0x000000);
	    g.drawRect(218, 32 + x * 6, 5, 5);
	    g.setColor(-722626);
	    g.fillRect(219, 33 + x * 6, 3, 3);
	}

	// Score boxes
	g.setColor(0x000000);
	g.fillRect(94, 35, 24, 12);
	g.fillRect(122, 35, 24, 12);

	// Print out the score of the game
	largeFont.drawString(g, "" + teams[0].score, 118, 36, 8);
	largeFont.drawString(g, "" + teams[1].score, 146, 36, 8);

	String string = "";

	switch (Team.down)
	{
	case 0:
	    string = "1ST & ";
	    break;
	case 1:
	    string = "2ND & ";
	    break;
	case 2:
	    string = "3RD & ";
	    break;
	case 3:
	    string = "4TH & ";
	    break;
	default:
	    break;
	}

	// Goal to go, inches or yards to go
	if (teams[0].direction == 1)
	{
	    // Positions use 36 units per yard, with the goal lines at -1800 and 1800, 50 yards either
	    // side of midfield; a first-down mark past the goal reads "GL".
	    if (Team.ballPosition - Team.yardsToGo < -1800)
		string += "GL";
	    else if (Team.yardsToGo < 36)
		string += "IN.";
	    else
		string += (Team.yardsToGo / 36);
	}
	else
	{
	    // Same check for the team driving toward +1800.
	    if (Team.ballPosition + Team.yardsToGo > 1800)
		string += "GL";
	    else if (Team.yardsToGo < 36)
		string += "IN.";
	    else
		string += (Team.yardsToGo / 36);
	}

	// No down info while either team is in state 5 or kicking
	if ((teams[0].playState == 5) || (teams[1].playState == 5) || (teams[0].isKicking || teams[1].isKicking))
	    largeFont.drawString(g, "----", 20, 56, 4);
	else
	    largeFont.drawString(g, string, 20, 56, 4);

	if ((teams[0].playState == 5) || (teams[1].playState == 5) || (teams[0].isKicking || teams[1].isKicking))
	    largeFont.drawString(g, "----", 155, 56, 1);
	else
	{
	    // Converts the position to whole yards from midfield and counts down from 50, so 720 and
	    // -720 both give 20 and read "BALL ON 30"; the arrow below shows which half.
	    String ballOn = "BALL ON " + (50 - ((Team.ballPosition / 36) > 0 ? (Team.ballPosition / 36) : -(Team.ballPosition / 36)));

	    largeFont.drawString(g, ballOn, 155, 56, 1);

	    // Arrow showing which half the ball is in
	    if (Team.ballPosition <= 0)
		drawDirectionalArrow(g, 155 + (largeFont.stringWidth(ballOn) >> 1) + 13, 56, 1, 9, false);
	    else
		drawDirectionalArrow(g, 155 + (largeFont.stringWidth(ballOn) >> 1) + 13, 64, 4, 9, false);
	}

	// Game clock and quarter
	int minutes = stateArgs[4] / 60000;
	// stateArgs[4] is in milliseconds, e.g. 125000 gives 2 minutes and 5 seconds, shown as "2:05".
	int seconds = (stateArgs[4] - minutes * 60000) / 1000;
	String timeQ = minutes + ":";

	if (seconds < 10)
	    timeQ += "0";

	timeQ += seconds + " Q" + stateVars[11];
	largeFont.drawString(g, timeQ, 20, 76, 4);

	// Play clock
	int playClock = stateArgs[5] / 1000;
	// The play clock is shown in whole seconds, truncated.
	String countdownQ = ":";

	// The play clock is blanked during kicks, in play state 5 and whenever getStat0() returns 33.
	if (getStat0() != 33 && teams[0].playState != 5 && teams[1].playState != 5 && !teams[0].isKicking && !teams[1].isKicking)
	{
	    if (playClock < 10)
	    {
		countdownQ += "0";

		// Blink the play clock when it runs low
		if (timer.getFrameCount() % 2 == 0)
		    largeFont.setColor(1);
	    }

	    largeFont.drawString(g, countdownQ + playClock, 140, 76, 4);

	    // Resets to colour 0 whether or not the blink changed it, so the low-clock colour never
	    // carries into later text.
	    largeFont.setColor(0);
	}
	else
	    largeFont.drawString(g, "--", 140, 76, 4);

	// Lower panel
	drawGradientButton(g, 8, 102, 224, 180, 3);

	final int shift = 74;
	// Panels are 74 pixels wide from x 9, so stateVars[4] of 0, 1 or 2 highlights the panel at 9,
	// 83 or 157.
	int cursor = 9 + shift * stateVars[4];

	// Alternate the highlight of the current panel
	if (currentFrame % 2 == 0)
	    drawGradientButton(g, cursor, 102, shift, 180, 5);
	else
	    drawGradientButton(g, cursor, 102, shift, 180, 4);

	String currentQ;

	if (teams[0].direction == 1)
	    currentQ = text[47];
	else
	    currentQ = text[48];

	largeFont.setColor(0);

	// Panel labels
	cursor = 46;
	// Labels start at 46, near the centre of the first panel, and step one panel width each.
	for (int x = 0; x < stateVars[6]; x++)
	{
	    largeFont.drawString(g, text[49 + x] + "|" + currentQ, cursor, 147, 3);
	    cursor += shift;
	}

	// Center a frame in each of the three panels
	int frameX = 8 + (shift - bodyFont.getFrameWidth(0) >> 1);
	// Subtraction binds before the shift, so these centre each frame: a 40-pixel-wide frame in the
	// 74-wide panel starts 17 pixels in, and likewise vertically in the 180-high panel.
	int frameY = 102 + (180 - bodyFont.getFrameHeight(0) >> 1);
	bodyFont.drawFrame(g, 0, frameX, frameY, 0, 0, 0);

	frameX = 82 + (shift - bodyFont.getFrameWidth(1) >> 1);
	frameY = 102 + (180 - bodyFont.getFrameHeight(1) >> 1);
	bodyFont.drawFrame(g, 1, frameX, frameY, 0, 0, 0);

	frameX = 156 + (shift - bodyFont.getFrameWidth(1) >> 1);
	frameY = 102 + (180 - bodyFont.getFrameHeight(2) >> 1);
	bodyFont.drawFrame(g, 2, frameX, frameY, 0, 0, 0);

	// Revert back to the original font color
	largeFont.setColor(oldFontColor);

	// Reset the color now we are done
	g.setColor(oldColor);

	// Drawn after the colours are restored, so the arrows start from the caller's colours.
	drawSelectorArrows(g);
    }
} // end class GameScreen
