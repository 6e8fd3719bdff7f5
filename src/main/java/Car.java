import javax.microedition.lcdui.Graphics;

/**
 * One footballer. The world position is Anchor's anchorX/anchorY; viewX/viewY is the same point
 * in the camera's screen space, which the Actors follow.
 *
 * attrs: [0] role in the play (roster positions 0-18: QB C G T TE FB HB WR NT DT DE LB NB S CB
 * BH K P PR), [1] jersey number, [2] height, [3] weight, [4] STA (kickers: accuracy), [5] PWR
 * or AWA (kickers: power), [6] AGI, [7] pass accuracy, [8] overall, [9] speed, [10] the
 * player's own roster position, [11] his job in the play (JOB_*).
 *
 * Animations of the players' sprite (GameScreen.sprites[2], one slot per car) are numbered
 * 8 * action + facing, facing 0 = up the screen and clockwise to 7: action 0 stand, 1 run,
 * 3 celebrate, 4 throw, 5 catch, 6 kick, 7 tackle, 8 fall forward, 9 fall back.
 *
 * pathX/pathY are the route points in world coordinates, point 0 the start spot. For a car of
 * the team on defence (other than a kicker, job 7) pathY holds the negated world y.
 */
public class Car extends Anchor {
    public static final int JOB_BLOCK = 0;
    public static final int JOB_ROUTE = 1;
    public static final int JOB_RUN = 2;
    public static final int JOB_PASS = 3;
    public static final int JOB_RUSH = 4;
    public static final int JOB_COVER = 5;
    public static final int JOB_ZONE = 6;
    public static final int JOB_KICK = 7;
    public static final int JOB_RETURN = 8;

    public int viewX = 0;
    public int viewY = 0;
    public Actor primaryActor = null;
    public Actor secondaryActor = null;
    public GameState owner;
    public short[] attrs = new short[12];
    /** [0] unused by the match, [1] the difficulty bonus to tackling and breaking tackles. */
    public int[] extraStats = new int[2];
    public short[] pathX = new short[1];
    public short[] pathY = new short[1];
    /** 0x10 passer holding the ball, 0x80 on the ground, 0x200 dive or shed asked for, 0x2000 in reach of the carrier. */
    public int flags = 0;
    /** 0 on his feet, 250 knocked down, 254 held by a blocker, 190 the carrier brought down, 4000 scored. */
    public int status = 0;
    /** Animation slot in the players' sprite. */
    public int slot;
    public int facing = 0;
    public int anim = -1;

    int id;
    int priority = 0;
    int timer = 0;
    int speed = 200;
    int targetX;
    int targetY;
    boolean moving = false;
    int fracX = 0;
    int fracY = 0;
    int headX = 0;
    int headY = 0;
    int steerX = 0;
    int steerY = 0;
    int keyBit = 0;
    boolean selected = false;
    boolean moved = false;
    boolean loop = true;
    boolean pathMirrored = false;
    int leg = 1;
    int blockTimer = 0;
    int oneShotTimer = 0;
    /** Has had his one try at catching the ball in the air. */
    boolean missed = false;
    Car mark = null;

    public Car(GameState owner, int id) {
        this.owner = owner;
        this.id = id;
        slot = id;
        attrs[0] = -1;
        for (int i = 4; i <= 9; i++) {
            attrs[i] = 50;
        }
    }

    /** Takes the ratings of roster record rec for a role and job in a play. */
    final void setRoster(byte[] rec, int role, int job) {
        attrs[0] = (short) role;
        attrs[11] = (short) job;
        extraStats[1] = 0;
        if (rec == null) {
            return;
        }
        attrs[1] = rec[0];
        attrs[2] = (short) (rec[2] & 0xff);
        attrs[3] = (short) ((rec[3] & 0xff) << 8 | rec[4] & 0xff);
        attrs[4] = (short) (rec[7] & 0xff);
        attrs[5] = (short) (rec[8] & 0xff);
        attrs[6] = (short) (rec[9] & 0xff);
        attrs[7] = (short) (rec[10] & 0xff);
        attrs[8] = (short) (rec[5] & 0xff);
        attrs[9] = (short) (rec[6] & 0xff);
        attrs[10] = rec[1];
    }

    final void setRoutePoint(int i, int x, int y) {
        pathMirrored = owner.side == 0 && attrs[11] != JOB_KICK;
        pathX[i] = (short) x;
        pathY[i] = (short) (pathMirrored ? -y : y);
    }

    final int routeY(int i) {
        return pathMirrored ? -pathY[i] : pathY[i];
    }

    static final long dist2(int dx, int dy) {
        return (long) dx * dx + (long) dy * dy;
    }

    static final int rand(int n) {
        return n <= 0 ? 0 : (GameScreen.random.nextInt() & 0x7fffffff) % n;
    }

    final boolean isDown() {
        return status == 250 || status == 190 || status == 4000;
    }

    /** Speed in tens of world units per second. */
    public final void setSpeed(int s) {
        speed = s * 10;
    }

    /** Runs toward the world point (x, y). */
    public final void moveTo(int x, int y) {
        targetX = x;
        targetY = y;
        moving = true;
    }

    /** Stops where he stands and forgets the keys steering him. */
    public final void reset() {
        moving = false;
        targetX = anchorX;
        targetY = anchorY;
        fracX = 0;
        fracY = 0;
        steerX = 0;
        steerY = 0;
    }

    /** Direction from the keys: dx, dy in -1..1; bit is the key that asked for it. */
    final void steer(int dx, int dy, int bit) {
        steerX = dx;
        steerY = dy;
        keyBit = bit;
        selected = true;
    }

    /** True while the keys steer him; false drops the held direction. */
    public final void setSelected(boolean on) {
        selected = on;
        if (!on) {
            steerX = 0;
            steerY = 0;
        }
    }

    /** A knocked-down car with priority above 0 is passed over by tackles and searches. */
    public final void setPriority(int p) {
        priority = p;
    }

    /** Seconds (fixed point) until a knocked-down car gets up. */
    public final void setTimer(int fx) {
        timer = fx;
    }

    final void knockDown(int fx) {
        setAnim(anim >= 8 && anim <= 10 ? 72 : 64, (byte) 1);
        reset();
        status = 250;
        flags |= 0x80;
        timer = fx;
        priority = 1;
    }

    /** Gets a knocked-down car up when its timer runs out; a block holds him until it ends. */
    final void countDown(int dt) {
        if (!loop) {
            // a throw, kick or catch plays half a second, then running or standing takes over
            oneShotTimer -= dt;
            if (oneShotTimer <= 0) {
                loop = true;
            }
        }
        if (status == 254 && (flags & 0x200) != 0) {
            // the defender sheds the block with the action key
            flags &= ~0x200;
            blockTimer = 0;
            status = 0;
        }
        if (blockTimer > 0) {
            blockTimer -= dt;
            if (blockTimer <= 0 && status == 254) {
                status = 0;
            }
        }
        if (timer > 0) {
            timer -= dt;
            if (timer <= 0 && status == 250) {
                status = 0;
                flags &= ~0x80;
                priority = 0;
                setAnim(facing, (byte) 1);
            }
        }
    }

    /**
     * Moves by dt (fixed-point seconds) at his speed: along the keys while they steer him, else
     * toward the point given to moveTo. Turns his facing to the way he goes.
     */
    public final void advance(int dt) {
        moved = false;
        if (isDown() || status == 254 || GameScreen.stateArgs[0] == 36) {
            return;
        }
        int dx;
        int dy;
        if (selected && (steerX != 0 || steerY != 0)) {
            dx = steerX * 100;
            dy = steerY * 100;
        } else if (moving && !selected) {
            dx = targetX - anchorX;
            dy = targetY - anchorY;
        } else {
            return;
        }
        int len = IntMath.sqrt((int) dist2(dx, dy));
        if (len == 0) {
            moving = false;
            return;
        }
        int pace = speed;
        if (owner.getBallCarrier() == this) {
            pace = pace * 9 / 10;
        }
        int step = pace * dt;
        if (!selected && (long) len << 16 <= step) {
            anchorX = targetX;
            anchorY = targetY;
            moving = false;
        } else {
            fracX += (int) ((long) step * dx / len);
            fracY += (int) ((long) step * dy / len);
            anchorX += fracX >> 16;
            anchorY += fracY >> 16;
            fracX &= 0xffff;
            fracY &= 0xffff;
        }
        headX = dx * 100 / len;
        headY = dy * 100 / len;
        facing = facingOf(dx, dy);
        moved = true;
    }

    static final int facingOf(int dx, int dy) {
        // eight sectors, 0 = up (-y), clockwise; tan 22.5 degrees is about 41/100
        int ax = dx < 0 ? -dx : dx;
        int ay = dy < 0 ? -dy : dy;
        if (ax * 100 < ay * 41) {
            return dy < 0 ? 0 : 4;
        }
        if (ay * 100 < ax * 41) {
            return dx > 0 ? 2 : 6;
        }
        if (dx > 0) {
            return dy < 0 ? 1 : 3;
        }
        return dy < 0 ? 7 : 5;
    }

    /** Picks the running or standing animation for what he did this frame. */
    public final void tick() {
        if (isDown() || (flags & 0x80) != 0 || !loop) {
            return;
        }
        if (moved) {
            setAnim(8 + facing, (byte) 1);
        } else if (anim >= 8 && anim < 16) {
            setAnim(facing, (byte) 1);
        }
    }

    /** Screen position from the world position; during the replay both come from replayBuffer. */
    public final void refresh() {
        if (GameScreen.stateArgs != null && GameScreen.stateArgs[0] == 36 && id < 22) {
            int[] rec = GameScreen.replayBuffer[GameScreen.replayFrame][id];
            anchorX = rec[0];
            anchorY = rec[1];
            facing = rec[2];
            if (rec[3] != anim) {
                anim = -1;
                setAnim(rec[3], (byte) 1);
            }
        }
        viewX = ImageFilter.toScreen(anchorX, true);
        viewY = ImageFilter.toScreen(anchorY, false);
    }

    /** Restarts the current animation in his slot (slot may just have been changed). */
    public final void refresh(boolean repeat) {
        loop = repeat;
        startAnimation();
        refresh();
    }

    static final PngSpriteSheet sprite() {
        return GameScreen.sprites == null ? null : GameScreen.sprites[2];
    }

    /** Plays animation a, looping when mode is 1; the same looping animation is not restarted. */
    public final void setAnim(int a, byte mode) {
        if (a == anim && loop == (mode != 0)) {
            return;
        }
        anim = a;
        loop = mode != 0;
        oneShotTimer = MathUtil.toFixed(1) / 2;
        startAnimation();
    }

    /** Starts anim in his slot; a sheet with fewer animations wraps the number round. */
    final void startAnimation() {
        PngSpriteSheet sheet = sprite();
        int n = sheet == null || sheet.animationLengths == null ? 0 : sheet.animationLengths.length;
        if (n > 0 && anim >= 0) {
            sheet.setAnimation(slot, anim % n, loop);
        }
    }

    public final int animId() {
        return anim;
    }

    /**
     * The job in a live play, for every car the keys do not steer: sets the point he runs to.
     */
    final void think(GameState team) {
        if (isDown() || selected) {
            return;
        }
        Scene ball = GameScreen.ball;
        Car carrier = owner.getBallCarrier();
        int dir = team.getDirection();
        if (carrier == this) {
            if (attrs[11] == JOB_PASS && team.playType == 0) {
                follow();
                return;
            }
            // run upfield, leaning away from the nearest tackler
            Car tackler = team.opponent.findNearest(null, anchorX, anchorY + dir * 180, 400, 0, 0x80);
            int side = tackler == null ? 0 : tackler.anchorX > anchorX ? -120 : 120;
            if (leg < pathX.length) {
                follow();
            } else {
                moveTo(anchorX + side, anchorY + dir * 360);
            }
            return;
        }
        if (team.side == 1 && (ball.kind == 2 || carrier != null && carrier.owner != team)) {
            // the kicking team covers the kick
            if (carrier != null) {
                pursue(carrier);
            } else {
                moveTo(ball.targetX, ball.targetY);
            }
            return;
        }
        if (team.side == 1) {
            switch (attrs[11]) {
                case JOB_ROUTE:
                case JOB_RUN:
                    if (ball.holder == null && ball.kind == 1) {
                        if (!moving) {
                            moveTo(ball.targetX, ball.targetY);
                        }
                    } else if (carrier != null && carrier.owner == team && carrier.attrs[11] != JOB_PASS) {
                        block(team, carrier);
                    } else {
                        follow();
                    }
                    return;
                case JOB_PASS:
                    follow();
                    return;
                default:
                    block(team, carrier != null ? carrier : this);
                    return;
            }
        }
        if (carrier != null && carrier.owner == team) {
            // this team has made the catch or interception: block for the carrier
            block(team, carrier);
            return;
        }
        switch (attrs[11]) {
            case JOB_COVER:
                if (ball.holder == null && ball.kind == 1) {
                    moveTo(ball.targetX, ball.targetY);
                } else if (carrier != null && (carrier.attrs[11] != JOB_PASS || mark == null)) {
                    pursue(carrier);
                } else if (mark != null) {
                    moveTo(mark.anchorX, mark.anchorY - dir * 72);
                }
                return;
            case JOB_ZONE:
                if (ball.holder == null && ball.kind == 1) {
                    moveTo(ball.targetX, ball.targetY);
                } else if (carrier != null && (carrier.attrs[11] != JOB_PASS || (carrier.anchorY - GameState.lineOfScrimmage) * dir > 0)) {
                    pursue(carrier);
                } else {
                    follow();
                }
                return;
            case JOB_BLOCK:
                block(team, this);
                return;
            case JOB_RETURN:
                if (ball.holder == null) {
                    moveTo(ball.flying ? ball.targetX : ball.anchorX, ball.flying ? ball.targetY : ball.anchorY);
                } else {
                    pursue(carrier);
                }
                return;
            default:
                if (carrier != null) {
                    pursue(carrier);
                } else {
                    moveTo(ball.flying ? ball.targetX : ball.anchorX, ball.flying ? ball.targetY : ball.anchorY);
                }
                return;
        }
    }

    /** Runs the route: point leg, then the next; past the last he holds the last point. */
    final void follow() {
        if (leg >= pathX.length) {
            moving = false;
            return;
        }
        int x = pathX[leg];
        int y = routeY(leg);
        if (dist2(x - anchorX, y - anchorY) < 12 * 12) {
            leg++;
            return;
        }
        moveTo(x, y);
    }

    /** Runs at where the carrier is heading. */
    final void pursue(Car c) {
        moveTo(c.anchorX + c.headX * 36 / 100, c.anchorY + c.headY * 36 / 100);
    }

    /**
     * Picks the nearest free defender in front of him (each blocker his own man) and holds him up on
     * contact, longer the stronger the blocker is than him.
     */
    final void block(GameState team, Car guard) {
        if (mark == null || mark.isDown() || dist2(mark.anchorX - guard.anchorX, mark.anchorY - guard.anchorY) > 400L * 400) {
            mark = team.opponent.findNearest(null, anchorX, anchorY + team.getDirection() * 72, 400, 0, 0x80);
        }
        if (mark == null) {
            follow();
            return;
        }
        moveTo((mark.anchorX + guard.anchorX) / 2, (mark.anchorY + guard.anchorY) / 2);
        if (mark.status != 254 && dist2(mark.anchorX - anchorX, mark.anchorY - anchorY) < 28 * 28) {
            int hold = 40 + attrs[5] - mark.attrs[5];
            mark.status = 254;
            mark.blockTimer = MathUtil.ratio(hold < 10 ? 10 : hold, 100);
            mark.setAnim(56 + mark.facing, (byte) 1);
            setAnim(56 + facing, (byte) 1);
        }
    }

    /** Paints him at his spot (the caller has translated to the screen centre). */
    public void paint(Graphics g) {
        PngSpriteSheet sheet = sprite();
        refresh();
        // his markers follow him: the primary one under him, the secondary one over him
        if (primaryActor != null) {
            primaryActor.paint(g);
        }
        if (sheet == null || anim < 0 || sheet.animationLengths == null) {
            return;
        }
        sheet.setPalette(owner.palette);
        sheet.updateAnimation(slot, GameScreen.clock.frameTime());
        sheet.paintAnimation(g, slot, viewX, viewY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
        if (secondaryActor != null) {
            secondaryActor.paint(g);
        }
    }

    /** For a car not painted this frame: the animation and the screen position go on. */
    public final void updateOffscreen() {
        PngSpriteSheet sheet = sprite();
        if (sheet != null && anim >= 0) {
            sheet.updateAnimation(slot, GameScreen.clock.frameTime());
        }
        refresh();
    }

    /**
     * Draws his spot and route as a play diagram: in the play-select box (state 18), 1 pixel for
     * 6 world units around the line, or on the field (the caller has translated to the screen
     * centre and turned any mirrored pathY back to world y).
     */
    public final void draw(Graphics g) {
        drawRoute(g, 0, owner.side == 1 ? 0xffff00 : 0xff4040);
    }

    /** The diagram's shadow, one pixel down and right, drawn under every draw. */
    public final void drawShadow(Graphics g) {
        drawRoute(g, 1, 0x000000);
    }

    final void drawRoute(Graphics g, int off, int color) {
        boolean box = GameScreen.stateArgs[0] == 18;
        int px = 0;
        int py = 0;
        g.setColor(color);
        for (int i = 0; i < pathX.length; i++) {
            int x;
            int y;
            if (box) {
                x = 120 + pathX[i] / 6;
                y = 190 + (routeY(i) - owner.playLine) / 6;
            } else {
                x = ImageFilter.toScreen(pathX[i], true) - GameScreen.camera.screenX;
                y = ImageFilter.toScreen(pathY[i], false) - GameScreen.camera.screenY;
            }
            x += off;
            y += off;
            if (i == 0) {
                g.fillRect(x - 2, y - 2, 5, 5);
            } else {
                g.drawLine(px, py, x, y);
            }
            px = x;
            py = y;
        }
        if (pathX.length > 1) {
            g.fillRect(px - 1, py - 1, 3, 3);
        }
    }
}
