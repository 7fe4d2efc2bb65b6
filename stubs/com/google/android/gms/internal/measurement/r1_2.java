// Stand-in for the analytics library (its event recorder), which no registry serves.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stands in for the analytics library's log-event call: an event name with its parameters, for
 * f1_2.e(r1_2).
 */
public final class r1_2 {
    public final String name;
    public final Bundle params;

    public r1_2(f1_2 recorder, Object origin, String name, Bundle params, boolean immediate) {
        this.name = name;
        this.params = params;
    }
}
