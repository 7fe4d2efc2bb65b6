/*
 * Holds a mutable reference to its calendar picker, null until assigned.
 */
package ui;

/**
 * Year list of a calendar picker: a year click (app.tabs.ClickHandler) moves calendar to that year.
 */
public class YearGrid {
    public CalendarPicker calendar;
}
