/*
 * Builds a new Backend around the given creation context on every call to create.
 */
package com.google.android.datatransport.cct;

import backend.Backend;
import backend.BackendCreationContext;

/**
 * Makes the "cct" backend.
 */
public final class CctBackendFactory {
    public Backend create(BackendCreationContext context) {
        return new Backend(context);
    }
}
