// Stand-in for the TextSurface library (its animation type), which no registry serves.
package su.levenetc.android.textsurface.animation;

import su.levenetc.android.textsurface.TextSurface;

/**
 * Stands in for the TextSurface library's animation type: an animation started on a surface calls
 * onEnd when it is over.
 */
public interface TextAnimation {
    void start(TextSurface surface, Runnable onEnd);
}
