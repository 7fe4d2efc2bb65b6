package com.google.android.gms.internal.measurement;

/**
 * The "features" part of the settings.
 */
public final class g5_2 {
    public final boolean collectReports;

    public g5_2(boolean collectReports) {
        this.collectReports = collectReports;
    }
}
