/*
 * The concrete SettingDatabase. It builds the SQLite open helper around a RoomOpenHelper that
 * wraps RoomOpenDelegate kind 1, creates an invalidation tracker for the SettingData table, and
 * makes a single SettingsDao on first use.
 */
package com.obvario.gamebatterysaver.db_room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.data.dao.RoomOpenDelegate;
import dao.SettingsDao;

/**
 * The implementation Room.databaseBuilder looks up for SettingDatabase. RoomOpenDelegate kind 1
 * holds the schema; the hash must equal the one its createAllTables stores.
 */
public final class SettingDatabase_Impl extends SettingDatabase {
    private volatile SettingsDao settingsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The same hash is passed as both the identity hash and the legacy hash, so a stored
        // schema must match it exactly for the database to open.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenDelegate(this, 1), "13367f671b37c8258a64bb19b1309b73", "13367f671b37c8258a64bb19b1309b73");
        // The helper takes its name and context from Room's configuration, so the database file is
        // the one named in the builder.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; SettingData is the only table
        // tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "SettingData");
    }

    /**
     * Deletes the settings row. Room requires it; nothing in the app calls it.
     */
    @Override
    public void clearAllTables() {
        // Room's check throws if this is called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `SettingData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public SettingsDao settingsDao() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built DAO,
        // and the second check under the lock keeps two threads from each making one.
        if (settingsDao == null) {
            synchronized (this) {
                if (settingsDao == null) {
                    settingsDao = new SettingsDao(this);
                }
            }
        }
        return settingsDao;
    }
}
