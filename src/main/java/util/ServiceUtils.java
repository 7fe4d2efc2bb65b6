/*
 * Holds static service state and small helpers: a device-admin check that tolerates a null context
 * and a missing service, and two formatters that split a count into two parts and zero-pad the
 * lower one.
 */
package util;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;

/**
 * Service statics: the registered AutoRunReceiver, the device-admin lock timeout saved by
 * FloatingViewService.setScreenLockTimeout, and the time texts of the settings page.
 */
public final class ServiceUtils {
    /**
     * The AutoRunReceiver FloatingViewService registers; null while none is registered.
     */
    public static BroadcastReceiver autoRunReceiver = null;
    /**
     * The saved maximum time to lock in ms; -1 while nothing is saved.
     */
    public static long originalMaxTimeToLock = -1L;
    public static DevicePolicyManager devicePolicyManager = null;

    public static boolean isAdminActive(Context context, ComponentName admin) {
        if (context == null)
            return false;
        DevicePolicyManager policyManager =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return policyManager != null && policyManager.isAdminActive(admin);
    }

    /**
     * Seconds as minutes, sep and two-digit seconds; for example, 90 and ":" give "1:30".
     */
    public static String formatMinutesSeconds(int seconds, Context context, String sep) {
        // For example, 605 seconds gives 10 and 5, padded to "10:05"; 60 or more minutes are not
        // split into hours.
        return seconds / 60 + sep + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    /**
     * Minutes as hours, sep and two-digit minutes; for example, 65 and ":" give "1:05".
     */
    public static String formatHoursMinutes(int minutes, Context context, String sep) {
        // For example, 600 minutes give "10:00"; the hour part does not wrap at 24, so 1500 gives
        // "25:00".
        return minutes / 60 + sep + (minutes % 60 < 10 ? "0" : "") + minutes % 60;
    }
}
