/*
 * Holds the static factory for the performance component, which ignores its container and returns
 * null.
 */
package com.google.firebase.perf;

import components.ComponentContainer;

/**
 * Registers the performance component.
 */
public final class FirebasePerfRegistrar {
    /**
     * Creates the performance component for container; there is none, so it gives null.
     */
    public static Object createComponent(ComponentContainer container) {
        return null;
    }
}
