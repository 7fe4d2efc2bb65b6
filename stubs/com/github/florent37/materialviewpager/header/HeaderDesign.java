// Stand-in for the MaterialViewPager library, which no registry serves.
package com.github.florent37.materialviewpager.header;

import android.graphics.drawable.Drawable;

/**
 * Stands in for the view pager library's header design: the colour (a colour resource) and the
 * picture that MaterialViewPager shows in its header.
 */
public final class HeaderDesign {
    public final int colorRes;
    public final Drawable drawable;

    public HeaderDesign(int colorRes, Drawable drawable) {
        this.colorRes = colorRes;
        this.drawable = drawable;
    }

    public static HeaderDesign fromColorResAndDrawable(int colorRes, Drawable drawable) {
        return new HeaderDesign(colorRes, drawable);
    }
}
