/*
 * Click handler for the OK button of the settings dialogs built by PermissionDialogHelper. It
 * clears the pending flag for its request code and opens a settings screen through the stored
 * activity. The result then returns to that activity's onActivityResult under the same request
 * code.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class PositiveListener implements DialogInterface.OnClickListener {
    public final PermissionDialogHelper owner;
    public final int requestCode;
    public final int kind;
    public final Activity activity;
    public final Object intent;

    public PositiveListener(PermissionDialogHelper owner, int requestCode, Activity activity, Object intent, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requestCode = requestCode;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        Object intent = this.intent;
        int requestCode = this.requestCode;
        PermissionDialogHelper owner = this.owner;
        // Kind 0 expects intent to hold an action String and builds an Intent from it. Any other
        // kind expects a ready Intent, so a mismatched object throws ClassCastException.
        switch (kind) {
            case 0:
                owner.setRequestPending(requestCode, false);
                activity.startActivityForResult(new Intent((String) intent), requestCode);
                return;
            default:
                owner.setRequestPending(requestCode, false);
                activity.startActivityForResult((Intent) intent, requestCode);
        }
    }
}
