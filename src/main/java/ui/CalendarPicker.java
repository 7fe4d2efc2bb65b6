/*
 * Holds the picker's selector, the month on show and its bounds as mutable fields. The selector
 * starts at 1 (day), and the setters store what they are given without checking it against the
 * bounds.
 */
package ui;

/**
 * Calendar picker state read by the click handlers: the selector (1 day, 2 year), the month
 * shown and the months it may show.
 */
public class CalendarPicker {
    public int selector = 1;
    public CalendarMonth currentMonth;
    public CalendarBounds bounds;

    /**
     * Shows the given month.
     */
    public void setCurrentMonth(CalendarMonth month) {
        this.currentMonth = month;
    }

    /**
     * Sets the selector: 1 day, 2 year.
     */
    public void setSelector(int selector) {
        this.selector = selector;
    }
}
