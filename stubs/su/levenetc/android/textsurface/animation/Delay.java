// Stand-in for the TextSurface library (its animations), which no registry serves.
package su.levenetc.android.textsurface.animation;

import su.levenetc.android.textsurface.TextSurface;

/** Stands in for the TextSurface library's delay: ends after ms. */
public final class Delay implements TextAnimation {
    public final int ms;

    public Delay(int ms) {
        this.ms = ms;
    }

    @Override
    public void start(TextSurface surface, Runnable onEnd) {
        surface.animate(ms, null, onEnd);
    }
}
