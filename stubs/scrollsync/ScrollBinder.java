// Stand-in for the MaterialViewPager library (its scroll sync), which no registry serves.
package scrollsync;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the view pager library's scroll registry: the ScrollBinding of each activity that
 * holds a MaterialViewPager, keyed by the activity.
 */
public final class ScrollBinder {
    public static final ConcurrentHashMap<Object, ScrollBinding> bindings = new ConcurrentHashMap<>();
}
