package l5;

/**
 * The factory that AppDataDao's five-argument constructor builds: its kind and owner.
 */
public final class b_2 {
    public final int kind;
    public final Object owner;

    public b_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
