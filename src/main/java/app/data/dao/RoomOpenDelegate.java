package app.data.dao;

import com.obvario.gamebatterysaver.db_room.AppDatabase_Impl;
import com.obvario.gamebatterysaver.db_room.SettingDatabase_Impl;

import appinfo.AppDataDao;

import h1.x_2;
import h1.y_2;
import h1.z_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * For kind 0 every method works on the AppData table and casts database to AppDatabase_Impl. Any
 * other kind works on SettingData and casts to SettingDatabase_Impl. A mismatched pair fails with
 * ClassCastException at the first cast.
 */
public final class RoomOpenDelegate extends y_2
{
    public final x_2 database;
    public final int kind;

    public RoomOpenDelegate(x_2 database, int kind)
    {
        super(1);
        this.kind= kind;
        this.database = database;
    }

    /**
     * Creates the table for this kind. IF NOT EXISTS means a repeat call leaves an existing table
     * and its rows untouched.
     */
    @Override
    public void a(l1.c_2 db)
    {
        switch (kind) {

            default:
               // The columns marked NOT NULL here are exactly the ones passed true in l(). The
               // nullable TEXT columns admobDay, admobTime and drawMonth are passed false there.
               db.h("CREATE TABLE IF NOT EXISTS `SettingData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activite` INTEGER NOT NULL, `searchApp` INTEGER NOT NULL, `admobDay` TEXT, `admobCount` INTEGER NOT NULL, `admobTime` TEXT, `iconFloating` INTEGER NOT NULL, `icoTrash` INTEGER NOT NULL, `drawMonth` TEXT)");
                db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps a single row in room_master_table.
                // Running this again overwrites the stored hash instead of adding a second row.
                db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13367f671b37c8258a64bb19b1309b73')");
                return;

            case 0:
                // Only appName and appPackage are nullable here. Every other column is NOT NULL
                // and matches a true in l().
                db.h("CREATE TABLE IF NOT EXISTS `AppData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `appPackage` TEXT, `appAdd` INTEGER NOT NULL, `appFlagCategory` INTEGER NOT NULL, `appEnable` INTEGER NOT NULL, `autoOffEnable` INTEGER NOT NULL, `autoVibratorEnable` INTEGER NOT NULL, `autoVibratorValue` INTEGER NOT NULL, `autoVibratorTime` INTEGER NOT NULL, `autoVibratorRepeat` INTEGER NOT NULL, `autoScreenViewEnable` INTEGER NOT NULL, `autoScreenViewValue` INTEGER NOT NULL, `autoScreenViewTime` INTEGER NOT NULL, `autoScreenViewRepeat` INTEGER NOT NULL, `autoScreenViewEqually` INTEGER NOT NULL, `brightnessEnable` INTEGER NOT NULL, `brightnessValue` INTEGER NOT NULL, `brightnessTime` INTEGER NOT NULL, `brightnessManual` INTEGER NOT NULL, `volumeEnable` INTEGER NOT NULL, `volumeValue` INTEGER NOT NULL, `volumeTime` INTEGER NOT NULL, `volumeManual` INTEGER NOT NULL, `screenBlackEnable` INTEGER NOT NULL, `screenBlackTime` INTEGER NOT NULL, `screenBlackManual` INTEGER NOT NULL, `autoLockEnable` INTEGER NOT NULL, `autoLockTime` INTEGER NOT NULL, `autoLockManual` INTEGER NOT NULL, `batteryEnable` INTEGER NOT NULL, `batteryLevel1` INTEGER NOT NULL, `batteryLevel1Enable` INTEGER NOT NULL, `batteryLevel2` INTEGER NOT NULL, `batteryLevel2Enable` INTEGER NOT NULL)");
                db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3534006385db8ee6258eef6e7862d35d')");
                return;
        }



    }

    /**
     * Drops only the table that belongs to this kind. IF EXISTS makes this a no-op when the table
     * is already gone.
     */
    @Override
    public void c(l1.c_2 db) {

        switch (kind) {

            default:
                db.h("DROP TABLE IF EXISTS `SettingData`");
                List settingCallbacks = ((SettingDatabase_Impl) database).f;
                if (settingCallbacks != null) {
                    Iterator iterator = settingCallbacks.iterator();
                    if (iterator.hasNext()) {
                        c1.a_2.r(iterator.next());
                        throw null;
                    }
                }
                return;

            case 0:
                db.h("DROP TABLE IF EXISTS `AppData`");
                List appCallbacks = ((AppDatabase_Impl) database).f;
                if (appCallbacks != null) {
                    Iterator iterator = appCallbacks.iterator();
                    if (iterator.hasNext()) {
                        c1.a_2.r(iterator.next());
                        throw null;
                    }
                }
                return;
        }
    }

    @Override
    public void e()
    {

        // Kind 0 returns from its own case. Every other kind falls through the empty default to
        // the SettingData code below the switch.
        switch (kind) {

            case 0:

                List appCallbacks = ((AppDatabase_Impl) database).f;
                if (appCallbacks != null) {
                    Iterator iterator = appCallbacks.iterator();
                    if (iterator.hasNext()) {
                        c1.a_2.r(iterator.next());
                        throw null;
                    }
                }
                return;
            default:

        }

        List settingCallbacks = ((SettingDatabase_Impl) database).f;
        if (settingCallbacks != null) {
            Iterator iterator = settingCallbacks.iterator();
            if (iterator.hasNext()) {
                c1.a_2.r(iterator.next());
                throw null;
            }
        }


    }

    /**
     * Both branches store db in the database's a field before calling l(db), and only then read
     * the callback list.
     */
    @Override
    public void h(l1.c_2 db)
    {
        switch (kind) {

            default:
                ((SettingDatabase_Impl) database).a = db;
                ((SettingDatabase_Impl) database).l(db);
                List settingCallbacks = ((SettingDatabase_Impl) database).f;
                if (settingCallbacks != null) {
                    Iterator iterator = settingCallbacks.iterator();
                    if (iterator.hasNext()) {
                        c1.a_2.r(iterator.next());
                        throw null;
                    }
                }
                return;
            case 0:
                ((AppDatabase_Impl) database).a = db;
                ((AppDatabase_Impl) database).l(db);
                List appCallbacks = ((AppDatabase_Impl) database).f;
                if (appCallbacks != null) {
                    Iterator iterator = appCallbacks.iterator();
                    if (iterator.hasNext()) {
                        c1.a_2.r(iterator.next());
                        throw null;
                    }
                }
                return;
        }


    }

    @Override
    public void i()
    {
    }

    /**
     * Both branches make the same call, so kind makes no difference in this step.
     */
    @Override
    public void j(l1.c_2 db)
    {
        switch (kind) {
            case 0:
                AppDataDao.prepareMigration(db);
                return;
            default:
                AppDataDao.prepareMigration(db);
                return;
        }
    }

    /**
     * Builds the schema this class expects and compares it with the table found in db. On a
     * mismatch it returns false with both dumps in the message. On a match it returns true with a
     * null message.
     */
    @Override
    public z_2 l(l1.c_2 db)
    {

        switch (kind) {

            default:
                // The initial capacity of 9 equals the column count. The keys must match the
                // column names in the CREATE statement, or the comparison fails.
                HashMap columns = new HashMap(9);
                // The fourth argument is 1 only for id, the single PRIMARY KEY column. The boolean
                // mirrors NOT NULL.
                columns.put("id", new i1.a_2("id", "INTEGER", true, 1, null, 1));
                columns.put("activite", new i1.a_2("activite", "INTEGER", true, 0, null, 1));
                columns.put("searchApp", new i1.a_2("searchApp", "INTEGER", true, 0, null, 1));
                columns.put("admobDay", new i1.a_2("admobDay", "TEXT", false, 0, null, 1));
                columns.put("admobCount", new i1.a_2("admobCount", "INTEGER", true, 0, null, 1));
                columns.put("admobTime", new i1.a_2("admobTime", "TEXT", false, 0, null, 1));
                columns.put("iconFloating", new i1.a_2("iconFloating", "INTEGER", true, 0, null, 1));
                columns.put("icoTrash", new i1.a_2("icoTrash", "INTEGER", true, 0, null, 1));
                columns.put("drawMonth", new i1.a_2("drawMonth", "TEXT", false, 0, null, 1));
                // The CREATE statement declares no foreign keys or indices, so both sets stay
                // empty.
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                i1.e_2 expected = new i1.e_2("SettingData", columns, foreignKeys, indices);
                i1.e_2 found = i1.e_2.a(db, "SettingData");
                return !expected.equals(found) ? new z_2(false, "SettingData(com.obvario.gamebatterysaver.db_room.SettingData).\n Expected:\n" + expected + "\n Found:\n" + found) : new z_2(true, null);

            case 0:
                // There are 35 entries, one for each column in the AppData CREATE statement.
                // Change that statement and this map together, or the check returns false.
                HashMap appColumns = new HashMap(35);
                appColumns.put("id", new i1.a_2("id", "INTEGER", true, 1, null, 1));
                appColumns.put("appName", new i1.a_2("appName", "TEXT", false, 0, null, 1));
                appColumns.put("appPackage", new i1.a_2("appPackage", "TEXT", false, 0, null, 1));
                appColumns.put("appAdd", new i1.a_2("appAdd", "INTEGER", true, 0, null, 1));
                appColumns.put("appFlagCategory", new i1.a_2("appFlagCategory", "INTEGER", true, 0, null, 1));
                appColumns.put("appEnable", new i1.a_2("appEnable", "INTEGER", true, 0, null, 1));
                appColumns.put("autoOffEnable", new i1.a_2("autoOffEnable", "INTEGER", true, 0, null, 1));
                appColumns.put("autoVibratorEnable", new i1.a_2("autoVibratorEnable", "INTEGER", true, 0, null, 1));
                appColumns.put("autoVibratorValue", new i1.a_2("autoVibratorValue", "INTEGER", true, 0, null, 1));
                appColumns.put("autoVibratorTime", new i1.a_2("autoVibratorTime", "INTEGER", true, 0, null, 1));
                appColumns.put("autoVibratorRepeat", new i1.a_2("autoVibratorRepeat", "INTEGER", true, 0, null, 1));
                appColumns.put("autoScreenViewEnable", new i1.a_2("autoScreenViewEnable", "INTEGER", true, 0, null, 1));
                appColumns.put("autoScreenViewValue", new i1.a_2("autoScreenViewValue", "INTEGER", true, 0, null, 1));
                appColumns.put("autoScreenViewTime", new i1.a_2("autoScreenViewTime", "INTEGER", true, 0, null, 1));
                appColumns.put("autoScreenViewRepeat", new i1.a_2("autoScreenViewRepeat", "INTEGER", true, 0, null, 1));
                appColumns.put("autoScreenViewEqually", new i1.a_2("autoScreenViewEqually", "INTEGER", true, 0, null, 1));
                appColumns.put("brightnessEnable", new i1.a_2("brightnessEnable", "INTEGER", true, 0, null, 1));
                appColumns.put("brightnessValue", new i1.a_2("brightnessValue", "INTEGER", true, 0, null, 1));
                appColumns.put("brightnessTime", new i1.a_2("brightnessTime", "INTEGER", true, 0, null, 1));
                appColumns.put("brightnessManual", new i1.a_2("brightnessManual", "INTEGER", true, 0, null, 1));
                appColumns.put("volumeEnable", new i1.a_2("volumeEnable", "INTEGER", true, 0, null, 1));
                appColumns.put("volumeValue", new i1.a_2("volumeValue", "INTEGER", true, 0, null, 1));
                appColumns.put("volumeTime", new i1.a_2("volumeTime", "INTEGER", true, 0, null, 1));
                appColumns.put("volumeManual", new i1.a_2("volumeManual", "INTEGER", true, 0, null, 1));
                appColumns.put("screenBlackEnable", new i1.a_2("screenBlackEnable", "INTEGER", true, 0, null, 1));
                appColumns.put("screenBlackTime", new i1.a_2("screenBlackTime", "INTEGER", true, 0, null, 1));
                appColumns.put("screenBlackManual", new i1.a_2("screenBlackManual", "INTEGER", true, 0, null, 1));
                appColumns.put("autoLockEnable", new i1.a_2("autoLockEnable", "INTEGER", true, 0, null, 1));
                appColumns.put("autoLockTime", new i1.a_2("autoLockTime", "INTEGER", true, 0, null, 1));
                appColumns.put("autoLockManual", new i1.a_2("autoLockManual", "INTEGER", true, 0, null, 1));
                appColumns.put("batteryEnable", new i1.a_2("batteryEnable", "INTEGER", true, 0, null, 1));
                appColumns.put("batteryLevel1", new i1.a_2("batteryLevel1", "INTEGER", true, 0, null, 1));
                appColumns.put("batteryLevel1Enable", new i1.a_2("batteryLevel1Enable", "INTEGER", true, 0, null, 1));
                appColumns.put("batteryLevel2", new i1.a_2("batteryLevel2", "INTEGER", true, 0, null, 1));
                appColumns.put("batteryLevel2Enable", new i1.a_2("batteryLevel2Enable", "INTEGER", true, 0, null, 1));

                i1.e_2 appExpected = new i1.e_2("AppData", appColumns, new HashSet(0), new HashSet(0));
                i1.e_2 appFound = i1.e_2.a(db, "AppData");

                if (!appExpected.equals(appFound)) {
                    return new z_2(false, "AppData(com.obvario.gamebatterysaver.db_room.AppData).\n Expected:\n" + appExpected + "\n Found:\n" + appFound);
                }

                return new z_2(true, null);
        }



    }
}
