/*
 * Record of one component's registration data, with every field fixed in the constructor.
 */
package components;

import java.util.Set;

/**
 * A component: its optional name, the interfaces it provides, what it needs and its factory.
 */
public final class ComponentSpec {
    public final String name;
    /**
     * The sets are raw and stored by reference, not copied, so a later change to a set passed in
     * shows here too.
     */
    public final Set interfaces;
    public final Set dependencies;
    public final int instantiation;
    public final int type;
    public final Object factory;
    public final Set events;

    public ComponentSpec(String name, Set interfaces, Set dependencies, int instantiation, int type, Object factory, Set events) {
        this.name = name;
        this.interfaces = interfaces;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.events = events;
    }
}
