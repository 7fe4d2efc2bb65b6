package com.google.android.material.datepicker;

/**
 * Calendar picker state read by the click handlers: h0 the selector (1 day, 2 year), g0 the month
 * shown, f0 the months it may show.
 */
public class l_2 {
    public int h0 = 1;
    public p_2 g0;
    public c_2 f0;

    /**
     * Shows the given month.
     */
    public void N(p_2 month) {
        this.g0 = month;
    }

    /**
     * Sets the selector: 1 day, 2 year.
     */
    public void O(int selector) {
        this.h0 = selector;
    }
}
