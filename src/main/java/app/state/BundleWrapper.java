/*
 * Keeps a shallow clone of the given Bundle, so later key changes to the caller's Bundle don't
 * reach it.
 */
package app.state;

import android.os.Bundle;

import app.perf.Logger;

public final class BundleWrapper {
    public static final Logger LOGGER = Logger.getInstance();
    public final Bundle bundle;

    public BundleWrapper() {
        this(new Bundle());
    }

    public BundleWrapper(Bundle bundle) {
        this.bundle = (Bundle) bundle.clone();
    }
}
