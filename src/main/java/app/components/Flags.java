package app.components;

/**
 * Marker for the flag set that FlagSuppliers.SUPPLIER supplies.
 */
public interface Flags {
}
