/*
 * Drives a running game session's foreground notification the way a user would. Each test prepares
 * the device and a rule with the GameSessionTest helpers, starts FloatingViewService for PKG, and
 * then taps notification buttons through press. press renders the current notification's
 * RemoteViews and routes the button's broadcast to a new AutoRunReceiver. It then reads the stored
 * AppRule back from AppRulePrefs and renders the notification again to check the button's icon.
 * setUpDevice, rule and start must come before any press, because press works on the service held
 * by controller; tearDown ends whatever session the test started.
 */
package com.obvario.gamebatterysaver;

import static com.obvario.gamebatterysaver.Accessibility.GameSessionTest.PKG;
import static com.obvario.gamebatterysaver.Accessibility.GameSessionTest.idle;
import static com.obvario.gamebatterysaver.Accessibility.GameSessionTest.resId;
import static com.obvario.gamebatterysaver.Accessibility.GameSessionTest.rule;
import static com.obvario.gamebatterysaver.Accessibility.GameSessionTest.setting;
import static com.obvario.gamebatterysaver.Accessibility.GameSessionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;
import com.obvario.gamebatterysaver.Accessibility.GameSessionTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;

/** Notification buttons: each button, sent to the real AutoRunReceiver, cycles its feature's mode and stores it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationButtonsTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by each test from GameSessionTest.start; press and tearDown both read it.
     */
    ServiceController<FloatingViewService> controller;

    @After
    public void tearDown() throws Exception {
        GameSessionTest.end(controller);
    }

    /** All eight buttons walked through their modes; the rule row and the button icon follow. */
    @Test
    public void eachButtonCyclesAndStoresItsMode() throws Exception {
        GameSessionTest.setUpDevice();
        AppRule rule = rule();
        // brightnessValue 30 is what the first brightness mode applies, and autoVibratorValue 3
        // with autoVibratorTime 7 are the numbers the screen-view equal mode must copy later.
        rule.brightnessTime = 0; rule.brightnessValue = 30;
        rule.autoOffEnable = 1;
        rule.autoVibratorValue = 3; rule.autoVibratorTime = 7;
        controller = GameSessionTest.start(rule, PKG);

        // Each press lists column and value pairs that the stored row must hold afterwards;
        // columns that are not listed are not checked, so a press names only what its mode
        // changes.
        press(R.id.notification_brightness, R.drawable.notificaion_brightness_on, "brightnessEnable", 1, "brightnessManual", 0);
        // Polled with waitFor rather than asserted at once, which allows the brightness to reach
        // 76 after the press has returned.
        waitFor(() -> setting(Settings.System.SCREEN_BRIGHTNESS) == 76);
        press(R.id.notification_brightness, R.drawable.notificaion_brightness_manual, "brightnessManual", 1);
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        press(R.id.notification_brightness, R.drawable.notificaion_brightness_off, "brightnessEnable", 0);

        // Battery lock cycles through four modes: on with both levels, level 1 only, level 2 only,
        // then off.
        press(R.id.notification_battery_lock, R.drawable.notificaion_batterylock_on, "batteryEnable", 1, "batteryLevel1Enable", 1, "batteryLevel2Enable", 1);
        press(R.id.notification_battery_lock, R.drawable.notificaion_batterylock_1, "batteryLevel2Enable", 0);
        press(R.id.notification_battery_lock, R.drawable.notificaion_batterylock_2, "batteryLevel1Enable", 0, "batteryLevel2Enable", 1);
        press(R.id.notification_battery_lock, R.drawable.notificaion_batterylock_off, "batteryEnable", 0);

        press(R.id.notification_autolock, R.drawable.notificaion_autolock_on, "autoLockEnable", 1, "autoLockManual", 0);
        press(R.id.notification_autolock, R.drawable.notificaion_autolock_manual, "autoLockManual", 1);
        press(R.id.notification_autolock, R.drawable.notificaion_autolock_off, "autoLockEnable", 0);

        press(R.id.notification_screen_black, R.drawable.notificaion_screen_black_on, "screenBlackEnable", 1, "screenBlackManual", 0);
        press(R.id.notification_screen_black, R.drawable.notificaion_screen_black_manual, "screenBlackManual", 1);
        press(R.id.notification_screen_black, R.drawable.notificaion_screen_black_off, "screenBlackEnable", 0);

        press(R.id.notification_volume_mute, R.drawable.notificaion_volume_mute_on, "volumeEnable", 1, "volumeManual", 0);
        press(R.id.notification_volume_mute, R.drawable.notificaion_volume_mute_manual, "volumeManual", 1);
        press(R.id.notification_volume_mute, R.drawable.notificaion_volume_mute_off, "volumeEnable", 0);

        // Screen view: on, repeat, "equal to the vibration reminder" (its values copied), off.
        press(R.id.notification_autovibrator, R.drawable.notificaion_autovibrator_on, "autoVibratorEnable", 1, "autoVibratorRepeat", 0);
        press(R.id.notification_screen_view, R.drawable.notificaion_screen_view_on, "autoScreenViewEnable", 1, "autoScreenViewRepeat", 0);
        press(R.id.notification_screen_view, R.drawable.notificaion_screen_view_repeat, "autoScreenViewRepeat", 1);
        // Equal mode copies autoVibratorValue 3 and autoVibratorTime 7 from the rule set up at
        // start, together with the enable and repeat flags vibration has at that moment.
        press(R.id.notification_screen_view, R.drawable.notificaion_screen_view_equal, "autoScreenViewEqually", 1,
                "autoScreenViewEnable", 1, "autoScreenViewRepeat", 0, "autoScreenViewValue", 3, "autoScreenViewTime", 7);
        // While equal, the vibration buttons drive the screen view too.
        press(R.id.notification_autovibrator, R.drawable.notificaion_autovibrator_repeat, "autoVibratorRepeat", 1, "autoScreenViewRepeat", 1);
        press(R.id.notification_autovibrator, R.drawable.notificaion_autovibrator_off, "autoVibratorEnable", 0, "autoScreenViewEnable", 0);
        // Leaving equal mode turns the screen view off and clears repeat, instead of restoring its
        // own earlier values.
        press(R.id.notification_screen_view, R.drawable.notificaion_screen_view_off, "autoScreenViewEqually", 0,
                "autoScreenViewEnable", 0, "autoScreenViewRepeat", 0);

        // Keep screen on: off puts the user's timeout back, on overrides it again.
        assertEquals(24 * 60 * 60 * 1000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        press(R.id.notification_autooff, R.drawable.notificaion_autooff_off, "autoOffEnable", 0);
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        press(R.id.notification_autooff, R.drawable.notificaion_autooff_on, "autoOffEnable", 1);
        assertEquals(24 * 60 * 60 * 1000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    /** Once "modify system settings" and the device admin are turned off, the buttons needing them store their feature off and say why; the session still ends cleanly. */
    @Test
    public void buttonsNeedingPermissionsTurnOff() throws Exception {
        GameSessionTest.setUpDevice();
        AppRule rule = rule();
        // Four features that need write-settings or device-admin rights start enabled, so each
        // press must jump to the off icon instead of the next mode.
        rule.brightnessEnable = 1; rule.batteryEnable = 1; rule.autoLockEnable = 1; rule.autoOffEnable = 1;
        controller = GameSessionTest.start(rule, PKG);
        FloatingViewService service = controller.get();
        // Rights are revoked only after the session has started, so the service began with them
        // and loses them mid-session.
        GameSessionTest.grant(false);

        press(R.id.notification_brightness, R.drawable.notificaion_brightness_off, "brightnessEnable", 0);
        assertEquals(app.getString(R.string.Notification_GBS_Write_Toast), ShadowToast.getTextOfLatestToast());
        press(R.id.notification_battery_lock, R.drawable.notificaion_batterylock_off, "batteryEnable", 0);
        press(R.id.notification_autolock, R.drawable.notificaion_autolock_off, "autoLockEnable", 0);
        assertEquals(app.getString(R.string.Notification_GBS_Admin_Toast), ShadowToast.getTextOfLatestToast());
        // Keep screen on is only switched off for this session; ending it (with the admin gone)
        // still puts the timeout back.
        press(R.id.notification_autooff, R.drawable.notificaion_autooff_off, "autoOffEnable", 1);
        // Checked on the running service, because the stored row still holds 1.
        assertFalse(service.settings.autoOffEnable);
        controller.destroy();
        // 30000 ms is the timeout from before the session, put back on destroy even though the
        // admin right is gone.
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    /** The vibration reminder switched off as the rule's last feature does not vibrate later. */
    @Test
    public void lastReminderSwitchedOffStaysQuiet() throws Exception {
        GameSessionTest.setUpDevice();
        AppRule rule = rule();
        rule.autoVibratorEnable = 1; rule.autoVibratorTime = 1; rule.autoVibratorValue = 2;
        controller = GameSessionTest.start(rule, PKG);
        press(R.id.notification_autovibrator, R.drawable.notificaion_autovibrator_repeat, "autoVibratorRepeat", 1);
        press(R.id.notification_autovibrator, R.drawable.notificaion_autovibrator_off, "autoVibratorEnable", 0);
        // Session time is advanced with idle(61) before the check, so a reminder left queued by
        // the repeat mode would have had time to set vibrating.
        idle(61);
        assertFalse(controller.get().vibrating);
    }

    /** Taps the button in the service's current notification, then checks the rule row and the new icon. */
    private void press(int button, int icon, Object... columns) throws Exception {
        // The service under test is the one started in the current test.
        FloatingViewService service = controller.get();
        // The button's own PendingIntent: a broadcast the manifest's AutoRunReceiver takes; it is
        // handed to a new receiver as the system does (Robolectric would also hand this explicit
        // intent to the service's registered AutoRunReceiver, which the system does not).
        View views = shadowOf(service).getLastForegroundNotification().contentView.apply(app, null,
                (view, pending, response) -> {
                    Intent sent = shadowOf(pending).getSavedIntent();
                    assertTrue(shadowOf(pending).isBroadcast());
                    // Exactly one manifest receiver must accept the intent, which shows the
                    // broadcast is routed through the manifest and not only through a registered
                    // receiver.
                    assertEquals(1, app.getPackageManager().queryBroadcastReceivers(sent, 0).size());
                    new AutoRunReceiver().onReceive(app, sent);
                    return true;
                });
        // performClick returns true only when a click listener is attached, so this also proves
        // the button carries its PendingIntent.
        assertTrue(views.findViewById(button).performClick());
        idle(0);
        AppRule stored = AppRulePrefs.findAppsByPackage(PKG).get(0);
        // columns alternates a field name and an expected int. getField reads public fields only,
        // so a misspelt or non-public name throws NoSuchFieldException, and an odd-length list
        // throws on the missing value. The field name serves as the assertion message.
        for (int i = 0; i < columns.length; i += 2) {
            assertEquals((String) columns[i], columns[i + 1], AppRule.class.getField((String) columns[i]).getInt(stored));
        }
        // Rendered again from the latest notification, since the views inflated above still show
        // the old icon.
        views = shadowOf(service).getLastForegroundNotification().contentView.apply(app, null);
        // Compared by entry name, so a failure prints readable drawable names instead of numeric
        // ids.
        assertEquals(app.getResources().getResourceEntryName(icon), app.getResources().getResourceEntryName(
                resId((ImageView) views.findViewById(button))));
    }
}
