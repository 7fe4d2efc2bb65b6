/*
 * Drives a SwipeDismissCallback through a real ViewDragHelper built on a FrameLayout, feeding it
 * synthetic MotionEvents directly rather than through touch interception. A SwipeDismissBehavior
 * is set for start-to-end swipes, with a dismiss distance of half the card width and an alpha fade
 * between 10% and 60% of it. The same helper is handed to the behavior, and the test checks
 * capture, clamping, fading and where a released card settles. The helper and downTime fields are
 * shared by touch and swipe, so downTime must be set before the first event of each gesture.
 */
package com.google.android.material.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The swipe-dismiss callback (SwipeDismissCallback, SettleRunnable) driven by a real ViewDragHelper. */
@RunWith(RobolectricTestRunner.class)
public class SwipeDismissCallbackTest {
    /**
     * Created in the test and read by touch, so it must be set before any event is sent.
     */
    private ViewDragHelper helper;
    /**
     * All events of one gesture share this down time, so the helper's velocity tracker sees them
     * as one stream; the at argument of touch is an offset from it in milliseconds.
     */
    private long downTime;

    private void touch(int action, float x, long at) {
        // y stays at 10 throughout, so only horizontal motion counts.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + at, action, x, 10, 0);
        helper.processTouchEvent(event);
        event.recycle();
    }

    /** Drags the card from x=10 to x=10+travel, slowly (then held still) or as a fast fling, and releases it. */
    private void swipe(View card, int travel, boolean fling) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 10, 0);
        if (fling) {
            // Two moves 10 ms apart cover the whole travel, giving a high release velocity towards
            // the end.
            touch(MotionEvent.ACTION_MOVE, 10 + travel / 2f, 10);
            touch(MotionEvent.ACTION_MOVE, 10 + travel, 20);
            touch(MotionEvent.ACTION_UP, 10 + travel, 20);
        } else {
            // The finger jumps to its end point and then holds still for about two seconds, so the
            // release is taken as at rest and only the distance decides.
            touch(MotionEvent.ACTION_MOVE, 10 + travel, 10);
            touch(MotionEvent.ACTION_MOVE, 10 + travel, 1000);
            touch(MotionEvent.ACTION_UP, 10 + travel, 2000);
        }
        // A second of looper time lets the settle after release run to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The card follows the finger only towards the end, fades with distance, and settles off (reported as dismissed) or back. */
    @Test
    public void swipeFadesClampsAndSettles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View card = new View(activity);
        // The card is 200 pixels wide, so the dismiss distance is 100 pixels and alpha fades
        // between 20 and 120 pixels of travel.
        parent.addView(card, new FrameLayout.LayoutParams(200, 50));
        ShadowLooper.idleMainLooper();
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
        behavior.setDragDismissDistance(0.5f);
        behavior.setStartAlphaSwipeDistance(0.1f);
        behavior.setEndAlphaSwipeDistance(0.6f);
        SwipeDismissCallback callback = new SwipeDismissCallback(behavior);
        helper = ViewDragHelper.create(parent, callback);
        // The behavior is given the same helper the events go to, so both work on one drag.
        behavior.viewDragHelper = helper;
        List<View> dismissed = new ArrayList<>();
        behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
            @Override public void onDismiss(View view) { dismissed.add(view); }
            @Override public void onDragStateChanged(int state) { }
        });

        // Held by pointer 0: another pointer may not take it; alpha fades; left travel is clamped.
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 10, 0);
        // While pointer 0 holds the card, capture by pointer 1 is refused.
        assertFalse(callback.tryCaptureView(card, 1));
        touch(MotionEvent.ACTION_MOVE, 80, 5);
        // Moving from x 10 to 80 shifts the card 70 pixels; alpha is then (70 − 20) / (120 − 20) =
        // 0.5.
        assertEquals(70, card.getLeft());
        assertEquals(0.5f, card.getAlpha(), 0.01f);
        touch(MotionEvent.ACTION_MOVE, 20, 10);
        // Back at 10 pixels, below the 20-pixel start of the fade, alpha returns to 1.
        assertEquals(1f, card.getAlpha(), 0.01f);
        touch(MotionEvent.ACTION_MOVE, -190, 15);
        // A move 200 pixels to the left is clamped at 0, because start-to-end allows no travel
        // back past the origin.
        assertEquals(0, card.getLeft());
        touch(MotionEvent.ACTION_CANCEL, -190, 20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Cancel releases the card at its origin, and it stays there.
        assertEquals(0, card.getLeft());
        // With no pointer holding the card, any pointer may capture it again.
        assertTrue(callback.tryCaptureView(card, 1));

        // Released at rest: below half the width it settles back, from half the width it leaves.
        swipe(card, 60, false);
        // 60 pixels is below the 100-pixel dismiss distance, so the card settles back to 0 and no
        // dismissal is reported.
        assertEquals(0, card.getLeft());
        assertTrue(dismissed.isEmpty());
        swipe(card, 120, false);
        // 120 pixels passes the distance, so the card settles fully off at one width, 200.
        assertEquals(200, card.getLeft());
        // The settle that ends off the origin reports the dismissal.
        assertEquals(List.of(card), dismissed);
        // At 200 pixels the travel is past the 120-pixel fade end, so alpha is 0.
        assertEquals(0f, card.getAlpha(), 0.01f);

        // A fling towards the end dismisses even a short drag.
        card.offsetLeftAndRight(-200);
        // The card was moved back to 0 first; 40 pixels is below the distance, but the fast
        // release towards the end still carries it off.
        swipe(card, 40, true);
        assertEquals(200, card.getLeft());

        // With any direction allowed, travel is clamped to one width either way.
        card.offsetLeftAndRight(-200);
        // onViewCaptured is called directly, so the clamp checks below start from a capture at
        // left 0.
        callback.onViewCaptured(card, 0);
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
        // Proposed positions of 300 and −300 are clamped to the origin plus or minus one width,
        // 200 and −200.
        assertEquals(200, callback.clampViewPositionHorizontal(card, 300, 300));
        assertEquals(-200, callback.clampViewPositionHorizontal(card, -300, -300));
    }
}
