/*
 * Robolectric tests for AppDataDao, built with 0, 3 or 4 depending on the test, plus its static
 * applyTint. The tint test checks the dao against AppCompat's own private getTintList, which it
 * reaches by reflection, and samples both lists at a fixed set of view states. The builder tests
 * assign the public fields directly and then call the build methods. They check the exact
 * IllegalStateException messages for early or incomplete builds, then read each value back from
 * the built object, which shows which field feeds which property.
 */
package app.data.dao;

import static org.junit.Assert.*;

import android.R.attr;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatDrawableManager;

import com.obvario.gamebatterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.report.DeviceState;
import transport.EncodedPayload;
import transport.TransportEvent;

@RunWith(RobolectricTestRunner.class)
public class AppDataDaoRolesTest {
    /**
     * Six state sets: empty, enabled alone, and enabled combined with checked, pressed, focused or
     * activated. Reading the colour each list picks for every set lets two lists built in
     * different ways be compared colour by colour.
     */
    private static final int[][] STATES = {{}, {attr.state_enabled}, {attr.state_enabled, attr.state_checked},
            {attr.state_enabled, attr.state_pressed}, {attr.state_enabled, attr.state_focused},
            {attr.state_enabled, attr.state_activated}};

    /** Tint lists: for each drawable rule, the colours equal AppCompat's own tint list for that id; ids without a rule give null. */
    @Test
    public void tintListsMatchAppCompat() throws Exception {
        // AppCompat tint lists read theme colour attributes, so both sides need a
        // Theme.AppCompat.Light context to resolve them to the same colours.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);
        // getDeclaredMethod together with setAccessible reaches AppCompat's method whatever its
        // visibility, giving the reference values.
        Method appCompatTint = AppCompatDrawableManager.class.getDeclaredMethod("getTintList", Context.class, int.class);
        appCompatTint.setAccessible(true);
        AppDataDao dao = new AppDataDao(0);
        int[] ids = {R.drawable.abc_edit_text_material, R.drawable.abc_switch_track_mtrl_alpha,
                R.drawable.abc_switch_thumb_material, R.drawable.abc_btn_default_mtrl_shape,
                R.drawable.abc_btn_borderless_material, R.drawable.abc_btn_colored_material,
                R.drawable.abc_spinner_mtrl_am_alpha, R.drawable.abc_spinner_textfield_background_material,
                R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_textfield_search_material,
                R.drawable.abc_btn_radio_material, R.drawable.abc_seekbar_thumb_material};
        for (int id : ids) {
            // The result is dereferenced below without a null check, so every id in the array must
            // have an AppCompat tint rule, or the test fails with a NullPointerException rather
            // than an assertion.
            ColorStateList expected = (ColorStateList) appCompatTint.invoke(AppCompatDrawableManager.get(), context, id);
            ColorStateList actual = dao.getTintList(context, id);
            for (int[] state : STATES) {
                // Both sides use the same fallback colour, 1, for states that match no entry, so
                // an unmatched state still compares equal. The message carries the id and the
                // state-set size to locate a failure.
                assertEquals(id + " " + state.length, expected.getColorForState(state, 1), actual.getColorForState(state, 1));
            }
        }
        // The back-arrow drawable has no rule in the dao, so it must give null rather than some
        // default list.
        assertNull(dao.getTintList(context, R.drawable.abc_ic_ab_back_material));
    }

    /** Colour filter: applyTint sets AppCompat's cached PorterDuff filter, SRC_IN when no mode is given. */
    @Test
    public void applyTintUsesCachedFilter() {
        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        AppDataDao.applyTint(drawable, Color.RED, null);
        // assertSame needs the exact filter instance that AppCompat caches for red with SRC_IN, so
        // applyTint must take its filter from that cache. A null mode must act as SRC_IN.
        assertSame(AppCompatDrawableManager.getPorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), drawable.getColorFilter());
        // A second call with an explicit mode must replace the earlier filter, again with the
        // cached instance.
        AppDataDao.applyTint(drawable, Color.BLUE, PorterDuff.Mode.MULTIPLY);
        assertSame(AppCompatDrawableManager.getPorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY), drawable.getColorFilter());
    }

    /** Event builder: metadata must be set first, a null payload is refused, missing properties are all named, then the event holds the values. */
    @Test
    public void buildEvent() {
        AppDataDao builder = new AppDataDao(3);
        // Metadata cannot be added before the metadata map itself is set, which is the reason
        // updateStatement is assigned before addMetadata further down.
        expectState("Property \"autoMetadata\" has not been set", () -> builder.addMetadata("k", "v"));
        // All five missing names appear in one message, in this fixed order, separated by single
        // spaces.
        expectState("Missing required properties: transportName encodedPayload eventMillis uptimeMillis autoMetadata",
                builder::buildEvent);
        // A null payload is refused at the setter with the message "Null encodedPayload", not
        // later at build time.
        assertEquals("Null encodedPayload", assertThrows(NullPointerException.class, () -> builder.setEncodedPayload(null)).getMessage());
        EncodedPayload payload = new EncodedPayload();
        // The asserts below show the mapping: database becomes transportName, updateAdapter
        // eventMillis, insertStatement uptimeMillis and updateStatement autoMetadata.
        builder.database = "cct";
        builder.setEncodedPayload(payload);
        builder.updateAdapter = 1L;
        builder.insertStatement = 2L;
        builder.updateStatement = new HashMap<String, String>();
        builder.addMetadata("k", "v");
        TransportEvent event = builder.buildEvent();
        assertEquals("cct", event.transportName);
        // code is never set and is not among the required names, so it stays null.
        assertNull(event.code);
        // The payload is kept by reference, not copied.
        assertSame(payload, event.encodedPayload);
        assertEquals(1L, (long) event.eventMillis);
        assertEquals(2L, (long) event.uptimeMillis);
        assertEquals(Map.of("k", "v"), event.autoMetadata);
    }

    /** Device-state builder: names only the missing properties, then holds the values (battery level may be null). */
    @Test
    public void buildDeviceState() {
        AppDataDao builder = new AppDataDao(4);
        // Here insertAdapter feeds batteryVelocity, updateAdapter orientation, insertStatement
        // ramUsed, updateStatement diskUsed and deleteAdapter proximityOn.
        builder.insertAdapter = 5;
        builder.updateAdapter = 1;
        builder.insertStatement = 100L;
        builder.updateStatement = 200L;
        // Only proximityOn is named. batteryLevel is never set, yet it is absent from the message
        // because it is optional.
        expectState("Missing required properties: proximityOn", builder::buildDeviceState);
        builder.deleteAdapter = true;
        DeviceState state = builder.buildDeviceState();
        assertNull(state.batteryLevel);
        assertEquals(5, (int) state.batteryVelocity);
        assertEquals(true, state.proximityOn);
        assertEquals(1, (int) state.orientation);
        assertEquals(100L, (long) state.ramUsed);
        assertEquals(200L, (long) state.diskUsed);
    }

    /**
     * Runs the action and requires an IllegalStateException whose message matches exactly.
     */
    private static void expectState(String message, org.junit.function.ThrowingRunnable action) {
        assertEquals(message, assertThrows(IllegalStateException.class, action).getMessage());
    }
}
