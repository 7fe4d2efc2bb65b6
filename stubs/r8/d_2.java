// Stand-in for the TextSurface library (its animations), which no registry serves.
package r8;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextSurface;
import u8.c_2;

/** Stands in for the TextSurface library's colour change: the text's colour turns to color, its alpha kept. */
public final class d_2 implements c_2 {
    public static final int DURATION = 750;
    public final Text text;
    public final int color;

    public d_2(Text text, int color) {
        this.text = text;
        this.color = color;
    }

    @Override
    public void start(TextSurface surface, Runnable onEnd) {
        surface.add(text);
        final int from = text.paint.getColor();
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        surface.animate(DURATION, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = text.paint.getAlpha();
                text.paint.setColor((Integer) evaluator.evaluate(animation.getAnimatedFraction(), from, color));
                text.paint.setAlpha(alpha);
            }
        }, onEnd);
    }
}
