/*
 * Carries one boolean, whether reports are collected, fixed at construction.
 */
package settings;

/**
 * The "features" part of the settings.
 */
public final class FeatureFlags {
    public final boolean collectReports;

    public FeatureFlags(boolean collectReports) {
        this.collectReports = collectReports;
    }
}
