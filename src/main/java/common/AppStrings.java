/*
 * Holds a shared string constant for the foreground notification.
 */
package common;

public final class AppStrings {
    /**
     * The foreground notification's text, also its channel id and name.
     */
    public static final String notificationText = "Battery saver is running";
}
