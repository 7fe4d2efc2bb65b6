// Stand-in for the list dialog library, which no registry serves.
package listdialog;

/**
 * Stands in for the list dialog library's menu item: the text and the icon resource of one row of
 * a ListDialog.
 */
public final class ListDialogItem {
    public final String label;
    public final int iconRes;

    public ListDialogItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
