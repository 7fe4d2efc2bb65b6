/*
 * Holds one SQLiteDatabase handle in a final field that the constructor sets once.
 */
package db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps one open database.
 */
public final class DatabaseWrapper {
    public final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }
}
