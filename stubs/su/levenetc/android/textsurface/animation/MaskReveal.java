// Stand-in for the TextSurface library (its animations), which no registry serves.
package su.levenetc.android.textsurface.animation;

import android.animation.ValueAnimator;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextSurface;

/**
 * Stands in for the TextSurface library's shape reveal: over ms the mask uncovers the text (it is
 * shown) or covers it (it is hidden at the end).
 */
public final class MaskReveal implements TextAnimation {
    public final Text text;
    public final int ms;
    public final SideMask mask;

    public MaskReveal(Text text, int ms, SideMask mask) {
        this.text = text;
        this.ms = ms;
        this.mask = mask;
    }

    @Override
    public void start(TextSurface surface, final Runnable onEnd) {
        surface.add(text);
        text.paint.setAlpha(255);
        text.mask = mask;
        text.maskProgress = mask.show ? 0f : 1f;
        surface.animate(ms, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = animation.getAnimatedFraction();
                text.maskProgress = mask.show ? p : 1 - p;
            }
        }, new Runnable() {
            @Override
            public void run() {
                text.mask = null;
                text.paint.setAlpha(mask.show ? 255 : 0);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }
}
