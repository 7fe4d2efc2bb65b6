package com.google.android.material.datepicker;

/**
 * The months a calendar picker may show: from k to l.
 */
public class c_2 {
    public p_2 k;
    public p_2 l;
}
