/*
 * Builds the SQL for removing or rewriting AppData rows and binds an AppRule to it. The kind
 * chosen at construction selects the query in createQuery, and bind hands the entity to
 * bindAppRule, which switches on the same kind. As a result, the number of parameters bound always
 * matches the query for that kind: one for the delete, thirty-six for the update.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvario.gamebatterysaver.db_room.AppDatabase;

/**
 * Kind 0 deletes an AppData row by id, and any other kind overwrites every column of the row with
 * that id. Both kinds take an AppRule, so the cast in bind is the same either way.
 */
public final class EntityDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * Fixed at construction, so an instance always produces the same query. AppDataDao creates one
     * instance with kind 0 and one with kind 1.
     */
    public final int kind;

    public EntityDeleteUpdateAdapter(AppDatabase appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Any kind other than 0 falls to the full-row UPDATE.
        switch (this.kind) {
            case 0:
                return "DELETE FROM `AppData` WHERE `id` = ?";
            default:
                // With OR ABORT, a constraint conflict fails this statement and undoes its
                // changes. The id column is set to the same id that the WHERE clause matches, so
                // the row keeps its key.
                return "UPDATE OR ABORT `AppData` SET `id` = ?,`appName` = ?,`appPackage` = ?,`appAdd` = ?,`appFlagCategory` = ?,`appEnable` = ?,`autoOffEnable` = ?,`autoVibratorEnable` = ?,`autoVibratorValue` = ?,`autoVibratorTime` = ?,`autoVibratorRepeat` = ?,`autoScreenViewEnable` = ?,`autoScreenViewValue` = ?,`autoScreenViewTime` = ?,`autoScreenViewRepeat` = ?,`autoScreenViewEqually` = ?,`brightnessEnable` = ?,`brightnessValue` = ?,`brightnessTime` = ?,`brightnessManual` = ?,`volumeEnable` = ?,`volumeValue` = ?,`volumeTime` = ?,`volumeManual` = ?,`screenBlackEnable` = ?,`screenBlackTime` = ?,`screenBlackManual` = ?,`autoLockEnable` = ?,`autoLockTime` = ?,`autoLockManual` = ?,`batteryEnable` = ?,`batteryLevel1` = ?,`batteryLevel1Enable` = ?,`batteryLevel2` = ?,`batteryLevel2Enable` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0:
                bindAppRule(statement, (AppRule) entity);
                return;
            default:
                bindAppRule(statement, (AppRule) entity);
                return;
        }
    }

    // Delete binds only the id; update binds every column and the id again for the WHERE clause.
    public final void bindAppRule(SupportSQLiteStatement statement, AppRule appRule) {
        switch (this.kind) {
            case 0:
                // This is the single placeholder of the DELETE.
                statement.bindLong(1, appRule.id);
                return;
            default:
                statement.bindLong(1, appRule.id);
                String appName = appRule.appName;
                // A null string goes to bindNull, and bindString receives only non-null values.
                // appPackage follows the same rule.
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
                // This makes 36 parameters: the 35 SET columns in createQuery() order, then the WHERE id.
                // The count must equal the placeholders in createQuery().
                statement.bindLong(36, appRule.id);
                return;
        }
    }

}
