// Stand-in for the MaterialViewPager library, which no registry serves.
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.obvario.gamebatterysaver.R;

import scrollsync.ScrollBinder;
import scrollsync.ScrollBinding;

/**
 * Stands in for the MaterialViewPager library: a ViewPager under a coloured header that holds a
 * Toolbar, with the tab strip at the header's foot. The listener picks the header design of each
 * selected page. Pages that join the activity's ScrollBinding push the header up as they scroll.
 */
public class MaterialViewPager extends FrameLayout {
    /** Height of the coloured header and of the tab strip below it, in dp. */
    public static final int HEADER_DP = 96;
    public static final int TABS_DP = 48;

    private final Toolbar toolbar;
    private final PagerSlidingTabStrip strip;
    private final ViewPager viewPager;
    private final FrameLayout header;
    private final ImageView headerImage;
    private final Object owner;
    private Listener listener;
    /** The page whose header design is shown; -1 before the first. */
    public int headerPage = -1;

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        viewPager = new ViewPager(context);
        viewPager.setId(R.id.materialviewpager_viewpager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        header = new FrameLayout(context);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(headerImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        toolbar = new Toolbar(context);
        header.addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        block.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (HEADER_DP * density)));
        strip = new PagerSlidingTabStrip(context);
        block.addView(strip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (TABS_DP * density)));
        addView(block, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The pages look their binding up by their activity.
        Context activity = context;
        while (activity instanceof ContextWrapper && !(activity instanceof Activity)) {
            activity = ((ContextWrapper) activity).getBaseContext();
        }
        owner = activity;
        ScrollBinder.bindings.put(owner, new ScrollBinding(block, (int) (HEADER_DP * density)));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerSlidingTabStrip getPagerTitleStrip() {
        return strip;
    }

    public void setMaterialViewPagerListener(Listener listener) {
        this.listener = listener;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showHeaderDesign(position);
            }
        });
        showHeaderDesign(viewPager.getCurrentItem());
    }

    /** Shows the listener's header design for page, unless that page's design is already shown. */
    public void showHeaderDesign(int page) {
        if (page == headerPage || listener == null) {
            return;
        }
        headerPage = page;
        HeaderDesign design = listener.getHeaderDesign(page);
        if (design != null) {
            // The colour and picture switch at once here, with no fade, where the library animates
            // the change from one header design to the next.
            int color = getContext().getColor(design.colorRes);
            header.setBackgroundColor(color);
            strip.setBackgroundColor(color);
            headerImage.setImageDrawable(design.drawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScrollBinder.bindings.remove(owner);
    }
}
