package app.tabs;

import android.view.View;

import com.astuetz.PagerSlidingTabStrip;

import ui.CalendarBounds;
import ui.CalendarPicker;
import ui.CalendarMonth;
import ui.YearGrid;

/**
 * kind 0 treats target as the tab strip and selects tab position. Any other kind casts target to
 * YearGrid, so a mismatched target throws ClassCastException.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int position;
    public final int kind;
    public final Object target;

    public ClickHandler(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                PagerSlidingTabStrip strip = (PagerSlidingTabStrip) target;
                // Clicking the tab that is already current does nothing.
                if (strip.viewPager.getCurrentItem() != position) {
                    //Unfocused
                    PagerSlidingTabStrip.markUnselected(strip.tabRow.getChildAt(strip.viewPager.getCurrentItem()));
                    //Focused
                    strip.viewPager.setCurrentItem(position);
                }
                break;
            default:
                YearGrid yearGrid = (YearGrid) target;
                CalendarMonth current = CalendarMonth.create(position, yearGrid.calendar.currentMonth.month);

                CalendarPicker picker = yearGrid.calendar;
                CalendarBounds bounds = picker.bounds;

                CalendarMonth baseRange = bounds.start;
                CalendarMonth clampedRange;

                // Clamps the value for position between bounds.start and bounds.end by
                // comparing their firstOfMonth fields. Out-of-range values take the bound itself.
                if (current.firstOfMonth.compareTo(baseRange.firstOfMonth) < 0) {
                    clampedRange = baseRange;
                } else {
                    CalendarMonth maxRange = bounds.end;
                    clampedRange = current.firstOfMonth.compareTo(maxRange.firstOfMonth) > 0 ? maxRange : current;
                }
                // Runs on every click, even when the clamped value equals the current one.
                picker.setCurrentMonth(clampedRange);
                picker.setSelector(1);
                break;
        }
    }
}
