/*
 * Asks the system Vibrator for a single on-pulse of a whole number of seconds, played once or
 * repeated.
 */
package util;

import android.content.Context;
import android.os.Vibrator;

public final class VibrationHelper {
    /**
     * Vibrates in bursts of seconds; repeatIndex 0 repeats until the caller cancels the vibrator,
     * -1 vibrates once.
     */
    public static void vibrate(Context context, int seconds, int repeatIndex) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Zero delay, then seconds × 1000 ms on; the long literal keeps the product out of int
        // overflow.
        vibrator.vibrate(new long[]{0, seconds * 1000L}, repeatIndex);
    }
}
