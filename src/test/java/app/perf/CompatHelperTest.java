/*
 * Robolectric tests for CompatHelper, built with a kind value (0, 3, 4, 21 or 23) that selects its
 * behaviour in createLoader and resolveVersionStatus. Its static helpers are covered as well: the
 * category match on ApplicationInfo, index checks, connection reuse through a RefHolder, and
 * lifecycle dispatch. The instance tests also cover its role as a preference summary provider, the
 * settings JSON parser and component processing. Each test builds its own objects, so there is no
 * shared state between them. Small stubs record what the helper asks for, such as the class pair
 * passed to the registry or the staging flag passed to the version lookup.
 */
package app.perf;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ReportFragment;
import androidx.preference.EditTextPreference;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import components.ComponentSpec;
import db.DatabaseWrapper;
import holders.NamedComponentFactory;
import holders.RefHolder;
import loader.AssetLoader;
import loader.ConvertingLoader;
import loader.DataLoader;
import loader.ImageUrl;
import loader.LoaderRegistry;
import loader.UrlLoader;
import selection.ModuleSelection;
import settings.SettingsData;
import support.ModuleVersions;

@RunWith(RobolectricTestRunner.class)
public class CompatHelperTest {
    /**
     * Builds an ApplicationInfo with only flags and category set, then asks whether it matches the
     * category.
     */
    private static boolean matches(int flags, int appCategory, int category) {
        ApplicationInfo info = new ApplicationInfo();
        info.flags = flags;
        info.category = appCategory;
        return CompatHelper.matchesCategory(info, category);
    }

    /** matchesCategory (the app's category filter): user and updated system apps match their category or UNDEFINED; plain system apps never. */
    @Test
    public void matchesCategory() {
        int game = ApplicationInfo.CATEGORY_GAME, audio = ApplicationInfo.CATEGORY_AUDIO, any = ApplicationInfo.CATEGORY_UNDEFINED;
        // An updated system app carries both flags, so the helper must test the update flag and
        // not just FLAG_SYSTEM.
        int system = ApplicationInfo.FLAG_SYSTEM, updated = system | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        assertTrue(matches(0, game, game));
        assertFalse(matches(0, audio, game));
        // UNDEFINED acts as a wildcard: an audio app matches it.
        assertTrue(matches(0, audio, any));
        // A plain system app is rejected even when its category matches.
        assertFalse(matches(system, game, game));
        assertTrue(matches(updated, game, game));
        assertTrue(matches(updated, game, any));
        // An updated system app still needs the right category.
        assertFalse(matches(updated, audio, game));
    }

    /** Summary provider (the mended slip): the preference shows its text, and "Not set" only when empty. */
    @Test
    public void summaryShowsTextOrNotSet() {
        EditTextPreference preference = new EditTextPreference(RuntimeEnvironment.getApplication());
        // CompatHelper(0) supplies the summary, computed from the preference's current text on
        // every getSummary call.
        preference.setSummaryProvider(new CompatHelper(0));
        preference.setText("abc");
        assertEquals("abc", preference.getSummary().toString());
        preference.setText("");
        // An empty string counts as unset and shows "Not set".
        assertEquals("Not set", preference.getSummary().toString());
    }

    /** Index checks: an element index must be below size, a position may equal it; the message names both. */
    @Test
    public void indexChecks() {
        // Valid boundaries: element index 2 is below size 3, and position 3 may equal size 3.
        CompatHelper.checkElementIndex(2, 3);
        CompatHelper.checkPositionIndex(3, 3);
        assertEquals("index: 3, size: 3", assertThrows(IndexOutOfBoundsException.class,
                () -> CompatHelper.checkElementIndex(3, 3)).getMessage());
        // Negative indices are refused as well.
        assertThrows(IndexOutOfBoundsException.class, () -> CompatHelper.checkElementIndex(-1, 3));
        assertEquals("index: 4, size: 3", assertThrows(IndexOutOfBoundsException.class,
                () -> CompatHelper.checkPositionIndex(4, 3)).getMessage());
    }

    /** createLoader: kind 21 converts through itself, 23 wraps the Uri/asset loader, others wrap the ImageUrl/stream loader. */
    @Test
    public void createLoaderByKind() {
        DataLoader inner = new DataLoader() {};
        // A one-element array lets the lambda record the last requested (model, data) pair.
        List<Class>[] asked = new List[1];
        // The registry stub records which classes are asked for and always returns inner.
        LoaderRegistry registry = (model, data) -> {
            asked[0] = Arrays.asList(model, data);
            return inner;
        };
        CompatHelper converting = new CompatHelper(21);
        // Kind 21 builds a ConvertingLoader whose converter is the helper itself.
        assertSame(converting, ((ConvertingLoader) converting.createLoader(registry)).converter.value);
        assertSame(inner, ((AssetLoader) new CompatHelper(23).createLoader(registry)).uriLoader);
        // Kind 23 asks the registry for a Uri-to-AssetFileDescriptor loader and wraps it.
        assertEquals(Arrays.asList(Uri.class, AssetFileDescriptor.class), asked[0]);
        assertSame(inner, ((UrlLoader) new CompatHelper(0).createLoader(registry)).urlLoader);
        // Any other kind, here 0, asks for an ImageUrl-to-InputStream loader and wraps it.
        assertEquals(Arrays.asList(ImageUrl.class, InputStream.class), asked[0]);
    }

    /**
     * Resolves module "m" with a null context against fixed local and remote versions. The stub
     * stores the forceStaging flag of the latest remote lookup in staging[0].
     */
    private static ModuleSelection select(int kind, int local, int remote, boolean[] staging) {
        return new CompatHelper(kind).resolveVersionStatus(null, "m", new ModuleVersions() {
            public int getLocalVersion(Context c, String id) {
                return local;
            }

            public int getRemoteVersion(Context c, String id, boolean forceStaging) {
                staging[0] = forceStaging;
                return remote;
            }
        });
    }

    /** resolveVersionStatus: kind 3 prefers any remote, kind 4 lets ties go local, the default lets ties go remote. */
    @Test
    public void resolveVersionStatusPolicies() {
        boolean[] staging = new boolean[1];
        // Kind 3 takes any nonzero remote version (1), even when the local version 9 is higher.
        assertEquals(1, select(3, 9, 2, staging).selection);
        // With no remote version (0), kind 3 falls back to local (-1).
        assertEquals(-1, select(3, 5, 0, staging).selection);
        // Kind 4 sends a 5-to-5 tie to local.
        assertEquals(-1, select(4, 5, 5, staging).selection);
        // Kind 4 still takes a strictly higher remote.
        assertEquals(1, select(4, 1, 2, staging).selection);
        ModuleSelection tie = select(0, 5, 5, staging);
        // The default kind sends a tie to remote, records the local version and makes no
        // forced-staging lookup.
        assertEquals(1, tie.selection);
        assertEquals(5, tie.localVersion);
        assertFalse(staging[0]);
        // A higher local version wins under the default kind.
        assertEquals(-1, select(0, 6, 5, staging).selection);
        // With both versions 0, the result is 0. The last remote lookup was made with forceStaging
        // true, unlike in the tie case.
        assertEquals(0, select(0, 0, 0, staging).selection);
        assertTrue(staging[0]);
    }

    /** parseSettings: expires_at is taken as given, else now + cache_duration seconds; defaults; a missing app string fails. */
    @Test
    public void parseSettingsExpiry() throws JSONException {
        // A shared "app" object that every case completes; the trailing comma expects more fields
        // to follow.
        String app = "{\"app\":{\"status\":\"s\",\"url\":\"u\",\"reports_url\":\"r\",\"ndk_reports_url\":\"n\"},";
        CompatHelper helper = new CompatHelper(0);
        // Recording the time before and after the call bounds the computed expiry, since it
        // depends on the clock.
        long before = System.currentTimeMillis();
        SettingsData data = helper.parseSettings(helper, new JSONObject(app + "\"cache_duration\":10,\"session\":{},\"features\":{}}"));
        // With no expires_at, the expiry is now plus 10 seconds of cache_duration, converted to
        // milliseconds.
        assertTrue(data.expiresAtMillis >= before + 10000 && data.expiresAtMillis <= System.currentTimeMillis() + 10000);
        // An empty session object yields the default of 8 custom exception events.
        assertEquals(8, data.session.maxCustomExceptionEvents);
        data = helper.parseSettings(helper, new JSONObject(app + "\"expires_at\":123,"
                + "\"session\":{\"max_custom_exception_events\":3},\"features\":{\"collect_reports\":false}}"));
        // expires_at is used exactly as given, 123, and not scaled.
        assertEquals(123, data.expiresAtMillis);
        assertEquals(3, data.session.maxCustomExceptionEvents);
        assertFalse(data.features.collectReports);
        // An app object with a status but no url makes parsing throw a JSONException.
        JSONObject noUrl = new JSONObject("{\"app\":{\"status\":\"s\"},\"session\":{},\"features\":{}}");
        assertThrows(JSONException.class, () -> helper.parseSettings(helper, noUrl));
    }

    /** processComponents: order kept, unnamed components pass through, named ones get a copy with a named factory. */
    @Test
    public void processComponentsWrapsNamed() {
        Set none = Collections.emptySet();
        // A component with a null name should pass through unchanged.
        ComponentSpec unnamed = new ComponentSpec(null, none, none, 0, 0, "f0", none);
        ComponentSpec named = new ComponentSpec("n", Collections.singleton(String.class), none, 1, 2, "f1", none);
        // The supplier returns both specs, and the output keeps their order.
        List out = new CompatHelper(0).processComponents(() -> Arrays.asList(unnamed, named));
        assertSame(unnamed, out.get(0));
        ComponentSpec copy = (ComponentSpec) out.get(1);
        // The copy shares the original's interface set by reference and keeps its type, 2.
        assertSame(named.interfaces, copy.interfaces);
        assertEquals(2, copy.type);
        NamedComponentFactory factory = (NamedComponentFactory) copy.factory;
        // The named factory holds the original spec and its name.
        assertSame(named, factory.component);
        assertEquals("n", factory.name);
    }

    /** getOrCreateConnection: the stored wrapper is reused for the same database, replaced for another; null is refused. */
    @Test
    public void connectionReuse() {
        // Two separate in-memory databases; create(null) needs no file.
        SQLiteDatabase db = SQLiteDatabase.create(null), other = SQLiteDatabase.create(null);
        RefHolder holder = new RefHolder(0, null);
        DatabaseWrapper first = CompatHelper.getOrCreateConnection(holder, db);
        // A second call for the same database returns the stored wrapper, not a new one.
        assertSame(first, CompatHelper.getOrCreateConnection(holder, db));
        DatabaseWrapper second = CompatHelper.getOrCreateConnection(holder, other);
        assertSame(other, second.database);
        // A different database replaces the stored wrapper in the holder.
        assertSame(second, holder.value);
        // A null database is refused with this exact message, naming the parameter sqLiteDatabase.
        assertEquals("Parameter specified as non-null is null: sqLiteDatabase", assertThrows(NullPointerException.class,
                () -> CompatHelper.getOrCreateConnection(holder, null)).getMessage());
        db.close();
        other.close();
    }

    /** Lifecycle dispatch: an event moves a LifecycleRegistry owner; the report fragment is attached once. */
    @Test
    public void lifecycleDispatchAndReportFragment() {
        // A created ComponentActivity starts in CREATED, which gives a baseline to compare
        // against.
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).create().get();
        assertEquals(Lifecycle.State.CREATED, owner.getLifecycle().getCurrentState());
        // Dispatching ON_START through the helper moves the owner's registry to STARTED.
        CompatHelper.dispatchLifecycleEvent(owner, Lifecycle.Event.ON_START);
        assertEquals(Lifecycle.State.STARTED, owner.getLifecycle().getCurrentState());

        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        // A plain Activity has no lifecycle owner, so dispatching to it must not throw.
        CompatHelper.dispatchLifecycleEvent(plain, Lifecycle.Event.ON_START);
        CompatHelper.attachLifecycleFragment(plain);
        // A second attach must not add a second fragment.
        CompatHelper.attachLifecycleFragment(plain);
        List<android.app.Fragment> fragments = plain.getFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof ReportFragment);
    }
}
