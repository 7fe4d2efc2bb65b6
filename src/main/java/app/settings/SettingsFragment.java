/*
 * Builds and fills the settings list shown in a RecyclerView. onViewCreated sets up the list and
 * an adapter, then adds a header card whose checked flag comes from
 * SettingsPrefs.isServiceEnabled. When that flag is set it calls loadAppCards and then
 * updateListedCountCard. loadAppCards appends two more header cards and one card per installed
 * app, filtered by the saved search category and marked by whether the app has an appData row with
 * appAdd 1. Both methods then write count text into the card at index 2. The cards live in the
 * static AppListAdapter.items, and the scanned apps are cached in the static installedApps.
 */
package app.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.dao.AppDataDao;
import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.SettingsPrefs;
import app.perf.CompatHelper;
import appinfo.AppInfo;
import appinfo.AppInfoHolder;

import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;

import ui.ListDecoration;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {
  /**
   * Set in onViewCreated and reset to null in onDestroy.
   */
  public static SettingsFragment instance = null;
  /**
   * Holds apps that passed CompatHelper.matchesCategory(info, -1). loadAppCards fills it only
   * while it is empty, so later calls reuse it instead of scanning packages again. Cards get
   * copies of its entries, not these objects.
   */
  public static final ArrayList<AppInfo> installedApps = new ArrayList<AppInfo>();
  /**
   * Number of app cards added by the last loadAppCards run, counted after filtering.
   */
  public int appCount = 0;
  /**
   * Size of AppRulePrefs.findListedApps() at the last updateListedCountCard call.
   */
  public int listedCount = 0;
  public AppListAdapter adapter = null;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_recyclerview, container, false);
  }

  /**
   * Depends on MainActivity.instance being set; every SettingsPrefs and package-manager access in
   * this fragment goes through this context.
   */
  public static Context getAppContext() {
    return MainActivity.instance.getApplicationContext();
  }

  /**
   * Does work only when the adapter reports exactly one item, the header from onViewCreated, so a
   * repeated call does not append duplicate cards. It adds the enable card at index 1 and the
   * search card at index 2, then one card per kept app sorted by label. Finally it writes text1,
   * appCount and the amount string into the search card's label.
   */
  public final void loadAppCards() {
    if (this.adapter.getItemCount() == 1) {
      AppInfoHolder enableHolder = new AppInfoHolder("Setting-HEAD3-Enable", true);
      AppListAdapter.items.add(enableHolder);

      AppInfoHolder searchHolder = new AppInfoHolder("Setting-HEAD2-SearchApp", false);
      AppListAdapter.items.add(searchHolder);

      // The return value is not used; the call is made before the static getSearchIndex read.
      SettingsPrefs.getInstance(SettingsFragment.getAppContext());
      int category = SettingsPrefs.getSearchIndex();
      // 8 means no category filter
      if (category == 8) {
        category = -1;
      }

      // When the cache is empty, installed applications are scanned. The raw list from
      // getInstalledApplications is shared through AppInfo.packageList and is reused if it is
      // already present.
      ArrayList<AppInfo> apps = SettingsFragment.installedApps;
      if (apps.size() == 0) {
        Context context = SettingsFragment.getAppContext();
        if (AppInfo.packageList == null) {
          AppInfo.packageManager = context.getPackageManager();
          AppInfo.packageList = AppInfo.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        }

        for (Object entry : AppInfo.packageList) {
          if (CompatHelper.matchesCategory(((ApplicationInfo) entry), -1)) {
            AppInfo app = new AppInfo();
            app.icon = ((ApplicationInfo) entry).loadIcon(AppInfo.packageManager);
            app.label = ((ApplicationInfo) entry).loadLabel(AppInfo.packageManager).toString();
            app.packageName = ((ApplicationInfo) entry).packageName;
            // category carries ApplicationInfo.category, which is matched against the category
            // filter below.
            app.category = ((ApplicationInfo) entry).category;
            apps.add(app);
          }
        }

        // The raw ApplicationInfo list is emptied and dropped once converted, so only
        // installedApps keeps the data; a later scan queries the package manager again.
        AppInfo.packageList.clear();
        AppInfo.packageList = null;
      }

      // Rules are fetched once for the whole loop. With category 3 and an app whose category is 0,
      // the app is kept only if some rule's appPackage equals its packageName; with category -1
      // every app is kept.
      ArrayList<AppInfo> filtered = new ArrayList<AppInfo>();
      ArrayList<AppRule> rules = AppRulePrefs.findListedApps();
      for (int i = 0; i < apps.size(); ++i) {
        boolean hasRules = rules.size() != 0;
        AppInfo copy;
        // Each branch that keeps the app assigns copy, and break match also lands after this
        // block. An app matching neither the category nor a rule reaches continue and is skipped.
        match: {
          if (category == -1) {
            copy = new AppInfo();
          } else if (category == apps.get(i).category) {
            copy = new AppInfo();
          } else {
            // apps outside the category are kept only when a rule exists for them
            if (hasRules) {
              for (int j = 0; j < rules.size(); ++j) {
                if (rules.get(j).appPackage.equals(apps.get(i).packageName)) {
                  copy = new AppInfo();
                  break match;
                }
              }
            }

            continue;
          }
        }

        // Fields are copied so the cards never share AppInfo objects with the installedApps cache.
        copy.icon = apps.get(i).icon;
        copy.label = apps.get(i).label;
        copy.packageName = apps.get(i).packageName;
        copy.category = apps.get(i).category;
        filtered.add(copy);
      }

      if (filtered.size() > 1) {
        filtered.sort(AppInfo.BY_LABEL);
      }

      // For each kept app, one query asks for appData rows with this package and appAdd = 1; the
      // card is marked added when such a row exists.
      int count = filtered.size();
      for (int i = 0; i < count; ++i) {
        String packageName = filtered.get(i).packageName;
        AppDataDao dao = AppRulePrefs.database.appDataDao();
        // A pooled query is acquired for each app and released below, on both the normal and the
        // failing path.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM appData WHERE appPackage IN (?) AND appAdd IN (?)", 2);
        if (packageName == null) {
          query.bindNull(1);
        }
        else {
          query.bindString(1, packageName);
        }

        query.bindLong(2, 1);
        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) dao.database, query, false, null);
        ArrayList<AppRule> savedRules;
        try {
          // Each column lookup throws if the result lacks that column; the catch below still
          // closes the cursor and releases the query.
          int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
          int appPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appPackage");
          int appAddIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appAdd");
          int appFlagCategoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appFlagCategory");
          int appEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appEnable");
          int autoOffEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoOffEnable");
          int autoVibratorEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoVibratorEnable");
          int autoVibratorValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoVibratorValue");
          int autoVibratorTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoVibratorTime");
          int autoVibratorRepeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoVibratorRepeat");
          int autoScreenViewEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewEnable");
          int autoScreenViewValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewValue");
          int autoScreenViewTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewTime");
          int autoScreenViewRepeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewRepeat");
          int autoScreenViewEquallyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewEqually");
          int brightnessEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brightnessEnable");
          int brightnessValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brightnessValue");
          int brightnessTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brightnessTime");
          int brightnessManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brightnessManual");
          int volumeEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeEnable");
          int volumeValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeValue");
          int volumeTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeTime");
          int volumeManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeManual");
          int screenBlackEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenBlackEnable");
          int screenBlackTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenBlackTime");
          int screenBlackManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenBlackManual");
          int autoLockEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoLockEnable");
          int autoLockTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoLockTime");
          int autoLockManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoLockManual");
          int batteryEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryEnable");
          int batteryLevel1Index = CursorUtil.getColumnIndexOrThrow(cursor, "batteryLevel1");
          int batteryLevel1EnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryLevel1Enable");
          int batteryLevel2Index = CursorUtil.getColumnIndexOrThrow(cursor, "batteryLevel2");
          int batteryLevel2EnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryLevel2Enable");
          // Every matching row is mapped into an AppRule, with text columns keeping null and the
          // rest read as ints; afterwards only the first row is consulted.
          savedRules = new ArrayList<AppRule>(cursor.getCount());
          while (cursor.moveToNext()) {
            AppRule rule = new AppRule();
            rule.id = cursor.getInt(idIndex);
            if (cursor.isNull(appNameIndex)) {
              rule.appName = null;
            }
            else {
              rule.appName = cursor.getString(appNameIndex);
            }

            if (cursor.isNull(appPackageIndex)) {
              rule.appPackage = null;
            }
            else {
              rule.appPackage = cursor.getString(appPackageIndex);
            }

            rule.appAdd = cursor.getInt(appAddIndex);
            rule.appFlagCategory = cursor.getInt(appFlagCategoryIndex);
            rule.appEnable = cursor.getInt(appEnableIndex);
            rule.autoOffEnable = cursor.getInt(autoOffEnableIndex);
            rule.autoVibratorEnable = cursor.getInt(autoVibratorEnableIndex);
            rule.autoVibratorValue = cursor.getInt(autoVibratorValueIndex);
            rule.autoVibratorTime = cursor.getInt(autoVibratorTimeIndex);
            rule.autoVibratorRepeat = cursor.getInt(autoVibratorRepeatIndex);
            rule.autoScreenViewEnable = cursor.getInt(autoScreenViewEnableIndex);
            rule.autoScreenViewValue = cursor.getInt(autoScreenViewValueIndex);
            rule.autoScreenViewTime = cursor.getInt(autoScreenViewTimeIndex);
            rule.autoScreenViewRepeat = cursor.getInt(autoScreenViewRepeatIndex);
            rule.autoScreenViewEqually = cursor.getInt(autoScreenViewEquallyIndex);
            rule.brightnessEnable = cursor.getInt(brightnessEnableIndex);
            rule.brightnessValue = cursor.getInt(brightnessValueIndex);
            rule.brightnessTime = cursor.getInt(brightnessTimeIndex);
            rule.brightnessManual = cursor.getInt(brightnessManualIndex);
            rule.volumeEnable = cursor.getInt(volumeEnableIndex);
            rule.volumeValue = cursor.getInt(volumeValueIndex);
            rule.volumeTime = cursor.getInt(volumeTimeIndex);
            rule.volumeManual = cursor.getInt(volumeManualIndex);
            rule.screenBlackEnable = cursor.getInt(screenBlackEnableIndex);
            rule.screenBlackTime = cursor.getInt(screenBlackTimeIndex);
            rule.screenBlackManual = cursor.getInt(screenBlackManualIndex);
            rule.autoLockEnable = cursor.getInt(autoLockEnableIndex);
            rule.autoLockTime = cursor.getInt(autoLockTimeIndex);
            rule.autoLockManual = cursor.getInt(autoLockManualIndex);
            rule.batteryEnable = cursor.getInt(batteryEnableIndex);
            rule.batteryLevel1 = cursor.getInt(batteryLevel1Index);
            rule.batteryLevel1Enable = cursor.getInt(batteryLevel1EnableIndex);
            rule.batteryLevel2 = cursor.getInt(batteryLevel2Index);
            rule.batteryLevel2Enable = cursor.getInt(batteryLevel2EnableIndex);
            savedRules.add(rule);
          }
        }
        catch (Throwable e) {
          // Cleanup on failure, then the original exception propagates out of loadAppCards.
          cursor.close();
          query.release();
          throw e;
        }

        cursor.close();
        query.release();

        // The query already filters on appAdd = 1, so this is true exactly when at least one row
        // came back.
        boolean added = savedRules.size() != 0 && savedRules.get(0).appAdd == 1;

        AppInfoHolder holder = new AppInfoHolder(filtered.get(i), added);
        AppListAdapter.items.add(holder);
      }

      // The holders keep the card copies, so the temporary list is emptied.
      filtered.clear();
      this.appCount = count;
      StringBuilder text = new StringBuilder();
      text.append(this.getResources().getString(R.string.list_item_card_search_text1));
      text.append(this.appCount);
      text.append(this.getResources().getString(R.string.text_number_amount));

      // searchHolder is the card added at index 2 earlier in this call; it is written back with
      // set after its label changes.
      searchHolder.info.label = text.toString();
      AppListAdapter.items.set(2, searchHolder);
    }
  }

  /**
   * Reads index 2, so it must run after loadAppCards has added the search card; with only the
   * header present, get(2) throws. It writes the listed-rule count text into info.packageName and
   * leaves the label untouched.
   */
  public final void updateListedCountCard() {
    AppInfoHolder holder = (AppInfoHolder) AppListAdapter.items.get(2);
    this.listedCount = AppRulePrefs.findListedApps().size();
    StringBuilder text = new StringBuilder();
    text.append(this.getResources().getString(R.string.list_item_card_search_text2));
    text.append(this.listedCount);
    text.append(this.getResources().getString(R.string.text_number_amount));
    holder.info.packageName = text.toString();
    AppListAdapter.items.set(2, holder);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // Published first; onDestroy clears it.
    instance = this;
    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

    this.getActivity();
    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new ListDecoration());
    ArrayList<AppInfoHolder> holders = new ArrayList<AppInfoHolder>();
    // The adapter starts over a fresh empty list. Later, loadAppCards acts only if getItemCount()
    // returns 1 at that point.
    AppListAdapter listAdapter = new AppListAdapter(holders);
    this.adapter = listAdapter;
    recyclerView.setAdapter(listAdapter);
    RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
    // Turning off change animations stops the default cross-fade when a single card is rebound
    // after an update.
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    this.adapter.getItemCount();
    SettingsPrefs.getInstance(SettingsFragment.getAppContext());
    boolean enabled = SettingsPrefs.isServiceEnabled();
    AppInfoHolder headerHolder = new AppInfoHolder("Setting-HEAD1-Enable", enabled);
    AppListAdapter.items.add(headerHolder);
    // App cards load only when the header's checked flag is set; otherwise just the header is shown.
    if (headerHolder.info.checked) {
      this.loadAppCards();
      this.updateListedCountCard();
    }

    // One full refresh after all cards have been appended, instead of separate notifications for
    // each item.
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    instance = null;
  }
}
