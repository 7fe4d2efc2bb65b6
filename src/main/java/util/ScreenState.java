/*
 * Reads two screen facts from system services and returns them as 0 or 1 ints rather than
 * booleans.
 */
package util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;

public final class ScreenState {
    /**
     * 0 in landscape, otherwise 1 (portrait), the same codes as FloatingViewService.orientation.
     */
    public static int getOrientation(Context context) {
        // Any orientation that is not landscape, including undefined, counts as portrait and gives
        // 1.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    /**
     * 1 when the screen is on and not locked, otherwise 0; a null context gives 0.
     */
    public static int getScreenUnlocked(Context context) {
        if (context == null)
            return 0;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // isInteractive is true while the screen is on; both checks must pass, so a screen that is
        // on but showing the lock screen gives 0.
        return powerManager.isInteractive() && !keyguardManager.isKeyguardLocked() ? 1 : 0;
    }
}
