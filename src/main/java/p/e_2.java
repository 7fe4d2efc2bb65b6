package p;

/**
 * The pool that AppDataDao's five-argument constructor builds: its size and kind.
 */
public final class e_2 {
    public final int size;
    public final int kind;

    public e_2(int size, int kind) {
        this.size = size;
        this.kind = kind;
    }
}
