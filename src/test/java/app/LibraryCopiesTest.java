/*
 * Checks in-app copies of library widgets and helpers under Robolectric, each test building its
 * own activity or plain objects. MaterialRadioButton's tint is compared state by state with the
 * real Material button after both are attached. BackCallbacks is driven through a recording
 * dispatcher, and LocaleUtils through bare Configuration objects. TextPosition is traced through
 * measured Text sizes. ClickHandler is exercised kind by kind against a dialog controller, a
 * toolbar, a sheet and a calendar picker. The locale test restores the process default locale list
 * so later tests see the original one.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.Toolbar;
import androidx.core.os.LocaleListCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.obvario.gamebatterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.textanim.TextPosition;
import app.ui.radio.MaterialRadioButton;
import sheet.SheetDialog;
import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextSurface;
import ui.BackCallbacks;
import ui.CalendarPicker;
import ui.ClickHandler;
import ui.DialogController;
import ui.LocaleUtils;

/** The library copies in the screens' files (MaterialRadioButton, ui.*, app.textanim). */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {
    /**
     * Every enabled/checked combination, so a tint list that differs from the library's in any
     * single state shows up in the comparison loop.
     */
    private static final int[][] STATES = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled},
            {android.R.attr.state_checked},
            {}};

    /**
     * setup() takes the activity through create, start and resume, which gives views a themed,
     * window-attached context to inflate and attach in.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * An AttributeSet holding one attribute, used to hand buttonTint or useMaterialThemeColors to
     * a constructor as if it came from XML.
     */
    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    /** MaterialRadioButton tints itself like the library's button on attach, unless a tint was given or theme colours are off. */
    @Test
    public void materialRadioButtonTintsLikeTheLibrary() {
        Activity activity = activity();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        MaterialRadioButton copy = new MaterialRadioButton(activity, null);
        com.google.android.material.radiobutton.MaterialRadioButton real =
                new com.google.android.material.radiobutton.MaterialRadioButton(activity, null);
        MaterialRadioButton tinted = new MaterialRadioButton(activity, attrs(R.attr.buttonTint, "#ff00ff00"));
        MaterialRadioButton plain = new MaterialRadioButton(activity, attrs(R.attr.useMaterialThemeColors, "false"));
        // The tint is applied on attach, not in the constructor, so a detached copy has none yet.
        assertNull(CompoundButtonCompat.getButtonTintList(copy));
        // The root is the activity's content view, so adding a button here attaches it to the
        // window and triggers the tinting.
        root.addView(copy);
        root.addView(real);
        root.addView(tinted);
        root.addView(plain);

        ColorStateList mine = CompoundButtonCompat.getButtonTintList(copy);
        ColorStateList theirs = CompoundButtonCompat.getButtonTintList(real);
        assertNotNull(mine);
        for (int[] state : STATES) {
            // The two lookups use different fallbacks (0 and 1), so a state missing from either
            // list cannot pass by both returning the same default.
            assertEquals(theirs.getColorForState(state, 0), mine.getColorForState(state, 1));
        }
        // A tint given in the attributes is kept instead of being replaced by the theme tint.
        assertEquals(Color.GREEN, CompoundButtonCompat.getButtonTintList(tinted).getDefaultColor());
        // With useMaterialThemeColors false at construction, attaching sets no tint at all.
        assertNull(CompoundButtonCompat.getButtonTintList(plain));
        // Turning theme colours off after attach removes the tint that was already applied.
        copy.setUseMaterialThemeColors(false);
        assertNull(CompoundButtonCompat.getButtonTintList(copy));
    }

    /** BackCallbacks registers an overlay-priority callback that hands back events to its delegate, and unregisters it. */
    @Test
    public void backCallbacksRouteBackToDelegate() {
        final List<Object> dispatched = new ArrayList<>();
        // Records the priority and callback on register and the callback on unregister, appending
        // in call order, so indexes 0, 1 and 2 identify each call.
        OnBackInvokedDispatcher dispatcher = new OnBackInvokedDispatcher() {
            @Override
            public void registerOnBackInvokedCallback(int priority, OnBackInvokedCallback callback) {
                dispatched.add(priority);
                dispatched.add(callback);
            }

            @Override
            public void unregisterOnBackInvokedCallback(OnBackInvokedCallback callback) {
                dispatched.add(callback);
            }
        };
        final int[] backs = {0};
        // The delegate counts its calls in a one-element array, because a lambda can only capture
        // an effectively final variable.
        OnBackInvokedCallback callback = BackCallbacks.registerCallback(dispatcher, () -> ++backs[0] > 0);
        assertEquals(OnBackInvokedDispatcher.PRIORITY_OVERLAY, dispatched.get(0));
        assertSame(callback, dispatched.get(1));
        // Invoking the registered callback must reach the delegate exactly once.
        callback.onBackInvoked();
        assertEquals(1, backs[0]);
        BackCallbacks.unregisterCallback(dispatcher, callback);
        // Unregister receives the same callback object that register returned.
        assertSame(callback, dispatched.get(2));
    }

    /** LocaleUtils applies, reads, copies (only when changed) and sets default locale lists. */
    @Test
    public void localeUtilsCopyLocaleLists() {
        Configuration config = new Configuration();
        // The list keeps its order: Korean first, then US English.
        LocaleUtils.applyLocales(config, LocaleListCompat.forLanguageTags("ko-KR,en-US"));
        assertEquals("ko-KR,en-US", config.getLocales().toLanguageTags());
        assertEquals("ko-KR,en-US", LocaleUtils.localeListOf(config).toLanguageTags());

        // A copy has equal locales, so copyLocalesIfChanged must leave target at de-DE.
        Configuration same = new Configuration(config);
        Configuration french = new Configuration();
        french.setLocales(LocaleList.forLanguageTags("fr-FR"));
        Configuration target = new Configuration();
        target.setLocales(LocaleList.forLanguageTags("de-DE"));
        LocaleUtils.copyLocalesIfChanged(config, same, target);
        assertEquals("de-DE", target.getLocales().toLanguageTags());
        // French differs from config, so French is copied into target, including the single-locale
        // field checked next.
        LocaleUtils.copyLocalesIfChanged(config, french, target);
        assertEquals("fr-FR", target.getLocales().toLanguageTags());
        assertEquals(Locale.FRANCE, target.locale);

        // The process-wide default is saved here and restored in finally, so a failure cannot leak
        // Korean into other tests.
        LocaleList saved = LocaleList.getDefault();
        try {
            LocaleUtils.setDefaultLocales(LocaleListCompat.forLanguageTags("ko-KR"));
            assertEquals(Locale.KOREA, LocaleList.getDefault().get(0));
        } finally {
            LocaleList.setDefault(saved);
        }
    }

    /** TextPosition places a text at the surface centre or beside, above, below or centred on another. */
    @Test
    public void textPositionPlacesTextsRelativeToEachOther() {
        TextSurface surface = new TextSurface(activity(), null);
        Paint paint = new Paint();
        paint.setTextSize(40);
        // Flag 128 centres the text on the surface, so x is -w/2 and y is h/2, the baseline
        // sitting half a height below the centre.
        Text base = new Text("Game", paint, new TextPosition(128));
        float w = base.getWidth();
        float h = base.getHeight();
        assertEquals(-w / 2, base.getX(surface), 0.01f);
        assertEquals(h / 2, base.getY(surface), 0.01f);

        // "Battery" 2|32: right of and below Game (the intro's version label uses 2 alone).
        assertEquals(w / 2, new TextPosition(34, base).resolveX(surface, 7), 0.01f);
        // Flag 34 puts the new text below: base y h/2 plus its own height 9.
        assertEquals(h / 2 + 9, new TextPosition(34, base).resolveY(surface, 9), 0.01f);
        // Flag 4 puts it left of base: base x -w/2 minus its own width 7.
        assertEquals(-w / 2 - 7, new TextPosition(4, base).resolveX(surface, 7), 0.01f);
        // Flag 16 puts it above: base y h/2 minus base height h.
        assertEquals(h / 2 - h, new TextPosition(16, base).resolveY(surface, 9), 0.01f);
        TextPosition centred = new TextPosition(64, base);
        // Flag 64 centres a 10-wide text inside base: -w/2 + (w - 10)/2; y centres a 6-high one
        // the same way.
        assertEquals(-w / 2 + (w - 10) / 2, centred.resolveX(surface, 10), 0.01f);
        assertEquals(h / 2 - (h - 6) / 2, centred.resolveY(surface, 6), 0.01f);
        TextPosition below = new TextPosition(32, base);
        // Flag 32 alone moves only vertically, so x stays at base's left edge -w/2.
        assertEquals(-w / 2, below.resolveX(surface, 10), 0.01f);

        // Flag 0 keeps its point; offsets are added; the scale pivot follows the gravity bits.
        TextPosition fixed = new TextPosition(new android.graphics.PointF(5, 6));
        fixed.offsetX = 1;
        fixed.offsetY = 2;
        // The fixed point's x 5 plus offsetX 1 gives 6, and its y 6 plus offsetY 2 gives 8.
        assertEquals(6, fixed.resolveX(surface, 10), 0.01f);
        assertEquals(8, fixed.resolveY(surface, 10), 0.01f);
        // The pivot expectations combine base's size with this position's resolved point (6, 8): w
        // + 6 here, w/2 for flag 32.
        assertEquals(w + 6, fixed.computeOffsetX(16, base, true), 0.01f);
        assertEquals(w / 2, fixed.computeOffsetX(32, base, false), 0.01f);
        // With both horizontal bits 4 and 16 set, the x pivot is 0; the y case with bits 2 and 1
        // likewise gives 0.
        assertEquals(0, fixed.computeOffsetX(4 | 16, base, false), 0.01f);
        assertEquals(-h + 8, fixed.computeOffsetY(1, base, true), 0.01f);
        assertEquals(-h / 2, fixed.computeOffsetY(32, base, false), 0.01f);
        assertEquals(0, fixed.computeOffsetY(2 | 1, base, false), 0.01f);
    }

    /** Ui.ClickHandler kinds 1, 2, 4 and 5 (dialog buttons, toolbar collapse, sheet dismiss, calendar selector). */
    @Test
    public void clickHandlerKindsAct() {
        Activity activity = activity();
        // Kind 1: the button's own message (copied, so it works again), then the dismiss message.
        final List<String> handled = new ArrayList<>();
        // The controller's fields are set directly, so only the parts kind 1 reads are filled in.
        DialogController controller = new DialogController();
        controller.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The dismiss message carries the dialog as obj, so "+dialog" separates it from
                // the buttons' own messages.
                handled.add(msg.what + (msg.obj == null ? "" : "+dialog"));
            }
        };
        controller.dialog = new SheetDialog(activity);
        controller.buttonPositive = new Button(activity);
        // Messages come from the controller's handler, so when they are sent they land in
        // handleMessage above.
        controller.buttonPositiveMessage = controller.handler.obtainMessage(-1);
        controller.buttonNegative = new Button(activity);
        controller.buttonNegativeMessage = controller.handler.obtainMessage(-2);
        // The neutral button has no message, so its click should yield only the dismiss message.
        controller.buttonNeutral = new Button(activity);
        ClickHandler buttons = new ClickHandler(1, controller);
        // Positive is clicked twice: a Message can be sent only once, so the second send shows the
        // handler sends a copy.
        for (Button button : new Button[]{controller.buttonPositive, controller.buttonPositive,
                controller.buttonNegative, controller.buttonNeutral}) {
            button.setOnClickListener(buttons);
            button.performClick();
        }
        // Clicks only post messages; idling the main looper delivers them before the check.
        ShadowLooper.idleMainLooper();
        // Per click: positive (-1, dismiss 1), positive again, negative (-2, dismiss), neutral
        // (dismiss only), seven entries in all.
        assertEquals(List.of("-1", "1+dialog", "-1", "1+dialog", "-2", "1+dialog", "1+dialog"), handled);

        // Kind 2: collapses the toolbar's expanded action view.
        Toolbar toolbar = new Toolbar(activity);
        MenuItem item = toolbar.getMenu().add("search").setActionView(new View(activity));
        // The collapse flag makes the action view expandable, which expandActionView needs in
        // order to return true.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        assertTrue(item.expandActionView());
        new ClickHandler(2, toolbar).onClick(toolbar);
        assertFalse(item.isActionViewExpanded());

        // Kind 4: closes the sheet only while it is dismissible.
        SheetDialog sheet = new SheetDialog(activity);
        sheet.show();
        sheet.dismissible = false;
        // The sheet is passed to the constructor, so the clicked view is not used and null is
        // accepted.
        new ClickHandler(4, sheet).onClick(null);
        assertTrue(sheet.isShowing());
        sheet.dismissible = true;
        new ClickHandler(4, sheet).onClick(null);
        assertFalse(sheet.isShowing());

        // Kind 5: toggles the calendar selector between day (1) and year (2); others stay.
        CalendarPicker calendar = new CalendarPicker();
        // Each click flips 1 and 2, shown by 2 then 1; value 3 is left as it is.
        ClickHandler toggle = new ClickHandler(5, calendar);
        toggle.onClick(null);
        assertEquals(2, calendar.selector);
        toggle.onClick(null);
        assertEquals(1, calendar.selector);
        calendar.selector = 3;
        toggle.onClick(null);
        assertEquals(3, calendar.selector);
    }
}
