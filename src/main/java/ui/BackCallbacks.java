package ui;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbacks {

    /**
     * obj must be an OnBackInvokedDispatcher. The returned callback is the handle that
     * unregisterCallback needs later.
     */
    public static OnBackInvokedCallback registerCallback(Object obj, BackHandlingDelegate delegate) {
        // This fails on a null delegate before anything is registered.
        Objects.requireNonNull(delegate);
        DelegateBackCallback callback = new DelegateBackCallback(delegate);
        ((OnBackInvokedDispatcher) obj).registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
        return callback;
    }

    public static void unregisterCallback(Object obj, Object obj2) {
        ((OnBackInvokedDispatcher) obj).unregisterOnBackInvokedCallback((OnBackInvokedCallback) obj2);
    }

    /**
     * getOnBackInvokedDispatcher exists only from API 33, so callers must check the SDK level
     * first.
     */
    public static OnBackInvokedDispatcher getDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }
}
