// Stand-in for the analytics library, which no registry serves.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.f1_2;

/**
 * Stands in for the analytics library's entry point: one recorder per process. Nothing is sent.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final f1_2 a = new f1_2();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
