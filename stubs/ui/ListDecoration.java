// Stand-in for the MaterialViewPager library (its list decoration), which no registry serves.
package ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.materialviewpager.MaterialViewPager;

/**
 * Stands in for the view pager library's list decoration: the first item of a page's list starts
 * below MaterialViewPager's header and tab strip, which are drawn over the page.
 */
public final class ListDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            float density = parent.getResources().getDisplayMetrics().density;
            outRect.top = (int) ((MaterialViewPager.HEADER_DP + MaterialViewPager.TABS_DP) * density);
        }
    }
}
