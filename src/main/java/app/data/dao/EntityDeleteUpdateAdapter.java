package app.data.dao;

import com.obvario.gamebatterysaver.db_room.AppDatabase;

/**
 * Kind 0 deletes an AppData row by id, and any other kind overwrites every column of the row with
 * that id. Both kinds take an AppRule, so the cast in t is the same either way.
 */
public final class EntityDeleteUpdateAdapter extends h1.d_2 {
    public final int kind;

    public EntityDeleteUpdateAdapter(AppDatabase appDatabase, int kind) {
        super(appDatabase, 0);
        this.kind = kind;
    }

    @Override
    public final String n() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `AppData` WHERE `id` = ?";
            default:
                // OR ABORT stops only this statement on a constraint conflict and backs out its
                // own changes. An id that matches no row is not an error and changes nothing.
                return "UPDATE OR ABORT `AppData` SET `id` = ?,`appName` = ?,`appPackage` = ?,`appAdd` = ?,`appFlagCategory` = ?,`appEnable` = ?,`autoOffEnable` = ?,`autoVibratorEnable` = ?,`autoVibratorValue` = ?,`autoVibratorTime` = ?,`autoVibratorRepeat` = ?,`autoScreenViewEnable` = ?,`autoScreenViewValue` = ?,`autoScreenViewTime` = ?,`autoScreenViewRepeat` = ?,`autoScreenViewEqually` = ?,`brightnessEnable` = ?,`brightnessValue` = ?,`brightnessTime` = ?,`brightnessManual` = ?,`volumeEnable` = ?,`volumeValue` = ?,`volumeTime` = ?,`volumeManual` = ?,`screenBlackEnable` = ?,`screenBlackTime` = ?,`screenBlackManual` = ?,`autoLockEnable` = ?,`autoLockTime` = ?,`autoLockManual` = ?,`batteryEnable` = ?,`batteryLevel1` = ?,`batteryLevel1Enable` = ?,`batteryLevel2` = ?,`batteryLevel2Enable` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void t(k1.h_2 statement, Object entity) {
        // Both branches hand off to bindAppRule, which switches on kind again to choose which
        // parameters to bind.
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
    public final void bindAppRule(k1.h_2 statement, AppRule appRule) {
        switch (this.kind) {
            case 0:
                statement.i(1, appRule.id);
                return;
            default:
                statement.i(1, appRule.id);
                String appName = appRule.appName;
                if (appName == null) {
                    statement.o(2);
                } else {
                    statement.p(appName, 2);
                }
                String appPackage = appRule.appPackage;
                if (appPackage == null) {
                    statement.o(3);
                } else {
                    statement.p(appPackage, 3);
                }
                statement.i(4, appRule.appAdd);
                statement.i(5, appRule.appFlagCategory);
                statement.i(6, appRule.appEnable);
                statement.i(7, appRule.autoOffEnable);
                statement.i(8, appRule.autoVibratorEnable);
                statement.i(9, appRule.autoVibratorValue);
                statement.i(10, appRule.autoVibratorTime);
                statement.i(11, appRule.autoVibratorRepeat);
                statement.i(12, appRule.autoScreenViewEnable);
                statement.i(13, appRule.autoScreenViewValue);
                statement.i(14, appRule.autoScreenViewTime);
                statement.i(15, appRule.autoScreenViewRepeat);
                statement.i(16, appRule.autoScreenViewEqually);
                statement.i(17, appRule.brightnessEnable);
                statement.i(18, appRule.brightnessValue);
                statement.i(19, appRule.brightnessTime);
                statement.i(20, appRule.brightnessManual);
                statement.i(21, appRule.volumeEnable);
                statement.i(22, appRule.volumeValue);
                statement.i(23, appRule.volumeTime);
                statement.i(24, appRule.volumeManual);
                statement.i(25, appRule.screenBlackEnable);
                statement.i(26, appRule.screenBlackTime);
                statement.i(27, appRule.screenBlackManual);
                statement.i(28, appRule.autoLockEnable);
                statement.i(29, appRule.autoLockTime);
                statement.i(30, appRule.autoLockManual);
                statement.i(31, appRule.batteryEnable);
                statement.i(32, appRule.batteryLevel1);
                statement.i(33, appRule.batteryLevel1Enable);
                statement.i(34, appRule.batteryLevel2);
                statement.i(35, appRule.batteryLevel2Enable);
                // This makes 36 parameters: the 35 SET columns in n() order, then the WHERE id.
                // The count must equal the placeholders in n().
                statement.i(36, appRule.id);
                return;
        }
    }

}
