/*
 * Bundles the four inputs a backend is built from. All of them are set once in the constructor and
 * are public final, so a Backend reads them straight from the context it keeps.
 */
package backend;

import android.content.Context;

import time.Clock;

/**
 * What a backend is made from: the context, the two clocks and the backend's name.
 */
public final class BackendCreationContext {
   public final Context applicationContext;
   public final Clock wallClock;
   public final Clock monotonicClock;
   public final String backendName;

   public BackendCreationContext(Context applicationContext, Clock wallClock, Clock monotonicClock, String backendName) {
      this.applicationContext = applicationContext;
      this.wallClock = wallClock;
      this.monotonicClock = monotonicClock;
      this.backendName = backendName;
   }
}
