// Stand-in for the TextSurface library, which no registry serves.
package su.levenetc.android.textsurface;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.textanim.TextPosition;
import app.textanim.Transform;
import su.levenetc.android.textsurface.animation.SideMask;

/**
 * Stands in for the TextSurface library's text: a string with its own paint, placed by a
 * TextPosition and drawn by TextSurface. Animations change its alpha, colour, scale and mask.
 */
public final class Text {
    public final String text;
    public final Paint paint;
    public final TextPosition position;
    public final Transform transform = new Transform();
    /** Pivot of the scale (TextPosition gravity bits), and the reveal mask with its progress. */
    public int pivot = 32;
    public SideMask mask;
    public float maskProgress;

    public Text(String text, Paint paint, TextPosition position) {
        this.text = text;
        this.paint = paint;
        this.position = position;
    }

    public float getWidth() {
        return paint.measureText(text);
    }

    public float getHeight() {
        return paint.descent() - paint.ascent();
    }

    /** The left edge and the baseline, with the surface's centre as the origin. */
    public float getX(TextSurface surface) {
        return position.resolveX(surface, getWidth());
    }

    public float getY(TextSurface surface) {
        return position.resolveY(surface, getHeight());
    }

    public void draw(Canvas canvas, TextSurface surface) {
        if (paint.getAlpha() == 0) {
            return;
        }
        float x = getX(surface);
        float y = getY(surface);
        canvas.save();
        canvas.scale(transform.scale.x, transform.scale.y,
                position.computeOffsetX(pivot, this, true), position.computeOffsetY(pivot, this, true));
        if (mask != null) {
            mask.clip(canvas, this, x, y, maskProgress);
        }
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }
}
