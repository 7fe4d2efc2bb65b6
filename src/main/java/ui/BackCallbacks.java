/*
 * Registers and unregisters Android back-gesture callbacks, wrapping a BackHandlingDelegate in a
 * DelegateBackCallback. Dispatchers and callbacks are passed as Object and cast where they are
 * used, so passing the wrong type fails with ClassCastException.
 */
package ui;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbacks {

    /**
     * dispatcher must be an OnBackInvokedDispatcher. The returned callback is the handle that
     * unregisterCallback needs later.
     */
    public static OnBackInvokedCallback registerCallback(Object dispatcher, BackHandlingDelegate delegate) {
        Objects.requireNonNull(delegate);
        // Registering at overlay priority lets this callback run ahead of default-priority
        // callbacks on the same dispatcher.
        DelegateBackCallback callback = new DelegateBackCallback(delegate);
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
        return callback;
    }

    public static void unregisterCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }

    public static OnBackInvokedDispatcher getDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }
}
