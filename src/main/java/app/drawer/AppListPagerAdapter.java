/*
 * A view pager adapter that shows a fixed settings page followed by one rule page per listed app
 * that is still installed. When the service is enabled, the constructor schedules a repeating
 * restart, turns on the app check and loads the apps. reloadApps reads the listed rules and
 * searches the installed applications for each rule's package within its category flag. Each rule
 * with an icon becomes a SettingsState in the static items list, which the rule pages index into.
 * A rule whose app is not found is disabled and then deleted. itemCount is then set and the pager
 * refreshed.
 */
package app.drawer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;

import app.data.dao.AppDataDao;
import app.data.dao.AppRule;
import app.data.dao.SettingsPrefs;

import appinfo.AppInfo;
import appinfo.SettingsState;

import app.perf.CompatHelper;
import app.scroll.ScrollSettingsFragment;
import app.settings.SettingsFragment;

import scheduler.RestartScheduler;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppListPagerAdapter extends FragmentStatePagerAdapter {
    static public AppListPagerAdapter instance;

    /**
     * Static and shared by every adapter, so states survive adapter recreation and are read by
     * index from the rule pages and getPageTitle.
     */
    static public final ArrayList<SettingsState> items = new ArrayList<SettingsState>();
    /**
     * Starts at 1 for the settings page alone, which stays the page count when the service is
     * disabled and reloadApps never runs.
     */
    public int itemCount = 1;

    public AppListPagerAdapter(FragmentManager fm) {
        super(fm);
        SettingsPrefs sp = SettingsPrefs.getInstance(MainActivity.instance);
        if(sp.isServiceEnabled())
        {
            // Repeats every 600000 ms, which is ten minutes.
            RestartScheduler.scheduleRepeating(MainActivity.instance, "AutoRunReceiver.RESTART", true, 600000L);
            RestartScheduler.setAppCheckEnabled(MainActivity.instance, true);
            reloadApps();
        }
    }

    /**
     * Page 0 is the app list; page n is the rule page of items.get(n - 1).
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new SettingsFragment();
        }
        return new ScrollSettingsFragment(position);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return MainActivity.instance.getString(R.string.tab_settings);
        }
        // Position 1 maps to items index 0.
        return items.get(position - 1).info.label;
    }

    /**
     * Rule pages are rebuilt on every change, as each keeps the SettingsState it was made with; the
     * app list page stays.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes FragmentStatePagerAdapter destroy and recreate that page on
        // notifyDataSetChanged.
        return object instanceof SettingsFragment ? POSITION_UNCHANGED : POSITION_NONE;
    }

    public void clearItems() {
        int nSize = items.size();
        // An empty list returns early, skipping the refresh.
        if(nSize == 0)
            return;
        // i never advances, so each pass removes index 0 until the list is empty.
        for (int i = 0; i < items.size(); ) {
            items.remove(i);
        }
        itemCount = 1;
        notifyDataSetChanged();
    }

    public void reloadApps() {
        // pageCount begins at 1 to count the settings page before any rule page is added.
        int nRuleSize = 0, pageCount = 1;
        ArrayList<AppRule> rules = MainActivity.instance.rulePrefs.findListedApps();
        nRuleSize = rules.size();
        if(nRuleSize != 0)
        {
            // pos restarts at 0 on every call, so new states go in front of any already in items
            // while keeping rule order among themselves.
            int pos = 0;
            for (int i = 0; i < rules.size(); i += 1) {
                SettingsState state = new SettingsState();
                String label = rules.get(i).appName;
                AppInfo info = state.info;
                info.label = label;
                String pkgName = info.packageName = rules.get(i).appPackage;
                Context context = MainActivity.instance;
                int appType = rules.get(i).appFlagCategory;
                // 설치된 앱 목록에서 아이콘 검색
                if (AppInfo.packageList == null) {
                    // The list is dropped after each rule, so every rule queries PackageManager again.
                    AppInfo.packageList = (AppInfo.packageManager = context.getPackageManager()).getInstalledApplications(PackageManager.GET_META_DATA);
                }
                Drawable icon = null;
                Iterator iterator = AppInfo.packageList.iterator();
                while (iterator.hasNext()) {
                    ApplicationInfo appInfo = (ApplicationInfo) iterator.next();
                    // A match needs both the category flag and the package name, and the first
                    // match wins.
                    if (CompatHelper.matchesCategory(appInfo, appType) && appInfo.packageName.equals(pkgName)) {
                        icon = appInfo.loadIcon(AppInfo.packageManager);
                        break;
                    }
                }
                // Clearing and nulling the shared list forces the next rule to fetch a fresh list.
                AppInfo.packageList.clear();
                AppInfo.packageList = null;
                // Only rules with a found icon add a page; for example, three rules with two
                // installed apps give pageCount 3.
                if (icon != null) {
                    info.icon = icon;
                    items.add(pos, state);
                    pos += 1;
                    pageCount += 1;
                }
                else if(info.label != null)    // invalid app
                {
                    // The rule's enable and add flags are zeroed and saved before the row is
                    // deleted inside a Room transaction. endTransaction in finally commits only if
                    // setTransactionSuccessful was reached. A rule with a null label and no icon
                    // is neither paged nor deleted.
                    rules.get(i).appEnable = 0;
                    rules.get(i).appAdd = 0;
                    MainActivity.instance.rulePrefs.insert(rules.get(i));
                    // 규칙 삭제 (트랜잭션)
                    AppDataDao dao = MainActivity.instance.rulePrefs.database.appDataDao();
                    ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                    ((RoomDatabase) dao.database).beginTransaction();
                    try {
                        ((EntityDeletionOrUpdateAdapter) dao.deleteAdapter).handle(rules.get(i));
                        ((RoomDatabase) dao.database).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) dao.database).endTransaction();
                    }
                }
            }
            MainActivity.instance.rulePrefs.getAll();
        }
        // The count is taken from this pass alone, then notifyDataSetChanged refreshes the pager.
        itemCount = pageCount;
        notifyDataSetChanged();
    }
}
