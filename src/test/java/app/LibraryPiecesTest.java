/*
 * Exercises small helper classes one per test: the crash frame JSON codec, Optional, Timestamp's
 * parcel round trip, Table's vtable lookup, DataCollectionFlag's precedence, and BundleWrapper
 * with the shared performance Logger. Most tests need only plain objects; the flag and logger
 * tests lean on Robolectric's package manager, shared preferences and log shadows. The logger test
 * turns the shared Logger on and off again in finally, since the same instance outlives the test.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.util.JsonReader;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.NoSuchElementException;

import app.crash.CrashFrameCodec;
import app.datacollection.DataCollectionFlag;
import app.perf.CompatHelper;
import app.perf.Logger;
import app.report.StackTraceFrames;
import app.state.BundleWrapper;
import app.state.Optional;
import app.state.Timestamp;
import app.table.Table;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The Robolectric application, used for package meta-data and the device-protected shared
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Crash frame codec: a thread JSON decodes (unknown keys skipped) and encodes back to the same JSON bytes; truncated input fails. */
    @Test
    public void frameCodecRoundTrip() throws IOException {
        String json = "{\"name\":\"main\",\"importance\":4,\"frames\":[{\"pc\":1,\"symbol\":\"s\",\"file\":\"f\",\"offset\":2,\"importance\":3}]}";
        // Adds unknown keys the reader must skip: an object holding an array after importance 4,
        // and a boolean after every "1,", which here means after pc.
        String extras = json.replace("4,", "4,\"x\":{\"y\":[1]},").replace("1,", "1,\"z\":true,");
        StackTraceFrames thread = (StackTraceFrames) CrashFrameCodec.FRAME_READER.decode(new JsonReader(new StringReader(extras)));
        assertEquals("main", thread.name);
        assertEquals(4, thread.importance);
        Map frame = (Map) thread.frames.get(0);
        // Frames decode into a map in which pc is a Long and importance an Integer, the types the
        // encoder must write back.
        assertEquals(1L, frame.get("pc"));
        assertEquals(3, frame.get("importance"));
        // Encoding writes only known keys in the fixed order, so the result matches the original
        // JSON without the extras.
        assertEquals(json, new String((byte[]) CrashFrameCodec.BYTE_ENCODER.apply(thread), "UTF-8"));
        // An object cut off before its closing brace must raise IOException rather than return a
        // partial thread.
        assertThrows(IOException.class, () -> CrashFrameCodec.FRAME_READER.decode(new JsonReader(new StringReader("{\"name\":\"m\""))));
    }

    /** Optional: EMPTY has no value and get throws; a value is kept; null is refused. */
    @Test
    public void optional() {
        assertFalse(Optional.EMPTY.isPresent());
        assertTrue(new Optional("v").isPresent());
        assertEquals("v", new Optional("v").get());
        assertThrows(NoSuchElementException.class, Optional.EMPTY::get);
        assertThrows(NullPointerException.class, () -> new Optional(null));
    }

    /** Timestamp: wall time in whole milliseconds as micros, elapsed micros from nanoTime, parcel round trip through CREATOR. */
    @Test
    public void timestampParcelRoundTrip() {
        Timestamp start = new Timestamp();
        Timestamp later = new Timestamp();
        // Five million nanoseconds later, which is 5000 µs.
        later.nanoTime = start.nanoTime + 5_000_000L;
        // Wall time comes from milliseconds, so its microsecond value is always a multiple of
        // 1000.
        assertEquals(0, start.getWallMicros() % 1000);
        assertEquals(5000, start.elapsedMicrosSince(later));
        Parcel parcel = Parcel.obtain();
        start.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; it is rewound so CREATOR reads from the start.
        parcel.setDataPosition(0);
        Timestamp copy = Timestamp.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(start.wallMicros, copy.wallMicros);
        assertEquals(start.nanoTime, copy.nanoTime);
        assertEquals(2, Timestamp.CREATOR.newArray(2).length);
    }

    /** Table: the vtable is found through the signed distance at the table position; fields past it, or with no buffer, read 0. */
    @Test
    public void tableFieldOffsets() {
        ByteBuffer bb = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        // The vtable sits at the table position minus the stored value: 0 - (-8) = 8 and 16 - 8 =
        // 8, so both tables share it.
        bb.putInt(0, -8).putInt(16, 8); // two tables, before and after the vtable at 8
        // Vtable: its own size 8 bytes, table size 8, field 0 at offset 4, field 1 absent (0).
        bb.putShort(8, (short) 8).putShort(10, (short) 8).putShort(12, (short) 4).putShort(14, (short) 0);
        // An empty anonymous subclass is enough, since only the inherited init and getFieldOffset
        // are used.
        Table table = new Table() {};
        for (int pos : new int[]{0, 16}) {
            table.init(pos, bb);
            // Entry 4 is read at vtable 8 + 4 = 12, giving 4; entry 6 gives the stored 0; entry 8
            // is not below the vtable size 8, so 0.
            assertEquals(4, table.getFieldOffset(4));
            assertEquals(0, table.getFieldOffset(6));
            assertEquals(0, table.getFieldOffset(8));
        }
        // Without a buffer nothing can be read, so every field offset is 0.
        table.init(16, null);
        assertEquals(0, table.getFieldOffset(4));
    }

    /** DataCollectionFlag: the stored preference wins over manifest meta-data, which wins over the default true. */
    @Test
    public void dataCollectionFlagOrder() {
        String key = "firebase_data_collection_default_enabled";
        // With neither meta-data nor a stored preference, collection is on.
        assertTrue(new DataCollectionFlag(context, "a").dataCollectionEnabled);
        Bundle meta = new Bundle();
        meta.putBoolean(key, false);
        // Meta-data on the shadowed package info is what the flag reads next, here set to false.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        assertFalse(new DataCollectionFlag(context, "a").dataCollectionEnabled);
        // The preference file name carries the suffix "b", so only the flag created with "b" sees
        // it; "a" still falls back to meta-data.
        ContextCompat.createDeviceProtectedStorageContext(context)
                .getSharedPreferences("com.google.firebase.common.prefs:b", 0).edit().putBoolean(key, true).commit();
        assertTrue(new DataCollectionFlag(context, "b").dataCollectionEnabled);
        assertFalse(new DataCollectionFlag(context, "a").dataCollectionEnabled);
    }

    /** BundleWrapper keeps a copy; its static Logger is the shared one, which logs each level only when enabled. */
    @Test
    public void bundleCopyAndLogger() {
        Bundle bundle = new Bundle();
        bundle.putInt("a", 1);
        BundleWrapper wrapper = new BundleWrapper(bundle);
        // Changing the original after wrapping leaves the wrapper's value at 1, so the wrapper
        // keeps its own copy.
        bundle.putInt("a", 2);
        assertEquals(1, wrapper.bundle.getInt("a"));

        Logger logger = BundleWrapper.LOGGER;
        assertSame(Logger.getInstance(), logger);
        assertSame(CompatHelper.sharedInstance, logger.sink);
        // The shared logger starts disabled, so this info call writes nothing.
        logger.info("off");
        assertTrue(ShadowLog.getLogsForTag("FirebasePerformance").isEmpty());
        logger.enabled = true;
        try {
            logger.debug("d%d", 1);
            logger.info("i%d", 2);
            logger.warn("w%s", "3");
            logger.error("e%.1f", 4.0);
        } finally {
            // The logger is a process-wide singleton, so it is switched off again even if a call
            // throws.
            logger.enabled = false;
        }
        StringBuilder seen = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebasePerformance")) seen.append(item.type).append(item.msg).append(' ');
        // Types are Android log priorities (3 debug, 4 info, 5 warn, 6 error), each message
        // formatted with its arguments.
        assertEquals("3d1 4i2 5w3 6e4.0 ", seen.toString());
    }
}
