/*
 * Republishes ThemeUtils' drawable state arrays as public constants; each field refers to the same
 * array object as its ThemeUtils source, so writing into one changes both.
 */
package androidx.appcompat.widget;

/**
 * The state sets AppDataDao's tint lists use; ThemeUtils keeps them package-private.
 */
public final class ThemeStateSets {
    public static final int[] DISABLED_STATE_SET = ThemeUtils.DISABLED_STATE_SET;
    public static final int[] FOCUSED_STATE_SET = ThemeUtils.FOCUSED_STATE_SET;
    public static final int[] PRESSED_STATE_SET = ThemeUtils.PRESSED_STATE_SET;
    public static final int[] CHECKED_STATE_SET = ThemeUtils.CHECKED_STATE_SET;
    public static final int[] EMPTY_STATE_SET = ThemeUtils.EMPTY_STATE_SET;
}
