package app.tabs;

import com.astuetz.PagerSlidingTabStrip;

import androidx.viewpager.widget.ViewPager;

/**
 * Each event updates the strip first, then is forwarded to strip.pageListener when one is set.
 */
public final class TabPageListener implements ViewPager.OnPageChangeListener {
    public final PagerSlidingTabStrip strip;

    public TabPageListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public final void onPageSelected(int position) {
        PagerSlidingTabStrip.selectTab(strip, position);

        if (strip.pageListener != null) {
            strip.pageListener.onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored before invalidate so the next draw uses this scroll state.
        strip.scrollPosition = position;
        strip.scrollOffset = positionOffset;
        int xOffset = 0;
        // The offset is scaled by the tab width only when tabCount is positive, e.g. 0.5 on a 200-px tab
        // gives 100.
        if (strip.tabCount > 0) {
            xOffset = (int) (positionOffset * strip.tabRow.getChildAt(position).getWidth());
        }
        PagerSlidingTabStrip.scrollToTab(strip, position, xOffset);

        strip.invalidate();

        if (strip.pageListener != null) {
            strip.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Once idle, the strip is re-anchored to the current item with no offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            PagerSlidingTabStrip.scrollToTab(strip, strip.viewPager.getCurrentItem(), 0);
        }

        PagerSlidingTabStrip.markSelected(strip.tabRow.getChildAt(strip.viewPager.getCurrentItem()));

        // Neighbouring tabs on either side
        if ((strip.viewPager.getCurrentItem() - 1) >= 0) {
            PagerSlidingTabStrip.markUnselected(strip.tabRow.getChildAt(strip.viewPager.getCurrentItem() - 1));
        }

        if ((strip.viewPager.getCurrentItem() + 1) <= (strip.viewPager.getAdapter().getCount() - 1)) {
            PagerSlidingTabStrip.markUnselected(strip.tabRow.getChildAt(strip.viewPager.getCurrentItem() + 1));
        }

        if (strip.pageListener != null) {
            strip.pageListener.onPageScrollStateChanged(state);
        }
    }
}
