/*
 * Category filter callback: saves the chosen position, trims the shared app card list back to its
 * first entry, then has the settings fragment reload the cards and the listed count before
 * redrawing.
 */
package app.spinner;

import android.view.View;

import app.data.dao.SettingsPrefs;
import app.settings.AppListAdapter;
import app.settings.ItemViewHolder;
import app.settings.SettingsFragment;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * Category filter of the search card: stores the chosen index (R.array.search_array; 8 is every
 * category) and rebuilds the app cards for it.
 */
public final class SpinnerItemListener implements OnSpinnerItemSelectedListener {
    public final ItemViewHolder holder;

    public SpinnerItemListener(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // Called only so that the settings database exists before setSearchIndex; the returned
        // instance is discarded.
        SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
        SettingsPrefs.setSearchIndex(position);
        // Keeps only the first card, so loadAppCards adds the cards again.
        final AppListAdapter adapter = holder.adapter;
        // Stops once one item is left; a list that is already that short loses nothing.
        while (1 < adapter.getItemCount()) {
            AppListAdapter.items.remove(1);
        }
        SettingsFragment.instance.loadAppCards();
        SettingsFragment.instance.updateListedCountCard();
        adapter.notifyDataSetChanged();
    }
}
