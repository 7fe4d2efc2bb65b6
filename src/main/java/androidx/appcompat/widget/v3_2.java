package androidx.appcompat.widget;

/**
 * The state sets AppDataDao's tint lists use; ThemeUtils keeps them package-private.
 */
public final class v3_2 {
    public static final int[] b = ThemeUtils.DISABLED_STATE_SET;
    public static final int[] c = ThemeUtils.FOCUSED_STATE_SET;
    public static final int[] d_3 = ThemeUtils.PRESSED_STATE_SET;
    public static final int[] e = ThemeUtils.CHECKED_STATE_SET;
    public static final int[] f = ThemeUtils.EMPTY_STATE_SET;
}
