/*
 * Drives foreground-app detection end to end under Robolectric: usage events or accessibility
 * events name the front app, AutoRunReceiver broadcasts trigger the checks, and the started or
 * stopped service intents are read back from the shadow context. State lives in statics (the
 * monitor and service instances, the last package, the receiver's check counters, and the open
 * preference databases), so resetStatics runs before and after every test. setUp stores one
 * listed, enabled game rule and turns the service and overlay permission on. Alarm tests read the
 * armed PendingIntents back into an action-to-interval map.
 */
package app.batterysaver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.obvario.gamebatterysaver.Accessibility.AccessibilityService;
import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;
import com.obvario.gamebatterysaver.AutoRunReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.SettingsPrefs;
import scheduler.RestartScheduler;
import usage.LastPackageHolder;

/** The foreground app is noticed (APP_CHECK poll or accessibility event) and FloatingViewService follows it. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundDetectionTest {
    /**
     * The one package with an enabled rule; every other package either has no rule or has it
     * switched off.
     */
    private static final String GAME = "com.example.game";
    private Application context;
    /**
     * Event time for resume(), started a minute in the past so the few added events stay before
     * the current time.
     */
    private long clock;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Statics may hold state from an earlier test, so they are cleared before the databases
        // are opened again.
        resetStatics();
        AppRulePrefs.getInstance(context);
        // The service switch must be on, or APP_CHECK starts nothing.
        SettingsPrefs.getInstance(context).setServiceEnabled(true);
        AppRule rule = new AppRule();
        rule.appName = "Game";
        rule.appPackage = GAME;
        // appAdd 1 lists the game and appEnable 1 switches its rule on; both are needed for a
        // start.
        rule.appAdd = 1;
        rule.appEnable = 1;
        AppRulePrefs.insert(rule);
        ShadowSettings.setCanDrawOverlays(true);
        clock = System.currentTimeMillis() - 60000;
    }

    @After
    public void tearDown() throws Exception {
        resetStatics();
    }

    /**
     * SettingsPrefs keeps its singleton in a private field, reached only by reflection, so
     * getInstance opens a new database next time.
     */
    private static void resetStatics() throws Exception {
        ForegroundAppMonitor.instance = null;
        FloatingViewService.instance = null;
        LastPackageHolder.lastPackage = "";
        // Seen true with count 0 is the state the receiver is expected to be in between tests.
        AutoRunReceiver.appCheckSeen = true;
        AutoRunReceiver.appCheckCount = 0;
        if (AppRulePrefs.database != null) AppRulePrefs.database.close();
        AppRulePrefs.database = null;
        if (SettingsPrefs.database != null) SettingsPrefs.database.close();
        SettingsPrefs.database = null;
        Field instance = SettingsPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Puts packageName in front, as the usage stats report a resumed activity. */
    private void resume(String packageName) {
        // Each event is a second after the previous one, so the latest resume is always the newest
        // usage event.
        clock += 1000;
        shadowOf(context.getSystemService(UsageStatsManager.class))
                .addEvent(packageName, clock, UsageEvents.Event.ACTIVITY_RESUMED);
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        // The broadcast is delivered on the main looper; idling runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** APP_CHECK with a listed, enabled game in front starts the service for it; another app in front stops it. */
    @Test
    public void appCheckStartsServiceForGameAndStopsItForOtherApp() {
        resume(GAME);
        broadcast("AutoRunReceiver.APP_CHECK");
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        assertEquals(GAME, started.getStringExtra("PUT_NAME_PACKAGENAME"));
        // The monitor remembers the package it started for; this is what stops a second start for
        // the same game.
        assertEquals(GAME, ForegroundAppMonitor.instance.currentPackage);

        // The same game still in front starts nothing more.
        broadcast("AutoRunReceiver.APP_CHECK");
        assertNull(shadowOf(context).getNextStartedService());

        // The service now runs; another app comes to the front.
        Robolectric.buildService(FloatingViewService.class).create();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, FloatingViewService.class);
        shadowOf(context.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        resume("com.example.other");
        broadcast("AutoRunReceiver.APP_CHECK");
        Intent stopped = shadowOf(context).getNextStoppedService();
        assertEquals(FloatingViewService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("com.example.other", ForegroundAppMonitor.instance.currentPackage);
        // Only a stop is issued; the other app has no rule, so nothing is started for it.
        assertNull(shadowOf(context).getNextStartedService());
    }

    /** No start for a game whose switch is off, while the service is off, or without the overlay permission. */
    @Test
    public void noStartWhenGameOffServiceOffOrNoOverlay() throws Exception {
        // ruleOff leaves appEnable at Java's default 0, so the game is listed but switched off.
        AppRulePrefs.insert(ruleOff("com.example.off"));
        resume("com.example.off");
        broadcast("AutoRunReceiver.APP_CHECK");
        assertNull(shadowOf(context).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(false);
        // The remembered foreground package is cleared so this check does not depend on the
        // previous step.
        ForegroundAppMonitor.instance = null;
        resume(GAME);
        broadcast("AutoRunReceiver.APP_CHECK");
        assertNull(shadowOf(context).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        SettingsPrefs.setServiceEnabled(false);
        ForegroundAppMonitor.instance = null;
        // No new resume: the game is still the newest event, so only the service switch differs
        // from the previous step.
        broadcast("AutoRunReceiver.APP_CHECK");
        assertNull(shadowOf(context).getNextStartedService());
    }

    private static AppRule ruleOff(String packageName) {
        AppRule rule = new AppRule();
        rule.appPackage = packageName;
        rule.appAdd = 1;
        // The rule has no appName, which the lookup by package does not need.
        return rule;
    }

    /** RESTART re-arms the APP_CHECK poll, boot arms RESTART and APP_CHECK only with the service on, and a long run of checks re-arms RESTART. */
    @Test
    public void restartAndBootRearmAlarms() {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // With the service off, boot must arm nothing.
        SettingsPrefs.setServiceEnabled(false);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Seeded values show that RESTART resets both, not just that they happened to be fresh.
        AutoRunReceiver.appCheckSeen = false;
        AutoRunReceiver.appCheckCount = 7;
        broadcast("AutoRunReceiver.RESTART");
        // RESTART arms the APP_CHECK poll every 60000 ms even with the service off, and nothing
        // else.
        assertEquals(Collections.singletonMap("AutoRunReceiver.APP_CHECK", 60000L), armed(alarms));
        assertFalse(AutoRunReceiver.appCheckSeen);
        assertEquals(0, AutoRunReceiver.appCheckCount);

        SettingsPrefs.setServiceEnabled(true);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // Boot with the service on arms RESTART every 600000 ms, and APP_CHECK again, so two
        // alarms in all.
        assertEquals(600000L, (long) armed(alarms).get("AutoRunReceiver.RESTART"));
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertTrue(AutoRunReceiver.appCheckSeen);

        // From the 21st APP_CHECK on, RESTART is armed again.
        RestartScheduler.scheduleRepeating(context, "AutoRunReceiver.RESTART", false, 0);
        assertNull(armed(alarms).get("AutoRunReceiver.RESTART"));
        AutoRunReceiver.appCheckCount = 21;
        broadcast("AutoRunReceiver.APP_CHECK");
        assertEquals(600000L, (long) armed(alarms).get("AutoRunReceiver.RESTART"));
    }

    /** The armed alarms, action to interval. */
    private static Map<String, Long> armed(ShadowAlarmManager alarms) {
        Map<String, Long> result = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's PendingIntent must target AutoRunReceiver; a later alarm with the same
            // action overwrites the earlier one in the map.
            String action = shadowOf(alarm.operation).getSavedIntent().getAction();
            assertEquals(AutoRunReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            result.put(action, alarm.interval);
        }
        return result;
    }

    /** A window change reported to the accessibility service starts the service for the game; other event types do not. */
    @Test
    public void accessibilityWindowChangeStartsService() {
        AccessibilityService service = Robolectric.buildService(AccessibilityService.class).create().get();
        // A click event for the game must not start the service.
        AccessibilityEvent click = new AccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        click.setPackageName(GAME);
        service.onAccessibilityEvent(click);
        // Any start would be posted to the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).getNextStartedService());

        AccessibilityEvent window = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        window.setPackageName(GAME);
        service.onAccessibilityEvent(window);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        assertEquals(GAME, started.getStringExtra("PUT_NAME_PACKAGENAME"));
    }
}
