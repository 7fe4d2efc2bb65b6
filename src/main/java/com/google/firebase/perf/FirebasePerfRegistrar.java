package com.google.firebase.perf;

import androidx.appcompat.widget.h4_2;

/**
 * Registers the performance component.
 */
public final class FirebasePerfRegistrar {
    /**
     * Creates the performance component for container. There is no such runtime here, so there is
     * none to create.
     */
    public static Object _lambda$getComponents$0(h4_2 container) {
        return null;
    }
}
