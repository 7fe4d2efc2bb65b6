// Stand-in for the TextSurface library (its animations), which no registry serves.
package su.levenetc.android.textsurface.animation;

import android.graphics.Canvas;

import su.levenetc.android.textsurface.Text;

/**
 * Stands in for the TextSurface library's side cut: the mask of a MaskReveal that uncovers (show)
 * or covers (hide) a text from one side, 1 left or 2 right.
 */
public class SideMask {
    public final int side;
    public final boolean show;

    public SideMask(int side, boolean show) {
        this.side = side;
        this.show = show;
    }

    public static SideMask reveal(int side) {
        return new SideMask(side, true);
    }

    /** Clips to the part of the text at x, y (baseline) that is uncovered at progress p (0 to 1). */
    public void clip(Canvas canvas, Text text, float x, float y, float p) {
        float width = text.getWidth();
        float top = y - text.getHeight();
        float bottom = y + text.getHeight();
        if (side == 2) {
            canvas.clipRect(x + width * (1 - p), top, x + width, bottom);
        } else {
            canvas.clipRect(x, top, x + width * p, bottom);
        }
    }
}
