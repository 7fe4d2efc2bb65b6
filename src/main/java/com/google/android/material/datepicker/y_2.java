package com.google.android.material.datepicker;

/**
 * Year list of a calendar picker: a year click (app.tabs.ClickHandler) moves c to that year.
 */
public class y_2 {
    public l_2 c;
}
