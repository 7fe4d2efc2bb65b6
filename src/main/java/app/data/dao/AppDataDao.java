/*
 * Serves several roles through six Object fields whose runtime types depend on the constructor
 * used. The int constructor stores drawable id arrays that getTintList scans with containsInt to
 * pick a ColorStateList, and createTintList builds the button variants. The AppDatabase
 * constructor stores a Room database with its adapters and statements; findAppsByPackage binds a
 * package name, and findApps maps each result row to an AppRule. Other methods treat the same
 * fields as event or device-state values and check them in buildEvent and buildDeviceState.
 * Methods that read fields cast them to the types their role needs, so one called on an instance
 * built for another role can throw ClassCastException.
 */
package app.data.dao;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ThemeStateSets;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.Pools;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obvario.gamebatterysaver.db_room.AppDatabase;

import java.util.ArrayList;
import java.util.Map;

import app.report.DeviceState;
import app.report.StackTraceFramesBuilder;
import engine.EmptyResetter;
import engine.JobListener;
import engine.PoolFactory;
import executor.JobExecutor;
import transport.EncodedPayload;
import transport.TransportEvent;

public final class AppDataDao {
    /**
     * Holds one of: the text-field id array, the AppDatabase that findApps casts to RoomDatabase,
     * a JobExecutor, what buildEvent reads as the transportName String, or what buildDeviceState
     * passes on as a Double without a null check.
     */
    public Object database;
    /**
     * Holds the colorControlNormal id array, the AppData upsert adapter, a JobExecutor, or the
     * Integer that buildEvent passes without a null check and buildDeviceState requires as
     * batteryVelocity.
     */
    public Object insertAdapter;
    /**
     * Holds an id array, the delete-by-id adapter, a JobExecutor, the EncodedPayload stored by
     * setEncodedPayload, or the Boolean proximityOn.
     */
    public Object deleteAdapter;
    /**
     * Holds an id array, the full-row update adapter, a JobExecutor, or the Long eventMillis for
     * buildEvent or Integer orientation for buildDeviceState.
     */
    public Object updateAdapter;
    /**
     * Holds the abc_tint_default id array, the INSERT write statement, the JobListener, or the
     * Long read as uptimeMillis or ramUsed.
     */
    public Object insertStatement;
    /**
     * Holds the checkable-button id array, the UPDATE write statement, the pooled builder, the
     * autoMetadata Map, or the Long diskUsed.
     */
    public Object updateStatement;

    // Fills the fields with drawable id lists used for tinting; kinds 3 and 4 leave them unset.
    public AppDataDao(int kind) {
        // Any kind other than 3 or 4, for example 0, fills all six arrays. With 3 or 4 every field
        // stays null, so getTintList throws NullPointerException for any resId that reaches its
        // first containsInt call.
        if (kind != 3 && kind != 4) {
            this.database = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha,
                    R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
            // getTintList tints the ids in this array with the theme's colorControlNormal list.
            this.insertAdapter = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                    com.obvario.gamebatterysaver.R.drawable.abc_seekbar_tick_mark_material,
                    com.obvario.gamebatterysaver.R.drawable.abc_ic_menu_share_mtrl_alpha,
                    com.obvario.gamebatterysaver.R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                    com.obvario.gamebatterysaver.R.drawable.abc_ic_menu_cut_mtrl_alpha,
                    com.obvario.gamebatterysaver.R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                    com.obvario.gamebatterysaver.R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
            this.deleteAdapter = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha,
                    R.drawable.abc_textfield_search_activated_mtrl_alpha,
                    R.drawable.abc_cab_background_top_mtrl_alpha,
                    com.obvario.gamebatterysaver.R.drawable.abc_text_cursor_material, 2131230830, 2131230831,
                    2131230832};
            this.updateAdapter = new int[]{R.drawable.abc_popup_background_mtrl_mult,
                    com.obvario.gamebatterysaver.R.drawable.abc_cab_background_internal_bg,
                    R.drawable.abc_menu_hardkey_panel_mtrl_mult};
            // getTintList maps these ids to abc_tint_default.
            this.insertStatement = new int[]{com.obvario.gamebatterysaver.R.drawable.abc_tab_indicator_material,
                    com.obvario.gamebatterysaver.R.drawable.abc_textfield_search_material};
            // getTintList maps these ids to abc_tint_btn_checkable.
            this.updateStatement = new int[]{com.obvario.gamebatterysaver.R.drawable.abc_btn_check_material,
                    com.obvario.gamebatterysaver.R.drawable.abc_btn_radio_material,
                    com.obvario.gamebatterysaver.R.drawable.abc_btn_check_material_anim,
                    com.obvario.gamebatterysaver.R.drawable.abc_btn_radio_material_anim};
        }
    }

    /**
     * findAppsByPackage needs this constructor, because it casts database to RoomDatabase and
     * queries it directly.
     */
    public AppDataDao(AppDatabase appDatabase) {
        // The adapters and statements below all share this database, and findApps later casts it
        // to RoomDatabase.
        this.database = appDatabase;
        // The upsert adapter gets this DAO as its owner and kind 0, so it writes AppData rows.
        this.insertAdapter = new EntityUpsertAdapter(this, appDatabase, 0);
        // Kind 0 gives the DELETE-by-id adapter and kind 1 below gives the full-row UPDATE
        // adapter.
        this.deleteAdapter = new EntityDeleteUpdateAdapter(appDatabase, 0);
        this.updateAdapter = new EntityDeleteUpdateAdapter(appDatabase, 1);
        // Kind 0 is the four-column INSERT and kind 1 on the next line is the four-column UPDATE
        // by id.
        this.insertStatement = new AppDataWriteStatement(appDatabase, 0);
        this.updateStatement = new AppDataWriteStatement(appDatabase,1);
    }

    /**
     * Linear scan that returns on the first match. For example, ids {5, 7} with id 7 returns true
     * on the second element. An empty array returns false, and a null array throws
     * NullPointerException from the for-each.
     */
    public static boolean containsInt(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the id in a fixed order: single drawables first, then the two spinner drawables, then
     * membership in the three lookup arrays, then the seekbar thumb. The first match wins, so an
     * id listed in an array never reaches that array if an earlier check already matched it.
     * Returns null when nothing matches.
     */
    public final ColorStateList getTintList(Context context, int resId) {

        if (resId == com.obvario.gamebatterysaver.R.drawable.abc_edit_text_material) {
            return ContextCompat.getColorStateList(context, com.obvario.gamebatterysaver.R.color.abc_tint_edittext);
        }
        if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return ContextCompat.getColorStateList(context, com.obvario.gamebatterysaver.R.color.abc_tint_switch_track);
        }
        if (resId == com.obvario.gamebatterysaver.R.drawable.abc_switch_thumb_material) {
            // ColorStateList uses the first entry whose state set matches, so disabled comes
            // before checked, and the empty set comes last as the catch-all default.
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbList = ThemeUtils.getThemeAttrColorStateList(context, com.obvario.gamebatterysaver.R.attr.colorSwitchThumbNormal);
            // With no theme list, or one that is not stateful, the disabled color comes from
            // getDisabledThemeAttrColor. Otherwise the disabled and default entries are read from
            // the theme list itself.
            if (thumbList == null || !thumbList.isStateful()) {
                states[0] = ThemeStateSets.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, com.obvario.gamebatterysaver.R.attr.colorSwitchThumbNormal);
                states[1] = ThemeStateSets.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, com.obvario.gamebatterysaver.R.attr.colorControlActivated);
                states[2] = ThemeStateSets.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, com.obvario.gamebatterysaver.R.attr.colorSwitchThumbNormal);
            } else {
                states[0] = ThemeStateSets.DISABLED_STATE_SET;
                // The 0 fallback is used only if the theme list has no color for the disabled
                // state.
                colors[0] = thumbList.getColorForState(states[0], 0);
                states[1] = ThemeStateSets.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, com.obvario.gamebatterysaver.R.attr.colorControlActivated);
                states[2] = ThemeStateSets.EMPTY_STATE_SET;
                // The theme list's default color becomes the enabled, unchecked color.
                colors[2] = thumbList.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        }
        if (resId == com.obvario.gamebatterysaver.R.drawable.abc_btn_default_mtrl_shape) {
            return createTintList(context, ThemeUtils.getThemeAttrColor(context, com.obvario.gamebatterysaver.R.attr.colorButtonNormal));
        }
        if (resId == com.obvario.gamebatterysaver.R.drawable.abc_btn_borderless_material) {
            // A base color of 0 is fully transparent, so compositing the highlight over it leaves
            // the pressed and focused entries equal to the highlight color alone.
            return createTintList(context, 0);
        }
        if (resId == com.obvario.gamebatterysaver.R.drawable.abc_btn_colored_material) {
            return createTintList(context, ThemeUtils.getThemeAttrColor(context, com.obvario.gamebatterysaver.R.attr.colorAccent));
        }
        // Both spinner drawables skip the lookups and fall through to abc_tint_spinner at the end
        // of the method.
        if (resId != R.drawable.abc_spinner_mtrl_am_alpha && resId != com.obvario.gamebatterysaver.R.drawable.abc_spinner_textfield_background_material) {
            // insertAdapter is cast to int[], so this path needs the instance built by the int
            // constructor.
            if (containsInt((int[]) this.insertAdapter, resId)) {
                return ThemeUtils.getThemeAttrColorStateList(context, com.obvario.gamebatterysaver.R.attr.colorControlNormal);
            }
            if (containsInt((int[]) this.insertStatement, resId)) {
                return ContextCompat.getColorStateList(context, com.obvario.gamebatterysaver.R.color.abc_tint_default);
            }
            if (containsInt((int[]) this.updateStatement, resId)) {
                return ContextCompat.getColorStateList(context, com.obvario.gamebatterysaver.R.color.abc_tint_btn_checkable);
            }
            if (resId == com.obvario.gamebatterysaver.R.drawable.abc_seekbar_thumb_material) {
                return ContextCompat.getColorStateList(context, com.obvario.gamebatterysaver.R.color.abc_tint_seek_thumb);
            }
            // Null means this id gets no tint.
            return null;
        }
        return ContextCompat.getColorStateList(context, com.obvario.gamebatterysaver.R.color.abc_tint_spinner);
    }

    /**
     * A null mode falls back to SRC_IN. mutate() confines the color filter to this drawable, rather
     * than to others loaded from the same resource that share its state until mutated.
     */
    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (mode == null) {
            mode = PorterDuff.Mode.SRC_IN;
        }
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode));
    }

    /**
     * Builds four entries in priority order: disabled, pressed, focused, then default. The
     * disabled color always comes from the theme's disabled colorButtonNormal, whatever baseColor
     * is. Pressed and focused get the same color, the highlight laid over baseColor. The default
     * entry is baseColor unchanged.
     */
    public static ColorStateList createTintList(Context context, int baseColor) {
        int[][] states = new int[4][];
        int[] colors = new int[4];
        int highlightColor = ThemeUtils.getThemeAttrColor(context, com.obvario.gamebatterysaver.R.attr.colorControlHighlight);
        int normalColor = ThemeUtils.getDisabledThemeAttrColor(context, com.obvario.gamebatterysaver.R.attr.colorButtonNormal);
        states[0] = ThemeStateSets.DISABLED_STATE_SET;
        colors[0] = normalColor;
        states[1] = ThemeStateSets.PRESSED_STATE_SET;
        // compositeColors puts its first argument on top, so the highlight's alpha decides how
        // much of baseColor shows through.
        colors[1] = ColorUtils.compositeColors(highlightColor, baseColor);
        states[2] = ThemeStateSets.FOCUSED_STATE_SET;
        colors[2] = ColorUtils.compositeColors(highlightColor, baseColor);
        states[3] = ThemeStateSets.EMPTY_STATE_SET;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Stores the four executors and the listener as given. updateStatement gets a new builder
     * backed by a SynchronizedPool of at most 150 instances.
     */
    public AppDataDao(JobExecutor database,JobExecutor insertAdapter, JobExecutor deleteAdapter, JobExecutor updateAdapter,JobListener insertStatement){
        // The builder is created before the other fields are assigned, and its factory receives
        // this instance.
        this.updateStatement = new StackTraceFramesBuilder(new Pools.SynchronizedPool(150), new PoolFactory(19, this), EmptyResetter.INSTANCE, 11);
        this.database = database;
        this.insertAdapter = insertAdapter;
        this.deleteAdapter = deleteAdapter;
        this.updateAdapter = updateAdapter;
        this.insertStatement = insertStatement;
    }

    /**
     * getMetadata throws IllegalStateException when no map is stored, so the put never runs then.
     * A duplicate key replaces the earlier value.
     */
    public final void addMetadata(String key, String value) {
        getMetadata().put(key, value);
    }

    public final void setEncodedPayload(EncodedPayload encodedPayload) {
        // A null payload is rejected here, so buildEvent never finds the payload unset after this
        // call succeeds.
        if (encodedPayload == null) {
            throw new NullPointerException("Null encodedPayload");
        }
        this.deleteAdapter = encodedPayload;
    }

    public final Map<String, String> getMetadata() {
        // The cast is unchecked, and the method returns the stored map itself, so callers' puts
        // change the map that buildEvent later passes on.
        Map<String, String> map = (Map) this.updateStatement;
        if (map == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        return map;
    }

    /**
     * Collects the name of every required value that is null into one message, so one failure
     * reports all gaps. For example, with transportName and eventMillis null, the message is
     * "Missing required properties: transportName eventMillis". The Integer from insertAdapter is
     * not checked and may be null in the built event.
     */
    public final TransportEvent buildEvent() {
        String missing = "";
        // This first check assigns rather than concatenates because missing is still empty. Each
        // name starts with a space to separate it from the prefix and from earlier names.
        if (((String) this.database) == null) {
            missing = " transportName";
        }
        if (((EncodedPayload) this.deleteAdapter) == null) {
            missing = missing.concat(" encodedPayload");
        }
        if (((Long) this.updateAdapter) == null) {
            missing = missing.concat(" eventMillis");
        }
        if (((Long) this.insertStatement) == null) {
            missing = missing.concat(" uptimeMillis");
        }
        if (((Map) this.updateStatement) == null) {
            missing = missing.concat(" autoMetadata");
        }
        // An empty string means every checked value was present.
        if (missing.isEmpty()) {
            return new TransportEvent((String) this.database, (Integer) this.insertAdapter, (EncodedPayload) this.deleteAdapter, (Long) this.updateAdapter, (Long) this.insertStatement, (Map) this.updateStatement);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * Follows the same pattern as buildEvent. The Double in database is not checked and may be
     * null. For example, with only ramUsed and diskUsed null, the message is "Missing required
     * properties: ramUsed diskUsed".
     */
    public final DeviceState buildDeviceState() {
        String missing = "";
        if (((Integer) this.insertAdapter) == null) {
            missing = " batteryVelocity";
        }
        if (((Boolean) this.deleteAdapter) == null) {
            missing = missing.concat(" proximityOn");
        }
        if (((Integer) this.updateAdapter) == null) {
            missing = missing.concat(" orientation");
        }
        if (((Long) this.insertStatement) == null) {
            missing = missing.concat(" ramUsed");
        }
        if (((Long) this.updateStatement) == null) {
            missing = missing.concat(" diskUsed");
        }
        if (missing.isEmpty()) {
            return new DeviceState((Double) this.database, (Integer) this.insertAdapter, (Boolean) this.deleteAdapter, (Integer) this.updateAdapter, (Long) this.insertStatement, (Long) this.updateStatement);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    public final ArrayList findAppsByPackage(String packageName) {
        // The query has one argument slot, filled by the bind below.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM appData WHERE appPackage IN (?)", 1);
        if (packageName == null) {
            // A null package binds SQL NULL. "appPackage IN (NULL)" is never true, so the result
            // is an empty list.
            statement.bindNull(1);
        } else {
            statement.bindString(1, packageName);
        }
        // findApps closes the cursor and releases the query, so it is not reused here.
        return findApps(statement);
    }

    /**
     * Runs a SELECT * on appData and reads every row into an AppRule; the query is released.
     */
    public final ArrayList findApps(RoomSQLiteQuery statement) {
        ((RoomDatabase) this.database).assertNotSuspendingTransaction();
        // false asks for the cursor as returned, not copied, and null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query((RoomDatabase) this.database, statement, false, null);
        try {
            // Each column index is looked up by name once, before the loop. A missing column
            // throws IllegalArgumentException, and the finally block still closes and releases.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
            int appPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appPackage");
            int appAddIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appAdd");
            int appFlagCategoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appFlagCategory");
            int appEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appEnable");
            int autoOffEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoOffEnable");
            int autoVibratorEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoVibratorEnable");
            int autoVibratorValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoVibratorValue");
            int autoVibratorTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoVibratorTime");
            int autoVibratorRepeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoVibratorRepeat");
            int autoScreenViewEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewEnable");
            int autoScreenViewValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewValue");
            int autoScreenViewTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewTime");
            int autoScreenViewRepeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewRepeat");
            int autoScreenViewEquallyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoScreenViewEqually");
            int brightnessEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brightnessEnable");
            int brightnessValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brightnessValue");
            int brightnessTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brightnessTime");
            int brightnessManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brightnessManual");
            int volumeEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeEnable");
            int volumeValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeValue");
            int volumeTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeTime");
            int volumeManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeManual");
            int screenBlackEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenBlackEnable");
            int screenBlackTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenBlackTime");
            int screenBlackManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenBlackManual");
            int autoLockEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoLockEnable");
            int autoLockTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoLockTime");
            int autoLockManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoLockManual");
            int batteryEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryEnable");
            int batteryLevel1Index = CursorUtil.getColumnIndexOrThrow(cursor, "batteryLevel1");
            int batteryLevel1EnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryLevel1Enable");
            int batteryLevel2Index = CursorUtil.getColumnIndexOrThrow(cursor, "batteryLevel2");
            int batteryLevel2EnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryLevel2Enable");
            // The list is presized to the row count, so an empty result gives an empty list, never
            // null.
            ArrayList<AppRule> apps = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // returns false at once when there are no rows.
            while (cursor.moveToNext()) {
                AppRule appRule = new AppRule();
                appRule.id = cursor.getInt(idIndex);
                // Only the two text columns are checked with isNull, so SQL NULL becomes a Java
                // null. Every other column is read with getInt.
                if (cursor.isNull(appNameIndex)) {
                    appRule.appName = null;
                } else {
                    appRule.appName = cursor.getString(appNameIndex);
                }
                appRule.appPackage = cursor.isNull(appPackageIndex) ? null : cursor.getString(appPackageIndex);
                appRule.appAdd = cursor.getInt(appAddIndex);
                appRule.appFlagCategory = cursor.getInt(appFlagCategoryIndex);
                appRule.appEnable = cursor.getInt(appEnableIndex);
                appRule.autoOffEnable = cursor.getInt(autoOffEnableIndex);
                appRule.autoVibratorEnable = cursor.getInt(autoVibratorEnableIndex);
                appRule.autoVibratorValue = cursor.getInt(autoVibratorValueIndex);
                appRule.autoVibratorTime = cursor.getInt(autoVibratorTimeIndex);
                appRule.autoVibratorRepeat = cursor.getInt(autoVibratorRepeatIndex);
                appRule.autoScreenViewEnable = cursor.getInt(autoScreenViewEnableIndex);
                appRule.autoScreenViewValue = cursor.getInt(autoScreenViewValueIndex);
                appRule.autoScreenViewTime = cursor.getInt(autoScreenViewTimeIndex);
                appRule.autoScreenViewRepeat = cursor.getInt(autoScreenViewRepeatIndex);
                appRule.autoScreenViewEqually = cursor.getInt(autoScreenViewEquallyIndex);
                appRule.brightnessEnable = cursor.getInt(brightnessEnableIndex);
                appRule.brightnessValue = cursor.getInt(brightnessValueIndex);
                appRule.brightnessTime = cursor.getInt(brightnessTimeIndex);
                appRule.brightnessManual = cursor.getInt(brightnessManualIndex);
                appRule.volumeEnable = cursor.getInt(volumeEnableIndex);
                appRule.volumeValue = cursor.getInt(volumeValueIndex);
                appRule.volumeTime = cursor.getInt(volumeTimeIndex);
                appRule.volumeManual = cursor.getInt(volumeManualIndex);
                appRule.screenBlackEnable = cursor.getInt(screenBlackEnableIndex);
                appRule.screenBlackTime = cursor.getInt(screenBlackTimeIndex);
                appRule.screenBlackManual = cursor.getInt(screenBlackManualIndex);
                appRule.autoLockEnable = cursor.getInt(autoLockEnableIndex);
                appRule.autoLockTime = cursor.getInt(autoLockTimeIndex);
                appRule.autoLockManual = cursor.getInt(autoLockManualIndex);
                appRule.batteryEnable = cursor.getInt(batteryEnableIndex);
                appRule.batteryLevel1 = cursor.getInt(batteryLevel1Index);
                appRule.batteryLevel1Enable = cursor.getInt(batteryLevel1EnableIndex);
                appRule.batteryLevel2 = cursor.getInt(batteryLevel2Index);
                appRule.batteryLevel2Enable = cursor.getInt(batteryLevel2EnableIndex);
                apps.add(appRule);
            }
            // The return value is computed before the finally block runs, so the caller gets the
            // list after the cursor is already closed.
            return apps;
        } finally {
            // Runs on success and on any exception, so the cursor is closed and statement.release() is
            // called on every path.
            cursor.close();
            statement.release();
        }
    }

}
