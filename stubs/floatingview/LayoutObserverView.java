// Stand-in for the floating view library, which no registry serves.
package floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Stands in for the floating view library's layout observer: a one pixel wide window as tall as
 * the visible screen. On each layout it shows or hides the heads by the manager's display mode
 * (1 always, 2 never, 3 not while an app is full screen).
 */
public class LayoutObserverView extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FloatingViewManager manager;
    public final WindowManager.LayoutParams windowParams;

    public LayoutObserverView(Context context, FloatingViewManager manager) {
        super(context);
        this.manager = manager;
        windowParams = new WindowManager.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        // Full screen: this window reaches the bottom of the display.
        boolean fullScreen = getHeight() >= getResources().getDisplayMetrics().heightPixels;
        int mode = manager.displayMode;
        boolean show = mode == 1 || (mode == 3 && !fullScreen);
        for (FloatingView head : manager.floatingViews) {
            head.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
