/*
 * Handles a tap in the permission list dialog. It looks up the tapped item by position, closes the
 * list, and opens a second dialog through PermissionDialogHelper that leads to the system screen
 * for that permission. The write-settings, overlay, device-admin and notification items pass a
 * prepared Intent to showIntentSettingsDialog. The accessibility and usage-access items pass only
 * a settings action to showSettingsDialog. Each branch passes its own request code, so the
 * activity result can be matched back to the permission.
 */
package callback;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.obvario.gamebatterysaver.R;
import com.obvario.gamebatterysaver.permission.ShutdownConfigAdminReceiver;

import app.permission.PermissionDialogHelper;

import listdialog.ListDialogItem;

/**
 * Item click of the permission list dialog: opens the settings dialog of the chosen permission with
 * the request code MainActivity.onActivityResult checks. The kind is not read.
 */
public final class DialogCallback implements AdapterView.OnItemClickListener {
    public final int kind;
    public final PermissionDialogHelper helper;

    public DialogCallback(int kind, PermissionDialogHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes helper.items directly, so the adapter must show items in that list's
        // order; a position past its end throws IndexOutOfBoundsException.
        ListDialogItem item = helper.items.get(position);
        // The list is dismissed before any branch runs, so an item whose icon matches no branch
        // still closes the dialog and opens nothing.
        helper.listDialog.dismiss();
        Context context = helper.context;
        Activity activity = helper.activity;
        // The package name builds the "package:" Uri that points the write-settings and overlay
        // screens at this app, and it fills the notification extra.
        String packageName = context.getPackageName();
        int titleRes = R.string.WindowPermission_NormalListDialog_title;
        // The item's icon tells which permission it stands for.
        if (item.iconRes == R.drawable.permission_writesetting) {
            helper.showIntentSettingsDialog(context, activity, titleRes, item.label, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + packageName)), PermissionDialogHelper.REQ_WRITE_SETTING);
        } else if (item.iconRes == R.drawable.permission_accessibility) {
            helper.showSettingsDialog(context, activity, titleRes, item.label, Settings.ACTION_ACCESSIBILITY_SETTINGS, PermissionDialogHelper.REQ_ACCESSIBILITY);
        } else if (item.iconRes == R.drawable.permission_usage_state) {
            helper.showSettingsDialog(context, activity, titleRes, item.label, Settings.ACTION_USAGE_ACCESS_SETTINGS, PermissionDialogHelper.REQ_USAGE_STATS);
        } else if (item.iconRes == R.drawable.permission_admin) {
            // The admin request names ShutdownConfigAdminReceiver, so the system prompt offers to
            // activate that receiver.
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(context, ShutdownConfigAdminReceiver.class));
            helper.showIntentSettingsDialog(context, activity, titleRes, item.label, intent, PermissionDialogHelper.REQ_DEVICE_ADMIN);
        } else if (item.iconRes == R.drawable.permission_alert_window) {
            helper.showIntentSettingsDialog(context, activity, titleRes, item.label, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)), PermissionDialogHelper.REQ_ALERT_WINDOW);
        } else if (item.iconRes == R.drawable.permission_notifications) {
            // The notification settings screen takes the package as an extra rather than as a Uri.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            helper.showIntentSettingsDialog(context, activity, titleRes, item.label, intent, PermissionDialogHelper.REQ_NOTIFICATIONS);
        }
    }
}
