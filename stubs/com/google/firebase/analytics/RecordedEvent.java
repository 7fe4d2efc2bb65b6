// Stand-in for the analytics library (its event recorder), which no registry serves.
package com.google.firebase.analytics;

import android.os.Bundle;

/**
 * Stands in for the analytics library's log-event call: an event name with its parameters, for
 * EventRecorder.record.
 */
public final class RecordedEvent {
    public final String name;
    public final Bundle params;

    public RecordedEvent(EventRecorder recorder, Object origin, String name, Bundle params, boolean immediate) {
        this.name = name;
        this.params = params;
    }
}
