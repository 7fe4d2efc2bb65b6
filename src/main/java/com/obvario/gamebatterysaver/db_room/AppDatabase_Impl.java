/*
 * The concrete AppDatabase. It builds the SQLite open helper around a RoomOpenHelper that wraps
 * RoomOpenDelegate kind 0, creates an invalidation tracker for the AppData table, and makes a
 * single AppDataDao on first use.
 */
package com.obvario.gamebatterysaver.db_room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.data.dao.AppDataDao;
import app.data.dao.RoomOpenDelegate;

/**
 * The implementation Room.databaseBuilder looks up for AppDatabase. RoomOpenDelegate kind 0 holds
 * the schema; the hash must equal the one its createAllTables stores.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile AppDataDao appDataDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The same hash is passed as both the identity hash and the legacy hash, so a stored
        // schema must match it exactly for the database to open.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenDelegate(this, 0), "3534006385db8ee6258eef6e7862d35d", "3534006385db8ee6258eef6e7862d35d");
        // The helper takes its name and context from Room's configuration, so the database file is
        // the one named in the builder.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; AppData is the only table tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "AppData");
    }

    /**
     * Deletes every rule. Room requires it; nothing in the app calls it.
     */
    @Override
    public void clearAllTables() {
        // Room's check throws if this is called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `AppData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public AppDataDao appDataDao() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built DAO,
        // and the second check under the lock keeps two threads from each making one.
        if (appDataDao == null) {
            synchronized (this) {
                if (appDataDao == null) {
                    appDataDao = new AppDataDao(this);
                }
            }
        }
        return appDataDao;
    }
}
