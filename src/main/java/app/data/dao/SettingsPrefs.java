/*
 * Static facade over the settings database, which has a single row. Every getter reads get(0) from
 * getAll. Every setter reads that row, changes one field and writes the whole row back through
 * update.
 */
package app.data.dao;

import android.content.Context;

import androidx.room.Room;

import com.obvario.gamebatterysaver.db_room.SettingDatabase;

import java.util.ArrayList;

/**
 * The settings helper. Every member is static, so calls through the instance work too. The
 * settings live in row 0 of SettingData; getInstance adds that row on a first run.
 */
public final class SettingsPrefs {
    public static SettingDatabase database = null;
    private static SettingsPrefs instance = null;
    // Kept for this run only; no column holds them.
    private static boolean persisted = false;
    private static int state = 0;

    public static SettingsPrefs getInstance(Context context) {
        // Unlike AppRulePrefs, the guard here is instance, so building the database and the seed
        // check run once per process.
        if (instance == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), SettingDatabase.class, "SettingData.db").allowMainThreadQueries().build();
            // An empty table gets one default SettingData row, so the get(0) calls below have a
            // row to read.
            if (getAll().isEmpty()) {
                database.settingsDao().insert(new SettingData());
            }
            instance = new SettingsPrefs();
        }
        return instance;
    }

    public static ArrayList<SettingData> getAll() {
        return database.settingsDao().getAll();
    }

    public static void update(SettingData setting) {
        database.settingsDao().update(setting);
    }

    public static boolean isServiceEnabled() {
        // get(0) throws IndexOutOfBoundsException if getInstance never seeded the table; only a
        // stored 1 is read as enabled.
        return getAll().get(0).activite == 1;
    }

    public static void setServiceEnabled(boolean enabled) {
        SettingData setting = getAll().get(0);
        setting.activite = enabled ? 1 : 0;
        update(setting);
    }

    /**
     * The category index of the search spinner: 0 to 7 are ApplicationInfo categories, 8 is all.
     */
    public static int getSearchIndex() {
        return getAll().get(0).searchApp;
    }

    /**
     * index is stored unchecked; nothing here limits it to the range 0 to 8.
     */
    public static void setSearchIndex(int index) {
        SettingData setting = getAll().get(0);
        setting.searchApp = index;
        update(setting);
    }

    public static void setIconTrash(boolean shown) {
        SettingData setting = getAll().get(0);
        setting.icoTrash = shown ? 1 : 0;
        update(setting);
    }

    public static int getState() {
        return state;
    }

    public static void setState(int value) {
        state = value;
    }

    public static void setPersisted(boolean value) {
        persisted = value;
    }
}
