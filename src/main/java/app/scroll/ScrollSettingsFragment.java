/*
 * Shows and edits one app's rule, a SettingsState picked by index from AppListPagerAdapter.items,
 * through switches, seek bars and collapsible sections. onViewCreated joins the scroll view to the
 * activity's scroll binding, builds the shared sound pool, then calls findViews, loadSettings and
 * setUpListeners in that order; onResume reloads and opens or closes each section. loadSettings
 * copies stored values into the widgets and, through clampProgress, repairs any out-of-range value
 * in memory and in rulePrefs under both the package name and "DEFAULT_PACKAGENAME". The bars
 * depend on each other: timer maxima come from autoLockTime, the auto lock minimum from enabled
 * timers, and each battery level bounds the other.
 */
package app.scroll;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;
import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;
import com.obvario.gamebatterysaver.lib_toggleexpandlayout.ToggleExpandLayout;

import app.batterysaver.service.CallbackHandler;
import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.drawer.AppListPagerAdapter;
import app.permission.PermissionDialogHelper;
import app.settings.SettingsFragment;
import appinfo.AppInfo;
import appinfo.SettingsState;
import scrolling.ScrollChangeListener;
import scrollsync.JoinScrollTask;
import scrollsync.ScrollBinder;
import scrollsync.ScrollBinding;
import sound.SoundHolder;
import util.AppUtils;
import util.ServiceUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Every widget is a public field that starts null and is filled only by findViews, so any method
 * that touches a widget must run after onViewCreated has reached findViews.
 */
public final class ScrollSettingsFragment extends Fragment {
    /**
     * The rule being edited. loadSettings may overwrite its fields from the stored rule, and every
     * save method writes into it before it writes to rulePrefs, so it always holds the latest
     * value the page has seen.
     */
    public final SettingsState settings;
    public NestedScrollView scrollView = null;
    /**
     * Set at the end of onViewCreated, also when a NullPointerException cut the setup short inside
     * the try block.
     */
    public boolean viewCreated = false;
    public static final int DEFAULT_MODE = 0;
   
    /**
     * The fragment's context, captured in onViewCreated. updateBarState and updateBarStateInverted
     * read colors from it, so they need onViewCreated to have run first.
     */
    public Context context;

    public ToggleExpandLayout appEnableToggle = null;
    public ToggleExpandLayout autoVibratorToggle = null;
    public ToggleExpandLayout autoScreenViewToggle = null;
    public ToggleExpandLayout brightnessToggle = null;
    public ToggleExpandLayout volumeToggle = null;
    public ToggleExpandLayout screenBlackToggle = null;
    public ToggleExpandLayout autoLockToggle = null;
    public ToggleExpandLayout batteryToggle= null;
    public ImageView appIcon = null;
    public TextView appNameText = null;
    public TextView appPackageText = null;
    public SwitchButton appEnableSwitch = null;
    public ImageView autoOffIcon = null;
    public SwitchButton autoOffSwitch = null;
    public ImageView autoVibratorIcon = null;
    public SwitchButton autoVibratorSwitch = null;
    public DiscreteSeekBar autoVibratorValueSeekBar = null;
    public TextView autoVibratorValueText = null;
    public DiscreteSeekBar autoVibratorTimeSeekBar = null;
    public TextView autoVibratorTimeLimitText = null;
    public TextView autoVibratorTimeText = null;
    public SwitchButton autoVibratorRepeatSwitch = null;
    public ImageView screenViewIcon = null;
    public SwitchButton autoScreenViewEnableSwitch = null;
    public DiscreteSeekBar autoScreenViewValueSeekBar = null;
    public TextView autoScreenViewValueText = null;
    public DiscreteSeekBar autoScreenViewTimeSeekBar = null;
    public TextView autoScreenViewTimeLimitText = null;
    public TextView autoScreenViewTimeText = null;
    public SwitchButton autoScreenViewRepeatSwitch = null;
    public SwitchButton autoScreenViewEquallySwitch = null;
    public ImageView brightnessIcon = null;
    public SwitchButton brightnessEnableSwitch = null;
    public DiscreteSeekBar brightnessValueSeekBar = null;
    public TextView brightnessValueText = null;
    public DiscreteSeekBar brightnessTimeSeekBar = null;
    public TextView brightnessTimeLimitText = null;
    public TextView brightnessTimeText = null;
    public SwitchButton brightnessManualSwitch = null;
    public ImageView volumeIcon = null;
    public SwitchButton volumeEnableSwitch = null;
    public DiscreteSeekBar volumeValueSeekBar = null;
    public TextView volumeValueText = null;
    public DiscreteSeekBar volumeTimeSeekBar = null;
    public TextView volumeTimeLimitText = null;
    public TextView volumeTimeText = null;
    public SwitchButton volumeManualSwitch = null;
    public ImageView screenBlackIcon = null;
    public SwitchButton screenBlackEnableSwitch = null;
    public DiscreteSeekBar screenBlackTimeSeekBar = null;
    public TextView screenBlackTimeLimitText = null;
    public TextView screenBlackTimeText = null;
    public SwitchButton screenBlackManualSwitch = null;
    public ImageView autoLockIcon = null;
    public SwitchButton autoLockEnableSwitch = null;
    public DiscreteSeekBar autoLockTimeSeekBar = null;
    public TextView autoLockTimeLimitText = null;
    public TextView autoLockTimeText = null;
    public SwitchButton autoLockManualSwitch = null;
    public ImageView batteryLockIcon= null;
    public SwitchButton batteryEnableSwitch = null;
    public DiscreteSeekBar batteryLevel1SeekBar= null;
    public TextView batteryLevel1LimitText= null;
    public TextView batteryLevel1Text= null;
    public SwitchButton batteryLevel1EnableSwitch = null;
    public DiscreteSeekBar batteryLevel2SeekBar= null;
    public TextView batteryLevel2LimitText= null;
    public TextView batteryLevel2Text= null;
    public SwitchButton batteryLevel2EnableSwitch = null;

    public boolean volumeDragging = false;

    public final CallbackHandler soundHandler = new CallbackHandler(2, this);

    /**
     * settingsIndex is one-based: 1 selects items.get(0). The entry is read once, here, so the
     * fragment keeps the same SettingsState object for its whole life and later changes to the
     * list do not reach it.
     */
    public ScrollSettingsFragment(int settingsIndex) {
        this.settings = AppListPagerAdapter.items.get(settingsIndex - 1);
    }

    /**
     * Converts dp to pixels and adds 0.5, so truncating the float to int rounds to the nearest
     * pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0.
     */
    public static float dpToPx(ScrollSettingsFragment fragment, float value) {
        return value * fragment.getResources().getDisplayMetrics().density + 0.5f;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Looked up directly on the inflated view rather than through findViews, because the
        // scroll binding step below uses it before the widget setup runs.
        scrollView = view.findViewById(R.id.scrollView);
        FragmentActivity activity = getActivity();
        NestedScrollView currentScrollView = scrollView;
        if (activity != null) {
            // Only an activity already registered in ScrollBinder.bindings links this page;
            // otherwise the scroll view scrolls on its own. The view joins the binding's list,
            // gets a listener tied to the binding, and a JoinScrollTask is posted so it runs later
            // on the UI thread instead of during onViewCreated.
            ConcurrentHashMap<Object, ScrollBinding> bindings = ScrollBinder.bindings;
            if (bindings.containsKey(activity)) {
                ScrollBinding binding = bindings.get(activity);
                // The map is concurrent, so the entry can vanish between containsKey and get; both
                // the binding and the scroll view are checked before use.
                if (binding != null && currentScrollView != null) {
                    binding.scrollViews.add(currentScrollView);
                    currentScrollView.setOnScrollChangeListener(new ScrollChangeListener(binding, currentScrollView));
                    currentScrollView.post(new JoinScrollTask(binding, 6, currentScrollView));
                }
            }
        }

        // The field keeps the fragment's context for color lookups. The local of the same name
        // declared next shadows it and holds the view's context, used only to load the sound.
        context = getContext();
        Context context = view.getContext();

        // The SoundPool is static and shared. It is built only when none exists, and onDestroy()
        // releases it and sets it to null, so the next view creation builds a fresh one.
        if (SoundHolder.soundPool == null) {
            // USAGE_MEDIA ties playback of the sound to the media volume stream.
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            SoundHolder.soundPool = new SoundPool.Builder().setAudioAttributes(attr).build();
            // load returns the id that SoundHolder.soundId keeps for later playback. SoundPool
            // loads in the background, so the sound may not be playable right after this call.
            SoundHolder.soundId = SoundHolder.soundPool.load(context, R.raw.sound_dingdong, 1);
        }

        try {
            // findViews must come first: loadSettings and setUpListeners dereference the fields it
            // fills.
            this.findViews(view);
            this.loadSettings();
            // After the load, so each bar's listener starts at the stored value and the load
            // previews nothing (a brightness preview would stay on the screen).
            setUpListeners();
        } catch (NullPointerException ex) {
            ex.toString();
        }
        this.viewCreated = true;
    }

    /**
     * Enables or disables a bar and recolors it: gray thumb and scrubber when disabled, blue when
     * enabled. The second thumb color is blue_royal in both cases.
     */
    public final void updateBarState(DiscreteSeekBar seekBar, boolean enabled) {
        seekBar.setEnabled(enabled);

        if (!enabled) {
            seekBar.setThumbColors(Color.GRAY, context.getColor(R.color.blue_royal));
            seekBar.setScrubberColor(Color.GRAY);
        } else {
            seekBar.setThumbColors(context.getColor(R.color.blue), context.getColor(R.color.blue_royal));
            seekBar.setScrubberColor(context.getColor(R.color.blue));
        }
    }

    /**
     * Mirror of updateBarState for the manual switches: a true flag disables and grays the bar,
     * false enables it and colors it blue. Example: brightnessManual true leaves
     * brightnessTimeSeekBar disabled.
     */
    public final void updateBarStateInverted(DiscreteSeekBar seekBar, boolean enabled) {
        seekBar.setEnabled(!enabled);

        if (enabled) {
            seekBar.setThumbColors(Color.GRAY, context.getColor(R.color.blue_royal));
            seekBar.setScrubberColor(Color.GRAY);
        } else {
            seekBar.setThumbColors(context.getColor(R.color.blue), context.getColor(R.color.blue_royal));
            seekBar.setScrubberColor(context.getColor(R.color.blue));
        }
    }

    /**
     * Sets the bar to progress, moved to the nearest bound when it lies outside getMin..getMax,
     * and returns true only when it had to move it. Example: a bar of 20..49 with 55 is set to 49
     * and returns true; 30 is set as is and returns false. Callers read getProgress after a true
     * result and store that repaired value.
     */
    public static boolean clampProgress(DiscreteSeekBar seekBar, int progress) {
        boolean clamped = true;
        if (seekBar.getMax() < progress) {
            progress = seekBar.getMax();
        } else if (seekBar.getMin() > progress) {
            progress = seekBar.getMin();
        } else {
            clamped = false;
        }

        seekBar.setProgress(progress);
        return clamped;
    }

    /**
     * Copies the stored rule into the widgets and repairs out-of-range values as it goes. It needs
     * MainActivity.instance and its rulePrefs to be set. If no rule exists for the package, the
     * current settings are shown as they are.
     */
    public final void loadSettings() {
        // MainActivity.instance is read at call time; a null instance throws here, before any
        // widget changes.
        AppRulePrefs rulePrefs = MainActivity.instance.rulePrefs;
        // Only the first matching rule is applied; an empty list leaves settings as they were.
        ArrayList<AppRule> rules = rulePrefs.findAppsByPackage(settings.info.packageName);
        boolean batteryShown = false;

        if (rules.size() != 0) {
            settings.apply(rules.get(0));
        }

        // the applied rule may replace the app info
        AppInfo settingsApp = settings.info;
        settings.isBatteryEnabled();

        appIcon.setImageDrawable(settingsApp.icon);
        appNameText.setText(settingsApp.label);
        appPackageText.setText(settingsApp.packageName);
        appEnableSwitch.setCheckedNoEvent(settings.appEnable);

        // Permission checks change only what is shown: the switch and icon read off, but
        // settings.autoOffEnable keeps its stored value.
        boolean enableValue = settings.autoOffEnable;
        if (enableValue && PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), 10) == false) {
            enableValue = false;
        }
        autoOffIcon.setImageResource(enableValue ? R.drawable.notificaion_autooff_on : R.drawable.notificaion_autooff_off);
        autoOffSwitch.setCheckedNoEvent(enableValue);

        updateAutoVibratorIcon();
        autoVibratorSwitch.setCheckedNoEvent(settings.autoVibratorEnable);
        // A stored value outside the bar's range is replaced by the clamped one in settings and
        // under both keys, so the next load reads a valid value. Example: if the bar's maximum
        // were 60, a stored 75 would be saved as 60.
        if (clampProgress(autoVibratorValueSeekBar, settings.autoVibratorValue)) {
            int vibratorValue = autoVibratorValueSeekBar.getProgress();
            settings.autoVibratorValue = vibratorValue;
            rulePrefs.setAutoVibratorValue(settings.info.packageName, vibratorValue);
            rulePrefs.setAutoVibratorValue("DEFAULT_PACKAGENAME", vibratorValue);
        }
        showAutoVibratorValue(settings.autoVibratorValue);
        // Each timer's ceiling is the auto lock time minus one, capped at 60, so no timer reaches
        // the lock time. Example: autoLockTime 30 gives a max of 29; autoLockTime 120 gives 60.
        setAutoVibratorTimeMax(settings.autoLockTime - 1);
        // The bar already holds this value: clampProgress inside setAutoVibratorTimeMax set it,
        // and the stored time was repaired there if needed.
        autoVibratorTimeSeekBar.setProgress(settings.autoVibratorTime);
        // Reads the bar maximum, so it has to follow setAutoVibratorTimeMax.
        updateAutoVibratorTimeLimitText();
        showAutoVibratorTime(settings.autoVibratorTime);
        autoVibratorRepeatSwitch.setCheckedNoEvent(settings.autoVibratorRepeat);

        updateScreenViewIcon();
        autoScreenViewEquallySwitch.setCheckedNoEvent(settings.autoScreenViewEqually);
        // Equally on locks the screen-view controls: the enable switch, both bars and the repeat
        // switch are disabled, while their checked states and values still load below.
        boolean equallyConnected = !settings.autoScreenViewEqually;
        autoScreenViewEnableSwitch.setEnabled(equallyConnected);
        updateBarState(autoScreenViewValueSeekBar, equallyConnected);
        updateBarState(autoScreenViewTimeSeekBar, equallyConnected);
        autoScreenViewRepeatSwitch.setEnabled(equallyConnected);

        autoScreenViewEnableSwitch.setCheckedNoEvent(settings.autoScreenViewEnable);
        // Same repair as the vibrator value, done through saveAutoScreenViewValue.
        if (clampProgress(autoScreenViewValueSeekBar, settings.autoScreenViewValue)) {
            saveAutoScreenViewValue(autoScreenViewValueSeekBar.getProgress());
        }
        showAutoScreenViewValue(settings.autoScreenViewValue);
        // No separate setProgress follows here; clampProgress inside setAutoScreenViewTimeMax
        // already puts the stored time on the bar.
        setAutoScreenViewTimeMax(settings.autoLockTime - 1);
        updateAutoScreenViewTimeLimitText();
        showAutoScreenViewTime(settings.autoScreenViewTime);
        autoScreenViewRepeatSwitch.setCheckedNoEvent(settings.autoScreenViewRepeat);

        // A running game session keeps them: they hold the user's values it restores.
        if (AppUtils.brightnessState != -1 && FloatingViewService.instance == null) {
            // -1 is the cleared value the check above tests for, so after this reset the block
            // does not run again until something stores a new state.
            AppUtils.brightnessState = -1;
            AppUtils.originalBrightnessMode = -1;
            AppUtils.originalBrightnessPercent = -1;
            AppUtils.originalScreenOffTimeout = -1;
        }

        enableValue = settings.brightnessEnable;
        // Brightness reads as off without the write-settings permission; the stored flag is left
        // as is.
        if (enableValue && PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), PermissionDialogHelper.PERMISSION_WRITE_SETTINGS) == false) {
            enableValue = false;
        }
        updateBrightnessIcon(enableValue);
        brightnessEnableSwitch.setCheckedNoEvent(enableValue);
        if (clampProgress(brightnessValueSeekBar, settings.brightnessValue)) {
            int brightnessValue = brightnessValueSeekBar.getProgress();
            settings.brightnessValue = brightnessValue;
            rulePrefs.setBrightnessValue(settings.info.packageName, brightnessValue);
            rulePrefs.setBrightnessValue("DEFAULT_PACKAGENAME", brightnessValue);
        }
        // Shows the possibly repaired value with a percent sign; 70 becomes "70%".
        brightnessValueText.setText(String.valueOf(settings.brightnessValue).concat("%"));

        // setBrightnessTimeMax may clamp and save brightnessTime, so it must run before the limit text
        // and the time text read it.
        setBrightnessTimeMax(settings.autoLockTime - 1);
        updateBrightnessTimeLimitText();
        showBrightnessTime(settings.brightnessTime);
        brightnessManualSwitch.setCheckedNoEvent(settings.brightnessManual);
        // The manual switch decides only whether the time bar is usable; brightnessValueSeekBar is
        // not touched here.
        updateBarStateInverted(brightnessTimeSeekBar, settings.brightnessManual);

        updateVolumeIcon();
        volumeEnableSwitch.setCheckedNoEvent(settings.volumeEnable);
        if (clampProgress(volumeValueSeekBar, settings.volumeValue)) {
            saveVolumeValue(volumeValueSeekBar.getProgress());
        }
        // Volume shows the bare number, without the percent sign used for brightness and battery.
        volumeValueText.setText(String.valueOf(settings.volumeValue));

        setVolumeTimeMax(settings.autoLockTime - 1);
        updateVolumeTimeLimitText();
        showVolumeTime(settings.volumeTime);
        volumeManualSwitch.setCheckedNoEvent(settings.volumeManual);
        updateBarStateInverted(volumeTimeSeekBar, settings.volumeManual);

        // Screen black has only a time bar, and its manual switch grays that bar the same way as
        // in the brightness and volume sections.
        updateScreenBlackIcon();
        screenBlackEnableSwitch.setCheckedNoEvent(settings.screenBlackEnable);
        setScreenBlackTimeMax(settings.autoLockTime - 1);
        updateScreenBlackTimeLimitText();
        showScreenBlackTime(settings.screenBlackTime);
        screenBlackManualSwitch.setCheckedNoEvent(settings.screenBlackManual);
        updateBarStateInverted(screenBlackTimeSeekBar, settings.screenBlackManual);

        enableValue = settings.autoLockEnable;
        // Auto lock reads as off without the device-admin permission; the stored flag is left as
        // is.
        if (enableValue && PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), PermissionDialogHelper.PERMISSION_DEVICE_ADMIN) == false) {
            enableValue = false;
        }
        updateAutoLockIcon(enableValue);
        autoLockEnableSwitch.setCheckedNoEvent(enableValue);
        // The maximum of 600 is fixed before updateAutoLockLimit sets the minimum and clamps, and
        // updateAutoLockLimitText shows it as 600 / 60 = 10 with the hour unit.
        autoLockTimeSeekBar.setMax(600);
        // The timer values this reads were capped from settings.autoLockTime earlier in this
        // method; only now may autoLockTime itself be clamped.
        updateAutoLockLimit();
        updateAutoLockLimitText();
        // Built from settings.autoLockTime after updateAutoLockLimit may have repaired it, so the
        // text matches the bar.
        String autoLockTime = ServiceUtils.formatHoursMinutes(settings.autoLockTime, getActivity(), getResources().getString(R.string.text_time_h));
        autoLockTimeText.setText(autoLockTime);
        autoLockManualSwitch.setCheckedNoEvent(settings.autoLockManual);
        updateBarStateInverted(autoLockTimeSeekBar, settings.autoLockManual);

        boolean batteryEnabled = settings.isBatteryEnabled();
        // batteryShown stays false unless the feature is enabled and, when enabled, permission 8
        // is granted.
        if (!batteryEnabled || PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), PermissionDialogHelper.PERMISSION_DEVICE_ADMIN)) {
            batteryShown = batteryEnabled;
        }
        updateBatteryLockIcon(batteryShown);
        batteryEnableSwitch.setCheckedNoEvent(batteryShown);
        // keep the first battery level above the second one
        if(settings.batteryLevel1 <= settings.batteryLevel2)
        {
            // Example: level 1 30 and level 2 50 become 50 and 30. With equal values of
            // 40, level 1 becomes 41 and level 2 stays 40.
            if( settings.batteryLevel1 == settings.batteryLevel2) {
                saveBatteryLevel1(settings.batteryLevel1 + 1);
            }
            int minLevel = Math.min(settings.batteryLevel1, settings.batteryLevel2);
            int maxLevel = Math.max(settings.batteryLevel1, settings.batteryLevel2);
            if (maxLevel != settings.batteryLevel1) {
                saveBatteryLevel1(maxLevel);
            }
            if (minLevel != settings.batteryLevel2) {
                settings.batteryLevel2 = minLevel;
                rulePrefs.setBatteryLevel2(settingsApp.packageName, minLevel);
                rulePrefs.setBatteryLevel2("DEFAULT_PACKAGENAME", minLevel);
            }
        }
        // Level 1 ranges from one above level 2 up to 99. Example: level 2 30 gives 31..99.
        batteryLevel1SeekBar.setMax(99);
        batteryLevel1SeekBar.setMin(settings.batteryLevel2 + 1);
        // After the reordering above, level 1 is already at least level 2 + 1, so this clamp moves
        // it only when it is above 99. Example: level 2 at 30 with a stored level 1 of 120 saves
        // 99.
        if (clampProgress(batteryLevel1SeekBar, settings.batteryLevel1)) {
            saveBatteryLevel1(batteryLevel1SeekBar.getProgress());
        }
        updateBatteryLevel1LimitText();
        batteryLevel1Text.setText(String.valueOf(settings.batteryLevel1).concat("%"));
        batteryLevel1EnableSwitch.setCheckedNoEvent(settings.batteryLevel1Enable);
        // The non-inverted form: an enabled level gives a usable, blue bar; a disabled level grays
        // it.
        updateBarState(batteryLevel1SeekBar, settings.batteryLevel1Enable);

        // Level 2 ranges from 20 up to one below level 1. Example: level 1 50 gives 20..49. It reads
        // batteryLevel1 after level 1 was clamped, so the two bars stay disjoint.
        batteryLevel2SeekBar.setMax(settings.batteryLevel1 - 1);
        batteryLevel2SeekBar.setMin(20);
        // Level 2 is repaired in place with the same write pattern as saveBatteryLevel1. Example:
        // level 1 at 50 and a stored level 2 of 10 give a range of 20..49, so 20 is stored under
        // both keys.
        if (clampProgress(batteryLevel2SeekBar, settings.batteryLevel2)) {
            int level2 = batteryLevel2SeekBar.getProgress();
            settings.batteryLevel2 = level2;
            rulePrefs.setBatteryLevel2(settings.info.packageName, level2);
            rulePrefs.setBatteryLevel2("DEFAULT_PACKAGENAME", level2);
        }
        updateBatteryLevel2LimitText();
        batteryLevel2Text.setText(String.valueOf(settings.batteryLevel2).concat("%"));
        batteryLevel2EnableSwitch.setCheckedNoEvent(settings.batteryLevel2Enable);
        updateBarState(batteryLevel2SeekBar, settings.batteryLevel2Enable);
    }

    /**
     * Listener classes are shared across widgets, and each instance gets an integer code from this
     * method. The codes do not repeat within a class: SettingToggleListener gets 0 to 17,
     * SettingSeekListener 0 to 10 and ToggleTouchListener 0 to 7, each once.
     */
    public final void setUpListeners() {
        // The toggle layouts and seek bars get no null check; if one is missing, the
        // NullPointerException ends setup in onViewCreated's catch and no later listener is
        // attached.
        appEnableToggle.setOnToggleTouchListener(new ToggleTouchListener(this, 0));
        autoVibratorToggle.setOnToggleTouchListener(new ToggleTouchListener(this, 1));
        autoScreenViewToggle.setOnToggleTouchListener(new ToggleTouchListener(this, 2));
        brightnessToggle.setOnToggleTouchListener(new ToggleTouchListener(this, 3));
        screenBlackToggle.setOnToggleTouchListener(new ToggleTouchListener(this, 4));
        volumeToggle.setOnToggleTouchListener(new ToggleTouchListener(this, 5));
        autoLockToggle.setOnToggleTouchListener(new ToggleTouchListener(this, 6));
        batteryToggle.setOnToggleTouchListener(new ToggleTouchListener(this, 7));

        // Switches are null-checked, so a missing switch only skips its own listener.
        if(appEnableSwitch != null)
        appEnableSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 0));
        
        if(autoOffSwitch != null)
        autoOffSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 9));
        
        if(autoVibratorSwitch != null)
        autoVibratorSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 10));
        
        // Only this bar reports progress through AutoVibratorValueListener. The other bars use
        // SettingSeekListener with their own codes.
        autoVibratorValueSeekBar.setNumericTransformer(new TimeLabelFormatter(this, 0));
        autoVibratorValueSeekBar.setOnProgressChangeListener(new AutoVibratorValueListener(this));
        autoVibratorTimeSeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 0));

        if(autoVibratorRepeatSwitch != null)
        autoVibratorRepeatSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 11));

        if(autoScreenViewEnableSwitch != null)
        autoScreenViewEnableSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 12));
        autoScreenViewValueSeekBar.setNumericTransformer(new TimeLabelFormatter(this, 1));
        autoScreenViewValueSeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 1));
        autoScreenViewTimeSeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 2));

        if(autoScreenViewRepeatSwitch != null)
        autoScreenViewRepeatSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 13));
     
        if(autoScreenViewEquallySwitch != null)
        autoScreenViewEquallySwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 14));
     
        if(brightnessEnableSwitch != null)
        brightnessEnableSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 15));
        brightnessValueSeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 3));
        brightnessTimeSeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 4));

        if(brightnessManualSwitch != null)
        brightnessManualSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 16));

        if(screenBlackEnableSwitch != null)
        screenBlackEnableSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 17));
        screenBlackTimeSeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 5));
  
        if(screenBlackManualSwitch != null)
        screenBlackManualSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 1));

        if(volumeEnableSwitch != null)
        volumeEnableSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 2));
        volumeValueSeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 6));
        volumeTimeSeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 7));

        if(volumeManualSwitch != null)
        volumeManualSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 3));

        if(autoLockEnableSwitch != null)
        autoLockEnableSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 4));
        autoLockTimeSeekBar.setNumericTransformer(new TimeLabelFormatter(this, 2));
        autoLockTimeSeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 8));

        if(autoLockManualSwitch != null)
        autoLockManualSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 5));

        if(batteryEnableSwitch != null)
        batteryEnableSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 6));
        batteryLevel1SeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 9));

        if(batteryLevel1EnableSwitch != null)
        batteryLevel1EnableSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 7));
        batteryLevel2SeekBar.setOnProgressChangeListener(new SettingSeekListener(this, 10));

        if(batteryLevel2EnableSwitch != null)
        batteryLevel2EnableSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, 8));
   }

    /**
     * Fills every widget field from the inflated layout; an id absent from the layout leaves its
     * field null. Must run before loadSettings and setUpListeners.
     */
    public final void findViews(View view) {

        this.appEnableToggle = view.findViewById(R.id.toogleLayout_AppEnable);
        this.autoVibratorToggle = view.findViewById(R.id.toogleLayout_AutoVibratorEnable);
        this.autoScreenViewToggle = view.findViewById(R.id.toogleLayout_AutoScrrenViewEnable);
        this.brightnessToggle = view.findViewById(R.id.toogleLayout_BrightnessEnable);
        this.volumeToggle = view.findViewById(R.id.toogleLayout_VolumeEnable);
        this.screenBlackToggle = view.findViewById(R.id.toogleLayout_ScreenBlackEnable);
        this.autoLockToggle = view.findViewById(R.id.toogleLayout_AutoLockEnable);
        this.batteryToggle = view.findViewById(R.id.toogleLayout_BatteryEnable);
        appIcon = view.findViewById(R.id.imageView_app_ico);
        appNameText = view.findViewById(R.id.textView_app_name);
        appPackageText = view.findViewById(R.id.textView_app_pkg);
        appEnableSwitch = view.findViewById(R.id.switch_button_app_enable);
        autoOffIcon = view.findViewById(R.id.imageView_autooff);
        autoOffSwitch = view.findViewById(R.id.switch_button_autooff_enable);
        autoVibratorIcon = view.findViewById(R.id.imageView_autovibrator);
        autoVibratorSwitch = view.findViewById(R.id.switch_button_autovibrator_enable);
        autoVibratorValueSeekBar = view.findViewById(R.id.discrete_autovibrator_value);
        autoVibratorValueText = view.findViewById(R.id.textview_autovibrator_value);
        autoVibratorTimeSeekBar = view.findViewById(R.id.discrete_autoVibrator_time);
        autoVibratorTimeLimitText = view.findViewById(R.id.textview_autoVibrator_time_limit);
        autoVibratorTimeText = view.findViewById(R.id.textview_autoVibrator_time);
        autoVibratorRepeatSwitch = view.findViewById(R.id.switch_button_autovibrator_repeat);
        screenViewIcon = view.findViewById(R.id.imageView_screen_view);
        autoScreenViewEnableSwitch = view.findViewById(R.id.switch_button_AutoScreenView_enable);
        autoScreenViewValueSeekBar = view.findViewById(R.id.discrete_AutoScreenView_value);
        autoScreenViewValueText = view.findViewById(R.id.textview_AutoScreenView_value);
        autoScreenViewTimeSeekBar = view.findViewById(R.id.discrete_AutoScreenView_time);
        autoScreenViewTimeLimitText = view.findViewById(R.id.textview_AutoScreenView_time_limit);
        autoScreenViewTimeText = view.findViewById(R.id.textview_AutoScreenView_time);
        autoScreenViewRepeatSwitch = view.findViewById(R.id.switch_button_AutoScreenView_repeat);
        autoScreenViewEquallySwitch = view.findViewById(R.id.switch_button_AutoScreenView_equally);
        this.brightnessIcon = view.findViewById(R.id.imageView_brightness);
        brightnessEnableSwitch = view.findViewById(R.id.switch_button_brightness_enable);
        brightnessValueSeekBar = view.findViewById(R.id.discrete_brightness_value);
        brightnessValueText = view.findViewById(R.id.textview_brightness_value);
        brightnessTimeSeekBar = view.findViewById(R.id.discrete_brightness_time);
        brightnessTimeLimitText = view.findViewById(R.id.textview_brightness_time_limit);
        brightnessTimeText = view.findViewById(R.id.textview_brightness_time);
        brightnessManualSwitch = view.findViewById(R.id.switch_button_brightness_manual);
        this.volumeIcon = view.findViewById(R.id.imageView_volume);
        volumeEnableSwitch = view.findViewById(R.id.switch_button_volume_enable);
        volumeValueSeekBar = view.findViewById(R.id.discrete_volume_value);
        volumeValueText = view.findViewById(R.id.textview_volume_value);
        volumeTimeSeekBar = view.findViewById(R.id.discrete_volume_time);
        volumeTimeLimitText = view.findViewById(R.id.textview_volume_time_limit);
        volumeTimeText = view.findViewById(R.id.textview_volume_time);
        volumeManualSwitch = view.findViewById(R.id.switch_button_volume_manual);
        this.screenBlackIcon = view.findViewById(R.id.imageView_screen_black);
        screenBlackEnableSwitch = view.findViewById(R.id.switch_button_screenblack_enable);
        screenBlackTimeSeekBar = view.findViewById(R.id.discrete_screenblack_time);
        screenBlackTimeLimitText = view.findViewById(R.id.textview_screenblack_time_limit);
        screenBlackTimeText = view.findViewById(R.id.textview_screenblack_time);
        screenBlackManualSwitch = view.findViewById(R.id.switch_button_screenblack_manual);
        this.autoLockIcon = view.findViewById(R.id.imageView_autolock);
        autoLockEnableSwitch = view.findViewById(R.id.switch_button_autolock_enable);
        autoLockTimeSeekBar = view.findViewById(R.id.discrete_autolock_time);
        autoLockTimeLimitText = view.findViewById(R.id.textview_autolock_time_limit);
        autoLockTimeText = view.findViewById(R.id.textview_autolock_time);
        autoLockManualSwitch = view.findViewById(R.id.switch_button_autolock_manual);
        this.batteryLockIcon = view.findViewById(R.id.imageView_batterylock);
        batteryEnableSwitch = view.findViewById(R.id.switch_button_battery_enable);
        batteryLevel1SeekBar = view.findViewById(R.id.discrete_battery_level1);
        batteryLevel1LimitText = view.findViewById(R.id.textView_battery_level_limit1);
        batteryLevel1Text= view.findViewById(R.id.textview_battery_level1);
        batteryLevel1EnableSwitch = view.findViewById(R.id.switch_button_battery_level1_enable);
        batteryLevel2SeekBar = view.findViewById(R.id.discrete_battery_level2);
        batteryLevel2LimitText= view.findViewById(R.id.textView_battery_level_limit2);
        batteryLevel2Text= view.findViewById(R.id.textview_battery_level2);
        batteryLevel2EnableSwitch = view.findViewById(R.id.switch_button_battery_level2_enable);

    }

    /**
     * Caps the bar maximum at 60, then clamps the stored time into the new range and, when it
     * moved, saves it in settings and under both keys. Example: time 19 (auto lock 20) with a
     * stored 25 sets max 19 and saves 19; auto lock 200 gives time 199 and max 60.
     */
    public final void setAutoVibratorTimeMax(int time) {
        int maxTime = Math.min(60, time);
        autoVibratorTimeSeekBar.setMax(maxTime);

        if (clampProgress(autoVibratorTimeSeekBar, settings.autoVibratorTime)) {
            int progress = autoVibratorTimeSeekBar.getProgress();
            settings.autoVibratorTime = progress;
            MainActivity.instance.rulePrefs.setAutoVibratorTime(settings.info.packageName, progress);
            MainActivity.instance.rulePrefs.setAutoVibratorTime("DEFAULT_PACKAGENAME", progress);
        }

    }

    /**
     * Reads the bar maximum, so call it after setAutoVibratorTimeMax; the extra Math.min(60)
     * matches the cap there. Example: a max of 29 gives text1 + "29" + the minute unit + ")".
     */
    public final void updateAutoVibratorTimeLimitText() {
        int maxTime = autoVibratorTimeSeekBar.getMax();
        autoVibratorTimeLimitText.setText(
                getResources().getString(R.string.fragment_scroll_AutoVibrator_time_text1) +
                        Math.min(60, maxTime) +
                        getResources().getString(R.string.text_time_min) + ")");
    }

    /**
     * A plain number followed by text_time_m; unlike the value texts it is not passed through
     * ServiceUtils.
     */
    public final void showAutoVibratorTime(int time) {
        autoVibratorTimeText.setText(
                time + getResources().getString(R.string.text_time_m));
    }

    /**
     * Same rule as setAutoVibratorTimeMax, applied to autoScreenViewTime.
     */
    public final void setAutoScreenViewTimeMax(int time) {
        int maxTime = Math.min(60, time);
        autoScreenViewTimeSeekBar.setMax(maxTime);

        if (clampProgress(autoScreenViewTimeSeekBar, settings.autoScreenViewTime)) {
            saveAutoScreenViewTime(autoScreenViewTimeSeekBar.getProgress());
        }
    }

    /**
     * Same text pattern as the vibrator limit, read from autoScreenViewTimeSeekBar after
     * setAutoScreenViewTimeMax.
     */
    public final void updateAutoScreenViewTimeLimitText() {
        int maxTime = autoScreenViewTimeSeekBar.getMax();
        autoScreenViewTimeLimitText.setText(
                getResources().getString(R.string.fragment_scroll_AutoScreenView_time_text1) +
                        Math.min(60, maxTime) +
                        getResources().getString(R.string.text_time_min) + ")");
    }

    public final void showAutoScreenViewTime(int time) {
        autoScreenViewTimeText.setText(
                time + getResources().getString(R.string.text_time_m));
    }

    /**
     * Formats through ServiceUtils.formatMinutesSeconds, the same helper the vibrator value uses,
     * with text_time_m as the unit string.
     */
    public final void showAutoScreenViewValue(int value) {
        autoScreenViewValueText.setText(ServiceUtils.formatMinutesSeconds(value, getActivity(), getResources().getString(R.string.text_time_m)));
    }

    /**
     * Same rule as setAutoVibratorTimeMax, applied to brightnessTime.
     */
    public final void setBrightnessTimeMax(int time) {
        int maxTime = Math.min(60, time);
        brightnessTimeSeekBar.setMax(maxTime);
        if (clampProgress(brightnessTimeSeekBar, settings.brightnessTime)) {
            int progress = brightnessTimeSeekBar.getProgress();
            settings.brightnessTime = progress;
            MainActivity.instance.rulePrefs.setBrightnessTime(settings.info.packageName, progress);
            MainActivity.instance.rulePrefs.setBrightnessTime("DEFAULT_PACKAGENAME", progress);
        }
    }

    /**
     * Same text pattern as the vibrator limit, read from brightnessTimeSeekBar, so it must follow
     * setBrightnessTimeMax.
     */
    public final void updateBrightnessTimeLimitText() {
        int maxTime = brightnessTimeSeekBar.getMax();
        brightnessTimeLimitText.setText(
                getResources().getString(R.string.fragment_scroll_brightness_time_text1) +
                        Math.min(60, maxTime) +
                        getResources().getString(R.string.text_time_min) + ")");
    }

    public final void showBrightnessTime(int time) {
        brightnessTimeText.setText(time + getResources().getString(R.string.text_time_m));
    }

    /**
     * Same rule as setAutoVibratorTimeMax, applied to volumeTime.
     */
    public final void setVolumeTimeMax(int time) {
        int maxTime = Math.min(60, time);
        volumeTimeSeekBar.setMax(maxTime);
        if (clampProgress(volumeTimeSeekBar, settings.volumeTime)) {
            int progress = volumeTimeSeekBar.getProgress();
            settings.volumeTime = progress;
            MainActivity.instance.rulePrefs.setVolumeTime(settings.info.packageName, progress);
            MainActivity.instance.rulePrefs.setVolumeTime("DEFAULT_PACKAGENAME", progress);
        }
    }

    /**
     * Same text pattern as the vibrator limit, read from volumeTimeSeekBar, so it must follow
     * setVolumeTimeMax.
     */
    public final void updateVolumeTimeLimitText() {
        int maxTime = volumeTimeSeekBar.getMax();
        volumeTimeLimitText.setText(
                getResources().getString(R.string.fragment_scroll_volume_time_text1) +
                        Math.min(60, maxTime) +
                        getResources().getString(R.string.text_time_min) + ")");
    }

    public final void showVolumeTime(int time) {
        volumeTimeText.setText(time + getResources().getString(R.string.text_time_m));
    }

    /**
     * Same cap of 60 and clamp-then-save as setAutoVibratorTimeMax, applied to screenBlackTime.
     */
    public final void setScreenBlackTimeMax(int time) {
        int maxTime = Math.min(60, time);
        screenBlackTimeSeekBar.setMax(maxTime);
        if (clampProgress(screenBlackTimeSeekBar, settings.screenBlackTime)) {
            int progress = screenBlackTimeSeekBar.getProgress();
            settings.screenBlackTime = progress;
            MainActivity.instance.rulePrefs.setScreenBlackTime(settings.info.packageName, progress);
            MainActivity.instance.rulePrefs.setScreenBlackTime("DEFAULT_PACKAGENAME", progress);
        }
    }

    /**
     * Same text pattern as the vibrator limit, read from screenBlackTimeSeekBar, so it must follow
     * setScreenBlackTimeMax.
     */
    public final void updateScreenBlackTimeLimitText() {
        int maxTime = screenBlackTimeSeekBar.getMax();
        screenBlackTimeLimitText.setText(
                getResources().getString(R.string.fragment_scroll_screenblack_time_text1) +
                        Math.min(60, maxTime) +
                        getResources().getString(R.string.text_time_min) + ")");
    }

    public final void showScreenBlackTime(int time) {
        screenBlackTimeText.setText(time + getResources().getString(R.string.text_time_m));
    }

    /**
     * Writes autoScreenViewTime to memory and to both database keys. It does no range check of its own.
     */
    public final void saveAutoScreenViewTime(int time) {
        settings.autoScreenViewTime = time;
        MainActivity.instance.rulePrefs.setAutoScreenViewTime(settings.info.packageName, time);
        MainActivity.instance.rulePrefs.setAutoScreenViewTime("DEFAULT_PACKAGENAME", time);
    }

    /**
     * Saves the new time first so clampProgress reads it from settings; when it lies outside the
     * bar range, the clamped value then overwrites it in settings and under both keys. Example: 25
     * on a bar with max 19 is stored as 25, then as 19.
     */
    public final void onAutoScreenViewTimeChanged(int time) {
        saveAutoScreenViewTime(time);
        showAutoScreenViewTime(settings.autoScreenViewTime);

        if (clampProgress(autoScreenViewTimeSeekBar, settings.autoScreenViewTime)) {
            saveAutoScreenViewTime(autoScreenViewTimeSeekBar.getProgress());
        }
    }

    /**
     * Writes volumeValue to memory and to both database keys, with no range check.
     */
    public final void saveVolumeValue(int value) {
        settings.volumeValue = value;
        MainActivity.instance.rulePrefs.setVolumeValue(settings.info.packageName, value);
        MainActivity.instance.rulePrefs.setVolumeValue("DEFAULT_PACKAGENAME", value);
    }

    /**
     * Writes autoScreenViewValue to memory and to both database keys, with no range check.
     */
    public final void saveAutoScreenViewValue(int value) {
        settings.autoScreenViewValue = value;
        MainActivity.instance.rulePrefs.setAutoScreenViewValue(settings.info.packageName, value);
        MainActivity.instance.rulePrefs.setAutoScreenViewValue("DEFAULT_PACKAGENAME", value);
    }

    /**
     * Same save-then-clamp order as onAutoScreenViewTimeChanged, applied to autoScreenViewValue.
     */
    public final void onAutoScreenViewValueChanged(int value) {
        saveAutoScreenViewValue(value);
        showAutoScreenViewValue(settings.autoScreenViewValue);
        if (clampProgress(autoScreenViewValueSeekBar, settings.autoScreenViewValue)) {
            saveAutoScreenViewValue(autoScreenViewValueSeekBar.getProgress());
        }
    }

    /**
     * Same formatting as showAutoScreenViewValue, applied to the vibrator value text.
     */
    public final void showAutoVibratorValue(int value) {
        autoVibratorValueText.setText(ServiceUtils.formatMinutesSeconds(value, getActivity(), getResources().getString(R.string.text_time_m)));
    }

    /**
     * Three states: off when disabled, the manual icon when autoLockManual is set, and on
     * otherwise.
     */
    public final void updateAutoLockIcon(boolean enabled) {
        // enabled comes from the caller after its permission check, not from
        // settings.autoLockEnable.
        if (enabled) {
            if (settings.autoLockManual) {
                autoLockIcon.setImageResource(R.drawable.notificaion_autolock_manual);
            } else {
                autoLockIcon.setImageResource(R.drawable.notificaion_autolock_on);
            }
        } else {
            autoLockIcon.setImageResource(R.drawable.notificaion_autolock_off);
        }
    }

    /**
     * Off when the feature is shown disabled or neither level is on, the combined icon when both
     * levels are on, and a per-level icon when only one is. Example: enabled with only level 2 on
     * shows batterylock_2.
     */
    public final void updateBatteryLockIcon(boolean enabled) {
        if (enabled) {
            if (settings.batteryLevel1Enable) {
                if (settings.batteryLevel2Enable) {
                    batteryLockIcon.setImageResource(R.drawable.notificaion_batterylock_on);
                }
                else {
                    batteryLockIcon.setImageResource(R.drawable.notificaion_batterylock_1);
                }
            } else {
                if (settings.batteryLevel2Enable) {
                    batteryLockIcon.setImageResource(R.drawable.notificaion_batterylock_2);
                }
                else {
                    batteryLockIcon.setImageResource(R.drawable.notificaion_batterylock_off);
                }
            }
        } else {
            batteryLockIcon.setImageResource(R.drawable.notificaion_batterylock_off);
        }
    }

    /**
     * Maps getAutoVibratorMode 0, 1 and 2 to three icons; any other value leaves the current icon
     * unchanged.
     */
    public final void updateAutoVibratorIcon() {
        switch (settings.getAutoVibratorMode()) {
            case 0:
                autoVibratorIcon.setImageResource(R.drawable.notificaion_autovibrator_off);
                break;
            case 1:
                autoVibratorIcon.setImageResource(R.drawable.notificaion_autovibrator_on);
                break;
            case 2:
                autoVibratorIcon.setImageResource(R.drawable.notificaion_autovibrator_repeat);
                break;
        }
    }

    /**
     * Same mapping shape as updateAutoVibratorIcon, driven by getAutoScreenViewMode.
     */
    public final void updateScreenViewIcon() {
        switch (settings.getAutoScreenViewMode()) {
            case 0:
                screenViewIcon.setImageResource(R.drawable.notificaion_screen_view_off);
                break;
            case 1:
                screenViewIcon.setImageResource(R.drawable.notificaion_screen_view_on);
                break;
            case 2:
                screenViewIcon.setImageResource(R.drawable.notificaion_screen_view_repeat);
                break;
        }
    }

    /**
     * Like updateAutoLockIcon: enabled is the permission-adjusted flag, and brightnessManual picks
     * the manual icon.
     */
    public final void updateBrightnessIcon(boolean enabled) {
        if (enabled) {
            if (settings.brightnessManual) {
                brightnessIcon.setImageResource(R.drawable.notificaion_brightness_manual);
            } else {
                brightnessIcon.setImageResource(R.drawable.notificaion_brightness_on);
            }
        } else {
            brightnessIcon.setImageResource(R.drawable.notificaion_brightness_off);
        }
    }

    /**
     * Same mapping shape as updateAutoVibratorIcon, driven by getScreenBlackMode; mode 2 shows the
     * manual icon.
     */
    public final void updateScreenBlackIcon() {
        switch (settings.getScreenBlackMode()) {
            case 0:
                screenBlackIcon.setImageResource(R.drawable.notificaion_screen_black_off);
                break;
            case 1:
                screenBlackIcon.setImageResource(R.drawable.notificaion_screen_black_on);
                break;
            case 2:
                screenBlackIcon.setImageResource(R.drawable.notificaion_screen_black_manual);
                break;
        }
    }

    /**
     * Same mapping shape as updateAutoVibratorIcon, driven by getVolumeMode; mode 2 shows the
     * manual icon.
     */
    public final void updateVolumeIcon() {
        switch (settings.getVolumeMode()) {
            case 0:
                volumeIcon.setImageResource(R.drawable.notificaion_volume_mute_off);
                break;
            case 1:
                volumeIcon.setImageResource(R.drawable.notificaion_volume_mute_on);
                break;
            case 2:
                volumeIcon.setImageResource(R.drawable.notificaion_volume_mute_manual);
                break;
        }
    }

    // The auto lock time must exceed the longest enabled timer
    public final void updateAutoLockLimit() {
        // Only enabled timers count, and the bar minimum is the largest of them plus one. Example:
        // the vibrator with time 30 and the screen view with time 20 give a minimum of 31. With no
        // timer enabled at 5 or more, the minimum is 4 + 1 = 5.
        int minTime = 5;
        boolean found = false;
        // The first check compares with the fixed 5, and later ones compare with the running
        // maximum using <=, so an equal time still sets found. Example: only the screen view
        // enabled, with time 3, leaves found false and the minimum at 5.
        if (settings.autoVibratorEnable && 5 <= settings.autoVibratorTime) {
            minTime = settings.autoVibratorTime;
            found = true;
        }
        if (settings.autoScreenViewEnable && minTime <= settings.autoScreenViewTime) {
            found = true;
            minTime = settings.autoScreenViewTime;
        }
        if (settings.brightnessEnable && minTime <= settings.brightnessTime) {
            found = true;
            minTime = settings.brightnessTime;
        }
        if (settings.volumeEnable && minTime <= settings.volumeTime) {
            found = true;
            minTime = settings.volumeTime;
        }
        if (settings.screenBlackEnable && minTime <= settings.screenBlackTime) {
            found = true;
            minTime = settings.screenBlackTime;
        }
        int lowest = found ? minTime : 4;
        autoLockTimeSeekBar.setMin(lowest + 1);
        // A lock time below the new minimum or above 600 is clamped and saved under both keys.
        // Example: a minimum of 31 with a stored 20 saves 31.
        if (clampProgress(autoLockTimeSeekBar, settings.autoLockTime)) {
            int progress = autoLockTimeSeekBar.getProgress();
            settings.autoLockTime = progress;
            MainActivity.instance.rulePrefs.setAutoLockTime(settings.info.packageName, progress);
            MainActivity.instance.rulePrefs.setAutoLockTime("DEFAULT_PACKAGENAME", progress);
        }
    }

    /**
     * The minimum is shown as is with the minute unit, and the maximum divided by 60, by integer
     * division, with the hour unit. Example: 31 and 600 give text1 + "31" + minute unit + " ~ 10"
     * + hour unit + ")".
     */
    public final void updateAutoLockLimitText() {
        int minTime = autoLockTimeSeekBar.getMin();
        int maxTime = autoLockTimeSeekBar.getMax() / 60;

        autoLockTimeLimitText.setText(
                getResources().getString(R.string.fragment_scroll_autolock_time_text1)   +
                        minTime  +
                        getResources().getString(R.string.text_time_min) +
                        " ~ " +
                        maxTime +
                        getResources().getString(R.string.text_time_hour) + ")"
        );
    }

    /**
     * Shows level 1's full range as percentages. Example: min 31 and max 99 give text1 + "31% ~
     * 99%)".
     */
    public final void updateBatteryLevel1LimitText() {
        int minLevel = batteryLevel1SeekBar.getMin();
        int maxLevel = batteryLevel1SeekBar.getMax();
        batteryLevel1LimitText.setText(
                getResources().getString(R.string.fragment_scroll_battery_time_text1) +
                        minLevel +
                        "% ~ " +
                        maxLevel +
                        "%)");
    }
    /**
     * Shows only the upper bound, since loadSettings fixes level 2's lower bound at 20. Example:
     * max 49 gives text2 + "49%)".
     */
    public final void updateBatteryLevel2LimitText() {
        int maxLevel = batteryLevel2SeekBar.getMax();
        batteryLevel2LimitText.setText(
                getResources().getString(R.string.fragment_scroll_battery_time_text2) +
                        maxLevel +
                        "%)");
    }
    /**
     * Writes batteryLevel1 to memory and to both database keys. It does not adjust level 2's bounds.
     */
    public final void saveBatteryLevel1(int value) {
        settings.batteryLevel1 = value;
        MainActivity.instance.rulePrefs.setBatteryLevel1(settings.info.packageName, value);
        MainActivity.instance.rulePrefs.setBatteryLevel1("DEFAULT_PACKAGENAME", value);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_scroll, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // SoundHolder.soundPool is static, so destroying any instance of this fragment releases
        // the pool for every user of SoundHolder.
        SoundPool soundPool = SoundHolder.soundPool;
        if (soundPool != null) {
            soundPool.release();
            SoundHolder.soundPool = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Reloads all values, then picks open() for each section whose feature is on and close() otherwise.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Runs loadSettings again on every resume, so values and permission states changed
        // elsewhere show up; on first display it runs right after the call in onViewCreated.
        this.loadSettings();
        // Sections follow the same flags as the switches: brightness, auto lock and battery open
        // only when their permission is granted, while the other sections follow their stored flag
        // alone.
        if (settings.appEnable) {
            appEnableToggle.open();
        } else  {
            appEnableToggle.close();
        }
        if (settings.autoVibratorEnable) {
            autoVibratorToggle.open();
        } else  {
            autoVibratorToggle.close();
        }
        if (settings.autoScreenViewEnable) {
            autoScreenViewToggle.open();
        } else  {
            autoScreenViewToggle.close();
        }
        boolean brightnessEnabled = settings.brightnessEnable;
        if (brightnessEnabled && PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), PermissionDialogHelper.PERMISSION_WRITE_SETTINGS) == false) {
            brightnessEnabled = false;
        }
        if (brightnessEnabled) {
            brightnessToggle.open();
        } else {
            brightnessToggle.close();
        }
        if (settings.volumeEnable) {
            volumeToggle.open();
        } else  {
            volumeToggle.close();
        }
        if (settings.screenBlackEnable) {
            screenBlackToggle.open();
        } else  {
            screenBlackToggle.close();
        }
        boolean autoLockEnabled = settings.autoLockEnable;
        if (autoLockEnabled && PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), PermissionDialogHelper.PERMISSION_DEVICE_ADMIN) == false) {
            autoLockEnabled = false;
        }
        if (autoLockEnabled) {
            autoLockToggle.open();
        } else  {
            autoLockToggle.close();
        }
        // Only the local flag is cleared when the permission is missing; the stored battery
        // setting is left as is, matching what loadSettings shows on the switch.
        boolean batteryEnabled = settings.isBatteryEnabled();
        if (batteryEnabled == true && PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), PermissionDialogHelper.PERMISSION_DEVICE_ADMIN) == false) {
            batteryEnabled = false;
        }
        if (batteryEnabled) {
            batteryToggle.open();
        } else {
            batteryToggle.close();
        }
    }
}
