package app.textanim;

import android.graphics.PointF;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextSurface;

public final class TextPosition {
    public PointF position = new PointF();
    public int flags;
    public Text anchor;
    public float offsetX;
    public float offsetY;

    public TextPosition() {
        this.position = new PointF();
    }

    public TextPosition(int flags) {
        this.flags = flags;
    }

    public TextPosition(int flags, Text anchor) {
        this.flags = flags;
        this.anchor = anchor;
    }

    /**
     * Keeps the given point itself, not a copy, so resolveX and resolveY write into it.
     */
    public TextPosition(PointF point) {
        this.position = point;
    }

    public final boolean hasFlag(int flag) {
        // True only when every bit of flag is set, so a multi-bit mask needs all its bits.
        return (flags & flag) == flag;
    }

    /**
     * Gravity bit 4 turns off horizontal alignment. Otherwise 16 adds the full text width and 32
     * adds half, e.g. width 80 gives 40. Position and offsetX are added only with withPosition.
     */
    public final float computeOffsetX(int gravity, Text text, boolean withPosition) {
        float value = 0;
        if ((gravity & 4) != 4) {
            if ((gravity & 16) == 16) {
                value += text.getWidth();
            } else if ((gravity & 32) == 32) {
                value += text.getWidth() / 2f;
            }
        }

        if (withPosition) {
            value += position.x;

            value += offsetX;
        }
        return value;
    }

    /**
     * Mirrors computeOffsetX upward: bit 2 turns off alignment, 1 subtracts the full height and 32
     * subtracts half.
     */
    public final float computeOffsetY(int gravity, Text text, boolean withPosition) {
        float value = 0;
        if ((gravity & 2) != 2) {
            if ((gravity & 1) == 1) {
                value -= text.getHeight();
            } else if ((gravity & 32) == 32) {
                value -= text.getHeight() / 2f;
            }
        }

        if (withPosition) {
            value += position.y;

            value += offsetY;
        }
        return value;
    }

    /**
     * With flags 0 the stored position.x is used as is. Otherwise it is recomputed and the first
     * matching flag wins, with 128 first. Every case but 128 needs anchor to be set.
     */
    public final float resolveX(TextSurface surface, float width) {
        if (flags != 0) {
            if (hasFlag(128)) {
                position.x = -width / 2;
            } else if (hasFlag(2)) {
                position.x = anchor.getX(surface) + anchor.getWidth();
            } else if (hasFlag(4)) {
                position.x = anchor.getX(surface) - width;
            } else if (hasFlag(64)) {
                // Centres this text on the anchor, e.g. x 100, anchor width 60, width 200: 100 + (60
                // - 200) / 2 = 30.
                position.x = anchor.getX(surface) + (anchor.getWidth() - width) / 2;
            } else {
                position.x = anchor.getX(surface);
            }
        }
        return position.x + offsetX;
    }

    public final float resolveY(TextSurface surface, float height) {
        if (flags != 0) {
            // Unlike resolveX, flag 128 gives a positive half height here.
            if (hasFlag(128)) {
                position.y = height / 2;
            } else {
                if (hasFlag(16)) {
                    position.y = anchor.getY(surface) - anchor.getHeight();
                } else if (hasFlag(32)) {
                    position.y = anchor.getY(surface) + height;
                } else if (hasFlag(64)) {
                    position.y = anchor.getY(surface) - ((anchor.getHeight() - height) / 2);
                } else {
                    position.y = anchor.getY(surface);
                }
            }
        }
        return position.y + offsetY;
    }
}
