/*
 * Mutable holder of one app's rule columns, read and saved whole by AppRulePrefs; every enable,
 * manual, repeat and equally column stores 1 for on and 0 for off, matching the setters there.
 */
package app.data.dao;

/**
 * One AppData row: the rule of one app. Fields are named as the columns; the bar values start at
 * the SettingsState defaults, so a new rule opens with usable values.
 */
public final class AppRule
{
    /**
     * Row key that AppRulePrefs.insert uses to choose between adding a row and replacing one.
     */
    public int id;
    public String appName;
    public String appPackage;
    /**
     * 1 marks a listed app; findListedApps selects only those rows, and ClickHandler's delete-all
     * resets it to 0.
     */
    public int appAdd = 0;
    public int appFlagCategory = 0;
    public int appEnable = 0;

    public int autoOffEnable = 0;
    public int autoVibratorEnable = 0;
    public int autoVibratorValue = 10;
    public int autoVibratorTime = 10;
    public int autoVibratorRepeat = 0;
    public int autoScreenViewEnable = 0;
    public int autoScreenViewValue = 10;
    public int autoScreenViewTime = 10;
    public int autoScreenViewRepeat = 0;
    public int autoScreenViewEqually = 0;
    public int brightnessEnable = 0;
    public int brightnessValue = 0;
    public int brightnessTime = 1;
    public int brightnessManual = 0;
    public int volumeEnable = 0;
    public int volumeValue = 0;
    public int volumeTime = 1;
    public int volumeManual = 0;
    public int screenBlackEnable = 0;
    public int screenBlackTime = 1;
    public int screenBlackManual = 0;
    public int autoLockEnable = 0;
    public int autoLockTime = 60;
    public int autoLockManual = 0;
    public int batteryEnable = 0;
    public int batteryLevel1 = 70;
    public int batteryLevel1Enable = 1;
    public int batteryLevel2 = 60;
    public int batteryLevel2Enable = 1;

}
