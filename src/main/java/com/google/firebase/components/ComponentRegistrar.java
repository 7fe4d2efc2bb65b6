/*
 * Contract for modules that list their components as ComponentSpec entries.
 */
package com.google.firebase.components;

import components.ComponentSpec;

import java.util.List;

/**
 * Lists the components a module offers.
 */
public interface ComponentRegistrar {
    List<ComponentSpec> getComponents();
}
