/*
 * Base widget with six anchors, each owned by this widget, and per-orientation group ids that
 * WidgetCluster.moveTo overwrites.
 */
package app.widgets;

/**
 * A laid-out widget with its anchors and, per orientation, its group id (-1 while it has none).
 */
public class LayoutWidget {
    public int horizontalGroup = -1;
    public int verticalGroup = -1;

    /**
     * Field initializers pass this before any subclass constructor body runs.
     */
    public final WidgetAnchor leftAnchor = new WidgetAnchor(this);
    public final WidgetAnchor rightAnchor = new WidgetAnchor(this);
    public final WidgetAnchor topAnchor = new WidgetAnchor(this);
    public final WidgetAnchor bottomAnchor = new WidgetAnchor(this);
    public final WidgetAnchor baselineAnchor = new WidgetAnchor(this);
    public final WidgetAnchor centerAnchor = new WidgetAnchor(this);
}
