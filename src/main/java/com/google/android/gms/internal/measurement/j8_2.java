package com.google.android.gms.internal.measurement;

import app.provider.Supplier;

/**
 * Supplies the flag set.
 */
public final class j8_2 {
    public static final Supplier l = () -> new k8_2();
}
