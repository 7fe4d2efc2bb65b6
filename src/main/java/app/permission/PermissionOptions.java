/*
 * Holds a single process-wide flag that init forces back to false.
 */
package app.permission;

import android.content.Context;

public final class PermissionOptions {
    /**
     * True when the accessibility service is required as well (permission masks 37 instead of
     * 36). It stays false: the foreground app is read from usage stats, and the accessibility
     * service only reports window changes earlier.
     */
    public static boolean accessibilityRequired = false;

    /**
     * Process start-up, run by MainActivity and FloatingViewService.
     */
    public static void init(Context context) {
        // The context is unused; the assignment alone resets any value set earlier in the process.
        accessibilityRequired = false;
    }
}
