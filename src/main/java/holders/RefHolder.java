/*
 * Pairs a fixed int kind with a value that stays mutable after construction.
 */
package holders;

/**
 * A mutable reference to one value.
 */
public final class RefHolder {
    public final int kind;
    public Object value;

    public RefHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
