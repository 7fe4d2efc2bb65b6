// Stand-in for the TextSurface library (its animations), which no registry serves.
package r8;

import su.levenetc.android.textsurface.TextSurface;
import u8.c_2;

/**
 * Stands in for the TextSurface library's animation sets: kind 0 plays its animations together and
 * ends with the last of them, kind 1 plays them one after another.
 */
public final class g_2 implements c_2 {
    public final c_2[] animations;
    public final int kind;

    public g_2(c_2[] animations, int kind) {
        this.animations = animations;
        this.kind = kind;
    }

    @Override
    public void start(final TextSurface surface, final Runnable onEnd) {
        if (kind == 1) {
            startFrom(0, surface, onEnd);
            return;
        }
        final int[] left = {animations.length};
        if (left[0] == 0) {
            end(onEnd);
            return;
        }
        for (c_2 animation : animations) {
            animation.start(surface, new Runnable() {
                @Override
                public void run() {
                    if (--left[0] == 0) {
                        end(onEnd);
                    }
                }
            });
        }
    }

    private void startFrom(final int index, final TextSurface surface, final Runnable onEnd) {
        if (index == animations.length) {
            end(onEnd);
            return;
        }
        animations[index].start(surface, new Runnable() {
            @Override
            public void run() {
                startFrom(index + 1, surface, onEnd);
            }
        });
    }

    private static void end(Runnable onEnd) {
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
