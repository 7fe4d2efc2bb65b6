/*
 * Carries one int, the maximum number of custom exception events, fixed when the object is built.
 */
package session;

/**
 * The "session" part of the settings.
 */
public final class SessionSettings {
    public final int maxCustomExceptionEvents;

    public SessionSettings(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
