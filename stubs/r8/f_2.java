// Stand-in for the TextSurface library (its animations), which no registry serves.
package r8;

import su.levenetc.android.textsurface.TextSurface;
import u8.c_2;

/** Stands in for the TextSurface library's delay: ends after ms. */
public final class f_2 implements c_2 {
    public final int ms;

    public f_2(int ms) {
        this.ms = ms;
    }

    @Override
    public void start(TextSurface surface, Runnable onEnd) {
        surface.animate(ms, null, onEnd);
    }
}
