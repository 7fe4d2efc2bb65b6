/*
 * Callback giving a flag's current value, untyped, for callers to cast.
 */
package app.components;

/**
 * Gives the value of a flag.
 */
public interface LongFlagSupplier {
    Object getFlagValue();
}
