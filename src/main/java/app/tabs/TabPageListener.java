package app.tabs;

import com.astuetz.PagerSlidingTabStrip;

import androidx.viewpager.widget.ViewPager;

/**
 * Each event updates the strip first, then is forwarded to strip.o when one is set.
 */
public final class TabPageListener implements ViewPager.OnPageChangeListener {
    public final PagerSlidingTabStrip strip;

    public TabPageListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public final void onPageSelected(int position) {
        PagerSlidingTabStrip.b(strip, position);

        if (strip.o != null) {
            strip.o.onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored before invalidate so the next draw uses this scroll state.
        strip.r = position;
        strip.s = positionOffset;
        int xOffset = 0;
        // The offset is scaled by the tab width only when q is positive, e.g. 0.5 on a 200-px tab
        // gives 100.
        if (strip.q > 0) {
            xOffset = (int) (positionOffset * strip.k.getChildAt(position).getWidth());
        }
        PagerSlidingTabStrip.a(strip, position, xOffset);

        strip.invalidate();

        if (strip.o != null) {
            strip.o.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // On state 0 the strip is re-anchored to the current item with no offset.
        if (state == 0) {
            PagerSlidingTabStrip.a(strip, strip.p.getCurrentItem(), 0);
        }

        PagerSlidingTabStrip.d(strip.k.getChildAt(strip.p.getCurrentItem()));

        // Neighbouring tabs on either side
        if ((strip.p.getCurrentItem() - 1) >= 0) {
            PagerSlidingTabStrip.e(strip.k.getChildAt(strip.p.getCurrentItem() - 1));
        }

        if ((strip.p.getCurrentItem() + 1) <= (strip.p.getAdapter().getCount() - 1)) {
            PagerSlidingTabStrip.e(strip.k.getChildAt(strip.p.getCurrentItem() + 1));
        }

        if (strip.o != null) {
            strip.o.onPageScrollStateChanged(state);
        }
    }
}
