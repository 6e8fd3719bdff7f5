import javax.microedition.lcdui.Graphics;

public final class Animation {
    public boolean paused;
    public int frameIndex = 0;
    public PngSpriteSheet sprite;
    public int frameTimer;
    public int posX = 0;
    public int posY = 0;
    public int flags;
    public int animId = 0;
    private int paletteVariant;

    public Animation(PngSpriteSheet sprite, int paletteVariant) {
        this.sprite = sprite;
        this.paletteVariant = paletteVariant;
    }

    public Animation() {
    }

    public Animation(byte[] data, int resId, boolean overwrite) {
        loadSprite(data, resId, overwrite);
    }

    public Animation(byte[] data, int resId, boolean overwrite, int type, int variant) {
        loadSpriteRange(data, resId, overwrite, type, variant);
    }

    @SuppressWarnings("static-access")
    public final void loadSprite(byte[] data, int resId, boolean overwrite) {
        sprite = sprite.acquire(data, resId, overwrite);
    }

    @SuppressWarnings("static-access")
    public final void loadSpriteRange(byte[] data, int resId, boolean overwrite, int type, int variant) {
        sprite = sprite.acquireVariant(data, resId, overwrite, type, variant);
    }

    final void pause() {
        paused = true;
    }

    final void resume() {
        paused = false;
    }

    public final void release() {
        if (sprite != null) {
            sprite.release();
            sprite = null;
        }
    }

    /**
     * When the sheet has selected variants, this animation's paletteVariant is written to the shared sheet
     * just before painting, since other animations may share the sheet.
     */
    public final void draw(Graphics g) {
        if (sprite != null) {
            if (sprite.selectedVariants != null) {
                sprite.variantIndex = paletteVariant;
            }
            sprite.paintAnimationFrame(g, this, animId, frameIndex, posX, posY, flags, 0);
        }
    }

    public final int getWidth() {
        return sprite.accumX;
    }

    public final int getHeight() {
        return sprite.accumY;
    }

    /**
     * Advances one tick per call. A frame with delay d is held for d+1 ticks, so delay 3 shows it
     * four times. A delay of zero or less holds the frame indefinitely, and stepping past the
     * animation's last frame wraps to zero.
     */
    public final void update() {
        if (sprite != null && !paused) {
            int delay = sprite.getFrameDelay(animId, frameIndex);
            if (delay > 0 && ++frameTimer > delay) {
                frameIndex++;
                if (sprite.getAnimationLength(animId) <= frameIndex) {
                    frameIndex = 0;
                }
                frameTimer = 0;
            }
        }
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * Changing to a different id restarts from frame zero, while reselecting the current id keeps
     * the frame but always unpauses.
     */
    final void setAnimId(int id) {
        paused = false;
        if (animId != id) {
            animId = id;
            frameIndex = 0;
        }
    }

    /**
     * Requires a sprite to be set, because it reads the animation length directly.
     */
    final boolean isLastFrame() {
        if (frameIndex == sprite.getAnimationLength(animId) - 1) {
            return true;
        }
        return false;
    }
}
