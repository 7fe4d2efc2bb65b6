/*
 * Checks three parts of the backend code on the Robolectric application context. BackendFactory
 * builds either a CreationContext or an EventStoreHelper, chosen by its last constructor argument.
 * BackendRegistry hands out Backend objects by name, and BackendResponse is tested as a value
 * type. Clocks and providers are passed as lambdas, so the test can assert that the very same
 * instances come through unchanged.
 */
package backend;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.perf.CompatHelper;
import time.Clock;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Backend lookup: factory variant 0 gives the creation context; the registry makes "cct" once per name, unknown names give null. */
    @Test
    public void registryBuildsCctBackendOnceFromFactoryContext() {
        Clock wall = () -> 1L;
        Clock mono = () -> 2L;
        // Variant 0 makes the factory return a creation context built from the three providers;
        // the cast fails if get returns anything else.
        CreationContext creation = (CreationContext) new BackendFactory(() -> context, () -> wall, () -> mono, 0).get();
        BackendRegistry registry = new BackendRegistry(context, creation);

        Backend backend = registry.getBackend("cct");
        // A second lookup of the same name must return the identical object, so the registry keeps
        // the backend it built.
        assertSame(backend, registry.getBackend("cct"));
        assertEquals("cct", backend.context.backendName);
        assertSame(context, backend.context.applicationContext);
        assertSame(wall, backend.context.wallClock);
        assertSame(mono, backend.context.monotonicClock);
        // A name with no backend gives null, not an exception.
        assertNull(registry.getBackend("other"));
    }

    /** BackendFactory: any other variant builds a new event-store helper from the name and number providers. */
    @Test
    public void factoryOtherVariantBuildsEventStoreHelper() {
        // Any variant other than 0 builds an event-store helper; here the third argument supplies
        // schema version 4.
        BackendFactory factory = new BackendFactory(() -> context, new CompatHelper(1), () -> 4, 1);
        EventStoreHelper helper = (EventStoreHelper) factory.get();
        assertEquals(4, helper.schemaVersion);
        assertSame(context, helper.context);
        assertEquals("com.google.android.datatransport.events", helper.dbName);
        // Each get builds a fresh helper, so nothing is cached in this variant.
        assertNotSame(helper, factory.get());
    }

    /** BackendResponse value semantics: equals/hashCode over both fields, toString names the status, status 0 is refused. */
    @Test
    public void responseValueSemantics() {
        BackendResponse ok = new BackendResponse(1, 1000L);
        // Status 1 prints as OK in toString, and the wait prints as a plain number.
        assertEquals("BackendResponse{status=OK, nextRequestWaitMillis=1000}", ok.toString());
        assertEquals(ok, new BackendResponse(1, 1000L));
        assertEquals(ok.hashCode(), new BackendResponse(1, 1000L).hashCode());
        assertNotEquals(ok, new BackendResponse(2, 1000L));
        assertNotEquals(ok, new BackendResponse(1, 999L));
        assertNotEquals(ok, "OK");
        // the high half of the wait takes part in the hash
        assertNotEquals(new BackendResponse(1, 0L).hashCode(), new BackendResponse(1, 1L << 32).hashCode());
        // Status 0 throws a NullPointerException with the message "Null status", so it is never
        // accepted as a status.
        assertEquals("Null status", assertThrows(NullPointerException.class, () -> new BackendResponse(0, 1L)).getMessage());
    }
}
