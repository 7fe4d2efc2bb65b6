/*
 * Writes SettingData rows through a Room delete-or-update adapter. Kind 0 deletes a row by id, and
 * any other kind rewrites all nine columns of the row with the same id. Room takes the SQL from
 * createQuery() and hands each entity to bind(), which fills the placeholders in the order the SQL
 * names them.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvario.gamebatterysaver.db_room.SettingDatabase;

public final class SettingDataWriter extends EntityDeletionOrUpdateAdapter<Object>
{
    public final int kind;

    public SettingDataWriter(SettingDatabase db, int kind)
    {
        super(db);
        this.kind = kind;
    }

    @Override
    public String createQuery()
    {

        switch (kind) {

            case 0:
                return "DELETE FROM `SettingData` WHERE `id` = ?";
            default:
                // UPDATE OR ABORT undoes just this statement if a constraint fails; the last
                // placeholder selects the row to change.
                return "UPDATE OR ABORT `SettingData` SET `id` = ?,`activite` = ?,`searchApp` = ?,`admobDay` = ?,`admobCount` = ?,`admobTime` = ?,`iconFloating` = ?,`icoTrash` = ?,`drawMonth` = ? WHERE `id` = ?";

        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object obj)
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




    public final void bindEntity(SupportSQLiteStatement dbStmt, SettingData setting) {
        switch (kind) {

            default:
                dbStmt.bindLong(1, setting.id);
                dbStmt.bindLong(2, setting.activite);
                dbStmt.bindLong(3, setting.searchApp);

                // A null string is bound as SQL NULL, which the nullable TEXT columns accept.
                if (setting.admobDay == null) {
                    dbStmt.bindNull(4);
                } else {
                    dbStmt.bindString(4, setting.admobDay);
                }

                dbStmt.bindLong(5, setting.admobCount);

                if (setting.admobTime == null) {
                    dbStmt.bindNull(6);
                } else {
                    dbStmt.bindString(6, setting.admobTime);
                }

                dbStmt.bindLong(7, setting.iconFloating);
                dbStmt.bindLong(8, setting.icoTrash);

                if (setting.drawMonth == null) {
                    dbStmt.bindNull(9);
                } else {
                    dbStmt.bindString(9, setting.drawMonth);
                }

                // id is bound twice. For id 7 the row matching WHERE id = 7 is set to id 7 again,
                // so its key stays unchanged.
                dbStmt.bindLong(10, setting.id );
                return;

            case 0:
                dbStmt.bindLong(1, setting.id );
                return;
        }
    }


}
