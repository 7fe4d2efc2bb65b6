/*
 * Gives a size hint for an iterable: a Collection's real size, otherwise a fixed guess of 10.
 */
package collect;

import java.util.Collection;

import appinfo.StaticHelpers;

public abstract class IterableBase extends StaticHelpers {
    public static final int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
