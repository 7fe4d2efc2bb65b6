/*
 * Caches one Backend per name. The first request for a name asks the lookup for a
 * CctBackendFactory, builds a BackendCreationContext from the shared CreationContext plus that
 * name, and stores the result. Because getBackend is synchronized, the check and the put happen
 * together for each instance.
 */
package backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
   public final BackendFactoryLookup factoryLookup;
   public final CreationContext creationContext;
   public final HashMap backends;

   public BackendRegistry(Context context, CreationContext creationContext) {
      this.backends = new HashMap();
      this.factoryLookup = new BackendFactoryLookup(context, 28);
      this.creationContext = creationContext;
   }

   public final synchronized Backend getBackend(String name) {
      // containsKey is used rather than a null check, so a null returned by create is cached and
      // returned on later calls.
      if(this.backends.containsKey(name)) {
         return (Backend)this.backends.get(name);
      } else {
         CctBackendFactory factory = this.factoryLookup.get(name);
         if(factory == null) {
            // An unknown name is not cached, so each later call repeats the lookup.
            return null;
         } else {
            CreationContext context = this.creationContext;
            BackendCreationContext backendContext = new BackendCreationContext(context.applicationContext, context.wallClock, context.monotonicClock, name);
            Backend backend = factory.create(backendContext);
            this.backends.put(name, backend);
            return backend;
         }
      }
   }
}
