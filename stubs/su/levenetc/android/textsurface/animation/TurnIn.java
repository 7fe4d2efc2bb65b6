// Stand-in for the TextSurface library (its animations), which no registry serves.
package su.levenetc.android.textsurface.animation;

import android.animation.ValueAnimator;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextSurface;

/**
 * Stands in for the TextSurface library's 3D rotation in from a side: the text turns in about its
 * pivot (1 top, 2 bottom, 4 left, 16 right, 32 centre), drawn as a growing scale, and fades in.
 */
public final class TurnIn implements TextAnimation {
    public static final int DURATION = 750;
    public final Text text;
    public final int pivot;

    public TurnIn(Text text, int pivot) {
        this.text = text;
        this.pivot = pivot;
    }

    @Override
    public void start(TextSurface surface, Runnable onEnd) {
        surface.add(text);
        text.pivot = pivot;
        // A left or right pivot turns the text about the vertical axis, others about the horizontal.
        final boolean horizontal = (pivot & (4 | 16)) != 0;
        surface.animate(DURATION, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = animation.getAnimatedFraction();
                text.transform.scale.set(horizontal ? p : 1f, horizontal ? 1f : p);
                text.paint.setAlpha((int) (255 * p));
            }
        }, onEnd);
    }
}
