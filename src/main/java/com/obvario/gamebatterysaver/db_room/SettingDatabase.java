/*
 * Abstract Room database for the settings row. It exposes its DAO and two public hooks that hand
 * Room's protected state to RoomOpenDelegate.
 */
package com.obvario.gamebatterysaver.db_room;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

import dao.SettingsDao;

/**
 * The SettingData database (one settings row). Opened by SettingsPrefs.getInstance.
 */
public abstract class SettingDatabase extends RoomDatabase {
    public abstract SettingsDao settingsDao();

    /**
     * Room's open step for RoomOpenDelegate, which sits outside this package: keeps db and starts
     * the invalidation tracker.
     */
    public void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    /**
     * Exposes Room's protected callback list so that code in another package can run those
     * callbacks.
     */
    public List<RoomDatabase.Callback> callbacks() {
        return mCallbacks;
    }
}
