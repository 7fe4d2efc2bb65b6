/*
 * Reacts to system broadcasts and to its own scheduled actions, and drives the running
 * FloatingViewService and the ForegroundAppMonitor singleton. Screen off, screen on and battery
 * broadcasts are passed to the live service instance. Notification actions move one per-app
 * feature to its next mode, write each change to service.settings and store it through
 * AppRulePrefs under the current app's package name, then refresh the foreground notification.
 * APP_CHECK, RESTART and boot keep the polling schedule running through RestartScheduler, using
 * the static appCheckSeen and appCheckCount as a watchdog that survives between broadcasts in the
 * same process.
 */
package com.obvario.gamebatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.SettingsPrefs;
import app.batterysaver.service.ForegroundAppMonitor;
import app.permission.PermissionDialogHelper;
import scheduler.RestartScheduler;
import sound.SoundHolder;
import util.AppUtils;
import util.ScreenState;

import java.util.ArrayList;

/**
 * Each instance field is assigned inside onReceive before it is used, so no branch depends on an
 * instance field kept from an earlier broadcast. Only the static fields carry state across
 * broadcasts.
 */
public class AutoRunReceiver extends BroadcastReceiver {

    /**
     * Static so it lasts between broadcasts in the same process. Each APP_CHECK and each boot set
     * it to true, and RESTART clears it. A RESTART that finds it already false re-enables the
     * APP_CHECK schedule.
     */
    public static boolean appCheckSeen = true;

    /**
     * Counts APP_CHECK broadcasts since the last RESTART or boot, both of which reset it to 0. The
     * test runs before the increment, so the 22nd APP_CHECK after a reset is the first to see 21 >
     * 20. From then on, each APP_CHECK schedules RESTART again at 600000 ms until a RESTART clears
     * the count.
     */
    public static int appCheckCount=0;

    /**
     * Set to FloatingViewService.instance when a notification action arrives. The persist methods
     * below read service.settings through it, so they may only run after that assignment has found
     * a non-null instance.
     */
    public FloatingViewService service = null;


    /**
     * Refreshed from ForegroundAppMonitor.getInstance on each APP_CHECK. RESTART uses getInstance
     * directly instead of this field.
     */
    public ForegroundAppMonitor appMonitor = null;
    /**
     * Holds the last non-null Context passed to onReceive. A broadcast with a null context keeps
     * the earlier value, and before any assignment the field is null.
     */
    public Context context= null;

    /**
     * Each persist method follows the same two steps. It first sets the flag in the live settings
     * of the running service, then stores the same value under service.settings.info.packageName,
     * so the in-memory rule and the stored rule stay in step.
     */
    public final void persistAutoLockEnable(boolean autoLockEnable) { service.settings.autoLockEnable = autoLockEnable; AppRulePrefs.getInstance(service).setAutoLockEnable(service.settings.info.packageName, autoLockEnable); }
    /**
     * Besides the auto screen view modes, this is called while autoScreenViewEqually is on so that
     * autoScreenViewEnable mirrors autoVibratorEnable.
     */
    public final void persistAutoScreenViewEnable(boolean autoScreenViewEnable) { service.settings.autoScreenViewEnable = autoScreenViewEnable; AppRulePrefs.getInstance(service).setAutoScreenViewEnable(service.settings.info.packageName, autoScreenViewEnable); }
    /**
     * Works like the enable variant above, for the repeat flag. Mode 0 clears it, mode 1 sets it,
     * and mode 2 copies it from autoVibratorRepeat.
     */
    public final void persistAutoScreenViewRepeat(boolean autoScreenViewRepeat) { service.settings.autoScreenViewRepeat = autoScreenViewRepeat; AppRulePrefs.getInstance(service).setAutoScreenViewRepeat(service.settings.info.packageName, autoScreenViewRepeat); }
    /**
     * Called with false when device admin permission is missing or in battery mode 3, and with
     * true in battery modes 0 and 4.
     */
    public final void persistBatteryEnable(boolean batteryEnable) { service.settings.batteryEnable = batteryEnable; AppRulePrefs.getInstance(service).setBatteryEnable(service.settings.info.packageName, batteryEnable); }
    /**
     * Called with false when the write settings permission is missing or in brightness mode 2, and
     * with true in brightness mode 0.
     */
    public final void persistBrightnessEnable(boolean brightnessEnable) { service.settings.brightnessEnable = brightnessEnable; AppRulePrefs.getInstance(service).setBrightnessEnable(service.settings.info.packageName, brightnessEnable); }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without an action returns at once, before the context field is updated.
        final String action= intent.getAction();
        if(action==null)
            return;

        // Later branches read this.context, so it is refreshed here whenever the broadcast
        // supplies one.
        if (context != null) {
            this.context = context;
        }

        // System actions match Intent constants, and the custom actions use the AutoRunReceiver.
        // prefix. Any other action reaches default and does nothing.
        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
                // The screen-off teardown runs only while the screen is not yet off. Screen on restarts
                // under the opposite condition.
                if(FloatingViewService.instance!=null&&!FloatingViewService.isScreenOff()) {
                    // The teardown order is to stop first, then cancel the vibration, screen view
                    // and battery lock, and reset the battery icon before the mode changes.
                    FloatingViewService.instance.stop();
                    FloatingViewService.instance.cancelVibration();
                    FloatingViewService.instance.cancelScreenView();
                    FloatingViewService.instance.cancelBatteryLock();
                    FloatingViewService.instance.resetBatteryIcon();
                    // The mode is switched to 4 only after every cancel has run.
                    FloatingViewService.instance.setMode(4);
                    // This reads the static FloatingViewService.mode after setMode(4). When it is
                    // not 2, batteryLevel is set to 0 before updateBattery runs.
                    if(FloatingViewService.mode!= 2)
                    {
                        FloatingViewService.instance.batteryLevel=0;
                        FloatingViewService.instance.updateBattery();
                    }
                }
                break;
            case "AutoRunReceiver.APP_CHECK":
                // Once the count passes 20, every APP_CHECK schedules the repeating RESTART again.
                if(appCheckCount > 20) {
                    RestartScheduler.scheduleRepeating(context, "AutoRunReceiver.RESTART", true, 600000L);
                }
                // Marks this period as live, so the next RESTART does not need to re-enable the
                // APP_CHECK schedule.
                appCheckSeen = true;
                appCheckCount++;
                // Uses this.context, which this same broadcast refreshed above whenever its
                // context was non-null.
                appMonitor = ForegroundAppMonitor.getInstance(this.context);
                // While the monitor has accessibilityEnabled and a service instance exists, the foreground check
                // is skipped. RESTART sets accessibilityEnabled from permission check 1.
                if(FloatingViewService.instance!=null && appMonitor.accessibilityEnabled)
                {
                    break;
                }
                // Foreground handling runs only while the monitor reports the screen on. Otherwise
                // control falls through to the lock check below.
                if(appMonitor.screenOn){
                    String packageName =  "";
                    // With hasForeground set, the foreground package goes through the filters
                    // below. Without it, the package is only read into packageName.
                    if(appMonitor.hasForeground)
                    {
                        if(context != null){
                            String foregroundPackage =appMonitor.getForegroundPackage(context);
                            // A foreground package of "NONE" or a locked device ends the check
                            // without any service update.
                            if(!"NONE".equals(foregroundPackage) && !appMonitor.isDeviceLocked(context))
                            {
                                // Only monitor states 1 and 3 lead on to a service update. Any
                                // other state skips it.
                                if(appMonitor.state == 1 || appMonitor.state == 3)
                                {
                                    // -1 means the service state has not been read yet
                                    if(appMonitor.serviceEnabledState==-1)
                                    {
                                        // The stored setting is read once and cached in the
                                        // monitor as 1 or 0. For example, the first check with the
                                        // service enabled caches 1, and later checks skip
                                        // SettingsPrefs.
                                        appMonitor.serviceEnabledState = SettingsPrefs.getInstance(context).isServiceEnabled() ? 1 : 0;
                                    }
                                    if(appMonitor.serviceEnabledState==1) {
                                        // Packages that the monitor reports as ignored never reach
                                        // updateFloatingService.
                                        if(!appMonitor.isIgnoredPackage(context,foregroundPackage))
                                        {
                                            if (appMonitor.state == 1 || appMonitor.state == 3) {
                                                // The result of isPackageActive picks the third
                                                // argument passed to updateFloatingService. On both
                                                // paths, currentPackage is set only when the update
                                                // returns true, so a failed update leaves the
                                                // previous package in place.
                                                if (ForegroundAppMonitor.isPackageActive(context, foregroundPackage)) {
                                                    if(appMonitor.updateFloatingService(context, foregroundPackage, true))
                                                    {
                                                        appMonitor.currentPackage = foregroundPackage;
                                                    }
                                                }
                                                else {
                                                    if (appMonitor.updateFloatingService(context, foregroundPackage, false)) {
                                                        appMonitor.currentPackage = foregroundPackage;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // Without foreground support, the package name is read here but no service
                        // update is made.
                        packageName=appMonitor.getForegroundPackage(context);
                    }

                    if (packageName.equals("")) {
                        new StringBuilder("O-").append(appMonitor.currentPackage);
                    }
                    // Ends APP_CHECK whenever the screen is on, so the lock check below runs only
                    // when screenOn is false.
                    break;
                }
                // With the screen off, the monitor's lock check is the only work done for this
                // APP_CHECK.
                appMonitor.isDeviceLocked(context);
                break;
            // All five battery and power actions share one handler, so a plug, unplug, low, okay
            // or level-change event each trigger the same refresh.
            case Intent.ACTION_BATTERY_OKAY:
            case Intent.ACTION_POWER_DISCONNECTED:
            case Intent.ACTION_BATTERY_CHANGED:
            case Intent.ACTION_BATTERY_LOW:
            case Intent.ACTION_POWER_CONNECTED:
                // Without a running service instance, battery broadcasts are ignored.
                if(FloatingViewService.instance !=null){
                    FloatingViewService.instance.updateBattery();
                    // The battery display is always refreshed, but the alert check runs only when
                    // ScreenState.getScreenUnlocked(context) returns 1.
                    if(1== ScreenState.getScreenUnlocked(context)) {
                        FloatingViewService.instance.checkBatteryAlert();
                    }
                }
                break;
            case "AutoRunReceiver.NOTIFICATION_BRIGHTNESS":
            case "AutoRunReceiver.NOTIFICATION_BATTERY_LOCK":
            case "AutoRunReceiver.NOTIFICATION_AUTOLOCK":
            case "AutoRunReceiver.NOTIFICATION_AUTOOF":
            case "AutoRunReceiver.NOTIFICATION_AUTOSCREEN_VIEW":
            case "AutoRunReceiver.NOTIFICATION_SCREEN_BLACK":
            case "AutoRunReceiver.NOTIFICATION_VOLUME_MUTE":
            case "AutoRunReceiver.NOTIFICATION_AUTOVIBRATOR":
                // The instance is captured in the service field inside the condition, so every
                // persist method and settings access below uses this same non-null object.
                if((service = FloatingViewService.instance) !=null){
                    // Each notification action moves its feature on to the next mode
                    switch (action) {
                        case "AutoRunReceiver.NOTIFICATION_BRIGHTNESS":
                            {
                                // Brightness needs the write settings permission. Without it, a
                                // toast is shown and brightness is stored as off, with no restart.
                                if (!PermissionDialogHelper.checkPermissions(service, PermissionDialogHelper.PERMISSION_WRITE_SETTINGS)) {
                                    AppUtils.showToast(service, service.getString(R.string.Notification_GBS_Write_Toast));
                                    persistBrightnessEnable(false);
                                } else {
                                    // Brightness mode cycles the feature. 0 turns brightness on, not
                                    // manual. 1 makes it manual. 2 turns brightness off. Any other
                                    // value only restarts.
                                    switch (service.settings.getBrightnessMode()) {
                                        case 0:
                                            // Mode 0 stores brightnessEnable true and
                                            // brightnessManual false in both memory and
                                            // preferences before restarting.
                                            persistBrightnessEnable(true);service.settings.brightnessManual=false;AppRulePrefs.getInstance(service).setBrightnessManual(service.settings.info.packageName, false);service.restart();
                                            break;
                                        case 1:
                                            // Mode 1 changes only the manual flag and leaves
                                            // brightnessEnable as it is.
                                            service.settings.brightnessManual=true;AppRulePrefs.getInstance(service).setBrightnessManual(service.settings.info.packageName, true);service.restart();
                                            break;
                                        case 2:
                                            persistBrightnessEnable(false);
                                            // These three fields are cleared to -1 together, and
                                            // only when brightnessState is set.
                                            // AppUtils.originalScreenOffTimeout, the screen-off timeout saved by the
                                            // keep-screen-on override, is kept.
                                            if (AppUtils.brightnessState != -1) {
                                                AppUtils.brightnessState = -1;
                                                AppUtils.originalBrightnessMode = -1;
                                                AppUtils.originalBrightnessPercent = -1;
                                            }
                                            // The restart runs after the saved brightness state is
                                            // cleared, so the service starts without it.
                                            service.restart();
                                            break;
                                        default:
                                            service.restart();
                                    }
                                }
                            }
                            break;
                        case "AutoRunReceiver.NOTIFICATION_BATTERY_LOCK":
                            {
                                // The battery lock feature needs device admin permission. Without
                                // it, a toast is shown and the battery alert is stored as off.
                                if (!PermissionDialogHelper.checkPermissions(service, PermissionDialogHelper.PERMISSION_DEVICE_ADMIN)) {
                                    AppUtils.showToast(service, service.getString(R.string.Notification_GBS_Admin_Toast));
                                    persistBatteryEnable(false);
                                } else {
                                    // Modes 0 and 4 both turn on both flags. 1 clears batteryLevel2Enable.
                                    // 2 clears batteryLevel1Enable but keeps batteryLevel2Enable. 3 turns
                                    // the battery alert off. There is no default, so other values change
                                    // nothing but still reach the check below.
                                    switch (service.settings.getBatteryMode()) {
                                        case 0:
                                        case 4:
                                            // Both threshold flags are written to memory and
                                            // preferences along with the enable flag.
                                            persistBatteryEnable(true);service.settings.batteryLevel1Enable=true; AppRulePrefs.getInstance(service).setBatteryLevel1Enable(service.settings.info.packageName, true); service.settings.batteryLevel2Enable=true; AppRulePrefs.getInstance(service).setBatteryLevel2Enable(service.settings.info.packageName, true);
                                            break;
                                        case 1:
                                            service.settings.batteryLevel2Enable=false; AppRulePrefs.getInstance(service).setBatteryLevel2Enable(service.settings.info.packageName, false);
                                            break;
                                        case 2:
                                            service.settings.batteryLevel1Enable=false;AppRulePrefs.getInstance(service).setBatteryLevel1Enable(service.settings.info.packageName, false); service.settings.batteryLevel2Enable=true; AppRulePrefs.getInstance(service).setBatteryLevel2Enable(service.settings.info.packageName, true);
                                            break;
                                        case 3:
                                            persistBatteryEnable(false); break;
                                    }
                                    // isBatteryEnabled is read after the mode change above, so it
                                    // reflects the new state.
                                    if (service.settings.isBatteryEnabled()) {
                                        // The battery check is scheduled first, then alertState is
                                        // recomputed from the current level before
                                        // checkBatteryAlert runs.
                                        service.scheduleBatteryCheck();
                                        // batteryLevel1 is tested first, so it wins over
                                        // batteryLevel2. With batteryLevel 80 and batteryLevel1 70, the
                                        // state is 1 if batteryLevel1Enable is set. With batteryLevel1
                                        // 90, batteryLevel2 50 and batteryLevel2Enable set, it is 3.
                                        // Otherwise it is -1.
                                        service.alertState = service.batteryLevel > service.settings.batteryLevel1 && service.settings.batteryLevel1Enable ? 1 : service.batteryLevel > service.settings.batteryLevel2 && service.settings.batteryLevel2Enable ? 3 : -1;
                                        // This runs only after alertState has been set, so the
                                        // alert check sees the state computed just above.
                                        service.checkBatteryAlert();
                                    } else {
                                        // All three battery message types are dropped and the
                                        // battery lock is reset, so nothing stays queued once
                                        // the battery alert is off.
                                        service.batteryHandler.removeMessages(0);
                                        service.batteryHandler.removeMessages(1);
                                        service.batteryHandler.removeMessages(2);
                                        // Resetting batteryLockState to 0 comes after the queued
                                        // messages are removed.
                                        service.batteryLockState = 0;
                                    }
                                }
                            }
                            break;
                        case "AutoRunReceiver.NOTIFICATION_AUTOLOCK":
                            {
                                // Auto lock also needs device admin permission. Without it, the
                                // feature is stored as off and the service is not restarted.
                                if (!PermissionDialogHelper.checkPermissions(service, PermissionDialogHelper.PERMISSION_DEVICE_ADMIN)) {
                                    AppUtils.showToast(service, service.getString(R.string.Notification_GBS_Admin_Toast));
                                    persistAutoLockEnable(false);
                                } else {
                                    // Follows the same cycle as brightness: mode 0 turns it on in
                                    // automatic form, 1 makes it manual, 2 turns it off, and any
                                    // other mode only restarts.
                                    switch (service.settings.getAutoLockMode()) {
                                        case 0:
                                            persistAutoLockEnable(true);service.settings.autoLockManual=false;AppRulePrefs.getInstance(service).setAutoLockManual(service.settings.info.packageName, false); service.restart();
                                            break;
                                        case 1:
                                            service.settings.autoLockManual=true;AppRulePrefs.getInstance(service).setAutoLockManual(service.settings.info.packageName, true);service.restart();
                                            break;
                                        case 2:
                                            persistAutoLockEnable(false); service.restart();
                                            break;
                                        default:
                                            service.restart();

                                    }
                                }
                            }
                            break;
                        case "AutoRunReceiver.NOTIFICATION_AUTOOF":
                            {
                                // Auto off needs device admin first and the write settings
                                // permission second, so a device missing both shows only the admin
                                // toast.
                                if (!PermissionDialogHelper.checkPermissions(service, PermissionDialogHelper.PERMISSION_DEVICE_ADMIN)) {
                                    AppUtils.showToast(service, service.getString(R.string.Notification_GBS_Admin_Toast));
                                    // When a permission is missing, autoOffEnable is cleared only in
                                    // memory and is not stored.
                                    service.settings.autoOffEnable=false;
                                } else {
                                    if (!PermissionDialogHelper.checkPermissions(service, PermissionDialogHelper.PERMISSION_WRITE_SETTINGS)) {
                                        AppUtils.showToast(service, service.getString(R.string.Notification_GBS_Write_Toast));
                                        service.settings.autoOffEnable=false;
                                    } else {
                                        // autoOffEnable is toggled and stored first, then the
                                        // screen lock timeout is applied with the new value.
                                        service.settings.autoOffEnable=!service.settings.autoOffEnable;AppRulePrefs.getInstance(service).setAutoOffEnable(service.settings.info.packageName, service.settings.autoOffEnable);
                                        service.setScreenLockTimeout(service, service.settings.autoOffEnable);
                                    }
                                }
                            }
                            break;
                        case "AutoRunReceiver.NOTIFICATION_AUTOSCREEN_VIEW":
                            {
                                // When autoScreenViewEqually is on, this turns autoScreenViewEnable, autoScreenViewRepeat and autoScreenViewEqually
                                // off. The break then leaves the action switch, skipping the
                                // auto screen view mode.
                                if(service.settings.autoScreenViewEqually)
                                {persistAutoScreenViewEnable(false); persistAutoScreenViewRepeat(false); service.settings.autoScreenViewEqually=false;
                                    AppRulePrefs.getInstance(service).setAutoScreenViewEqually(service.settings.info.packageName, false);service.restart();
                                    break;
                                }
                                // Mode 0 turns auto screen view on without repeat, mode 1 adds
                                // repeat, and mode 2 links it to the auto vibrator settings.
                                switch (service.settings.getAutoScreenViewMode()){
                                    case 0:
                                        persistAutoScreenViewEnable(true); persistAutoScreenViewRepeat(false); service.restart();
                                        break;
                                    case 1:
                                        persistAutoScreenViewRepeat(true); service.restart();
                                        break;
                                    case 2:
                                        {persistAutoScreenViewEnable(service.settings.autoVibratorEnable); persistAutoScreenViewRepeat(service.settings.autoVibratorRepeat); service.settings.autoScreenViewEqually=true;
                                            AppRulePrefs.getInstance(service).setAutoScreenViewEqually(service.settings.info.packageName, true);service.settings.autoScreenViewValue=service.settings.autoVibratorValue;service.settings.autoScreenViewTime=service.settings.autoVibratorTime;
                                            // The value and time have no single-field setter here,
                                            // so the stored rules for the package are loaded and
                                            // the first match is updated and written back with
                                            // insert.
                                            ArrayList<AppRule> list =AppRulePrefs.getInstance(service).findAppsByPackage(service.settings.info.packageName);
                                            // If no rule is stored for the package, the copied
                                            // value and time change only in memory.
                                            if(list.size()!=0) {
                                                // Each field is assigned only when it differs, but
                                                // insert runs whenever a rule was found, even if
                                                // nothing changed.
                                                if (list.get(0).autoScreenViewValue != service.settings.autoScreenViewValue) {
                                                    list.get(0).autoScreenViewValue = service.settings.autoScreenViewValue;
                                                }
                                                if (list.get(0).autoScreenViewTime != service.settings.autoScreenViewTime) {
                                                    list.get(0).autoScreenViewTime = service.settings.autoScreenViewTime;
                                                }
                                                AppRulePrefs.getInstance(service).insert(list.get(0));
                                            }
                                            service.restart();
                                        }
                                        break;
                                    default:
                                        service.restart();
                                }
                            }
                            break;
                        case "AutoRunReceiver.NOTIFICATION_SCREEN_BLACK":
                            // Screen black needs no permission check. Mode 0 turns it on in
                            // automatic form, 1 makes it manual, 2 turns it off, and any other
                            // mode only restarts.
                            switch (service.settings.getScreenBlackMode()) {
                                case 0:
                                    service.settings.screenBlackEnable=true; AppRulePrefs.getInstance(service).setScreenBlackEnable(service.settings.info.packageName, true); service.settings.screenBlackManual=false;AppRulePrefs.getInstance(service).setScreenBlackManual(service.settings.info.packageName, false);service.restart();
                                    break;
                                case 1:
                                    service.settings.screenBlackManual=true; AppRulePrefs.getInstance(service).setScreenBlackManual(service.settings.info.packageName, true);service.restart();
                                    break;
                                case 2:
                                    service.settings.screenBlackEnable= false; AppRulePrefs.getInstance(service).setScreenBlackEnable(service.settings.info.packageName, false);service.restart();
                                    break;
                                default:
                                    service.restart();
                            }
                            break;
                        case "AutoRunReceiver.NOTIFICATION_VOLUME_MUTE":
                            {
                                // Volume follows the same 0, 1, 2 cycle, and mode 2 also drops the
                                // saved volume state.
                                switch (service.settings.getVolumeMode()){
                                    case 0:
                                        service.settings.volumeEnable=true; AppRulePrefs.getInstance(service).setVolumeEnable(service.settings.info.packageName, true); service.settings.volumeManual=false; AppRulePrefs.getInstance(service).setVolumeManual(service.settings.info.packageName, false);service.restart();
                                        break;
                                    case 1:
                                        service.settings.volumeManual =true; AppRulePrefs.getInstance(service).setVolumeManual(service.settings.info.packageName, true);service.restart();
                                        break;
                                    case 2:
                                        service.settings.volumeEnable =false;AppRulePrefs.getInstance(service).setVolumeEnable(service.settings.info.packageName, false);
                                        // The saved volume state is cleared together with the
                                        // saved volume, and only when a state is set.
                                        if(SoundHolder.volumeState!=-1) {
                                            SoundHolder.volumeState = -1;
                                            SoundHolder.originalVolume = -1;

                                        }
                                        service.restart();
                                        break;
                                    default:
                                        service.restart();
                                }
                            }
                            break;
                        case "AutoRunReceiver.NOTIFICATION_AUTOVIBRATOR":
                            {
                                // There is no default, so other auto vibrator modes change nothing but
                                // still restart.
                                switch (service.settings.getAutoVibratorMode()) {
                                    case 0:
                                        // Mode 0 turns the vibrator on without repeat and stores
                                        // both flags.
                                        service.settings.autoVibratorEnable =true; AppRulePrefs.getInstance(service).setAutoVibratorEnable(service.settings.info.packageName, true); service.settings.autoVibratorRepeat=false;AppRulePrefs.getInstance(service).setAutoVibratorRepeat(service.settings.info.packageName, false);
                                        break;
                                    case 1:
                                        service.settings.autoVibratorRepeat=true;AppRulePrefs.getInstance(service).setAutoVibratorRepeat(service.settings.info.packageName, true);
                                        break;
                                    case 2:
                                        // Mode 2 turns only the enable flag off and leaves
                                        // autoVibratorRepeat as it is.
                                        service.settings.autoVibratorEnable =false;AppRulePrefs.getInstance(service).setAutoVibratorEnable(service.settings.info.packageName, false); break;
                                }
                                // While autoScreenViewEqually is on, autoScreenViewEnable and autoScreenViewRepeat follow
                                // autoVibratorEnable and autoVibratorRepeat, as in auto screen view mode 2.
                                if(service.settings.autoScreenViewEqually)
                                {persistAutoScreenViewEnable(service.settings.autoVibratorEnable); persistAutoScreenViewRepeat(service.settings.autoVibratorRepeat);
                                }
                                // The restart runs after the optional mirroring above, so the
                                // service restarts with the screen view flags already matched.
                                service.restart();
                            }
                            break;
                    }
                    // Runs after every notification action, including the permission-denied paths
                    // and the early break of the auto screen view case, because each of those
                    // leaves only the inner switch.
                    service.startForegroundNotification();
                }
                break;
            case Intent.ACTION_SCREEN_ON:
                // The restart runs only when the service reports the screen as off, the opposite
                // of the screen-off test.
                if(FloatingViewService.instance!=null&& FloatingViewService.isScreenOff())
                FloatingViewService.instance.restart();
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                // Removing a package triggers MainActivity.persistState and nothing else.
                MainActivity.persistState();
                break;
            case Intent.ACTION_BOOT_COMPLETED:
                {
                    // The schedules start at boot only when the service is enabled in settings.
                    // Otherwise boot changes nothing.
                    boolean serviceEnabled = SettingsPrefs.getInstance(context).isServiceEnabled();
                    if (serviceEnabled) {
                        // Schedules a repeating RESTART at 600000 ms, turns on the APP_CHECK
                        // schedule, and starts a fresh watchdog period with the count at 0.
                        RestartScheduler.scheduleRepeating(context, "AutoRunReceiver.RESTART", true, 600000L);
                        RestartScheduler.setAppCheckEnabled(context, true);
                        appCheckSeen = true;
                        appCheckCount = 0;
                    }
                }
                break;
            case "AutoRunReceiver.RESTART":
                // If appCheckSeen is already false, no APP_CHECK or boot has run since the last
                // RESTART.
                if(!appCheckSeen)
                RestartScheduler.setAppCheckEnabled(context, true);
                // Starts a new period. The next APP_CHECK or boot must set appCheckSeen again, or
                // the following RESTART re-enables APP_CHECK.
                appCheckSeen = false;
                appCheckCount = 0;
                // On a locked device, accessibilityEnabled keeps its previous value.
                if(ForegroundAppMonitor.getInstance(this.context).isDeviceLocked(context))
                    break;
                // The accessibility permission is checked with this.context, which this broadcast
                // refreshed when its context was non-null.
                boolean hasPermission=PermissionDialogHelper.checkPermissions(this.context, PermissionDialogHelper.PERMISSION_ACCESSIBILITY);
                // The result of permission check 1 becomes the accessibilityEnabled flag, which APP_CHECK tests
                // before looking at the foreground app.
                ForegroundAppMonitor.getInstance(this.context).accessibilityEnabled=hasPermission;
                break;
            default:
                break;
        }

    }
}
