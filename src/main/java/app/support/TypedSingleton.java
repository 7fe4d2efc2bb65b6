/*
 * Holds one shared static instance; each object also carries an int kind fixed at construction.
 */
package app.support;

/**
 * A shared instance, made once by the first Table.
 */
public final class TypedSingleton {
    public static TypedSingleton instance;

    public final int kind;

    public TypedSingleton(int kind) {
        this.kind = kind;
    }
}
