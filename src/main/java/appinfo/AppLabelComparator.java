/*
 * Comparator for AppInfo cards; two null labels compare equal, and a new nullsLast comparator is
 * built on each call.
 */
package appinfo;

import java.util.Comparator;

/**
 * Orders app cards by label, ignoring case; a card without a label goes last.
 */
public final class AppLabelComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo first, AppInfo second) {
        return Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER).compare(first.label, second.label);
    }
}
