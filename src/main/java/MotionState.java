/**
 * Tracks a view position that moves toward a target point. The target is either fixed by setTarget
 * or reset, or follows an Anchor plus an offset set by attach. step and stepFast first ease
 * curOffsetX/curOffsetY toward offsetX/offsetY and rebuild the target from the anchor. They then
 * set a per-frame velocity and call update, which applies the velocity and any shake, clamps the
 * position to the field and maps it to screen coordinates. step moves at a speed fixed by
 * distX/distY, taken when the target was last set, while stepFast's speed is proportional to the
 * distance still left. While GameScreen.stateArgs[0] is 36, update replaces the position with the
 * stored replay frame.
 */
public final class MotionState {
    public int posX;
    public int posY;

    public int screenX;
    public int screenY;

    public int velX;
    public int velY;

    /**
     * Gap from position to target recorded by setTarget or attach; step uses it as a constant
     * speed until the target is within 12 units.
     */
    public int distX;
    public int distY;

    public int targetX;
    public int targetY;

    /**
     * Desired offset from the anchor; curOffsetX/curOffsetY ease toward it in step and stepFast.
     */
    public int offsetX;
    public int offsetY;

    public Anchor anchor;

    /**
     * Offset actually applied to the anchor this frame.
     */
    public int curOffsetX;
    public int curOffsetY;

    /**
     * Starting value of shakeTimer, kept so the shake can fade in proportion to the time left.
     */
    public int shakeDuration;
    public int shakeTimer;

    public boolean shaking = false;
    public int shakePower;

    public MotionState() {
        anchor = null;

        posX = 0;
        posY = 0;
        screenX = 0;
        screenY = 0;

        velX = 0;
        velY = 0;
        targetX = 0;
        targetY = 0;
    }

    public final void update() {
        if (velX != 0) {
            posX += velX;
        }
        if (velY != 0) {
            posY += velY;
        }
        if (shaking) {
            // The shake fades with time: power 9 at half the duration gives a jolt of about 4, and
            // the sign is chosen at random for each axis.
            int mag = MathUtil.toInt(
                      MathUtil.mul(
                      MathUtil.toFixed(shakePower),
                                 MathUtil.div(shakeTimer, shakeDuration)));
            posX += mag * ((GameScreen.random.nextInt() & 0x7fffffff) % 2 == 0 ? -1 : 1);
            posY += mag * ((GameScreen.random.nextInt() & 0x7fffffff) % 2 == 0 ? -1 : 1);

            shakeTimer -= GameScreen.clock.frameTime();

            if (shakeTimer <= 0) {
                shaking = false;
            }
        }
        // keep the view inside the field bounds
        if (posX - 378 < -2364) {
            // Together these clamps keep posX in [-1986, 1986] and posY in [-3240, 1968]; for
            // example, posX -2000 fails -2000 - 378 >= -2364 and becomes -1986.
            posX = -1986;
        }
        if (posX + 378 > 2364) {
            posX = 1986;
        }
        if (posY - 480 < -3720) {
            posY = -3240;
        }
        if (posY + 480 > 2448) {
            posY = 1968;
        }
        // map world coordinates to screen coordinates
        screenX = (posX + 2364) * 1480 / 4728 - 740;
        screenY = (posY + 3720) * 2480 / 7440 - 1240;

        // While stateArgs[0] is 36, the position is forced to a replayBuffer entry and motion stops.
        // This runs after the clamp, so that point is not clamped.
        if (GameScreen.stateArgs[0] == 36) {
            posX = GameScreen.replayBuffer[GameScreen.replayFrame][26][0];
            posY = GameScreen.replayBuffer[GameScreen.replayFrame][26][1];
            screenX = (posX + 2364) * 1480 / 4728 - 740;
            screenY = (posY + 3720) * 2480 / 7440 - 1240;
            velX = 0;
            velY = 0;
        }
    }

    /**
     * Always sets power 9. Shaking starts only when the converted duration is positive, so a zero
     * duration leaves any current shake as it is.
     */
    public final void shake(int durationMs) {
        shakeTimer = MathUtil.ratio(durationMs, 1000);
        shakeDuration = shakeTimer;
        shakePower = 9;

        if (shakeTimer > 0) {
            shaking = true;
        }
    }

    /**
     * Call once per frame; it ends with update, so callers do not call update separately.
     */
    public final void step() {
        int spdX = 0;
        int spdY = 0;
        if (curOffsetX != offsetX) {
            int err = offsetX - curOffsetX;
            if ((err > 0 ? err : -err) > 72) {
                // Limits the offset error to 72 per axis, which caps how fast the offset can move
                // in one frame.
                err = err < 0 ? -72 : 72;
            }
            spdX = MathUtil.toInt(
                   MathUtil.mul(
                   MathUtil.toFixed(err),
                              GameScreen.clock.frameTime()));
            if (GameScreen.stateArgs[0] == 31 || GameScreen.teams[0].playType == 5) {
                // In state 31, or while team 0 has playType 5, the offset moves eight times
                // faster.
                curOffsetX += spdX * 8;
            } else {
                curOffsetX += spdX;
            }
            if (spdX == 0) {
                // Once the step rounds to zero, the offset snaps to its goal instead of stalling
                // short of it.
                curOffsetX = offsetX;
            }
        }
        if (curOffsetY != offsetY) {
            int err = offsetY - curOffsetY;
            if ((err > 0 ? err : -err) > 72) {
                err = err < 0 ? -72 : 72;
            }
            spdY = MathUtil.toInt(
                   MathUtil.mul(
                   MathUtil.toFixed(err),
                              GameScreen.clock.frameTime()));
            if (GameScreen.stateArgs[0] == 31 || GameScreen.teams[0].playType == 5) {
                curOffsetY += spdY * 8;
            } else {
                curOffsetY += spdY;
            }
            if (spdY == 0) {
                curOffsetY = offsetY;
            }
        }
        if (anchor != null) {
            // With an anchor set, this overrides any target given by setTarget, so a fixed target
            // needs attach(null, ...) first.
            targetX = anchor.anchorX + curOffsetX;
            targetY = anchor.anchorY + curOffsetY;
        }
        // Velocity lasts while the target is away; at the target it stops, so update adds nothing.
        velX = 0;
        velY = 0;
        if (targetX != posX) {
            int err = targetX - posX;
            if ((err > 0 ? err : -err) < 12) {
                // Within 12 units the position snaps onto the target and velocity stays 0.
                posX = targetX;
            } else {
                // The speed depends only on distX and the frame time, not on how far is left, so
                // it does not slow down on approach.
                velX = MathUtil.toInt(
                        MathUtil.mul(
                        MathUtil.toFixed(distX),
                        MathUtil.div(GameScreen.clock.frameTime(), MathUtil.toFixed(2))));
            }
        }
        if (targetY != posY) {
            int err = targetY - posY;
            if ((err > 0 ? err : -err) < 12) {
                posY = targetY;
            } else {
                velY = MathUtil.toInt(
                        MathUtil.mul(
                        MathUtil.toFixed(distY),
                        MathUtil.div(GameScreen.clock.frameTime(), MathUtil.toFixed(2))));
            }
        }
        update();
    }

    /**
     * Changes only the desired offset; the visible move happens gradually through curOffset in
     * step or stepFast.
     */
    public final void addOffset(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public final void setOffset(int ox, int oy) {
        offsetX = ox;
        offsetY = oy;
    }

    /**
     * Jumps straight to worldX + ox, worldY + oy with no easing, which leaves distX/distY at the
     * gap measured before the jump.
     */
    public final void reset(int worldX, int worldY, int ox, int oy) {
        setTarget(worldX, worldY, ox, oy);
        snapToTarget();
    }

    /**
     * Leaves any anchor in place, and step then rebuilds the target from it.
     */
    public final void setTarget(int worldX, int worldY, int ox, int oy) {
        targetX = worldX + ox;
        targetY = worldY + oy;
        offsetX = ox;
        offsetY = oy;
        distX = targetX - posX;
        distY = targetY - posY;
    }

    /**
     * Passing null keeps the old target and distances; only the offsets change.
     */
    public final void attach(Anchor anch, int ox, int oy) {
        anchor = anch;
        offsetX = ox;
        offsetY = oy;
        if (anchor != null) {
            targetX = anchor.anchorX + offsetX;
            targetY = anchor.anchorY + offsetY;
            distX = targetX - posX;
            distY = targetY - posY;
        }
    }

    /**
     * Same as step except that velocity is twice the remaining error times the frame time, so the
     * motion slows as it nears the target.
     */
    public final void stepFast() {
        int spdX = 0;
        int spdY = 0;
        if (curOffsetX != offsetX) {
            int err = offsetX - curOffsetX;
            if ((err > 0 ? err : -err) > 72) {
                err = err < 0 ? -72 : 72;
            }
            spdX = MathUtil.toInt(
                   MathUtil.mul(
                   MathUtil.toFixed(err),
                              GameScreen.clock.frameTime()));
            if (GameScreen.stateArgs[0] == 31 || GameScreen.teams[0].playType == 5) {
                curOffsetX += spdX * 8;
            } else {
                curOffsetX += spdX;
            }
            if (spdX == 0) {
                curOffsetX = offsetX;
            }
        }
        if (curOffsetY != offsetY) {
            int err = offsetY - curOffsetY;
            if ((err > 0 ? err : -err) > 72) {
                err = err < 0 ? -72 : 72;
            }
            spdY = MathUtil.toInt(
                   MathUtil.mul(
                   MathUtil.toFixed(err),
                              GameScreen.clock.frameTime()));
            if (GameScreen.stateArgs[0] == 31 || GameScreen.teams[0].playType == 5) {
                curOffsetY += spdY * 8;
            } else {
                curOffsetY += spdY;
            }
            if (spdY == 0) {
                curOffsetY = offsetY;
            }
        }
        if (anchor != null) {
            targetX = anchor.anchorX + curOffsetX;
            targetY = anchor.anchorY + curOffsetY;
        }
        velX = 0;
        velY = 0;
        if (targetX != posX) {
            int err = targetX - posX;
            if ((err > 0 ? err : -err) < 12) {
                posX = targetX;
            } else {
                velX = MathUtil.toInt(
                        MathUtil.mul(
                        MathUtil.toFixed(err << 1),
                        GameScreen.clock.frameTime()));
            }
        }
        if (targetY != posY) {
            int err = targetY - posY;
            if ((err > 0 ? err : -err) < 12) {
                posY = targetY;
            } else {
                velY = MathUtil.toInt(
                        MathUtil.mul(
                        MathUtil.toFixed(err << 1),
                        GameScreen.clock.frameTime()));
            }
        }
        update();
    }

    /**
     * curOffsetX and curOffsetY are aligned too, so the next step does not ease the offset again.
     */
    public final void snapToTarget() {
        posX = targetX;
        posY = targetY;
        curOffsetX = offsetX;
        curOffsetY = offsetY;
    }
}
