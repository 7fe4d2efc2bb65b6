// Stand-in for the analytics library (its event recorder), which no registry serves.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

/**
 * Stands in for the analytics library's event recorder: e(r1_2) keeps the event in events and
 * sends nothing.
 */
public final class f1_2 {
    public final ArrayList<r1_2> events = new ArrayList<>();

    public synchronized void e(r1_2 event) {
        events.add(event);
    }
}
