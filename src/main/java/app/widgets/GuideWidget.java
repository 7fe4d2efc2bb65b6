/*
 * A LayoutWidget whose anchor is the inherited top or left anchor object itself, which the
 * superclass initializers have already created.
 */
package app.widgets;

/**
 * A guide line (0 horizontal, 1 vertical). A horizontal guide is anchored by its top, a vertical
 * one by its left.
 */
public class GuideWidget extends LayoutWidget {
    public final int orientation;
    public final WidgetAnchor anchor;

    public GuideWidget(int orientation) {
        this.orientation = orientation;
        this.anchor = orientation == 0 ? topAnchor : leftAnchor;
    }
}
