// Stand-in for the analytics library, which no registry serves.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stands in for the analytics library's entry point: one recorder per process. Nothing is sent.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final EventRecorder recorder = new EventRecorder();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
