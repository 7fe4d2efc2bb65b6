package app.scroll;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CompoundButton;

import androidx.lifecycle.h0_2;

import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;
import com.obvario.gamebatterysaver.lib_toggleexpandlayout.ToggleExpandLayout;

import app.data.dao.AppRule;
import app.permission.PermissionDialogHelper;
import app.settings.SettingsFragment;
import appinfo.AppInfo;
import appinfo.SettingsState;
import scheduler.RestartScheduler;

import java.util.ArrayList;

/**
 * One listener per switch; index picks which setting it drives. Each case writes the in-memory
 * SettingsState, persists it for the current package and refreshes the matching icon and layout.
 */
public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final ScrollSettingsFragment fragment;

    public SettingToggleListener(ScrollSettingsFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton switchView, final boolean switchState) {
        switch (index) {
            case 0: {
                // The new state goes into settings before the rule lookup, so it holds even when
                // no stored rule exists.
                final SettingsState settings = fragment.settings;
                final boolean enabled = switchState;
                settings.enabled = enabled;
                final String packageName = settings.info.packageName;
                // Only the first rule in the list is kept in sync. An empty list leaves storage
                // untouched.
                final ArrayList<AppRule> list = h0_2.x(packageName);
                if (list.size() != 0) {
                    // Rules store the flag as 1 or 0, and the rule is written back only when that
                    // number actually differs.
                    if (list.get(0).appEnable != (enabled?1:0)) {
                        list.get(0).appEnable = enabled?1:0;
                        h0_2.v(list.get(0));
                    }
                }
                final ToggleExpandLayout toggle = fragment.appEnableToggle;
                if (enabled) {
                    toggle.b();
                } else {
                    toggle.a();
                }
                // Runs on every toggle, on or off. INTERVAL_HOUR / 6 is 3,600,000 / 6 = 600,000
                // ms, ten minutes.
                final Context context = fragment.getContext();
                RestartScheduler.scheduleRestart(context,"AutoRunReceiver.RESTART",true, AlarmManager.INTERVAL_HOUR /6);
                RestartScheduler.setRestartEnabled(context, true);
                break;
            }
            case 1: {
                final SettingsState settings = fragment.settings;
                // Skips all work when the switch reports the state already held, so repeated
                // callbacks do not write again.
                if (settings.gravityFlag != switchState) {
                    final boolean value = switchState;
                    fragment.updateBarStateInverted(fragment.screenBlackTimeSeekBar, value);
                    // The flag is assigned before the icon refresh, which reads it.
                    settings.gravityFlag = value;
                    fragment.updateScreenBlackIcon();
                    final String packageName = settings.info.packageName;
                    h0_2.V(packageName, value);
                }
                break;
            }
            case 2: {
                final SettingsState settings = fragment.settings;
                if (settings.hasIndicator != switchState) {
                    final boolean checked = switchState;
                    // The icon refresh reads this flag, so it has to be set first.
                    settings.hasIndicator = checked;
                    fragment.updateVolumeIcon();
                    final String packageName = settings.info.packageName;
                    h0_2.X(packageName, checked);
                    final ToggleExpandLayout toggle = fragment.volumeToggle;
                    if (checked) {
                        toggle.b();
                    } else {
                        toggle.a();
                    }
                    // This switch feeds the limit calculation, so the limit and its text are
                    // recomputed after the change.
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
            case 3: {
                final SettingsState settings = fragment.settings;
                if (settings.indicatorFlag != switchState) {
                    final boolean value = switchState;
                    fragment.updateBarStateInverted(fragment.volumeTimeSeekBar, value);
                    settings.indicatorFlag = value;
                    fragment.updateVolumeIcon();
                    final String packageName = settings.info.packageName;
                    h0_2.Y(packageName, value);
                }
                break;
            }
            case 4: {
                // Turning on needs permission 8. Without it the dialog is shown and the request is
                // treated as off.
                boolean checked = switchState;
                if (checked) {
                    Context dialogContext = SettingsFragment.getAppContext();
                    if(!PermissionDialogHelper.checkPermissions(dialogContext, 8)){
                        MainActivity.permissions.showPermissionDialog(8);
                        checked = false;
                    }
                }
                final SettingsState settings = fragment.settings;
                // Compared against the effective value, so a denied request changes nothing when
                // the setting is already off.
                if (settings.hasDivider != checked) {
                    settings.hasDivider = checked;
                    fragment.updateAutoLockIcon(checked);
                    // Moves the switch to the effective value without calling back into this
                    // listener.
                    fragment.autoLockEnableSwitch.setCheckedNoEvent(checked);
                    final String packageName = settings.info.packageName;
                    h0_2.y(packageName, checked);
                    final ToggleExpandLayout layout = fragment.autoLockToggle;
                    if (checked) {
                        layout.b();
                    } else {
                        layout.a();
                    }
                }
                fragment.autoLockEnableSwitch.setCheckedNoEvent(checked); // a refused request shows as off
                break;
            }
            case 5: {
                final SettingsState settings = fragment.settings;
                if (settings.dividerVisible != switchState) {
                    final boolean value = switchState;
                    fragment.updateBarStateInverted(fragment.autoLockTimeSeekBar, value);
                    settings.dividerVisible = value;
                    // The icon also depends on hasDivider, so the current value of that flag is
                    // passed.
                    fragment.updateAutoLockIcon(settings.hasDivider);
                    final String packageName = settings.info.packageName;
                    h0_2.z(packageName, value);
                }
                break;
            }
            case 6: {
                // Same permission gate as index 4: a denied request is handled as off.
                boolean checked = switchState;
                if (checked) {
                    Context dialogContext = SettingsFragment.getAppContext();
                    if(!PermissionDialogHelper.checkPermissions(dialogContext, 8)){
                        MainActivity.permissions.showPermissionDialog(8);
                        checked = false;
                    }
                }
                final SettingsState settings = fragment.settings;
                if (settings.isPaddingEnabled() != checked) {
                    settings.hasPadding = checked;
                    fragment.updateBatteryLockIcon(checked);
                    // Reflects a forced off back onto the switch without re-entering this
                    // listener.
                    fragment.batteryEnableSwitch.setCheckedNoEvent(checked);
                    final String packageName = settings.info.packageName;
                    h0_2.L(packageName, checked);
                    final ToggleExpandLayout layout = fragment.batteryToggle;
                    if (checked) {
                        layout.b();
                    } else {
                        layout.a();
                    }
                }
                fragment.batteryEnableSwitch.setCheckedNoEvent(checked); // a refused request shows as off
                break;
            }
            case 7: {
                final SettingsState settings = fragment.settings;
                if (settings.paddingEnabled != switchState) {
                    // Turning this level off is allowed only while the other level (paddingFlag)
                    // is on. At least one battery level must stay enabled.
                    if (switchState || settings.paddingFlag) {
                        final boolean checked = switchState;
                        fragment.updateBarState(fragment.batteryLevel1SeekBar, checked);
                        settings.paddingEnabled = checked;
                        // The icon takes the combined state from isPaddingEnabled(), not this
                        // single level.
                        fragment.updateBatteryLockIcon(settings.isPaddingEnabled());
                        final String packageName = settings.info.packageName;
                        h0_2.N(packageName, checked);
                    } else {
                        // at least one battery level has to stay on
                        fragment.batteryLevel1EnableSwitch.setCheckedNoEvent(true);
                    }
                }
                break;
            }
            case 8: {
                final SettingsState settings = fragment.settings;
                if (settings.paddingFlag != switchState) {
                    // Mirror of index 7: this level can go off only while paddingEnabled is on.
                    if (switchState || settings.paddingEnabled) {
                        final boolean checked = switchState;
                        fragment.updateBarState(fragment.batteryLevel2SeekBar, checked);
                        settings.paddingFlag = checked;
                        fragment.updateBatteryLockIcon(settings.isPaddingEnabled());
                        final String packageName = settings.info.packageName;
                        h0_2.P(packageName, checked);
                    } else {
                        // Both levels would be off, so the switch is put back on without firing
                        // this listener again.
                        fragment.batteryLevel2EnableSwitch.setCheckedNoEvent(true);
                    }
                }
                break;
            }
            case 9: {
                // Needs permission 10. A denied request is stored as off.
                boolean checked = switchState;
                if (checked){
                    Context dialogContext = SettingsFragment.getAppContext();
                    if(!PermissionDialogHelper.checkPermissions(dialogContext, 10)) {
                        MainActivity.permissions.showPermissionDialog(10);
                        checked = false;
                    }
                }
                final SettingsState settings = fragment.settings;
                if (settings.visible != checked) {
                    settings.visible = checked;
                    fragment.autoOffIcon.setImageResource(checked ? R.drawable.notificaion_autooff_on : R.drawable.notificaion_autooff_off);
                    fragment.autoOffSwitch.setCheckedNoEvent(checked);
                }
                // Unlike the other cases, this is written even when the state did not change, so a
                // denied request always persists false.
                final String packageName = settings.info.packageName;
                h0_2.B(packageName, checked);
                fragment.autoOffSwitch.setCheckedNoEvent(checked); // a refused request shows as off
                break;
            }
            case 10: {
                final SettingsState settings = fragment.settings;
                if (settings.pinned != switchState) {
                    final boolean checked = switchState;
                    settings.pinned = checked;
                    fragment.updateAutoVibratorIcon();
                    final AppInfo info = settings.info;
                    final String packageName = info.packageName;
                    h0_2.H(packageName, checked);
                    final ToggleExpandLayout toggle = fragment.autoVibratorToggle;
                    if (checked) {
                        toggle.b();
                    } else {
                        toggle.a();
                    }
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                    // While selected is on, collapsed follows pinned. It is persisted and its
                    // switch and layout are updated the same way.
                    if (settings.selected) {
                        settings.collapsed = checked;
                        final String packageName2 = info.packageName;
                        h0_2.C(packageName2, checked);
                        fragment.autoScreenViewEnableSwitch.setCheckedNoEvent(checked);
                        fragment.updateScreenViewIcon();
                        final ToggleExpandLayout toggle2 = fragment.autoScreenViewToggle;
                        if (checked) {
                            toggle2.b();
                        } else {
                            toggle2.a();
                        }
                        // The minimum above counted collapsed before it followed.
                        fragment.updateAutoLockLimit();
                        fragment.updateAutoLockLimitText();
                    }
                }
                break;
            }
            case 11: {
                final SettingsState settings = fragment.settings;
                if (settings.locked != switchState) {
                    final boolean checked = switchState;
                    settings.locked = checked;
                    fragment.updateAutoVibratorIcon();
                    final String packageName = settings.info.packageName;
                    h0_2.I(packageName, checked);
                    // While selected is on, expanded follows locked.
                    if (settings.selected) {
                        settings.expanded = checked;
                        final String packageName2 = settings.info.packageName;
                        h0_2.E(packageName2, checked);
                        fragment.autoScreenViewRepeatSwitch.setCheckedNoEvent(checked);
                        fragment.updateScreenViewIcon();
                    }
                }
                break;
            }
            case 12: {
                final SettingsState settings = fragment.settings;
                if (settings.collapsed != switchState) {
                    final boolean checked = switchState;
                    settings.collapsed = checked;
                    fragment.updateScreenViewIcon();
                    final String packageName = settings.info.packageName;
                    h0_2.C(packageName, checked);
                    final ToggleExpandLayout toggle = fragment.autoScreenViewToggle;
                    if (checked) {
                        toggle.b();
                    } else {
                        toggle.a();
                    }
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
            case 13: {
                final SettingsState settings = fragment.settings;
                if (settings.expanded != switchState) {
                    final boolean checked = switchState;
                    settings.expanded = checked;
                    fragment.updateScreenViewIcon();
                    final String packageName = settings.info.packageName;
                    h0_2.E(packageName, checked);
                }
                break;
            }
            case 14: {
                final SettingsState settings = fragment.settings;
                if (settings.selected != switchState) {
                    final boolean checked = switchState;
                    // Selected disables the auto screen view controls. Their enabled state is the
                    // inverse of the switch.
                    final boolean enabled = !checked;
                    fragment.autoScreenViewEnableSwitch.setEnabled(enabled);
                    fragment.updateBarState(fragment.autoScreenViewValueSeekBar, enabled);
                    fragment.updateBarState(fragment.autoScreenViewTimeSeekBar, enabled);
                    fragment.autoScreenViewRepeatSwitch.setEnabled(enabled);
                    settings.selected = checked;
                    final String packageName = settings.info.packageName;
                    h0_2.D(packageName, checked);
                    if (checked) {
                        // Entering selected mode reapplies minWidth and maxWidth to the auto
                        // screen view. The repeat flag (expanded) is then copied from locked.
                        fragment.onAutoScreenViewValueChanged(fragment.settings.minWidth);
                        fragment.onAutoScreenViewTimeChanged(fragment.settings.maxWidth);
                        final boolean expanded = settings.locked;
                        fragment.settings.expanded = expanded;
                        final String packageName2 = fragment.settings.info.packageName;
                        h0_2.E(packageName2, expanded);
                        fragment.autoScreenViewRepeatSwitch.setCheckedNoEvent(expanded);
                        // Its on/off flag (collapsed) follows pinned too, as case 10 keeps it.
                        settings.collapsed = settings.pinned;
                        h0_2.C(packageName, settings.pinned);
                        fragment.autoScreenViewEnableSwitch.setCheckedNoEvent(settings.pinned);
                        if (settings.pinned) {
                            fragment.autoScreenViewToggle.b();
                        } else {
                            fragment.autoScreenViewToggle.a();
                        }
                        fragment.updateScreenViewIcon();
                        fragment.updateAutoLockLimit();
                        fragment.updateAutoLockLimitText();
                    }
                }
                break;
            }
            case 15: {
                boolean checked = switchState;
                if (checked){
                    Context dialogContext = SettingsFragment.getAppContext();
                    // Needs permission 2. A denied request is treated as off.
                    if(! PermissionDialogHelper.checkPermissions(dialogContext, 2)) {
                        MainActivity.permissions.showPermissionDialog(2);
                        checked = false;
                    }
                }
                final SettingsState settings = fragment.settings;
                if (settings.hasAlignment != checked) {
                    settings.hasAlignment = checked;
                    fragment.updateBrightnessIcon(checked);
                    fragment.brightnessEnableSwitch.setCheckedNoEvent(checked);
                    final String packageName = settings.info.packageName;
                    h0_2.Q(packageName, checked);
                    final ToggleExpandLayout layout = fragment.brightnessToggle;
                    if (checked) {
                        layout.b();
                    } else {
                        layout.a();
                    }
                    // This setting feeds the limit, so the limit is recomputed after the change.
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                fragment.brightnessEnableSwitch.setCheckedNoEvent(checked); // a refused request shows as off
                break;
            }
            case 16: {
                final SettingsState settings = fragment.settings;
                if (settings.reversed != switchState) {
                    final boolean checked = switchState;
                    fragment.updateBarStateInverted(fragment.brightnessTimeSeekBar, checked);
                    settings.reversed = checked;
                    fragment.updateBrightnessIcon(settings.hasAlignment);
                    final String packageName = settings.info.packageName;
                    h0_2.R(packageName, checked);
                }
                break;
            }
            // Index 17 and any higher index land here.
            default: {
                final SettingsState settings = fragment.settings;
                if (settings.hasGravity != switchState) {
                    final boolean checked = switchState;
                    settings.hasGravity = checked;
                    fragment.updateScreenBlackIcon();
                    final String packageName = settings.info.packageName;
                    h0_2.U(packageName, checked);
                    final ToggleExpandLayout toggle = fragment.screenBlackToggle;
                    if (checked) {
                        toggle.b();
                    } else {
                        toggle.a();
                    }
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
        }
    }
}
