/*
 * One-method listener; reset takes no arguments and returns nothing.
 */
package bitmap;

/**
 * Told when a decode starts over.
 */
public interface DecodeListener {
    void reset();
}
