/*
 * Supplies the header design for each page of a MaterialViewPager, reading headerIndex from the
 * MainActivity kept as target.
 */
package ui;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;

/**
 * Kind 20 gives MainActivity's pager the header of a page, which headerIndex (re-rolled by the
 * intro surface click) shifts.
 */
public final class HeaderDesignListener implements MaterialViewPager.Listener {
    public final int kind;
    public final Object target;

    public HeaderDesignListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final HeaderDesign getHeaderDesign(int page) {
        // The cast requires target to be a MainActivity, and any other target throws
        // ClassCastException; kind is not read here.
        MainActivity activity = (MainActivity) target;
        // Even and odd steps alternate the two header colours; there is no header picture.
        int colorRes = (page + activity.headerIndex) % 2 == 0 ? R.color.blue : R.color.blue_royal;
        // With headerIndex 7, page 0 gives 7, which is odd, so blue_royal, and page 1 gives 8, so
        // blue.
        return HeaderDesign.fromColorResAndDrawable(colorRes, null);
    }
}
