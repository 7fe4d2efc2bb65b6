/*
 * Holds the application context and two clocks together; BackendRegistry copies all three into
 * each BackendCreationContext it builds.
 */
package backend;

import android.content.Context;

import time.Clock;

public final class CreationContext {
    public final Context applicationContext;
    public final Clock wallClock;
    public final Clock monotonicClock;

    public CreationContext(Context applicationContext, Clock wallClock, Clock monotonicClock) {
        this.applicationContext = applicationContext;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
