/*
 * Carries one int kind, fixed by the constructor, as the store's config.
 */
package transport;

/**
 * Config of the event store.
 */
public final class StoreConfig {
    public final int kind;

    public StoreConfig(int kind) {
        this.kind = kind;
    }
}
