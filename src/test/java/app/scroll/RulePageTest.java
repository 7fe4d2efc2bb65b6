/*
 * Robolectric tests of the rule page for one listed game, driving the ScrollSettingsFragment's
 * switches and DiscreteSeekBars directly and reading the results back from AppRulePrefs. setUp
 * installs one game, grants every access including the overlay and turns the service on. Each test
 * then calls startWithRule, which stores a full rule, starts MainActivity and assigns page. Bar
 * values are set with drag, which turns a target value into touch positions on the bar's track so
 * that progress changes through the bar's own touch handling. Rules are read back both for the
 * game's package and for the DEFAULT_PACKAGENAME row, which the bars also write.
 */
package app.scroll;

import static app.settings.AppListTest.enableService;
import static app.settings.AppListTest.grant;
import static app.settings.AppListTest.idle;
import static app.settings.AppListTest.install;
import static app.settings.AppListTest.resetStatics;
import static app.settings.AppListTest.saveRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.drawer.AppListPagerAdapter;
import app.settings.AppListTest;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.permission.ShutdownConfigAdminReceiver;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.ToIntFunction;

/** The rule page of a listed game (page 1 of the pager). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RulePageTest {
    private static final String PKG = "com.game.racer";
    /**
     * Key of the second rule row that every bar also writes; startWithRule saves it unlisted so
     * that the row exists before the page opens.
     */
    private static final String DEF = "DEFAULT_PACKAGENAME";
    private Application app;
    /**
     * Assigned only in startWithRule, so it stays null until that has run.
     */
    private ScrollSettingsFragment page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must come before install and saveRule, or the databases and lists left by an earlier
        // test would still be in use.
        resetStatics();
        install(app, PKG, "Racer", ApplicationInfo.CATEGORY_GAME);
        // Unlike most AppListTest cases, the overlay is granted here too, so only
        // switchesStoreTheirFlags takes accesses away.
        grant(app, true);
        enableService(app);
    }

    /** Every feature on; battery level 1 stored below level 2. */
    private void startWithRule(int brightnessTime) {
        // saveRule inserts a listed row and returns it as read back; the fields set below reach
        // the store only through the insert that follows them.
        AppRule r = saveRule(PKG, "Racer", true);
        r.appEnable = 1;
        r.autoOffEnable = 1;
        r.autoVibratorEnable = 1;
        // Timer values are 30, 20, brightnessTime, 15, 25 against an auto-lock of 90, so the
        // longest enabled timer is vibrator 30 unless brightnessTime is larger, as
        // limitsBetweenBars does with 50.
        r.autoVibratorValue = 12;
        r.autoVibratorTime = 30;
        r.autoScreenViewEnable = 1;
        r.autoScreenViewValue = 15;
        r.autoScreenViewTime = 20;
        r.brightnessEnable = 1;
        r.brightnessValue = 40;
        r.brightnessTime = brightnessTime;
        r.volumeEnable = 1;
        r.volumeValue = 5;
        r.volumeTime = 15;
        r.screenBlackEnable = 1;
        r.screenBlackTime = 25;
        r.autoLockEnable = 1;
        r.autoLockTime = 90;
        r.batteryEnable = 1;
        // Level 1 (30) is stored below level 2 (50) on purpose: storedValuesShown expects the page
        // to swap them to 50 and 30 and save the swap in both rows.
        r.batteryLevel1 = 30;
        r.batteryLevel2 = 50;
        AppRulePrefs.insert(r);
        saveRule(DEF, null, false);
        // start idles the main looper, so the pager and its fragments exist before they are read
        // below.
        MainActivity activity = AppListTest.start();
        // Two pages: the app list at 0 and this game's rule page at 1, titled with the stored
        // name.
        assertEquals(2, AppListPagerAdapter.instance.getCount());
        assertEquals("Racer", AppListPagerAdapter.instance.getPageTitle(1));
        // Picks the rule page out of the fragment manager; if none is found, page stays null and
        // the first field access in a test fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScrollSettingsFragment) page = (ScrollSettingsFragment) f;
        }
    }

    /** The stored values are shown; level 1 at or below level 2 is swapped and saved. */
    @Test
    public void storedValuesShown() {
        startWithRule(10);
        assertEquals("Racer", page.appNameText.getText().toString());
        assertEquals(PKG, page.appPackageText.getText().toString());
        for (SwitchButton s : new SwitchButton[] {page.appEnableSwitch, page.autoOffSwitch, page.autoVibratorSwitch,
                page.autoScreenViewEnableSwitch, page.brightnessEnableSwitch, page.volumeEnableSwitch,
                page.screenBlackEnableSwitch, page.autoLockEnableSwitch, page.batteryEnableSwitch}) {
            assertTrue(s.isChecked());
        }
        // The manual flag is not among the fields set in startWithRule, and its switch shows off.
        assertFalse(page.brightnessManualSwitch.isChecked());
        assertEquals(12, page.autoVibratorValueSeekBar.getProgress());
        // The texts follow the page's own formats, and the asserts pin them exactly, including the
        // trailing space of the time text.
        assertEquals("0m 12", page.autoVibratorValueText.getText().toString());
        assertEquals(30, page.autoVibratorTimeSeekBar.getProgress());
        assertEquals("30m ", page.autoVibratorTimeText.getText().toString());
        assertEquals("40%", page.brightnessValueText.getText().toString());
        // Showing the stored brightness does not set the screen to it.
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200));
        assertEquals("5", page.volumeValueText.getText().toString());
        assertEquals(25, page.screenBlackTimeSeekBar.getProgress());
        assertEquals(90, page.autoLockTimeSeekBar.getProgress());
        assertEquals("1h 30", page.autoLockTimeText.getText().toString());
        // Shown swapped: level 1 now reads 50% and level 2 reads 30%.
        assertEquals("50%", page.batteryLevel1Text.getText().toString());
        assertEquals("30%", page.batteryLevel2Text.getText().toString());
        // The swap is saved in the package row and in the DEFAULT_PACKAGENAME row alike.
        for (String pkg : new String[] {PKG, DEF}) {
            assertEquals(50, rule(pkg).batteryLevel1);
            assertEquals(30, rule(pkg).batteryLevel2);
        }
    }

    /** Each switch stores its flag for the package; the rules between switches hold. */
    @Test
    public void switchesStoreTheirFlags() {
        startWithRule(10);
        // Rows of switch and the rule column it writes. Indices 1, 6, 12 and 14 (autoOff,
        // brightness, auto lock and battery) are reused at the end of this test, so the order must
        // stay. Equally comes last, so its copying runs after every other flag has been flipped.
        Object[][] switches = {
                {page.appEnableSwitch, (ToIntFunction<AppRule>) r -> r.appEnable},
                {page.autoOffSwitch, (ToIntFunction<AppRule>) r -> r.autoOffEnable},
                {page.autoVibratorSwitch, (ToIntFunction<AppRule>) r -> r.autoVibratorEnable},
                {page.autoVibratorRepeatSwitch, (ToIntFunction<AppRule>) r -> r.autoVibratorRepeat},
                {page.autoScreenViewEnableSwitch, (ToIntFunction<AppRule>) r -> r.autoScreenViewEnable},
                {page.autoScreenViewRepeatSwitch, (ToIntFunction<AppRule>) r -> r.autoScreenViewRepeat},
                {page.brightnessEnableSwitch, (ToIntFunction<AppRule>) r -> r.brightnessEnable},
                {page.brightnessManualSwitch, (ToIntFunction<AppRule>) r -> r.brightnessManual},
                {page.volumeEnableSwitch, (ToIntFunction<AppRule>) r -> r.volumeEnable},
                {page.volumeManualSwitch, (ToIntFunction<AppRule>) r -> r.volumeManual},
                {page.screenBlackEnableSwitch, (ToIntFunction<AppRule>) r -> r.screenBlackEnable},
                {page.screenBlackManualSwitch, (ToIntFunction<AppRule>) r -> r.screenBlackManual},
                {page.autoLockEnableSwitch, (ToIntFunction<AppRule>) r -> r.autoLockEnable},
                {page.autoLockManualSwitch, (ToIntFunction<AppRule>) r -> r.autoLockManual},
                {page.batteryEnableSwitch, (ToIntFunction<AppRule>) r -> r.batteryEnable},
                {page.batteryLevel1EnableSwitch, (ToIntFunction<AppRule>) r -> r.batteryLevel1Enable},
                {page.autoScreenViewEquallySwitch, (ToIntFunction<AppRule>) r -> r.autoScreenViewEqually},
        };
        for (Object[] row : switches) {
            SwitchButton s = (SwitchButton) row[0];
            @SuppressWarnings("unchecked") ToIntFunction<AppRule> column = (ToIntFunction<AppRule>) row[1];
            // Read fresh for each row, because a click can also change other columns, as Equally
            // does.
            int before = column.applyAsInt(rule(PKG));
            s.performClick();
            // The first assert ties the switch to the stored flag; the second requires a real
            // flip, so a refused click that left both unchanged would still fail.
            assertEquals(s.isChecked() ? 1 : 0, column.applyAsInt(rule(PKG)));
            assertEquals(1 - before, column.applyAsInt(rule(PKG)));
        }
        // With level 1 off, level 2 cannot go off too.
        page.batteryLevel2EnableSwitch.performClick();
        assertTrue(page.batteryLevel2EnableSwitch.isChecked());
        assertEquals(1, rule(PKG).batteryLevel2Enable);
        // "Equally" copies the vibrator value and time to the screen view; repeat follows to the screen view.
        AppRule r = rule(PKG);
        assertEquals(r.autoVibratorValue, r.autoScreenViewValue);
        assertEquals(r.autoVibratorTime, r.autoScreenViewTime);
        assertFalse(page.autoScreenViewEnableSwitch.isEnabled());
        // One click on the vibrator repeat clears both repeat columns while Equally is on.
        page.autoVibratorRepeatSwitch.performClick();
        assertEquals(0, rule(PKG).autoVibratorRepeat);
        assertEquals(0, rule(PKG).autoScreenViewRepeat);
        // Without device admin and write-settings access the gated switches are refused: they show
        // off, store off and open the permission dialog.
        app.getSystemService(DevicePolicyManager.class)
                .removeActiveAdmin(new ComponentName(app, ShutdownConfigAdminReceiver.class));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // These four (autoOff, brightness, auto lock, battery) were turned off in the loop, so
        // each click here tries to turn one on.
        for (int i : new int[] {1, 6, 12, 14}) {
            SwitchButton s = (SwitchButton) switches[i][0];
            @SuppressWarnings("unchecked") ToIntFunction<AppRule> column = (ToIntFunction<AppRule>) switches[i][1];
            s.performClick();
            assertFalse(s.isChecked());
            assertEquals(0, column.applyAsInt(rule(PKG)));
            assertTrue(MainActivity.permissions.listDialog.isShowing());
            // Dismissed so that the next iteration's isShowing check can only pass if that click
            // opens the dialog again.
            MainActivity.permissions.listDialog.dismiss();
        }
    }

    /** "Equally" turns the screen view on or off with the vibration reminder, and the auto-lock minimum follows. */
    @Test
    public void equallyCopiesTheVibrationSwitch() {
        startWithRule(10);
        // Screen view is turned off first, so the next step can show Equally turning it back on to
        // match the vibrator switch, which is still on.
        page.autoScreenViewEnableSwitch.performClick();
        assertEquals(0, rule(PKG).autoScreenViewEnable);
        page.autoScreenViewEquallySwitch.performClick();
        assertEquals(1, rule(PKG).autoScreenViewEnable);
        assertTrue(page.autoScreenViewEnableSwitch.isChecked());
        // Both off from the vibration switch: the auto-lock minimum drops to volume (15) + 1.
        page.screenBlackEnableSwitch.performClick();
        // Turning the vibrator off also turns the screen view off through Equally. That leaves
        // brightness 10 and volume 15 enabled, so the minimum is 15 + 1 = 16.
        page.autoVibratorSwitch.performClick();
        assertEquals(0, rule(PKG).autoScreenViewEnable);
        assertEquals(16, page.autoLockTimeSeekBar.getMin());
    }

    /** Each bar stores its value for the package and for DEFAULT_PACKAGENAME. */
    @Test
    public void barsStoreForPackageAndDefault() {
        startWithRule(10);
        // Rows of bar, target value and rule column. The order keeps each target inside its bar's
        // current range: the battery rows run level 1 to 60 (minimum 31) before level 2 to 40
        // (maximum 59). A target outside the range would fail the progress check inside drag.
        Object[][] bars = {
                {page.autoVibratorValueSeekBar, 20, (ToIntFunction<AppRule>) r -> r.autoVibratorValue},
                {page.autoVibratorTimeSeekBar, 35, (ToIntFunction<AppRule>) r -> r.autoVibratorTime},
                {page.autoScreenViewValueSeekBar, 25, (ToIntFunction<AppRule>) r -> r.autoScreenViewValue},
                {page.autoScreenViewTimeSeekBar, 22, (ToIntFunction<AppRule>) r -> r.autoScreenViewTime},
                {page.brightnessValueSeekBar, 70, (ToIntFunction<AppRule>) r -> r.brightnessValue},
                {page.brightnessTimeSeekBar, 12, (ToIntFunction<AppRule>) r -> r.brightnessTime},
                {page.volumeValueSeekBar, 9, (ToIntFunction<AppRule>) r -> r.volumeValue},
                {page.volumeTimeSeekBar, 18, (ToIntFunction<AppRule>) r -> r.volumeTime},
                {page.screenBlackTimeSeekBar, 28, (ToIntFunction<AppRule>) r -> r.screenBlackTime},
                {page.autoLockTimeSeekBar, 120, (ToIntFunction<AppRule>) r -> r.autoLockTime},
                {page.batteryLevel1SeekBar, 60, (ToIntFunction<AppRule>) r -> r.batteryLevel1},
                {page.batteryLevel2SeekBar, 40, (ToIntFunction<AppRule>) r -> r.batteryLevel2},
        };
        for (Object[] row : bars) {
            int value = (Integer) row[1];
            @SuppressWarnings("unchecked") ToIntFunction<AppRule> column = (ToIntFunction<AppRule>) row[2];
            drag((DiscreteSeekBar) row[0], value);
            assertEquals(value, column.applyAsInt(rule(PKG)));
            // Both rows are written with the same value, so the DEFAULT_PACKAGENAME row follows
            // every change.
            assertEquals(value, column.applyAsInt(rule(DEF)));
        }
        assertEquals("70%", page.brightnessValueText.getText().toString());
        // A lock time of 120 is shown as "2h 00", as 90 was shown as "1h 30".
        assertEquals("2h 00", page.autoLockTimeText.getText().toString());

        // A volume drag let go where it began still puts back the music volume that it previewed.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is set to 10 before the press, so the previewed values can be told
        // apart from the one to restore.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // The bar already stands at 9 from the table. Pressing at 3 previews volume 3, and coming
        // back to 9 ends the drag with no change, yet the stream must return to 10.
        drag(page.volumeValueSeekBar, 3, 9);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(page.volumeDragging);
    }

    /** Auto-lock minimum, time bars below the auto-lock time, level 1 above level 2. */
    @Test
    public void limitsBetweenBars() {
        // Brightness time 50 makes brightness the longest enabled timer, ahead of vibrator 30.
        startWithRule(50);
        DiscreteSeekBar lock = page.autoLockTimeSeekBar;
        // The minimum is one above the longest enabled timer (brightness 50), then vibrator 30.
        assertEquals(51, lock.getMin());
        page.brightnessEnableSwitch.performClick();
        // With brightness off, vibrator 30 is the longest enabled timer, so the minimum is 31.
        assertEquals(31, lock.getMin());
        // Auto lock at 31 caps every time bar at 30; the brightness time is pulled down and saved.
        drag(lock, 31);
        for (DiscreteSeekBar bar : new DiscreteSeekBar[] {page.autoVibratorTimeSeekBar, page.autoScreenViewTimeSeekBar,
                page.brightnessTimeSeekBar, page.volumeTimeSeekBar, page.screenBlackTimeSeekBar}) {
            assertEquals(30, bar.getMax());
        }
        assertEquals(30, rule(PKG).brightnessTime);
        assertEquals(30, rule(DEF).brightnessTime);
        drag(page.autoVibratorTimeSeekBar, 10);
        // Vibrator is now 10, so the longest enabled timer is black screen 25 and the minimum is
        // 26.
        assertEquals(26, lock.getMin());
        // With the black screen off, auto lock at 21 pulls its time (25) down to 20 and saves it there.
        page.screenBlackEnableSwitch.performClick();
        // The black screen is off, so the longest enabled timer is screen view 20 and the minimum
        // is 21. A lock of 21 caps the time bars at 20, pulling the black screen time from 25 to
        // 20.
        drag(lock, 21);
        assertEquals(20, rule(PKG).screenBlackTime);
        // Capping touches time columns only: the volume value stays at the stored 5.
        assertEquals(5, rule(PKG).volumeValue);

        // Level 1 stays above level 2 both ways.
        assertEquals(31, page.batteryLevel1SeekBar.getMin());
        assertEquals(49, page.batteryLevel2SeekBar.getMax());
        drag(page.batteryLevel2SeekBar, 45);
        assertEquals(46, page.batteryLevel1SeekBar.getMin());
        drag(page.batteryLevel1SeekBar, 46);
        assertEquals(45, page.batteryLevel2SeekBar.getMax());
        assertEquals(46, rule(PKG).batteryLevel1);
        assertEquals(45, rule(PKG).batteryLevel2);
    }

    /**
     * Takes the first row for the package; every package used here has exactly one row.
     */
    private static AppRule rule(String pkg) {
        return AppRulePrefs.findAppsByPackage(pkg).get(0);
    }

    /** Presses the bar where value lies on its track (16 dp in from each side) and lets go. */
    private static void drag(DiscreteSeekBar bar, int value) {
        drag(bar, value, value);
    }

    /** Presses the bar where from lies, moves to where value lies and lets go there. */
    private static void drag(DiscreteSeekBar bar, int from, int value) {
        // Runs pending main-looper work first, so the bar is laid out and its width gives trackX a
        // real track to spread values over.
        idle();
        long t = SystemClock.uptimeMillis();
        // All three events share one time and y = 5; only x changes, from from's position to
        // value's position.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, trackX(bar, from), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, trackX(bar, value), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, trackX(bar, value), 5, 0));
        // Fails here, rather than in the caller's column check, when the bar clamps the value to
        // its range.
        assertEquals(value, bar.getProgress());
    }

    /**
     * Maps value linearly onto the track between the padded edges, inset 16 dp on each side.
     */
    private static float trackX(DiscreteSeekBar bar, int value) {
        float inset = 16 * bar.getResources().getDisplayMetrics().density;
        float start = bar.getPaddingLeft() + inset;
        float width = bar.getWidth() - bar.getPaddingRight() - inset - start;
        // Example: with min 0 and max 100, value 25 lands a quarter of the way along, at start +
        // width / 4; value min lands at start and value max at the far end.
        return start + width * (value - bar.getMin()) / (bar.getMax() - bar.getMin());
    }
}
