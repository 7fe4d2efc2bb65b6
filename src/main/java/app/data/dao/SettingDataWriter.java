package app.data.dao;

import com.obvario.gamebatterysaver.db_room.SettingDatabase;

/**
 * Kind 0 deletes the row with a given id. Any other kind rewrites every column of that row.
 */
public final class SettingDataWriter extends h1.d_2
{
    public final int kind;

    public SettingDataWriter(SettingDatabase db, int kind)
    {
        super(db , 0);
        this.kind = kind;
    }

    @Override
    public String n()
    {

        switch (kind) {

            case 0:
                return "DELETE FROM `SettingData` WHERE `id` = ?";
            default:
                // UPDATE OR ABORT stops this statement on a constraint conflict instead of
                // replacing rows.
                return "UPDATE OR ABORT `SettingData` SET `id` = ?,`activite` = ?,`searchApp` = ?,`admobDay` = ?,`admobCount` = ?,`admobTime` = ?,`iconFloating` = ?,`icoTrash` = ?,`drawMonth` = ? WHERE `id` = ?";

        }
    }

    @Override
    public void t(k1.h_2 statement, Object obj)
    {

        switch (kind) {

            default:
                bindEntity(statement, (SettingData) obj);
                return;
            case 0:
                bindEntity(statement, (SettingData) obj);
                return;
        }

    }




    /**
     * Placeholder numbers follow the SQL text. For the update, 1 to 9 are the SET columns in
     * order, and 10 repeats id for the WHERE clause.
     */
    public final void bindEntity(k1.h_2 dbStmt, SettingData setting) {
        switch (kind) {

            default:
                dbStmt.i(1, setting.id);
                dbStmt.i(2, setting.activite);
                dbStmt.i(3, setting.searchApp);

                if (setting.admobDay == null) {
                    dbStmt.o(4);
                } else {
                    // p takes the value first and the index second, the reverse order of i.
                    dbStmt.p(setting.admobDay, 4);
                }

                dbStmt.i(5, setting.admobCount);

                if (setting.admobTime == null) {
                    dbStmt.o(6);
                } else {
                    dbStmt.p(setting.admobTime, 6);
                }

                dbStmt.i(7, setting.iconFloating);
                dbStmt.i(8, setting.icoTrash);

                if (setting.drawMonth == null) {
                    dbStmt.o(9);
                } else {
                    dbStmt.p(setting.drawMonth, 9);
                }

                dbStmt.i(10, setting.id );
                return;

            case 0:
                // The DELETE has a single placeholder, the id.
                dbStmt.i(1, setting.id );
                return;
        }
    }


}
