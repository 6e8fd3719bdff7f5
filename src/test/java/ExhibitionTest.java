import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * An exhibition from the main menu's first row through options, team select and
 * uniforms, the loading, the intro and the coin toss to the kickoff's play call. The methods run
 * in name order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExhibitionTest {

    @Test
    public void a_teamStepsSkipTheOtherSidesTeam() throws Exception {
        Emulator.toMainMenu();
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the options", () -> GameScreen.menu[0] == 26, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the team select", () -> GameScreen.menu[0] == 2, 5000);
        assertEquals(202, GameScreen.firstTeam);
        assertEquals(193, GameScreen.secondTeam);
        // The CPU side steps down the list 193..201; the next step passes over P1's 202.
        Emulator.press(Emulator.RIGHT);
        for (int i = 0; i < 9; i++) {
            Emulator.press(Emulator.DOWN);
        }
        assertEquals(203, GameScreen.secondTeam);
        assertEquals(202, GameScreen.firstTeam);
        // P1 steps up from 202 past 203 as well.
        Emulator.press(Emulator.LEFT);
        Emulator.press(Emulator.DOWN);
        assertEquals(204, GameScreen.firstTeam);
    }

    @Test
    public void b_uniformsClashOnlyOnTheAlternate() throws Exception {
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the uniforms", () -> GameScreen.menu[0] == 3, 5000);
        assertEquals(1, GameScreen.firstUniform);
        assertEquals(0, GameScreen.secondUniform);
        // P1 steps up from away onto the CPU's home and passes over it to the alternate.
        Emulator.press(Emulator.UP);
        assertEquals(2, GameScreen.firstUniform);
        // The CPU may take the alternate too.
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        assertEquals(2, GameScreen.secondUniform);
        // P1 takes away; the CPU stepping up from the alternate passes over it to home.
        Emulator.press(Emulator.LEFT);
        Emulator.press(Emulator.UP);
        assertEquals(1, GameScreen.firstUniform);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.UP);
        assertEquals(0, GameScreen.secondUniform);
    }

    @Test
    public void c_matchReachesTheKickoffCallWithBothRosters() throws Exception {
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the intro", () -> GameScreen.currentScreen == 50 && GameScreen.stateArgs != null
                && GameScreen.stateArgs[0] == 0 && GameScreen.drawn, 30000);
        GameState home = GameScreen.teams[0];
        GameState away = GameScreen.teams[1];
        assertEquals(204, home.getTeamId());
        assertEquals(203, away.getTeamId());
        assertEquals((204 - 188) * 3 + 1, home.palette);
        assertEquals((203 - 188) * 3 + 0, away.palette);
        // Both rosters hold their team's 33 players, and the players on the field come from them.
        assertEquals(33, home.roster.length);
        assertEquals(33, away.roster.length);
        assertTrue(home.cars[0].attrs != null && away.cars[0].attrs != null);

        // Any key ends the intro; the call (heads) is made to match the coin, so P1 wins the toss.
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the toss", () -> GameScreen.stateArgs[0] == 10, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the coin", () -> GameScreen.stateArgs[0] == 11 && GameScreen.waitingForDeadline, 10000);
        GameScreen.menu[7] = GameScreen.menu[8];
        Emulator.waitFor("the winner's choice", () -> GameScreen.stateArgs[0] == 14, 5000);
        // The row labelled RECEIVE makes the CPU kick off.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        assertEquals("RECEIVE", GameScreen.menuItems[GameScreen.menu[1] + GameScreen.menu[2]]);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the kickoff's play call", () -> GameScreen.stateArgs[0] == 18, 5000);
        assertEquals(1, away.side);
        assertEquals(0, home.side);
        assertEquals("KICK RETURN", home.playName);
    }
}
