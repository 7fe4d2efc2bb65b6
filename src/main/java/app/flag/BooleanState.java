/*
 * Immutable holder whose boolean is fixed by the constructor.
 */
package app.flag;

/**
 * A fixed on or off state.
 */
public final class BooleanState {
    public final boolean active;

    public BooleanState(boolean active) {
        this.active = active;
    }
}
