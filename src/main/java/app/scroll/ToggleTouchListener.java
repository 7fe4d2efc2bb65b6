/*
 * Sets the elevation for one expandable section of the settings fragment. getLayout maps index to
 * the fragment's layout field on every callback, so it sees that field's current value. Index 7
 * and any unlisted value both resolve to the battery section. onOpen and onStartClose rewrite the
 * elevation of every child of that layout.
 */
package app.scroll;

import com.obvario.gamebatterysaver.lib_toggleexpandlayout.ToggleExpandLayout;

/**
 * One listener per section; index picks it: 0 app enable, 1 auto vibrator, 2 auto screen view,
 * 3 brightness, 4 screen black, 5 volume, 6 auto lock, 7 battery. Open rows lie flat at 1dp;
 * closing rows are lifted by their position, so the header (last child) stays on top.
 */
public final class ToggleTouchListener implements ToggleExpandLayout.OnToggleTouchListener {
    public final ScrollSettingsFragment fragment;
    public final int index;

    public ToggleTouchListener(ScrollSettingsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    private ToggleExpandLayout getLayout() {
        switch (index) {
            case 0:
                return fragment.appEnableToggle;
            case 1:
                return fragment.autoVibratorToggle;
            case 2:
                return fragment.autoScreenViewToggle;
            case 3:
                return fragment.brightnessToggle;
            case 4:
                return fragment.screenBlackToggle;
            case 5:
                return fragment.volumeToggle;
            case 6:
                return fragment.autoLockToggle;
            default:
                return fragment.batteryToggle;
        }
    }

    @Override
    public final void onStartOpen() {
    }

    @Override
    public final void onOpen() {
        ToggleExpandLayout layout = getLayout();
        for (int i = 0; i < layout.getChildCount(); ++i) {
            // setElevation takes pixels, so dpToPx converts the 1dp through the fragment first.
            layout.getChildAt(i).setElevation(ScrollSettingsFragment.dpToPx(fragment, 1));
        }
    }

    @Override
    public final void onStartClose() {
        ToggleExpandLayout layout = getLayout();
        for (int i = 0; i < layout.getChildCount(); ++i) {
            // Child i gets i dp: with three children that is 0, 1 and 2dp, so the first child lies
            // lowest.
            layout.getChildAt(i).setElevation(ScrollSettingsFragment.dpToPx(fragment, i));
        }
    }

    @Override
    public final void onClosed() {
    }
}
