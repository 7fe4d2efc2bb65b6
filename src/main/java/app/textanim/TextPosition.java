package app.textanim;

import android.graphics.PointF;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextSurface;

public final class TextPosition {
    public PointF position = new PointF();
    public int flags;
    public Text t;
    public float offsetX;
    public float offsetY;

    public TextPosition() {
        this.position = new PointF();
    }

    public TextPosition(int f) {
        this.flags = f;
    }

    public TextPosition(int f, Text t) {
        this.flags = f;
        this.t = t;
    }

    /**
     * Keeps the given point itself, not a copy, so resolveX and resolveY write into it.
     */
    public TextPosition(PointF p) {
        this.position = p;
    }

    public final boolean hasFlag(int flag) {
        // True only when every bit of flag is set, so a multi-bit mask needs all its bits.
        return (flags & flag) == flag;
    }

    /**
     * Gravity bit 4 turns off horizontal alignment. Otherwise 16 adds the full text width and 32
     * adds half, e.g. width 80 gives 40. Position and offsetX are added only when zoomed.
     */
    public final float computeOffsetX(int gravity, Text t, boolean zoomed) {
        float value = 0;
        if ((gravity & 4) != 4) {
            if ((gravity & 16) == 16) {
                value += t.getWidth();
            } else if ((gravity & 32) == 32) {
                value += t.getWidth() / 2f;
            }
        }

        if (zoomed) {
            value += position.x;

            value += offsetX;
        }
        return value;
    }

    /**
     * Mirrors computeOffsetX upward: bit 2 turns off alignment, 1 subtracts the full height and 32
     * subtracts half.
     */
    public final float computeOffsetY(int gravity, Text t, boolean zoomed) {
        float value = 0;
        if ((gravity & 2) != 2) {
            if ((gravity & 1) == 1) {
                value -= t.getHeight();
            } else if ((gravity & 32) == 32) {
                value -= t.getHeight() / 2f;
            }
        }

        if (zoomed) {
            value += position.y;

            value += offsetY;
        }
        return value;
    }

    /**
     * With flags 0 the stored position.x is used as is. Otherwise it is recomputed and the first
     * matching flag wins, with 128 first. Every case but 128 needs t to be set.
     */
    public final float resolveX(TextSurface surface, float vp_width) {
        if (flags != 0) {
            if (hasFlag(128)) {
                position.x = -vp_width / 2;
            } else if (hasFlag(2)) {
                position.x = t.getX(surface) + t.getWidth();
            } else if (hasFlag(4)) {
                position.x = t.getX(surface) - vp_width;
            } else if (hasFlag(64)) {
                // Centres the viewport on the text, e.g. x 100, width 60, viewport 200: 100 + (60
                // - 200) / 2 = 30.
                position.x = t.getX(surface) + (t.getWidth() - vp_width) / 2;
            } else {
                position.x = t.getX(surface);
            }
        }
        return position.x + offsetX;
    }

    public final float resolveY(TextSurface surface, float vp_height) {
        if (flags != 0) {
            // Unlike resolveX, flag 128 gives a positive half viewport here.
            if (hasFlag(128)) {
                position.y = vp_height / 2;
            } else {
                if (hasFlag(16)) {
                    position.y = t.getY(surface) - t.getHeight();
                } else if (hasFlag(32)) {
                    position.y = t.getY(surface) + vp_height;
                } else if (hasFlag(64)) {
                    position.y = t.getY(surface) - ((t.getHeight() - vp_height) / 2);
                } else {
                    position.y = t.getY(surface);
                }
            }
        }
        return position.y + offsetY;
    }
}
