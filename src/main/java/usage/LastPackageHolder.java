/*
 * Keeps one static string shared across the process, which starts empty rather than null.
 */
package usage;

public final class LastPackageHolder {
    /**
     * The last foreground package ForegroundAppMonitor.getForegroundPackage found.
     */
    public static String lastPackage = "";
}
