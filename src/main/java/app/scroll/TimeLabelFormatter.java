/*
 * Supplies seek bar labels for time settings; mapValue passes positions through unchanged and
 * showLabel is always true. Indexes 0 and 1 format through ServiceUtils.formatMinutesSeconds, and
 * any other index through formatHoursMinutes. Each uses ":" and appends two spaces.
 */
package app.scroll;

import util.ServiceUtils;

import seekbar.SeekBarLabelFormatter;

public final class TimeLabelFormatter extends SeekBarLabelFormatter {
    public final int index;
    public final ScrollSettingsFragment fragment;

    public TimeLabelFormatter(ScrollSettingsFragment fragment, int index) {
        super();
        this.index = index;
        this.fragment = fragment;
    }


    @Override
    public final int mapValue(int pos) {
        return pos;
    }

    @Override
    public final String getLabel(int value) {
        switch (index) {
            case 0: {
                return ServiceUtils.formatMinutesSeconds(value, fragment.getActivity(), ":") + "  ";
            }
            case 1: {
                return ServiceUtils.formatMinutesSeconds(value, fragment.getActivity(), ":") + "  ";
            }
            default: {
                return ServiceUtils.formatHoursMinutes(value, fragment.getActivity(), ":") + "  ";
            }
        }
    }

    @Override
    public final boolean showLabel() {
        return true;
    }
}
