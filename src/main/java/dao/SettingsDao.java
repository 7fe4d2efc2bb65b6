/*
 * Room data access for the SettingData table. getAll maps each row to a SettingData by column
 * name, while insert and update each wrap one adapter call in a transaction. All three methods
 * block the calling thread and first assert that they are not inside a suspending transaction.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obvario.gamebatterysaver.db_room.SettingDatabase;

import java.util.ArrayList;

import app.data.dao.EntityUpsertAdapter;
import app.data.dao.SettingData;
import app.data.dao.SettingDataWriter;

/**
 * Reads and writes the SettingData table. Every call runs on the caller's thread.
 */
public final class SettingsDao {
    public final SettingDatabase database;
    public final EntityUpsertAdapter insertAdapter;
    public final SettingDataWriter deleteAdapter;
    public final SettingDataWriter updateAdapter;

    public SettingsDao(SettingDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityUpsertAdapter(this, database, 1);
        this.deleteAdapter = new SettingDataWriter(database, 0);
        this.updateAdapter = new SettingDataWriter(database, 1);
    }

    public ArrayList<SettingData> getAll() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM SettingData", 0);
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Columns are looked up by name and the lookup throws if one is missing, so the column
            // order in the table does not matter.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int activiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activite");
            int searchAppIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchApp");
            int admobDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admobDay");
            int admobCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admobCount");
            int admobTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admobTime");
            int iconFloatingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconFloating");
            int icoTrashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icoTrash");
            int drawMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "drawMonth");
            // The list is sized to the row count so it does not grow while filling; an empty table
            // gives an empty list, not null.
            ArrayList<SettingData> settings = new ArrayList<SettingData>(cursor.getCount());
            while (cursor.moveToNext()) {
                SettingData setting = new SettingData();
                setting.id = cursor.getInt(idIndex);
                setting.activite = cursor.getInt(activiteIndex);
                setting.searchApp = cursor.getInt(searchAppIndex);
                // Text columns may be NULL and then map to null; the int columns use getInt, which
                // reads a NULL as 0 on Android's SQLite cursor.
                setting.admobDay = cursor.isNull(admobDayIndex) ? null : cursor.getString(admobDayIndex);
                setting.admobCount = cursor.getInt(admobCountIndex);
                setting.admobTime = cursor.isNull(admobTimeIndex) ? null : cursor.getString(admobTimeIndex);
                setting.iconFloating = cursor.getInt(iconFloatingIndex);
                setting.icoTrash = cursor.getInt(icoTrashIndex);
                setting.drawMonth = cursor.isNull(drawMonthIndex) ? null : cursor.getString(drawMonthIndex);
                settings.add(setting);
            }
            return settings;
        } finally {
            // The cursor is closed and the statement is released back to Room even when mapping
            // throws.
            cursor.close();
            statement.release();
        }
    }

    public void insert(SettingData setting) {
        database.assertNotSuspendingTransaction();
        // The write is atomic: if the adapter throws, setTransactionSuccessful is skipped and
        // endTransaction rolls the insert back.
        database.beginTransaction();
        try {
            insertAdapter.insert(setting);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void update(SettingData setting) {
        database.assertNotSuspendingTransaction();
        // Same transaction pattern as insert, so a failing update leaves the table unchanged.
        database.beginTransaction();
        try {
            updateAdapter.handle(setting);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
