package androidx.lifecycle;

import android.content.Context;

import androidx.room.EntityInsertionAdapter;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvario.gamebatterysaver.db_room.AppDatabase;

import java.util.ArrayList;

import app.data.dao.AppDataDao;
import app.data.dao.AppRule;

/**
 * The rule database helper. Every member is static, so calls through an instance
 * (MainActivity.instance.database) work too. Each setter writes one column of the rule for a
 * package; a package without a rule changes nothing.
 */
public final class h0_2 {
    public static AppDatabase q = null;
    private static h0_2 instance = null;

    public static h0_2 t(Context context) {
        if (q == null) {
            q = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "AppData.db").allowMainThreadQueries().build();
            instance = new h0_2();
        }
        return instance;
    }

    // Every rule.
    public static ArrayList<AppRule> u() {
        return q.appDataDao().findApps(RoomSQLiteQuery.acquire("SELECT * FROM appData", 0));
    }

    /**
     * Saves a rule: a rule with id 0 is added as a new row, any other replaces the row with its id.
     */
    public static void v(AppRule rule) {
        AppDataDao dao = q.appDataDao();
        q.assertNotSuspendingTransaction();
        q.beginTransaction();
        try {
            ((EntityInsertionAdapter) dao.insertAdapter).insert(rule);
            q.setTransactionSuccessful();
        } finally {
            q.endTransaction();
        }
    }

    // The rules of listed apps (appAdd 1).
    public static ArrayList<AppRule> w() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM appData WHERE appAdd IN (?)", 1);
        statement.bindLong(1, 1);
        return q.appDataDao().findApps(statement);
    }

    public static ArrayList<AppRule> x(String packageName) {
        return q.appDataDao().findAppsByPackage(packageName);
    }

    private static void set(String column, String packageName, int value) {
        SupportSQLiteStatement statement = q.compileStatement("UPDATE AppData SET " + column + " = ? WHERE appPackage = ?");
        statement.bindLong(1, value);
        if (packageName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, packageName);
        }
        statement.executeUpdateDelete();
    }

    public static void y(String packageName, boolean on) { set("autoLockEnable", packageName, on ? 1 : 0); }
    public static void z(String packageName, boolean on) { set("autoLockManual", packageName, on ? 1 : 0); }
    public static void A(String packageName, int value) { set("autoLockTime", packageName, value); }
    public static void B(String packageName, boolean on) { set("autoOffEnable", packageName, on ? 1 : 0); }
    public static void C(String packageName, boolean on) { set("autoScreenViewEnable", packageName, on ? 1 : 0); }
    public static void D(String packageName, boolean on) { set("autoScreenViewEqually", packageName, on ? 1 : 0); }
    public static void E(String packageName, boolean on) { set("autoScreenViewRepeat", packageName, on ? 1 : 0); }
    public static void F(String packageName, int value) { set("autoScreenViewTime", packageName, value); }
    public static void G(String packageName, int value) { set("autoScreenViewValue", packageName, value); }
    public static void H(String packageName, boolean on) { set("autoVibratorEnable", packageName, on ? 1 : 0); }
    public static void I(String packageName, boolean on) { set("autoVibratorRepeat", packageName, on ? 1 : 0); }
    public static void J(String packageName, int value) { set("autoVibratorTime", packageName, value); }
    public static void K(String packageName, int value) { set("autoVibratorValue", packageName, value); }
    public static void L(String packageName, boolean on) { set("batteryEnable", packageName, on ? 1 : 0); }
    public static void M(String packageName, int value) { set("batteryLevel1", packageName, value); }
    public static void N(String packageName, boolean on) { set("batteryLevel1Enable", packageName, on ? 1 : 0); }
    public static void O(String packageName, int value) { set("batteryLevel2", packageName, value); }
    public static void P(String packageName, boolean on) { set("batteryLevel2Enable", packageName, on ? 1 : 0); }
    public static void Q(String packageName, boolean on) { set("brightnessEnable", packageName, on ? 1 : 0); }
    public static void R(String packageName, boolean on) { set("brightnessManual", packageName, on ? 1 : 0); }
    public static void S(String packageName, int value) { set("brightnessTime", packageName, value); }
    public static void T(String packageName, int value) { set("brightnessValue", packageName, value); }
    public static void U(String packageName, boolean on) { set("screenBlackEnable", packageName, on ? 1 : 0); }
    public static void V(String packageName, boolean on) { set("screenBlackManual", packageName, on ? 1 : 0); }
    public static void W(String packageName, int value) { set("screenBlackTime", packageName, value); }
    public static void X(String packageName, boolean on) { set("volumeEnable", packageName, on ? 1 : 0); }
    public static void Y(String packageName, boolean on) { set("volumeManual", packageName, on ? 1 : 0); }
    public static void Z(String packageName, int value) { set("volumeTime", packageName, value); }
    public static void a0(String packageName, int value) { set("volumeValue", packageName, value); }
}
