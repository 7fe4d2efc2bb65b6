/*
 * Checks that a PagerSlidingTabStrip bound to a ViewPager through setViewPager keeps its tab row
 * in step with the pager. A tab click changes the page, a page change made by the pager moves the
 * selected tab and the scroll anchor, and an adapter data change rebuilds the tabs. The adapter's
 * page count lives in a one-element array, so the test can raise it later. Strip and pager are
 * laid out in a real activity, and the test drives clicks, smooth-scroll frames and
 * notifyDataSetChanged in turn. It reads the strip's tabRow, scrollPosition, scrollOffset and
 * pageListener fields directly.
 */
package app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The tab strip's click, page and data listeners, wired by the strip's setViewPager. */
@RunWith(RobolectricTestRunner.class)
public class TabStripListenersTest {

    /**
     * Exactly one child of tabRow may be selected, the one at index tab; a selection left behind
     * on an earlier tab also fails, and the message names the failing index.
     */
    private static void assertSelected(PagerSlidingTabStrip strip, int tab) {
        for (int i = 0; i < strip.tabRow.getChildCount(); i++) {
            assertEquals("tab " + i, i == tab, strip.tabRow.getChildAt(i).isSelected());
        }
    }

    /** Runs the frames of the pager's smooth scroll (a frame's draw calls computeScroll). */
    private static void frames(ViewPager pager) {
        // Sixty steps of 16 ms advance the clock by about a second, enough for a click's smooth
        // scroll to finish; nothing is drawn here, so computeScroll is called after each step to
        // advance the scroller.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        // A final idle runs whatever was posted once the scroll settled, such as the idle
        // scroll-state callback.
        ShadowLooper.idleMainLooper();
    }

    /** A tab click selects its page, a page change moves the selection, an adapter change rebuilds the tabs. */
    @Test
    public void tabsFollowClicksPagesAndAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The count is held in an array so the anonymous adapter can read a value the test changes
        // later; getCount always follows count[0].
        final int[] count = {3};
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return count[0];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its view, so the pager matches the two by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles become the tab texts, so tab i reads "Page i".
                return "Page " + position;
            }
        };
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Fixed heights of 100 and 600 pixels give both views a real size after layout, so the
        // pager can scroll and the tabs get widths.
        root.addView(strip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        // The pager already has its adapter, so binding builds the three tabs from it; the idle
        // lets the posted layout pass run before the first checks.
        strip.setViewPager(pager);
        ShadowLooper.idleMainLooper();
        assertEquals(3, strip.tabRow.getChildCount());
        assertSelected(strip, 0);

        // ClickHandler kind 0: the tab selects its page; TabPageListener marks it and anchors the strip.
        final List<String> forwarded = new ArrayList<>();
        // Replacing pageListener lets the test record which callbacks the strip passes on after
        // handling them itself.
        strip.pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                forwarded.add("selected " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                forwarded.add("state " + state);
            }
        };
        // Clicking tab 2 from page 0 starts a smooth scroll; the pager reports page 2 only after
        // the frames have run.
        strip.tabRow.getChildAt(2).performClick();
        frames(pager);
        assertEquals(2, pager.getCurrentItem());
        assertSelected(strip, 2);
        // After the scroll settles, the anchor is the selected tab with zero offset, so the
        // indicator sits wholly under tab 2.
        assertEquals(2, strip.scrollPosition);
        assertEquals(0f, strip.scrollOffset, 0f);
        assertTrue(forwarded.contains("selected 2"));
        // The last forwarded event is scroll state 0, idle, which ends the scroll that the click
        // started.
        assertEquals("state 0", forwarded.get(forwarded.size() - 1));
        forwarded.clear();
        // A second click on the tab whose page is already showing moves nothing, so no callback is
        // forwarded at all.
        strip.tabRow.getChildAt(2).performClick();
        frames(pager);
        assertTrue(forwarded.isEmpty());

        // A page change made by the pager itself moves the selection too.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // The jump to page 1 without animation still reaches the strip's own page listener, which
        // moves both the selection and scrollPosition.
        assertSelected(strip, 1);
        assertEquals(1, strip.scrollPosition);

        // TabDataObserver: a new page gets its tab.
        count[0] = 4;
        // With count[0] raised to 4, the strip's data observer rebuilds the row without any idle,
        // and the new fourth tab takes its title from getPageTitle(3).
        adapter.notifyDataSetChanged();
        assertEquals(4, strip.tabRow.getChildCount());
        assertEquals("Page 3", ((TextView) strip.tabRow.getChildAt(3)).getText().toString());
        // The new tab comes in unselected because the pager is still on page 1.
        assertFalse(strip.tabRow.getChildAt(3).isSelected());
    }
}
