/*
 * Holds one settings row, one public field per SettingData column, with defaults for new objects.
 */
package app.data.dao;

public final class SettingData
{
    public int id;
    public int activite = 0;
    public int searchApp = 0;

    public String admobDay = "NONE";
    public int admobCount = 0;
    public String admobTime = "0";

    public int iconFloating = 1;
    public int icoTrash = 1;

    public String drawMonth = "";

}
