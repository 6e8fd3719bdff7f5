import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas that holds the shared static state for the season schedule, the playoff bracket and the
 * roster screens.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public static byte[] flags;
    public static Random random = new Random();
    public static int[] counters;

    public static String[] labels;

    public static long[] timestamps;

    public static byte[][] tables;

    public static BitmapFont smallFont;
    public static BitmapFont largeFont;
    public static BitmapFont backdrop;
    public static BitmapFont titleFont;
    public static BitmapFont bodyFont;

    public static Image arrowImage;

    public static Image ballImage;

    public static GameState[] panels = null;

    public static Scene musicPlayer =
            null;

    public static int selectedLeft;

    public static int awaySpot;

    public static int cursorMax;

    public static int lastSelection = -1;

    public static String homeTeamName;

    /**
     * Four bytes per game, where bytes 0 and 1 are the two team ids.
     */
    public static byte[] playRecords;
    public static Image[] portraits;

    public static byte[][] blobs;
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

    public static String[] positionNames;

    public static int menuWidth;
    public static String[] optionValues;

    public static short[] passStats;
    public static short[] defenseStats;
    public static short[] nameIndexTable;

    public static String[] columnLabels;
    public static short[] dataArray;
    public static int columnCount2;

    public static int columnCount3;

    public static int visibleRows;

    public static int lineHeight;

    public static int currentWeek;

    public static int colIndex;
    public static int rowIndex;

    /**
     * Ten bytes per game for 256 games. Bytes 0 and 1 are the two scores, and a negative byte 0
     * marks a game not yet played.
     */
    public static byte[] gameRecords;
    /**
     * Four bytes per bracket slot across 11 slots: two team ids, then two scores. A negative score
     * marks an unplayed slot.
     */
    public static byte[] pointBuffer;

    /**
     * Twelve seeds, six per group.
     */
    public static int[] saveInts;
    public static int[][] groupTable;

    public static final int[] keyMapB;

    public static final void initSlots() {
        saveInts = new int[12];
        int[][] leaders = new int[4][];
        int[][] members = new int[12][];
        initRows();
        // Two groups of four groupTable rows each. Column 0 of a row is its leader and columns
        // 1..3 are the other members. The four leaders take seeds 0..3 and the two best remaining
        // members take seeds 4..5, stored at saveInts[group * 6 + seed].
        for (int group = 0; group < 2; group++) {
            for (int row = 0; row < 4; row++) {
                leaders[row] = new int[2];
                leaders[row][0] = groupTable[row + group * 4][0];
                // Wins stay dominant only while a team's points stay below 1000. For example, 3
                // wins and 95 points gives 3095.
                int[] results = countResults(groupTable[row + group * 4][0]);
                // ranked by wins first, then by points scored
                leaders[row][1] = results[0] * 1000
                        + sumScoreFor(groupTable[row + group * 4][0]);
                for (int col = 0; col < 3; col++) {
                    members[row * 3 + col] = new int[2];
                    members[row * 3 + col][0] = groupTable[row + group * 4][col
                            + 1];
                    int[] memberResults = countResults(groupTable[row + group * 4][col + 1]);
                    members[row * 3
                            + col][1] = (memberResults[0] * 1000
                            + sumScoreFor(groupTable[row + group * 4][col + 1]));
                }
            }
            // This is a bubble sort with the highest key first. It swaps only on a strictly lower
            // key, so tied teams keep their groupTable order.
            boolean swapped = true;
            while (swapped) {
                swapped = false;
                for (int pos = 0; pos < 3; pos++) {
                    if (leaders[pos][1] < leaders[pos + 1][1]) {
                        int[] held = leaders[pos];
                        leaders[pos] = leaders[pos + 1];
                        leaders[pos + 1] = held;
                        swapped = true;
                    }
                }
            }
            boolean membersSwapped = true;
            while (membersSwapped) {
                membersSwapped = false;
                for (int pos = 0; pos < 11; pos++) {
                    if (members[pos][1] < members[pos
                            + 1][1]) {
                        int[] held = members[pos];
                        members[pos] = members[pos + 1];
                        members[pos + 1] = held;
                        membersSwapped = true;
                    }
                }
            }
            for (int pos = 0; pos < 6; pos++) {
                if (pos < 4) {
                    saveInts[pos + group * 6] = leaders[pos][0];
                } else {
                    saveInts[pos
                            + group * 6] = (members[pos - 4][0]);
                }
            }
        }
        // keyMapB holds two saveInts indices for each of slots 0..7, 16 entries in all; a negative
        // index leaves that team byte as it is. Team ids are narrowed to byte here. This step must
        // run before the winner loops, which may overwrite the second team of slots 4..7.
        for (int slot = 0; slot < 8; slot++) {
            if (keyMapB[slot * 2] >= 0)
                pointBuffer[slot
                        * 4] = (byte) saveInts[keyMapB[slot * 2]];
            if (keyMapB[slot * 2 + 1] >= 0)
                pointBuffer[slot * 4 + 1] = (byte) saveInts[keyMapB[slot * 2 + 1]];
        }
        // A slot counts as played once its first score byte is non-negative. Winners of slots 0..3
        // go into the second team of slots 4..7 (bytes 17, 21, 25, 29). A tie goes to the
        // second-listed team because the test is strictly greater.
        for (int slot = 0; slot < 4; slot++) {
            if (pointBuffer[2 + (slot << 2)] >= 0) {
                if (pointBuffer[2 + (slot << 2)] > pointBuffer[3
                        + (slot << 2)])
                    pointBuffer[17 + (slot << 2)] = pointBuffer[slot << 2];
                else
                    pointBuffer[17
                            + (slot << 2)] = pointBuffer[1 + (slot << 2)];
            }
        }
        // Slots 4..7 feed slots 8 and 9 in pairs: slot 4 fills byte 32, slot 5 byte 33, slot 6
        // byte 36 and slot 7 byte 37. The three loops must run in round order so each round reads
        // the winners just written.
        for (int slot = 0; slot < 4; slot++) {
            if (pointBuffer[18 + (slot << 2)] >= 0) {
                if (pointBuffer[18 + (slot << 2)] > pointBuffer[19
                        + (slot << 2)])
                    pointBuffer[32 + (slot >> 1 << 2) + slot % 2] = (pointBuffer[16
                            + (slot << 2)]);
                else
                    pointBuffer[32 + (slot >> 1 << 2) + slot % 2] = (pointBuffer[17
                            + (slot << 2)]);
            }
        }
        // Slots 8 and 9 fill the two team bytes of slot 10 (bytes 40 and 41).
        for (int slot = 0; slot < 2; slot++) {
            if (pointBuffer[34 + (slot << 2)] >= 0) {
                if (pointBuffer[34 + (slot << 2)] > pointBuffer[35
                        + (slot << 2)])
                    pointBuffer[40 + slot] = pointBuffer[32 + (slot << 2)];
                else
                    pointBuffer[40 + slot] = pointBuffer[33 + (slot << 2)];
            }
        }
    }

    /**
     * Adds up the team's own score over all 256 games. Unplayed games have negative scores and are
     * skipped. Only the first matching side of a game is counted.
     */
    public static final int sumScoreFor(int i) {
        int total = 0;
        for (int game = 0; game < 256; game++) {
            if (playRecords[game << 2] == i) {
                if (gameRecords[game * 10] > 0)
                    total += gameRecords[game * 10];
            } else if (playRecords[(game << 2) + 1] == i) {
                if (gameRecords[game * 10 + 1] > 0)
                    total += gameRecords[game * 10 + 1];
            }
        }
        return total;
    }

    /**
     * Returns {wins, losses, draws} in that order. Games whose first score byte is negative are
     * ignored.
     */
    public static final int[] countResults(int i) {
        int wins = 0;
        int losses = 0;
        int draws = 0;
        int[] results = new int[3];
        for (int game = 0; game < 256; game++) {
            if (gameRecords[game * 10] >= 0) {
                if (playRecords[game << 2] == i) {
                    if (gameRecords[game
                            * 10] > gameRecords[game * 10 + 1])
                        wins++;
                    else if (gameRecords[game * 10] == gameRecords[game * 10
                            + 1])
                        draws++;
                    else
                        losses++;
                } else if (playRecords[(game << 2) + 1] == i) {
                    if (gameRecords[game
                            * 10] < gameRecords[game * 10 + 1])
                        wins++;
                    else if (gameRecords[game * 10] == gameRecords[game * 10
                            + 1])
                        draws++;
                    else
                        losses++;
                }
            }
        }
        results[0] = wins;
        results[1] = losses;
        results[2] = draws;
        return results;
    }

    /**
     * Counts the same way as countResults but formats "W-L" and leaves draws out: 5 wins, 2 losses
     * and a draw gives "5-2".
     */
    public static final String getRecordString(int i) {
        int wins = 0;
        int losses = 0;
        for (int game = 0; game < 256; game++) {
            if (gameRecords[game * 10] >= 0) {
                if (playRecords[game << 2] == i) {
                    if (gameRecords[game
                            * 10] > gameRecords[game * 10 + 1])
                        wins++;
                    else if (gameRecords[game
                            * 10] != gameRecords[game * 10 + 1])
                        losses++;
                } else if (playRecords[(game << 2) + 1] == i) {
                    if (gameRecords[game
                            * 10] < gameRecords[game * 10 + 1])
                        wins++;
                    else if (gameRecords[game
                            * 10] != gameRecords[game * 10 + 1])
                        losses++;
                }
            }
        }
        return wins + "-" + losses;
    }

    /**
     * Returns the index of the first unplayed game, or 256 when every game has a score.
     */
    public static final int firstEmptyRow() {
        for (int row = 0; row < 256; row++) {
            if (gameRecords[row * 10] < 0)
                return row;
        }
        return 256;
    }

    /**
     * Returns the index of the first bracket slot without a first score, or 11 when all slots have
     * one.
     */
    public static final int firstEmptySlot() {
        for (int slot = 0; slot < 11; slot++) {
            if (pointBuffer[slot * 4 + 2] < 0)
                return slot;
        }
        return 11;
    }

    /**
     * Returns false when the team appears in an unplayed game before row limit.
     */
    public static final boolean isUnclaimedBefore(int limit, int team) {
        for (int row = 0; row < 256; row++) {
            if (((playRecords[row << 2] == team)
                    || (playRecords[(row << 2) + 1] == team))
                    && (gameRecords[row * 10] < 0) && (row < limit))
                return false;
        }
        return true;
    }

    /**
     * Returns false when some slot before i lists the team and has a negative first team byte.
     */
    public static final boolean isSlotUnclaimed(int i, int team) {
        for (int slot = 0; slot < 11; slot++) {
            if (((pointBuffer[slot << 2] == team)
                    || (pointBuffer[(slot << 2) + 1] == team))
                    && (pointBuffer[slot << 2] < 0) && (slot < i))
                return false;
        }
        return true;
    }

    /**
     * Acts only when both teams of slot rowIndex are known. Slots before the first unplayed one
     * leave the state untouched. When currentWeek plays in the next slot to be played, only
     * flags[0] changes.
     */
    public static final void updateBottomMenu() {
        if (pointBuffer[rowIndex << 2] >= 0
                && pointBuffer[(rowIndex << 2) + 1] >= 0) {
            if (firstEmptySlot() == rowIndex) {
                if (isSlotAssigned(rowIndex, currentWeek))
                    flags[0] = (byte) 45;
                else {
                    flags[0] = (byte) 59;
                    flags[8] = (byte) 84;
                    counters[0] = 186;
                    counters[1] = 25;
                }
            } else if (firstEmptySlot() < rowIndex) {
                if (!isSlotUnclaimed(rowIndex, currentWeek)
                        || isSlotAssigned(rowIndex, currentWeek)) {
                    flags[0] = (byte) 59;
                    flags[8] = (byte) 84;
                    counters[0] = 190;
                    counters[1] = 24;
                } else {
                    flags[0] = (byte) 59;
                    flags[8] = (byte) 84;
                    counters[0] = 190;
                    counters[1] = 25;
                }
            }
        }
    }

    /**
     * Makes the same decision for the season list, keyed on game colIndex and firstEmptyRow.
     * flags[8] is 75 instead of 84, and the next-game case uses counters[0] 190.
     */
    public static final void updateTopMenu() {
        if (firstEmptyRow() == colIndex) {
            if (isAssignedAt(colIndex, currentWeek))
                flags[0] = (byte) 45;
            else {
                flags[0] = (byte) 59;
                flags[8] = (byte) 75;
                counters[0] = 190;
                counters[1] = 25;
            }
        } else if (firstEmptyRow() < colIndex) {
            if (!isUnclaimedBefore(colIndex, currentWeek)
                    || isAssignedAt(colIndex, currentWeek)) {
                flags[0] = (byte) 59;
                flags[8] = (byte) 75;
                counters[0] = 190;
                counters[1] = 24;
            } else {
                flags[0] = (byte) 59;
                flags[8] = (byte) 75;
                counters[0] = 190;
                counters[1] = 25;
            }
        }
    }

    /**
     * True when the team id passed as week plays in game index.
     */
    public static final boolean isAssignedAt(int index, int week) {
        if ((playRecords[index << 2] != week)
                && (playRecords[(index << 2) + 1] != week))
            return false;
        return true;
    }

    public static final boolean isSlotAssigned(int i, int team) {
        if ((pointBuffer[i << 2] != team)
                && (pointBuffer[(i << 2) + 1] != team))
            return false;
        return true;
    }

    /**
     * Skipped when there is no active car, when its first state is 16 or 17, or when its owner is
     * in mode 3 or 4.
     */
    static final void drawScoreDelta(Graphics graphics) {
        Car car = panels[0].getActiveCar();
        if (car == null)
            return;
        if (car.states[0] == 17 || car.states[0] == 16)
            return;
        if (car.owner.mode == 3 || car.owner.mode == 4)
            return;
        int i = 0;
        int savedPalette = largeFont.getPalette();
        int savedColor = graphics.getColor();
        // Division truncates toward zero, so an offset of 71 shows 1 and -35 shows 0. Flipping the
        // sign for direction 1 gives positive the same meaning in both directions.
        i = ((musicPlayer.ballPosition - GameState.startPosition)
                / 36);
        if (panels[0].direction == 1)
            i *= -1;
        // Zero counts as non-positive, so it uses palette 1 and the lower arrow.
        if (i <= 0) {
            largeFont.setPalette(1);
            drawDirectionalArrow(graphics, 234, 25, 4, 5, false);
        } else {
            largeFont.setPalette(5);
            drawDirectionalArrow(graphics, 234, 20, 1, 5, false);
        }
        largeFont.drawString(graphics, Integer.toString(i), 230, 20, 24);
        // Palette and color are restored so later drawing with largeFont or graphics is
        // unaffected.
        largeFont.setPalette(savedPalette);
        graphics.setColor(savedColor);
    }

    /**
     * Minimums start at Integer.MAX_VALUE and maximums at 0, so a maximum never drops below 0.
     */
    static final void computeStatRanges() {
        minStat0 = Integer.MAX_VALUE;
        maxStat0 = 0;
        minStat1 = Integer.MAX_VALUE;
        maxStat1 = 0;
        minStat2 = Integer.MAX_VALUE;
        maxStat2 = 0;
        minStat3 = Integer.MAX_VALUE;
        maxStat3 = 0;
        minStat4 = Integer.MAX_VALUE;
        maxStat4 = 0;
        minStat5 = Integer.MAX_VALUE;
        maxStat5 = 0;
        minStat6 = Integer.MAX_VALUE;
        maxStat6 = 0;
        minStat7 = Integer.MAX_VALUE;
        maxStat7 = 0;
        // Team 11 is excluded. When computeStats returns early for a team without data, the
        // p1Angle fields keep the previous team's values and are counted again.
        for (int team = 0; team < 33; team++) {
            if (team != 11) {
                computeStats(team, true);
                if (p1Angle1 < minStat0)
                    minStat0 = p1Angle1;
                if (p1Angle1 > maxStat0)
                    maxStat0 = p1Angle1;
                if (p1Angle2 < minStat1)
                    minStat1 = p1Angle2;
                if (p1Angle2 > maxStat1)
                    maxStat1 = p1Angle2;
                if (p1Angle3 < minStat2)
                    minStat2 = p1Angle3;
                if (p1Angle3 > maxStat2)
                    maxStat2 = p1Angle3;
                if (p1Angle4 < minStat3)
                    minStat3 = p1Angle4;
                if (p1Angle4 > maxStat3)
                    maxStat3 = p1Angle4;
                if (p1Angle5 < minStat4)
                    minStat4 = p1Angle5;
                if (p1Angle5 > maxStat4)
                    maxStat4 = p1Angle5;
                if (p1Angle6 < minStat5)
                    minStat5 = p1Angle6;
                if (p1Angle6 > maxStat5)
                    maxStat5 = p1Angle6;
                if (p1Angle7 < minStat6)
                    minStat6 = p1Angle7;
                if (p1Angle7 > maxStat6)
                    maxStat6 = p1Angle7;
                if (p1Angle8 < minStat7)
                    minStat7 = p1Angle8;
                if (p1Angle8 > maxStat7)
                    maxStat7 = p1Angle8;
            }
        }
    }

    /**
     * The float comparison is the same as i >= 33, the team count walked by computeStatRanges. A
     * negative i is not guarded.
     */
    static final void computeStats(int i, boolean bool) {
        if ((float) i >= (float) 3.0 * (float) 11.0
                || blobs == null || blobs[i] == null)
            return;
        int count3 = 0;
        int count4 = 0;
        int count5 = 0;
        int count6 = 0;
        int count7 = 0;
        int count9 = 0;
        int count11 = 0;
        int count13 = 0;
        int count14 = 0;
        int[] totals6 = new int[4];
        int[] totals7 = new int[4];
        int[] totals5 = new int[4];
        int[] totals4 = new int[4];
        int[] totals3 = new int[4];
        int[] totals14 = new int[4];
        int[] totals13 = new int[4];
        int[] totals11 = new int[4];
        int[] totals9 = new int[4];
        // entries are 11 bytes long: type at +1, four ratings at +6..+9
        for (int entry = 0; entry < blobs[i].length; entry += 11) {
            // Types other than the nine listed are ignored. Each entry is read up to offset 9, so
            // the last entry needs at least 10 bytes. Ratings are signed bytes, -128..127.
            switch (blobs[i][entry + 1]) {
                case 3:
                    totals3[0] += blobs[i][entry + 6];
                    totals3[1] += blobs[i][entry + 7];
                    totals3[2] += blobs[i][entry + 8];
                    totals3[3] += blobs[i][entry + 9];
                    count3++;
                    break;
                case 5:
                    totals5[0] += blobs[i][entry + 6];
                    totals5[1] += blobs[i][entry + 7];
                    totals5[2] += blobs[i][entry + 8];
                    totals5[3] += blobs[i][entry + 9];
                    count5++;
                    break;
                case 4:
                    totals4[0] += blobs[i][entry + 6];
                    totals4[1] += blobs[i][entry + 7];
                    totals4[2] += blobs[i][entry + 8];
                    totals4[3] += blobs[i][entry + 9];
                    count4++;
                    break;
                case 6:
                    totals6[0] += blobs[i][entry + 6];
                    totals6[1] += blobs[i][entry + 7];
                    totals6[2] += blobs[i][entry + 8];
                    totals6[3] += blobs[i][entry + 9];
                    count6++;
                    break;
                case 14:
                    totals14[0] += blobs[i][entry + 6];
                    totals14[1] += blobs[i][entry + 7];
                    totals14[2] += blobs[i][entry + 8];
                    totals14[3] += blobs[i][entry + 9];
                    count14++;
                    break;
                case 7:
                    totals7[0] += blobs[i][entry + 6];
                    totals7[1] += blobs[i][entry + 7];
                    totals7[2] += blobs[i][entry + 8];
                    totals7[3] += blobs[i][entry + 9];
                    count7++;
                    break;
                case 9:
                    totals9[0] += blobs[i][entry + 6];
                    totals9[1] += blobs[i][entry + 7];
                    totals9[2] += blobs[i][entry + 8];
                    totals9[3] += blobs[i][entry + 9];
                    count9++;
                    break;
                case 11:
                    totals11[0] += blobs[i][entry + 6];
                    totals11[1] += blobs[i][entry + 7];
                    totals11[2] += blobs[i][entry + 8];
                    totals11[3] += blobs[i][entry + 9];
                    count11++;
                    break;
                case 13:
                    totals13[0] += blobs[i][entry + 6];
                    totals13[1] += blobs[i][entry + 7];
                    totals13[2] += blobs[i][entry + 8];
                    totals13[3] += blobs[i][entry + 9];
                    count13++;
                    break;
            }
        }
        // This takes the integer mean per type. A type with no entries keeps totals of 0.
        for (int k = 0; k < 4; k++)
            if (count6 != 0)
                totals6[k] /= count6;
        for (int k = 0; k < 4; k++)
            if (count14 != 0)
                totals14[k] /= count14;
        for (int k = 0; k < 4; k++)
            if (count7 != 0)
                totals7[k] /= count7;
        for (int k = 0; k < 4; k++)
            if (count4 != 0)
                totals4[k] /= count4;
        for (int k = 0; k < 4; k++)
            if (count5 != 0)
                totals5[k] /= count5;
        for (int k = 0; k < 4; k++)
            if (count9 != 0)
                totals9[k] /= count9;
        for (int k = 0; k < 4; k++)
            if (count13 != 0)
                totals13[k] /= count13;
        for (int k = 0; k < 4; k++)
            if (count11 != 0)
                totals11[k] /= count11;
        for (int k = 0; k < 4; k++)
            if (count3 != 0)
                totals3[k] /= count3;
        // bool chooses only the destination fields, since both branches use the same formulas. A
        // missing type still counts as 0 in the mean: a type-6 average of 80 with no type-7
        // entries gives (80 + 0) / 2 = 40.
        if (bool) {
            p1Angle1 = (totals6[0] + totals7[0]) / 2;
            p1Angle2 = (totals4[1] + totals5[1]) / 2;
            p1Angle3 = (totals6[2] + totals5[2]) / 2;
            p1Angle4 = (totals6[3] + totals4[3]
                    + totals3[0]) / 3;
            p1Angle5 = (totals14[0] + totals13[0]
                    + totals11[0]) / 3;
            p1Angle6 = (totals9[1] + totals11[1]) / 2;
            p1Angle7 = (totals11[2] + totals13[2]) / 2;
            p1Angle8 = (totals13[3] + totals11[3]) / 2;
        } else {
            altStatMean0 = (totals6[0] + totals7[0]) / 2;
            altStatMean1 = (totals4[1] + totals5[1]) / 2;
            altStatMean2 = (totals6[2] + totals5[2]) / 2;
            altStatMean3 = (totals6[3] + totals4[3]
                    + totals3[0]) / 3;
            altStatMean4 = (totals14[0] + totals13[0]
                    + totals11[0]) / 3;
            altStatMean5 = (totals9[1] + totals11[1]) / 2;
            altStatMean6 = (totals11[2] + totals13[2]) / 2;
            altStatMean7 = (totals13[3] + totals11[3]) / 2;
        }
    }

    /**
     * Draws the roster table for team currentWeek. The selected row's number, height and weight go
     * in the box beside the portrait.
     */
    public static final void drawPlayerList(Graphics graphics) {
        int frameColor = 1262415;
        int spacing = lineHeight;
        int x = 20;
        int y = 185;
        graphics.getColor();
        drawTitledBox(graphics, labels[148], labels[168]);
        graphics.setColor(frameColor);
        graphics.drawRect(5, 42, 110, 108);
        graphics.drawRect(6, 43, 108, 106);
        graphics.drawImage(portraits[currentWeek], 60, 78, 3);
        graphics.fillRect(5, 160 - spacing * 3 - 3 - 10, 110, spacing * 3);
        smallFont.drawString(graphics, labels[209 + currentWeek], 60,
                160 - (spacing << 1) - 6 - 10, 3);
        smallFont.drawString(graphics, labels[242 + currentWeek], 60,
                160 - spacing - 3 - 10, 3);
        drawGradientButton(graphics, 5, 155, 230, 20, 0);
        largeFont.drawString(graphics, optionValues[flags[4]], 120, 165, 3);
        // The arrows sit 10 pixels outside either edge of the option text centered at x 120.
        drawDirectionalArrow(graphics,
                120 - (largeFont.stringWidth(optionValues[flags[4]]) >> 1) - (20 / 2),
                165, 8, 6, true);
        drawDirectionalArrow(graphics,
                120 + (largeFont.stringWidth(optionValues[flags[4]]) >> 1) + (20 / 2),
                165, 2, 6, true);
        // columns 1 and 2 (height and weight) are shown in the detail box instead
        int columnWidth = 240 / (columnCount2 - 2);
        for (int column = 0; column < columnCount2; column++) {
            if (column != 1 && column != 2) {
                smallFont.drawString(graphics, "" + columnLabels[column], x,
                        y, 3);
                x += columnWidth;
            }
        }
        y += 5;
        // menuWidth is the first visible row. It moves one row per call toward the selection in
        // flags[1], so a jump of several rows takes several frames. It scrolls down only while
        // another row remains in dataArray.
        if (flags[1] >= menuWidth + visibleRows && ((menuWidth + visibleRows)
                * columnCount2 < dataArray.length))
            menuWidth++;
        else if (flags[1] < menuWidth && menuWidth > 0)
            menuWidth--;
        // This draws min(columnCount3, visibleRows) rows. cell / columnCount2 is the row and cell
        // % columnCount2 is the column.
        for (int cell = menuWidth * columnCount2; cell < (menuWidth
                + (columnCount3 < visibleRows ? columnCount3
                : visibleRows)) * columnCount2; cell++) {
            if (cell % columnCount2 == 1 || cell % columnCount2 == 2) {
                if (cell / columnCount2 == flags[1]
                        && cell % columnCount2 == 1) {
                    smallFont.drawString(graphics, "PLAYER #" + dataArray[cell - 1],
                            120, 80, 6);
                    // Height is stored in inches, so 74 shows as 6 FT 2 IN. The weight column
                    // follows at cell + 1.
                    int feet = dataArray[cell] / 12;
                    int inches = dataArray[cell] % 12;
                    smallFont.drawString(graphics, "PLAYER #" + dataArray[cell - 1],
                            120, 80, 6);
                    smallFont.drawString(graphics,
                            columnLabels[cell % columnCount2] + " : " + feet
                                    + " FT " + inches + " IN.",
                            120, 95, 6);
                    smallFont.drawString(graphics,
                            columnLabels[(cell % columnCount2) + 1] + " : "
                                    + dataArray[cell + 1] + " LBS",
                            120, 110, 6);
                }
            } else {
                // Column 0 starts a new line 15 pixels down. The hidden columns 1 and 2 never
                // advance x.
                if (cell % columnCount2 == 0) {
                    x = 20;
                    y += 15;
                } else
                    x += columnWidth;
                if (cell / columnCount2 == flags[1]
                        && cell % columnCount2 == 0)
                    drawGradientButton(graphics, 5, y - 7, 230, 15, 7);
                // This is an identity comparison: position names apply only when dataArray is the
                // nameIndexTable array itself.
                if (cell % columnCount2 == 3
                        && dataArray == nameIndexTable)
                    smallFont.drawString(graphics, positionNames[dataArray[cell]],
                            x, y, 3);
                else {
                    if (cell % columnCount2 == 5
                            && (dataArray == defenseStats
                            || dataArray == passStats)) {
                        // The value is stored in hundredths, so 1234 shows as 12.34.
                        int whole = dataArray[cell] / 100;
                        int part = dataArray[cell] % 100;
                        smallFont.drawString(graphics, whole + "." + part, x,
                                y, 3);
                    } else
                        smallFont.drawString(graphics,
                                "" + dataArray[cell], x, y, 3);
                }
            }
        }
    }
}
