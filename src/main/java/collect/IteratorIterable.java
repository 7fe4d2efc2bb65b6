/*
 * Wraps one iterator as an Iterable; each iterator() call returns that same iterator, so the
 * elements can be walked only once.
 */
package collect;

import java.util.Iterator;

public final class IteratorIterable implements Iterable {
    public final Iterator source;

    public IteratorIterable(Iterator it) {
        this.source = it;
    }

    @Override
    public final Iterator iterator() {
        return this.source;
    }
}
