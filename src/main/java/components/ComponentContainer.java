package components;

/**
 * The container that components are created from. Only the type is used.
 */
public final class ComponentContainer {
}
