package com.google.android.material.datepicker;

import java.util.Calendar;

/**
 * A month of the calendar picker: k its first day, l its month (0-11).
 */
public final class p_2 {
    public final Calendar k;
    public final int l;

    public p_2(Calendar k) {
        this.k = k;
        this.l = k.get(Calendar.MONTH);
    }

    /**
     * The month of the given year and month.
     */
    public static p_2 a(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return new p_2(calendar);
    }
}
