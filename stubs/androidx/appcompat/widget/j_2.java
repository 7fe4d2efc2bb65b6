// Stand-in for the MaterialViewPager library (its scroll sync), which no registry serves.
package androidx.appcompat.widget;

import androidx.core.widget.NestedScrollView;

import scrollsync.ScrollBinding;

/**
 * Stands in for the view pager library's runnable posted to a scroll view that joins a
 * ScrollBinding; kind 6 lines the view up with the header once it is laid out.
 */
public final class j_2 implements Runnable {
    public final ScrollBinding binding;
    public final int kind;
    public final NestedScrollView view;

    public j_2(ScrollBinding binding, int kind, NestedScrollView view) {
        this.binding = binding;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        if (kind == 6) {
            binding.join(view);
        }
    }
}
