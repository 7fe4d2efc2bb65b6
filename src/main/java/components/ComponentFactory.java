/*
 * Contract that turns a ComponentContainer into a new component object.
 */
package components;

/**
 * Creates a component from its container.
 */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
