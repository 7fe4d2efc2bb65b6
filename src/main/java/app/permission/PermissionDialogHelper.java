/*
 * Checks up to six special Android grants picked by a bitmask: accessibility service, write
 * settings, usage access, device admin, overlay and notifications. It lists the missing ones in a
 * ListDialog and offers follow-up dialogs that send the user to a settings screen.
 * checkPermissions and showPermissionDialog test the same bits in the same order through the
 * static check methods. The settings dialogs set a per-request pending flag through
 * setRequestPending. CancelListener, NegativeListener and PositiveListener clear that flag again,
 * and hasPendingRequest reports whether any flag is still set.
 */
package app.permission;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.obvario.gamebatterysaver.R;
import com.obvario.gamebatterysaver.permission.ShutdownConfigAdminReceiver;

import callback.DialogCallback;

import listdialog.ListDialog;
import listdialog.ListDialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles permission dialog display and permission checking.
 */
public final class PermissionDialogHelper {
    public final Context context;
    public final Activity activity;
    /**
     * Rows of the missing-permission dialog. The same list object is cleared and refilled on each
     * showPermissionDialog call and handed to every new ListDialog.
     */
    public final ArrayList<ListDialogItem> items;
    /**
     * Most recent permission list dialog, used to skip rebuilding while it is still on screen. It
     * is null until the first showPermissionDialog call.
     */
    public ListDialog listDialog;
    
    // Request flags
    public boolean writeSettingRequested = false;
    /**
     * Each flag is true from the moment a settings dialog for its request code is shown until one
     * of that dialog's listeners clears it.
     */
    public boolean accessibilityRequested = false;
    public boolean usageRequested = false;
    public boolean adminRequested = false;
    public boolean alertWindowRequested = false;
    public boolean notificationsRequested = false;
    
    // Request codes
    public static final int REQ_WRITE_SETTING = 4701;
    /**
     * These codes are also the activity request codes that PositiveListener passes to
     * startActivityForResult, and they select the flag in setRequestPending.
     */
    public static final int REQ_ACCESSIBILITY = 4702;
    public static final int REQ_USAGE_STATS = 4703;
    public static final int REQ_DEVICE_ADMIN = 4704;
    public static final int REQ_ALERT_WINDOW = 4705;
    public static final int REQ_NOTIFICATIONS = 4706;

    // Permission mask bits
    public static final int PERMISSION_ACCESSIBILITY = 1;
    /**
     * Each constant is a distinct bit, so a mask can combine any of them; for example 0x06 asks
     * for write settings and usage access together.
     */
    public static final int PERMISSION_WRITE_SETTINGS = 2;
    public static final int PERMISSION_USAGE_STATS = 4;
    public static final int PERMISSION_DEVICE_ADMIN = 8;
    public static final int PERMISSION_ALERT_WINDOW = 0x10;
    public static final int PERMISSION_NOTIFICATIONS = 0x20;
    
    public PermissionDialogHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.items = new ArrayList<>();
    }
    
    /**
     * Checks if all required permissions are granted.
     * @param context the context
     * @param permissionMask bitmask of required permissions
     * @return true if all permissions are granted, false otherwise
     */
    public static boolean checkPermissions(Context context, int permissionMask) {
        // Each test below runs only while ok is still true and its bit is set, so the first
        // missing grant decides the result and later checks are skipped. Example: with mask 0x0C
        // and device admin inactive, ok turns false at once and usage access is never queried. A
        // mask of 0 returns true.
        boolean ok = true;

        if (!(!((permissionMask & PERMISSION_DEVICE_ADMIN) != 0) || isAdminActive(context))) {
            ok = false;
        }
        if (!(!ok || !((permissionMask & PERMISSION_USAGE_STATS) != 0) || hasUsageStatsAccess(context))) {
            ok = false;
        }
        if (!(!ok || !((permissionMask & PERMISSION_ACCESSIBILITY) != 0) || isAccessibilityEnabled(context))) ok = false;
        if (!(!ok || !((permissionMask & PERMISSION_WRITE_SETTINGS) != 0) || Settings.System.canWrite(context))) ok = false;
        if (!(!ok || !((permissionMask & PERMISSION_ALERT_WINDOW) != 0) || Settings.canDrawOverlays(context))) ok = false;
        if (!(!ok || !((permissionMask & PERMISSION_NOTIFICATIONS) != 0) || areNotificationsEnabled(context))) ok = false;

        return ok;
    }
    
    /**
     * Shows a dialog listing all missing permissions.
     * @param permissionMask bitmask of required permissions
     */
    public void showPermissionDialog(int permissionMask) {
        // Returns early while the previous dialog is still on screen, so repeated calls do not
        // stack a second dialog over the first.
        if (listDialog != null && listDialog.isShowing()) {
            return;
        }
        
        if (items.size() != 0) {
            // Emptied before refilling, so rows from an earlier call whose grants may since have
            // been given are not shown again.
            items.subList(0, items.size()).clear();
        }
        
        boolean hasMissing = false;
        
        // Rows are added in the same order as checkPermissions tests the bits: device admin, usage
        // access, accessibility, write settings, overlay, notifications.
        if ((permissionMask & PERMISSION_DEVICE_ADMIN) != 0 && !isAdminActive(context)) {
            items.add(new ListDialogItem(activity.getString(R.string.WindowPermission_NormalListDialog_Admin_message), R.drawable.permission_admin));
            hasMissing = true;
        }
        if ((permissionMask & PERMISSION_USAGE_STATS) != 0 && !hasUsageStatsAccess(context)) {
            items.add(new ListDialogItem(activity.getString(R.string.WindowPermission_NormalListDialog_UsageState_message), R.drawable.permission_usage_state));
            hasMissing = true;
        }
        if ((permissionMask & PERMISSION_ACCESSIBILITY) != 0 && !isAccessibilityEnabled(context)) {
            items.add(new ListDialogItem(activity.getString(R.string.WindowPermission_NormalListDialog_Accessibility_message), R.drawable.permission_accessibility));
            hasMissing = true;
        }
        if ((permissionMask & PERMISSION_WRITE_SETTINGS) != 0 && !Settings.System.canWrite(context)) {
            items.add(new ListDialogItem(activity.getString(R.string.WindowPermission_NormalListDialog_WriteSetting_message), R.drawable.permission_writesetting));
            hasMissing = true;
        }
        if ((permissionMask & PERMISSION_ALERT_WINDOW) != 0 && !Settings.canDrawOverlays(context)) {
            items.add(new ListDialogItem(activity.getString(R.string.WindowPermission_NormalListDialog_AlertWindow_message), R.drawable.permission_alert_window));
            hasMissing = true;
        }
        // Only show if needed and not granted
        if ((permissionMask & PERMISSION_NOTIFICATIONS) != 0 && !areNotificationsEnabled(context)) {
            items.add(new ListDialogItem(
                    activity.getString(R.string.WindowPermission_NormalListDialog_Notifications_message),
                    R.drawable.permission_notifications));
            hasMissing = true;
        }
        
        // A fresh dialog is built on every call that gets past the showing check, and it replaces
        // the reference to the old one.
        listDialog = new ListDialog(context, items);
        
        // With at least one missing grant, neither back press nor a touch outside can close the
        // dialog. If nothing is missing, the dialog is still shown with no rows and these two
        // calls are skipped.
        if (hasMissing) {
            listDialog.setCanceledOnTouchOutside(false);
            listDialog.setCancelable(false); // Back press won't close it
        }
        
        listDialog.titleText = activity.getString(R.string.WindowPermission_NormalListDialog_title);
        listDialog.titleTextSizeSp = 18.0F;
        listDialog.titleTextColor = Color.BLACK;
        listDialog.titleBackgroundColor = Color.parseColor("#85D3EF");
        listDialog.rowPressedColor = Color.parseColor("#ffe1e0");
        listDialog.rowTextColor = Color.BLACK;
        listDialog.rowTextSizeSp = 12.0F;
        listDialog.cornerRadiusDp = 20.0F;
        listDialog.widthShare = 0.9F;

        listDialog.show();
        
        // Row clicks are routed to a DialogCallback that receives this helper.
        listDialog.onRowClick = new DialogCallback(28, this);
    }
    
    /**
     * Records whether a settings request is pending for the given request code.
     */
    public void setRequestPending(int requestCode, boolean isPending) {
        // Codes outside the six REQ_ constants match no case and change nothing.
        switch (requestCode) {
            case REQ_WRITE_SETTING:
                writeSettingRequested = isPending;
                break;
            case REQ_ACCESSIBILITY:
                accessibilityRequested = isPending;
                break;
            case REQ_USAGE_STATS:
                usageRequested = isPending;
                break;
            case REQ_DEVICE_ADMIN:
                adminRequested = isPending;
                break;
            case REQ_ALERT_WINDOW:
                alertWindowRequested = isPending;
                break;
            case REQ_NOTIFICATIONS:
                notificationsRequested = isPending;
                break;
        }
    }
    
    /**
     * Checks if there are pending permission requests.
     * @return true if any permission request is pending
     */
    public boolean hasPendingRequest() {
        return writeSettingRequested || accessibilityRequested || usageRequested 
                || adminRequested || alertWindowRequested || notificationsRequested;
    }
    
    // === Permission check methods ===
    
    public static boolean isAccessibilityEnabled(Context context) {
        // Only services registered for spoken feedback are returned, so an enabled service of this
        // app that declares another feedback type is not found here.
        List<AccessibilityServiceInfo> enabledServices = ((AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE))
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
        int number = enabledServices.size();
        enabledServices.size();
        if (number == 0) {
            return false;
        }
        
        // A single listed service whose owning package equals this app's package is enough to
        // return true; an empty list has already returned false.
        String packageName = context.getPackageName();
        for (int i = 0; i < enabledServices.size(); i++) {
            AccessibilityServiceInfo enabledService = enabledServices.get(i);
            if (enabledService.getResolveInfo().serviceInfo.packageName.equals(packageName)){
                return true;
            }
        }
        return false;
    }
    
    public static boolean isAdminActive(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Admin status is checked only for the ShutdownConfigAdminReceiver component, so another
        // active admin component of the same app does not count.
        ComponentName adminReceiver = new ComponentName(context, ShutdownConfigAdminReceiver.class);
        return dpm.isAdminActive(adminReceiver);
    }
    
    public static boolean areNotificationsEnabled(Context context) {
        // Below API 33 the method returns true without asking, since notifications need no runtime
        // grant there. From API 33 on, it reports whether the user allows this app's
        // notifications.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? NotificationManagerCompat.from(context).areNotificationsEnabled() : true;
    }

    public static boolean hasUsageStatsAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Without the app-ops service, usage access is treated as missing.
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                context.getPackageName());
        // MODE_DEFAULT defers to the PACKAGE_USAGE_STATS permission check. Otherwise only
        // MODE_ALLOWED counts, so MODE_IGNORED or MODE_ERRORED give false.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return mode == AppOpsManager.MODE_ALLOWED;
        }
    }
    
    /**
     * Shows settings dialog for permissions (with an action string).
     */
    public void showSettingsDialog(Context context, Activity activity, int titleRes, String permissionName, String action, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(titleRes));
        // The message is the permission name followed directly by a shared string resource, with
        // no separator added here.
        builder.setMessage(permissionName + context.getString(R.string.WindowPermission_setPermission_SettingPage_message));
        
        // When PermissionOptions.accessibilityRequired is set, back press and outside touch cannot
        // close the dialog, leaving only its two buttons. Otherwise a cancel reaches
        // CancelListener.
        if (PermissionOptions.accessibilityRequired) {
            builder.setCancelable(false);
        }
        
        builder.setOnCancelListener(new CancelListener(this, requestCode, 0));
        builder.setNegativeButton(builder.getContext().getText(R.string.WindowPermission_setPermissionsDialog_cancel), new NegativeListener(this, requestCode, 0));
        // Kind 0 tells PositiveListener that action is a String to be turned into an Intent.
        builder.setPositiveButton(context.getString(R.string.WindowPermission_setPermissionsDialog_ok), new PositiveListener(this, requestCode, activity, action, 0));
    
        builder.create().show();
        
        // The flag is set after show returns. The listeners run only on later user input, so OK,
        // cancel and back press each clear it again.
        setRequestPending(requestCode, true);
    }
    
    /**
     * Shows settings dialog for permissions (with Intent).
     */
    public void showIntentSettingsDialog(Context context, Activity activity, int titleRes, String permissionName, Intent intent, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(titleRes));
        builder.setMessage(permissionName + context.getString(R.string.WindowPermission_setPermission_SettingPage_message));
        
        if (PermissionOptions.accessibilityRequired) {
            builder.setCancelable(false);
        }
        
        builder.setOnCancelListener(new CancelListener(this, requestCode, 1));
        builder.setNegativeButton(builder.getContext().getText(R.string.WindowPermission_setPermissionsDialog_cancel), new NegativeListener(this, requestCode, 1));
        // Kind 1 makes PositiveListener start the given Intent as it is.
        builder.setPositiveButton(context.getString(R.string.WindowPermission_setPermissionsDialog_ok), new PositiveListener(this, requestCode, activity, intent, 1));
    
        builder.create().show();
        
        setRequestPending(requestCode, true);
    }
}
