// Stand-in for the TextSurface library (its animations), which no registry serves.
package su.levenetc.android.textsurface.animation;

import android.graphics.Canvas;
import android.graphics.Path;

import su.levenetc.android.textsurface.Text;

/**
 * Stands in for the TextSurface library's circle reveal: a MaskReveal mask that uncovers a text by a
 * circle at its left (1), right (2) or centre (64) edge, growing out (16) or closing in (4).
 */
public final class CircleMask extends SideMask {
    public final int direction;

    public CircleMask(int side, int direction) {
        super(side, true);
        this.direction = direction;
    }

    @Override
    public void clip(Canvas canvas, Text text, float x, float y, float p) {
        float width = text.getWidth();
        float height = text.getHeight();
        float cx = side == 1 ? x : side == 2 ? x + width : x + width / 2;
        float cy = y - height / 2;
        float radius = (float) Math.hypot(width, height);
        Path path = new Path();
        if (direction == 4) {
            path.addCircle(cx, cy, (1 - p) * radius, Path.Direction.CW);
            path.setFillType(Path.FillType.INVERSE_WINDING);
        } else {
            path.addCircle(cx, cy, p * radius, Path.Direction.CW);
        }
        canvas.clipPath(path);
    }
}
