/*
 * Abstract Room database for per-app rules. It exposes its DAO and two public hooks that hand
 * Room's protected state to RoomOpenDelegate.
 */
package com.obvario.gamebatterysaver.db_room;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

import app.data.dao.AppDataDao;

/**
 * The AppData database (one rule per app). Opened by AppRulePrefs.getInstance.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract AppDataDao appDataDao();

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
