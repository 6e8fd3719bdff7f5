import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The offense drill, a punt, its replay, a field goal, and leaving. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PracticeTest {

    static int state() {
        return GameScreen.stateArgs[0];
    }

    /** Calls the kick panel and confirms the play, which takes the match to the kick meter. */
    static void callKick() throws Exception {
        Emulator.waitFor("play calling", () -> state() == 17, 10000);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the kick play", () -> state() == 18, 3000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the kick meter", () -> state() == 32 && GameScreen.stateArgs[8] == 1, 8000);
    }

    /** Locks the aim when the marker is in the middle and the power at its top. */
    static void kickStraightAndFar() throws Exception {
        Emulator.waitFor("the middle", () -> Math.abs(GameScreen.stateArgs[10]) < MathUtil.toFixed(1) / 6, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("full power", () -> GameScreen.stateArgs[8] == 2 && GameScreen.stateArgs[10] >= MathUtil.toFixed(1) / 2, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the kick", () -> state() == 33, 3000);
    }

    static void waitForResult() throws Exception {
        Emulator.waitFor("the result", () -> state() == 29, 30000);
    }

    @Test
    public void a_offenseDrillStartsAtPlayCallingAndPuntsWithTheKickMeter() throws Exception {
        Emulator.toMainMenu();
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        // no intro and no toss: straight to play calling with the ball
        Emulator.waitFor("practice", () -> GameScreen.currentScreen == 50 && GameScreen.stateArgs != null && state() == 17, 30000);
        assertEquals(1, GameScreen.teams[0].side);
        int clock = GameScreen.stateArgs[4];
        // timeouts are refused in practice
        Emulator.press('0');
        assertEquals(17, state());
        assertEquals(3, GameScreen.teams[0].timeouts);
        // '#' mirrors a pass play; the right soft key goes back to the play types
        GameState home = GameScreen.teams[0];
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the pass plays", () -> state() == 18, 3000);
        Car end = home.cars[home.cars.length - 1];
        int x = end.anchorX;
        Emulator.press('#');
        assertTrue(home.flipped);
        assertEquals(-x, end.anchorX);
        Emulator.press(Emulator.RIGHT_SOFT);
        callKick();
        assertEquals(2, GameScreen.teams[0].playType);
        kickStraightAndFar();
        assertEquals(2, GameScreen.ball.kind);
        // from the own 30 the punt flies forward beyond midfield
        assertTrue(GameScreen.ball.targetY < 0);
        waitForResult();
        assertEquals(clock, GameScreen.stateArgs[4]);
    }

    @Test
    public void b_replayShowsTheRecordedFramesAndLeavesOnTheSoftKey() throws Exception {
        // a big play asks for the replay; the punt's frames are in the buffer
        GameScreen.replaysEnabled = 1;
        GameState.replayPending = true;
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the replay", () -> state() == 36, 3000);
        int step = GameScreen.replayFrame;
        Emulator.waitFor("the replay runs", () -> GameScreen.replayFrame != step, 3000);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("play calling", () -> state() == 17 || state() == 18, 5000);
    }

    @Test
    public void c_fieldGoalScoresThreeAndTheCrowdCelebrates() throws Exception {
        Emulator.waitFor("play calling", () -> state() == 17, 10000);
        GameScreen.teams[0].side = 1;
        GameScreen.teams[1].side = 0;
        GameScreen.teams[0].playType = -1;
        GameScreen.teams[1].playType = -1;
        GameState.lineOfScrimmage = -1500;
        int score = GameScreen.teams[0].score;
        callKick();
        assertEquals(3, GameScreen.teams[0].playType);
        kickStraightAndFar();
        waitForResult();
        assertEquals("SUCCESSFUL", GameScreen.messageLines[0]);
        assertEquals(score + 3, GameScreen.teams[0].score);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the celebration", () -> state() == 16, 3000);
        // the crowd wears the colours most seats hold
        int home = 0;
        for (int seat = 0; seat < GameScreen.crowdPalettes.length; seat++) {
            home += GameScreen.crowdPalettes[seat] == GameScreen.teams[0].palette ? 1 : 0;
        }
        assertEquals(GameScreen.teams[home > 8 ? 0 : 1].palette, GameScreen.sprites[9].getPalette());
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the kickoff", () -> state() == 18 && GameScreen.teams[0].playType == 5, 3000);
    }

    @Test
    public void d_theDrillIsLeftThroughThePauseMenu() throws Exception {
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(23, state());
        for (int row = 0; row < 5; row++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        assertEquals(24, state());
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the main menu", () -> GameScreen.currentScreen == 3 && GameScreen.menu[0] == 1, 20000);
    }
}
