/*
 * Connects one seek bar of the scroll settings screen to the shared SettingsState, with the index
 * given at construction choosing which setting it drives. The constructor seeds value from the
 * matching settings field, so onProgressChanged refreshes labels and live previews only when the
 * position really moves. onStartTracking snapshots brightness or volume before a drag.
 * onProgressChanged applies those previews while dragging. onStopTracking compares the final value
 * with the stored field and saves only on a difference, then lets the fragment recompute dependent
 * limits. The brightness and volume pairs in onStartTracking and onStopTracking assume a drag
 * starts before it stops.
 */
package app.scroll;

import android.content.Context;
import android.media.AudioManager;

import com.obvario.gamebatterysaver.R;

import app.data.dao.AppRulePrefs;
import sound.SoundHolder;
import seekbar.OnSeekChangeListener;
import util.AppUtils;
import util.ServiceUtils;

/**
 * Implements OnSeekChangeListener with one instance per seek bar; all instances share the same
 * fragment and its settings object, so a value saved by one listener is what the others compare
 * against.
 */
public final class SettingSeekListener implements OnSeekChangeListener {
    /**
     * Chooses the setting: 0 auto vibrator time, 1 and 2 auto screen view value and time, 3 and 4
     * brightness value and time, 5 screen black time, 6 and 7 volume value and time, 8 auto lock
     * time, 9 and 10 the two battery levels. In the two callback switches the default branch
     * serves 10.
     */
    public final int index;
    public final ScrollSettingsFragment fragment;
    /**
     * Last progress seen by this listener. It starts at the stored setting and is updated by
     * onProgressChanged, and onStopTracking reads it as the final position instead of querying the
     * bar.
     */
    public int value;

    /**
     * Every branch assigns the final fragment field, because Java requires it to be definitely
     * assigned on each path; only the source of value differs. For index 5 with a stored
     * screenBlackTime of 12, value starts at 12.
     */
    public SettingSeekListener(ScrollSettingsFragment fragment, int index) {
        this.index = index;
        switch (index) {
            case 1: {
                this.fragment = fragment;
                value = fragment.settings.autoScreenViewValue;
                break;
            }
            case 2: {
                this.fragment = fragment;
                value = fragment.settings.autoScreenViewTime;
                break;
            }
            case 3: {
                this.fragment = fragment;
                value = fragment.settings.brightnessValue;
                break;
            }
            case 4: {
                this.fragment = fragment;
                value = fragment.settings.brightnessTime;
                break;
            }
            case 5: {
                this.fragment = fragment;
                value = fragment.settings.screenBlackTime;
                break;
            }
            case 6: {
                this.fragment = fragment;
                value = fragment.settings.volumeValue;
                break;
            }
            case 7: {
                this.fragment = fragment;
                value = fragment.settings.volumeTime;
                break;
            }
            case 8: {
                this.fragment = fragment;
                value = fragment.settings.autoLockTime;
                break;
            }
            case 9: {
                this.fragment = fragment;
                value = fragment.settings.batteryLevel1;
                break;
            }
            case 10: {
                this.fragment = fragment;
                value = fragment.settings.batteryLevel2;
                break;
            }
            // Index 0 lands here and reads autoVibratorTime, which its case 0 in onStopTracking compares
            // against.
            default: {
                this.fragment = fragment;
                value = fragment.settings.autoVibratorTime;
                break;
            }
        }
    }

    /**
     * Called when a drag ends. Each case compares value with its field in fragment.settings, so a
     * drag released at its starting position stores nothing. Saving goes through a fragment save
     * method (indexes 1, 2, 6, 9) or directly: the in-memory field first, then AppRulePrefs under
     * the app's package name, then again under "DEFAULT_PACKAGENAME".
     */
    @Override
    public final void onStopTracking() {
        switch (index) {
            case 0: {
                final int progress = value;
                if (fragment.settings.autoVibratorTime != progress) {

                    fragment.settings.autoVibratorTime = progress;
                    final String packageName = fragment.settings.info.packageName;

                    AppRulePrefs.setAutoVibratorTime(packageName, progress);

                    AppRulePrefs.setAutoVibratorTime("DEFAULT_PACKAGENAME", progress);

                    // While autoScreenViewEqually is on, the new time is also applied to the auto screen view.
                    if (fragment.settings.autoScreenViewEqually) {
                        fragment.onAutoScreenViewTimeChanged(value);
                    }
                    // Timer settings take part in the auto lock limit, so after a change the
                    // fragment recomputes that limit and then its label; cases 2, 4, 5 and 7 end
                    // with the same pair.
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
            case 1: {
                final int progress = value;
                if (fragment.settings.autoScreenViewValue != progress) {
                    fragment.saveAutoScreenViewValue(progress);
                }
                break;
            }
            case 2: {
                final int progress = value;
                if(fragment.settings.autoScreenViewTime != progress) {
                    fragment.saveAutoScreenViewTime(progress);
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
            case 3: {
                final int progress = value;
                if (fragment.settings.brightnessValue != progress) {
                    fragment.settings.brightnessValue = progress;
                    final String packageName = fragment.settings.info.packageName;

                    AppRulePrefs.setBrightnessValue(packageName, progress);

                    AppRulePrefs.setBrightnessValue("DEFAULT_PACKAGENAME", progress);
                }
                // Runs whether or not the value changed, closing the pair opened by
                // AppUtils.saveBrightness in onStartTracking after the live brightness previews
                // set during the drag.
                AppUtils.restoreBrightness(fragment.context);
                break;
            }
            case 4: {
                final int progress = value;
                if (fragment.settings.brightnessTime != progress) {
                    fragment.settings.brightnessTime = progress;
                    final String packageName = fragment.settings.info.packageName;

                    AppRulePrefs.setBrightnessTime(packageName, progress);

                    AppRulePrefs.setBrightnessTime("DEFAULT_PACKAGENAME", progress);
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
            case 5: {
                final int progress = value;
                if (fragment.settings.screenBlackTime != progress) {
                    fragment.settings.screenBlackTime = progress;
                    final String packageName = fragment.settings.info.packageName;

                    AppRulePrefs.setScreenBlackTime(packageName, progress);

                    AppRulePrefs.setScreenBlackTime("DEFAULT_PACKAGENAME", progress);
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
            case 6: {
                final int progress = value;
                if(fragment.settings.volumeValue != progress) {
                    fragment.saveVolumeValue(progress);
                }
                // The sound handling runs after every drag, once the view exists, matching the
                // preview start in onProgressChanged.
                if(fragment.viewCreated) {
                    final Context context = fragment.context;
                    // restore the saved stream volume
                    if(SoundHolder.volumeState == 4) { ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, SoundHolder.originalVolume, AudioManager.FLAG_PLAY_SOUND); SoundHolder.originalVolume = -1; }
                    // The stream volume is restored only while the static SoundHolder.volumeState
                    // is 4, and originalVolume is then set to -1; volumeState itself is set to 5
                    // on every stop once the view exists.
                    SoundHolder.volumeState = 5;
                    // Pairs with volumeDragging = true in onStartTracking case 6.
                    fragment.volumeDragging = false;
                }
                break;
            }
            case 7: {
                final int progress = value;
                if (fragment.settings.volumeTime != progress) {
                    fragment.settings.volumeTime = progress;
                    final String packageName = fragment.settings.info.packageName;

                    AppRulePrefs.setVolumeTime(packageName, progress);

                    AppRulePrefs.setVolumeTime("DEFAULT_PACKAGENAME", progress);
                    fragment.updateAutoLockLimit();
                    fragment.updateAutoLockLimitText();
                }
                break;
            }
            case 8: {
                final int progress = value;
                if (fragment.settings.autoLockTime != progress) {
                    fragment.settings.autoLockTime = progress;

                    final String packageName = fragment.settings.info.packageName;

                    AppRulePrefs.setAutoLockTime(packageName, progress);

                    AppRulePrefs.setAutoLockTime("DEFAULT_PACKAGENAME", progress);

                    // Auto lock time bounds every other timer: each maximum is progress - 1, so an
                    // auto lock time of 30 caps the vibrator, screen view, brightness, volume and
                    // screen black times at 29. Each maximum is set before its limit label is
                    // refreshed.
                    fragment.setAutoVibratorTimeMax(progress - 1);
                    fragment.updateAutoVibratorTimeLimitText();

                    fragment.setAutoScreenViewTimeMax(progress - 1);
                    fragment.updateAutoScreenViewTimeLimitText();

                    fragment.setBrightnessTimeMax(progress - 1);
                    fragment.updateBrightnessTimeLimitText();

                    fragment.setVolumeTimeMax(progress - 1);
                    fragment.updateVolumeTimeLimitText();

                    fragment.setScreenBlackTimeMax(progress - 1);
                    fragment.updateScreenBlackTimeLimitText();

                }
                break;
            }
            case 9: {
                final int progress = value;
                if (fragment.settings.batteryLevel1 != progress) {
                    fragment.saveBatteryLevel1(progress);
                    // ensure sub progress won't > max progress.
                    fragment.batteryLevel2SeekBar.setMax(progress - 1);
                    // Reapplies the stored batteryLevel2 against the new maximum; releasing level
                    // 1 at 40 gives level 2 a maximum of 39.
                    fragment.batteryLevel2SeekBar.setProgress(fragment.settings.batteryLevel2);
                    fragment.updateBatteryLevel2LimitText();

                }
                break;
            }
            default: {
                final int progress = value;
                if (fragment.settings.batteryLevel2 != progress) {
                    fragment.settings.batteryLevel2 = progress;
                    final String packageName = fragment.settings.info.packageName;

                    AppRulePrefs.setBatteryLevel2(packageName, progress);

                    AppRulePrefs.setBatteryLevel2("DEFAULT_PACKAGENAME", progress);
                    // ensure sub progress won't > max progress.
                    fragment.batteryLevel1SeekBar.setMin(progress + 1);
                    // Level 1 is kept above level 2: releasing level 2 at 20 raises level 1's
                    // minimum to 21, after which level 1's stored progress is reapplied and its
                    // label refreshed.
                    fragment.batteryLevel1SeekBar.setProgress(fragment.settings.batteryLevel1);
                    fragment.updateBatteryLevel1LimitText();
                }
                break;
            }
        }
    }

    /**
     * Called when a drag begins. Only brightness (3) and volume (6) act here, taking a snapshot
     * before onProgressChanged starts changing the device value live; cases 0 and 1 are no-ops
     * like the default.
     */
    @Override
    public final void onStartTracking() {
        switch (index) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 3: {
                AppUtils.saveBrightness(fragment.context);
                break;
            }
            case 6: {
                SoundHolder.saveVolume(fragment.context);
                // Marks a volume drag in progress until onStopTracking clears it.
                fragment.volumeDragging = true;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Called for each position while dragging. Every case updates value and the visible label only
     * when progress differs, so repeated reports of one position do nothing. Labels come from
     * fragment helpers or plain text such as "45%" for brightness and the battery levels.
     */
    @Override
    public final void onProgressChanged(final int progress) {
        switch (index) {
            case 0: {
                if (value != progress) {
                    value = progress;
                    fragment.showAutoVibratorTime(progress);
                }
                break;
            }
            case 1: {
                if (value != progress) {
                    value = progress;
                    fragment.showAutoScreenViewValue(progress);
                }
                break;
            }
            case 2: {
                if (value != progress) {
                    value = progress;
                    fragment.showAutoScreenViewTime(progress);
                }
                break;
            }
            case 3: {
                if (value != progress) {
                    value = progress;
                    fragment.brightnessValueText.setText(progress + "%");
                    // Brightness is applied to the device during the drag, not only on release;
                    // onStopTracking index 3 then calls restoreBrightness.
                    AppUtils.setManualBrightness(fragment.context, value);
                }
                break;
            }
            case 4: {
                if (value != progress) {
                    value = progress;
                    fragment.showBrightnessTime(progress);
                }
                break;
            }
            case 5: {
                if (value != progress) {
                    value = progress;
                    fragment.showScreenBlackTime(progress);
                }
                break;
            }
            case 6: {
                if (value != progress) {
                    value = progress;
                    fragment.volumeValueText.setText(String.valueOf(progress));
                    // Sound output waits until the fragment's view is created; before that only
                    // the label follows the bar.
                    if(fragment.viewCreated) {
                        SoundHolder.setVolume(fragment.context, value);
                        if(value != 0) {
                            // For a non-zero volume, any pending message 0 on soundHandler is
                            // removed before a new one is queued with no delay, so fast drags
                            // leave at most one queued. At volume 0 no message is sent.
                            fragment.soundHandler.removeMessages(0);
                            fragment.soundHandler.sendEmptyMessageDelayed(0, 0);
                        }
                    }
                }
                break;
            }
            case 7: {
                if (value != progress) {
                    value = progress;
                    fragment.showVolumeTime(progress);
                }
                break;
            }
            case 8: {
                if (value != progress) {
                    value = progress;
                    // Auto lock time is shown as hours and minutes, with the text_time_h string
                    // resource passed as the separator, unlike the ":" used by TimeLabelFormatter.
                    fragment.autoLockTimeText.setText(ServiceUtils.formatHoursMinutes(progress, fragment.getActivity(), fragment.getResources().getString(R.string.text_time_h)));
                }
                break;
            }
            case 9: {
                if (value != progress) {
                    value = progress;
                    fragment.batteryLevel1Text.setText(progress + "%");
                }
                break;
            }
            default: {
                if (value != progress) {
                    value = progress;
                    fragment.batteryLevel2Text.setText(progress + "%");
                }
                break;
            }
        }
    }
}
