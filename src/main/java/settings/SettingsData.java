package settings;

import com.google.android.gms.internal.measurement.g5_2;

import session.SessionSettings;

/**
 * Parsed settings and the time, in epoch milliseconds, when they expire.
 */
public final class SettingsData {
    public final long expiresAtMillis;
    public final AppSettings app;
    public final SessionSettings session;
    public final g5_2 features;

    public SettingsData(long expiresAtMillis, AppSettings app, SessionSettings session, g5_2 features) {
        this.expiresAtMillis = expiresAtMillis;
        this.app = app;
        this.session = session;
        this.features = features;
    }
}
