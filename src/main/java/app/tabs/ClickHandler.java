package app.tabs;

import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.datepicker.c_2;
import com.google.android.material.datepicker.l_2;
import com.google.android.material.datepicker.p_2;
import com.google.android.material.datepicker.y_2;

/**
 * kind 0 treats target as the tab strip and selects tab position. Any other kind casts target to
 * y_2, so a mismatched target throws ClassCastException.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int position;
    public final int kind;
    public final Object target;

    public ClickHandler(int i, int type, Object obj) {
        this.kind = type;
        this.target = obj;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                PagerSlidingTabStrip strip = (PagerSlidingTabStrip) target;
                // Clicking the tab that is already current does nothing.
                if (strip.p.getCurrentItem() != position) {
                    //Unfocused
                    PagerSlidingTabStrip.e(strip.k.getChildAt(strip.p.getCurrentItem()));
                    //Focused
                    strip.p.setCurrentItem(position);
                }
                break;
            default:
                y_2 month = (y_2) target;
                p_2 current = p_2.a(position, month.c.g0.l);

                l_2 picker = month.c;
                c_2 constraints = picker.f0;

                p_2 baseRange = constraints.k;
                p_2 clampedRange;

                // Clamps the value for position between constraints.k and constraints.l by
                // comparing their k fields. Out-of-range values take the bound itself.
                if (current.k.compareTo(baseRange.k) < 0) {
                    clampedRange = baseRange;
                } else {
                    p_2 maxRange = constraints.l;
                    clampedRange = current.k.compareTo(maxRange.k) > 0 ? maxRange : current;
                }
                // Runs on every click, even when the clamped value equals the current one.
                picker.N(clampedRange);
                picker.O(1);
                break;
        }
    }
}
