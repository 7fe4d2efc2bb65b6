package app.drawer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.m0_2;
import androidx.fragment.app.r0_2;
import androidx.fragment.app.r_2;
import androidx.fragment.app.s0_2;

import com.obvario.gamebatterysaver.MainActivity;

import app.data.dao.AppDataDao;
import app.data.dao.AppRule;
import app.data.dao.SettingsPrefs;

import appinfo.AppInfo;
import appinfo.SettingsState;

import app.perf.CompatHelper;

import app.scheduler.RestartScheduler;

import db.DeletionAdapter;
import db.LocalDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import sqlite.Statement;

/**
 * Pager adapter with one page plus one page for each stored rule whose app icon is found.
 */
public final class AppListPagerAdapter extends s0_2 {
    static public AppListPagerAdapter instance;

    /**
     * Static and shared by every instance; reloadApps inserts from index 0 without clearing, so
     * older entries end up after the new ones.
     */
    static public final ArrayList<SettingsState> items = new ArrayList<SettingsState>();
    public int itemCount = 1;

    public AppListPagerAdapter(m0_2 fm) {
        super(fm);
        SettingsPrefs sp = SettingsPrefs.getInstance(MainActivity.instance);
        // Scheduling and loading run only when the service is enabled; 600000 ms is 10 minutes.
        if(sp.isServiceEnabled(MainActivity.instance))
        {
            RestartScheduler.scheduleRestart(MainActivity.instance, "AutoRunReceiver.RESTART", true, 600000L);
            RestartScheduler.setAutoRun(MainActivity.instance, true);
            reloadApps();
        }
    }

    @Override
    public final void a(int position, androidx.fragment.app.s_2 fragment) {
        if (this.e == null) {
            this.e = new androidx.fragment.app.a_2(c);
        }
        // 리스트를 충분히 확장
        while (this.f.size() <= position) {
            this.f.add(null);
        }
        if ((fragment.D != null) && (fragment.v == true))
        {   // isAdded() 메서드 내용 직접 적용
            // Save the state of the fragment.
            androidx.fragment.app.m0_2 mFragmentManager = c;
            String who = fragment.p;
            r0_2 fragmentStateManager = (r0_2) mFragmentManager.c.b.get(who);
            r_2 savedState = null;
            if (fragmentStateManager == null || !fragmentStateManager.c.equals(fragment)) {
                String msg = "Fragment " + fragment + " is not currently in the FragmentManager";
                mFragmentManager.a0(new IllegalStateException(msg));
                throw null;
            }
            androidx.fragment.app.s_2 f = fragmentStateManager.c;
            // State is saved only when k is above -1; otherwise null is stored for this position.
            if (f.k > -1) {
                Bundle result = fragmentStateManager.o();
                if (result != null) {
                    savedState = new r_2(result);
                }
            }
            this.f.set(position, savedState);
        }
        else
            this.f.set(position, null);

        this.g.set(position, null);
        this.e.i(fragment);
        if (fragment.equals(this.h)) {
            this.h = null;
        }
    }

    public void clearItems() {
        int nSize = items.size();
        if(nSize == 0)
            return;
        // i never advances, and each removal shifts the list down, so the loop runs until items is
        // empty.
        for (int i = 0; i < items.size(); ) {
            SettingsState state = items.get(i);
            String label = state.info.label;
            items.remove(i);
        }
        nSize = items.size();
        // One page remains even when there are no apps.
        itemCount = 1;
        synchronized (this) {
            if (this.b != null) {
                this.b.onChanged();
            }
        }
        this.a.notifyChanged();
    }

    public void reloadApps() {
        int nRuleSize = 0, pageCount = 1;
        ArrayList<AppRule> rules = MainActivity.instance.database.w();
        nRuleSize = rules.size();
        if(nRuleSize != 0)
        {
            int pos = 0;
            for (int i = 0; i < rules.size(); i += 1) {
                SettingsState state = new SettingsState();
                String label = rules.get(i).label;
                AppInfo info = state.info;
                info.label = label;
                String pkgName = info.packageName = rules.get(i).packageName;
                Context context = MainActivity.instance;
                int appType = rules.get(i).appType;
                // 설치된 앱 목록에서 아이콘 검색
                if (AppInfo.installedApps == null) {
                    // 128 is PackageManager.GET_META_DATA. The list is dropped after each rule, so
                    // every rule queries PackageManager again.
                    AppInfo.installedApps = (AppInfo.packageManager = context.getPackageManager()).getInstalledApplications(128);
                }
                Drawable dr = null;
                Iterator iterator = AppInfo.installedApps.iterator();
                while (iterator.hasNext()) {
                    ApplicationInfo appInfo = (ApplicationInfo) iterator.next();
                    // Both the app type and the package name must match.
                    if (CompatHelper.isAppOfType(appInfo, appType) && appInfo.packageName.equals(pkgName)) {
                        dr = appInfo.loadIcon(AppInfo.packageManager);
                        break;
                    }
                }
                AppInfo.installedApps.clear();
                AppInfo.installedApps = null;
                // For example, three rules with two icons found give three pages.
                if (dr != null) {
                    info.icon = dr;
                    items.add(pos, state);
                    pos += 1;
                    pageCount += 1;
                }
                else if(info.label != null)    // invalid app
                {
                    rules.get(i).status = 0;
                    rules.get(i).option = 0;
                    MainActivity.instance.database.v(rules.get(i));
                    // 규칙 삭제 (트랜잭션)
                    AppDataDao dao = MainActivity.instance.database.q.appDataDao();
                    ((LocalDatabase) dao.database).assertNotSuspendingTransaction();
                    ((LocalDatabase) dao.database).beginTransaction();
                    // If setTransactionSuccessful is not reached, endTransaction rolls back. The
                    // statement is released even when the delete fails.
                    try {
                        DeletionAdapter deletionAdapter = (DeletionAdapter) dao.deletionAdapter;
                        Statement stmt = deletionAdapter.acquire();
                        try {
                            deletionAdapter.bind(stmt, rules.get(i));
                            stmt.executeUpdateDelete();
                        } finally {
                            deletionAdapter.release(stmt);
                        }
                        ((LocalDatabase) dao.database).setTransactionSuccessful();
                    } finally {
                        ((LocalDatabase) dao.database).endTransaction();
                    }
                }
            }
            MainActivity.instance.database.u();
        }
        itemCount = pageCount;
        synchronized (this) {
            if (this.b != null) {
                this.b.onChanged();
            }
        }
        this.a.notifyChanged();
    }
}
