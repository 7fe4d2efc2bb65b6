package com.google.android.gms.internal.measurement;

import android.content.Context;

public final class b6_2 {
    /**
     * True when the accessibility service is required as well (permission masks 37 instead of
     * 36). It stays false: the foreground app is read from usage stats, and the accessibility
     * service only reports window changes earlier.
     */
    public static boolean c = false;

    /**
     * Process start-up, run by MainActivity and FloatingViewService.
     */
    public static void c(Context context) {
        c = false;
    }
}
