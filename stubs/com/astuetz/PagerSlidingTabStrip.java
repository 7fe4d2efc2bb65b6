// Stand-in for the customised PagerSlidingTabStrip library, which no registry serves.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.tabs.ClickHandler;
import app.tabs.TabDataObserver;
import app.tabs.TabPageListener;

/**
 * Stands in for the customised PagerSlidingTabStrip: one tab per page of the pager, titled by the
 * adapter, with an indicator under the current tab. The app.tabs classes keep it in step with the
 * pager and select a page when its tab is clicked.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** The pager, the tab row, an optional page listener, the tab count and the scroll state. */
    public ViewPager viewPager;
    public final LinearLayout tabRow;
    public ViewPager.OnPageChangeListener pageListener;
    public int tabCount;
    public int scrollPosition;
    public float scrollOffset;
    private final Paint indicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        super(context);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.getAdapter().registerDataSetObserver(new TabDataObserver(this));
        pager.addOnPageChangeListener(new TabPageListener(this));
        rebuildTabs();
    }

    /** Rebuilds the tabs from the adapter and marks the current one. */
    public void rebuildTabs() {
        tabRow.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        tabCount = adapter.getCount();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new ClickHandler(i, 0, this));
            tabRow.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        scrollPosition = viewPager.getCurrentItem();
        selectTab(this, scrollPosition);
    }

    /** Scrolls so that tab pos, moved by offset pixels, sits in the middle of the strip. */
    public static void scrollToTab(PagerSlidingTabStrip strip, int pos, int offset) {
        View tab = strip.tabRow.getChildAt(pos);
        if (tab != null) {
            strip.scrollTo(tab.getLeft() + offset - (strip.getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /** Shows tab pos as selected and the others as not selected. */
    public static void selectTab(PagerSlidingTabStrip strip, int pos) {
        for (int i = 0; i < strip.tabRow.getChildCount(); i++) {
            if (i == pos) {
                markSelected(strip.tabRow.getChildAt(i));
            } else {
                markUnselected(strip.tabRow.getChildAt(i));
            }
        }
    }

    public static void markSelected(View tab) {
        if (tab != null) {
            tab.setSelected(true);
            tab.setAlpha(1f);
        }
    }

    public static void markUnselected(View tab) {
        if (tab != null) {
            tab.setSelected(false);
            tab.setAlpha(0.6f);
        }
    }

    /** The indicator lies under tab scrollPosition, moved towards the next tab by scrollOffset. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabRow.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabRow.getChildAt(scrollPosition + 1);
        if (scrollOffset > 0f && next != null) {
            left += scrollOffset * (next.getLeft() - left);
            right += scrollOffset * (next.getRight() - right);
        }
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }
}
