/*
 * Single-method contract returning an Object of no fixed type.
 */
package app.provider;

public interface Supplier {
    Object get();
}
