/*
 * Runs the app's main screen. onCreate loads the rule and settings preference objects, builds a
 * permission helper and fills a MaterialViewPager from a shared AppListPagerAdapter, then plays an
 * animated text intro on a TextSurface one second later. The fields instance, permissions and
 * materialViewPager are public static and are only assigned in onCreate, so other code that reads
 * them depends on onCreate having run. onStart opens a permission dialog when a check fails,
 * onActivityResult shows a toast once a requested access is actually granted, and onDestroy drops
 * the shared adapter, fragment and installed-app state. persistState copies the in-memory rule and
 * settings lists into their Room tables.
 */
package com.obvario.gamebatterysaver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.data.dao.AppDataDao;
import app.data.dao.AppRulePrefs;
import dao.SettingsDao;
import app.data.dao.SettingsPrefs;
import app.drawer.AppListPagerAdapter;
import app.drawer.BaseDrawerActivity;
import app.drawer.ExitConfirmCallback;
import app.permission.PermissionDialogHelper;
import app.permission.PermissionOptions;
import app.settings.SettingsFragment;

import com.github.florent37.materialviewpager.MaterialViewPager;

import ui.ClickHandler;
import ui.HeaderDesignListener;
import util.AppUtils;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Objects;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextBuilder;
import su.levenetc.android.textsurface.TextSurface;
import su.levenetc.android.textsurface.animation.AnimationGroup;
import su.levenetc.android.textsurface.animation.CameraMove;
import su.levenetc.android.textsurface.animation.CircleMask;
import su.levenetc.android.textsurface.animation.ColorChange;
import su.levenetc.android.textsurface.animation.Delay;
import su.levenetc.android.textsurface.animation.MaskReveal;
import su.levenetc.android.textsurface.animation.SideMask;
import su.levenetc.android.textsurface.animation.TextAnimation;
import su.levenetc.android.textsurface.animation.TurnIn;

public class MainActivity extends BaseDrawerActivity {

    /**
     * Both stay null until onCreate stores the objects returned by getInstance(this).
     */
    public AppRulePrefs rulePrefs = null;
    public SettingsPrefs preferences = null;
    /**
     * Set in onCreate to the newest activity; playIntro reads strings and package info through it
     * rather than through this, so it relies on that assignment.
     */
    public static MainActivity instance = null;
    /**
     * Shared helper: onStart and onStop use it to check access and open the dialog, and
     * onActivityResult uses its activity field as the Context for string lookups.
     */
    public static PermissionDialogHelper permissions;
    public static MaterialViewPager materialViewPager;

    /**
     * Null if the layout has no text_surface view, in which case onCreate never schedules the
     * intro.
     */
    public TextSurface textSurface;

    /**
     * Stays 0 until onCreate assigns it from AppUtils.randomHeaderIndex().
     */
    public int headerIndex = 0;

    /**
     * If the rule insert throws, the settings list is never written; if the settings insert
     * throws, the rule list is already committed. In both cases the exception leaves the method
     * and setPersisted(true) is skipped.
     */
    public static void persistState() {
        // each list is written inside its own database transaction
        ArrayList list = AppRulePrefs.getAll();
        AppDataDao appDataDao = AppRulePrefs.database.appDataDao();
        ((RoomDatabase) appDataDao.database).assertNotSuspendingTransaction();
        ((RoomDatabase) appDataDao.database).beginTransaction();
        // The finally block makes endTransaction() run even when the write throws, so the
        // transaction is always closed.
        try {
            ((EntityInsertionAdapter) appDataDao.insertAdapter).insert(list);
            ((RoomDatabase) appDataDao.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) appDataDao.database).endTransaction();
        }

        ArrayList settingsList = SettingsPrefs.getAll();
        SettingsDao settingsDao = SettingsPrefs.database.settingsDao();
        settingsDao.database.assertNotSuspendingTransaction();
        settingsDao.database.beginTransaction();
        try {
            settingsDao.insertAdapter.insert(settingsList);
            settingsDao.database.setTransactionSuccessful();
        } finally {
            settingsDao.database.endTransaction();
        }

        // Reached only after both transactions have committed.
        SettingsPrefs.setPersisted(true);
    }

    /**
     * Runs when a settings screen opened by the permission helper returns. Each case checks the
     * real system state again instead of relying on resultCode alone, and it shows a toast only if
     * that access is now granted.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results fall through silently, so no toast appears even if the user
        // granted the access before backing out.
        if (resultCode == RESULT_OK) {
            Context context = permissions.activity;

            switch (requestCode) {
                case PermissionDialogHelper.REQ_WRITE_SETTING:
                    if (requestCode == PermissionDialogHelper.REQ_WRITE_SETTING) {
                        if (android.provider.Settings.System.canWrite(this)) {
                            AppUtils.showToast(this, context.getString(R.string.WindowPermission_requestPermission_WriteSetting_message));
                        }
                    }
                    break;
                case PermissionDialogHelper.REQ_NOTIFICATIONS:
                    if (requestCode == PermissionDialogHelper.REQ_NOTIFICATIONS) {
                        if (PermissionDialogHelper.areNotificationsEnabled(this)) {
                            AppUtils.showToast(this, context.getString(R.string.WindowPermission_requestPermission_Notifications_message));
                        }
                    }
                    break;
                case PermissionDialogHelper.REQ_ALERT_WINDOW:
                    if (requestCode == PermissionDialogHelper.REQ_ALERT_WINDOW) {
                        if (Settings.canDrawOverlays(this)) {
                            AppUtils.showToast(this, getString(R.string.WindowPermission_requestPermission_AlertWindow_message));
                        }
                    }
                    break;
                case PermissionDialogHelper.REQ_USAGE_STATS:
                    if (requestCode == PermissionDialogHelper.REQ_USAGE_STATS) {
                        if (PermissionDialogHelper.hasUsageStatsAccess(this)) {
                            AppUtils.showToast(this, context.getString(R.string.WindowPermission_requestPermission_UsageState_messagea));
                        }
                    }
                    break;
                case PermissionDialogHelper.REQ_ACCESSIBILITY:
                    if (requestCode == PermissionDialogHelper.REQ_ACCESSIBILITY) {
                        if (PermissionDialogHelper.isAccessibilityEnabled(this)) {
                            AppUtils.showToast(this, getString(R.string.WindowPermission_requestPermission_Accessibility_message));
                        }
                    }
                    break;
                case PermissionDialogHelper.REQ_DEVICE_ADMIN:
                    if (requestCode == PermissionDialogHelper.REQ_DEVICE_ADMIN) {
                        if (PermissionDialogHelper.isAdminActive(this)) {
                            AppUtils.showToast(this, getString(R.string.WindowPermission_requestPermission_Admin_message));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The rule pages take their rule in their constructor, so the fragment manager cannot
        // rebuild saved ones after the process was ended: the pages (and the pager, which saves
        // nothing below) are built afresh instead.
        savedInstanceState = null;

        // super receives the nulled bundle, so the base activity restores nothing either.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        // Runs before onStart, which reads PermissionOptions.accessibilityRequired to choose its
        // mask.
        PermissionOptions.init(this);

        // Assigned before the delayed intro is posted, because playIntro reads instance.
        instance = this;
        rulePrefs = AppRulePrefs.getInstance(this);
        preferences = SettingsPrefs.getInstance(this);

        permissions = new PermissionDialogHelper(this, this);

        materialViewPager = findViewById(R.id.materialViewPager);
        setTitle("");

        // The toolbar is hidden but still installed as the action bar, and the title is emptied
        // just above.
        Toolbar toolbar = materialViewPager.getToolbar();

        if (toolbar != null) {
            toolbar.setVisibility(Toolbar.INVISIBLE);
            setSupportActionBar(toolbar);
        }

        // Chosen before the header listener, which receives this activity, is attached.
        headerIndex = AppUtils.randomHeaderIndex();

        materialViewPager.setMaterialViewPagerListener(new HeaderDesignListener(20, this));

        FragmentManager fragmentManager = getSupportFragmentManager();

        // onDestroy sets this back to null, so each new activity normally builds a fresh adapter
        // bound to its own fragment manager; an existing one is reused only if it was never
        // cleared.
        if (AppListPagerAdapter.instance == null) {
            AppListPagerAdapter.instance = new AppListPagerAdapter(fragmentManager);
        }

        materialViewPager.getViewPager().setSaveEnabled(false);
        materialViewPager.getViewPager().setAdapter(AppListPagerAdapter.instance);
        Objects.requireNonNull(materialViewPager.getViewPager().getAdapter());
        // The offscreen limit equals the adapter's page count, so once built every page is kept
        // alive instead of being torn down on swipe; with 3 pages the limit is 3. requireNonNull
        // throws at once if no adapter was set.
        materialViewPager.getViewPager().setOffscreenPageLimit(Objects.requireNonNull((AppListPagerAdapter) materialViewPager.getViewPager().getAdapter()).itemCount);
        // The title strip is bound only after the adapter is in place, so it can read the page
        // titles.
        materialViewPager.getPagerTitleStrip().setViewPager(materialViewPager.getViewPager());
        materialViewPager.setScaleX(1.0f);
        materialViewPager.setScaleY(1.0f);

        textSurface = findViewById(R.id.text_surface);

        if (textSurface != null) {
            textSurface.setOnClickListener(new ClickHandler(7, this));
            // View.postDelayed runs the intro on the main thread 1000 ms later, after the view has
            // been laid out.
            textSurface.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playIntro();
                }
            }, 1000L);
        }

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ExitConfirmCallback(this));
    }

    @Override
    public final void onDestroy() {
        // Brightness is restored before the shared state is cleared.
        AppUtils.restoreBrightness(this);
        // Installed apps are scanned again when the screen next opens, so new ones are listed.
        SettingsFragment.installedApps.clear();

        // SettingsFragment.instance is cleared only inside this branch, that is, only when an
        // adapter existed.
        if (AppListPagerAdapter.instance != null) {

            AppListPagerAdapter.instance = null;

            if (SettingsFragment.instance != null) {
                SettingsFragment.instance = null;
            }
        }

        // super is called last so the cleanup above runs while the activity is still valid.
        super.onDestroy();

    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onStart() {
        super.onStart();

        // The mask is 36 by default, and 37 (36 plus the lowest bit) when PermissionOptions.accessibilityRequired is set. The
        // dialog opens only when no request is pending and the check fails, so returning to the
        // screen does not stack a second dialog.
        int permissionMask = 36;

        // The two branches differ only in the mask passed to the check and to the dialog.
        if (PermissionOptions.accessibilityRequired) {
            permissionMask = 37;

            if (!permissions.hasPendingRequest() && !PermissionDialogHelper.checkPermissions(this, permissionMask)) {
                permissions.showPermissionDialog(permissionMask);
            }

        } else {

            if (!permissions.hasPendingRequest() && !PermissionDialogHelper.checkPermissions(this, permissionMask)) {
                permissions.showPermissionDialog(permissionMask);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // onStop checks with 62 instead of 37 when PermissionOptions.accessibilityRequired is set. The result of the check is not
        // used here.
        int permissionMask = 36;

        if (PermissionOptions.accessibilityRequired) {
            permissionMask = 62;
        }

        PermissionDialogHelper.checkPermissions(this, permissionMask);

        // Only state 8 is reset to 0 on stop; every other state is kept as it is.
        if (SettingsPrefs.getState() == 8) {
            SettingsPrefs.setState(0);
        }
    }

    /**
     * Builds the intro texts and animation groups fresh on each call. Every text after textGame
     * comes from AppUtils.introText with the previously built Text as its last argument, so each
     * new line is tied to an earlier one. The delays in the master group add up to 21900 ms
     * (200+200+1500+3000+4000+4000+7000+1000+1000), not counting the animations themselves.
     */
    public final void playIntro() {
        // Clears the surface so a repeated call starts empty instead of drawing over the previous
        // run.
        textSurface.reset();

        // Loaded from assets on every call; Typeface.createFromAsset throws if the font file is
        // missing.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Black.ttf");
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);

        // textGame is the root of the chain of linked texts and starts fully transparent.
        final Text textGame = TextBuilder
                .create("Game")
                .setPaint(paint)
                .setSize(40)
                .setAlpha(0)
                .setColor(Color.RED)
                .setPosition(128)
                .build();

        final Text textBattery = AppUtils.introText("    Battery", paint, 45, Color.YELLOW, 32, textGame);
        final Text textSaver = AppUtils.introText("       Saver", paint, 50, Color.GREEN, 32, textBattery);

        String appVersion;

        // With versionName "1.2" this gives the padding followed by "<v1.2>"; a null versionName
        // concatenates to "<vnull>". The padding is kept in both fallback strings so their layout
        // matches.
        try {
            appVersion = "              <v" + instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName + ">";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "              <v?.?.?>";
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = "              <v>";
        }

        // Tied to textGame rather than to textSaver, unlike the lines around it.
        final Text textVersion = AppUtils.introText(appVersion, paint, 20, Color.RED, 2, textGame);
        // The explanation lines are built in the order 1, 2, 9, 10, 3, 4, 7, 8, 11, 5, 6, and each
        // is tied to the line built just before it, not to the one with the next number.
        final Text textExplanation1 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation1), paint, 20, Color.WHITE, 34, textSaver);
        final Text textExplanation2 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation2), paint, 20, Color.WHITE, 32, textExplanation1);
        final Text textExplanation9 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation9), paint, 20, Color.GREEN, 36, textExplanation2);
        final Text textExplanation10 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation10), paint, 20, Color.GREEN, 32, textExplanation9);
        final Text textExplanation3 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation3), paint, 20, Color.YELLOW, 34, textExplanation10);
        final Text textExplanation4 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation4), paint, 20, Color.YELLOW, 32, textExplanation3);
        final Text textExplanation7 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation7), paint, 20, Color.CYAN, 36, textExplanation4);
        final Text textExplanation8 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation8), paint, 20, Color.CYAN, 32, textExplanation7);
        final Text textExplanation11 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation11), paint, 20, Color.CYAN, 32, textExplanation8);
        final Text textExplanation5 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation5), paint, 20, Color.RED, 34, textExplanation11);
        final Text textExplanation6 = AppUtils.introText(instance.getString(R.string.CookieThumperLogo_explanation6), paint, 20, Color.RED, 32, textExplanation5);

        // Reveals textGame twice, the second time behind a 50 ms delay inside its own mode-1
        // group.
        final AnimationGroup seqStart = new AnimationGroup(new TextAnimation[]{
                new MaskReveal(textGame, 1000, new SideMask(1, false)),
                new AnimationGroup(new TextAnimation[]{
                        new Delay(50),
                        new MaskReveal(textGame, 1000, SideMask.reveal(1))
                }, 1)
        }, 0);

        final AnimationGroup seqThump = new AnimationGroup(new TextAnimation[]{
                new CameraMove(1500, textBattery),
                new TurnIn(textBattery, 5)
        }, 0);

        final AnimationGroup seqCookie = new AnimationGroup(new TextAnimation[]{
                new CameraMove(1500, textSaver),
                new MaskReveal(textSaver, 1500, new CircleMask(64, 4))
        }, 0);

        // Like the other explanation stages below, this one moves the camera to its first line,
        // then reveals the pair after a 300 ms delay in an inner mode-1 group.
        final AnimationGroup seqExplanation1 = new AnimationGroup(new TextAnimation[]{
                new CameraMove(1500, textExplanation1),
                new AnimationGroup(new TextAnimation[]{
                        new Delay(300),
                        new MaskReveal(textExplanation1, 1500, SideMask.reveal(2)),
                        new MaskReveal(textExplanation2, 1500, SideMask.reveal(2))
                }, 1)
        }, 0);

        final AnimationGroup seqExplanation9 = new AnimationGroup(new TextAnimation[]{
                new CameraMove(1500, textExplanation9),
                new AnimationGroup(new TextAnimation[]{
                        new Delay(300),
                        new MaskReveal(textExplanation9, 1500, SideMask.reveal(1)),
                        new MaskReveal(textExplanation10, 1500, SideMask.reveal(1))
                }, 1)
        }, 0);

        final AnimationGroup seqExplanation3 = new AnimationGroup(new TextAnimation[]{
                new CameraMove(1500, textExplanation3),
                new AnimationGroup(new TextAnimation[]{
                        new Delay(300),
                        new TurnIn(textExplanation3, 2),
                        new TurnIn(textExplanation4, 2)
                }, 1)
        }, 0);

        // The camera targets textExplanation8, the middle of the three lines that this stage turns
        // in.
        final AnimationGroup seqExplanation7 = new AnimationGroup(new TextAnimation[]{
                new CameraMove(1500, textExplanation8),
                new AnimationGroup(new TextAnimation[]{
                        new Delay(300),
                        new TurnIn(textExplanation7, 5),
                        new TurnIn(textExplanation8, 32),
                        new TurnIn(textExplanation11, 18)
                }, 1)
        }, 0);

        // This stage uses a shorter 250 ms delay and circle masks instead of side masks.
        final AnimationGroup seqExplanation5 = new AnimationGroup(new TextAnimation[]{
                new CameraMove(1500, textExplanation5),
                new AnimationGroup(new TextAnimation[]{
                        new Delay(250),
                        new MaskReveal(textExplanation5, 1500, new CircleMask(1, 16)),
                        new MaskReveal(textExplanation6, 1500, new CircleMask(1, 16))
                }, 1)
        }, 0);

        // Together, this group and the two after it cycle the four title texts through green,
        // yellow and red. textGame, for example, ends green, then yellow, then red.
        final AnimationGroup seqButtonTest = new AnimationGroup(new TextAnimation[]{
                new CameraMove(1000, textBattery),
                new MaskReveal(textVersion, 1500, SideMask.reveal(1)),
                new ColorChange(textVersion, Color.GREEN),
                new ColorChange(textGame, Color.GREEN),
                new ColorChange(textBattery, Color.RED),
                new ColorChange(textSaver, Color.YELLOW)
        }, 0);

        final AnimationGroup seqButtonTest2 = new AnimationGroup(new TextAnimation[]{
                new ColorChange(textVersion, Color.YELLOW),
                new ColorChange(textGame, Color.YELLOW),
                new ColorChange(textBattery, Color.GREEN),
                new ColorChange(textSaver, Color.RED)
        }, 0);

        final AnimationGroup seqButtonTest3 = new AnimationGroup(new TextAnimation[]{
                new ColorChange(textVersion, Color.RED),
                new ColorChange(textGame, Color.RED),
                new ColorChange(textBattery, Color.YELLOW),
                new ColorChange(textSaver, Color.GREEN)
        }, 0);

        // The two groups turn the last explanation pair green and then yellow.
        final AnimationGroup seqLongText1 = new AnimationGroup(new TextAnimation[]{
                new ColorChange(textExplanation5, Color.GREEN),
                new ColorChange(textExplanation6, Color.GREEN)
        }, 0);

        final AnimationGroup seqLongText2 = new AnimationGroup(new TextAnimation[]{
                new ColorChange(textExplanation5, Color.YELLOW),
                new ColorChange(textExplanation6, Color.YELLOW)
        }, 0);

        // Mode 1 is used here and for the inner delay groups, and mode 0 for the outer stage
        // groups. The stages are listed in the order they are meant to appear, separated by
        // explicit Delay entries.
        final AnimationGroup seqMasterPlayer = new AnimationGroup(new TextAnimation[]{
                new MaskReveal(textGame, 1500, SideMask.reveal(1)),
                seqStart,
                new Delay(200),
                seqThump,
                new Delay(200),
                seqCookie,
                new Delay(1500),
                seqExplanation1,
                new Delay(3000),
                seqExplanation9,
                new Delay(4000),
                seqExplanation3,
                new Delay(4000),
                seqExplanation7,
                new Delay(7000),
                seqExplanation5,
                new Delay(1000),
                seqLongText1,
                seqLongText2,
                new Delay(1000),
                seqButtonTest,
                seqButtonTest2,
                seqButtonTest3
        }, 1);
        // Every Text used here is referenced by at least one animation in the master group.
        textSurface.play(seqMasterPlayer);
    }
}
