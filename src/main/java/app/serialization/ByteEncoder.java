/*
 * Function that maps one value to its encoded form; both are untyped.
 */
package app.serialization;

/**
 * Encodes a value.
 */
public interface ByteEncoder {
    Object apply(Object value);
}
