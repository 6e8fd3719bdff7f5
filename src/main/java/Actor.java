/*
 * Places a marker sprite over a Car target and, when the target would fall outside the view, pins
 * it to the view edge as one of eight direction arrows. Each frame updatePosition first calls
 * trackTarget, which copies the car's anchor into worldX/worldY with an upward lift. It then maps
 * that point to screen coordinates and clamps it against GameScreen.camera. attachTo and
 * trackTarget keep the car's primaryActor slot (types below 9) or secondaryActor slot (types 9 and
 * up) pointing back at this actor. paint draws the sprite relative to the camera and overlays a
 * glyph for types 0 to 2.
 */
import javax.microedition.lcdui.Graphics;

public final class Actor {
    /**
     * 0 while detached, 1 when the marker was last fully inside the view or was just attached, and
     * 2 when it was last clamped to an edge. trackTarget reads it to choose the lift.
     */
    private int attachState;
    public boolean active;
    /**
     * When true, paint advances the sprite's animation by the clock's frame time before drawing
     * it.
     */
    public boolean needsRedraw;
    public int type;
    /**
     * Animation currently shown; in the clamped case it is arrowAnimation plus a direction index
     * from 0 to 7.
     */
    public int animation;
    /**
     * Animation shown while the marker is fully inside the view.
     */
    public int visibleAnimation;
    /**
     * First of eight consecutive arrow animations used while the marker is clamped.
     */
    public int arrowAnimation;
    private PngSpriteSheet markerSprite = null;
    public Car target = null;
    public int worldX;
    public int worldY;
    public int screenX;
    public int screenY;

    /**
     * With no sprite sheet, updatePosition stops after the screen mapping and paint draws nothing;
     * arrowAnimation keeps its default of 0.
     */
    public Actor() {
        attachState = 0;
        active = false;
        type = 0;
        animation = 0;
        visibleAnimation = 0;
        needsRedraw = false;
        markerSprite = null;
        target = null;
        worldX = 0;
        worldY = 0;
        screenX = 0;
        screenY = 0;
    }

    /**
     * Uses the same animation for the on-screen and arrow cases, and starts that animation on the
     * sheet under this actor's type.
     */
    public Actor(PngSpriteSheet sheet, int type, int animation) {
        attachState = 0;
        active = false;
        this.type = type;
        this.animation = animation;
        arrowAnimation = animation;
        visibleAnimation = animation;
        needsRedraw = false;
        markerSprite = sheet;
        target = null;
        worldX = 0;
        worldY = 0;
        screenX = 0;
        screenY = 0;
        if (markerSprite != null) {
            markerSprite.setAnimation(this.type, this.animation, true);
        }
    }

    /**
     * Lets the fully visible marker use onScreenAnimation while arrowAnimation stays the base of
     * the eight arrows.
     */
    public Actor(PngSpriteSheet sheet, int type, int animation, int onScreenAnimation) {
        attachState = 0;
        active = false;
        this.type = type;
        this.animation = animation;
        arrowAnimation = animation;
        visibleAnimation = onScreenAnimation;
        needsRedraw = false;
        markerSprite = sheet;
        target = null;
        worldX = 0;
        worldY = 0;
        screenX = 0;
        screenY = 0;
        if (markerSprite != null) {
            markerSprite.setAnimation(this.type, this.animation, true);
        }
    }

    /**
     * Must run once per frame after the target car has moved, because it reads
     * target.anchorX/anchorY and target.viewX/viewY.
     */
    public final void updatePosition(int frameCount) {
        trackTarget(frameCount);
        // Linear map from world x in [-2364, 2364] to screen x in [-740, 740]; worldX 0 gives 2364
        // * 1480 / 4728 - 740 = 0, and worldX 2364 gives 740. Y maps [-3720, 3720] to [-1240,
        // 1240] the same way.
        screenX = (worldX + 2364) * 1480 / 4728 - 740;
        screenY = (worldY + 3720) * 2480 / 7440 - 1240;
        if (target == null || markerSprite == null) {
            return;
        }
        // Types 9 and up follow the car but are never clamped and never turned into arrows.
        if (type >= 9) {
            return;
        }
        int clamped = 0;
        // Half of the current frame's size, so the clamp tests the sprite's edges rather than its
        // centre; a 24-pixel-wide frame gives 12.
        int halfW = markerSprite.frameWidth(markerSprite.getCurrentFrame(type, animation)) >> 1;
        int halfH = markerSprite.frameHeight(markerSprite.getCurrentFrame(type, animation)) >> 1;
        // keep the marker inside the visible area
        if ((screenX - halfW) - GameScreen.camera.screenX < -120) {
            int excess = (screenX - halfW) - GameScreen.camera.screenX;
            // Shifts the marker back by the overshoot. For example, a left edge 130 pixels left of
            // the camera gives excess -130, so screenX grows by 10 and the edge sits at -120. The
            // window is [-120, 120] across and [-135, 160] down, relative to the camera.
            screenX += (-120 - excess);
            clamped = 1;
        }
        if ((screenX + halfW) - GameScreen.camera.screenX > 120) {
            int excess = (screenX + halfW) - GameScreen.camera.screenX;
            screenX += (120 - excess);
            clamped = 1;
        }
        if ((screenY - halfH) - GameScreen.camera.screenY < -135) {
            int excess = (screenY - halfH) - GameScreen.camera.screenY;
            screenY += (-135 - excess);
            clamped = 1;
        }
        if ((screenY + halfH) - GameScreen.camera.screenY > 160) {
            int excess = (screenY + halfH) - GameScreen.camera.screenY;
            screenY += (160 - excess);
            clamped = 1;
        }
        // A fully visible marker takes visibleAnimation and state 1, which makes trackTarget lift it 108
        // instead of 54.
        if (clamped == 0) {
            showAnimation(visibleAnimation);
            attachState = 1;
        } else {
            // Direction from the clamped marker to the car's view point lifted by 54 pixels.
            int dx = target.viewX - screenX;
            int dy = target.viewY - 54 - screenY;
            int nx = MathUtil.toFixed(dx);
            int ny = MathUtil.toFixed(dy);
            // Length is the integer square root, converted to fixed point like nx and ny.
            int len = MathUtil.toFixed(IntMath.sqrt(dx * dx + dy * dy));
            // A zero-length vector leaves animation and attachState unchanged, which avoids a division
            // by zero.
            if (len == 0) {
                return;
            }
            // Long vectors are shortened to length 128 before normalising. For example, dx 300 and
            // dy 400 give len 500 and scale 0.256, so dx becomes 76 and dy becomes 102.
            if (len > MathUtil.toFixed(128)) {
                double scale = 128.0 / MathUtil.toInt(len);
                dx = (int)(dx * scale);
                dy = (int)(dy * scale);
                nx = MathUtil.toFixed(dx);
                ny = MathUtil.toFixed(dy);
                len = MathUtil.toFixed(128);
            }
            // The unit direction picks one of eight animations after arrowAnimation, checked in order. Screen
            // y grows downward, so ny <= 0 means the target is above. When no range matches, animation
            // keeps its last value.
            nx = MathUtil.div(nx, len);
            ny = MathUtil.div(ny, len);
            // pick one of eight facings pointing at the target
            if (nx >= -MathUtil.cos(MathUtil.toFixed(65))
                && nx <= MathUtil.cos(MathUtil.toFixed(65))
                && ny <= 0) {
                animation = arrowAnimation + 0;
            } else if (nx >= MathUtil.cos(MathUtil.toFixed(70))
                       && nx <= MathUtil.cos(MathUtil.toFixed(20))
                       && ny <= 0) {
                animation = arrowAnimation + 1;
            } else if (ny >= -MathUtil.sin(MathUtil.toFixed(25))
                       && ny <= MathUtil.sin(MathUtil.toFixed(25))
                       && nx >= 0) {
                animation = arrowAnimation + 2;
            } else if (ny >= MathUtil.sin(MathUtil.toFixed(20))
                       && ny <= MathUtil.sin(MathUtil.toFixed(70))
                       && nx >= 0) {
                animation = arrowAnimation + 3;
            } else if (nx >= -MathUtil.cos(MathUtil.toFixed(65))
                       && nx <= MathUtil.cos(MathUtil.toFixed(65))
                       && ny >= 0) {
                animation = arrowAnimation + 4;
            } else if (nx >= -MathUtil.cos(MathUtil.toFixed(20))
                       && nx <= -MathUtil.cos(MathUtil.toFixed(70))
                       && ny >= 0) {
                animation = arrowAnimation + 5;
            } else if (ny >= -MathUtil.sin(MathUtil.toFixed(25))
                       && ny <= MathUtil.sin(MathUtil.toFixed(25))
                       && nx <= 0) {
                animation = arrowAnimation + 6;
            } else if (ny >= -MathUtil.cos(MathUtil.toFixed(20))
                       && ny <= -MathUtil.cos(MathUtil.toFixed(70))
                       && nx <= 0) {
                animation = arrowAnimation + 7;
            }
            // In the arrow case, state 2 makes the next trackTarget lift the anchor by only 54.
            showAnimation(animation);
            attachState = 2;
        }
    }

    /**
     * Does nothing until attachTo gives the actor a target. It also reclaims the car's slot
     * whenever another actor has taken it, so the last actor tracked wins.
     */
    public final void trackTarget(int frameCount) {
        if (target == null) {
            return;
        }
        worldX = target.anchorX;
        worldY = target.anchorY;
        if (type < 9) {
            if (attachState == 1) {
                // Types 9 and up skip both lifts and sit on the anchor itself.
                worldY -= 108;
            } else {
                worldY -= 54;
            }
            if (target.primaryActor != null && target.primaryActor == this) {
                return;
            } else {
                target.primaryActor = this;
                return;
            }
        } else {
            if (target.secondaryActor != null && target.secondaryActor == this) {
                return;
            } else {
                target.secondaryActor = this;
                return;
            }
        }
    }

    /**
     * Clears the slot on the previous target that matches this actor's type before linking the new
     * car. Passing null detaches the actor, so paint stops drawing it. A new attachment starts in
     * state 1, so the first trackTarget lifts by 108.
     */
    public final void attachTo(Car who) {
        if (target != null && type < 9) {
            target.primaryActor = null;
        } else if (target != null) {
            target.secondaryActor = null;
        }
        if (who != null) {
            active = true;
            attachState = 1;
            target = who;
            if (type < 9) {
                target.primaryActor = this;
            } else {
                target.secondaryActor = this;
            }
        } else {
            active = false;
            attachState = 0;
            target = null;
        }
    }

    /**
     * Changes only the current animation; arrowAnimation and visibleAnimation stay as they were,
     * so the next updatePosition may switch it again.
     */
    public final void showAnimation(int newAnimation) {
        animation = newAnimation;
        if (markerSprite != null) {
            markerSprite.changeAnimation(type, animation, true);
        }
    }

    /**
     * Resets the arrow and visible animations together, unlike showAnimation.
     */
    public final void resetAnimations(int newAnimation, int newVisibleAnimation) {
        animation = newAnimation;
        arrowAnimation = newAnimation;
        visibleAnimation = newVisibleAnimation;
        if (markerSprite != null) {
            markerSprite.changeAnimation(type, animation, true);
        }
    }

    /**
     * Draws nothing when the actor is inactive or has no sheet.
     */
    public final void paint(Graphics graphics) {
        if (!active || markerSprite == null) {
            return;
        }
        if (needsRedraw) {
            markerSprite.updateAnimation(type, GameScreen.clock.frameTime());
        }
        // Passes the camera position so the sprite is drawn at screenX/screenY minus the camera
        // offset, the same offset used for the glyph below.
        markerSprite.paintAnimation(graphics, type, screenX, screenY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
        if (type == 0) {
            // Anchor 3 is HCENTER | VCENTER, so each glyph is centred on the marker's screen
            // point.
            GameScreen.largeFont.drawString(graphics, "*", screenX - GameScreen.camera.screenX,
                                   screenY - GameScreen.camera.screenY, 3);
        }
        if (type == 1) {
            GameScreen.largeFont.drawString(graphics, "0", screenX - GameScreen.camera.screenX,
                                   screenY - GameScreen.camera.screenY, 3);
        }
        if (type == 2) {
            GameScreen.largeFont.drawString(graphics, "#", screenX - GameScreen.camera.screenX,
                                   screenY - GameScreen.camera.screenY, 3);
        }
    }
}
