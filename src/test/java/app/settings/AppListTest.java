/*
 * Robolectric tests of the main screen's first page: the service card, the floating-icon card, the
 * counts card with its spinner and delete button, and the app cards, plus static helpers that
 * RulePageTest reuses. Each test calls resetStatics, then installs fake packages through the
 * shadow PackageManager and sets app ops, device admin and overlay access through shadows. It
 * stores rules and settings through AppRulePrefs and SettingsPrefs before start builds
 * MainActivity. Cards are reached by RecyclerView position: 0 service, 1 floating icon, 2 counts,
 * and apps from 3 on. After every click, idle lets posted work finish before the stores, the
 * adapter items or the pager count are read.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.SettingData;
import app.data.dao.SettingsPrefs;
import app.drawer.AppListPagerAdapter;
import appinfo.AppInfo;
import appinfo.AppInfoHolder;

import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;
import com.obvario.gamebatterysaver.permission.ShutdownConfigAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import sound.SoundHolder;

/** Page 0 of the main screen: service card, app cards, counts, spinner, floating icon card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppListTest {
    /**
     * Assigned fresh in setUp for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetStatics();
    }

    /**
     * The service switch stores the flag, loads the cards and arms both alarms; off undoes it.
     * A game listed and then uninstalled while the service was off is not counted as listed.
     */
    @Test
    public void serviceSwitchLoadsCardsAndArmsAlarms() {
        install(app, "com.game.beta", "Beta", ApplicationInfo.CATEGORY_GAME);
        // This listed rule's package is never installed, so it stands for a game that was
        // uninstalled while the service was off.
        saveRule("com.game.gone", "Gone", true);
        grant(app, false);
        // Without usage access the switch is refused: stored off, no cards, no alarms, dialog shown.
        revokeUsage(app);
        start();
        // Starting without usage access opens the permission dialog; dismissing it lets the
        // isShowing check below prove that the click reopened it.
        MainActivity.permissions.listDialog.dismiss();
        holder(0).enableSwitch.performClick();
        idle();
        assertTrue(MainActivity.permissions.listDialog.isShowing());
        assertFalse(holder(0).enableSwitch.isChecked());
        assertEquals(0, SettingsPrefs.getAll().get(0).activite);
        // One item: only the service card, with no counts or app cards.
        assertEquals(1, adapter().getItemCount());
        assertTrue(alarmActions(app).isEmpty());

        grant(app, false);
        holder(0).enableSwitch.performClick();
        idle();
        assertEquals(1, SettingsPrefs.getAll().get(0).activite);
        // Only Beta is listed among the cards, and the listed count is 0, although the rule for
        // the missing package has appAdd 1.
        assertEquals(Arrays.asList("Beta"), appLabels());
        assertCounts(1, 0);
        // A TreeSet makes the comparison independent of the order in which the alarms were
        // scheduled.
        assertEquals(new TreeSet<>(Arrays.asList("AutoRunReceiver.APP_CHECK", "AutoRunReceiver.RESTART")),
                alarmActions(app));

        holder(0).enableSwitch.performClick();
        idle();
        assertEquals(0, SettingsPrefs.getAll().get(0).activite);
        assertEquals(1, adapter().getItemCount());
        assertTrue(alarmActions(app).isEmpty());
    }

    /** Cards of the chosen category sorted by name, the counts card, the spinner reloads, a reopened screen lists new apps. */
    @Test
    public void appCardsFollowCategorySortedByName() {
        install(app, "com.game.c", "Charlie", ApplicationInfo.CATEGORY_GAME);
        // The lowercase "alpha" is expected first; a plain case-sensitive String order would put
        // it after "Charlie", so the list must be sorted regardless of case.
        install(app, "com.game.a", "alpha", ApplicationInfo.CATEGORY_GAME);
        install(app, "com.game.b", "Bravo", ApplicationInfo.CATEGORY_GAME);
        install(app, "com.tool.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        grant(app, false);
        enableService(app);
        saveRule("com.game.b", "Bravo", true);
        // Built directly to keep the controller, so the screen can be closed at the end of the
        // test; start drops it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(Arrays.asList("alpha", "Bravo", "Charlie"), appLabels());
        // Position 4 is Bravo, the second app card after alpha at 3; its stored listing marks it
        // checked.
        assertTrue(((AppInfoHolder) AppListAdapter.items.get(4)).info.checked);
        assertFalse(holder(3).selectSwitch.isChecked());
        assertTrue(holder(4).selectSwitch.isChecked());
        assertCounts(3, 1);

        // Productivity (index 7) through the spinner's popup: Notes, plus the listed game.
        holder(2).searchSpinner.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, 7, 7);
        idle();
        assertEquals(7, SettingsPrefs.getSearchIndex());
        // Notes is the only productivity app, and Bravo is still shown because it is listed; the
        // two are sorted by name.
        assertEquals(Arrays.asList("Bravo", "Notes"), appLabels());
        assertCounts(2, 1);

        // An app installed while the screen was closed is listed when it opens again.
        screen.pause().stop().destroy();
        install(app, "com.tool.mail", "Mail", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        start();
        assertEquals(Arrays.asList("Bravo", "Mail", "Notes"), appLabels());
    }

    /** Listing and unlisting through the app switch, the limit of 10, the delete-all button. */
    @Test
    public void listUnlistLimitAndDeleteAll() {
        // Installs eleven games, g10 to g20, whose names sort in number order onto positions 3 to
        // 13.
        for (int i = 0; i <= 10; i++) {
            install(app, "com.game.g" + (10 + i), "Game " + (10 + i), ApplicationInfo.CATEGORY_GAME);
        }
        grant(app, false);
        enableService(app);
        // Lists nine of them, g10 to g18, one short of the limit.
        for (int i = 0; i < 9; i++) {
            saveRule("com.game.g" + (10 + i), "Game " + (10 + i), true);
        }
        start();
        assertCounts(11, 9);
        // The pager has one page for the app list plus one per listed game: 1 + 9.
        assertEquals(10, AppListPagerAdapter.instance.getCount());

        // Position 12 holds Game 19, the tenth game to be listed.
        holder(12).selectSwitch.performClick();
        idle();
        AppRule listed = AppRulePrefs.findAppsByPackage("com.game.g19").get(0);
        assertEquals(1, listed.appAdd);
        assertEquals("Game 19", listed.appName);
        assertCounts(11, 10);
        assertEquals(11, AppListPagerAdapter.instance.getCount());

        // The 11th is refused: switch back off, limit toast, nothing stored.
        holder(13).selectSwitch.performClick();
        idle();
        assertFalse(holder(13).selectSwitch.isChecked());
        assertEquals(app.getString(R.string.SettingRecyclerViewAdapter_LimitTap, 10), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRulePrefs.findAppsByPackage("com.game.g20").isEmpty());
        assertCounts(11, 10);

        // Unlisting keeps the rule with appAdd and appEnable 0.
        listed.appEnable = 1;
        AppRulePrefs.insert(listed);
        holder(12).selectSwitch.performClick();
        idle();
        AppRule unlisted = AppRulePrefs.findAppsByPackage("com.game.g19").get(0);
        assertEquals(0, unlisted.appAdd);
        assertEquals(0, unlisted.appEnable);
        assertCounts(11, 9);
        assertEquals(10, AppListPagerAdapter.instance.getCount());

        holder(2).deleteButton.performClick();
        idle();
        assertTrue(AppRulePrefs.findListedApps().isEmpty());
        // App cards start at position 3; none may stay checked after delete-all.
        for (int i = 3; i < adapter().getItemCount(); i++) {
            assertFalse(((AppInfoHolder) AppListAdapter.items.get(i)).info.checked);
        }
        assertCounts(11, 0);
        assertEquals(1, AppListPagerAdapter.instance.getCount());
    }

    /** The floating icon and trash switches store iconFloating and icoTrash. */
    @Test
    public void floatingIconAndTrashSwitches() {
        // The overlay is granted here, unlike the other tests, so the floating switch can turn on.
        grant(app, true);
        enableService(app);
        start();
        ItemViewHolder card = holder(1);
        // With every access granted, both switches start checked and the trash switch is enabled.
        assertTrue(card.enableSwitch.isChecked());
        assertTrue(card.selectSwitch.isChecked());
        assertTrue(card.selectSwitch.isEnabled());

        // Floating off also clears and disables the trash switch.
        card.enableSwitch.performClick();
        SettingData s = SettingsPrefs.getAll().get(0);
        assertEquals(0, s.iconFloating);
        assertEquals(0, s.icoTrash);
        assertFalse(card.selectSwitch.isChecked());
        assertFalse(card.selectSwitch.isEnabled());

        card.enableSwitch.performClick();
        assertEquals(1, SettingsPrefs.getAll().get(0).iconFloating);
        assertTrue(card.selectSwitch.isEnabled());
        card.selectSwitch.performClick();
        assertEquals(1, SettingsPrefs.getAll().get(0).icoTrash);
        card.selectSwitch.performClick();
        assertEquals(0, SettingsPrefs.getAll().get(0).icoTrash);

        // Without the overlay permission floating is refused and the dialog opens.
        card.enableSwitch.performClick();
        ShadowSettings.setCanDrawOverlays(false);
        card.enableSwitch.performClick();
        assertEquals(0, SettingsPrefs.getAll().get(0).iconFloating);
        assertFalse(card.enableSwitch.isChecked());
        assertTrue(MainActivity.permissions.listDialog.isShowing());
    }

    // ---- helpers (also used by app.scroll.RulePageTest) ----

    /** Statics outlive a test in Robolectric; the databases and lists must start empty. */
    public static void resetStatics() throws Exception {
        // Statics survive between tests in one JVM, so each store and list is dropped here to
        // start empty.
        AppRulePrefs.database = null;
        // Set through reflection with setAccessible, so the field's access modifier does not
        // matter.
        Field f = SettingsPrefs.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        SettingsPrefs.database = null;
        AppListPagerAdapter.instance = null;
        AppListPagerAdapter.items.clear();
        SettingsFragment.instance = null;
        SettingsFragment.installedApps.clear();
        AppInfo.packageList = null;
        SoundHolder.soundPool = null;
        SoundHolder.volumeState = -1;
    }

    /** Usage access, write settings and device admin; the overlay only when asked. */
    public static void grant(Application app, boolean overlay) {
        // All grants target this app's uid and package name, so only the app under test gains the
        // accesses.
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, ShutdownConfigAdminReceiver.class));
        // Overlay access is set only through the flag, so a caller can leave it off while granting
        // the rest.
        ShadowSettings.setCanDrawOverlays(overlay);
    }

    /**
     * Sets usage access to ignored; used after grant to make a test refuse on that access alone.
     */
    static void revokeUsage(Application app) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    public static void install(Application app, String pkg, String label, int category) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        // nonLocalizedLabel gives the package a label without string resources; category decides
        // which spinner choice lists it.
        ai.nonLocalizedLabel = label;
        ai.category = category;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    public static void enableService(Application app) {
        // getInstance is called first so the settings store exists before the flag is written to
        // it.
        SettingsPrefs.getInstance(app);
        SettingsPrefs.setServiceEnabled(true);
    }

    /** Saves a rule through the app's DB helper (its category is a game); returns the stored row. */
    public static AppRule saveRule(String pkg, String label, boolean listed) {
        // getInstance is called first, so insert and find act on a store that exists.
        AppRulePrefs.getInstance(RuntimeEnvironment.getApplication());
        AppRule rule = new AppRule();
        rule.appPackage = pkg;
        rule.appName = label;
        rule.appAdd = listed ? 1 : 0;
        AppRulePrefs.insert(rule);
        // Returns the row as read back, so callers edit the stored rule and not the object passed
        // to insert.
        return AppRulePrefs.findAppsByPackage(pkg).get(0);
    }

    public static MainActivity start() {
        // setup drives the activity through create, start and resume; the idle that follows lets
        // its posted loading finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Advances the paused main looper by 20 ms and runs what falls due, so short posted delays
        // finish too.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    static Set<String> alarmActions(Application app) {
        Set<String> actions = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Each alarm's action is read from the intent saved in its PendingIntent by the
            // shadow.
            actions.add(shadowOf(a.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    private static RecyclerView list() {
        return SettingsFragment.instance.getView().findViewById(R.id.recyclerView);
    }

    private static AppListAdapter adapter() {
        return SettingsFragment.instance.adapter;
    }

    /** The bound card at a position, scrolled into view. */
    private static ItemViewHolder holder(int position) {
        // Scrolls first because RecyclerView binds only positions in view; for an unbound position
        // the lookup below returns null.
        list().scrollToPosition(position);
        idle();
        return (ItemViewHolder) list().findViewHolderForAdapterPosition(position);
    }

    private static List<String> appLabels() {
        List<String> labels = new ArrayList<>();
        // Position 3 onward holds the app cards, so the labels come out in display order.
        for (int i = 3; i < adapter().getItemCount(); i++) {
            labels.add(((AppInfoHolder) AppListAdapter.items.get(i)).info.label);
        }
        return labels;
    }

    private void assertCounts(int shown, int listed) {
        ItemViewHolder card = holder(2);
        // The exact texts are checked, so a change to the wording fails here as well as a wrong
        // count.
        assertEquals("Shown: " + shown + " apps", card.nameView.getText().toString());
        assertEquals("Listed: " + listed + " apps", card.packageView.getText().toString());
    }
}
