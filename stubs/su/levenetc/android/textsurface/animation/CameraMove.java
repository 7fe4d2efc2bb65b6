// Stand-in for the TextSurface library (its animations), which no registry serves.
package su.levenetc.android.textsurface.animation;

import android.animation.ValueAnimator;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextSurface;

/** Stands in for the TextSurface library's camera move: over ms the surface's centre moves onto the text's centre. */
public final class CameraMove implements TextAnimation {
    public final int ms;
    public final Text text;

    public CameraMove(int ms, Text text) {
        this.ms = ms;
        this.text = text;
    }

    @Override
    public void start(final TextSurface surface, Runnable onEnd) {
        final float fromX = surface.camera.translation.x;
        final float fromY = surface.camera.translation.y;
        // getX/getY place the text first; 32 is its centre.
        text.getX(surface);
        text.getY(surface);
        final float toX = -text.position.computeOffsetX(32, text, true);
        final float toY = -text.position.computeOffsetY(32, text, true);
        surface.animate(ms, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = animation.getAnimatedFraction();
                surface.camera.translation.set(fromX + (toX - fromX) * p, fromY + (toY - fromY) * p);
            }
        }, onEnd);
    }
}
