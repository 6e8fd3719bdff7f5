import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The match camera moving to a target, on a clock of its own (no game runs in this class). */
public class CameraTest {
    @Test
    public void theCameraStopsAtItsTarget() throws Exception {
        GameScreen.stateArgs = new int[30];
        GameScreen.clock = new FrameTimer();
        GameScreen.clock.update();
        Thread.sleep(100);
        GameScreen.clock.update();
        MotionState camera = new MotionState();
        camera.reset(0, 0, 0, 0);
        camera.setTarget(0, 600, 0, 0);
        for (int i = 0; i < 100; i++) {
            camera.step();
        }
        assertEquals(600, camera.posY);
        camera.setTarget(0, 0, 0, 0);
        for (int i = 0; i < 100; i++) {
            camera.stepFast();
        }
        assertEquals(0, camera.posY);
    }
}
