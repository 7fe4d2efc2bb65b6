/*
 * Holds one app's rule settings: an AppInfo for its label and package, plus an enable flag,
 * values, times and a manual or repeat flag for each feature. apply fills the whole state from a
 * stored AppRule, turning its int flags into booleans. The mode getters fold each feature's flags
 * into one small int: 0 when the feature is off, otherwise 1 or 2, and 0 to 4 for the battery
 * alert. isBatteryEnabled is the one reader that changes state, so calling it before
 * getBatteryMode can turn a mode of 4 into 0.
 */
package appinfo;

import app.data.dao.AppRule;

public final class SettingsState {
    /**
     * A new state starts with AppInfo's defaults: null label and package name, checked false and
     * category -1. apply later sets only the label and package name.
     */
    public final AppInfo info = new AppInfo();
    public boolean appEnable;
    public boolean autoOffEnable;
    public boolean autoVibratorEnable;
    public int autoVibratorValue;
    public int autoVibratorTime;
    public boolean autoVibratorRepeat;
    public boolean autoScreenViewEnable;
    public int autoScreenViewValue;
    public int autoScreenViewTime;
    public boolean autoScreenViewRepeat;
    public boolean autoScreenViewEqually;
    public boolean brightnessEnable;
    public int brightnessValue;
    public int brightnessTime;
    public boolean brightnessManual;
    public boolean volumeEnable;
    public int volumeValue;
    public int volumeTime;
    public boolean volumeManual;
    public boolean screenBlackEnable;
    public int screenBlackTime;
    public boolean screenBlackManual;
    public boolean autoLockEnable;
    public int autoLockTime;
    public boolean autoLockManual;
    public boolean batteryEnable;
    public int batteryLevel1;
    public boolean batteryLevel1Enable;
    public int batteryLevel2;
    public boolean batteryLevel2Enable;

    /**
     * Both battery levels default to on, so turning on batteryEnable alone gives battery mode 1
     * rather than 4.
     */
    public SettingsState() {
        // Every enable flag starts false, so each mode getter returns 0 and hasAnyFeature returns
        // false until apply or a caller sets a flag.
        this.appEnable = false;
        this.autoOffEnable = false;
        this.autoVibratorEnable = false;
        this.autoVibratorValue = 10;
        this.autoVibratorTime = 10;
        this.autoVibratorRepeat = false;
        this.autoScreenViewEnable = false;
        this.autoScreenViewValue = 10;
        this.autoScreenViewTime = 10;
        this.autoScreenViewRepeat = false;
        this.autoScreenViewEqually = false;
        this.brightnessEnable = false;
        this.brightnessValue = 0;
        this.brightnessTime = 1;
        this.brightnessManual = false;
        this.volumeEnable = false;
        this.volumeValue = 0;
        this.volumeTime = 1;
        this.volumeManual = false;
        this.screenBlackEnable = false;
        this.screenBlackTime = 1;
        this.screenBlackManual = false;
        this.autoLockEnable = false;
        this.autoLockTime = 60;
        this.autoLockManual = false;
        this.batteryEnable = false;
        // By default level 1 is 70 and level 2 is 60, both switched on; nothing in this class
        // keeps level 1 above level 2 once apply copies a rule.
        this.batteryLevel1 = 70;
        this.batteryLevel1Enable = true;
        this.batteryLevel2 = 60;
        this.batteryLevel2Enable = true;
    }

    /**
     * 0 without auto lock, then 1 or 2 by autoLockManual; e.g. autoLockEnable true and autoLockManual
     * false give 1.
     */
    public final int getAutoLockMode() {
        int mode;
        if (this.autoLockEnable) {
            if (this.autoLockManual) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    /**
     * autoScreenViewEnable is the master flag and autoScreenViewRepeat picks 1 or 2.
     */
    public final int getAutoScreenViewMode() {
        int mode;
        if (this.autoScreenViewEnable) {
            if (this.autoScreenViewRepeat) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    /**
     * autoVibratorEnable is the master flag and autoVibratorRepeat picks 1 or 2.
     */
    public final int getAutoVibratorMode() {
        int mode;
        if (this.autoVibratorEnable) {
            if (this.autoVibratorRepeat) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    /**
     * With batteryEnable set: 1 with both levels on, 2 with only batteryLevel1Enable, 3 with only
     * batteryLevel2Enable, 4 with neither.
     */
    public final int getBatteryMode() {
        int mode;
        if (this.batteryEnable) {
            // The both-on test must come first; the two single-flag branches that follow then only
            // see cases where exactly one level is on.
            if (this.batteryLevel1Enable && this.batteryLevel2Enable) {
                mode = 1;
            } else if (this.batteryLevel1Enable) {
                mode = 2;
            } else if (this.batteryLevel2Enable) {
                mode = 3;
            } else {
                mode = 4;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    /**
     * brightnessEnable is the master flag and brightnessManual picks 1 or 2.
     */
    public final int getBrightnessMode() {
        int mode;
        if (this.brightnessEnable) {
            if (this.brightnessManual) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    /**
     * 0 while screenBlackEnable is off; otherwise 2 with screenBlackManual set and 1 without.
     */
    public final int getScreenBlackMode() {
        int mode;
        if (this.screenBlackEnable) {
            if (this.screenBlackManual) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    /**
     * 0 while volumeEnable is off; otherwise 2 with volumeManual set and 1 without.
     */
    public final int getVolumeMode() {
        int mode;
        if (this.volumeEnable) {
            if (this.volumeManual) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    /**
     * Returns true for battery modes 1 to 3 and false for 0 and 4. Example: batteryEnable true
     * with both level flags false gives mode 4, the flag is cleared, and the call returns false.
     */
    public final boolean isBatteryEnabled() {
        // the battery alert with both levels off counts as disabled
        if (this.getBatteryMode() == 4) {
            // This clears the stored flag, so afterwards getBatteryMode returns 0 until apply runs
            // again.
            this.batteryEnable = false;
        }

        return this.batteryEnable;
    }

    /**
     * The battery alert, keep screen on, the auto screen view and the values do not count here.
     */
    public final boolean hasAnyFeature() {
        byte flag;
        if (!this.brightnessEnable && !this.volumeEnable && !this.screenBlackEnable) {
            flag = 0;
        } else {
            flag = 1;
        }

        // True when any of five flags is set: brightness, volume, screen black, auto lock or auto
        // vibrator. Example: with only autoLockEnable set, flag is 0 but the result is still true.
        return flag != 0 || this.autoLockEnable || this.autoVibratorEnable;
    }

    /**
     * Overwrites every field except info.icon, info.checked and info.category. An int flag
     * becomes true only when exactly 1; 0, 2 or -1 all read as false.
     */
    public final void apply(AppRule rule) {
        // A null rule throws NullPointerException when appName is read, before any field has been
        // written, so the state stays as it was.
        AppInfo target = this.info;
        target.label = rule.appName;
        target.packageName = rule.appPackage;
        boolean value;
        if (rule.appEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.appEnable = value;
        if (rule.autoOffEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.autoOffEnable = value;
        if (rule.autoVibratorEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.autoVibratorEnable = value;
        // Values and times are copied as they are, with no range check; a negative or zero time
        // from the rule is kept unchanged.
        this.autoVibratorValue = rule.autoVibratorValue;
        this.autoVibratorTime = rule.autoVibratorTime;
        if (rule.autoVibratorRepeat == 1) {
            value = true;
        } else {
            value = false;
        }

        this.autoVibratorRepeat = value;
        if (rule.autoScreenViewEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.autoScreenViewEnable = value;
        this.autoScreenViewValue = rule.autoScreenViewValue;
        this.autoScreenViewTime = rule.autoScreenViewTime;
        if (rule.autoScreenViewRepeat == 1) {
            value = true;
        } else {
            value = false;
        }

        this.autoScreenViewRepeat = value;
        if (rule.autoScreenViewEqually == 1) {
            value = true;
        } else {
            value = false;
        }

        this.autoScreenViewEqually = value;
        if (rule.brightnessEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.brightnessEnable = value;
        this.brightnessValue = rule.brightnessValue;
        this.brightnessTime = rule.brightnessTime;
        if (rule.brightnessManual == 1) {
            value = true;
        } else {
            value = false;
        }

        this.brightnessManual = value;
        if (rule.volumeEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.volumeEnable = value;
        this.volumeTime = rule.volumeTime;
        this.volumeValue = rule.volumeValue;
        if (rule.volumeManual == 1) {
            value = true;
        } else {
            value = false;
        }

        this.volumeManual = value;
        if (rule.screenBlackEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.screenBlackEnable = value;
        this.screenBlackTime = rule.screenBlackTime;
        if (rule.screenBlackManual == 1) {
            value = true;
        } else {
            value = false;
        }

        this.screenBlackManual = value;
        if (rule.autoLockEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.autoLockEnable = value;
        this.autoLockTime = rule.autoLockTime;
        if (rule.autoLockManual == 1) {
            value = true;
        } else {
            value = false;
        }

        this.autoLockManual = value;
        // batteryEnable is copied apart from the two level flags, so a rule with batteryEnable 1
        // and both level flags 0 gives battery mode 4 until isBatteryEnabled clears it.
        if (rule.batteryEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.batteryEnable = value;
        this.batteryLevel1 = rule.batteryLevel1;
        if (rule.batteryLevel1Enable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.batteryLevel1Enable = value;
        this.batteryLevel2 = rule.batteryLevel2;
        if (rule.batteryLevel2Enable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.batteryLevel2Enable = value;
    }
}
