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
    public ViewPager p;
    public final LinearLayout k;
    public ViewPager.OnPageChangeListener o;
    public int q;
    public int r;
    public float s;
    private final Paint indicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        super(context);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        k = new LinearLayout(context);
        k.setOrientation(LinearLayout.HORIZONTAL);
        addView(k, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        p = pager;
        pager.getAdapter().registerDataSetObserver(new TabDataObserver(this));
        pager.addOnPageChangeListener(new TabPageListener(this));
        c();
    }

    /** Rebuilds the tabs from the adapter and marks the current one. */
    public void c() {
        k.removeAllViews();
        PagerAdapter adapter = p.getAdapter();
        q = adapter.getCount();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < q; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new ClickHandler(i, 0, this));
            k.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        r = p.getCurrentItem();
        b(this, r);
    }

    /** Scrolls so that tab pos, moved by offset pixels, sits in the middle of the strip. */
    public static void a(PagerSlidingTabStrip strip, int pos, int offset) {
        View tab = strip.k.getChildAt(pos);
        if (tab != null) {
            strip.scrollTo(tab.getLeft() + offset - (strip.getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /** Shows tab pos as selected and the others as not selected. */
    public static void b(PagerSlidingTabStrip strip, int pos) {
        for (int i = 0; i < strip.k.getChildCount(); i++) {
            if (i == pos) {
                d(strip.k.getChildAt(i));
            } else {
                e(strip.k.getChildAt(i));
            }
        }
    }

    public static void d(View tab) {
        if (tab != null) {
            tab.setSelected(true);
            tab.setAlpha(1f);
        }
    }

    public static void e(View tab) {
        if (tab != null) {
            tab.setSelected(false);
            tab.setAlpha(0.6f);
        }
    }

    /** The indicator lies under tab r, moved towards the next tab by s. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = k.getChildAt(r);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = k.getChildAt(r + 1);
        if (s > 0f && next != null) {
            left += s * (next.getLeft() - left);
            right += s * (next.getRight() - right);
        }
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }
}
