// Stand-in for the MaterialViewPager library (its scroll sync), which no registry serves.
package scrollsync;

import androidx.core.widget.NestedScrollView;

/**
 * Stands in for the view pager library's runnable posted to a scroll view that joins a
 * ScrollBinding; kind 6 lines the view up with the header once it is laid out.
 */
public final class JoinScrollTask implements Runnable {
    public final ScrollBinding binding;
    public final int kind;
    public final NestedScrollView view;

    public JoinScrollTask(ScrollBinding binding, int kind, NestedScrollView view) {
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
