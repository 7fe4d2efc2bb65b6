/*
 * Provides one shared instance through INSTANCE and has no other state or behavior.
 */
package engine;

/**
 * The resetter that AppDataDao's five-argument constructor passes on; it does nothing.
 */
public final class EmptyResetter {
    public static final EmptyResetter INSTANCE = new EmptyResetter();
}
