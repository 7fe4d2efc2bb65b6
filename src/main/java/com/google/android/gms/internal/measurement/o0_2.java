package com.google.android.gms.internal.measurement;

/**
 * The resetter that AppDataDao's five-argument constructor passes on; it does nothing.
 */
public final class o0_2 {
    public static final o0_2 d = new o0_2();
}
