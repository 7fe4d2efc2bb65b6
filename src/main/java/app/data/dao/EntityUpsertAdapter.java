package app.data.dao;

import h1.x_2;

/**
 * Builds and binds INSERT OR REPLACE statements for two tables. Kind 0 writes AppData rows from an
 * AppRule, and any other kind writes SettingData rows. The entity passed to t must match the kind,
 * or its cast throws ClassCastException.
 */
public final class EntityUpsertAdapter extends h1.d_2 {
    public final int kind;
    public final Object owner;

    public EntityUpsertAdapter(Object owner, x_2 database, int kind) {
        super(database, 1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final String n() {
        switch (this.kind) {
            case 0:
                // nullif(?, 0) sends an id of 0 as NULL, so an entity still holding the default id
                // does not match a stored row by id. Any other id replaces the row it conflicts
                // with.
                return "INSERT OR REPLACE INTO `AppData` (`id`,`appName`,`appPackage`,`appAdd`,`appFlagCategory`,`appEnable`,`autoOffEnable`,`autoVibratorEnable`,`autoVibratorValue`,`autoVibratorTime`,`autoVibratorRepeat`,`autoScreenViewEnable`,`autoScreenViewValue`,`autoScreenViewTime`,`autoScreenViewRepeat`,`autoScreenViewEqually`,`brightnessEnable`,`brightnessValue`,`brightnessTime`,`brightnessManual`,`volumeEnable`,`volumeValue`,`volumeTime`,`volumeManual`,`screenBlackEnable`,`screenBlackTime`,`screenBlackManual`,`autoLockEnable`,`autoLockTime`,`autoLockManual`,`batteryEnable`,`batteryLevel1`,`batteryLevel1Enable`,`batteryLevel2`,`batteryLevel2Enable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `SettingData` (`id`,`activite`,`searchApp`,`admobDay`,`admobCount`,`admobTime`,`iconFloating`,`icoTrash`,`drawMonth`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void t(k1.h_2 statement, Object entity) {
        switch (this.kind) {
            case 0:
                AppRule appRule = (AppRule) entity;
                statement.i(1, appRule.id);
                String appName = appRule.appName;
                // Only String fields can be null, so only they need this check. The int fields are
                // passed straight through.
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
                return;
            default:
                SettingData settingData = (SettingData) entity;
                // Position 1 carries the raw id. A value of 0 reaches the table as NULL through
                // nullif in the SQL.
                statement.i(1, settingData.id);
                statement.i(2, settingData.activite);
                statement.i(3, settingData.searchApp);
                String admobDay = settingData.admobDay;
                if (admobDay == null) {
                    statement.o(4);
                } else {
                    statement.p(admobDay, 4);
                }
                statement.i(5, settingData.admobCount);
                String admobTime = settingData.admobTime;
                if (admobTime == null) {
                    statement.o(6);
                } else {
                    statement.p(admobTime, 6);
                }
                statement.i(7, settingData.iconFloating);
                statement.i(8, settingData.icoTrash);
                // The last parameter returns from inside both branches, so nothing may be added
                // after this check without restructuring it.
                String drawMonth = settingData.drawMonth;
                if (drawMonth == null) {
                    statement.o(9);
                    return;
                } else {
                    statement.p(drawMonth, 9);
                    return;
                }
        }
    }
}
