// Stand-in for the list dialog library, which no registry serves.
package v2;

/**
 * Stands in for the list dialog library's menu item: the text and the icon resource of one row of
 * w2.b_2.
 */
public final class a_2 {
    public final String mOperName;
    public final int mResId;

    public a_2(String operName, int resId) {
        this.mOperName = operName;
        this.mResId = resId;
    }
}
