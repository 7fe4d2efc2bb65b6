// Stand-in for the TextSurface library (its animation type), which no registry serves.
package u8;

import su.levenetc.android.textsurface.TextSurface;

/**
 * Stands in for the TextSurface library's animation type: an animation started on a surface calls
 * onEnd when it is over.
 */
public interface c_2 {
    void start(TextSurface surface, Runnable onEnd);
}
