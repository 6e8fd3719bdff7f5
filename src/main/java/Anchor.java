/*
 * Holds an anchorX/anchorY/anchorZ position that MotionState can follow; paint draws nothing.
 */
import javax.microedition.lcdui.Graphics;

public class Anchor {
    public int anchorX = 0;
    public int anchorZ = 0;
    public int anchorY;

    public Anchor() {
        anchorY = 0;
    }

    public void paint(Graphics graphics) {
    }
}
