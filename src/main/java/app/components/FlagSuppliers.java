/*
 * Holds a Supplier lambda that builds a new DefaultFlags on each call.
 */
package app.components;

import app.provider.Supplier;

/**
 * Supplies the flag set.
 */
public final class FlagSuppliers {
    public static final Supplier SUPPLIER = () -> new DefaultFlags();
}
