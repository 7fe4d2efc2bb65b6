/*
 * Copies any iterable into a list by draining its iterator once. It returns the shared empty list
 * for no elements, a singleton list for one, and the filled ArrayList otherwise.
 */
package collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import appinfo.StaticHelpers;

public abstract class IterableUtils extends IterableBase {

    // Empty and one-element results use the shared empty list and a singleton list.
    public static final List toList(Iterable iterable) {
        ArrayList list = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            list.add(it.next());
        }
        int size = list.size();
        if (size == 0) {
            return Collections.emptyList();
        }
        // Only results of two or more elements are the mutable ArrayList; the empty and singleton
        // lists cannot be modified by callers.
        if (size != 1) {
            return list;
        }
        List singletonList = Collections.singletonList(list.get(0));
        StaticHelpers.checkExpressionNotNull("singletonList(element)", singletonList);
        return singletonList;
    }
}
