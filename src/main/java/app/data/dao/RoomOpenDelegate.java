/*
 * Serves as the Room open delegate for two single-table SQLite databases, chosen by kind: 0 means
 * the AppData table behind AppDatabase_Impl, and every other value means the SettingData table
 * behind SettingDatabase_Impl. Room's open helper drives these hooks. It calls table creation and
 * onCreate for a new file, the migrate hooks and the schema check around upgrades, dropAllTables
 * for a destructive migration, and onOpen once the file is ready. Every method switches on the
 * same kind. So the DDL, the expected columns in onValidateSchema and the callback list relayed to
 * must all describe the same table.
 */
package app.data.dao;

import com.obvario.gamebatterysaver.db_room.AppDatabase_Impl;
import com.obvario.gamebatterysaver.db_room.SettingDatabase_Impl;

import appinfo.StaticHelpers;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The two final fields are the only state. When kind is 0, database must be an AppDatabase_Impl;
 * for any other kind it must be a SettingDatabase_Impl. Otherwise the casts in dropAllTables,
 * onCreate and onOpen throw ClassCastException.
 */
public final class RoomOpenDelegate extends RoomOpenHelper.Delegate
{
    /**
     * Supplies the callback list and receives onOpened; which concrete class it must be depends on
     * kind.
     */
    public final RoomDatabase database;
    /**
     * Only 0 selects AppData; any other value, negative ones included, reaches the default
     * branches and selects SettingData.
     */
    public final int kind;

    public RoomOpenDelegate(RoomDatabase database, int kind)
    {
        // Passes 1 as the schema version to Room's delegate, and both kinds share it.
        super(1);
        this.kind= kind;
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db)
    {
        // Only DDL runs here; the registered callbacks are told about creation separately, in
        // onCreate.
        switch (kind) {

            default:
               // NOT NULL columns here are exactly the ones passed true in onValidateSchema(). The
               // nullable TEXT columns admobDay, admobTime and drawMonth are passed false there.
               db.execSQL("CREATE TABLE IF NOT EXISTS `SettingData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activite` INTEGER NOT NULL, `searchApp` INTEGER NOT NULL, `admobDay` TEXT, `admobCount` INTEGER NOT NULL, `admobTime` TEXT, `iconFloating` INTEGER NOT NULL, `icoTrash` INTEGER NOT NULL, `drawMonth` TEXT)");
                // IF NOT EXISTS lets this statement run against a file that already holds the
                // master table without raising an error.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id, overwriting any earlier
                // hash instead of failing on the primary key.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13367f671b37c8258a64bb19b1309b73')");
                return;

            case 0:
                // Only appName and appPackage are nullable here. Every other column is NOT NULL
                // and matches a true in onValidateSchema().
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `appPackage` TEXT, `appAdd` INTEGER NOT NULL, `appFlagCategory` INTEGER NOT NULL, `appEnable` INTEGER NOT NULL, `autoOffEnable` INTEGER NOT NULL, `autoVibratorEnable` INTEGER NOT NULL, `autoVibratorValue` INTEGER NOT NULL, `autoVibratorTime` INTEGER NOT NULL, `autoVibratorRepeat` INTEGER NOT NULL, `autoScreenViewEnable` INTEGER NOT NULL, `autoScreenViewValue` INTEGER NOT NULL, `autoScreenViewTime` INTEGER NOT NULL, `autoScreenViewRepeat` INTEGER NOT NULL, `autoScreenViewEqually` INTEGER NOT NULL, `brightnessEnable` INTEGER NOT NULL, `brightnessValue` INTEGER NOT NULL, `brightnessTime` INTEGER NOT NULL, `brightnessManual` INTEGER NOT NULL, `volumeEnable` INTEGER NOT NULL, `volumeValue` INTEGER NOT NULL, `volumeTime` INTEGER NOT NULL, `volumeManual` INTEGER NOT NULL, `screenBlackEnable` INTEGER NOT NULL, `screenBlackTime` INTEGER NOT NULL, `screenBlackManual` INTEGER NOT NULL, `autoLockEnable` INTEGER NOT NULL, `autoLockTime` INTEGER NOT NULL, `autoLockManual` INTEGER NOT NULL, `batteryEnable` INTEGER NOT NULL, `batteryLevel1` INTEGER NOT NULL, `batteryLevel1Enable` INTEGER NOT NULL, `batteryLevel2` INTEGER NOT NULL, `batteryLevel2Enable` INTEGER NOT NULL)");
                // Same master-table setup as the default branch, with the hash written for the
                // AppData schema instead.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3534006385db8ee6258eef6e7862d35d')");
                return;
        }



    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {

        switch (kind) {

            default:
                // The table is dropped before any callback runs, so each onDestructiveMigration
                // sees the file without SettingData. IF EXISTS keeps the drop from failing when
                // the table was never created.
                db.execSQL("DROP TABLE IF EXISTS `SettingData`");
                // A null list is skipped, so a database with no callback list still drops cleanly.
                List settingCallbacks = ((SettingDatabase_Impl) database).callbacks();
                if (settingCallbacks != null) {
                    Iterator iterator = settingCallbacks.iterator();
                    while (iterator.hasNext()) {
                        ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(db);
                    }
                }
                return;

            case 0:
                // Mirrors the default branch for AppData: drop first, then call each
                // AppDatabase_Impl callback in list order.
                db.execSQL("DROP TABLE IF EXISTS `AppData`");
                List appCallbacks = ((AppDatabase_Impl) database).callbacks();
                if (appCallbacks != null) {
                    Iterator iterator = appCallbacks.iterator();
                    while (iterator.hasNext()) {
                        ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(db);
                    }
                }
                return;
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db)
    {

        // Only callbacks run here; the tables themselves are made by createAllTables.
        switch (kind) {

            case 0:

                List appCallbacks = ((AppDatabase_Impl) database).callbacks();
                if (appCallbacks != null) {
                    Iterator iterator = appCallbacks.iterator();
                    while (iterator.hasNext()) {
                        ((RoomDatabase.Callback) iterator.next()).onCreate(db);
                    }
                }
                // Returning here keeps the AppData branch from falling through to the SettingData
                // code after the switch.
                return;
            // The empty default leaves the switch, so the code below runs for every nonzero kind.
            default:

        }

        // Each SettingDatabase_Impl callback gets onCreate in list order; a null list is skipped.
        List settingCallbacks = ((SettingDatabase_Impl) database).callbacks();
        if (settingCallbacks != null) {
            Iterator iterator = settingCallbacks.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onCreate(db);
            }
        }


    }

    /**
     * Both branches hand db to the database (kept, and its invalidation tracker started) before
     * they read the callback list.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase db)
    {
        switch (kind) {

            default:
                ((SettingDatabase_Impl) database).onOpened(db);
                List settingCallbacks = ((SettingDatabase_Impl) database).callbacks();
                if (settingCallbacks != null) {
                    Iterator iterator = settingCallbacks.iterator();
                    while (iterator.hasNext()) {
                        ((RoomDatabase.Callback) iterator.next()).onOpen(db);
                    }
                }
                return;
            case 0:
                ((AppDatabase_Impl) database).onOpened(db);
                List appCallbacks = ((AppDatabase_Impl) database).callbacks();
                if (appCallbacks != null) {
                    Iterator iterator = appCallbacks.iterator();
                    while (iterator.hasNext()) {
                        ((RoomDatabase.Callback) iterator.next()).onOpen(db);
                    }
                }
                return;
        }


    }

    /**
     * No step runs after migration for either kind.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db)
    {
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db)
    {
        // Both branches make the identical call on the database being migrated, so kind has no
        // effect on this hook.
        switch (kind) {
            case 0:
                StaticHelpers.prepareMigration(db);
                return;
            default:
                StaticHelpers.prepareMigration(db);
                return;
        }
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db)
    {

        // Builds the table Room expects and compares it with the one read from the file.
        // TableInfo.equals compares columns, foreign keys and indices, so an extra, missing or
        // retyped column fails the check.
        switch (kind) {

            default:
                // Sized for the nine SettingData columns. Each Column gives the name, declared
                // type, NOT NULL flag, primary-key position (1 for id, 0 for the rest) and no
                // default value.
                HashMap columns = new HashMap(9);
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("activite", new TableInfo.Column("activite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("searchApp", new TableInfo.Column("searchApp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("admobDay", new TableInfo.Column("admobDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("admobCount", new TableInfo.Column("admobCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("admobTime", new TableInfo.Column("admobTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("iconFloating", new TableInfo.Column("iconFloating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("icoTrash", new TableInfo.Column("icoTrash", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("drawMonth", new TableInfo.Column("drawMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Both sets are empty, so validation expects no foreign keys and no indices. An
                // index added in createAllTables but not here would make the check fail.
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("SettingData", columns, foreignKeys, indices);
                // Reads the actual SettingData schema from the open file, for comparison with the
                // expected table.
                TableInfo found = TableInfo.read(db, "SettingData");
                // A mismatch gives a false result whose message prints the expected and found
                // tables side by side; a match gives true with no message. For example, if
                // admobDay had been created NOT NULL, its found column would differ in the
                // not-null flag and the result would be false.
                return !expected.equals(found) ? new RoomOpenHelper.ValidationResult(false, "SettingData(com.obvario.gamebatterysaver.db_room.SettingData).\n Expected:\n" + expected + "\n Found:\n" + found) : new RoomOpenHelper.ValidationResult(true, null);

            case 0:
                // Sized for the 35 AppData columns. id is the only primary-key column, and appName
                // and appPackage are the only nullable ones.
                HashMap appColumns = new HashMap(35);
                appColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("appPackage", new TableInfo.Column("appPackage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("appAdd", new TableInfo.Column("appAdd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("appFlagCategory", new TableInfo.Column("appFlagCategory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("appEnable", new TableInfo.Column("appEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoOffEnable", new TableInfo.Column("autoOffEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoVibratorEnable", new TableInfo.Column("autoVibratorEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoVibratorValue", new TableInfo.Column("autoVibratorValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoVibratorTime", new TableInfo.Column("autoVibratorTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoVibratorRepeat", new TableInfo.Column("autoVibratorRepeat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoScreenViewEnable", new TableInfo.Column("autoScreenViewEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoScreenViewValue", new TableInfo.Column("autoScreenViewValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoScreenViewTime", new TableInfo.Column("autoScreenViewTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoScreenViewRepeat", new TableInfo.Column("autoScreenViewRepeat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoScreenViewEqually", new TableInfo.Column("autoScreenViewEqually", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("brightnessEnable", new TableInfo.Column("brightnessEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("brightnessValue", new TableInfo.Column("brightnessValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("brightnessTime", new TableInfo.Column("brightnessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("brightnessManual", new TableInfo.Column("brightnessManual", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("volumeEnable", new TableInfo.Column("volumeEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("volumeValue", new TableInfo.Column("volumeValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("volumeTime", new TableInfo.Column("volumeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("volumeManual", new TableInfo.Column("volumeManual", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("screenBlackEnable", new TableInfo.Column("screenBlackEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("screenBlackTime", new TableInfo.Column("screenBlackTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("screenBlackManual", new TableInfo.Column("screenBlackManual", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoLockEnable", new TableInfo.Column("autoLockEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoLockTime", new TableInfo.Column("autoLockTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("autoLockManual", new TableInfo.Column("autoLockManual", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("batteryEnable", new TableInfo.Column("batteryEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("batteryLevel1", new TableInfo.Column("batteryLevel1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("batteryLevel1Enable", new TableInfo.Column("batteryLevel1Enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("batteryLevel2", new TableInfo.Column("batteryLevel2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                appColumns.put("batteryLevel2Enable", new TableInfo.Column("batteryLevel2Enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));

                // The two fresh empty sets play the same role as foreignKeys and indices in the
                // default branch: no foreign keys or indices are expected.
                TableInfo appExpected = new TableInfo("AppData", appColumns, new HashSet(0), new HashSet(0));
                TableInfo appFound = TableInfo.read(db, "AppData");

                // Same outcome as the default branch, written as an if: false with both tables in
                // the message, otherwise true with a null message.
                if (!appExpected.equals(appFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppData(com.obvario.gamebatterysaver.db_room.AppData).\n Expected:\n" + appExpected + "\n Found:\n" + appFound);
                }

                return new RoomOpenHelper.ValidationResult(true, null);
        }



    }
}
