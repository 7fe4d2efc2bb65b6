/*
 * Holds the creation context a backend is built from; CctBackendFactory.create makes a new one on
 * each call.
 */
package backend;

/**
 * A transport backend, made from its creation context. It sends nothing yet.
 */
public final class Backend {
   public final BackendCreationContext context;

   public Backend(BackendCreationContext context) {
      this.context = context;
   }
}
