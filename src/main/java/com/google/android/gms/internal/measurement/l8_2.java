package com.google.android.gms.internal.measurement;

/**
 * Marker for the flag set that j8_2.l supplies.
 */
public interface l8_2 {
}
