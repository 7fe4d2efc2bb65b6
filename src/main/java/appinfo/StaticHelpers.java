/*
 * Collects unrelated static helpers: two null checks that throw NullPointerException naming the
 * parameter or expression, a null-tolerant equality test, a migration hook, and the builder of the
 * service's ongoing notification. buildNotification reads settings from
 * FloatingViewService.instance, so that instance must be set before it runs. For each feature it
 * looks up the current mode and passes setButton the matching icon, a distinct request code from 1
 * to 8, and the action.
 */
package appinfo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;
import com.obvario.gamebatterysaver.AutoRunReceiver;
import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;

import java.util.Objects;

/**
 * Static helpers: argument checks, the Room migration step and the service's foreground
 * notification.
 */
public class StaticHelpers {
    public static void prepareMigration(SupportSQLiteDatabase db) {
        // Drops only Room's FTS sync triggers from db; it alters no table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    public static void checkParameter(String name, Object value) {
        if (value == null)
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static boolean areEqual(Object first, Object second) {
        // Objects.equals: two nulls are equal, one null is not, and otherwise first.equals(second)
        // decides.
        return Objects.equals(first, second);
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        if (value == null)
            throw new NullPointerException(expression + " must not be null");
    }

    /**
     * The foreground notification: one button per AutoRunReceiver NOTIFICATION_* action, each
     * showing its feature's mode in FloatingViewService.instance.settings; a tap elsewhere opens
     * MainActivity. text is also the channel id and name. Only landscape (orientation 0) has
     * room for the text beside the eight buttons.
     */
    public static Notification buildNotification(int orientation, Context context, String text) {
        // Channels exist only from API 26; earlier versions skip this and ignore the channel id
        // given to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every rebuild.
            NotificationChannel channel = new NotificationChannel(text, text,
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
        }
        SettingsState settings = FloatingViewService.instance.settings;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_buttons);
        views.setTextViewText(R.id.notification_text, text);
        // GONE rather than INVISIBLE, so in portrait the text takes no space in the row.
        views.setViewVisibility(R.id.notification_text, orientation == 0 ? View.VISIBLE : View.GONE);
        // Each mode getter indexes an icon array; for example, brightness mode 2 picks the manual
        // icon. A mode past the end of the array throws ArrayIndexOutOfBoundsException.
        setButton(views, context, R.id.notification_brightness, 1,
                "AutoRunReceiver.NOTIFICATION_BRIGHTNESS", new int[]{
                        R.drawable.notificaion_brightness_off, R.drawable.notificaion_brightness_on,
                        R.drawable.notificaion_brightness_manual}[settings.getBrightnessMode()]);
        // Modes 2 and 3 pick batterylock_1 and batterylock_2, and mode 4 shows the same icon as
        // mode 0.
        setButton(views, context, R.id.notification_battery_lock, 2,
                "AutoRunReceiver.NOTIFICATION_BATTERY_LOCK", new int[]{
                        R.drawable.notificaion_batterylock_off, R.drawable.notificaion_batterylock_on,
                        R.drawable.notificaion_batterylock_1, R.drawable.notificaion_batterylock_2,
                        R.drawable.notificaion_batterylock_off}[settings.getBatteryMode()]);
        setButton(views, context, R.id.notification_autolock, 3,
                "AutoRunReceiver.NOTIFICATION_AUTOLOCK", new int[]{
                        R.drawable.notificaion_autolock_off, R.drawable.notificaion_autolock_on,
                        R.drawable.notificaion_autolock_manual}[settings.getAutoLockMode()]);
        setButton(views, context, R.id.notification_autooff, 4,
                "AutoRunReceiver.NOTIFICATION_AUTOOF", settings.autoOffEnable
                        ? R.drawable.notificaion_autooff_on : R.drawable.notificaion_autooff_off);
        // When autoScreenViewEqually is on, the equal icon wins and getAutoScreenViewMode is not
        // called at all.
        setButton(views, context, R.id.notification_screen_view, 5,
                "AutoRunReceiver.NOTIFICATION_AUTOSCREEN_VIEW", settings.autoScreenViewEqually
                        ? R.drawable.notificaion_screen_view_equal : new int[]{
                        R.drawable.notificaion_screen_view_off, R.drawable.notificaion_screen_view_on,
                        R.drawable.notificaion_screen_view_repeat}[settings.getAutoScreenViewMode()]);
        setButton(views, context, R.id.notification_screen_black, 6,
                "AutoRunReceiver.NOTIFICATION_SCREEN_BLACK", new int[]{
                        R.drawable.notificaion_screen_black_off, R.drawable.notificaion_screen_black_on,
                        R.drawable.notificaion_screen_black_manual}[settings.getScreenBlackMode()]);
        setButton(views, context, R.id.notification_volume_mute, 7,
                "AutoRunReceiver.NOTIFICATION_VOLUME_MUTE", new int[]{
                        R.drawable.notificaion_volume_mute_off, R.drawable.notificaion_volume_mute_on,
                        R.drawable.notificaion_volume_mute_manual}[settings.getVolumeMode()]);
        setButton(views, context, R.id.notification_autovibrator, 8,
                "AutoRunReceiver.NOTIFICATION_AUTOVIBRATOR", new int[]{
                        R.drawable.notificaion_autovibrator_off, R.drawable.notificaion_autovibrator_on,
                        R.drawable.notificaion_autovibrator_repeat}[settings.getAutoVibratorMode()]);

        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild reuse the same PendingIntent
        // for MainActivity, updated in place.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The builder's channel must match the one created above; ongoing keeps the notification
        // from being swiped away, and alert-once keeps updates silent.
        return new NotificationCompat.Builder(context, text)
                .setSmallIcon(R.drawable.icon_dafault)
                .setContentTitle(text)
                .setContentIntent(contentIntent)
                .setCustomContentView(views)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * Shows icon on the button id, which sends action to AutoRunReceiver.
     */
    private static void setButton(RemoteViews views, Context context, int id, int requestCode,
                                  String action, int icon) {
        views.setImageViewResource(id, icon);
        Intent intent = new Intent(context, AutoRunReceiver.class).setAction(action);
        // requestCode differs per button, so each keeps its own PendingIntent; FLAG_UPDATE_CURRENT
        // refreshes it when the same button is rebuilt.
        views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
