// Stand-in for the analytics library (its event recorder), which no registry serves.
package com.google.firebase.analytics;

import java.util.ArrayList;

/**
 * Stands in for the analytics library's event recorder: record keeps the event in events and
 * sends nothing.
 */
public final class EventRecorder {
    public final ArrayList<RecordedEvent> events = new ArrayList<>();

    public synchronized void record(RecordedEvent event) {
        events.add(event);
    }
}
