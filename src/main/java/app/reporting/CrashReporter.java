/*
 * A shared instance is created when the class is initialized.
 */
package app.reporting;

/**
 * The crash reporter. It holds no state yet.
 */
public final class CrashReporter {
    public static final CrashReporter instance = new CrashReporter();
}
