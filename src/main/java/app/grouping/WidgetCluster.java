/*
 * Group of LayoutWidgets for one orientation, numbered from a static counter; moveTo merges a
 * group's members into another group.
 */
package app.grouping;

import java.util.ArrayList;

import app.widgets.LayoutWidget;

/**
 * Widgets that are linked along one orientation (0 horizontal, 1 vertical). Each group has its own
 * id.
 */
public final class WidgetCluster {
    public static int count = 0;

    public final int id;
    public final ArrayList widgets = new ArrayList();
    public final int orientation;

    public WidgetCluster(int orientation) {
        // Post-increment: the first group gets id 0, the next gets 1, and the counter is shared by
        // all groups.
        this.id = count++;
        this.orientation = orientation;
    }

    /**
     * Adds this group's widgets to target and marks them as members of target.
     */
    public void moveTo(int orientation, WidgetCluster target) {
        for (Object o : widgets) {
            LayoutWidget widget = (LayoutWidget) o;
            // The contains check keeps a widget listed only once in target.
            if (!target.widgets.contains(widget)) {
                target.widgets.add(widget);
            }
            // The orientation argument, not this group's field, decides which group id is
            // overwritten.
            if (orientation == 0) {
                widget.horizontalGroup = target.id;
            } else {
                widget.verticalGroup = target.id;
            }
        }
    }
}
