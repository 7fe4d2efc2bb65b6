/*
 * Bundles an int kind, a ComponentSpec and its name in final fields that the constructor sets;
 * none of them is checked for null.
 */
package holders;

import components.ComponentSpec;

/**
 * The factory of a named component: the component's own factory, under its name.
 */
public final class NamedComponentFactory {
    public final int kind;
    public final ComponentSpec component;
    public final String name;

    public NamedComponentFactory(int kind, ComponentSpec component, String name) {
        this.kind = kind;
        this.component = component;
        this.name = name;
    }
}
