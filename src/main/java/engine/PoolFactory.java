/*
 * Carries an int kind and an owner object, both fixed at construction, and has no behavior of its
 * own.
 */
package engine;

/**
 * The factory that AppDataDao's five-argument constructor builds: its kind and owner.
 */
public final class PoolFactory {
    public final int kind;
    public final Object owner;

    public PoolFactory(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
