/*
 * Declares one method, get, which returns the loaded value typed only as Object.
 */
package engine;

/**
 * A loaded value.
 */
public interface LoadedResource {
    Object get();
}
