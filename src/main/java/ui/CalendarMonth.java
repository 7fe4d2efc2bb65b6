/*
 * Wraps a Calendar set to the first day of a month and caches its month number when the object is
 * built.
 */
package ui;

import java.util.Calendar;

/**
 * A month of the calendar picker: firstOfMonth its first day, month its month (0-11).
 */
public final class CalendarMonth {
    public final Calendar firstOfMonth;
    public final int month;

    public CalendarMonth(Calendar firstOfMonth) {
        this.firstOfMonth = firstOfMonth;
        this.month = firstOfMonth.get(Calendar.MONTH);
    }

    /**
     * The month of the given year and month.
     */
    public static CalendarMonth create(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day, so the result is midnight on day 1; without it, the
        // present hour and minutes would stay in the Calendar.
        calendar.clear();
        calendar.set(year, month, 1);
        return new CalendarMonth(calendar);
    }
}
