import javax.microedition.lcdui.Graphics;

/**
 * The ball: anchorX/anchorY on the ground and anchorZ its height, all in world units. It is held
 * by a Car (attach), rests, or flies under gravity (launch, fly). kind: 0 held or resting, 1 a
 * pass, 2 a punt or kickoff, 3 a field goal or conversion kick. During the replay (state 36)
 * update reads it back from GameScreen.replayBuffer slots 23-25.
 */
public class Scene extends Anchor {
    public int dirCode = 0;
    public int kind = 0;
    public Car holder = null;
    public boolean flying = false;
    /** Where the flight comes down. */
    public int targetX = 0;
    public int targetY = 0;
    /** Fixed-point seconds the ball has lain loose on the ground. */
    public int rest = 0;

    int holdX;
    int holdY;
    int holdZ;
    boolean turn;
    int posX;
    int posY;
    int posZ;
    int velX;
    int velY;
    int velZ;
    int gravity;
    int spin;

    public Scene() {
    }

    /**
     * Gives the ball to c, at dx, dy from his feet and dz up; with turn, dx and dy are turned to
     * the way his team plays so the ball is on the same side of him for either team.
     */
    public final void attach(Car c, boolean turn, int dx, int dz, int dy) {
        holder = c;
        this.turn = turn;
        holdX = dx;
        holdY = dy;
        holdZ = dz;
        flying = false;
        kind = 0;
        rest = 0;
        follow();
    }

    final void follow() {
        int sign = turn ? -holder.owner.getDirection() : 1;
        anchorX = holder.anchorX + holdX * sign;
        anchorY = holder.anchorY + holdY * sign;
        anchorZ = holdZ;
        dirCode = holder.facing;
    }

    /**
     * Puts the ball loose at (x, y), z high. With inFlight it keeps the velocity fly gave it and
     * falls under gravity; without, it lies still (a ball on the kicking tee).
     */
    public final void launch(int x, int z, int y, boolean inFlight) {
        holder = null;
        anchorX = x;
        anchorY = y;
        anchorZ = z;
        posX = MathUtil.toFixed(x);
        posY = MathUtil.toFixed(y);
        posZ = MathUtil.toFixed(z);
        flying = inFlight;
        rest = 0;
        targetX = x;
        targetY = y;
        if (!inFlight) {
            velX = 0;
            velY = 0;
            velZ = 0;
            kind = 0;
        }
    }

    /**
     * Throws or kicks the ball from (x, y) to come down at (tx, ty) after t fixed-point seconds,
     * apex units high at the middle of the flight.
     */
    final void fly(int x, int y, int tx, int ty, int apex, int t, int how) {
        velX = MathUtil.div(MathUtil.toFixed(tx - x), t);
        velY = MathUtil.div(MathUtil.toFixed(ty - y), t);
        velZ = MathUtil.div(MathUtil.toFixed(4 * apex), t);
        gravity = MathUtil.div(velZ, t) * 2;
        launch(x, 0, y, true);
        targetX = tx;
        targetY = ty;
        kind = how;
    }

    /** True while the ball in the air is coming down, the only time it can be caught. */
    final boolean falling() {
        return flying && velZ < 0;
    }

    /**
     * dt in fixed-point seconds of real time: the held ball follows its holder and a ball in
     * the air spins. The flight itself runs in step, on the match's clock.
     */
    public final void update(int dt) {
        if (GameScreen.stateArgs != null && GameScreen.stateArgs[0] == 36) {
            int[][] step = GameScreen.replayBuffer[GameScreen.replayFrame];
            anchorX = step[25][0];
            anchorY = step[25][1];
            dirCode = step[25][3];
            kind = step[24][3];
            anchorZ = step[23][1];
            return;
        }
        if (holder != null) {
            follow();
        } else if (flying) {
            spin += dt;
            if (spin > MathUtil.toFixed(1) / 12) {
                spin = 0;
                dirCode = (dirCode + 1) & 7;
            }
        }
    }

    /** The flight, or the time lying loose, for dt fixed-point seconds of the match. */
    final void step(int dt) {
        if (holder != null) {
            return;
        }
        if (!flying) {
            rest += dt;
            return;
        }
        velZ -= MathUtil.mul(gravity, dt);
        posX += MathUtil.mul(velX, dt);
        posY += MathUtil.mul(velY, dt);
        posZ += MathUtil.mul(velZ, dt);
        if (posZ <= 0) {
            posZ = 0;
            flying = false;
            rest = 0;
        }
        anchorX = MathUtil.toInt(posX);
        anchorY = MathUtil.toInt(posY);
        anchorZ = MathUtil.toInt(posZ);
    }

    /** The shadow on the ground, then the ball a third of its height above it. */
    public void paint(Graphics g) {
        int x = ImageFilter.toScreen(anchorX, true) - GameScreen.camera.screenX;
        int y = ImageFilter.toScreen(anchorY, false) - GameScreen.camera.screenY;
        g.setColor(0x203020);
        g.fillArc(x - 3, y - 1, 7, 3, 0, 360);
        PngSpriteSheet sheet = GameScreen.sprites == null ? null : GameScreen.sprites[4];
        if (sheet != null && sheet.moduleCount > 0) {
            sheet.drawFrame(g, dirCode % sheet.moduleCount, x, y - anchorZ / 3, 0, 0, 0);
        } else {
            g.setColor(0x8b4513);
            g.fillArc(x - 2, y - anchorZ / 3 - 2, 5, 4, 0, 360);
        }
    }
}
