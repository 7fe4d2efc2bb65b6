/*
 * Routes a view click to one of several actions chosen by kind. The shared target is cast to the
 * type that branch expects, so a kind paired with the wrong target throws ClassCastException on
 * click. The actions are toggling a drawer, forwarding dialog button messages, collapsing a
 * toolbar's action view, dismissing a sheet, swapping a calendar selector, sending a feedback
 * e-mail, redrawing the main header, or finishing an ad activity.
 */
package ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.drawer.BaseDrawerActivity;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;
import com.obvario.gamebatterysaver.admob.AdmobActivity;

import sheet.SheetDialog;
import util.AppUtils;

// Shared click listener; kind selects which target and action apply.
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    /**
     * Its runtime type must match the cast in kind's branch; for example, kind 4 needs a
     * SheetDialog.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Stays null unless kind 1 finds a stored message for the clicked button.
        Message message = null;
        switch(kind){
            case 0:
                DrawerToggle toggle = (DrawerToggle) target;
                toggle.toggle();
                break;
            case 1:
                // Send a copy of the clicked button's message, then the dismiss message.
                DialogController controller = (DialogController) target;
                // Each stored button message is copied with Message.obtain before sending, because
                // a sent message is recycled after delivery and the original must stay usable for
                // later clicks. For example, a click on the negative button with a message set
                // sends a copy of buttonNegativeMessage.
                if (view != controller.buttonPositive || (message = controller.buttonPositiveMessage) == null) {
                    if (view != controller.buttonNegative || (message = controller.buttonNegativeMessage) == null) {
                        if (view == controller.buttonNeutral) {
                            message = controller.buttonNeutralMessage;
                            if (message != null) {
                                message = Message.obtain(message);
                            }
                        }
                    } else {
                        message = Message.obtain(message);
                    }
                } else {
                    message = Message.obtain(message);
                }
                // A click on a button without a message, or on any other view, sends no button
                // message.
                if (message != null) {
                    message.sendToTarget();
                }
                // The message with what 1 and the dialog as obj is sent after every click in this
                // branch, whether or not a button message went out.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                break;
            case 2:
                Toolbar toolbar = (Toolbar) target;
                // The expanded action view is collapsed only when the toolbar holds one.
                toolbar.collapseActionView();
                break;
            case 4:
                // Clicks on a sheet that is not dismissible are ignored.
                SheetDialog sheetDialog = (SheetDialog) target;
                if (sheetDialog.dismissible) {
                    sheetDialog.dismiss();
                    break;
                }
                break;
            case 5:
                CalendarPicker calendar = (CalendarPicker) target;
                // Only selectors 1 and 2 swap with each other; any other value leaves the calendar
                // unchanged.
                int selector = calendar.selector;
                if (selector ==2) {
                    calendar.setSelector(1);
                    break;
                } else if (selector ==1) {
                    calendar.setSelector(2);
                    break;
                }
                break;
            case 6:
                // Opens a feedback e-mail prefilled with device and app details.
                try {
                    // Any exception thrown while building or starting the intent is caught, so a
                    // device with no app to handle the send does not pass the error on.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("plain/text");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@example.com"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, ((BaseDrawerActivity) target).getString(R.string.DrawerActivity_email_subject));
                    // The body joins localized labels with the manufacturer, model, OS release,
                    // SDK level, installed versionName and the view's current language, each on
                    // its own line.
                    intent.putExtra(Intent.EXTRA_TEXT, ((BaseDrawerActivity) target).getString(R.string.DrawerActivity_email_extraText1) + Build.MANUFACTURER + "\n" + ((BaseDrawerActivity) target).getString(R.string.DrawerActivity_email_extraText2) + Build.MODEL + "\nOS : " + Build.VERSION.RELEASE + "\nSDK : " + Build.VERSION.SDK_INT + "\n\n" + ((BaseDrawerActivity) target).getString(R.string.DrawerActivity_email_extraText3) + ((BaseDrawerActivity) target).getPackageManager().getPackageInfo(((BaseDrawerActivity) target).getPackageName(), 0).versionName + "\n\nLanguage : " + view.getContext().getResources().getConfiguration().locale.getLanguage() + "\n\nLanguage - Eng : https://docs.example/2020/08/languageeng.html\nLanguage - Kor : https://docs.example/2020/08/languagekor.html\n\n" + ((BaseDrawerActivity) target).getString(R.string.DrawerActivity_email_extraText4) + "\n");
                    ((BaseDrawerActivity) target).startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    // Thrown if getPackageInfo cannot find the app's own package name.
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.toString();
                }
                break;
            case 7:
                MainActivity mainActivity = (MainActivity) target;
                // A new random header index is stored before the header is redrawn.
                mainActivity.headerIndex = AppUtils.randomHeaderIndex();
                MaterialViewPager materialViewPager = MainActivity.materialViewPager;
                // The current page is saved and headerPage is set to -1. The saved page is then
                // passed to showHeaderDesign, so the header for the same page is drawn again, and
                // playIntro runs afterwards.
                int shownPage = materialViewPager.headerPage;
                materialViewPager.headerPage = -1;
                materialViewPager.showHeaderDesign(shownPage);
                mainActivity.playIntro();
                break;
            // Kind 3, negative kinds and kinds above 7 all land here, and they need an
            // AdmobActivity target.
            default:
                ((AdmobActivity)target).finish();
                break;
        }
    }
}
