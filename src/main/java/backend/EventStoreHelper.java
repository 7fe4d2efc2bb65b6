/*
 * Carries the three values an event store's database is opened with: schema version, context and
 * database file name, all fixed at construction.
 */
package backend;

import android.content.Context;

/**
 * The event store's database helper: its schema version, context and database name.
 */
public final class EventStoreHelper {
    public final int schemaVersion;
    public final Context context;
    public final String dbName;

    public EventStoreHelper(int schemaVersion, Context context, String dbName) {
        this.schemaVersion = schemaVersion;
        this.context = context;
        this.dbName = dbName;
    }
}
