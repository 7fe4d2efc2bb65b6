/*
 * Touch listener shared by FloatingViewService's overlays. It treats a press, or a touch outside
 * the overlay, as user activity.
 */
package com.obvario.gamebatterysaver.Accessibility;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of FloatingViewService's two overlays (kind 1, the only kind; target is the
 * service). Any touch on the screen, seen by the top overlay as an outside touch, or on the black
 * bottom overlay counts as use: it ends a battery-lock countdown and restarts every idle timer.
 * Only the bottom overlay consumes the touch.
 */
public final class OverlayTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public OverlayTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // target is cast without a check, so it must be a FloatingViewService or every touch
        // throws ClassCastException.
        FloatingViewService service = (FloatingViewService) target;
        int action = event.getActionMasked();
        // Moves, lifts and other actions are ignored, so a held finger counts once, when it goes
        // down.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_OUTSIDE) {
            // Only lock states 1 and 2 go through finishBatteryLock; in any other state the touch
            // just restarts the timers.
            if (service.batteryLockState == 1 || service.batteryLockState == 2)
                service.finishBatteryLock();
            service.restart();
        }
        return view == service.touchViewBottom;
    }
}
