// Stand-in for the TextSurface library (its animations), which no registry serves.
package su.levenetc.android.textsurface.animation;

import su.levenetc.android.textsurface.TextSurface;

/**
 * Stands in for the TextSurface library's animation sets: mode 0 plays its animations together and
 * ends with the last of them, mode 1 plays them one after another.
 */
public final class AnimationGroup implements TextAnimation {
    public final TextAnimation[] animations;
    public final int mode;

    public AnimationGroup(TextAnimation[] animations, int mode) {
        this.animations = animations;
        this.mode = mode;
    }

    @Override
    public void start(final TextSurface surface, final Runnable onEnd) {
        if (mode == 1) {
            startFrom(0, surface, onEnd);
            return;
        }
        final int[] left = {animations.length};
        if (left[0] == 0) {
            end(onEnd);
            return;
        }
        for (TextAnimation animation : animations) {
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
