/*
 * Manages repeating broadcast alarms to AutoRunReceiver, one per action string. Whether an alarm
 * is armed is read from a FLAG_NO_CREATE lookup of its PendingIntent, so the class keeps no fields
 * of its own.
 */
package scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.obvario.gamebatterysaver.AutoRunReceiver;

/**
 * The repeating alarms that send AutoRunReceiver its RESTART and APP_CHECK broadcasts.
 */
public final class RestartScheduler {
    /**
     * With enable, arms a repeating alarm for action every intervalMs unless one is already
     * armed, so a repeated call does not push it back; without, cancels it.
     */
    public static void scheduleRepeating(Context context, String action, boolean enable, long intervalMs) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AutoRunReceiver.class).setAction(action);
        // FLAG_NO_CREATE returns the existing PendingIntent, or null, without creating one; the
        // action keeps each action's alarm separate under the same request code 0.
        PendingIntent armed = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (enable) {
            if (armed != null)
                return;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // ELAPSED_REALTIME_WAKEUP counts time through sleep and wakes the device; the first
            // broadcast comes one interval from now, not at once.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + intervalMs, intervalMs, pendingIntent);
        } else if (armed != null) {
            alarmManager.cancel(armed);
            // Cancelling the PendingIntent as well makes the next FLAG_NO_CREATE lookup return
            // null, so a later enable arms a fresh alarm.
            armed.cancel();
        }
    }

    /**
     * Arms or cancels the APP_CHECK poll of the foreground app, once a minute.
     */
    public static void setAppCheckEnabled(Context context, boolean enable) {
        // 60 * 1000L is 60000 ms; the L suffix keeps the product a long.
        scheduleRepeating(context, "AutoRunReceiver.APP_CHECK", enable, 60 * 1000L);
    }
}
