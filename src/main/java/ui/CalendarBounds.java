/*
 * Holds two mutable month fields and has no constructor, so both start as null.
 */
package ui;

/**
 * The months a calendar picker may show: from start to end.
 */
public class CalendarBounds {
    public CalendarMonth start;
    public CalendarMonth end;
}
