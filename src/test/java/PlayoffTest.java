import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rest of the season simulated on request, the bracket seeded from the standings, played to a champion. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayoffTest {

    static int key(int team) {
        return GameScreen.countResults(team)[0] * 1000 + GameScreen.sumScoreFor(team);
    }

    /** Six seeds of a conference (divisions 4c..4c+3): the division leaders, then the two best others, by wins and points. */
    static List<Integer> seeds(int conference) {
        List<Integer> leaders = new ArrayList<>();
        List<Integer> others = new ArrayList<>();
        for (int division = conference * 4; division < conference * 4 + 4; division++) {
            // the division table as the standings show it (SeasonTest checks its order)
            GameScreen.loadDivision(division);
            leaders.add(GameScreen.divisionTeams[0]);
            for (int row = 1; row < 4; row++) {
                others.add(GameScreen.divisionTeams[row]);
            }
        }
        leaders.sort((a, b) -> key(b) - key(a));
        others.sort((a, b) -> key(b) - key(a));
        List<Integer> seeds = new ArrayList<>(leaders);
        seeds.addAll(others.subList(0, 2));
        return seeds;
    }

    static int winner(int slot) {
        byte[] b = GameScreen.playoffGames;
        return b[slot * 4 + 2] > b[slot * 4 + 3] ? b[slot * 4] : b[slot * 4 + 1];
    }

    /** The team byte of the next round that the winner of the slot fills. */
    static int nextByte(int slot) {
        if (slot < 4) {
            return 17 + slot * 4;
        }
        if (slot < 8) {
            return 32 + ((slot - 4) >> 1 << 2) + (slot - 4) % 2;
        }
        return 40 + slot - 8;
    }

    @Test
    public void a_playoffsFromTheStandingsToAChampion() throws Exception {
        SeasonScreens.newSeason(5);
        SeasonScreens.select(1, 11);
        // Not all games are played: a question simulates the rest of the season first.
        SeasonScreens.select(2, 0);
        assertEquals(26, GameScreen.stateArgs[1]);
        SeasonScreens.yes(23);
        assertEquals(256, GameScreen.firstUnplayedGame());

        // Slots 0-3 are seeds 4-5 and 3-6 of each conference; slots 4-7 wait for their winners
        // with seeds 1-2 (the second conference's in the other order, as bracketSeeds has it).
        List<Integer> a = seeds(0);
        List<Integer> b = seeds(1);
        int[][] firstRound = {{a.get(3), a.get(4)}, {a.get(2), a.get(5)}, {b.get(3), b.get(4)}, {b.get(2), b.get(5)}};
        for (int slot = 0; slot < 4; slot++) {
            assertEquals((int) firstRound[slot][0], GameScreen.playoffGames[slot * 4]);
            assertEquals((int) firstRound[slot][1], GameScreen.playoffGames[slot * 4 + 1]);
        }
        int[] waiting = {a.get(0), a.get(1), b.get(1), b.get(0)};
        for (int slot = 4; slot < 8; slot++) {
            assertEquals(waiting[slot - 4], GameScreen.playoffGames[slot * 4]);
            assertEquals(-1, GameScreen.playoffGames[slot * 4 + 1]);
        }

        // Each next game in turn: the user's opens the pre-game screen (simulated there), any
        // other asks to be simulated. Its winner moves on when the bracket is shown again.
        for (int slot = 0; slot < 11; slot++) {
            assertEquals(slot, GameScreen.firstUnplayedPlayoff());
            int position = 0;
            while (GameScreen.bracketOrder[position] != slot) {
                position++;
            }
            for (int column = 0; column < position / 2; column++) {
                Emulator.press(Emulator.RIGHT);
            }
            if (position % 2 == 1) {
                Emulator.press(Emulator.DOWN);
            }
            Emulator.press(Emulator.FIRE);
            Emulator.waitFor("a question or the pre-game screen", () -> GameScreen.menu[0] == 0 || GameScreen.menu[0] == 15, 10000);
            if (GameScreen.menu[0] == 15) {
                assertTrue(GameScreen.playsInPlayoff(slot, 5));
                SeasonScreens.select(1, 23);
            } else {
                SeasonScreens.yes(23);
            }
            assertNotNull(GameScreen.bracketImage);
            assertTrue(GameScreen.playoffGames[slot * 4 + 2] >= 0);
            assertTrue(GameScreen.playoffGames[slot * 4 + 2] != GameScreen.playoffGames[slot * 4 + 3]);
            if (slot < 10) {
                assertEquals(winner(slot), GameScreen.playoffGames[nextByte(slot)]);
            }
        }
        // The bracket opens on the final; SELECT then ends the season in the main menu.
        assertEquals(3, GameScreen.menu[4]);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the main menu", () -> GameScreen.menu[0] == 1, 10000);
    }

    @Test
    public void simulatedDrawGoesToTheStrongerBracketTeam() throws Exception {
        Random saved = GameScreen.random;
        Thread test = Thread.currentThread();
        byte[] bracket = GameScreen.playoffGames.clone();
        // Rolls 19 and 0 favour the first team, then 6-0 becomes 0-0, which the ratings decide.
        GameScreen.random = new Random() {
            int next;

            @Override
            public int nextInt() {
                // the game's own thread keeps its random numbers
                return Thread.currentThread() == test ? new int[] {19, 0, 6, 0}[next++ % 4] : saved.nextInt();
            }
        };
        try {
            int strong = 0;
            int weak = 0;
            for (int team = 0; team < 33; team++) {
                if (GameScreen.teamRatings[team * 4] > GameScreen.teamRatings[strong * 4]) {
                    strong = team;
                }
                if (GameScreen.teamRatings[team * 4] < GameScreen.teamRatings[weak * 4]) {
                    weak = team;
                }
            }
            assertTrue(GameScreen.teamRatings[strong * 4] - GameScreen.teamRatings[weak * 4] < 50);
            // The two bracket teams are ordered against the two teams of season game 0, so that
            // reading the wrong teams would give the draw to the other side.
            boolean scheduleHomeStronger = GameScreen.teamRatings[GameScreen.scheduleTeams[0] * 4] > GameScreen.teamRatings[GameScreen.scheduleTeams[1] * 4];
            GameScreen.playoffGames[0] = (byte) (scheduleHomeStronger ? weak : strong);
            GameScreen.playoffGames[1] = (byte) (scheduleHomeStronger ? strong : weak);
            GameScreen.simulatePlayoffGame(0);
            assertEquals(scheduleHomeStronger ? 0 : 3, GameScreen.playoffGames[2]);
            assertEquals(scheduleHomeStronger ? 3 : 0, GameScreen.playoffGames[3]);
        } finally {
            GameScreen.random = saved;
            System.arraycopy(bracket, 0, GameScreen.playoffGames, 0, bracket.length);
        }
    }
}
