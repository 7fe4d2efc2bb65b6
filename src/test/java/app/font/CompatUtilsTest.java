/*
 * Robolectric tests for CompatUtils' static helpers: temporary font files in the cache directory
 * and their read-only mapping, stream and raw-resource copies, widget grouping through
 * linkWidgetTarget, binary searches, zigzag decoding, hex, a flag check, drawable loading and
 * platform checks. Every test uses the shared application context. The drawable test flips the
 * static useFrameworkFallback and restores it in a finally block, so later tests still see the
 * default path.
 */
package app.font;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;
import android.widget.EdgeEffect;

import com.obvario.gamebatterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.grouping.WidgetCluster;
import app.widgets.LayoutWidget;

@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {
    /**
     * The application context whose cache directory holds every file these tests create.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Font files: a fresh empty temp file per call in the cache dir, mapped read-only; a missing file maps to null. */
    @Test
    public void tempFontFileAndMapping() throws IOException {
        File first = CompatUtils.createTempFontFile(context);
        File second = CompatUtils.createTempFontFile(context);
        // The first file is named ".font" plus process id, "-", thread id and the suffix "-0". It
        // is created empty, and a second call must choose a different name while the first file
        // still exists.
        assertEquals(new File(context.getCacheDir(), ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-0"), first);
        assertTrue(first.isFile() && first.length() == 0);
        assertNotEquals(first, second);

        // Three known bytes are written so the mapping can be checked by reading them back.
        Files.write(first.toPath(), new byte[]{7, 8, 9});
        MappedByteBuffer mapped = CompatUtils.mapFontFile(context, Uri.fromFile(first));
        // remaining() is the mapped length, three here, so the whole mapped file is read.
        byte[] read = new byte[mapped.remaining()];
        mapped.get(read);
        assertArrayEquals(new byte[]{7, 8, 9}, read);
        // A file that does not exist maps to null instead of throwing.
        assertNull(CompatUtils.mapFontFile(context, Uri.fromFile(new File(first.getParentFile(), "missing"))));
    }

    /** Stream copies: the file is overwritten, a resource is copied whole, an unwritable target gives false; closeQuietly swallows IOException. */
    @Test
    public void copiesStreamsAndResources() throws IOException {
        File file = new File(context.getCacheDir(), "copy");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5});
        // The copy must truncate the file: an in-place overwrite would leave 6, 7, 3, 4, 5 instead
        // of 6, 7.
        assertTrue(CompatUtils.copyStreamToFile(file, new ByteArrayInputStream(new byte[]{6, 7})));
        assertArrayEquals(new byte[]{6, 7}, Files.readAllBytes(file.toPath()));
        // A target below a regular file cannot be created. The helper reports this as false rather
        // than throwing.
        assertFalse(CompatUtils.copyStreamToFile(new File(file, "below-a-file"), new ByteArrayInputStream(new byte[1])));

        assertTrue(CompatUtils.copyResourceToFile(file, context.getResources(), R.raw.sound_dingdong));
        try (InputStream raw = context.getResources().openRawResource(R.raw.sound_dingdong)) {
            // available() on the freshly opened raw stream serves as the resource length, so equal
            // sizes show the copy is whole.
            assertEquals(raw.available(), file.length());
        }
        // A null closeable is accepted without error.
        CompatUtils.closeQuietly(null);
        // An IOException thrown by close must be swallowed. The test fails if the exception
        // escapes.
        CompatUtils.closeQuietly(() -> {
            throw new IOException();
        });
    }

    /** linkWidgetTarget: connected widgets join one group; a widget already grouped pulls the current group into its own. */
    @Test
    public void groupsConnectedWidgets() {
        LayoutWidget a = new LayoutWidget();
        LayoutWidget b = new LayoutWidget();
        LayoutWidget c = new LayoutWidget();
        // b's left anchor joins a's right anchor, a horizontal link. c's top anchor joins b's
        // bottom anchor, a vertical link.
        b.leftAnchor.connect(a.rightAnchor);
        c.topAnchor.connect(b.bottomAnchor);
        ArrayList<WidgetCluster> groups = new ArrayList<>();
        // With orientation 0 only the left/right links are followed, so a and b form one new
        // group, which is appended to the list.
        WidgetCluster group = CompatUtils.linkWidgetTarget(a, 0, groups, null);
        assertEquals(Arrays.asList(group), groups);
        assertEquals(Arrays.asList(a, b), group.widgets);
        // Grouped widgets record the group id. A value of -1 means the widget has no horizontal
        // group.
        assertEquals(group.id, b.horizontalGroup);
        assertEquals(-1, c.horizontalGroup);

        // c has no horizontal neighbour, so it forms a second group of its own.
        WidgetCluster alone = CompatUtils.linkWidgetTarget(c, 0, groups, null);
        assertEquals(2, groups.size());
        // Passing an existing group while starting from an already grouped a merges: c moves into
        // a's group, the group passed in leaves the list, and a's group is returned.
        assertSame(group, CompatUtils.linkWidgetTarget(a, 0, groups, alone));
        assertEquals(Arrays.asList(group), groups);
        assertEquals(Arrays.asList(a, b, c), group.widgets);
        assertEquals(group.id, c.horizontalGroup);

        // Orientation 1 follows the top/bottom links, so starting from b reaches c but not a.
        WidgetCluster vertical = CompatUtils.linkWidgetTarget(b, 1, groups, null);
        assertEquals(Arrays.asList(b, c), vertical.widgets);
        assertEquals(-1, a.verticalGroup);
    }

    /** Number helpers: binary searches over the first n entries (index or ~insertion point), zigzag decoding, hex, consent check. */
    @Test
    public void numberHelpers() {
        long[] longs = {1, 3, 7, 9};
        // Searches the first 4 entries {1, 3, 7, 9}: 7 is found at index 2.
        assertEquals(2, CompatUtils.binarySearchLongs(longs, 4, 7));
        // 5 is absent, and its insertion point is 2, so the result is ~2, which is -3.
        assertEquals(-3, CompatUtils.binarySearchLongs(longs, 4, 5));
        // Only {1, 3} is searched, so 7 is treated as absent with insertion point 2, again giving
        // -3.
        assertEquals(-3, CompatUtils.binarySearchLongs(longs, 2, 7));
        int[] ints = {1, 3, 7};
        assertEquals(1, CompatUtils.binarySearchInts(3, 3, ints));
        // -1 is ~0: the key would be inserted at the front.
        assertEquals(-1, CompatUtils.binarySearchInts(3, 0, ints));

        // Zigzag maps even values to n/2 and odd values to -(n+1)/2, so 1 gives -1 and 5 gives -3.
        // An all-ones input gives the minimum value.
        assertEquals(0, CompatUtils.zigZagDecodeLong(0));
        assertEquals(-1, CompatUtils.zigZagDecodeLong(1));
        assertEquals(Long.MIN_VALUE, CompatUtils.zigZagDecodeLong(-1L));
        assertEquals(-3, CompatUtils.zigZagDecodeInt(5));
        assertEquals(Integer.MIN_VALUE, CompatUtils.zigZagDecodeInt(-1));

        // Output is uppercase with two digits per byte, keeping the leading zero. The negative
        // byte 0xA0 still prints as A0.
        assertEquals("0FA0", CompatUtils.bytesToHex(new byte[]{0x0F, (byte) 0xA0}));

        // Of these four cases only the second, the one with a nonzero fourth argument, returns
        // true.
        assertFalse(CompatUtils.isAnyAllowed(2, 0, 4, 0));
        assertTrue(CompatUtils.isAnyAllowed(2, 0, 4, 1));
        assertFalse(CompatUtils.isAnyAllowed(0, 2, 0, 4));
        assertFalse(CompatUtils.isAnyAllowed(0, 0, 3, 0));
    }

    /** Platform helpers: drawable loading on both paths, instant-app and API level checks, edge-effect pull. */
    @Test
    public void platformHelpers() {
        // The first load uses a null theme with the default fallback flag.
        assertNotNull(CompatUtils.loadCompatDrawable(context, context, R.drawable.abc_ic_ab_back_material, null));
        // Turning the static flag off sends loading down the other path. The finally block puts it
        // back for every later test.
        CompatUtils.useFrameworkFallback = false;
        try {
            assertNotNull(CompatUtils.loadCompatDrawable(context, context, R.drawable.abc_ic_ab_back_material, context.getTheme()));
        } finally {
            CompatUtils.useFrameworkFallback = true;
        }
        assertFalse(CompatUtils.isInstantApp(context));
        // Passes only when Robolectric runs at SDK level 33 or higher.
        assertTrue(CompatUtils.isTiramisuOrLater());

        // API 31+: both helpers take the framework's stretch calls, as a twin effect shows
        EdgeEffect edge = new EdgeEffect(context), twin = new EdgeEffect(context);
        assertEquals(twin.onPullDistance(0.2f, 0.5f), CompatUtils.onPullDistance(edge, 0.2f, 0.5f), 0f);
        assertEquals(twin.getDistance(), CompatUtils.getEdgeEffectDistance(edge), 0f);
    }
}
