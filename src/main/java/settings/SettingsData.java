/*
 * Groups the app, session and feature parts with an expiry time in epoch milliseconds. All four
 * are final, so changing any part means building a new object.
 */
package settings;

import session.SessionSettings;

/**
 * Parsed settings and the time, in epoch milliseconds, when they expire.
 */
public final class SettingsData {
    public final long expiresAtMillis;
    public final AppSettings app;
    public final SessionSettings session;
    public final FeatureFlags features;

    public SettingsData(long expiresAtMillis, AppSettings app, SessionSettings session, FeatureFlags features) {
        this.expiresAtMillis = expiresAtMillis;
        this.app = app;
        this.session = session;
        this.features = features;
    }
}
