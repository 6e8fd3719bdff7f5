import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** An exhibition match from play calling through a down, the pause, halftime, an interception and its end by the digit code. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest {

    static int state() {
        return GameScreen.stateArgs[0];
    }

    /** From the main menu through options, teams and uniforms, loading, intro and toss to play calling. */
    static void toPlayCalling() throws Exception {
        Emulator.toMainMenu();
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.FIRE);
        }
        Emulator.waitFor("the match", () -> GameScreen.currentScreen == 50 && GameScreen.stateArgs != null, 30000);
        long deadline = System.currentTimeMillis() + 30000;
        while (state() != 17 && state() != 18) {
            assertTrue("play calling after the toss", System.currentTimeMillis() < deadline);
            Emulator.press(Emulator.FIRE);
            Thread.sleep(300);
        }
    }

    @Test
    public void a_playCallingTakesATimeout() throws Exception {
        toPlayCalling();
        GameState home = GameScreen.teams[0];
        int left = home.timeouts;
        Emulator.press('0');
        Emulator.waitFor("the timeout message", () -> state() == 29, 3000);
        assertEquals(left - 1, home.timeouts);
        assertEquals("TIME OUT CALLED", GameScreen.messageLines[0]);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("play calling again", () -> state() == 17 || state() == 18, 5000);
        // a second timeout before the next snap is refused
        Emulator.press('0');
        assertEquals(left - 1, home.timeouts);
        if (state() == 17) {
            Emulator.press(Emulator.FIRE);
            Emulator.waitFor("the play list", () -> state() == 18, 3000);
        }
    }

    @Test
    public void b_aDownRunsFromTheSnapToItsResult() throws Exception {
        // The play is picked and snapped (31), or kicked off through the kick meter (32) into the
        // ball in play (33); a press can fall between two screens, so it is repeated.
        long snap = System.currentTimeMillis() + 20000;
        while (state() != 31 && state() != 33) {
            assertTrue("the snap", System.currentTimeMillis() < snap);
            if (state() == 17 || state() == 18 || state() == 57 || state() == 32) {
                Emulator.press(Emulator.FIRE);
            }
            Thread.sleep(100);
        }
        int plays = GameState.plays;
        int down = GameState.down;
        int line = GameState.lineOfScrimmage;
        // a long return can cross most of the field before the down ends
        long deadline = System.currentTimeMillis() + 90000;
        while (state() != 29 && state() != 36) {
            assertTrue("the down ends, still in state " + state() + " with play types " + GameScreen.teams[0].playType
                    + "/" + GameScreen.teams[1].playType, System.currentTimeMillis() < deadline);
            if (state() == 31 && GameScreen.teams[0].side == 1) {
                Emulator.press(Emulator.FIRE);
            }
            if (state() == 32) {
                Emulator.press(Emulator.FIRE);
                Emulator.press(Emulator.FIRE);
            }
            Thread.sleep(50);
        }
        assertFalse(GameScreen.messageLines[0].equals(""));
        // the drive summary's TIME (milliseconds, as it is shown) counts the down's live time
        assertFalse("0:00".equals(ImageFilter.formatTime(GameState.time)));
        // the result moved something the down rests on
        assertTrue(GameState.plays != plays || GameState.down != down || GameState.lineOfScrimmage != line
                || GameScreen.teams[0].score + GameScreen.teams[1].score > 0);
        deadline = System.currentTimeMillis() + 20000;
        while (state() == 29 || state() == 36 || state() == 16) {
            assertTrue("play calling follows", System.currentTimeMillis() < deadline);
            Emulator.press(state() == 36 ? Emulator.LEFT_SOFT : Emulator.FIRE);
        }
    }

    @Test
    public void c_pauseMenuOpensOnTheSoftKeyAndWhenHidden() throws Exception {
        Emulator.waitFor("play calling", () -> state() == 17 || state() == 18, 20000);
        int before = state();
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(23, state());
        Emulator.press(Emulator.FIRE);
        assertEquals(before, state());
        GloftRB08.game.hideNotify();
        Emulator.frames(2);
        assertEquals(23, state());
        GloftRB08.game.showNotify();
        Emulator.press(Emulator.FIRE);
        assertEquals(before, state());
    }

    @Test
    public void d_aReplayAtHalftimeReturnsToPlayCalling() throws Exception {
        Emulator.waitFor("play calling", () -> state() == 17 || state() == 18, 20000);
        // the second quarter runs out with a play worth a replay and replays on
        GameScreen.menu[11] = 2;
        GameScreen.stateArgs[5] = 25000;
        GameState.replayPending = true;
        GameScreen.stateArgs[4] = 0;
        Emulator.waitFor("the halftime message", () -> state() == 29 && "HALFTIME".equals(GameScreen.messageLines[0]), 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the replay", () -> state() == 36, 5000);
        if (state() == 36) {
            Emulator.press(Emulator.LEFT_SOFT);
        }
        Emulator.waitFor("play calling after the replay", () -> state() == 17 || state() == 18, 5000);
        assertEquals(3, GameScreen.menu[11]);
    }

    @Test
    public void e_anInterceptionIsReturnedAfterItsReplayAndTheNewOffenseHasAFirstDown() throws Exception {
        // a run or a pass of the away team from its 20 or beyond, a second after the snap, held
        // while the home team intercepts with its car nearest to the ball, as catchBall does
        Car interceptor;
        long deadline = System.currentTimeMillis() + 300000;
        while (true) {
            assertTrue("a live down, still in state " + state(), System.currentTimeMillis() < deadline);
            if (state() == 33 && GameState.phase == 1 && GameState.offense == GameScreen.teams[1] && GameState.offense.playType <= 1
                    && GameState.playClock > MathUtil.toFixed(1) && GameState.lineOfScrimmage >= -1080) {
                GloftRB08.game.hideNotify();
                Emulator.frames(2);
                if (state() == 23 && GameState.phase == 1) {
                    interceptor = GameScreen.teams[0].findNearest(null, GameScreen.ball.anchorX, GameScreen.ball.anchorY, 4000, 0, 0x80);
                    break;
                }
                GloftRB08.game.showNotify();
            }
            if (state() == 36) {
                Emulator.press(Emulator.LEFT_SOFT);
            } else if (state() != 33 && (state() != 31 || GameScreen.teams[0].side == 1)) {
                Emulator.press(Emulator.FIRE);
            }
            Thread.sleep(50);
        }
        int catchX = interceptor.anchorX;
        int catchY = interceptor.anchorY;
        GameScreen.teams[0].intercept(interceptor);
        GloftRB08.game.showNotify();
        assertEquals("INTERCEPTED", GameScreen.messageLines[0]);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the replay", () -> state() == 36, 5000);
        // cut short, the replay hands over to the return where the ball was caught
        GloftRB08.game.keyPressed(Emulator.LEFT_SOFT);
        Emulator.waitFor("the return", () -> state() != 36, 5000);
        GloftRB08.game.hideNotify();
        Emulator.frames(2);
        GloftRB08.game.keyReleased(Emulator.LEFT_SOFT);
        assertEquals(33, GameScreen.stateArgs[7]);
        assertTrue(Car.dist2(interceptor.anchorX - catchX, interceptor.anchorY - catchY) < 72 * 72);
        GloftRB08.game.showNotify();
        Emulator.press(Emulator.FIRE);
        // the user runs him to the nearer sideline
        int sideline = interceptor.anchorX > 0 ? Emulator.RIGHT : Emulator.LEFT;
        GloftRB08.game.keyPressed(sideline);
        Emulator.waitFor("the end of the return", () -> state() != 33, 30000);
        GloftRB08.game.keyReleased(sideline);
        assertEquals(1, GameScreen.teams[0].side);
        assertEquals(0, GameState.down);
        assertEquals(360, GameState.yardsToGo);
        while (state() == 29 || state() == 36 || state() == 16) {
            Emulator.press(state() == 36 ? Emulator.LEFT_SOFT : Emulator.FIRE);
        }
    }

    @Test
    public void f_digitCodeEndsTheGameAndSavesItsResultOnce() throws Exception {
        int wins = GameScreen.recordTable[0];
        for (char key : new char[] {'4', '9', '7', '3'}) {
            Emulator.press(key);
        }
        Emulator.waitFor("the end of the game", () -> state() == 41, 3000);
        Emulator.frames(10);
        assertEquals(7, GameScreen.teams[0].score);
        assertEquals(wins + 1, GameScreen.recordTable[0]);
        RecordStore store = RecordStore.openRecordStore("FootBall2D2K8", false);
        assertEquals(wins + 1, store.getRecord(1)[1385]);
        store.closeRecordStore();
        GameState home = GameScreen.teams[0];
        GameState away = GameScreen.teams[1];
        while (GameScreen.endPage < 2) {
            Emulator.press(Emulator.FIRE);
        }
        Emulator.frames(5);
        // the stats page shows each team's time with the ball (milliseconds, as it is shown)
        assertFalse("0:00".equals(ImageFilter.formatTime(home.possessionTime + away.possessionTime)));
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the main menu", () -> GameScreen.currentScreen == 3 && GameScreen.menu[0] == 1, 20000);
    }
}
