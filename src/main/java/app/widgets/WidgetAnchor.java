/*
 * Anchor links are stored in reverse: connect adds this anchor to target's dependents, so
 * findDependents walks from a target to the widgets that depend on it and hands each owner to
 * CompatUtils.linkWidgetTarget.
 */
package app.widgets;

import java.util.ArrayList;
import java.util.HashSet;

import app.font.CompatUtils;
import app.grouping.WidgetCluster;

/**
 * One side of a widget, with the anchors of other widgets that are connected to it.
 */
public final class WidgetAnchor {
    public final LayoutWidget owner;
    /**
     * A HashSet, so connecting the same anchor twice stores it once, and the iteration order is
     * unspecified.
     */
    public final HashSet<WidgetAnchor> dependents = new HashSet<>();

    public WidgetAnchor(LayoutWidget owner) {
        this.owner = owner;
    }

    /**
     * Connects this anchor to target, so this widget depends on target's widget.
     */
    public void connect(WidgetAnchor target) {
        target.dependents.add(this);
    }

    /**
     * Puts the widgets that depend on this anchor into group too.
     */
    public void findDependents(int orientation, WidgetCluster group, ArrayList<WidgetCluster> groups) {
        for (WidgetAnchor dependent : dependents) {
            CompatUtils.linkWidgetTarget(dependent.owner, orientation, groups, group);
        }
    }
}
