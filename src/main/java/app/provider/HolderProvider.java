/*
 * Single-method contract that hands out a Holder when asked.
 */
package app.provider;

public interface HolderProvider {
    Holder getHolder();
}
