/*
 * Maps a backend name to its factory. The single CctBackendFactory is created on the first lookup
 * of "cct", and every later lookup returns that same instance.
 */
package backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

/**
 * Finds the backend factory for a backend name. The app declares no backends in its manifest, so
 * "cct" is the only one known.
 */
public final class BackendFactoryLookup {
    public final Context context;
    public final int kind;
    public CctBackendFactory cct;

    public BackendFactoryLookup(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * The factory for name, made once, or null for an unknown name.
     */
    public synchronized CctBackendFactory get(String name) {
        // Any other name, including null, gives null; calling equals on the literal means a null
        // name cannot throw.
        if (!"cct".equals(name)) {
            return null;
        }
        // The method is synchronized, so two threads that both find cct null cannot each build
        // their own factory.
        if (cct == null) {
            cct = new CctBackendFactory();
        }
        return cct;
    }
}
