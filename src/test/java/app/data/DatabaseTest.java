/*
 * Checks the two Room databases behind AppRulePrefs and SettingsPrefs on Robolectric's SQLite:
 * schema validation and reopening, insert-or-replace and lookups by package, the one-column
 * setters, pruning of uninstalled apps when MainActivity starts, and the re-save on a
 * package-removed broadcast. Both DAOs hold static database handles, so closeDatabases runs before
 * and after each test and setUp opens both again. Rows are compared through raw cursor maps with
 * row(), and writes are counted by an insert trigger added to the real table.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import androidx.room.RoomOpenHelper;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvario.gamebatterysaver.AutoRunReceiver;
import com.obvario.gamebatterysaver.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.RoomOpenDelegate;
import app.data.dao.SettingData;
import app.data.dao.SettingsPrefs;
import app.drawer.AppListPagerAdapter;

/** The rule and settings databases behind AppRulePrefs and SettingsPrefs. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A previous test may have left the statics open, so they are closed before opening fresh
        // handles.
        closeDatabases();
        AppRulePrefs.getInstance(context);
        SettingsPrefs.getInstance(context);
    }

    @After
    public void tearDown() throws Exception {
        closeDatabases();
    }

    /** Closes and forgets the static databases, so the next getInstance() opens the file again. */
    static void closeDatabases() throws Exception {
        // Closing before nulling releases the file, so the next getInstance opens it again and
        // does not reuse a live connection.
        if (AppRulePrefs.database != null) AppRulePrefs.database.close();
        AppRulePrefs.database = null;
        if (SettingsPrefs.database != null) SettingsPrefs.database.close();
        SettingsPrefs.database = null;
        Field instance = SettingsPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * listed goes to appAdd and enabled to appEnable, the two columns that decide whether a rule
     * is listed and active.
     */
    static AppRule rule(String packageName, int listed, int enabled) {
        AppRule rule = new AppRule();
        rule.appName = packageName + " name";
        rule.appPackage = packageName;
        rule.appAdd = listed;
        rule.appEnable = enabled;
        return rule;
    }

    /** A fresh database gets the schema Room validates, and a reopened one passes the identity check with rows and flags kept. */
    @Test
    public void schemaCreatedValidatedAndReopened() throws Exception {
        // The int picks the schema: 0 for the rule database and 1 for the settings database.
        RoomOpenHelper.ValidationResult apps = new RoomOpenDelegate(AppRulePrefs.database, 0)
                .onValidateSchema(AppRulePrefs.database.getOpenHelper().getWritableDatabase());
        // The validation message is used as the failure text, so a mismatch shows expected and
        // found tables.
        assertTrue(apps.expectedFoundMsg, apps.isValid);
        RoomOpenHelper.ValidationResult settings = new RoomOpenDelegate(SettingsPrefs.database, 1)
                .onValidateSchema(SettingsPrefs.database.getOpenHelper().getWritableDatabase());
        assertTrue(settings.expectedFoundMsg, settings.isValid);
        // First run: one settings row with the service off.
        assertEquals(1, SettingsPrefs.getAll().size());
        assertFalse(SettingsPrefs.isServiceEnabled());

        AppRulePrefs.insert(rule("com.example.game", 1, 1));
        SettingsPrefs.setServiceEnabled(true);
        // setIconTrash(false) is stored as 0 in icoTrash, which is checked after reopening.
        SettingsPrefs.setIconTrash(false);
        SettingsPrefs.setSearchIndex(3);

        closeDatabases();
        AppRulePrefs.getInstance(context);
        SettingsPrefs.getInstance(context);
        // Room throws on open when the stored identity hash differs from the built-in one.
        assertEquals("com.example.game name", AppRulePrefs.findAppsByPackage("com.example.game").get(0).appName);
        assertEquals(1, SettingsPrefs.getAll().size());
        assertTrue(SettingsPrefs.isServiceEnabled());
        // The boolean setter writes 0, not a SQL boolean, so the entity field reads back as the
        // int 0.
        assertEquals(0, SettingsPrefs.getAll().get(0).icoTrash);
        assertEquals(3, SettingsPrefs.getSearchIndex());
        SettingsPrefs.setServiceEnabled(false);
        assertFalse(SettingsPrefs.isServiceEnabled());
    }

    /** Insert adds a new rule or replaces one by id, findAppsByPackage finds it with every column, findListedApps lists only listed apps; the update statement changes one row. */
    @Test
    public void ruleSavedAndFoundByPackage() throws Exception {
        AppRule saved = rule("com.example.game", 1, 1);
        // Each int column except id gets its own value from 100 upward, so two columns swapped in
        // the mapping show as a mismatch; appAdd and appEnable are overwritten too.
        int value = 100;
        for (Field field : AppRule.class.getFields()) {
            if (field.getType() == int.class && !field.getName().equals("id")) field.setInt(saved, value++);
        }
        AppRulePrefs.insert(saved);
        AppRulePrefs.insert(rule("com.example.other", 0, 0));

        ArrayList<AppRule> found = AppRulePrefs.findAppsByPackage("com.example.game");
        assertEquals(1, found.size());
        AppRule read = found.get(0);
        // The id is assigned by the database on insert, so a stored rule always has id above 0.
        assertTrue(read.id > 0);
        for (Field field : AppRule.class.getFields()) {
            if (!field.getName().equals("id")) assertEquals(field.getName(), field.get(saved), field.get(read));
        }
        assertTrue(AppRulePrefs.findAppsByPackage("com.example.missing").isEmpty());

        // Saving the found rule (its id set) replaces the row instead of adding one.
        read.appAdd = 1;
        read.appName = "Renamed";
        // appAdd is back at 1 and the other rule's is 0, so only the game is listed below; the
        // count of 2 shows the insert replaced by id.
        AppRulePrefs.insert(read);
        assertEquals(2, AppRulePrefs.getAll().size());
        assertEquals("Renamed", AppRulePrefs.findAppsByPackage("com.example.game").get(0).appName);
        assertEquals(1, AppRulePrefs.findListedApps().size());
        assertEquals("com.example.game", AppRulePrefs.findListedApps().get(0).appPackage);

        // The update statement sets the four columns of the row whose id is bound fifth, no other.
        SupportSQLiteStatement update = ((SharedSQLiteStatement) AppRulePrefs.database.appDataDao().updateStatement).acquire();
        update.bindString(1, "Updated");
        update.bindString(2, "com.example.updated");
        update.bindLong(3, 0);
        update.bindLong(4, 2);
        update.bindLong(5, read.id);
        // Exactly one row is changed, and the other rule keeps its name.
        assertEquals(1, update.executeUpdateDelete());
        assertEquals("Updated", AppRulePrefs.findAppsByPackage("com.example.updated").get(0).appName);
        assertEquals("com.example.other name", AppRulePrefs.findAppsByPackage("com.example.other").get(0).appName);
    }

    /** Each one-column setter changes only its own column, only for its package, and a package without a rule changes nothing. */
    @Test
    public void oneColumnSettersChangeOnlyTheirColumn() throws Exception {
        String[] columns = ("autoLockEnable,autoLockManual,autoLockTime,autoOffEnable,autoScreenViewEnable,"
                + "autoScreenViewEqually,autoScreenViewRepeat,autoScreenViewTime,autoScreenViewValue,"
                + "autoVibratorEnable,autoVibratorRepeat,autoVibratorTime,autoVibratorValue,batteryEnable,"
                + "batteryLevel1,batteryLevel1Enable,batteryLevel2,batteryLevel2Enable,brightnessEnable,"
                + "brightnessManual,brightnessTime,brightnessValue,screenBlackEnable,screenBlackManual,"
                + "screenBlackTime,volumeEnable,volumeManual,volumeTime,volumeValue").split(",");
        AppRulePrefs.insert(rule("com.example.game", 1, 1));
        AppRulePrefs.insert(rule("com.example.other", 1, 1));
        // The other package's row is snapshotted once and compared at the end, so any setter
        // touching it shows up.
        Map<String, Object> other = row("com.example.other");
        int value = 40;
        for (String column : columns) {
            String method = "set" + Character.toUpperCase(column.charAt(0)) + column.substring(1);
            Map<String, Object> before = row("com.example.game");
            Object expected;
            // Boolean columns are known by suffix; each one is flipped from its current value so
            // every setter makes a visible change, stored as 1 or 0.
            if (column.endsWith("Enable") || column.endsWith("Manual") || column.endsWith("Repeat") || column.endsWith("Equally")) {
                boolean on = ((Long) before.get(column)) == 0;
                AppRulePrefs.class.getMethod(method, String.class, boolean.class).invoke(null, "com.example.game", on);
                expected = on ? 1L : 0L;
            } else {
                // Int columns get 41, 42 and so on, each different from the column's starting 0.
                AppRulePrefs.class.getMethod(method, String.class, int.class).invoke(null, "com.example.game", ++value);
                expected = (long) value;
            }
            // The expected row is the old row with just this column changed, so any other column
            // changed by the setter fails the comparison.
            before.put(column, expected);
            assertEquals(method, before, row("com.example.game"));
        }
        // The settings pages also write DEFAULT_PACKAGENAME, which has no row.
        AppRulePrefs.setAutoLockTime("DEFAULT_PACKAGENAME", 5);
        // Writing to a package without a row adds no row.
        assertEquals(2, AppRulePrefs.getAll().size());
        assertEquals(other, row("com.example.other"));
    }

    /** Starting the app with the service on removes the rules of apps no longer installed and keeps the others as pages. */
    @Test
    public void rulesOfUninstalledAppsRemovedOnStart() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.game";
        installed.applicationInfo.category = ApplicationInfo.CATEGORY_GAME;
        // Only the game is installed; com.example.gone has a rule but no package.
        shadowOf(context.getPackageManager()).installPackage(installed);
        AppRule game = rule("com.example.game", 1, 1);
        game.appFlagCategory = ApplicationInfo.CATEGORY_GAME;
        AppRulePrefs.insert(game);
        AppRulePrefs.insert(rule("com.example.gone", 1, 1));
        SettingsPrefs.setServiceEnabled(true);
        // The adapter keeps its instance and items in statics, cleared so this activity's start
        // fills them afresh.
        AppListPagerAdapter.instance = null;
        AppListPagerAdapter.items.clear();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            assertTrue(AppRulePrefs.findAppsByPackage("com.example.gone").isEmpty());
            assertEquals(1, AppRulePrefs.getAll().size());
            // The adapter reports 2 pages while the kept game rule comes first in items.
            assertEquals(2, AppListPagerAdapter.instance.getCount());
            assertEquals("com.example.game", AppListPagerAdapter.items.get(0).info.packageName);
        } finally {
            // The activity is taken down in finally, and the adapter statics are cleared so later
            // tests start empty.
            controller.pause().stop().destroy();
            AppListPagerAdapter.instance = null;
            AppListPagerAdapter.items.clear();
        }
    }

    /** A package-removed broadcast re-saves every rule and the settings row unchanged (MainActivity.persistState). */
    @Test
    public void persistStateResavesRows() throws Exception {
        AppRulePrefs.insert(rule("com.example.game", 1, 1));
        AppRulePrefs.insert(rule("com.example.other", 0, 0));
        AppRulePrefs.setBrightnessValue("com.example.game", 33);
        SettingsPrefs.setServiceEnabled(true);
        Map<String, Object> game = row("com.example.game");
        // Each database counts the rows written to it.
        countWrites(AppRulePrefs.database.getOpenHelper().getWritableDatabase(), "AppData");
        countWrites(SettingsPrefs.database.getOpenHelper().getWritableDatabase(), "SettingData");

        // The receiver is called directly, so no looper idling is needed before the counts are
        // read.
        new AutoRunReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED));

        // Two rule rows and one settings row were written; SQLite runs insert triggers for
        // replaced rows too, so re-saves are counted.
        assertEquals(2, writes(AppRulePrefs.database.getOpenHelper().getWritableDatabase()));
        assertEquals(1, writes(SettingsPrefs.database.getOpenHelper().getWritableDatabase()));
        assertEquals(2, AppRulePrefs.getAll().size());
        // The re-saved row is equal to the snapshot, including brightnessValue 33.
        assertEquals(game, row("com.example.game"));
        List<SettingData> settings = SettingsPrefs.getAll();
        assertEquals(1, settings.size());
        // activite is 1 because the service was switched on before the broadcast.
        assertEquals(1, settings.get(0).activite);
    }

    private static void countWrites(SupportSQLiteDatabase db, String table) {
        // Each database gets its own counter table; calling this twice on one database would fail
        // because the table exists.
        db.execSQL("CREATE TABLE written (n INTEGER)");
        db.execSQL("CREATE TRIGGER counted AFTER INSERT ON " + table + " BEGIN INSERT INTO written VALUES (1); END");
    }

    private static long writes(SupportSQLiteDatabase db) {
        try (Cursor cursor = db.query("SELECT COUNT(*) FROM written")) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** The stored row of a package, column name to value. */
    private static Map<String, Object> row(String packageName) {
        Map<String, Object> row = new HashMap<>();
        try (Cursor cursor = AppRulePrefs.database.query("SELECT * FROM AppData WHERE appPackage = ?", new Object[]{packageName})) {
            // Fails naming the package when it has no row, before any column is read.
            assertTrue(packageName, cursor.moveToFirst());
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i));
            }
        }
        return row;
    }
}
