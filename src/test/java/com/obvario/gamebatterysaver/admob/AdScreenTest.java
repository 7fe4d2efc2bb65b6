/*
 * Drives AdmobActivity's timers with Robolectric's main-looper clock and checks the close button's
 * visibility and whether the activity is finishing.
 */
package com.obvario.gamebatterysaver.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The ad screen's close button and its closing. */
@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {
    /** The close button shows after 3 s, and the screen closes itself after 10 s. */
    @Test
    public void closeButtonAppearsThenScreenCloses() {
        AdmobActivity activity = Robolectric.buildActivity(AdmobActivity.class).setup().get();
        // 2900 ms and then 100 more bracket the 3000 ms point at which the button becomes visible.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, activity.closeButton.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        // Another 6900 ms reaches 9900 ms, and the screen is still open; the last 100 ms reach
        // 10000 ms, and the activity finishes.
        ShadowLooper.idleMainLooper(6900, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    /** A tap on the shown close button closes the screen at once. */
    @Test
    public void tapOnCloseButtonCloses() {
        AdmobActivity activity = Robolectric.buildActivity(AdmobActivity.class).setup().get();
        // Three seconds of looper time come first, since the button only shows at 3000 ms.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.closeButton.performClick());
        assertTrue(activity.isFinishing());
    }
}
