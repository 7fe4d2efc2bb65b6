/*
 * A FrameLayout that stacks its children vertically instead of overlapping them, and switches
 * every child but the last between GONE and VISIBLE. open and close each notify every listener
 * before and after the visibility change, and they flip the opened flag between those two rounds.
 * Measuring and layout both start at the last child and then wrap around to the first, which puts
 * the header on top.
 */
package com.obvario.gamebatterysaver.lib_toggleexpandlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A section that opens and closes. The last child is the header row and always shows; while open
 * the other children are stacked under it in their order, while closed they are gone. Starts
 * closed.
 */
public class ToggleExpandLayout extends FrameLayout {
    /**
     * Listeners only accumulate: setOnToggleTouchListener adds and nothing removes, so setting a
     * listener twice notifies both.
     */
    private final ArrayList<OnToggleTouchListener> listeners = new ArrayList<OnToggleTouchListener>();
    private boolean opened = false;

    public ToggleExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation. The count minus one skips the header, and with no children
        // the loop does nothing.
        for (int i = 0; i < getChildCount() - 1; ++i) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Closes the section. Does nothing when it is already closed.
     */
    public final void close() {
        if (!opened) {
            return;
        }
        for (OnToggleTouchListener listener : listeners) {
            listener.onStartClose();
        }
        // Setting children to GONE requests a new layout, and onMeasure then drops them from the
        // height.
        for (int i = 0; i < getChildCount() - 1; ++i) {
            getChildAt(i).setVisibility(View.GONE);
        }
        opened = false;
        for (OnToggleTouchListener listener : listeners) {
            listener.onClosed();
        }
    }

    /**
     * Opens the section. Does nothing when it is already open.
     */
    public final void open() {
        if (opened) {
            return;
        }
        for (OnToggleTouchListener listener : listeners) {
            listener.onStartOpen();
        }
        for (int i = 0; i < getChildCount() - 1; ++i) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        opened = true;
        for (OnToggleTouchListener listener : listeners) {
            listener.onOpen();
        }
    }

    /**
     * Adds the listener rather than replacing one set before.
     */
    public final void setOnToggleTouchListener(OnToggleTouchListener listener) {
        listeners.add(listener);
    }

    /**
     * Measures the shown children one under another: the header first, then the others in order.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int count = getChildCount();
        for (int n = 0; n < count; ++n) {
            // (n + count - 1) % count visits the last child first: with 3 children, n = 0, 1, 2
            // gives indices 2, 0, 1; with no children the loop never runs, so there is no modulo
            // by zero.
            View child = getChildAt((n + count - 1) % count);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The height used so far is passed as the used height, so each later child is measured
            // against the space left below the children above it.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Width is the widest child plus its horizontal margins; height is the sum of each
            // child's height plus its vertical margins.
            width = Math.max(width, child.getMeasuredWidth() + params.leftMargin + params.rightMargin);
            height += child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize fits the content size to the parent's spec; for example, it clips to an
        // AT_MOST limit smaller than the content.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        int count = getChildCount();
        for (int n = 0; n < count; ++n) {
            // Same order as onMeasure, so positions follow the heights measured there.
            View child = getChildAt((n + count - 1) % count);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Every child is placed at the left padding plus its own margin; the gravity in its
            // layout params is not applied.
            int x = getPaddingLeft() + params.leftMargin;
            y += params.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + params.bottomMargin;
        }
    }

    /**
     * The start callbacks fire before the visibility change and the others after it, once for each
     * real open or close.
     */
    public interface OnToggleTouchListener {
        void onStartOpen();

        void onOpen();

        void onStartClose();

        void onClosed();
    }
}
