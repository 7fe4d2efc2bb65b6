package app.tabs;

import android.database.DataSetObserver;

import com.astuetz.PagerSlidingTabStrip;

public final class TabDataObserver extends DataSetObserver {
    /**
     * Not read or written by this class.
     */
    public boolean registered = false;

    public final PagerSlidingTabStrip strip;

    public TabDataObserver(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public final void onChanged() {
        // Any change in the adapter data is forwarded to strip.rebuildTabs().
        strip.rebuildTabs();
    }
}
