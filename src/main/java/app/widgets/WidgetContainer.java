/*
 * LayoutWidget subclass whose children array and count callers set directly.
 */
package app.widgets;

/**
 * A widget holding the first childCount entries of children.
 */
public class WidgetContainer extends LayoutWidget {
    public LayoutWidget[] children;
    public int childCount;
}
