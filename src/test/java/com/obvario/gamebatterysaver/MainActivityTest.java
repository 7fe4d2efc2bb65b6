/*
 * Robolectric checks of MainActivity: the start-up layout and intro animation, the two-press back
 * exit, the feedback e-mail intent, the once-a-month drawer, recovery from saved state, and
 * rotation with game pages. Every test builds its own activity with Robolectric.buildActivity, but
 * MainActivity.instance, materialViewPager and AppListPagerAdapter.instance are read statically.
 * The game tests therefore seed devices and rules through the AppListTest helpers before any
 * activity is built, so the pager sees them. setDrawMonth and drawnWords are the shared helpers
 * for the drawer and intro checks.
 */
package com.obvario.gamebatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.SettingData;
import app.data.dao.SettingsPrefs;
import app.drawer.AppListPagerAdapter;
import app.scroll.ScrollSettingsFragment;
import app.settings.AppListTest;

/** The main screen (MainActivity with BaseDrawerActivity, ExitConfirmCallback, ClickHandler 6/7). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // The adapter and the databases are shared statically; a previous test may have left them.
        AppListTest.resetStatics();
    }

    /**
     * Sets the month stored in the first settings row, which the activity compares with the
     * current month when it decides whether to open the drawer.
     */
    private static void setDrawMonth(String month) {
        // Called for its effect of binding SettingsPrefs to the application before the static
        // getAll and update run; the returned instance is not needed.
        SettingsPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Assumes the settings table already holds a row; on an empty table get(0) throws
        // IndexOutOfBoundsException.
        SettingData row = SettingsPrefs.getAll().get(0);
        row.drawMonth = month;
        SettingsPrefs.update(row);
    }

    /** The words the view draws now, trimmed (legacy graphics records drawText calls). */
    private static List<String> drawnWords(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out, because
        // a zero width or height makes createBitmap throw. A fresh canvas per call means the text
        // history holds only this draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) words.add(shadow.getDrawnTextEvent(i).text.trim());
        return words;
    }

    /** Drawer, hidden toolbar as action bar, tabs bound to the pager on page 0; the intro plays and a tap replays it. */
    @Test
    public void startShowsDrawerTabsPageZeroAndPlaysIntro() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity, MainActivity.instance);
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertNotNull(activity.getSupportActionBar());
        ViewPager pager = MainActivity.materialViewPager.getViewPager();
        assertSame(AppListPagerAdapter.instance, pager.getAdapter());
        assertEquals(0, pager.getCurrentItem());
        PagerSlidingTabStrip strip = MainActivity.materialViewPager.getPagerTitleStrip();
        assertEquals(pager.getAdapter().getCount(), strip.tabRow.getChildCount());
        assertEquals(activity.getString(R.string.tab_settings), ((TextView) strip.tabRow.getChildAt(0)).getText().toString());
        assertTrue(strip.tabRow.getChildAt(0).isSelected());

        // The intro starts one second after creation and shows its words one after another.
        View surface = activity.textSurface;
        // Checked before any looper time passes, so the intro's delayed start has not run yet.
        assertTrue(drawnWords(surface).isEmpty());
        // Eight seconds of looper time covers the one-second delay and the word-by-word reveal;
        // containsAll ignores order and any other text drawn.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(drawnWords(surface).containsAll(List.of("Game", "Battery", "Saver")));

        // A tap on the surface (ClickHandler 7) clears it and plays the intro again from its first word.
        surface.performClick();
        // Exactly one word right after the click shows that the click draws the first word at
        // once, without the one-second start delay.
        assertEquals(List.of("Game"), drawnWords(surface));
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(drawnWords(surface).contains("Saver"));
    }

    /** One back press only warns; a second one within 2 s finishes the activity. */
    @Test
    public void secondBackPressWithinTwoSecondsFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No looper time passes between the two presses, so the second lands well inside the
        // two-second window; only the existence of a toast is checked, not its text.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The drawer's e-mail icon starts a send intent with the feedback subject and device details. */
    @Test
    public void emailIconStartsSendIntent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.imageView_email).performClick();
        // getNextStartedActivity gives the intent passed to startActivity, or null if none; its
        // ACTION_SEND action shows that the send intent is started directly rather than wrapped in
        // a chooser.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(1, intent.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertEquals(activity.getString(R.string.DrawerActivity_email_subject), intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the device model is looked for in the body; the other device details are not
        // asserted.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(android.os.Build.MODEL));
    }

    /** A new month opens the drawer once and stores the month; a restart in the same month leaves it closed. */
    @Test
    public void monthlyDrawerCheckStoresMonthAndOpensDrawer() {
        // A month long past, in the same yyyyMM form the test later compares against, so the
        // start-up check sees a new month.
        setDrawMonth("201001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DrawerLayout drawer = controller.get().findViewById(R.id.drawer_layout);
        // The looper is drained so that queued main-thread work has run before the drawer state is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        assertEquals(month, SettingsPrefs.getAll().get(0).drawMonth);

        // Closed without animation so the state is final at once; otherwise the restart check
        // could see a drawer that is still closing.
        drawer.closeDrawer(GravityCompat.START, false);
        // The same activity instance goes from onPause back to onResume through onRestart; the
        // stored month now equals the current one, so the drawer must stay shut.
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(month, SettingsPrefs.getAll().get(0).drawMonth);
    }

    /** Back after the system ended the process, the saved screen opens again with the game's page. */
    @Test
    public void reopensFromSavedStateWithGamePage() {
        Application app = RuntimeEnvironment.getApplication();
        // The AppListTest helpers prepare one installed game, Alpha, with a stored rule before any
        // activity exists.
        AppListTest.grant(app, false);
        AppListTest.enableService(app);
        AppListTest.install(app, "com.game.a", "Alpha", ApplicationInfo.CATEGORY_GAME);
        AppListTest.saveRule("com.game.a", "Alpha", true);
        Bundle saved = new Bundle();
        // The first activity saves its state after pause, as the system does, and is then
        // destroyed; only the Bundle carries over to the second activity.
        Robolectric.buildActivity(MainActivity.class).setup().pause().saveInstanceState(saved).stop().destroy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertFalse(activity.isFinishing());
        // Page 0 is the settings tab, so the game's page is 1.
        assertEquals("Alpha", AppListPagerAdapter.instance.getPageTitle(1));
    }

    /** A rotation with two games listed keeps the activity, its tabs, the current page and the rule page's values. */
    @Test
    public void rotationKeepsGamePages() {
        Application app = RuntimeEnvironment.getApplication();
        AppListTest.grant(app, false);
        AppListTest.enableService(app);
        AppListTest.install(app, "com.game.a", "Alpha", ApplicationInfo.CATEGORY_GAME);
        AppListTest.install(app, "com.game.b", "Bravo", ApplicationInfo.CATEGORY_GAME);
        AppRule rule = AppListTest.saveRule("com.game.a", "Alpha", true);
        rule.brightnessValue = 40;
        // Inserted again after the change so the stored row holds brightness 40, which the rule
        // page must still show after rotation.
        AppRulePrefs.insert(rule);
        AppListTest.saveRule("com.game.b", "Bravo", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Moved to Alpha's page without animation, so the rotation must keep page 1 rather than
        // fall back to 0.
        MainActivity.materialViewPager.getViewPager().setCurrentItem(1, false);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric recreates the activity on configurationChange unless the activity declares
        // that it handles the change itself; the assertSame below requires that the instance is
        // kept.
        controller.configurationChange(landscape);
        ShadowLooper.idleMainLooper();
        assertSame(activity, controller.get());
        assertFalse(activity.isFinishing());
        PagerSlidingTabStrip strip = MainActivity.materialViewPager.getPagerTitleStrip();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.tabRow.getChildCount(); i++) tabs.add(((TextView) strip.tabRow.getChildAt(i)).getText().toString());
        assertEquals(List.of(activity.getString(R.string.tab_settings), "Alpha", "Bravo"), tabs);
        assertEquals(1, MainActivity.materialViewPager.getViewPager().getCurrentItem());
        // Several rule pages may be alive at once, so the page whose name view reads Alpha is
        // looked up; the first match ends the test successfully.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScrollSettingsFragment && "Alpha".equals(((ScrollSettingsFragment) f).appNameText.getText().toString())) {
                assertEquals("40%", ((ScrollSettingsFragment) f).brightnessValueText.getText().toString());
                return;
            }
        }
        throw new AssertionError("no rule page for Alpha");
    }
}
