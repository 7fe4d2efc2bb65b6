/*
 * Handles the on/off switches of the scroll settings screen, with the index from construction
 * choosing the setting. Most cases compare the new state with the SettingsState field and, only on
 * a difference, update the field, refresh the fragment's icon or bar state, store the flag per
 * package through AppRulePrefs and open or close the matching ToggleExpandLayout. Switches that
 * change timing then recompute the auto lock limit. Indexes 4, 6, 9 and 15 first check a
 * permission, show the permission dialog and force the switch off when it is missing. Case 14 ties
 * the auto screen view settings to the vibrator settings, and cases 10 and 11 keep them in step
 * while that tie is on.
 */
package app.scroll;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CompoundButton;

import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;
import com.obvario.gamebatterysaver.lib_toggleexpandlayout.ToggleExpandLayout;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.permission.PermissionDialogHelper;
import app.settings.SettingsFragment;
import appinfo.AppInfo;
import appinfo.SettingsState;
import scheduler.RestartScheduler;

import java.util.ArrayList;

/**
 * Implements CompoundButton.OnCheckedChangeListener with one instance per switch, all sharing the
 * fragment and its SettingsState.
 */
public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the switch: 0 app enable, 1 screen black manual, 2 and 3 volume enable and manual, 4
     * and 5 auto lock enable and manual, 6 battery enable, 7 and 8 battery levels, 9 auto off, 10
     * and 11 auto vibrator enable and repeat, 12 and 13 auto screen view enable and repeat, 14
     * equal mode, 15 and 16 brightness enable and manual. The default branch handles screen black
     * enable.
     */
    public final int index;
    public final ScrollSettingsFragment fragment;

    public SettingToggleListener(ScrollSettingsFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * Android calls this for every checked change, including changes made in code. Where this
     * method flips a switch itself, it uses setCheckedNoEvent, so its own corrections do not
     * re-enter the listener.
     */
    @Override
    public final void onCheckedChanged(final CompoundButton switchView, final boolean switchState) {
        switch (index) {
            case 0: {
                final SettingsState settings = fragment.settings;
                final boolean enabled = switchState;
                // The in-memory flag changes on every event, even when the stored rule below needs
                // no write.
                settings.appEnable = enabled;
                final String packageName = settings.info.packageName;
                // Only the first rule found for this package is used. Its appEnable is stored as 1
                // or 0 and written only when it differs; if no rule exists, nothing is stored.
                final ArrayList<AppRule> list = AppRulePrefs.findAppsByPackage(packageName);
                if (list.size() != 0) {
                    if (list.get(0).appEnable != (enabled?1:0)) {
                        list.get(0).appEnable = enabled?1:0;
                        // insert writes the whole modified rule object back, whereas every other
                        // case calls a per-field setter.
                        AppRulePrefs.insert(list.get(0));
                    }
                }
                final ToggleExpandLayout toggle = fragment.appEnableToggle;
                if (enabled) {
                    toggle.open();
                } else {
                    toggle.close();
                }
                final Context context = fragment.getContext();
                // Runs for both on and off. The repeating restart is scheduled every
                // AlarmManager.INTERVAL_HOUR / 6, that is 3,600,000 / 6 = 600,000 ms or ten
                // minutes, and app checking is switched on.
                RestartScheduler.scheduleRepeating(context,"AutoRunReceiver.RESTART",true, AlarmManager.INTERVAL_HOUR /6);
                RestartScheduler.setAppCheckEnabled(context, true);
                break;
            }
            case 1: {
                final SettingsState settings = fragment.settings;
                // Each case compares the switch with the stored flag first, so a repeated event
                // with the same state stores nothing.
                if (settings.screenBlackManual != switchState) {
                    final boolean value = switchState;
                    // The manual flag drives the time bar through updateBarStateInverted, whereas
                    // the enable switches in cases 7, 8 and 14 use updateBarState. Cases 3, 5 and
                    // 16 follow the same pattern for their own time bars.
                    fragment.updateBarStateInverted(fragment.screenBlackTimeSeekBar, value);
                    settings.screenBlackManual = value;
                    // updateScreenBlackIcon takes no argument, so it is called only after the
                    // field holds the new value.
                    fragment.updateScreenBlackIcon();
                    final String packageName = settings.info.packageName;
                    // Switch states are stored only under the app's package name; no case here
                    // writes the "DEFAULT_PACKAGENAME" key that SettingSeekListener also writes.
                    AppRulePrefs.setScreenBlackManual(packageName, value);
                }
                break;
            }
            case 2: {
                final SettingsState settings = fragment.settings;
                if (settings.volumeEnable != switchState) {
                    final boolean checked = switchState;
                    settings.volumeEnable = checked;
                    fragment.updateVolumeIcon();
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setVolumeEnable(packageName, checked);
                    final ToggleExpandLayout toggle = fragment.volumeToggle;
                    if (checked) {
                        toggle.open();
                    } else {
                        toggle.close();
                    }
                    // Volume being on or off changes the auto lock limit, so the limit and its
                    // label are recomputed.
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
            case 3: {
                final SettingsState settings = fragment.settings;
                if (settings.volumeManual != switchState) {
                    final boolean value = switchState;
                    fragment.updateBarStateInverted(fragment.volumeTimeSeekBar, value);
                    settings.volumeManual = value;
                    fragment.updateVolumeIcon();
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setVolumeManual(packageName, value);
                }
                break;
            }
            case 4: {
                // Enabling needs the device admin permission. When it is missing, the permission
                // dialog is shown and checked becomes false, so the rest of the case proceeds as
                // if the user had switched off. Switching off never checks the permission.
                boolean checked = switchState;
                if (checked) {
                    Context dialogContext = SettingsFragment.getAppContext();
                    if(!PermissionDialogHelper.checkPermissions(dialogContext, PermissionDialogHelper.PERMISSION_DEVICE_ADMIN)){
                        MainActivity.permissions.showPermissionDialog(PermissionDialogHelper.PERMISSION_DEVICE_ADMIN);
                        checked = false;
                    }
                }
                final SettingsState settings = fragment.settings;
                // After a refused request with autoLockEnable already false, nothing is stored,
                // yet the last setCheckedNoEvent below still moves the switch back to off.
                if (settings.autoLockEnable != checked) {
                    settings.autoLockEnable = checked;
                    fragment.updateAutoLockIcon(checked);
                    fragment.autoLockEnableSwitch.setCheckedNoEvent(checked);
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setAutoLockEnable(packageName, checked);
                    final ToggleExpandLayout layout = fragment.autoLockToggle;
                    if (checked) {
                        layout.open();
                    } else {
                        layout.close();
                    }
                }
                fragment.autoLockEnableSwitch.setCheckedNoEvent(checked); // a refused request shows as off
                break;
            }
            case 5: {
                final SettingsState settings = fragment.settings;
                if (settings.autoLockManual != switchState) {
                    final boolean value = switchState;
                    fragment.updateBarStateInverted(fragment.autoLockTimeSeekBar, value);
                    settings.autoLockManual = value;
                    // The icon also depends on autoLockEnable, so the current value of that flag is
                    // passed.
                    fragment.updateAutoLockIcon(settings.autoLockEnable);
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setAutoLockManual(packageName, value);
                }
                break;
            }
            case 6: {
                // The same device admin check as in case 4 guards the battery switch.
                boolean checked = switchState;
                if (checked) {
                    Context dialogContext = SettingsFragment.getAppContext();
                    if(!PermissionDialogHelper.checkPermissions(dialogContext, PermissionDialogHelper.PERMISSION_DEVICE_ADMIN)){
                        MainActivity.permissions.showPermissionDialog(PermissionDialogHelper.PERMISSION_DEVICE_ADMIN);
                        checked = false;
                    }
                }
                final SettingsState settings = fragment.settings;
                // Compares with isBatteryEnabled() rather than the batteryEnable field; that
                // combined result also feeds the icon in cases 7 and 8.
                if (settings.isBatteryEnabled() != checked) {
                    settings.batteryEnable = checked;
                    fragment.updateBatteryLockIcon(checked);
                    fragment.batteryEnableSwitch.setCheckedNoEvent(checked);
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setBatteryEnable(packageName, checked);
                    final ToggleExpandLayout layout = fragment.batteryToggle;
                    if (checked) {
                        layout.open();
                    } else {
                        layout.close();
                    }
                }
                fragment.batteryEnableSwitch.setCheckedNoEvent(checked); // a refused request shows as off
                break;
            }
            case 7: {
                final SettingsState settings = fragment.settings;
                if (settings.batteryLevel1Enable != switchState) {
                    // Turning this level off is allowed only while the other level (batteryLevel2Enable)
                    // is on. At least one battery level must stay enabled.
                    if (switchState || settings.batteryLevel2Enable) {
                        final boolean checked = switchState;
                        fragment.updateBarState(fragment.batteryLevel1SeekBar, checked);
                        settings.batteryLevel1Enable = checked;
                        // The icon takes the combined state from isBatteryEnabled(), not this
                        // single level.
                        fragment.updateBatteryLockIcon(settings.isBatteryEnabled());
                        final String packageName = settings.info.packageName;
                        AppRulePrefs.setBatteryLevel1Enable(packageName, checked);
                    } else {
                        // at least one battery level has to stay on
                        fragment.batteryLevel1EnableSwitch.setCheckedNoEvent(true);
                    }
                }
                break;
            }
            case 8: {
                final SettingsState settings = fragment.settings;
                if (settings.batteryLevel2Enable != switchState) {
                    // Mirror of index 7: this level can go off only while batteryLevel1Enable is on.
                    if (switchState || settings.batteryLevel1Enable) {
                        final boolean checked = switchState;
                        fragment.updateBarState(fragment.batteryLevel2SeekBar, checked);
                        settings.batteryLevel2Enable = checked;
                        fragment.updateBatteryLockIcon(settings.isBatteryEnabled());
                        final String packageName = settings.info.packageName;
                        AppRulePrefs.setBatteryLevel2Enable(packageName, checked);
                    } else {
                        // The refusal is undone by putting the switch back on without an event,
                        // while batteryLevel2Enable stays true in SettingsState.
                        fragment.batteryLevel2EnableSwitch.setCheckedNoEvent(true);
                    }
                }
                break;
            }
            case 9: {
                // Enabling is gated the same way, passing the numeric permission code 10 to both
                // the check and the dialog.
                boolean checked = switchState;
                if (checked){
                    Context dialogContext = SettingsFragment.getAppContext();
                    if(!PermissionDialogHelper.checkPermissions(dialogContext, 10)) {
                        MainActivity.permissions.showPermissionDialog(10);
                        checked = false;
                    }
                }
                final SettingsState settings = fragment.settings;
                if (settings.autoOffEnable != checked) {
                    settings.autoOffEnable = checked;
                    fragment.autoOffIcon.setImageResource(checked ? R.drawable.notificaion_autooff_on : R.drawable.notificaion_autooff_off);
                    fragment.autoOffSwitch.setCheckedNoEvent(checked);
                }
                // Unlike the other cases, the flag is stored on every event, changed or not, so a
                // refused request stores false.
                final String packageName = settings.info.packageName;
                AppRulePrefs.setAutoOffEnable(packageName, checked);
                fragment.autoOffSwitch.setCheckedNoEvent(checked); // a refused request shows as off
                break;
            }
            case 10: {
                final SettingsState settings = fragment.settings;
                if (settings.autoVibratorEnable != switchState) {
                    final boolean checked = switchState;
                    settings.autoVibratorEnable = checked;
                    fragment.updateAutoVibratorIcon();
                    final AppInfo info = settings.info;
                    final String packageName = info.packageName;
                    AppRulePrefs.setAutoVibratorEnable(packageName, checked);
                    final ToggleExpandLayout toggle = fragment.autoVibratorToggle;
                    if (checked) {
                        toggle.open();
                    } else {
                        toggle.close();
                    }
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                    // While autoScreenViewEqually is on, autoScreenViewEnable follows autoVibratorEnable. It is persisted and its
                    // switch and layout are updated the same way.
                    if (settings.autoScreenViewEqually) {
                        settings.autoScreenViewEnable = checked;
                        AppRulePrefs.setAutoScreenViewEnable(packageName, checked);
                        fragment.autoScreenViewEnableSwitch.setCheckedNoEvent(checked);
                        fragment.updateScreenViewIcon();
                        final ToggleExpandLayout screenViewToggle = fragment.autoScreenViewToggle;
                        if (checked) {
                            screenViewToggle.open();
                        } else {
                            screenViewToggle.close();
                        }
                        // The minimum above counted autoScreenViewEnable before it followed.
                        fragment.updateAutoLockLimit();
                        fragment.updateAutoLockLimitText();
                    }
                }
                break;
            }
            case 11: {
                final SettingsState settings = fragment.settings;
                if (settings.autoVibratorRepeat != switchState) {
                    final boolean checked = switchState;
                    settings.autoVibratorRepeat = checked;
                    fragment.updateAutoVibratorIcon();
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setAutoVibratorRepeat(packageName, checked);
                    // While autoScreenViewEqually is on, autoScreenViewRepeat follows autoVibratorRepeat.
                    if (settings.autoScreenViewEqually) {
                        settings.autoScreenViewRepeat = checked;
                        AppRulePrefs.setAutoScreenViewRepeat(packageName, checked);
                        fragment.autoScreenViewRepeatSwitch.setCheckedNoEvent(checked);
                        fragment.updateScreenViewIcon();
                    }
                }
                break;
            }
            case 12: {
                final SettingsState settings = fragment.settings;
                // Case 10 sets this same field in equal mode with setCheckedNoEvent, so those
                // changes do not pass through here.
                if (settings.autoScreenViewEnable != switchState) {
                    final boolean checked = switchState;
                    settings.autoScreenViewEnable = checked;
                    fragment.updateScreenViewIcon();
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setAutoScreenViewEnable(packageName, checked);
                    final ToggleExpandLayout toggle = fragment.autoScreenViewToggle;
                    if (checked) {
                        toggle.open();
                    } else {
                        toggle.close();
                    }
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
            case 13: {
                final SettingsState settings = fragment.settings;
                if (settings.autoScreenViewRepeat != switchState) {
                    final boolean checked = switchState;
                    settings.autoScreenViewRepeat = checked;
                    fragment.updateScreenViewIcon();
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setAutoScreenViewRepeat(packageName, checked);
                }
                break;
            }
            case 14: {
                final SettingsState settings = fragment.settings;
                if (settings.autoScreenViewEqually != switchState) {
                    final boolean checked = switchState;
                    // Equal mode disables the auto screen view controls. Their enabled state is the
                    // inverse of the switch.
                    final boolean enabled = !checked;
                    fragment.autoScreenViewEnableSwitch.setEnabled(enabled);
                    fragment.updateBarState(fragment.autoScreenViewValueSeekBar, enabled);
                    fragment.updateBarState(fragment.autoScreenViewTimeSeekBar, enabled);
                    fragment.autoScreenViewRepeatSwitch.setEnabled(enabled);
                    settings.autoScreenViewEqually = checked;
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setAutoScreenViewEqually(packageName, checked);
                    // Turning equal mode off only re-enables the controls; the values copied while
                    // it was on stay as they are.
                    if (checked) {
                        // Entering equal mode reapplies autoVibratorValue and autoVibratorTime to the auto
                        // screen view. The repeat flag (autoScreenViewRepeat) is then copied from autoVibratorRepeat.
                        fragment.onAutoScreenViewValueChanged(fragment.settings.autoVibratorValue);
                        fragment.onAutoScreenViewTimeChanged(fragment.settings.autoVibratorTime);
                        final boolean repeat = settings.autoVibratorRepeat;
                        fragment.settings.autoScreenViewRepeat = repeat;
                        AppRulePrefs.setAutoScreenViewRepeat(packageName, repeat);
                        fragment.autoScreenViewRepeatSwitch.setCheckedNoEvent(repeat);
                        // Its on/off flag (autoScreenViewEnable) follows autoVibratorEnable too, as case 10 keeps it.
                        settings.autoScreenViewEnable = settings.autoVibratorEnable;
                        AppRulePrefs.setAutoScreenViewEnable(packageName, settings.autoVibratorEnable);
                        // The switch and the expand layout are set to match the copied enable
                        // state without firing case 12.
                        fragment.autoScreenViewEnableSwitch.setCheckedNoEvent(settings.autoVibratorEnable);
                        if (settings.autoVibratorEnable) {
                            fragment.autoScreenViewToggle.open();
                        } else {
                            fragment.autoScreenViewToggle.close();
                        }
                        fragment.updateScreenViewIcon();
                        // The screen view enable state may have changed, so the limit and its
                        // label are recomputed last.
                        fragment.updateAutoLockLimit();
                        fragment.updateAutoLockLimitText();
                    }
                }
                break;
            }
            case 15: {
                // Enabling brightness control needs the write settings permission; when it is
                // missing, its dialog is shown and the switch is left off.
                boolean checked = switchState;
                if (checked){
                    Context dialogContext = SettingsFragment.getAppContext();
                    if(! PermissionDialogHelper.checkPermissions(dialogContext, PermissionDialogHelper.PERMISSION_WRITE_SETTINGS)) {
                        MainActivity.permissions.showPermissionDialog(PermissionDialogHelper.PERMISSION_WRITE_SETTINGS);
                        checked = false;
                    }
                }
                final SettingsState settings = fragment.settings;
                if (settings.brightnessEnable != checked) {
                    settings.brightnessEnable = checked;
                    fragment.updateBrightnessIcon(checked);
                    fragment.brightnessEnableSwitch.setCheckedNoEvent(checked);
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setBrightnessEnable(packageName, checked);
                    final ToggleExpandLayout layout = fragment.brightnessToggle;
                    if (checked) {
                        layout.open();
                    } else {
                        layout.close();
                    }
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                fragment.brightnessEnableSwitch.setCheckedNoEvent(checked); // a refused request shows as off
                break;
            }
            case 16: {
                final SettingsState settings = fragment.settings;
                if (settings.brightnessManual != switchState) {
                    final boolean checked = switchState;
                    fragment.updateBarStateInverted(fragment.brightnessTimeSeekBar, checked);
                    settings.brightnessManual = checked;
                    // The icon takes the current brightnessEnable, not only the manual flag; case
                    // 15 passes its new enable state the same way.
                    fragment.updateBrightnessIcon(settings.brightnessEnable);
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setBrightnessManual(packageName, checked);
                }
                break;
            }
            default: {
                final SettingsState settings = fragment.settings;
                // Screen black enable follows the same pattern as case 2: field, icon, storage,
                // expand layout, then the auto lock limit.
                if (settings.screenBlackEnable != switchState) {
                    final boolean checked = switchState;
                    settings.screenBlackEnable = checked;
                    fragment.updateScreenBlackIcon();
                    final String packageName = settings.info.packageName;
                    AppRulePrefs.setScreenBlackEnable(packageName, checked);
                    final ToggleExpandLayout toggle = fragment.screenBlackToggle;
                    if (checked) {
                        toggle.open();
                    } else {
                        toggle.close();
                    }
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
        }
    }
}
