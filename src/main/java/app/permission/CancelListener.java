/*
 * Cancel handler for the settings dialogs built by PermissionDialogHelper. When such a dialog is
 * cancelled, it clears the pending flag for its request code, so hasPendingRequest no longer
 * counts that request.
 */
package app.permission;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final PermissionDialogHelper owner;
    public final int requestCode;
    public final int kind;

    public CancelListener(PermissionDialogHelper owner, int requestCode, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int requestCode = this.requestCode;
        PermissionDialogHelper owner = this.owner;
        // Kind 0 and every other kind clear the flag alike.
        switch (kind) {
            case 0:
                owner.setRequestPending(requestCode, false);
                return;
            default:
                owner.setRequestPending(requestCode, false);
        }
    }
}
