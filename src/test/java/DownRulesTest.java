import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a down rests on, on the match's own teams with the game held (as when hidden): the
 * line and the down after a play, first downs, turnover on downs, scores, clocks, timeouts.
 */
public class DownRulesTest {
    static GameState home;
    static GameState away;

    @BeforeClass
    public static void heldInAMatch() throws Exception {
        MatchTest.toPlayCalling();
        GloftRB08.game.hideNotify();
        home = GameScreen.teams[0];
        away = GameScreen.teams[1];
    }

    /** Home (attacking toward -y) has the ball, first and ten at midfield. */
    @Before
    public void homeBallAtMidfield() {
        home.side = 1;
        away.side = 0;
        home.playType = 1;
        away.playType = 1;
        home.conversionPending = false;
        away.conversionPending = false;
        GameState.offense = home;
        GameState.changed = false;
        GameState.down = 0;
        GameState.yardsToGo = 360;
        GameState.lineOfScrimmage = 0;
        for (int i = 0; i < 4; i++) {
            GameScreen.messageLines[i] = "";
        }
    }

    static Car carrierAt(int y) {
        Car c = home.cars[0].attrs[11] == Car.JOB_PASS ? home.cars[1] : home.cars[0];
        c.anchorY = y;
        return c;
    }

    @Test
    public void shortGainMovesTheLineAndCountsTheDown() {
        // from the own 20 (1080) 3.9 yards on (940), to the 24 as BALL ON shows it: a gain of 4
        GameState.lineOfScrimmage = 1080;
        home.decide(carrierAt(940), null, null);
        assertEquals(940, GameState.lineOfScrimmage);
        assertEquals(1, GameState.down);
        assertEquals(220, GameState.yardsToGo);
        assertEquals("GAIN OF 4", GameScreen.messageLines[0]);
        // an incomplete pass keeps the line and uses a down
        GameScreen.messageLines[0] = "";
        home.decide(null, null, "INCOMPLETE");
        assertEquals(940, GameState.lineOfScrimmage);
        assertEquals(2, GameState.down);
    }

    @Test
    public void delayOfGameMovesTheBallBackFiveYardsAndTheMarkStays() {
        home.sendEvent(501, 0, 0, null);
        assertEquals(180, GameState.lineOfScrimmage);
        assertEquals(540, GameState.yardsToGo);
        // at the own 1 the ball cannot go back, and the mark stays 10 yards ahead
        GameState.lineOfScrimmage = 1764;
        GameState.yardsToGo = 360;
        home.sendEvent(501, 0, 0, null);
        assertEquals(1764, GameState.lineOfScrimmage);
        assertEquals(360, GameState.yardsToGo);
    }

    @Test
    public void reachingTheMarkGivesAFirstDown() {
        int firstDowns = home.firstDowns;
        GameState.down = 2;
        home.decide(carrierAt(-400), null, null);
        assertEquals(0, GameState.down);
        assertEquals(360, GameState.yardsToGo);
        assertEquals(-400, GameState.lineOfScrimmage);
        assertEquals(firstDowns + 1, home.firstDowns);
        assertEquals(1, home.side);
        assertEquals("FIRST DOWN", GameScreen.messageLines[0]);
        // near the goal the mark is the goal line
        GameState.lineOfScrimmage = -1600;
        home.newSeries();
        assertEquals(200, GameState.yardsToGo);
    }

    @Test
    public void fourthDownShortOfTheMarkTurnsTheBallOver() {
        GameState.down = 3;
        home.decide(carrierAt(-200), null, null);
        assertEquals(0, home.side);
        assertEquals(1, away.side);
        assertEquals(0, GameState.down);
        assertEquals(-200, GameState.lineOfScrimmage);
        assertEquals("TURNOVER ON DOWNS", GameScreen.messageLines[0]);
    }

    @Test
    public void touchdownScoresSixThenTheKickOneAndHomeKicksOff() {
        int score = home.score;
        home.carrier = carrierAt(-1810);
        home.runOffense();
        assertEquals(score + 6, home.score);
        assertTrue(home.conversionPending);
        assertEquals(4, home.playType);
        assertEquals(-1728, GameState.lineOfScrimmage);
        assertEquals("TOUCHDOWN!", GameScreen.messageLines[0]);
        GameScreen.messageLines[0] = "";
        GameState.kickGood = true;
        home.kickDecided();
        assertEquals(score + 7, home.score);
        assertFalse(home.conversionPending);
        assertEquals(5, home.playType);
        assertEquals(1080, GameState.lineOfScrimmage);
        home.carrier = null;
    }

    @Test
    public void fieldGoalScoresThreeAndAMissGivesTheBallAway() {
        int score = home.score;
        home.playType = 3;
        GameState.kickGood = true;
        home.kickDecided();
        assertEquals(score + 3, home.score);
        assertEquals("SUCCESSFUL", GameScreen.messageLines[0]);
        homeBallAtMidfield();
        home.playType = 3;
        GameState.kickGood = false;
        home.kickDecided();
        assertEquals(score + 3, home.score);
        assertEquals(1, away.side);
        assertEquals("NO GOOD", GameScreen.messageLines[0]);
    }

    @Test
    public void tackledInTheOwnEndZoneIsASafety() {
        int score = away.score;
        home.decide(carrierAt(1810), null, null);
        assertEquals(score + 2, away.score);
        assertEquals("SAFETY", GameScreen.messageLines[0]);
    }

    @Test
    public void theClockEndsQuartersWarnsAtTwoMinutesAndStopsForTimeouts() {
        // The game thread sets frameDelta on every pass, so each clock value below already stands
        // on its mark and crosses it with any frame time.
        GameScreen.menu[13] = 0;
        GameScreen.menu[11] = 1;
        GameScreen.stateArgs[4] = 0;
        assertTrue(GameScreen.checkRoundEnd());
        assertEquals(2, GameScreen.menu[11]);
        assertEquals(29, GameScreen.stateArgs[0]);
        assertEquals(GameScreen.texts[34], GameScreen.messageLines[0]);
        assertEquals(60000 * (GameScreen.gameLength + 3), GameScreen.stateArgs[4]);
        // a stopped clock does not run
        GameScreen.stateArgs[4] = 130000;
        assertFalse(GameScreen.checkRoundEnd());
        assertEquals(130000, GameScreen.stateArgs[4]);
        GameScreen.menu[13] = 0;
        GameScreen.stateArgs[4] = 120000;
        GameScreen.messageLines[0] = "";
        assertTrue(GameScreen.checkRoundEnd());
        assertEquals(GameScreen.texts[36], GameScreen.messageLines[0]);
        assertEquals(120000, GameScreen.stateArgs[4]);
        GameScreen.menu[13] = 0;
        GameScreen.stateArgs[4] = 0;
        GameScreen.messageLines[0] = "";
        assertTrue(GameScreen.checkRoundEnd());
        assertEquals(3, GameScreen.menu[11]);
        assertEquals(GameScreen.texts[35], GameScreen.messageLines[0]);
        // timeouts: one each down, none past the last
        GameScreen.menu[13] = 0;
        GameScreen.menu[17] = 0;
        away.timeouts = 3;
        home.timeouts = 1;
        GameScreen.callTimeOut(0);
        assertEquals(0, home.timeouts);
        assertEquals(1, GameScreen.menu[13]);
        GameScreen.menu[17] = 0;
        GameScreen.stateArgs[0] = 17;
        GameScreen.callTimeOut(0);
        assertEquals(0, home.timeouts);
        assertEquals(17, GameScreen.stateArgs[0]);
        GameScreen.callTimeOut(1);
        GameScreen.callTimeOut(1);
        assertEquals(2, away.timeouts);
    }
}
