/*
 * Robolectric tests for the permission flow on MainActivity's start screen. setUp denies usage
 * access and turns notifications off before the activity starts, so the start shows a list dialog
 * naming both permissions. Clicking an item closes the list and opens a settings AlertDialog. Its
 * positive button starts the matching settings screen for a result with a request code, while its
 * negative button only clears the pending request. A returned result shows a toast only when it is
 * OK and the permission is now granted. State is shared through the static
 * MainActivity.permissions and the static AppListPagerAdapter.instance, which setUp resets.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.provider.Settings;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.drawer.AppListPagerAdapter;
import listdialog.ListDialog;
import listdialog.ListDialogItem;

/** The permission dialog (PermissionDialogHelper, DialogCallback, the three listeners, onActivityResult). */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // The static adapter instance is cleared so nothing left over from an earlier test reaches
        // this activity.
        AppListPagerAdapter.instance = null;
        // Usage access and notifications are both missing before the screen starts.
        Context app = RuntimeEnvironment.getApplication();
        // Denies usage-stats access for this app's uid and package.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // setup() takes the activity through create, start, resume and visible, which is when the
        // permission list appears.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main looper so that the dialog is actually showing.
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog clickItem(int position) {
        // The list is searched for inside the list dialog's decor view.
        ListView list = findList(MainActivity.permissions.listDialog.getWindow().getDecorView());
        // The position is passed as both the index and the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        // The newest dialog is the settings dialog that the click opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        // Clicks the button, then idles so posted handlers run before the caller checks results.
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The start lists the missing permissions; an item, then OK, opens its settings screen with its request code. */
    @Test
    public void missingPermissionsListedAndItemOpensSettingsForResult() {
        ListDialog dialog = MainActivity.permissions.listDialog;
        assertTrue(dialog.isShowing());
        List<String> names = new ArrayList<>();
        for (ListDialogItem item : dialog.items) names.add(item.label);
        // Usage access is listed first and notifications second, matching the item positions 0 and
        // 1 used below.
        assertEquals(List.of(activity.getString(R.string.WindowPermission_NormalListDialog_UsageState_message),
                activity.getString(R.string.WindowPermission_NormalListDialog_Notifications_message)), names);

        // Usage access: an action string (PositiveListener kind 0) with code 4703.
        AlertDialog settings = clickItem(0);
        // Choosing an item dismisses the list, shows the settings dialog and records a pending
        // request.
        assertFalse(dialog.isShowing());
        assertTrue(settings.isShowing());
        assertTrue(MainActivity.permissions.hasPendingRequest());
        press(settings, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.intent.getAction());
        assertEquals(4703, started.requestCode);
        // The pending request is cleared once the settings screen is launched.
        assertFalse(MainActivity.permissions.hasPendingRequest());

        // Notifications: a ready Intent (PositiveListener kind 1) with code 4706.
        MainActivity.permissions.showPermissionDialog(36);
        settings = clickItem(1);
        press(settings, DialogInterface.BUTTON_POSITIVE);
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.intent.getAction());
        // The notification settings intent carries the app's package name.
        assertEquals(activity.getPackageName(), started.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals(4706, started.requestCode);

        // Accessibility alone missing: back or an outside touch still cannot close the dialog.
        MainActivity.permissions.showPermissionDialog(1);
        assertEquals(1, MainActivity.permissions.listDialog.items.size());
        // Even with a single item, the list dialog is not cancelable.
        assertFalse(shadowOf(MainActivity.permissions.listDialog).isCancelable());
    }

    /** The cancel button clears the pending request without opening settings. */
    @Test
    public void cancelButtonClearsPendingRequest() {
        // Uses the list dialog already shown by setUp.
        AlertDialog settings = clickItem(0);
        assertTrue(MainActivity.permissions.hasPendingRequest());
        press(settings, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(MainActivity.permissions.hasPendingRequest());
        // Cancelling starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** A returned result shows the confirmation only when OK and the permission is now granted. */
    @Test
    public void grantedResultShowsConfirmation() {
        press(clickItem(1), DialogInterface.BUTTON_POSITIVE);
        // peek leaves the started intent in the queue, so it can be replayed as several results.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();

        // OK while notifications are still off shows no toast.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(true);
        // A cancelled result shows no toast even though notifications are now on.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Only OK combined with a granted permission shows the confirmation toast.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.WindowPermission_requestPermission_Notifications_message),
                ShadowToast.getTextOfLatestToast());
    }
}
