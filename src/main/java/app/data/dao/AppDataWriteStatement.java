package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.obvario.gamebatterysaver.db_room.AppDatabase;

/**
 * Holds plain SQL for appData and binds nothing itself. Kind 0 inserts the name, package, add and
 * category columns, and any other kind sets those same four in the row whose id is bound fifth.
 */
public final class AppDataWriteStatement extends SharedSQLiteStatement {
    public final int kind;

    public AppDataWriteStatement(AppDatabase appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "INSERT INTO appData (appName, appPackage, appAdd, appFlagCategory) VALUES (?, ?, ? ,?)";
            default:
                return "UPDATE appData SET appName=?, appPackage=?, appAdd=?, appFlagCategory=? WHERE id=?";
        }
    }
}
