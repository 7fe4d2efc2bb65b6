/*
 * Click handler for the cancel button of the settings dialogs built by PermissionDialogHelper. It
 * only clears the pending flag for its request code and opens no settings screen. It acts the same
 * for every kind value.
 */
package app.permission;

import android.content.DialogInterface;

public final class NegativeListener implements DialogInterface.OnClickListener {
    public final PermissionDialogHelper owner;
    public final int requestCode;
    public final int kind;

    public NegativeListener(PermissionDialogHelper owner, int requestCode, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int requestCode = this.requestCode;
        PermissionDialogHelper owner = this.owner;
        switch (kind) {
            case 0:
                owner.setRequestPending(requestCode, false);
                return;
            default:
                owner.setRequestPending(requestCode, false);
        }
    }
}
