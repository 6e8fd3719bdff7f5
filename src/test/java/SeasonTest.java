import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A season started, left and continued; the team schedule, the week view, the standings; the save. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SeasonTest {
    /** The user's team: list row 1, team 1. */
    static final int TEAM = 1;

    @Test
    public void a_startLeaveAndContinueASeason() throws Exception {
        SeasonScreens.newSeason(TEAM);
        assertEquals(TEAM, GameScreen.selectedTeam);
        assertEquals(1, GameScreen.seasonStarted);
        assertEquals(0, GameScreen.firstUnplayedGame());
        assertEquals(256 * 4, GameScreen.scheduleTeams.length);
        assertEquals(GameScreen.texts[149], GameScreen.menuItems[0]);
        // BACK asks to leave; yes returns to the main menu and drops the cached schedule.
        Emulator.press(Emulator.RIGHT_SOFT);
        SeasonScreens.yes(1);
        assertNull(GameScreen.scheduleTeams);
        // The season is kept: the main menu offers to continue it with the same team.
        SeasonScreens.select(1, 4);
        SeasonScreens.select(0, 6);
        assertEquals(TEAM, GameScreen.selectedTeam);
        assertNotNull(GameScreen.scheduleTeams);
    }

    @Test
    public void b_teamScheduleSimulatesGamesOnce() throws Exception {
        SeasonScreens.backTo(6);
        SeasonScreens.select(0, 13);
        assertEquals(188 + TEAM, GameScreen.viewedTeam);
        for (int row = 0; row < 16; row++) {
            int game = GameScreen.teamGames[row];
            assertTrue(GameScreen.playsInGame(game, TEAM));
            assertTrue(GameScreen.menuItems[4 + 32 + row].startsWith(GameScreen.scheduleTeams[game * 4] == TEAM ? "VS " : "AT "));
        }
        Emulator.press(Emulator.RIGHT);
        assertEquals(189 + TEAM, GameScreen.viewedTeam);
        assertTrue(GameScreen.playsInGame(GameScreen.teamGames[0], TEAM + 1));
        Emulator.press(Emulator.LEFT);
        assertEquals(188 + TEAM, GameScreen.viewedTeam);

        // The first game: the earlier games of the week are simulated first, then the pre-game
        // screen simulates the user's game and returns to the schedule.
        int first = GameScreen.teamGames[0];
        Emulator.press(Emulator.FIRE);
        SeasonScreens.toPreGame();
        SeasonScreens.select(1, 13);
        assertEquals(first + 1, GameScreen.firstUnplayedGame());
        byte[] result = Arrays.copyOfRange(GameScreen.gameResults, first * 10, first * 10 + 10);
        assertEquals(result[0] + " - " + result[1], GameScreen.menuItems[4 + 48]);
        // A played game offers nothing: SELECT leaves the result as it is.
        Emulator.press(Emulator.FIRE);
        Emulator.frames(5);
        assertEquals(13, GameScreen.menu[0]);

        // A later game of the user's team: the games before it are simulated, the pre-game screen
        // opens, and BACK leaves that game unplayed.
        int second = GameScreen.teamGames[1];
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        SeasonScreens.toPreGame();
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor("the schedule", () -> GameScreen.menu[0] == 13, 10000);
        assertEquals(second, GameScreen.firstUnplayedGame());
        assertArrayEquals(result, Arrays.copyOfRange(GameScreen.gameResults, first * 10, first * 10 + 10));
    }

    @Test
    public void c_weekViewAndAPlayedGame() throws Exception {
        SeasonScreens.backTo(6);
        SeasonScreens.select(1, 11);
        SeasonScreens.select(0, 14);
        int game = GameScreen.firstUnplayedGame();
        assertEquals(game / 16, GameScreen.menu[4]);
        assertEquals(game % 16, GameScreen.menu[1]);
        assertEquals(GameScreen.texts[401] + " " + (game / 16 + 1), GameScreen.menuItems[0]);
        Emulator.press(Emulator.RIGHT);
        assertEquals(GameScreen.texts[401] + " " + (game / 16 + 2), GameScreen.menuItems[0]);
        Emulator.press(Emulator.LEFT);
        assertEquals(game / 16, GameScreen.menu[4]);

        // The next game is the user's (left there by the schedule test): play it and end it with
        // the match's digit code 8-2-7-9 (a 0-0 draw); the result is recorded and saved and the
        // user is back in the week view.
        assertTrue(GameScreen.playsInGame(game, TEAM));
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the pre-game screen", () -> GameScreen.menu[0] == 15, 10000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the match", () -> GameScreen.currentScreen == 50 && GameScreen.teams != null, 60000);
        Emulator.frames(10);
        for (char digit : "58279".toCharArray()) {
            Emulator.press(digit);
        }
        Emulator.waitFor("the end of the game", () -> GameScreen.stateArgs[0] == 41, 20000);
        for (int page = 0; page < 3; page++) {
            Emulator.press('5');
        }
        Emulator.waitFor("the week view", () -> GameScreen.currentScreen == 3 && GameScreen.menu[0] == 14, 60000);
        assertEquals(0, GameScreen.gameResults[game * 10]);
        assertEquals(0, GameScreen.gameResults[game * 10 + 1]);
        assertEquals(game + 1, GameScreen.firstUnplayedGame());
        // one draw, overall and for the user's team
        assertEquals(1, GameScreen.recordTable[2]);
        assertEquals(1, GameScreen.recordTable[(TEAM + 1) * 6 + 2]);
    }

    @Test
    public void d_standingsOpenOnTheUsersDivision() throws Exception {
        SeasonScreens.backTo(11);
        SeasonScreens.select(1, 20);
        int division = GameScreen.teamDivisions[TEAM];
        assertEquals(division, GameScreen.menu[4]);
        assertEquals("CONF B SOUTH", GameScreen.divisionName);
        assertTrue(Arrays.stream(GameScreen.divisionTeams).anyMatch(t -> t == TEAM));
        for (int row = 0; row < 4; row++) {
            int team = GameScreen.divisionTeams[row];
            assertTrue(GameScreen.menuItems[3 + row].endsWith(GameScreen.texts[209 + team]));
            assertEquals(GameScreen.getRecordString(team), GameScreen.menuItems[7 + row]);
            assertEquals("" + GameScreen.sumScoreFor(team), GameScreen.menuItems[11 + row]);
        }
        Emulator.press(Emulator.RIGHT);
        assertEquals((division + 1) % 8, GameScreen.menu[4]);
        assertEquals("CONF B EAST", GameScreen.divisionName);
    }

    /** Sets a result: the team (home or away in that game) scores for, the other side against. */
    static void result(int game, int team, int forScore, int againstScore) {
        boolean home = GameScreen.scheduleTeams[game * 4] == team;
        GameScreen.gameResults[game * 10] = (byte) (home ? forScore : againstScore);
        GameScreen.gameResults[game * 10 + 1] = (byte) (home ? againstScore : forScore);
    }

    /** The games of the team against teams outside its division, in schedule order. */
    static int[] gamesOutsideDivision(int team) {
        return java.util.stream.IntStream.range(0, 256).filter(g -> GameScreen.playsInGame(g, team)).filter(g -> {
            int other = GameScreen.scheduleTeams[g * 4] == team ? GameScreen.scheduleTeams[g * 4 + 1] : GameScreen.scheduleTeams[g * 4];
            return GameScreen.teamDivisions[other] != GameScreen.teamDivisions[team];
        }).toArray();
    }

    @Test
    public void rulesStandingsRankByWinsThenPoints() throws Exception {
        SeasonScreens.backTo(6);
        byte[] saved = GameScreen.gameResults.clone();
        try {
            Arrays.fill(GameScreen.gameResults, (byte) -1);
            // Division 0 lists 2, 25, 7, 6. Team 6: two wins with 20 points; team 2: one win and
            // three close losses, 370 points; teams 25 and 7: one 10-0 win each.
            int[] six = gamesOutsideDivision(6);
            int[] two = gamesOutsideDivision(2);
            result(six[0], 6, 10, 0);
            result(six[1], 6, 10, 0);
            result(two[0], 2, 10, 0);
            for (int i = 1; i <= 3; i++) {
                result(two[i], 2, 120, 125);
            }
            result(gamesOutsideDivision(25)[0], 25, 10, 0);
            result(gamesOutsideDivision(7)[0], 7, 10, 0);
            GameScreen.loadDivision(0);
            // Wins first, whatever the points; a tie keeps the listed order.
            assertArrayEquals(new int[] {6, 2, 25, 7}, GameScreen.divisionTeams);
            // Nobody has clinched anything after a few games.
            assertTrue(Arrays.stream(GameScreen.rankTeams()).allMatch(mark -> mark == null));

            // A full season where the team with the lower number wins every game 10-0.
            for (int game = 0; game < 256; game++) {
                int home = GameScreen.scheduleTeams[game * 4];
                int away = GameScreen.scheduleTeams[game * 4 + 1];
                result(game, Math.min(home, away), 10, 0);
            }
            String[] marks = GameScreen.rankTeams();
            for (int team = 0; team < 33; team++) {
                if (team == 11) {
                    continue;
                }
                int wins = GameScreen.countResults(team)[0];
                int division = GameScreen.teamDivisions[team];
                int behind = 0;
                boolean leads = true;
                for (int other = 0; other < 33; other++) {
                    if (other == 11 || other == team) {
                        continue;
                    }
                    int otherWins = GameScreen.countResults(other)[0];
                    if (GameScreen.teamDivisions[other] / 4 == division / 4 && otherWins < wins) {
                        behind++;
                    }
                    if (GameScreen.teamDivisions[other] == division && otherWins >= wins) {
                        leads = false;
                    }
                }
                String expected = leads ? "Z-" : behind >= 10 ? "X-" : null;
                assertEquals("team " + team, expected, marks[team]);
            }
        } finally {
            System.arraycopy(saved, 0, GameScreen.gameResults, 0, saved.length);
        }
    }

    @Test
    public void saveAndReload() throws Exception {
        SeasonScreens.backTo(6);
        GameScreen.playoffGames[0] = 7;
        GameScreen.playerDatabase[1] = 9;
        assertTrue(GameScreen.syncRecordStore(true));
        byte[] results = GameScreen.gameResults.clone();
        byte[] records = GameScreen.recordTable.clone();
        byte[] bracket = GameScreen.playoffGames.clone();
        byte[] players = GameScreen.playerDatabase.clone();
        Arrays.fill(GameScreen.gameResults, (byte) 5);
        GameScreen.selectedTeam = 9;
        GameScreen.seasonStarted = 0;
        assertTrue(GameScreen.syncRecordStore(false));
        assertEquals(TEAM, GameScreen.selectedTeam);
        assertEquals(1, GameScreen.seasonStarted);
        for (int game = 0; game < 256; game++) {
            // The scores come back; the yards are not saved and load as 0.
            assertEquals(results[game * 10], GameScreen.gameResults[game * 10]);
            assertEquals(results[game * 10 + 1], GameScreen.gameResults[game * 10 + 1]);
            assertEquals(0, GameScreen.gameResults[game * 10 + 2]);
        }
        assertArrayEquals(records, GameScreen.recordTable);
        assertArrayEquals(bracket, GameScreen.playoffGames);
        assertArrayEquals(players, GameScreen.playerDatabase);
    }
}
