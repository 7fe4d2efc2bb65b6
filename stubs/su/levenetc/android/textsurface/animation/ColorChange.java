// Stand-in for the TextSurface library (its animations), which no registry serves.
package su.levenetc.android.textsurface.animation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextSurface;

/** Stands in for the TextSurface library's colour change: the text's colour turns to color, its alpha kept. */
public final class ColorChange implements TextAnimation {
    public static final int DURATION = 750;
    public final Text text;
    public final int color;

    public ColorChange(Text text, int color) {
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
