/*
 * Pairs a name with an int kind; toString wraps the name in angle brackets, so the name x prints
 * as <x>.
 */
package app.internal;

/**
 * A named symbol, compared by identity.
 */
public final class Marker {
    public final String name;
    public final int kind;

    public Marker(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
