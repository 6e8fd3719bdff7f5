import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    public static Random random = new Random();
    public static String[] strings;
    public static byte[] menuState;
    public static byte[][] byteTables;
    public static TextRenderer smallFont;
    public static TextRenderer titleFont;
    public static TextRenderer largeFont;
    public static TextRenderer backgroundRenderer;
    public static Image bufferImage;
    public static Image titleImage;
    public static Image menuImage;
    public static Image fieldImage;
    public static Image panelImage;
    public static GameObject[] gameObjects = null;
    public static int favoriteTeamStringId;
    public static String statusText;
    public static String messageText;
    public static String promptText;
    public static String[] tableCells;
    public static short[] columnWidths;
    public static byte[] columnAlignments;
    public static int columnCount;
    public static int tableWidth;
    public static int tableX;
    public static int tableY;
    public static byte[] scheduleTeams;
    public static Image[] teamLogos;
    public static String[] statLabels;
    public static String[] statValues;
    public static String[] leagueRanks;
    public static String[] conferenceRanks;
    public static int[] teamPoints;
    public static int[] teamGamesPlayed;
    public static int[] teamPassYards;
    public static int[] teamRushYards;
    public static boolean backgroundEnabled;
    public static boolean backgroundRequested;
    public static int lineHeight;
    public static int selectedTeam;
    public static byte[] gameResults;
    public static byte[] recordStats;
    public static int passRank;
    public static int rushRank;
    public static int totalRank;
    public static int pointsRank;
    public static int passDefenseRank;
    public static int rushDefenseRank;
    public static int totalDefenseRank;
    public static int pointsAllowedRank;
    public static int confPassRank;
    public static int confRushRank;
    public static int confTotalRank;
    public static int confPointsRank;
    public static int confPassDefenseRank;
    public static int confRushDefenseRank;
    public static int confTotalDefenseRank;
    public static int confPointsAllowedRank;
    public static final int[] teamConference;

    /**
     * Shows entry menuState[4]: 0 is the overall player record, labelled "P1". A positive value n
     * shows team logo n-1 and the names at strings 209+n-1 and 242+n-1. recordStats must hold six
     * bytes for every entry up to that index.
     */
    public static final void drawRecordScreen(Graphics graphics) {
        int frameColor = 1262415;
        int fontHeight = lineHeight;
        graphics.getColor();
        drawScreenHeader(graphics, strings[148], strings[405]);
        graphics.setColor(frameColor);
        graphics.drawRect(5, 42, 110, 108);
        graphics.drawRect(6, 43, 108, 106);
        if (menuState[4] > 0) {
            graphics.drawImage(teamLogos[menuState[4] - 1], 60, 78, 3);
        } else {
            largeFont.drawString(graphics, "P1", 60, 86, 3);
        }
        graphics.fillRect(5, 160 - fontHeight * 3 - 3 - 10, 110, fontHeight * 3);
        if (menuState[4] > 0) {
            smallFont.drawString(graphics, strings[menuState[4] - 1 + 209], 60, 160 - (fontHeight << 1) - 6 - 10, 3);
            smallFont.drawString(graphics, strings[menuState[4] - 1 + 242], 60, 160 - fontHeight - 3 - 10, 3);
        } else {
            smallFont.drawString(graphics, "PLAYER", 60, 160 - (fontHeight << 1) - 6 - 10, 3);
            smallFont.drawString(graphics, "OVERALL", 60, 160 - fontHeight - 3 - 10, 3);
        }
        drawPanel(graphics, 5, 155, 230, 20, 0);
        titleFont.drawString(graphics, strings[405], 120, 165, 3);
        smallFont.drawString(graphics, "RECORD", 10, 190, 6);
        smallFont.drawString(graphics, "WIN PERCENT", 10, 190 + fontHeight * 2, 6);
        smallFont.drawString(graphics, "BIGGEST WIN", 10, 190 + fontHeight * 4, 6);
        smallFont.drawString(graphics, "WORST LOSS", 10, 190 + fontHeight * 6, 6);
        smallFont.drawString(graphics, "LONGEST WINNING", 10, 190 + fontHeight * 8, 6);
        smallFont.drawString(graphics, "STREAK", 10, 190 + fontHeight * 9, 6);
        // six record values per entry: wins, losses, ties, biggest win, worst loss, longest streak
        smallFont.drawString(graphics,
                new StringBuffer().append("").append(recordStats[menuState[4] * 6 + 0]).append("-").append(recordStats[menuState[4] * 6 + 1])
                .append("-").append(recordStats[menuState[4] * 6 + 2]).toString(), 230, 190, 10);
        // Ties count as games played, so 2-1-1 gives 4 games.
        int gamesPlayed = recordStats[menuState[4] * 6 + 0] + recordStats[menuState[4] * 6 + 1] + recordStats[menuState[4] * 6 + 2];
        int winPercent = 0;
        if (gamesPlayed > 0) {
            // Integer division truncates, so 2 wins in 3 games shows 66. With no games played, the
            // percentage stays 0 instead of dividing by zero.
            winPercent = recordStats[menuState[4] * 6 + 0] * 100 / gamesPlayed;
        }
        smallFont.drawString(graphics, new StringBuffer().append("").append(winPercent).toString(), 230, 190 + fontHeight * 2, 10);
        smallFont.drawString(graphics, new StringBuffer().append("").append(recordStats[menuState[4] * 6 + 3]).toString(), 230, 190 + fontHeight * 4, 10);
        smallFont.drawString(graphics, new StringBuffer().append("").append(recordStats[menuState[4] * 6 + 4]).toString(), 230, 190 + fontHeight * 6, 10);
        smallFont.drawString(graphics, new StringBuffer().append("").append(recordStats[menuState[4] * 6 + 5]).append(" WINS").toString(), 230,
                190 + fontHeight * 8, 10);
        drawArrow(graphics, 15, 88, 8, 8, true);
        drawArrow(graphics, 105, 88, 2, 8, true);
    }

    /**
     * Zero or negative input yields "-". Examples: 1ST, 22ND, 103RD, 111TH, 112TH.
     */
    public static final String ordinal(int value) {
        if (value <= 0) {
            return "-";
        }
        String text = new StringBuffer().append("").append(value).append("TH").toString();
        int lastDigit;
        // 11, 12 and 13 keep the "TH" suffix
        if ((lastDigit = value % 10) == 1 && value % 100 != 11) {
            text = new StringBuffer().append("").append(value).append("ST").toString();
        } else if (lastDigit == 2 && value % 100 != 12) {
            text = new StringBuffer().append("").append(value).append("ND").toString();
        } else if (lastDigit == 3 && value % 100 != 13) {
            text = new StringBuffer().append("").append(value).append("RD").toString();
        }
        return text;
    }

    /**
     * Fills the four five-row arrays shown by drawTeamStatsScreen, where row 0 of each is its
     * header. selectedTeam must be a team index 0..32. menuState[4] picks offensive ranks when 0
     * and defensive ranks otherwise.
     */
    public static final void computeTeamRankings() {
        statLabels = new String[5];
        statValues = new String[5];
        leagueRanks = new String[5];
        conferenceRanks = new String[5];
        statLabels[0] = "STATS";
        statLabels[1] = "TOTAL YARDS";
        statLabels[2] = "PASS YARDS";
        statLabels[3] = "RUSH YARDS";
        statLabels[4] = "PTS ALLOWED";
        statValues[0] = "TOTAL";
        leagueRanks[0] = "NFL";
        conferenceRanks[0] = "CONF";
        passRank = 0;
        rushRank = 0;
        totalRank = 0;
        pointsRank = 0;
        passDefenseRank = 0;
        rushDefenseRank = 0;
        totalDefenseRank = 0;
        pointsAllowedRank = 0;
        confPassRank = 0;
        confRushRank = 0;
        confTotalRank = 0;
        confPointsRank = 0;
        confPassDefenseRank = 0;
        confRushDefenseRank = 0;
        confTotalDefenseRank = 0;
        confPointsAllowedRank = 0;
        short[] passYards = new short[33];
        short[] rushYards = new short[33];
        short[] totalYards = new short[33];
        short[] pointsScored = new short[33];
        short[] passYardsAllowed = new short[33];
        short[] rushYardsAllowed = new short[33];
        short[] totalYardsAllowed = new short[33];
        short[] pointsAllowed = new short[33];
        // each game holds 10 result bytes: two scores, then pass and rush yards of both teams as shorts
        for (int game = 0; game < 256; game++) {
            // scheduleTeams holds four bytes per game, and only the first two are read here as the
            // two teams. Both must be 0..32 to index the 33-entry totals.
            int base = game * 10;
            int firstSlot = game << 2;
            int secondSlot = (game << 2) + 1;
            // A negative score or yardage is skipped rather than added, so it never lowers a
            // total.
            if (gameResults[base + 0] >= 0) {
                pointsScored[scheduleTeams[firstSlot]] += gameResults[base + 0];
                pointsAllowed[scheduleTeams[secondSlot]] += gameResults[base + 0];
            }
            short firstPass;
            // Yardage is stored as a big-endian short, so bytes 0x01 then 0x2C give 300. The &
            // 0xff masks stop the low byte's sign from leaking into the high bits.
            if ((firstPass = (short) ((gameResults[base + 2] & 0xff) << 8 | gameResults[base + 2 + 1] & 0xff)) >= 0) {
                passYards[scheduleTeams[firstSlot]] += firstPass;
                totalYards[scheduleTeams[firstSlot]] += firstPass;
                // What one side gains is booked as allowed by the other side, so the defensive
                // arrays mirror the offensive ones.
                passYardsAllowed[scheduleTeams[secondSlot]] += firstPass;
                totalYardsAllowed[scheduleTeams[secondSlot]] += firstPass;
            }
            short firstRush;
            if ((firstRush = (short) ((gameResults[base + 6] & 0xff) << 8 | gameResults[base + 6 + 1] & 0xff)) >= 0) {
                rushYards[scheduleTeams[firstSlot]] += firstRush;
                totalYards[scheduleTeams[firstSlot]] += firstRush;
                rushYardsAllowed[scheduleTeams[secondSlot]] += firstRush;
                totalYardsAllowed[scheduleTeams[secondSlot]] += firstRush;
            }
            if (gameResults[base + 1] >= 0) {
                pointsScored[scheduleTeams[secondSlot]] += gameResults[base + 1];
                pointsAllowed[scheduleTeams[firstSlot]] += gameResults[base + 1];
            }
            short secondPass;
            if ((secondPass = (short) ((gameResults[base + 4] & 0xff) << 8 | gameResults[base + 4 + 1] & 0xff)) >= 0) {
                passYards[scheduleTeams[secondSlot]] += secondPass;
                totalYards[scheduleTeams[secondSlot]] += secondPass;
                passYardsAllowed[scheduleTeams[firstSlot]] += secondPass;
                totalYardsAllowed[scheduleTeams[firstSlot]] += secondPass;
            }
            short secondRush;
            if ((secondRush = (short) ((gameResults[base + 8] & 0xff) << 8 | gameResults[base + 8 + 1] & 0xff)) >= 0) {
                rushYards[scheduleTeams[secondSlot]] += secondRush;
                totalYards[scheduleTeams[secondSlot]] += secondRush;
                rushYardsAllowed[scheduleTeams[firstSlot]] += secondRush;
                totalYardsAllowed[scheduleTeams[firstSlot]] += secondRush;
            }
        }
        // A rank is one plus the number of teams strictly better, so tied teams share the better
        // rank. With two teams ahead and one level, both get 3RD. Conference ranks count only
        // teams with the same teamConference value.
        for (int team = 0; team < 33; team++) {
            if (team != selectedTeam) {
                if (passYards[team] > passYards[selectedTeam]) {
                    passRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confPassRank++;
                    }
                }
                if (rushYards[team] > rushYards[selectedTeam]) {
                    rushRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confRushRank++;
                    }
                }
                if (totalYards[team] > totalYards[selectedTeam]) {
                    totalRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confTotalRank++;
                    }
                }
                if (pointsScored[team] > pointsScored[selectedTeam]) {
                    pointsRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confPointsRank++;
                    }
                }
                // For the defensive stats, fewer yards or points allowed ranks higher, hence the
                // reversed comparison.
                if (passYardsAllowed[team] < passYardsAllowed[selectedTeam]) {
                    passDefenseRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confPassDefenseRank++;
                    }
                }
                if (rushYardsAllowed[team] < rushYardsAllowed[selectedTeam]) {
                    rushDefenseRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confRushDefenseRank++;
                    }
                }
                if (totalYardsAllowed[team] < totalYardsAllowed[selectedTeam]) {
                    totalDefenseRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confTotalDefenseRank++;
                    }
                }
                if (pointsAllowed[team] < pointsAllowed[selectedTeam]) {
                    pointsAllowedRank++;
                    if (teamConference[team] == teamConference[selectedTeam]) {
                        confPointsAllowedRank++;
                    }
                }
            }
        }
        // Turns the count of teams ahead into a 1-based rank.
        passRank++;
        rushRank++;
        totalRank++;
        pointsRank++;
        passDefenseRank++;
        rushDefenseRank++;
        totalDefenseRank++;
        pointsAllowedRank++;
        confPassRank++;
        confRushRank++;
        confTotalRank++;
        confPointsRank++;
        confPassDefenseRank++;
        confRushDefenseRank++;
        confTotalDefenseRank++;
        confPointsAllowedRank++;
        int passTotal = 0;
        int rushTotal = 0;
        int pointsTotal = 0;
        for (int game = 0; game < 256; game++) {
            int base = game * 10;
            int ownSlot = game << 2;
            int otherSlot = (game << 2) + 1;
            // In defensive mode the slots are swapped, so the bytes read below are the opponent's
            // score and yardage against selectedTeam. For example, if selectedTeam is in the
            // second slot and menuState[4] is 1, ownSlot points at it and score byte 0, the first
            // team's points, is added as points allowed.
            if (menuState[4] == 1) {
                ownSlot = otherSlot;
                otherSlot = game << 2;
            }
            // A game adds to the totals at most once, from whichever slot holds selectedTeam.
            if (scheduleTeams[ownSlot] == selectedTeam) {
                if (gameResults[base + 0] >= 0) {
                    pointsTotal += gameResults[base + 0];
                }
                short pass;
                if ((pass = (short) ((gameResults[base + 2] & 0xff) << 8 | gameResults[base + 2 + 1] & 0xff)) >= 0) {
                    passTotal += pass;
                }
                short rush;
                if ((rush = (short) ((gameResults[base + 6] & 0xff) << 8 | gameResults[base + 6 + 1] & 0xff)) >= 0) {
                    rushTotal += rush;
                }
            } else if (scheduleTeams[otherSlot] == selectedTeam) {
                if (gameResults[base + 1] >= 0) {
                    pointsTotal += gameResults[base + 1];
                }
                short pass;
                if ((pass = (short) ((gameResults[base + 4] & 0xff) << 8 | gameResults[base + 4 + 1] & 0xff)) >= 0) {
                    passTotal += pass;
                }
                short rush;
                if ((rush = (short) ((gameResults[base + 8] & 0xff) << 8 | gameResults[base + 8 + 1] & 0xff)) >= 0) {
                    rushTotal += rush;
                }
            }
        }
        // Offensive mode pairs the totals with the offensive ranks. The code below pairs the same
        // rows with the defensive ranks.
        if (menuState[4] == 0) {
            statValues[1] = new StringBuffer().append("").append(passTotal + rushTotal).toString();
            leagueRanks[1] = ordinal(totalRank);
            conferenceRanks[1] = ordinal(confTotalRank);
            statValues[2] = new StringBuffer().append("").append(passTotal).toString();
            leagueRanks[2] = ordinal(passRank);
            conferenceRanks[2] = ordinal(confPassRank);
            statValues[3] = new StringBuffer().append("").append(rushTotal).toString();
            leagueRanks[3] = ordinal(rushRank);
            conferenceRanks[3] = ordinal(confRushRank);
            statValues[4] = new StringBuffer().append("").append(pointsTotal).toString();
            leagueRanks[4] = ordinal(pointsRank);
            conferenceRanks[4] = ordinal(confPointsRank);
            return;
        }
        statValues[1] = new StringBuffer().append("").append(passTotal + rushTotal).toString();
        leagueRanks[1] = ordinal(totalDefenseRank);
        conferenceRanks[1] = ordinal(confTotalDefenseRank);
        statValues[2] = new StringBuffer().append("").append(passTotal).toString();
        leagueRanks[2] = ordinal(passDefenseRank);
        conferenceRanks[2] = ordinal(confPassDefenseRank);
        statValues[3] = new StringBuffer().append("").append(rushTotal).toString();
        leagueRanks[3] = ordinal(rushDefenseRank);
        conferenceRanks[3] = ordinal(confRushDefenseRank);
        statValues[4] = new StringBuffer().append("").append(pointsTotal).toString();
        leagueRanks[4] = ordinal(pointsAllowedRank);
        conferenceRanks[4] = ordinal(confPointsAllowedRank);
    }

    /**
     * Draws the rows prepared by computeTeamRankings, so that must have run for the current
     * selectedTeam and mode.
     */
    public static final void drawTeamStatsScreen(Graphics graphics) {
        int frameColor = 1262415;
        int fontHeight = lineHeight;
        int rowY = 185;
        graphics.getColor();
        drawScreenHeader(graphics, strings[148], strings[170]);
        graphics.setColor(frameColor);
        graphics.drawRect(5, 42, 110, 108);
        graphics.drawRect(6, 43, 108, 106);
        graphics.drawImage(teamLogos[selectedTeam], 60, 78, 3);
        graphics.fillRect(5, 160 - fontHeight * 3 - 3 - 10, 110, fontHeight * 3);
        smallFont.drawString(graphics, strings[selectedTeam + 209], 60, 160 - (fontHeight << 1) - 6 - 10, 3);
        smallFont.drawString(graphics, strings[selectedTeam + 242], 60, 160 - fontHeight - 3 - 10, 3);
        drawPanel(graphics, 5, 155, 230, 20, 0);
        if (menuState[4] == 0) {
            titleFont.drawString(graphics, strings[309], 120, 165, 3);
        } else {
            titleFont.drawString(graphics, strings[310], 120, 165, 3);
        }
        for (int row = 0; row < 5; row++) {
            smallFont.drawString(graphics, statLabels[row], 10, rowY, 6);
            smallFont.drawString(graphics, statValues[row], 130, rowY, 3);
            smallFont.drawString(graphics, leagueRanks[row], 173, rowY, 3);
            smallFont.drawString(graphics, conferenceRanks[row], 210, rowY, 3);
            // The extra 5 pixels separate the header row from the stat rows.
            if (row == 0) {
                rowY += 5 + fontHeight * 2;
            } else {
                rowY += fontHeight * 2;
            }
        }
        drawArrow(graphics, 120 - titleFont.stringWidth(strings[309]), 165, 8, 6, true);
        drawArrow(graphics, 120 + titleFont.stringWidth(strings[309]), 165, 2, 6, true);
    }

    /**
     * tableCells starts with columnCount header cells, followed by columnCount cells per team row.
     * menuState[1] is the highlighted row and menuState[2] the first visible one.
     */
    public static final void drawTeamStatsTable(Graphics graphics) {
        int frameColor = 1262415;
        int fontHeight = lineHeight;
        graphics.getColor();
        drawScreenHeader(graphics, strings[148], strings[169]);
        graphics.setColor(frameColor);
        graphics.drawRect(5, 45, 110, 102);
        graphics.drawRect(6, 46, 108, 100);
        // Indices from 11 upward are shifted by one, so logo and name index 11 is never shown
        // here; row 11 shows entry 12.
        if (menuState[1] >= 11) {
            graphics.drawImage(teamLogos[menuState[1] + 1], 60, 78, 3);
        } else {
            graphics.drawImage(teamLogos[menuState[1]], 60, 78, 3);
        }
        graphics.fillRect(5, 160 - fontHeight * 3 - 3 - 10, 110, fontHeight * 3);
        if (menuState[1] >= 11) {
            smallFont.drawString(graphics, strings[menuState[1] + 209 + 1], 60, 160 - (fontHeight << 1) - 6 - 10, 3);
            smallFont.drawString(graphics, strings[menuState[1] + 242 + 1], 60, 160 - fontHeight - 3 - 10, 3);
        } else {
            smallFont.drawString(graphics, strings[menuState[1] + 209], 60, 160 - (fontHeight << 1) - 6 - 10, 3);
            smallFont.drawString(graphics, strings[menuState[1] + 242], 60, 160 - fontHeight - 3 - 10, 3);
        }
        drawPanel(graphics, 5, 150, 230, 20, 0);
        if (menuState[4] == 0) {
            titleFont.drawString(graphics, strings[309], 120, 160, 3);
        } else {
            titleFont.drawString(graphics, strings[310], 120, 160, 3);
        }
        int left = tableX;
        int top = tableY;
        int width = tableWidth;
        int columns = columnCount;
        int cellX = left;
        int headerY = top + (fontHeight << 1) - 10;
        smallFont.setColor(0);
        // Bit 1 treats cellX as the cell's centre, 8 as its right edge and 4 as its left edge.
        // Moving cellX to the anchor before drawing and to the right edge afterwards makes each
        // column advance by its width plus a 5 pixel gap. A centred 40-wide column moves cellX by
        // 20, then 20, then 5. A column with none of these bits advances only 5.
        for (int column = 0; column < columns; column++) {
            if ((columnAlignments[column] & 1) != 0) {
                cellX += columnWidths[column] >> 1;
            }
            if ((columnAlignments[column] & 8) != 0) {
                cellX += columnWidths[column];
            }
            smallFont.drawString(graphics, tableCells[column], cellX, headerY, columnAlignments[column]);
            int cellY = headerY + ((fontHeight << 1) + 10);
            // five visible rows starting at the scroll position
            for (int row = menuState[2]; row < menuState[2] + 5; row++) {
                // The highlight bar is drawn once per row, in the first column before its text, so
                // the text of every column lands on top of it.
                if (column == 0 && row == menuState[1]) {
                    drawHighlight(graphics, left - 4, cellY - fontHeight + 1, width + 6, fontHeight << 1, true);
                }
                if (column == 0) {
                    smallFont.setColor(0);
                    // The first-column cell is compared with the name at
                    // strings[favoriteTeamStringId - 188 + 242], so favoriteTeamStringId minus 188
                    // must be a valid team index. A match is drawn in colour 4, and colour 0 is
                    // set again for the next row.
                    if (tableCells[row * columnCount + column + columns].equals(strings[favoriteTeamStringId - 188 + 242])) {
                        smallFont.setColor(4);
                    }
                }
                // tableCells must hold at least columnCount * (menuState[2] + 6) entries to cover
                // the header and five visible rows.
                smallFont.drawString(graphics, tableCells[row * columnCount + column + columns], cellX, cellY, columnAlignments[column]);
                cellY += fontHeight << 1;
            }
            if ((columnAlignments[column] & 4) != 0) {
                cellX += columnWidths[column];
            }
            if ((columnAlignments[column] & 1) != 0) {
                cellX += columnWidths[column] >> 1;
            }
            cellX += 5;
            headerY = top + (fontHeight << 1) - 10;
        }
        drawArrow(graphics, 120, 190, 1, 6, true);
        drawArrow(graphics, 120, 305, 4, 6, true);
        drawArrow(graphics, 120 - titleFont.stringWidth(strings[309]), 160, 8, 6, true);
        drawArrow(graphics, 120 + titleFont.stringWidth(strings[309]), 160, 2, 6, true);
    }

    /**
     * Builds totals for all 33 teams. With menuState[4] equal to 1 the slots swap as in
     * computeTeamRankings, so the arrays hold what each team conceded rather than gained.
     */
    public static final void computeTeamTotals() {
        teamPoints = new int[33];
        teamGamesPlayed = new int[33];
        teamPassYards = new int[33];
        teamRushYards = new int[33];
        for (int team = 0; team < 33; team++) {
            for (int game = 0; game < 256; game++) {
                int base = game * 10;
                int ownSlot = game << 2;
                int otherSlot = (game << 2) + 1;
                if (menuState[4] == 1) {
                    ownSlot = otherSlot;
                    otherSlot = game << 2;
                }
                if (scheduleTeams[ownSlot] == team) {
                    // A game counts as played only when this side's score byte is non-negative.
                    // Yardage is added independently, so a game can add yards without counting as
                    // played.
                    if (gameResults[base + 0] >= 0) {
                        teamPoints[team] += gameResults[base + 0];
                        teamGamesPlayed[team]++;
                    }
                    short pass;
                    if ((pass = (short) ((gameResults[base + 2] & 0xff) << 8 | gameResults[base + 2 + 1] & 0xff)) >= 0) {
                        teamPassYards[team] += pass;
                    }
                    short rush;
                    if ((rush = (short) ((gameResults[base + 6] & 0xff) << 8 | gameResults[base + 6 + 1] & 0xff)) >= 0) {
                        teamRushYards[team] += rush;
                    }
                } else if (scheduleTeams[otherSlot] == team) {
                    if (gameResults[base + 1] >= 0) {
                        teamPoints[team] += gameResults[base + 1];
                        teamGamesPlayed[team]++;
                    }
                    short pass;
                    if ((pass = (short) ((gameResults[base + 4] & 0xff) << 8 | gameResults[base + 4 + 1] & 0xff)) >= 0) {
                        teamPassYards[team] += pass;
                    }
                    short rush;
                    if ((rush = (short) ((gameResults[base + 8] & 0xff) << 8 | gameResults[base + 8 + 1] & 0xff)) >= 0) {
                        teamRushYards[team] += rush;
                    }
                }
            }
        }
    }

    public static final void drawBackground(Graphics graphics) {
        backgroundRequested = true;
        if (backgroundRequested) {
            backgroundEnabled = true;
        }
        if (backgroundEnabled) {
            if (backgroundRenderer != null) {
                backgroundRenderer.drawFrame(graphics, 0, 0, 0, 0, 0, 0);
                return;
            }
            // The previous colour is restored so the fill does not change the colour the caller
            // draws with next.
            int color = graphics.getColor();
            graphics.setColor(11447982);
            graphics.fillRect(0, 0, 240, 320);
            graphics.setColor(color);
        }
    }

    public static final void selectRandomVariant() {
        // Masking the sign bit keeps the remainder non-negative, so the argument is always 1, 2 or
        // 3.
        selectVariant((random.nextInt() & 0x7fffffff) % 3 + 1);
    }
}
