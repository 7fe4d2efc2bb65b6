/*
 * Writes AppData or SettingData rows with INSERT OR REPLACE. The kind chosen at construction picks
 * the table in createQuery, and bind fills placeholders in the same column order. An id of 0 is
 * turned into NULL by the SQL, so callers can pass a new entity with id 0 unchanged. When a row
 * with the same key already exists, SQLite deletes it and inserts the new one.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Builds and binds INSERT OR REPLACE statements for two tables. Kind 0 writes AppData rows from an
 * AppRule, and any other kind writes SettingData rows. The entity passed to bind must match the kind,
 * or its cast throws ClassCastException.
 */
public final class EntityUpsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Fixed at construction and read by both createQuery and bind, so the query and the binding
     * always match.
     */
    public final int kind;
    /**
     * Stored as given, and AppDataDao passes itself.
     */
    public final Object owner;

    public EntityUpsertAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // Has 35 placeholders in column order, filled by bind at indexes 1 to 35.
                // nullif(?, 0) gives NULL for an id of 0 and the id itself otherwise.
                return "INSERT OR REPLACE INTO `AppData` (`id`,`appName`,`appPackage`,`appAdd`,`appFlagCategory`,`appEnable`,`autoOffEnable`,`autoVibratorEnable`,`autoVibratorValue`,`autoVibratorTime`,`autoVibratorRepeat`,`autoScreenViewEnable`,`autoScreenViewValue`,`autoScreenViewTime`,`autoScreenViewRepeat`,`autoScreenViewEqually`,`brightnessEnable`,`brightnessValue`,`brightnessTime`,`brightnessManual`,`volumeEnable`,`volumeValue`,`volumeTime`,`volumeManual`,`screenBlackEnable`,`screenBlackTime`,`screenBlackManual`,`autoLockEnable`,`autoLockTime`,`autoLockManual`,`batteryEnable`,`batteryLevel1`,`batteryLevel1Enable`,`batteryLevel2`,`batteryLevel2Enable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // Has 9 placeholders, matching SettingData indexes 1 to 9 in bind.
                return "INSERT OR REPLACE INTO `SettingData` (`id`,`activite`,`searchApp`,`admobDay`,`admobCount`,`admobTime`,`iconFloating`,`icoTrash`,`drawMonth`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0:
                AppRule appRule = (AppRule) entity;
                // The id is bound as is, and the SQL does the conversion. For example, an id of 0
                // is written as NULL, and an id of 7 replaces any existing row with key 7.
                statement.bindLong(1, appRule.id);
                String appName = appRule.appName;
                // A null name is bound as SQL NULL, and bindString receives only non-null values.
                if (appName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, appName);
                }
                String appPackage = appRule.appPackage;
                if (appPackage == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, appPackage);
                }
                // All remaining AppData columns are ints, bound with bindLong at the same index as
                // their position in the column list.
                statement.bindLong(4, appRule.appAdd);
                statement.bindLong(5, appRule.appFlagCategory);
                statement.bindLong(6, appRule.appEnable);
                statement.bindLong(7, appRule.autoOffEnable);
                statement.bindLong(8, appRule.autoVibratorEnable);
                statement.bindLong(9, appRule.autoVibratorValue);
                statement.bindLong(10, appRule.autoVibratorTime);
                statement.bindLong(11, appRule.autoVibratorRepeat);
                statement.bindLong(12, appRule.autoScreenViewEnable);
                statement.bindLong(13, appRule.autoScreenViewValue);
                statement.bindLong(14, appRule.autoScreenViewTime);
                statement.bindLong(15, appRule.autoScreenViewRepeat);
                statement.bindLong(16, appRule.autoScreenViewEqually);
                statement.bindLong(17, appRule.brightnessEnable);
                statement.bindLong(18, appRule.brightnessValue);
                statement.bindLong(19, appRule.brightnessTime);
                statement.bindLong(20, appRule.brightnessManual);
                statement.bindLong(21, appRule.volumeEnable);
                statement.bindLong(22, appRule.volumeValue);
                statement.bindLong(23, appRule.volumeTime);
                statement.bindLong(24, appRule.volumeManual);
                statement.bindLong(25, appRule.screenBlackEnable);
                statement.bindLong(26, appRule.screenBlackTime);
                statement.bindLong(27, appRule.screenBlackManual);
                statement.bindLong(28, appRule.autoLockEnable);
                statement.bindLong(29, appRule.autoLockTime);
                statement.bindLong(30, appRule.autoLockManual);
                statement.bindLong(31, appRule.batteryEnable);
                statement.bindLong(32, appRule.batteryLevel1);
                statement.bindLong(33, appRule.batteryLevel1Enable);
                statement.bindLong(34, appRule.batteryLevel2);
                statement.bindLong(35, appRule.batteryLevel2Enable);
                return;
            default:
                // Any kind other than 0 reaches this branch, so the entity must be a SettingData.
                SettingData settingData = (SettingData) entity;
                statement.bindLong(1, settingData.id);
                statement.bindLong(2, settingData.activite);
                statement.bindLong(3, settingData.searchApp);
                // admobDay, admobTime and drawMonth are the three text columns that can be null,
                // and each null is bound with bindNull.
                String admobDay = settingData.admobDay;
                if (admobDay == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, admobDay);
                }
                statement.bindLong(5, settingData.admobCount);
                String admobTime = settingData.admobTime;
                if (admobTime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, admobTime);
                }
                statement.bindLong(7, settingData.iconFloating);
                statement.bindLong(8, settingData.icoTrash);
                String drawMonth = settingData.drawMonth;
                if (drawMonth == null) {
                    // drawMonth is the last column, so each branch returns as soon as it is bound.
                    statement.bindNull(9);
                    return;
                } else {
                    statement.bindString(9, drawMonth);
                    return;
                }
        }
    }
}
