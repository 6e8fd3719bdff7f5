import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Rosters sorted by a column; player stats summed over played games, the league table, team stats with ranks, records. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RosterStatisticsTest {
    static final int TEAM = 1;

    static void assertSortedByColumn(int column, boolean descending) {
        int[][] rows = GameScreen.offenseRoster;
        for (int row = 1; row < rows.length; row++) {
            int before = rows[row - 1][column];
            int after = rows[row][column];
            assertTrue("row " + row, descending ? before >= after : before <= after);
        }
    }

    @Test
    public void a_rosterTableSortsByTheColumnAndBack() throws Exception {
        SeasonScreens.newSeason(TEAM);
        SeasonScreens.select(2, 12);
        assertEquals(0, GameScreen.rosterTeam);
        Emulator.press(Emulator.RIGHT);
        assertEquals(1, GameScreen.rosterTeam);
        assertSame(GameScreen.teamLogos[1], GameScreen.firstLogo);
        // DOWN twice: the group (offense), then its player table.
        Emulator.press(Emulator.DOWN);
        assertEquals(1, GameScreen.rosterLevel);
        Emulator.press(Emulator.DOWN);
        assertEquals(2, GameScreen.rosterLevel);
        assertEquals(0, GameScreen.menu[1]);
        for (int[] player : GameScreen.offenseRoster) {
            assertTrue(player[2] >= 60 && player[2] <= 90 && player[3] >= 150 && player[3] <= 400);
        }
        // Column OVR (header 2) is table column 4: biggest first, then reversed.
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT);
        assertEquals(2, GameScreen.menu[4]);
        Emulator.press(Emulator.FIRE);
        assertSortedByColumn(4, true);
        Emulator.press(Emulator.FIRE);
        assertSortedByColumn(4, false);
        // UP on the top row goes back to the group; DOWN opens the table on its top row again.
        Emulator.press(Emulator.UP);
        assertEquals(1, GameScreen.rosterLevel);
        Emulator.press(Emulator.DOWN);
        assertEquals(2, GameScreen.rosterLevel);
        assertEquals(0, GameScreen.menu[1]);
        SeasonScreens.backTo(6);
    }

    @Test
    public void rulesSortReachesTheLastRow() throws Exception {
        SeasonScreens.backTo(6);
        GameScreen.shownRoster = new int[][] {{1, 0, 0, 0, 5}, {2, 0, 0, 0, 7}, {3, 0, 0, 0, 9}};
        GameScreen.sortColumn = -1;
        GameScreen.sortRowsByColumn(2);
        assertEquals(Arrays.asList(3, 2, 1), Arrays.asList(GameScreen.shownRoster[0][0], GameScreen.shownRoster[1][0], GameScreen.shownRoster[2][0]));
        GameScreen.sortRowsByColumn(2);
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(GameScreen.shownRoster[0][0], GameScreen.shownRoster[1][0], GameScreen.shownRoster[2][0]));
    }

    /** Sets a played game: the team scores and gains its pass and rush yards; the other side nothing. */
    static void game(int game, int team, int score, int pass, int rush) {
        byte[] r = GameScreen.gameResults;
        boolean home = GameScreen.scheduleTeams[game * 4] == team;
        Arrays.fill(r, game * 10, game * 10 + 10, (byte) 0);
        r[game * 10 + (home ? 0 : 1)] = (byte) score;
        r[game * 10 + (home ? 2 : 4)] = (byte) (pass >> 8);
        r[game * 10 + (home ? 3 : 5)] = (byte) pass;
        r[game * 10 + (home ? 6 : 8)] = (byte) (rush >> 8);
        r[game * 10 + (home ? 7 : 9)] = (byte) rush;
    }

    /** The first games of the team that involve none of the other teams given and were not used. */
    static int[] games(int team, int count, Set<Integer> used, int... others) {
        int[] found = new int[count];
        int n = 0;
        for (int g = 0; g < 256 && n < count; g++) {
            int home = GameScreen.scheduleTeams[g * 4];
            int away = GameScreen.scheduleTeams[g * 4 + 1];
            int other = home == team ? away : home;
            if ((home == team || away == team) && Arrays.stream(others).noneMatch(t -> t == other) && used.add(g)) {
                found[n++] = g;
            }
        }
        return found;
    }

    /** The stat values (-1: none) that the columns 3 and on of each player stats table show. */
    static final int[][] SHOWN = {{8, 7, -1, 9, 10}, {7, 6, -1, 5}, {11, 9, -1, 4}, {-1, 2, 3, 0}, {2, 3, 0, 1}};

    /** Whether a player of the given roster position has a figure the player stats tables show. */
    static boolean shows(int position, int[] row) {
        int table = position == 0 ? 0 : position == 6 ? 1 : position == 4 || position == 7 ? 2 : position >= 8 && position <= 14 ? 3 : position == 16 ? 4 : -1;
        for (int k = 0; table >= 0 && k < SHOWN[table].length; k++) {
            if (SHOWN[table][k] >= 0 && row[SHOWN[table][k]] != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plays the user's next season game until one of his players has a figure the player stats
     * show, ends it with the digit code 4-9-7-3 and adds its table to the sums by jersey number.
     */
    static void playGame(Map<Integer, int[]> sums) throws Exception {
        SeasonScreens.backTo(6);
        SeasonScreens.select(0, 13);
        for (int row = 0; GameScreen.gameResults[GameScreen.teamGames[row] * 10] != -1; row++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        SeasonScreens.toPreGame();
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the match", () -> GameScreen.currentScreen == 50 && GameScreen.teams != null && GameScreen.stateArgs != null, 60000);
        GameState user = GameScreen.teams[0];
        long deadline = System.currentTimeMillis() + 240000;
        while (IntStream.range(0, user.roster.length).noneMatch(i -> shows(user.roster[i][1], user.stats[i]))) {
            assertTrue("a recorded figure", System.currentTimeMillis() < deadline);
            int state = GameScreen.stateArgs[0];
            if (state == 36) {
                Emulator.press(Emulator.LEFT_SOFT);
            } else if (state != 31 && state != 33 || state == 31 && user.side == 1) {
                Emulator.press(Emulator.FIRE);
            }
            Thread.sleep(50);
        }
        while (GameScreen.stateArgs[0] != 17 && GameScreen.stateArgs[0] != 18) {
            assertTrue("play calling", System.currentTimeMillis() < deadline);
            Emulator.press(GameScreen.stateArgs[0] == 36 ? Emulator.LEFT_SOFT : Emulator.FIRE);
        }
        for (char key : new char[] {'4', '9', '7', '3'}) {
            Emulator.press(key);
        }
        Emulator.waitFor("the end of the game", () -> GameScreen.stateArgs[0] == 41, 5000);
        for (int i = 0; i < user.roster.length; i++) {
            int[] sum = sums.computeIfAbsent((int) user.roster[i][0], id -> new int[12]);
            for (int k = 0; k < 12; k++) {
                sum[k] += user.stats[i][k];
            }
        }
        while (GameScreen.currentScreen == 50) {
            Emulator.press(Emulator.FIRE);
        }
        Emulator.waitFor("the season screens", () -> GameScreen.currentScreen == 3 && GameScreen.menu[0] != 0, 60000);
    }

    @Test
    public void b_playerStatsAddUpOverPlayedGames() throws Exception {
        Map<Integer, int[]> sums = new HashMap<>();
        for (int game = 0; game < 2; game++) {
            playGame(sums);
            SeasonScreens.backTo(6);
            SeasonScreens.select(4, 9);
            SeasonScreens.select(0, 16);
            short[][] tables = {GameScreen.passingStats, GameScreen.rushingStats, GameScreen.receivingStats, GameScreen.defenderStats, GameScreen.kickStats};
            int shown = 0;
            for (int t = 0; t < tables.length; t++) {
                int width = t == 0 ? 9 : 7;
                for (int row = 0; row < tables[t].length / width; row++) {
                    int[] sum = sums.get((int) tables[t][row * width]);
                    for (int c = 0; sum != null && c < SHOWN[t].length; c++) {
                        if (SHOWN[t][c] >= 0) {
                            assertEquals("table " + t + " row " + row, sum[SHOWN[t][c]], tables[t][row * width + 3 + c]);
                            shown += sum[SHOWN[t][c]] != 0 ? 1 : 0;
                        }
                    }
                }
            }
            assertTrue(shown > 0);
        }
    }

    @Test
    public void c_statisticsScreensFromRecordedResults() throws Exception {
        SeasonScreens.backTo(6);
        SeasonScreens.select(4, 9);
        // Player stats: passing first, LEFT/RIGHT the category.
        SeasonScreens.select(0, 16);
        assertEquals(0, GameScreen.menu[4]);
        assertSame(GameScreen.passingStats, GameScreen.shownStats);
        Emulator.press(Emulator.RIGHT);
        assertSame(GameScreen.rushingStats, GameScreen.shownStats);
        SeasonScreens.backTo(9);

        byte[] saved = GameScreen.gameResults.clone();
        try {
            Arrays.fill(GameScreen.gameResults, (byte) -1);
            Set<Integer> used = new HashSet<>();
            // Team 0: three games, 47 points, 300 pass and 150 rush yards.
            int[] zero = games(0, 3, used, TEAM, 5, 7);
            game(zero[0], 0, 10, 100, 50);
            game(zero[1], 0, 20, 100, 50);
            game(zero[2], 0, 17, 100, 50);
            // The user's team (10 points) and team 5 (20) gain 300 pass yards, team 7 400.
            game(games(TEAM, 1, used, 0, 5, 7)[0], TEAM, 10, 300, 0);
            game(games(5, 1, used, 0, TEAM, 7)[0], 5, 20, 300, 0);
            game(games(7, 1, used, 0, TEAM, 5)[0], 7, 10, 400, 0);

            // League table: totals and points per game (truncated); a team without games shows "-".
            SeasonScreens.select(1, 17);
            assertEquals(0, GameScreen.menu[4]);
            assertEquals(Arrays.asList(GameScreen.texts[209], "300", "150", "15"), Arrays.asList(GameScreen.menuItems).subList(4, 8));
            assertEquals("-", GameScreen.menuItems[3 * 4 + 3]);
            // Defense: what team 0 conceded.
            Emulator.press(Emulator.RIGHT);
            assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(GameScreen.menuItems).subList(5, 8));
            SeasonScreens.backTo(9);

            // Team stats: a tie shares the better rank, conference ranks count the same conference.
            SeasonScreens.select(2, 18);
            assertEquals(0, GameScreen.menu[4]);
            assertEquals("300", GameScreen.statValues[2]);
            assertEquals("2ND", GameScreen.leagueRanks[2]);
            assertEquals(GameScreen.teamConference[7] == GameScreen.teamConference[TEAM] ? "2ND" : "1ST", GameScreen.conferenceRanks[2]);
            assertEquals("10", GameScreen.statValues[4]);
            assertEquals("3RD", GameScreen.leagueRanks[4]);
            Emulator.press(Emulator.RIGHT);
            assertEquals(1, GameScreen.menu[4]);
            assertEquals("0", GameScreen.statValues[2]);
            SeasonScreens.backTo(9);
        } finally {
            System.arraycopy(saved, 0, GameScreen.gameResults, 0, saved.length);
        }

        // Records: overall first, LEFT wraps to the last of the 33 teams.
        SeasonScreens.select(3, 19);
        assertEquals(0, GameScreen.menu[4]);
        Emulator.press(Emulator.LEFT);
        assertEquals(33, GameScreen.menu[4]);
        SeasonScreens.backTo(9);
        // Another screen opens on its first page whatever the records screen left, and stays in range.
        SeasonScreens.select(0, 16);
        for (int step = 0; step < 5; step++) {
            assertTrue(GameScreen.menu[4] >= 0 && GameScreen.menu[4] < 5);
            Emulator.press(Emulator.RIGHT);
        }
        assertEquals(0, GameScreen.menu[4]);
    }
}
