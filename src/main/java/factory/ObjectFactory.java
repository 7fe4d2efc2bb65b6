/*
 * Declares one method that returns a new list, typed only as Object.
 */
package factory;

/**
 * Makes a new, empty list.
 */
public interface ObjectFactory {
    Object newList();
}
