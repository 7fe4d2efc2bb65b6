/*
 * A single OnClickListener class shared by two buttons: kind picks the branch in onClick, and
 * target is the object that branch casts and acts on.
 */
package app.listener;

import android.view.View;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.drawer.AppListPagerAdapter;
import app.settings.AppListAdapter;
import app.settings.SettingsFragment;
import appinfo.AppInfoHolder;

import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;

/**
 * Click listener; kind 4 is the floating battery icon (target FloatingViewService), any other kind
 * (5) the delete-all button of the app-list search card (target its ItemViewHolder).
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4: {
                // Cancels a running battery-lock countdown and a running vibration.
                FloatingViewService service = (FloatingViewService) target;
                // Only lock states 1 and 2 are finished; any other state is left alone.
                if (service.batteryLockState == 1 || service.batteryLockState == 2)
                    service.finishBatteryLock();
                // scheduleVibration stops the running one first.
                if (service.vibrating)
                    service.scheduleVibration();
                break;
            }
            // This branch never reads target; it works on the listed rows, on the static adapter
            // items and on the fragment and pager singletons.
            default: {
                // Unlists every app, clears the listed flag of the app cards from index 3, then
                // refreshes the count card, the list and the app pages.
                for (AppRule rule : AppRulePrefs.findListedApps()) {
                    rule.appAdd = 0;
                    // appEnable is cleared together with appAdd, so an unlisted app keeps no
                    // enabled rule.
                    rule.appEnable = 0;
                    // Each rule is saved in its own insert transaction, one per listed app.
                    AppRulePrefs.insert(rule);
                }
                SettingsFragment fragment = SettingsFragment.instance;
                // The bound reads items.size() on every pass; every entry from index 3 on must be
                // an AppInfoHolder, or the cast throws.
                for (int i = 3; i < AppListAdapter.items.size(); i++)
                    ((AppInfoHolder) AppListAdapter.items.get(i)).info.checked = false;
                fragment.updateListedCountCard();
                fragment.adapter.notifyDataSetChanged();
                AppListPagerAdapter.instance.clearItems();
                break;
            }
        }
    }
}
