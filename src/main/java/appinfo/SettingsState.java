package appinfo;

import app.data.dao.AppRule;

/**
 * Settings filled from an AppRule by apply; each mode getter reports 0 while its master flag is
 * off, ignoring the sub-flags.
 */
public final class SettingsState {
    public final AppInfo info = new AppInfo();
    public boolean enabled;
    public boolean visible;
    public boolean pinned;
    public int minWidth;
    public int maxWidth;
    public boolean locked;
    public boolean collapsed;
    public int minHeight;
    public int maxHeight;
    public boolean expanded;
    public boolean selected;
    public boolean hasAlignment;
    public int startOffset;
    public int endOffset;
    public boolean reversed;
    public boolean hasIndicator;
    public int indicatorStart;
    public int indicatorEnd;
    public boolean indicatorFlag;
    public boolean hasGravity;
    public int gravity;
    public boolean gravityFlag;
    public boolean hasDivider;
    public int dividerSize;
    public boolean dividerVisible;
    public boolean hasPadding;
    public int paddingSize;
    public boolean paddingEnabled;
    public int paddingOffset;
    public boolean paddingFlag;

    /**
     * Both padding options default to on, so turning on hasPadding alone gives padding mode 1
     * rather than 4.
     */
    public SettingsState() {
        this.enabled = false;
        this.visible = false;
        this.pinned = false;
        this.minWidth = 10;
        this.maxWidth = 10;
        this.locked = false;
        this.collapsed = false;
        this.minHeight = 10;
        this.maxHeight = 10;
        this.expanded = false;
        this.selected = false;
        this.hasAlignment = false;
        this.startOffset = 0;
        this.endOffset = 1;
        this.reversed = false;
        this.hasIndicator = false;
        this.indicatorStart = 0;
        this.indicatorEnd = 1;
        this.indicatorFlag = false;
        this.hasGravity = false;
        this.gravity = 1;
        this.gravityFlag = false;
        this.hasDivider = false;
        this.dividerSize = 60;
        this.dividerVisible = false;
        this.hasPadding = false;
        this.paddingSize = 70;
        this.paddingEnabled = true;
        this.paddingOffset = 60;
        this.paddingFlag = true;
    }

    /**
     * 0 without a divider, then 1 or 2 by dividerVisible; e.g. hasDivider true and dividerVisible
     * false give 1.
     */
    public final int getDividerMode() {
        int mode;
        if (this.hasDivider) {
            if (this.dividerVisible) {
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
     * collapsed is the master flag and expanded picks 1 or 2.
     */
    public final int getBorderMode() {
        int mode;
        if (this.collapsed) {
            if (this.expanded) {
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
     * pinned is the master flag and locked picks 1 or 2.
     */
    public final int getShadowMode() {
        int mode;
        if (this.pinned) {
            if (this.locked) {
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
     * With hasPadding set: 1 with both options on, 2 with only paddingEnabled, 3 with only
     * paddingFlag, 4 with neither.
     */
    public final int getPaddingMode() {
        int mode;
        if (this.hasPadding) {
            if (this.paddingEnabled && this.paddingFlag) {
                mode = 1;
            } else if (this.paddingEnabled) {
                mode = 2;
            } else if (this.paddingFlag) {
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
     * hasAlignment is the master flag and reversed picks 1 or 2.
     */
    public final int getTabMode() {
        int mode;
        if (this.hasAlignment) {
            if (this.reversed) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    public final int getOutlineMode() {
        int mode;
        if (this.hasGravity) {
            if (this.gravityFlag) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    public final int getIndicatorMode() {
        int mode;
        if (this.hasIndicator) {
            if (this.indicatorFlag) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        return mode;
    }

    public final boolean isPaddingEnabled() {
        // padding with both options off counts as disabled
        if (this.getPaddingMode() == 4) {
            // This clears the stored flag, so afterwards getPaddingMode returns 0 until apply runs
            // again.
            this.hasPadding = false;
        }

        return this.hasPadding;
    }

    /**
     * Padding, collapsed and the width or height limits do not count here.
     */
    public final boolean hasAnyFeature() {
        byte flag;
        if (!this.hasAlignment && !this.hasIndicator && !this.hasGravity) {
            flag = 0;
        } else {
            flag = 1;
        }

        return flag != 0 || this.hasDivider || this.pinned;
    }

    /**
     * Overwrites every field except info.icon, info.isSystem and info.priority. An int flag
     * becomes true only when exactly 1; 0, 2 or -1 all read as false.
     */
    public final void apply(AppRule rule) {
        AppInfo target = this.info;
        target.label = rule.appName;
        target.packageName = rule.appPackage;
        boolean on = true;
        boolean value;
        if (rule.appEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.enabled = value;
        if (rule.autoOffEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.visible = value;
        if (rule.autoVibratorEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.pinned = value;
        this.minWidth = rule.autoVibratorValue;
        this.maxWidth = rule.autoVibratorTime;
        if (rule.autoVibratorRepeat == 1) {
            value = true;
        } else {
            value = false;
        }

        this.locked = value;
        if (rule.autoScreenViewEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.collapsed = value;
        this.minHeight = rule.autoScreenViewValue;
        this.maxHeight = rule.autoScreenViewTime;
        if (rule.autoScreenViewRepeat == 1) {
            value = true;
        } else {
            value = false;
        }

        this.expanded = value;
        if (rule.autoScreenViewEqually == 1) {
            value = true;
        } else {
            value = false;
        }

        this.selected = value;
        if (rule.brightnessEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.hasAlignment = value;
        this.startOffset = rule.brightnessValue;
        this.endOffset = rule.brightnessTime;
        if (rule.brightnessManual == 1) {
            value = true;
        } else {
            value = false;
        }

        this.reversed = value;
        if (rule.volumeEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.hasIndicator = value;
        this.indicatorEnd = rule.volumeTime;
        this.indicatorStart = rule.volumeValue;
        if (rule.volumeManual == 1) {
            value = true;
        } else {
            value = false;
        }

        this.indicatorFlag = value;
        if (rule.screenBlackEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.hasGravity = value;
        this.gravity = rule.screenBlackTime;
        if (rule.screenBlackManual == 1) {
            value = true;
        } else {
            value = false;
        }

        this.gravityFlag = value;
        if (rule.autoLockEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.hasDivider = value;
        this.dividerSize = rule.autoLockTime;
        if (rule.autoLockManual == 1) {
            value = true;
        } else {
            value = false;
        }

        this.dividerVisible = value;
        if (rule.batteryEnable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.hasPadding = value;
        this.paddingSize = rule.batteryLevel1;
        if (rule.batteryLevel1Enable == 1) {
            value = true;
        } else {
            value = false;
        }

        this.paddingEnabled = value;
        this.paddingOffset = rule.batteryLevel2;
        if (rule.batteryLevel2Enable == 1) {
            value = on;
        } else {
            value = false;
        }

        this.paddingFlag = value;
    }
}
