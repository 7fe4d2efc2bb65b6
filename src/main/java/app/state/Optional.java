/*
 * Immutable holder of one Object: EMPTY and the no-argument constructor hold null, the
 * one-argument constructor rejects null, and get throws NoSuchElementException when nothing is
 * held.
 */
package app.state;

import java.util.NoSuchElementException;

public final class Optional {
    public static final Optional EMPTY = new Optional();
    public final Object value;

    public Optional() {
        this.value = null;
    }

    public Optional(Object value) {
        if (value == null) {
            throw new NullPointerException("value for optional is empty.");
        }
        this.value = value;
    }

    public final boolean isPresent() {
        return value != null;
    }

    public final Object get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
}
