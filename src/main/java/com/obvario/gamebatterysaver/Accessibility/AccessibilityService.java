/*
 * Accessibility service that forwards foreground-window changes to the ForegroundAppMonitor
 * singleton. Once connected, it publishes a FirebaseAnalytics instance through a static field.
 */
package com.obvario.gamebatterysaver.Accessibility;

import android.view.accessibility.AccessibilityEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.batterysaver.service.ForegroundAppMonitor;

/**
 * Reports each window change to ForegroundAppMonitor, so a game is seen without waiting for the
 * next APP_CHECK. analytics is set once the service is connected; FloatingViewService logs
 * nothing while it is null.
 */
public class AccessibilityService extends android.accessibilityservice.AccessibilityService {
    /**
     * The field is static so other components can reach it without a reference to the service; it
     * stays null until onServiceConnected runs.
     */
    public static FirebaseAnalytics analytics = null;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window-state changes that carry a package name are forwarded; the null check
        // matters because calling toString on a missing package name would throw.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && event.getPackageName() != null)
            ForegroundAppMonitor.getInstance(getApplicationContext())
                    .onForegroundChanged(event.getEventType(), event.getPackageName().toString());
    }

    @Override
    public void onInterrupt() {
    }
}
