/*
 * Carries a single int kind, set once by the constructor, and nothing else.
 */
package settings;

/**
 * The "app" part of the settings.
 */
public final class AppSettings {
    public final int kind;

    public AppSettings(int kind) {
        this.kind = kind;
    }
}
