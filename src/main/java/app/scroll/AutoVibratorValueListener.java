/*
 * Seek-bar listener that redraws the label on every change but saves only when the drag stops:
 * onProgressChanged updates value, and onStopTracking compares it with the in-memory settings.
 */
package app.scroll;

import app.data.dao.AppRulePrefs;

import seekbar.OnSeekChangeListener;

/**
 * Listener of the auto vibrator value bar (autoVibratorValue). value tracks the live position so a drag can
 * be compared with the stored setting when it ends.
 */
public final class AutoVibratorValueListener implements OnSeekChangeListener {
    public final ScrollSettingsFragment fragment;
    public int value;

    public AutoVibratorValueListener(ScrollSettingsFragment fragment) {
        this.fragment = fragment;
        // Seeded from settings, so value matches the stored setting before any drag.
        value = fragment.settings.autoVibratorValue;
    }

    @Override
    public final void onStopTracking() {
        final int progress = value;
        // Nothing is stored when the drag ends where it started.
        if (fragment.settings.autoVibratorValue != progress) {
            fragment.settings.autoVibratorValue = progress;
            AppRulePrefs.setAutoVibratorValue(fragment.settings.info.packageName, progress);
            // The same value is also written to the rule stored under DEFAULT_PACKAGENAME, in a
            // second UPDATE.
            AppRulePrefs.setAutoVibratorValue("DEFAULT_PACKAGENAME", progress);
            // While autoScreenViewEqually is on, the new value is also applied to the auto screen view.
            if (fragment.settings.autoScreenViewEqually) {
                fragment.onAutoScreenViewValueChanged(progress);
            }
        }
    }

    @Override
    public final void onStartTracking() {
    }

    @Override
    public final void onProgressChanged(final int progress) {
        // Repeated callbacks with an unchanged progress skip the redraw.
        if (value != progress) {
            value = progress;
            fragment.showAutoVibratorValue(progress);
        }
    }
}
