// Stand-in for the MaterialViewPager library (its scroll sync), which no registry serves.
package scrolling;

import androidx.core.widget.NestedScrollView;

import scrollsync.ScrollBinding;

/**
 * Stands in for the view pager library's scroll listener: hands a joined scroll view's scroll to
 * its ScrollBinding.
 */
public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    public final ScrollBinding binding;
    public final NestedScrollView view;

    public ScrollChangeListener(ScrollBinding binding, NestedScrollView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        binding.onScrolled(view, scrollY);
    }
}
