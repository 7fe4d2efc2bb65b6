/*
 * Applies one per-app rule while a chosen package runs: it lowers brightness and volume, blanks
 * the screen with a full-screen overlay, schedules reminders, watches battery level and charger,
 * and raises the screen-off timeout. onStartCommand loads the rule for the package named in the
 * intent, starts timer threads, adds two overlay windows and a draggable floating head, and posts
 * first messages to a set of handler objects; onDestroy undoes this. applyBrightness, applyVolume
 * and showScreenBlack each set a done flag, and once all three are set the static mode becomes 2,
 * which holds the level icon at its default. updateBattery reads the sticky battery broadcast and
 * ends by scheduling the next battery check.
 */
package com.obvario.gamebatterysaver.Accessibility;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.EventRecorder;
import com.google.firebase.analytics.RecordedEvent;
import com.obvario.gamebatterysaver.AutoRunReceiver;
import com.obvario.gamebatterysaver.R;

import app.batterysaver.service.FloatingViewHandler;
import app.batterysaver.service.ForegroundAppMonitor;
import app.batterysaver.service.TimerThread;
import app.listener.ClickHandler;
import app.permission.PermissionOptions;

import appinfo.StaticHelpers;
import appinfo.SettingsState;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.SettingData;
import app.data.dao.SettingsPrefs;

import common.AppStrings;

import floatingview.FloatingView;
import floatingview.FloatingViewListener;
import floatingview.FloatingViewManager;
import floatingview.LayoutObserverView;
import floatingview.TrashView;

import sound.SoundHolder;

import util.AppUtils;
import util.ScreenState;
import util.ServiceUtils;

import java.util.ArrayList;

/**
 * Lifecycle order: onCreate resets fields and reads the floating-icon setting, onStartCommand runs
 * for every start and applies the rule for that package, and onDestroy restores device settings
 * and removes the windows this service added.
 */
public class FloatingViewService extends Service implements FloatingViewListener {
    /**
     * Static, so it survives across instances. Starts and stops set it to 0, the three apply
     * methods move it to 2 once all enabled start actions are done, and isScreenOff reads 4.
     * restart acts only in modes 0, 1, 2 and 4.
     */
    public static int mode;
    public String targetPackage;
    /**
     * Set in onCreate and cleared as the last step of onDestroy; updateBattery, applyVolume and
     * the toasts go through it, so they need a live service.
     */
    public static FloatingViewService instance = null;
    public WindowManager windowManager = null;
    public SettingsState settings;

    /**
     * Written only by scheduleScreenBlack in screen black mode 1.
     */
    public long screenBlackDelayMs;
    public boolean screenBlackDone = false;

    public int orientation;
    public TimerThread autoLockThread = null;
    public TimerThread brightnessThread = null;
    public TimerThread volumeThread = null;
    public long checkIntervalMs;
    public View touchViewTop = null;
    public View touchViewBottom = null;
    /**
     * updatingIcon guards the level icon update in setMode and updateBattery, so an update already
     * in progress is not started again.
     */
    public boolean checkLoopActive = false, brightnessDone = false, volumeDone = false, floatingIconEnabled = false, updatingIcon = false, vibrating = false;
    public int lastChargerType;

    public long lockElapsedMs;
    /**
     * 101 cannot equal any percentage from 0 to 100, so the first updateBattery always takes the
     * level branch and draws icon and text.
     */
    public int batteryLevel = 101, batteryLockState = 0;
    public long batteryIntervalMs = 0;
    public boolean levelDropping = false, stopped, screenViewShown = false;
    /**
     * -1 means no alert armed yet; 1 and 3 arm the first and second battery alert, and
     * checkBatteryAlert moves them to 2 and 4 when the level falls to the threshold.
     */
    public int alertState = -1;

    public ComponentName adminComponent = null;
    public FloatingViewManager floatingViewManager = null;

    /**
     * Remembers the drawable last set on levelIcon, so updateBattery only calls setImageResource
     * when the level band changes.
     */
    public int levelIconRes = R.drawable.icon_dafault;
    public String toastMessage = "";
    public boolean lockBlinkOn;

    /**
     * Each handler receives this service and its own number. Messages are told apart by their what
     * code only, so the codes removed in each cancel method must cover the codes posted to that
     * handler.
     */
    public final FloatingViewHandler orientationHandler = new FloatingViewHandler(this, 6);
    public final FloatingViewHandler checkLoopHandler = new FloatingViewHandler(this, 0);
    public final FloatingViewHandler screenBlackHandler = new FloatingViewHandler(this, 1);
    public final FloatingViewHandler batteryHandler = new FloatingViewHandler(this, 2);
    public final FloatingViewHandler batteryLockHandler = new FloatingViewHandler(this, 3);
    public final FloatingViewHandler vibrateHandler = new FloatingViewHandler(this, 4);
    public final FloatingViewHandler screenViewHandler = new FloatingViewHandler(this, 5);
    public final FloatingViewHandler toastHandler = new FloatingViewHandler(this, 7);
    /**
     * Shared by both overlay windows created in onStartCommand.
     */
    public final OverlayTouchListener touchListener = new OverlayTouchListener(1, this);

    /**
     * Assigned only in the first onStartCommand from the widget layout; updateBattery and
     * resetBatteryIcon dereference them, so they must not run earlier.
     */
    public ImageView chargingIcon = null, levelIcon = null;
    public TextView levelText = null;

    /**
     * checkBatteryAlert posts no alert while this returns true.
     */
    public static boolean isScreenOff() {
        return mode == 4;
    }

    /**
     * With set true, saves the current lock and screen-off timeouts once and raises the screen-off
     * timeout to 24 h. With set false, writes the saved values back, capped at 10 min, and clears
     * the saved state. Only the set path depends on settings.autoOffEnable.
     */
    public final void setScreenLockTimeout(Context context, boolean set) {
        // Built lazily from the package name, so it names the admin receiver class inside this
        // app's package.
        if (adminComponent == null)
            adminComponent = new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".permission.ShutdownConfigAdminReceiver");
        // Without "modify system settings" the timeout write throws a SecurityException, so
        // nothing is saved or raised, as the rule page shows the feature off then.
        if (settings.autoOffEnable && set && Settings.System.canWrite(context)) {
            if (context != null) {
                if (ServiceUtils.devicePolicyManager == null)
                    ServiceUtils.devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                DevicePolicyManager policyManager = ServiceUtils.devicePolicyManager;
                // Saved only while it is -1, so a repeated set call keeps the value from before
                // the first one.
                if (policyManager != null && ServiceUtils.originalMaxTimeToLock == -1L)
                    ServiceUtils.originalMaxTimeToLock = policyManager.getMaximumTimeToLock(adminComponent);
            }
            if (!ServiceUtils.isAdminActive(context, adminComponent)) {
                ServiceUtils.isAdminActive(context, adminComponent);
            }
            if (AppUtils.originalScreenOffTimeout == -1) {
                // If the setting is absent the default is one minute.
                long timeout = AppUtils.originalScreenOffTimeout = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, 60 * 1000);
                // Example: a saved 30-minute timeout (1800000) is replaced by 60000, so the later
                // restore writes one minute.
                if (timeout > 10 * 60 * 1000)
                    AppUtils.originalScreenOffTimeout = 60 * 1000;
            }
            // 24 * 60 * 60 * 1000 is 86400000 ms, one day.
            if (AppUtils.originalScreenOffTimeout != -1)
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, 24 * 60 * 60 * 1000);
        }
        // The restore path does not check autoOffEnable, so values saved under an earlier rule are
        // written back even if the current rule has the feature off.
        if (!set) {
            DevicePolicyManager policyManager = ServiceUtils.devicePolicyManager;
            if (policyManager != null) {
                // Only an active admin may set it: the user can turn the admin off meanwhile.
                if (ServiceUtils.isAdminActive(context, adminComponent))
                    policyManager.setMaximumTimeToLock(adminComponent, Math.min(10 * 60 * 1000L, ServiceUtils.originalMaxTimeToLock));
                // Cleared so the next set call fetches the service again.
                ServiceUtils.devicePolicyManager = null;
            }
            if (AppUtils.originalScreenOffTimeout != -1) {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, Math.min(10 * 60 * 1000, AppUtils.originalScreenOffTimeout));
                // -1 marks nothing saved, so the next set call reads the live timeout again.
                AppUtils.originalScreenOffTimeout = -1;
            }
        }
    }

    /**
     * Acts only when the mode changes. levelIconRes differs from the default only after
     * updateBattery has set it through levelIcon, so levelIcon is non-null when it is dereferenced
     * here.
     */
    public final void setMode(int newMode) {
        if (mode != newMode) {
            mode = newMode;
            // Entering mode 2 puts the default level icon back; updateBattery then leaves it alone
            // until the mode changes.
            if (newMode == 2 && levelIconRes != R.drawable.icon_dafault && instance != null && !updatingIcon) {
                updatingIcon = true;
                levelIconRes = R.drawable.icon_dafault;
                levelIcon.setImageResource(levelIconRes);
                updatingIcon = false;
            }
        }
    }

    /**
     * The fixed id 474948 means each call replaces the same notification, which
     * onConfigurationChanged relies on to rebuild it for the new orientation.
     */
    public final void startForegroundNotification() {
        // Above Android 13 the special-use foreground type is passed as well.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU)
            startForeground(474948,
                    StaticHelpers.buildNotification(orientation, this, AppStrings.notificationText));
        else
            startForeground(474948,
                    StaticHelpers.buildNotification(orientation, this, AppStrings.notificationText),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    /**
     * Reapplies the current rule from the start: start values restored, threads restarted, and
     * every timer scheduled again from now.
     */
    public final void restart() {
        if (!settings.hasAnyFeature()) {
            // stop() leaves the reminders alone: a queued vibration would still come.
            cancelVibration();
            stop();
            return;
        }

        // prevMode is kept because setMode(0) below overwrites mode before the mode-2 check.
        int prevMode = mode;
        if (prevMode == 0 || prevMode == 1 || prevMode == 2 || prevMode == 4) {
            restoreBrightness();
            // restoreBrightness just set brightnessThread to null, so a fresh thread always starts
            // in mode 1.
            if (settings.brightnessEnable && settings.getBrightnessMode() == 1 && brightnessThread == null) {
                brightnessThread = new TimerThread(this, 1);
                brightnessThread.start();
            }
            // A disabled feature counts as already done, so the mode-2 check in applyBrightness,
            // applyVolume and showScreenBlack only waits for the enabled ones.
            brightnessDone = !settings.brightnessEnable;
            restoreVolume();
            if (settings.volumeEnable && settings.getVolumeMode() == 1
                    && volumeThread == null) {
                volumeThread = new TimerThread(this, 2);
                volumeThread.start();
            }
            volumeDone = !settings.volumeEnable;
            // The auto-lock thread is always stopped and recreated so its timer counts from now.
            if (autoLockThread != null) {
                autoLockThread.interrupt();
                autoLockThread = null;
            }
            if (settings.autoLockEnable && settings.getAutoLockMode() == 1 && autoLockThread == null) {
                autoLockThread = new TimerThread(this, 0);
                autoLockThread.start();
            }
            scheduleScreenBlack();
            restartCheckLoop();
            scheduleVibration();
            scheduleScreenView();
            setMode(0);
            // Leaving mode 2 redraws the level icon it held at the default: batteryLevel 0 makes
            // updateBattery take the level branch unless the battery reads 0%.
            if (prevMode == 2 && mode != 2) {
                batteryLevel = 0;
                updateBattery();
            }
        }
    }

    /**
     * Applies the rule's start brightness and marks brightness done. When volume and screen black
     * are also done, the service enters mode 2.
     */
    public final void applyBrightness() {
        // Does nothing when brightness is off in the rule, so brightnessDone stays as restart or
        // onStartCommand set it.
        if (settings.brightnessEnable) {
            AppUtils.saveBrightness(this);
            AppUtils.setManualBrightness(this, settings.brightnessValue);
            if (AppUtils.originalBrightnessPercent != settings.brightnessValue) {
                // Example: original 80 and brightnessValue 30 fill the format string with 80 and
                // 30.
                String newMessage = String.format(
                        getString(R.string.FloatingViewService_BrightnessThread_Toast),
                        AppUtils.originalBrightnessPercent, settings.brightnessValue);
                // Queued toast messages 1 to 3 are dropped, so when brightness and volume both
                // change within a second only one message 2 stays queued, and toastMessage then
                // holds the later text.
                toastHandler.removeMessages(1);
                toastHandler.removeMessages(2);
                toastHandler.removeMessages(3);
                toastHandler.sendEmptyMessageDelayed(2, 1000L);
                toastMessage = newMessage;
            }
            // The first start action to finish ends the check loop.
            if (checkLoopActive)
                finishCheckLoop();
            // The flag is set before the check so the last of the three actions to finish is the
            // one that enters mode 2.
            brightnessDone = true;
            if (volumeDone && screenBlackDone)
                setMode(2);
        }
    }

    /**
     * Volume counterpart of applyBrightness, with volumeValue as the target.
     */
    public final void applyVolume() {
        if (settings.volumeEnable) {
            // Saves the current volume before setting the target, so restoreVolume can write it
            // back later.
            SoundHolder.saveVolume(instance);
            SoundHolder.setVolume(instance, settings.volumeValue);
            if (SoundHolder.originalVolume != settings.volumeValue) {
                String newMessage = String.format(
                        getString(R.string.FloatingViewService_VolumeThread_Toast),
                        SoundHolder.originalVolume, settings.volumeValue);
                toastHandler.removeMessages(1);
                toastHandler.removeMessages(2);
                toastHandler.removeMessages(3);
                toastHandler.sendEmptyMessageDelayed(2, 1000L);
                toastMessage = newMessage;
            }
            if (checkLoopActive)
                finishCheckLoop();
            volumeDone = true;
            if (brightnessDone && screenBlackDone)
                setMode(2);
        }
    }

    /**
     * Undoes the running state: threads stopped, volume restored, screen black and check-loop messages
     * dropped. Screen black message 3 and check-loop message 4 are posted with zero delay, so they run
     * after this method returns.
     */
    public final void stop() {
        // Brightness and volume go back to the user's values before the mode is reset.
        restoreBrightness();
        restoreVolume();
        if (autoLockThread != null) {
            autoLockThread.interrupt();
            autoLockThread = null;
        }
        // Removing 1 to 3 first leaves the zero-delay message 3 as the only screen black message
        // queued.
        screenBlackHandler.removeMessages(2);
        screenBlackHandler.removeMessages(1);
        screenBlackHandler.removeMessages(3);
        screenBlackHandler.sendEmptyMessageDelayed(3, 0);
        cancelCheckLoop();
        checkLoopHandler.sendEmptyMessageDelayed(4, 0);
        setMode(0);
    }

    /**
     * Any running brightness thread is stopped first, so it cannot change brightness after the
     * restore.
     */
    public final void restoreBrightness() {
        if (brightnessThread != null) {
            brightnessThread.interrupt();
            brightnessThread = null;
        }
        AppUtils.restoreBrightness(this);
    }

    public final void restoreVolume() {
        if (volumeThread != null) {
            volumeThread.interrupt();
            volumeThread = null;
        }
        // Only state 4 holds a saved volume to write back to the music stream; afterwards the
        // state is 5 and originalVolume -1 either way.
        if (SoundHolder.volumeState == 4) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    SoundHolder.originalVolume, AudioManager.FLAG_PLAY_SOUND);
            SoundHolder.originalVolume = -1;
        }
        SoundHolder.volumeState = 5;
    }

    /**
     * Called before each orientation change and on destroy, so no orientation message queued
     * earlier runs later.
     */
    public final void cancelOrientationMessages() {
        orientationHandler.removeMessages(1);
        orientationHandler.removeMessages(2);
        orientationHandler.removeMessages(3);
    }

    /**
     * Shows the full-screen bottom overlay and drops pending screen black messages so a timer from
     * scheduleScreenBlack does not fire, then marks screen black done.
     */
    public final void showScreenBlack() {
        // Nothing happens when screen black is off in the rule, so screenBlackDone keeps the value
        // set by scheduleScreenBlack.
        if (settings.screenBlackEnable) {
            setOverlayVisibility(View.VISIBLE);
            screenBlackHandler.removeMessages(2);
            screenBlackHandler.removeMessages(1);
            screenBlackHandler.removeMessages(3);
            if (checkLoopActive)
                finishCheckLoop();
            screenBlackDone = true;
            if (brightnessDone && volumeDone)
                setMode(2);
        }
    }

    /**
     * Screen black mode 1 hides the bottom overlay and posts screen black message 2 after screenBlackTime minutes
     * plus 400 ms; for example, 5 min gives 300400 ms. Mode 2 hides it with no timer. Other modes
     * leave visibility alone.
     */
    public final void scheduleScreenBlack() {
        // Any earlier screen black timer is dropped so two never run together.
        screenBlackHandler.removeMessages(2);
        screenBlackHandler.removeMessages(1);
        screenBlackHandler.removeMessages(3);
        switch (settings.getScreenBlackMode()) {
            case 1:
                screenBlackDelayMs = settings.screenBlackTime * 60 * 1000L;
                setOverlayVisibility(View.INVISIBLE);
                screenBlackHandler.sendEmptyMessageDelayed(2, screenBlackDelayMs + 400);
                break;
            case 2:
                setOverlayVisibility(View.INVISIBLE);
                break;
        }
        // A disabled feature counts as done, as with brightness and volume, so it does not hold
        // back mode 2.
        screenBlackDone = !settings.screenBlackEnable;
    }

    /**
     * touchViewBottom is null until the first onStartCommand inflates it, so early calls are
     * ignored.
     */
    public final void setOverlayVisibility(int v) {
        if (touchViewBottom == null)
            return;
        touchViewBottom.setVisibility(v);
    }

    /**
     * Stops the check loop and posts check-loop message 3 at once. checkLoopActive goes false, so later
     * calls from applyBrightness, applyVolume and showScreenBlack do nothing more here.
     */
    public final void finishCheckLoop() {
        // With no feature in the rule the loop is left as it is.
        if (settings.hasAnyFeature()) {
            checkLoopActive = false;
            cancelCheckLoop();
            checkLoopHandler.sendEmptyMessageDelayed(3, 0);
        }
    }

    /**
     * The loop period is half the shortest enabled interval in minutes, capped at 60 min. Example:
     * brightnessTime 10 and screenBlackTime 30 give minCheckTime 10 and checkIntervalMs 300000 (5 min). With
     * nothing below 60, the result is 1800000.
     */
    public final void restartCheckLoop() {
        // Cancelling first means a restart never leaves two loops queued.
        cancelCheckLoop();
        if (settings.hasAnyFeature()) {
            checkLoopActive = true;
            if (settings.hasAnyFeature()) {
                int minCheckTime = 60;
                if (settings.brightnessEnable && minCheckTime > settings.brightnessTime)
                    minCheckTime = settings.brightnessTime;
                if (settings.volumeEnable && minCheckTime > settings.volumeTime)
                    minCheckTime = settings.volumeTime;
                if (settings.screenBlackEnable && minCheckTime > settings.screenBlackTime)
                    minCheckTime = settings.screenBlackTime;
                if (settings.autoLockEnable && minCheckTime > settings.autoLockTime)
                    minCheckTime = settings.autoLockTime;
                if (settings.autoVibratorEnable && minCheckTime > settings.autoVibratorTime)
                    minCheckTime = settings.autoVibratorTime;
                // check at half of the shortest configured interval
                checkIntervalMs = minCheckTime * 60 * 1000L / 2;
            } else
                checkIntervalMs = 60 * 1000;
            // The first loop message runs at once.
            checkLoopHandler.sendEmptyMessageDelayed(0, 0);
        }
    }

    /**
     * Covers codes 0 to 4, which includes the 0, 3 and 4 posted by restartCheckLoop,
     * finishCheckLoop and stop.
     */
    public final void cancelCheckLoop() {
        checkLoopHandler.removeMessages(2);
        checkLoopHandler.removeMessages(1);
        checkLoopHandler.removeMessages(0);
        checkLoopHandler.removeMessages(3);
        checkLoopHandler.removeMessages(4);
    }

    /**
     * Posts vibrate message 1 after autoVibratorTime minutes; for example, 15 gives 900000 ms. Any earlier
     * schedule is dropped first.
     */
    public final void scheduleVibration() {
        // Cancelling first keeps a single reminder queued and also stops any vibration in
        // progress.
        cancelVibration();
        if (settings.autoVibratorEnable) {
            // Example: 15 minutes gives 900000 ms; a value of 0 posts at once.
            long delayMs = settings.autoVibratorTime * 60 * 1000L;
            vibrateHandler.sendEmptyMessageDelayed(1, delayMs);
        }
    }

    public final void cancelVibration() {
        // The vibrator is only cancelled when vibrating says one is running; the flag is then
        // cleared.
        if (vibrating) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
            vibrating = false;
        }
        vibrateHandler.removeMessages(1);
        vibrateHandler.removeMessages(2);
        vibrateHandler.removeMessages(5);
        vibrateHandler.removeMessages(6);
    }

    /**
     * Posts screen view message 1 after autoScreenViewTime minutes; earlier screen view messages are dropped first.
     */
    public final void scheduleScreenView() {
        // Cancelling first keeps a single screen view timer queued.
        cancelScreenView();
        if (settings.autoScreenViewEnable) {
            long delayMs = settings.autoScreenViewTime * 60 * 1000L;
            screenViewHandler.sendEmptyMessageDelayed(1, delayMs);
        }
    }

    public final void cancelScreenView() {
        screenViewHandler.removeMessages(1);
        screenViewHandler.removeMessages(2);
        screenViewHandler.removeMessages(3);
        screenViewHandler.removeMessages(4);
        screenViewHandler.removeMessages(5);
    }

    /**
     * batteryLockState is zeroed so updateBattery takes the charger branch. Setting lastChargerType to 8
     * (not charging) means a toast only follows if the charger state differs from that. batteryLockState
     * stays 3 afterwards.
     */
    public final void resetBatteryIcon() {
        // Only the states 0, 1 and 2 are reset; in state 3 the method does nothing.
        if (batteryLockState == 1 || batteryLockState == 2 || batteryLockState == 0) {
            batteryLockState = 0;
            // The charger icon is cleared first, so updateBattery redraws it only if the charger
            // state is not 8.
            chargingIcon.setImageResource(R.drawable.icon_battery_none);
            lastChargerType = 8;
            updateBattery();
            batteryLockState = 3;
        }
    }

    /**
     * Moves alertState from 1 to 2, or from 3 to 4, when a falling level reaches batteryLevel1 or
     * batteryLevel2, then posts an alert. Otherwise it returns, unless batteryLockState is 1, in which
     * case the running alert is cancelled and posted again.
     */
    public final void checkBatteryAlert() {
        // Alerts are skipped while the screen is off, and when no battery alert is enabled.
        if (settings.isBatteryEnabled() && !isScreenOff()) {
            // Example with batteryLevel1 20 and batteryLevel2 10: falling from 21 to 20 turns 1
            // into 2; at 19 updateBattery arms 3; at 10 this turns 3 into 4.
            if (batteryLevel <= settings.batteryLevel1 &&
                    settings.batteryLevel1Enable && levelDropping &&
                    alertState == 1) {
                alertState = 2;
            } else if (batteryLevel <= settings.batteryLevel2 &&
                    settings.batteryLevel2Enable && levelDropping && alertState == 3) {
                alertState = 4;
            } else {
                // A running lock in state 1 is restarted from its beginning; in other states
                // nothing is posted.
                if (batteryLockState != 1)
                    return;
                cancelBatteryLock();
            }
            scheduleBatteryLock();
        }
    }

    public final void scheduleBatteryLock() {
        // Message 0 is posted with no delay, so the lock starts on the next handler turn.
        if (settings.isBatteryEnabled())
            batteryLockHandler.sendEmptyMessageDelayed(0, 0L);
    }

    public final void cancelBatteryLock() {
        batteryLockHandler.removeMessages(0);
        batteryLockHandler.removeMessages(1);
        batteryLockHandler.removeMessages(2);
        // Zeroing the state lets updateBattery draw the charger icon again.
        batteryLockState = 0;
    }

    /**
     * Ends or cancels the battery-lock countdown; the charger icon it blinked is drawn afresh.
     */
    public final void finishBatteryLock() {
        cancelBatteryLock();
        // -1 never equals a charger code from updateBattery, so the following call always redraws
        // the charger icon and toasts.
        lastChargerType = -1;
        updateBattery();
    }

    public final void scheduleBatteryCheck() {
        if (settings.isBatteryEnabled()) {
            // Pending checks are dropped so only one is queued at a time.
            batteryHandler.removeMessages(0);
            batteryHandler.removeMessages(1);
            batteryHandler.removeMessages(2);
            long delayMs;
            // Polling speeds up near a threshold. Example with batteryLevel1 20: level 21 gives
            // 60000 ms, 24 gives 300000, 28 gives 600000 and 35 gives 900000.
            if (isBatteryNear(2))
                delayMs = 60 * 1000;
            else if (isBatteryNear(5))
                delayMs = 300 * 1000;
            else if (isBatteryNear(10))
                delayMs = 600 * 1000;
            else
                delayMs = 900 * 1000;
            if (batteryIntervalMs != delayMs) {
                batteryIntervalMs = delayMs;
            }
            // Message 1 is posted after the chosen delay; updateBattery calls this again, which
            // keeps the check chain going.
            batteryHandler.sendEmptyMessageDelayed(1, delayMs);
        }
    }

    /**
     * Both bounds are strict. Example: batteryLevel1 20 with offset 2 matches levels 19 to 21 only.
     */
    public final boolean isBatteryNear(int offset) {
        // Both thresholds are tested even when their alert is disabled, so a disabled level still
        // speeds up polling.
        return (settings.batteryLevel1 - offset < batteryLevel &&
                batteryLevel < settings.batteryLevel1 + offset) ||
                (settings.batteryLevel2 - offset < batteryLevel &&
                        batteryLevel < settings.batteryLevel2 + offset);
    }

    public final void updateBattery() {
        boolean shouldToast = false;
        // A null receiver returns the last sticky battery broadcast without registering anything.
        Intent batteryStatus = instance.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int batteryStatusIntExtra = batteryStatus
                .getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int chargerType;

        // Charger type codes: 0 full, 4 charging, 8 not charging, -1 unknown;
        // with a known plug: 1 USB, 2 AC, 3 wireless when full, 5, 6, 7 while charging.
        switch (batteryStatusIntExtra) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                chargerType = 8;
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                chargerType = 4;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                chargerType = 0;
                break;
            default:
                chargerType = -1;
                break;
        }

        // Only charging or full states look at the plug; example: charging on AC gives 6, full on
        // USB gives 1. An unrecognised plug keeps 4 or 0.
        if (chargerType == 4 || chargerType == 0) {
            int chargerTypeIntExtra = batteryStatus
                    .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            switch (chargerTypeIntExtra) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    chargerType = chargerType == 0 ? 2 : 6;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    chargerType = chargerType == 0 ? 1 : 5;
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    chargerType = chargerType == 0 ? 3 : 7;
                    break;
            }
        }

        Intent batteryIntent = instance.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent
                .getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent
                .getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: level 45 and scale 100 give 45; integer division drops the fraction.
        int batteryPct = level * 100 / scale;

        // While batteryLockState is 1 or 2, the charger icon is left alone and lastChargerType is set to
        // -1, so the next normal pass sees a change and redraws it.
        if (batteryLockState != 1 && batteryLockState != 2) {
            // A changed charger state redraws the icon and asks for a toast; code 0 (full, plug
            // unknown) shows the none icon.
            if (lastChargerType != chargerType) {
                lastChargerType = chargerType;
                shouldToast = true;
                int newIconRes;

                switch (lastChargerType) {
                    case 1:
                    case 5:
                        newIconRes = R.drawable.icon_battery_usb;
                        break;
                    case 2:
                    case 6:
                        newIconRes = R.drawable.icon_battery_ac;
                        break;
                    case 3:
                    case 7:
                        newIconRes = R.drawable.icon_battery_wireless;
                        break;
                    case 4:
                        newIconRes = R.drawable.icon_battery_default;
                        break;
                    default:
                        newIconRes = R.drawable.icon_battery_none;
                        break;
                }

                chargingIcon.setImageResource(newIconRes);
            }
        } else {
            lastChargerType = -1;
        }

        // The level branch runs only when the percentage changed since the last call.
        if (batteryLevel != batteryPct) {
            shouldToast = true;
            int newIconRes;

            // Example: 45% falls in the 41 to 60 band and gets icon_battery_60.
            if (batteryPct <= 20) {
                newIconRes = R.drawable.icon_battery_20;
            } else if (batteryPct <= 40) {
                newIconRes = R.drawable.icon_battery_40;
            } else if (batteryPct <= 60) {
                newIconRes = R.drawable.icon_battery_60;
            } else if (batteryPct <= 80) {
                newIconRes = R.drawable.icon_battery_80;
            } else {
                newIconRes = R.drawable.icon_battery_100;
            }

            // In mode 2 the icon stays at the default; only the text below is updated.
            if (mode != 2 && levelIconRes != newIconRes && instance != null && !updatingIcon) {
                updatingIcon = true;
                levelIconRes = newIconRes;
                levelIcon.setImageResource(newIconRes);
                updatingIcon = false;
            }

            levelText.setText(batteryPct + "%");

            // Example: 46 to 45 sets it true; 45 to 46 sets it false. The first call from 101
            // counts as dropping.
            levelDropping = (batteryLevel > batteryPct);

            // Rising back above batteryLevel1 re-arms the first alert (1). Rising above
            // batteryLevel2 only re-arms the second alert (3), and only from 2, 4 or the initial
            // -1.
            if (batteryPct > settings.batteryLevel1 &&
                    settings.batteryLevel1Enable) {
                alertState = 1;
            } else if (batteryPct > settings.batteryLevel2 &&
                    settings.batteryLevel2Enable &&
                    (alertState == 2 || alertState == 4 ||
                            alertState == -1)) {
                alertState = 3;
            }

            // Stored last, because the comparisons above need the previous level.
            batteryLevel = batteryPct;
        }

        // No toast when the floating icon is shown (floatingIconEnabled) or batteryLockState is 2. Example
        // text ends in "= AC / 45%"; an unrecognised charger code gives only the level.
        if (shouldToast && !floatingIconEnabled &&
                batteryLockState != 2) {
            // This local toastMessage hides the field of the same name, so the field used by the
            // brightness and volume toasts is untouched.
            String toastMessage = getString(
                    R.string.FloatingViewService_Battery_Status_Toast) + " = ";

            switch (lastChargerType) {
                case 1:
                case 5:
                    toastMessage += "USB";
                    break;
                case 2:
                case 6:
                    toastMessage += "AC";
                    break;
                case 3:
                case 7:
                    toastMessage += getString(
                            R.string.FloatingViewService_Battery_Wireless_Toast);
                    break;
                case 4:
                    toastMessage += getString(
                            R.string.FloatingViewService_Battery_Charging_Toast);
                    break;
                default:
                    toastMessage = "";
                    break;
            }

            if (toastMessage.equals("")) {
                toastMessage += getString(
                        R.string.FloatingViewService_Battery_Level_Toast) +
                        " = " + batteryPct + "%";
            } else {
                toastMessage += " / " + batteryPct + "%";
            }

            AppUtils.showLongToast(instance, toastMessage);
        }

        // Every call schedules the next check, so battery polling continues as long as
        // updateBattery keeps running.
        scheduleBatteryCheck();
    }

    /**
     * Binding is refused; the service only works through start intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        // Portrait sets orientation 1 and landscape sets 0, then the notification is rebuilt; any
        // other orientation leaves both alone.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                cancelOrientationMessages();
                orientation = 1;
                startForegroundNotification();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                cancelOrientationMessages();
                orientation = 0;
                startForegroundNotification();
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate() {
        // Set first, because the settings read below goes through instance.
        instance = this;
        floatingViewManager = null;
        autoLockThread = null;
        brightnessThread = null;
        volumeThread = null;
        targetPackage = "";
        settings = new SettingsState();
        touchViewTop = null;
        windowManager = null;

        if (instance != null) {
            ArrayList<SettingData> settingList = SettingsPrefs.getInstance(instance).getAll();
            // Only the first settings row counts; an empty list leaves the floating icon off.
            floatingIconEnabled = settingList.size() != 0 && settingList.get(0).iconFloating == 1;
        }

        // Resets mode, which is static and may still hold a value from an earlier instance.
        setMode(0);
        PermissionOptions.init(this);
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, final int startId) {
        // The package name the rule is looked up by.
        targetPackage = intent.getStringExtra("PUT_NAME_PACKAGENAME");

        // Logs a select_content event carrying the package name when the analytics object exists.
        if (AccessibilityService.analytics != null) {
            Bundle eventParams = new Bundle();
            eventParams.putString("screen_class", "FloatingViewService");
            eventParams.putString("item_name", targetPackage);
            EventRecorder recorder = AccessibilityService.analytics.recorder;
            recorder.record(new RecordedEvent(recorder, null, "select_content", eventParams, false));
        }

        ArrayList<AppRule> rules = AppRulePrefs.getInstance(this).findAppsByPackage(targetPackage);
        // With no rule for the package nothing is started.
        if (rules.size()==0)
            return START_STICKY_COMPATIBILITY;

        // Only the first matching rule is applied.
        settings.apply(rules.get(0));

        orientation = ScreenState.getOrientation(this);
        // Orientation message 1 is posted with no delay.
        orientationHandler.sendEmptyMessageDelayed(1, 0);

        startForegroundNotification();

        // A later start (another game) first undoes what the previous rule applied, so the new
        // rule's threads start afresh, then reads the battery as a first start does, so the level
        // icon that mode 2 froze is drawn again and the new rule's alert levels are armed.
        if (floatingViewManager != null) { stop(); batteryLevel = 101; alertState = -1; updateBattery(); }

        // Resets these AppUtils values to -1, including the screen-off timeout saved by
        // setScreenLockTimeout, so they are read again.
        // A later start keeps them: the override set by the first start is still on and they
        // hold the user's values.
        if (AppUtils.brightnessState != -1 && floatingViewManager == null) {
            AppUtils.brightnessState = -1;
            AppUtils.originalBrightnessMode = -1;
            AppUtils.originalBrightnessPercent = -1;
            AppUtils.originalScreenOffTimeout = -1;
        }

        // The brightness thread is started only in mode 1 and only if none is running.
        if (settings.getBrightnessMode() == 1) {
            if (brightnessThread == null) {
                brightnessThread = new TimerThread(this, 1);
                brightnessThread.start();
            }
        }
        brightnessDone = !settings.brightnessEnable;

        // Same for the saved volume, so applyVolume captures it afresh.
        if (SoundHolder.volumeState != -1) {
            SoundHolder.volumeState = -1;
            SoundHolder.originalVolume = -1;
        }

        if (settings.getVolumeMode() == 1) {
            if (volumeThread == null) {
                volumeThread = new TimerThread(
                        this, 2);
                volumeThread.start();
            }
        }
        volumeDone = !settings.volumeEnable;

        // The auto-lock thread is created here only if none is running, so a later start keeps an
        // existing one.
        if (settings.getAutoLockMode() == 1) {
            if (autoLockThread == null) {
                autoLockThread = new TimerThread(
                        this, 0);
                autoLockThread.start();
            }
        }

        // The top overlay is created once. Wrap-content, not focusable and not touch-modal, so
        // touches outside it reach the app beneath; FLAG_WATCH_OUTSIDE_TOUCH still reports them to
        // it. It starts invisible.
        if (touchViewTop == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (windowManager == null)
                windowManager = (WindowManager) getApplicationContext()
                        .getSystemService(WINDOW_SERVICE);
            touchViewTop = inflater.inflate(
                    R.layout.always_on_top_view_touch, null);
            touchViewTop.setOnTouchListener(touchListener);
            touchViewTop.setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(touchViewTop, params);
        }

        // The check loop restarts with the interval of the new rule.
        restartCheckLoop();

        if (touchViewBottom == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            touchViewBottom = inflater.inflate(
                    R.layout.always_on_top_view_touch, null);
            touchViewBottom.setOnTouchListener(touchListener);
            touchViewBottom.setVisibility(View.INVISIBLE);
            // Full-screen and opaque. It is touch-modal because FLAG_NOT_TOUCH_MODAL is absent, so
            // while visible it takes every touch. Starts invisible; showScreenBlack shows it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGB_888);
            params.gravity = Gravity.TOP | Gravity.START;
            if (windowManager == null)
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(touchViewBottom, params);
        }
        // Timers are scheduled after both overlays exist, so scheduleScreenBlack can hide the
        // bottom one.
        scheduleScreenBlack();
        scheduleVibration();
        scheduleScreenView();

        // On a later start the floating head, battery polling, timeout override and receiver
        // already exist, so set-up ends here.
        if (floatingViewManager != null)
            return START_STICKY;

        WindowManager windowManager = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        final LayoutInflater inflater = LayoutInflater.from(this);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        RelativeLayout iconView = (RelativeLayout) inflater.inflate(
                R.layout.widget_chathead, null, false);

        // Clicks on the widget go to a ClickHandler built with 4 and this service.
        iconView.setOnClickListener(new ClickHandler(4, this));
        chargingIcon = iconView.findViewById(R.id.imageView_battery_charging);
        levelIcon = iconView.findViewById(R.id.imageView_battery_level);
        levelText = iconView.findViewById(R.id.textView_battery_level);

        ArrayList<SettingData> settingList = SettingsPrefs.getInstance(this).getAll();

        // The trash flag comes from the first settings row; an empty list turns it off.
        floatingViewManager = new FloatingViewManager(this, this, settingList.size()!=0 && settingList.get(0).icoTrash == 1);

        // The safe area is copied into the manager's inset rect, or the rect is emptied when the
        // intent has none.
        Rect safeArea = intent.getParcelableExtra("cutout_safe_area");
        Rect safeInset = floatingViewManager.safeInsetRect;
        if (safeArea == null) {
            safeInset.setEmpty();
        } else {
            safeInset.set(safeArea);
        }
        ArrayList<FloatingView> headList = floatingViewManager.floatingViews;
        int headCount = headList.size();
        // Heads already in the list get the same inset, and the layout observer recomputes
        // positions once.
        if (headCount != 0) {
            for (int i = 0; i < headCount; i++) {
                FloatingView head = headList.get(i);
                head.safeInsetRect.set(safeInset);
            }
            floatingViewManager.layoutObserver.onGlobalLayout();
        }

        floatingViewManager.trashView.fixedTrashIcon.setImageResource(R.drawable.ic_trash_fixed);

        TrashView trash = floatingViewManager.trashView;
        trash.actionTrashIcon.setImageResource(R.drawable.ic_trash_action_100);
        // The action icon size is taken from the drawable just set; with no drawable the old size
        // stays.
        Drawable drawable = trash.actionTrashIcon.getDrawable();
        if (drawable != null) {
            trash.actionIconWidth = drawable.getIntrinsicWidth();
            trash.actionIconHeight = drawable.getIntrinsicHeight();
        }

        if (!trash.enabled)
            trash.enabled = true;
        floatingViewManager.displayMode = 1;
        for (FloatingView head : headList) {
            head.setVisibility(View.VISIBLE);
        }

        // 26 dp in pixels; example: density 3 gives 78.
        int overMargin = (int) (26 * metrics.density);
        // With the floating icon off no head is built and a toast says so instead.
        if (floatingIconEnabled) {
            boolean wasEmpty = headList.isEmpty();
            FloatingView head = new FloatingView(floatingViewManager.context);
            head.initX = head.initY = Integer.MIN_VALUE;
            head.manager = floatingViewManager;
            head.shape = 1f;
            head.overMargin = overMargin;
            head.moveDirection = 0;
            head.physicsEnabled = false;
            head.animateInitialMove = true;

            head.safeInsetRect.set(floatingViewManager.safeInsetRect);

            iconView.setLayoutParams(new FrameLayout.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            ));

            head.addView(iconView);

            // The head starts hidden when the manager's display mode is 2.
            if (floatingViewManager.displayMode == 2)
                head.setVisibility(View.GONE);

            headList.add(head);
            LayoutObserverView layoutObserver = floatingViewManager.layoutObserver;
            WindowManager headWindowManager = floatingViewManager.windowManager;
            trash.manager = floatingViewManager;
            headWindowManager.addView(head, head.windowParams);
            // The first head also adds the layout observer and becomes the target view. Otherwise
            // the trash window is removed first, so in both cases it is added after the new head.
            if (wasEmpty) {
                headWindowManager.addView(layoutObserver, layoutObserver.windowParams);
                floatingViewManager.targetFloatingView = head;
            } else
                try {
                    headWindowManager.removeViewImmediate(trash);
                } catch (IllegalArgumentException iae) {
                }
            headWindowManager.addView(trash, trash.windowParams);
        } else
            AppUtils.showLongToast(instance, getString(
                    R.string.FloatingViewService_NO_Floating_Toast_Start));
        // First battery read; batteryLevel is still 101, so icon, text and toast are drawn.
        updateBattery();
        if (settings.isBatteryEnabled()) {
            // Battery message 0 runs once at once; later checks follow from scheduleBatteryCheck.
            batteryHandler.sendEmptyMessageDelayed(0, 0L);
        }
        // Runs once per service life, because later starts return before this point.
        setScreenLockTimeout(this, true);
        // Registered once and held in a static field, so onDestroy can unregister it; both filters
        // go to the same receiver.
        if (ServiceUtils.autoRunReceiver == null) {
            ServiceUtils.autoRunReceiver = new AutoRunReceiver();
            IntentFilter filter = new IntentFilter();
            // Package broadcasts carry a package: URI, so only a filter with that scheme matches.
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addDataScheme("package");
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_BATTERY_LOW);
            filter.addAction(Intent.ACTION_BATTERY_OKAY);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            registerReceiver(ServiceUtils.autoRunReceiver, filter);
            registerReceiver(ServiceUtils.autoRunReceiver, packageFilter);
        }
        // If the process is killed, the system restarts the service with the last intent, so the
        // rule is loaded again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public final void onDestroy() {
        // Only users without the floating icon get the end toast, matching the start toast.
        if (!floatingIconEnabled)
            AppUtils.showLongToast(instance,
                    getString(R.string.FloatingViewService_NO_Floating_Toast_End));
        // stop restores brightness and volume before the timeout restore and handler clean-up
        // below.
        stop();
        setScreenLockTimeout(this, false);
        batteryHandler.removeMessages(0);
        batteryHandler.removeMessages(1);
        batteryHandler.removeMessages(2);
        cancelBatteryLock();
        cancelVibration();
        cancelScreenView();
        cancelOrientationMessages();
        setMode(0);
        // The overlay windows are removed and nulled, so a later onStartCommand on a new instance
        // would create them again.
        if (touchViewTop != null) {
            windowManager.removeView(touchViewTop);
            touchViewTop = null;
        }
        if (touchViewBottom != null) {
            windowManager.removeView(touchViewBottom);
            touchViewBottom = null;
        }

        if (floatingViewManager != null) {
            WindowManager windowManager = floatingViewManager.windowManager;
            // removeViewImmediate throws IllegalArgumentException for a view that was never added,
            // such as the layout observer when no head was created.
            try {
                windowManager.removeViewImmediate(floatingViewManager.layoutObserver);
            } catch (IllegalArgumentException e) {
            }
            try {
                windowManager.removeViewImmediate(floatingViewManager.trashView);
            } catch (IllegalArgumentException e) {
            }
            ArrayList<FloatingView> headList = floatingViewManager.floatingViews;
            for (int i = 0, headCount = headList.size(); i < headCount; i++) {
                FloatingView head = headList.get(i);
                try {
                    windowManager.removeViewImmediate(head);
                } catch (IllegalArgumentException e) {
                }
            }
            // The list is cleared and the manager dropped, so a new start builds a fresh head.
            headList.clear();
            floatingViewManager = null;
        }

        // Unregistering clears the static field, so the next first start registers again.
        if (ServiceUtils.autoRunReceiver != null) {
            unregisterReceiver(ServiceUtils.autoRunReceiver);
            ServiceUtils.autoRunReceiver = null;
        }
        ForegroundAppMonitor monitor = ForegroundAppMonitor.instance;
        // If the foreground monitor is in state 1, its messages 0 to 2 are dropped and message 2
        // is posted after 3 s, leaving it in state 2; state 3 is held only while the messages are
        // removed.
        if (monitor != null && monitor.state == 1) {
            monitor.state = 3;
            Handler handler = monitor.handler;
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
            monitor.state = 2;
            handler.sendEmptyMessageDelayed(2, 3000L);
        }
        // Cleared last, since the end toast above and stop go through instance.
        instance = null;
        super.onDestroy();
    }
}
