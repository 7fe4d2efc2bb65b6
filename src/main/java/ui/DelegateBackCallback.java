/*
 * Adapts the platform OnBackInvokedCallback to a BackHandlingDelegate.
 */
package ui;

import android.window.OnBackInvokedCallback;

/**
 * Back callback that hands each back event to its delegate.
 */
public final class DelegateBackCallback implements OnBackInvokedCallback {
    public final BackHandlingDelegate delegate;

    public DelegateBackCallback(BackHandlingDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onBackInvoked() {
        // The delegate's boolean result is dropped, because onBackInvoked returns nothing.
        delegate.onBackPressed();
    }
}
