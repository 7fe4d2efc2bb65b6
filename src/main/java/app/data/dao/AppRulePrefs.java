/*
 * Static facade over the Room AppDatabase that holds one rule per app. getInstance must be called
 * first, because it creates the shared database that every other method uses. Reads return whole
 * AppRule lists through the DAO's findApps queries, and insert saves a whole rule inside a
 * transaction. The per-column setters all funnel into set, which runs one UPDATE keyed by package
 * name. An AppRule edited in memory is not saved until insert or a setter runs.
 */
package app.data.dao;

import android.content.Context;

import androidx.room.EntityInsertionAdapter;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvario.gamebatterysaver.db_room.AppDatabase;

import java.util.ArrayList;

/**
 * The rule database helper. Every member is static, so calls through an instance
 * (MainActivity.instance.rulePrefs) work too. Each setter writes one column of the rule for a
 * package; a package without a rule changes nothing.
 */
public final class AppRulePrefs {
    /**
     * Null until getInstance runs; every other method dereferences it, so calling them first
     * throws NullPointerException.
     */
    public static AppDatabase database = null;
    private static AppRulePrefs instance = null;

    public static AppRulePrefs getInstance(Context context) {
        // Only the first call, while database is null, builds the database and the instance; later
        // calls ignore context and return the same instance.
        if (database == null) {
            // The application context keeps the static database from holding on to an Activity;
            // main-thread queries are allowed, so every method here blocks its caller.
            database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "AppData.db").allowMainThreadQueries().build();
            instance = new AppRulePrefs();
        }
        return instance;
    }

    // Every rule.
    public static ArrayList<AppRule> getAll() {
        // The query has no parameters, so it is acquired with an argument count of 0 and nothing
        // is bound.
        return database.appDataDao().findApps(RoomSQLiteQuery.acquire("SELECT * FROM appData", 0));
    }

    /**
     * Saves a rule: a rule with id 0 is added as a new row, any other replaces the row with its id.
     */
    public static void insert(AppRule rule) {
        AppDataDao dao = database.appDataDao();
        // Room's guard against starting a blocking transaction from inside a suspending one.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ((EntityInsertionAdapter) dao.insertAdapter).insert(rule);
            // Only this call marks the work for commit; if insert throws first, endTransaction in
            // the finally block rolls back and the exception propagates.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // The rules of listed apps (appAdd 1).
    public static ArrayList<AppRule> findListedApps() {
        // IN with a single bound value of 1 matches the same rows as appAdd = 1.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM appData WHERE appAdd IN (?)", 1);
        statement.bindLong(1, 1);
        return database.appDataDao().findApps(statement);
    }

    public static ArrayList<AppRule> findAppsByPackage(String packageName) {
        return database.appDataDao().findAppsByPackage(packageName);
    }

    /**
     * Compiles and runs one UPDATE on every row whose appPackage equals packageName, with no
     * transaction around it.
     */
    private static void set(String column, String packageName, int value) {
        // Column names cannot be bound as SQL parameters, so column is concatenated into the text;
        // it must be one of the literal names the setters below pass.
        SupportSQLiteStatement statement = database.compileStatement("UPDATE AppData SET " + column + " = ? WHERE appPackage = ?");
        statement.bindLong(1, value);
        // A null package binds NULL, and appPackage = NULL is never true in SQL, so the update
        // changes no row.
        if (packageName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, packageName);
        }
        // The returned count of changed rows is discarded, so callers cannot tell whether any row
        // matched.
        statement.executeUpdateDelete();
    }

    /**
     * Boolean setters store on as 1 and off as 0; int setters store value as given, with no range
     * check.
     */
    public static void setAutoLockEnable(String packageName, boolean on) { set("autoLockEnable", packageName, on ? 1 : 0); }
    public static void setAutoLockManual(String packageName, boolean on) { set("autoLockManual", packageName, on ? 1 : 0); }
    public static void setAutoLockTime(String packageName, int value) { set("autoLockTime", packageName, value); }
    public static void setAutoOffEnable(String packageName, boolean on) { set("autoOffEnable", packageName, on ? 1 : 0); }
    public static void setAutoScreenViewEnable(String packageName, boolean on) { set("autoScreenViewEnable", packageName, on ? 1 : 0); }
    public static void setAutoScreenViewEqually(String packageName, boolean on) { set("autoScreenViewEqually", packageName, on ? 1 : 0); }
    public static void setAutoScreenViewRepeat(String packageName, boolean on) { set("autoScreenViewRepeat", packageName, on ? 1 : 0); }
    public static void setAutoScreenViewTime(String packageName, int value) { set("autoScreenViewTime", packageName, value); }
    public static void setAutoScreenViewValue(String packageName, int value) { set("autoScreenViewValue", packageName, value); }
    public static void setAutoVibratorEnable(String packageName, boolean on) { set("autoVibratorEnable", packageName, on ? 1 : 0); }
    public static void setAutoVibratorRepeat(String packageName, boolean on) { set("autoVibratorRepeat", packageName, on ? 1 : 0); }
    public static void setAutoVibratorTime(String packageName, int value) { set("autoVibratorTime", packageName, value); }
    public static void setAutoVibratorValue(String packageName, int value) { set("autoVibratorValue", packageName, value); }
    public static void setBatteryEnable(String packageName, boolean on) { set("batteryEnable", packageName, on ? 1 : 0); }
    public static void setBatteryLevel1(String packageName, int value) { set("batteryLevel1", packageName, value); }
    public static void setBatteryLevel1Enable(String packageName, boolean on) { set("batteryLevel1Enable", packageName, on ? 1 : 0); }
    public static void setBatteryLevel2(String packageName, int value) { set("batteryLevel2", packageName, value); }
    public static void setBatteryLevel2Enable(String packageName, boolean on) { set("batteryLevel2Enable", packageName, on ? 1 : 0); }
    public static void setBrightnessEnable(String packageName, boolean on) { set("brightnessEnable", packageName, on ? 1 : 0); }
    public static void setBrightnessManual(String packageName, boolean on) { set("brightnessManual", packageName, on ? 1 : 0); }
    public static void setBrightnessTime(String packageName, int value) { set("brightnessTime", packageName, value); }
    public static void setBrightnessValue(String packageName, int value) { set("brightnessValue", packageName, value); }
    public static void setScreenBlackEnable(String packageName, boolean on) { set("screenBlackEnable", packageName, on ? 1 : 0); }
    public static void setScreenBlackManual(String packageName, boolean on) { set("screenBlackManual", packageName, on ? 1 : 0); }
    public static void setScreenBlackTime(String packageName, int value) { set("screenBlackTime", packageName, value); }
    public static void setVolumeEnable(String packageName, boolean on) { set("volumeEnable", packageName, on ? 1 : 0); }
    public static void setVolumeManual(String packageName, boolean on) { set("volumeManual", packageName, on ? 1 : 0); }
    public static void setVolumeTime(String packageName, int value) { set("volumeTime", packageName, value); }
    public static void setVolumeValue(String packageName, int value) { set("volumeValue", packageName, value); }
}
