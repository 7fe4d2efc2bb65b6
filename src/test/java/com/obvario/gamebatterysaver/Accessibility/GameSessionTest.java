/*
 * Exercises FloatingViewService, a foreground service started with the package of a game that has
 * a saved AppRule, on Robolectric with shadowed settings, audio, battery, keyguard, device policy
 * and app-ops. Each test saves a rule through AppRulePrefs and starts the service the way
 * ForegroundAppMonitor would. It then sends broadcasts, advances the main looper or polls for the
 * service's timer threads. Finally it checks the applied settings, the notification, the floating
 * icon and the values restored on destroy. The app keeps databases, modes and saved values in
 * statics, so setUp resets them and the device state before every test, and tearDown destroys a
 * session left running and closes the databases.
 */
package com.obvario.gamebatterysaver.Accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obvario.gamebatterysaver.R;
import com.obvario.gamebatterysaver.permission.ShutdownConfigAdminReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.SettingsPrefs;
import app.settings.AppListTest;
import sound.SoundHolder;
import util.AppUtils;
import util.ServiceUtils;

/** Game session service: FloatingViewService started for a game with a rule. */
@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {
    /**
     * The package the default rule is saved under and the service is started for.
     */
    public static final String PKG = "com.example.game";

    Application app;
    AudioManager audio;
    /**
     * Set by start; tearDown hands it to end, which destroys it only while a session is still
     * running.
     */
    ServiceController<FloatingViewService> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Resets the statics and device values before every test, so none depends on what an
        // earlier test left.
        setUpDevice();
    }

    @After
    public void tearDown() throws Exception {
        end(controller);
    }

    /** Notification with its eight buttons, floating icon, brightness, volume and keep-screen-on applied, all restored on destroy. */
    @Test
    public void sessionAppliesRuleAndRestoresOnDestroy() {
        AppRule rule = rule();
        // Brightness 30 and volume 3 with times of 0, so both apply as soon as their timer threads
        // run; autoOffEnable turns on keep-screen-on.
        rule.brightnessEnable = 1; rule.brightnessValue = 30; rule.brightnessTime = 0;
        rule.volumeEnable = 1; rule.volumeValue = 3; rule.volumeTime = 0;
        rule.autoOffEnable = 1;
        FloatingViewService service = start(rule);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The session's foreground notification always uses this fixed id.
        assertEquals(474948, shadowOf(service).getLastForegroundNotificationId());
        List<String> sent = new ArrayList<>();
        // Inflating the RemoteViews with an interaction handler records each button's
        // pending-intent action instead of sending it.
        View buttons = notification.contentView.apply(app, null, (view, pending, response) ->
                sent.add(shadowOf(pending).getSavedIntent().getAction()));
        for (int id : new int[]{R.id.notification_brightness, R.id.notification_battery_lock,
                R.id.notification_autolock, R.id.notification_autooff, R.id.notification_screen_view,
                R.id.notification_screen_black, R.id.notification_volume_mute,
                R.id.notification_autovibrator}) {
            buttons.findViewById(id).performClick();
        }
        // Actions are compared with their shared prefix removed, in the order the ids were clicked
        // above.
        assertEquals("[BRIGHTNESS, BATTERY_LOCK, AUTOLOCK, AUTOOF, AUTOSCREEN_VIEW, SCREEN_BLACK, VOLUME_MUTE, AUTOVIBRATOR]",
                sent.toString().replace("AutoRunReceiver.NOTIFICATION_", ""));
        // Floating battery icon: one head on screen showing the sticky battery reading.
        assertEquals(1, service.floatingViewManager.floatingViews.size());
        View head = service.floatingViewManager.floatingViews.get(0);
        assertTrue(head.isAttachedToWindow());
        assertEquals("45%", service.levelText.getText().toString());
        assertEquals(R.drawable.icon_battery_ac, resId(service.chargingIcon));
        // Keep-screen-on raises the screen timeout to one day: 24 × 60 × 60 × 1000 = 86,400,000
        // ms.
        assertEquals(24 * 60 * 60 * 1000, setting(Settings.System.SCREEN_OFF_TIMEOUT));

        // Brightness (30 % of 255) and volume are applied by their timer threads; with both done
        // (and no black screen) the service enters mode 2 and the icon shows the default image.
        waitFor(() -> setting(Settings.System.SCREEN_BRIGHTNESS) == 76
                && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3);
        // 30 % of 255 is 76.5, and the setting holds 76; mode 2 is waited for separately because
        // it follows both threads finishing.
        waitFor(() -> FloatingViewService.mode == 2);
        assertEquals(R.drawable.icon_dafault, resId(service.levelIcon));
        // Applying a fixed brightness also switches the brightness mode to manual, which destroy
        // has to switch back.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                setting(Settings.System.SCREEN_BRIGHTNESS_MODE));

        // The values checked after destroy are exactly those setUpDevice wrote, so any rule value
        // that is not rolled back shows up here.
        controller.destroy();
        assertNull(FloatingViewService.instance);
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(head.isAttachedToWindow());
        assertNull(ServiceUtils.autoRunReceiver);
    }

    /** A start for another game while running applies its rule and battery levels, and destroy, also after the app was opened, still restores the user's values. */
    @Test
    public void gameSwitchStillRestores() {
        AppRule rule = rule();
        rule.brightnessEnable = 1; rule.brightnessValue = 30; rule.brightnessTime = 0;
        rule.volumeEnable = 1; rule.volumeValue = 3; rule.volumeTime = 0;
        rule.autoOffEnable = 1;
        // The first game gets battery levels 50 and 10; the switch below replaces them with 40 and
        // 20.
        rule.batteryEnable = 1; rule.batteryLevel1 = 50; rule.batteryLevel2 = 10;
        FloatingViewService service = start(rule);
        // The switch comes only once the first game's brightness is in effect.
        waitFor(() -> setting(Settings.System.SCREEN_BRIGHTNESS) == 76);
        rule.appPackage = "com.example.other"; rule.brightnessValue = 50; rule.volumeValue = 5;
        rule.batteryLevel1 = 40; rule.batteryLevel2 = 20;
        // The same rule object is inserted again under the other package, with its new values.
        AppRulePrefs.insert(rule);
        // A second onStartCommand, with start id 2, reaches the already running service with the
        // other game's package.
        controller.withIntent(new Intent().putExtra("PUT_NAME_PACKAGENAME", rule.appPackage)).startCommand(0, 2);
        // 50 % of 255 is 127.5, and the setting holds 127; volume 5 is the other game's value.
        waitFor(() -> setting(Settings.System.SCREEN_BRIGHTNESS) == 127
                && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 5);
        // The other game's first battery level is armed: reaching it starts the countdown.
        battery(40);
        // 40 equals the other game's first level, and a second later the countdown state is 2.
        idle(1);
        assertEquals(2, service.batteryLockState);
        // The user opens the app (its rule pages load) before the app in front stops the session.
        AppListTest.install(app, rule.appPackage, "Other", ApplicationInfo.CATEGORY_GAME);
        AppListTest.enableService(app);
        AppListTest.start();
        controller.destroy();
        // Destroy brings back the user's 200, 10 and 30000, not either game's values.
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    /** Auto lock, black screen, screen-view and vibration timers fire after their minutes; a touch on the black screen restarts them. */
    @Test
    public void idleTimersFire() {
        AppRule rule = rule();
        // All times are in minutes: black screen after 1, screen view after 2 for 5 s, vibration
        // after 3 for 2 s, and auto lock after 0.
        rule.screenBlackEnable = 1; rule.screenBlackTime = 1;
        rule.autoScreenViewEnable = 1; rule.autoScreenViewTime = 2; rule.autoScreenViewValue = 5;
        rule.autoVibratorEnable = 1; rule.autoVibratorTime = 3; rule.autoVibratorValue = 2;
        rule.autoLockEnable = 1; rule.autoLockTime = 0;
        FloatingViewService service = start(rule);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Auto lock after 0 min: the device admin locks the screen.
        waitFor(() -> keyguard.isKeyguardLocked() && FloatingViewService.mode == 1);

        // The black overlay, touchViewBottom, starts hidden and is shown 61 s in, after its
        // one-minute timer.
        assertEquals(View.INVISIBLE, service.touchViewBottom.getVisibility());
        idle(61);
        assertEquals(View.VISIBLE, service.touchViewBottom.getVisibility());
        // Screen view after 2 min: the black screen lifts for 5 s.
        idle(60);
        // At 121 s the two-minute screen-view timer has fired and hides the overlay.
        assertEquals(View.INVISIBLE, service.touchViewBottom.getVisibility());
        idle(5);
        // Five seconds later the overlay is shown again.
        assertEquals(View.VISIBLE, service.touchViewBottom.getVisibility());
        // Vibration after 3 min, for 2 s.
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // 55 s more brings the clock to 61 + 60 + 5 + 55 = 181 s, past the three-minute vibration
        // timer.
        idle(55);
        assertTrue(service.vibrating);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.FloatingViewService_AutoVibrator_Toast)));
        // The 2 s vibration has ended, and both the service flag and the vibrator agree.
        idle(2);
        assertFalse(service.vibrating);
        assertFalse(shadowOf(vibrator).isVibrating());
        // The black screen takes the touch, goes away and comes back a minute later.
        assertTrue(service.touchViewBottom.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        // dispatchTouchEvent returning true shows the overlay consumed the down event before
        // hiding itself.
        assertEquals(View.INVISIBLE, service.touchViewBottom.getVisibility());
        idle(61);
        assertEquals(View.VISIBLE, service.touchViewBottom.getVisibility());
    }

    /** Battery icon and text, level-1 and level-2 alert countdowns, cancel by icon tap, lock at the end. */
    @Test
    public void batteryAlertCountdown() {
        AppRule rule = rule();
        rule.batteryEnable = 1; rule.batteryLevel1 = 40; rule.batteryLevel2 = 20;
        FloatingViewService service = start(rule);
        // At the 45 % from setUpDevice the icon is icon_battery_60; at 40 it becomes
        // icon_battery_40.
        assertEquals(R.drawable.icon_battery_60, resId(service.levelIcon));

        battery(40);
        assertEquals("40%", service.levelText.getText().toString());
        assertEquals(R.drawable.icon_battery_40, resId(service.levelIcon));
        // One second after the level reaches 40, the state is 2 and a toast with 60 formatted in
        // has shown, followed by a hint toast about cancelling.
        idle(1);
        assertEquals(2, service.batteryLockState);
        assertTrue(ShadowToast.showedToast(
                String.format(app.getString(R.string.FloatingViewService_BatteryLockThread_Toast), 60)));
        assertEquals(app.getString(R.string.FloatingViewService_Toast_Cancel_Floating), ShadowToast.getTextOfLatestToast());
        // A tap on the floating icon cancels the countdown.
        ((View) service.levelText.getParent()).performClick();
        // The tap clears the state to 0; 70 s later it is still 0 and the screen stays unlocked,
        // so the cancel held.
        assertEquals(0, service.batteryLockState);
        assertEquals(R.drawable.icon_battery_ac, resId(service.chargingIcon));
        idle(70);
        assertEquals(0, service.batteryLockState);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());

        // Level 2 is armed above it and fires at it; the countdown ends with the screen locked.
        battery(30);
        battery(20);
        // 62 s covers the countdown after reaching 20; when it ends, the screen is locked and the
        // state is back to 0.
        idle(62);
        assertTrue(keyguard.isKeyguardLocked());
        assertEquals(0, service.batteryLockState);
        assertEquals(app.getString(R.string.FloatingViewService_BatteryLockThread_End), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Auto lock and the battery lock need only the device admin, not "modify system settings";
     * without that permission the screen-on rule leaves the screen timeout alone.
     */
    @Test
    public void adminAloneLocks() {
        // Write-settings is denied before the session starts, while setUpDevice has already made
        // the device admin active.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        AppRule rule = rule();
        rule.autoLockEnable = 1; rule.autoLockTime = 0;
        rule.batteryEnable = 1; rule.batteryLevel1 = 40; rule.batteryLevel2 = 20;
        rule.autoOffEnable = 1;
        start(rule);
        // The timeout stays at 30000 ms despite autoOffEnable, because settings cannot be written.
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        waitFor(() -> keyguard.isKeyguardLocked() && FloatingViewService.mode == 1);
        // The screen is unlocked by hand, so the next lock can only come from the battery
        // countdown.
        shadowOf(keyguard).setKeyguardLocked(false);
        battery(40);
        // Level 40 starts the countdown, and 62 s later it has ended in a lock.
        idle(62);
        assertTrue(keyguard.isKeyguardLocked());
        assertEquals(app.getString(R.string.FloatingViewService_BatteryLockThread_End), ShadowToast.getTextOfLatestToast());
    }

    /** Battery change, screen off (mode 4, timers stopped) and on (restarted), package removed. */
    @Test
    public void broadcastsWhileRunning() throws Exception {
        AppRule rule = rule();
        rule.brightnessEnable = 1; rule.brightnessValue = 30; rule.brightnessTime = 0;
        rule.screenBlackEnable = 1; rule.screenBlackTime = 1;
        FloatingViewService service = start(rule);
        waitFor(() -> setting(Settings.System.SCREEN_BRIGHTNESS) == 76);

        battery(80);
        assertEquals("80%", service.levelText.getText().toString());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off brings brightness back to the user's 200 while the session keeps running.
        idle(0);
        assertTrue(FloatingViewService.isScreenOff());
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        // With the timers stopped, 61 s pass without the black screen appearing.
        idle(61);
        assertEquals(View.INVISIBLE, service.touchViewBottom.getVisibility());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        // Screen on resets mode to 0 and restarts the rule: brightness is applied again and the
        // black screen returns a minute later.
        assertEquals(0, FloatingViewService.mode);
        waitFor(() -> setting(Settings.System.SCREEN_BRIGHTNESS) == 76);
        idle(61);
        assertEquals(View.VISIBLE, service.touchViewBottom.getVisibility());

        // Clearing persisted first lets the test see that the package-removed broadcast sets it
        // again.
        SettingsPrefs.setPersisted(false);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        idle(0);
        // persisted is private, so it is read by reflection.
        Field persisted = SettingsPrefs.class.getDeclaredField("persisted");
        persisted.setAccessible(true);
        assertTrue((Boolean) persisted.get(null));
        // Removing another package leaves the game's single rule in place.
        assertEquals(1, AppRulePrefs.findAppsByPackage(PKG).size());
    }

    // --- helpers ---

    private FloatingViewService start(AppRule rule) {
        // Keeps the controller so tearDown can end the session.
        controller = start(rule, PKG);
        return controller.get();
    }

    /** Saves the rule and starts the service for pkg as ForegroundAppMonitor does. */
    public static ServiceController<FloatingViewService> start(AppRule rule, String pkg) {
        // Creates the prefs instance on the application before the rule is inserted.
        AppRulePrefs.getInstance(RuntimeEnvironment.getApplication());
        AppRulePrefs.insert(rule);
        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class,
                new Intent().putExtra("PUT_NAME_PACKAGENAME", pkg));
        // create, then onStartCommand with start id 1 as on a first start; idle(0) runs what the
        // start posted.
        controller.create().startCommand(0, 1);
        idle(0);
        return controller;
    }

    public static AppRule rule() {
        // Base rule: named, added and enabled for PKG; each test turns on only the features it
        // checks.
        AppRule rule = new AppRule();
        rule.appName = "Game";
        rule.appPackage = PKG;
        rule.appAdd = 1;
        rule.appEnable = 1;
        return rule;
    }

    public static void battery(int level) {
        // Sent as sticky, so a receiver registered later still gets the latest reading; scale 100
        // makes the level a percentage, and the status is charging on AC.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        idle(0);
    }

    public static int setting(String name) {
        // Gives −1 for a missing setting, which fails every equality check above.
        return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), name, -1);
    }

    public static int resId(ImageView view) {
        // The resource id the drawable was created from, so icons are compared by resource rather
        // than by image.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    public static void idle(int seconds) {
        // Advances the paused main looper's clock, running everything that falls due in that span.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Waits (at most 20 s) for the timer threads, running the main looper meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        // The timer threads run in real time, unlike the looper, so this polls the wall clock
        // every 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs posted work, so results the threads hand to the main thread can appear.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The app keeps its databases and saved values in statics: each test starts afresh, with
     * brightness 200 (automatic), music volume 10, a 30 s screen timeout, 45 % on AC, the device
     * admin on and "modify system settings" allowed.
     */
    public static void setUpDevice() throws Exception {
        // Closes databases left by an earlier test before the statics are reset.
        closeDatabases();
        // Cleared to −1 in one chained assignment, so no value saved by an earlier test is
        // restored in this one.
        AppUtils.brightnessState = AppUtils.originalBrightnessMode = AppUtils.originalBrightnessPercent = AppUtils.originalScreenOffTimeout = -1;
        SoundHolder.volumeState = SoundHolder.originalVolume = -1;
        ServiceUtils.originalMaxTimeToLock = -1L;
        ServiceUtils.devicePolicyManager = null;
        ServiceUtils.autoRunReceiver = null;
        // mode is static, so a mode reached in one test would otherwise carry into the next.
        FloatingViewService.mode = 0;
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // A sticky reading of 45 % on AC, which the floating icon shows first.
        battery(45);
        grant(true);
    }

    /** Ends a session left running and closes the databases, so no other test sees them. */
    public static void end(ServiceController<FloatingViewService> controller) throws Exception {
        // A test that already destroyed its session leaves instance null, so the session is never
        // destroyed twice.
        if (FloatingViewService.instance != null) controller.destroy();
        closeDatabases();
    }

    private static void closeDatabases() throws Exception {
        if (AppRulePrefs.database != null) AppRulePrefs.database.close();
        AppRulePrefs.database = null;
        if (SettingsPrefs.database != null) SettingsPrefs.database.close();
        SettingsPrefs.database = null;
        // SettingsPrefs keeps its instance in a private static, so it is cleared by reflection.
        Field instance = SettingsPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Turns the device admin and "modify system settings" on or off. */
    public static void grant(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, ShutdownConfigAdminReceiver.class);
        // The shadow marks the admin active, while removal goes through DevicePolicyManager's own
        // call.
        if (granted) shadowOf(policy).setActiveAdmin(admin);
        else policy.removeActiveAdmin(admin);
        // Allows or denies write-settings for this app's uid through the shadow app-ops mode.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }
}
