// Stand-in for the MaterialViewPager library (its scroll sync), which no registry serves.
package scrollsync;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

/**
 * Stands in for the view pager library's header animator: the scroll views of the pages move the
 * header up by their scroll, at most maxOffset, and scroll together while the header is not fully
 * up, so every page meets the header where it is.
 */
public final class ScrollBinding {
    public final ArrayList<NestedScrollView> scrollViews = new ArrayList<>();
    /** The header with the tab strip, drawn over the top of the pages. */
    public final View header;
    public final int maxOffset;
    public int offset;
    private boolean syncing;

    public ScrollBinding(View header, int maxOffset) {
        this.header = header;
        this.maxOffset = maxOffset;
    }

    /** Starts a joined view's content below the header and scrolls it to the header's offset. */
    public void join(NestedScrollView view) {
        view.setClipToPadding(false);
        view.setPadding(view.getPaddingLeft(), header.getHeight(), view.getPaddingRight(), view.getPaddingBottom());
        view.scrollTo(0, offset);
    }

    public void onScrolled(NestedScrollView source, int scrollY) {
        if (syncing) {
            return;
        }
        offset = Math.max(0, Math.min(scrollY, maxOffset));
        header.setTranslationY(-offset);
        syncing = true;
        for (NestedScrollView view : scrollViews) {
            if (view != source && (offset < maxOffset || view.getScrollY() < maxOffset)) {
                view.scrollTo(0, offset);
            }
        }
        syncing = false;
    }
}
