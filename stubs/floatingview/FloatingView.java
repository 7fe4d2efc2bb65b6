// Stand-in for the floating view library, which no registry serves.
package floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stands in for the floating view library's head: a window of its own over other apps, placed at
 * initX, initY (Integer.MIN_VALUE: the left edge, half way down). Its touches go to the manager,
 * which drags it; a tap still reaches its child.
 */
public class FloatingView extends FrameLayout {
    public int initX;
    public int initY;
    public FloatingViewManager manager;
    /** Kept as the service sets them: 1 circle, the margin past the edge, 0 default direction. */
    public float shape;
    /**
     * overMargin, moveDirection, physicsEnabled, animateInitialMove and shape are only stored and
     * never read in this stub, so a released head stays where it was dropped, where the library's
     * head moves to the screen edge.
     */
    public int overMargin;
    public int moveDirection;
    public boolean physicsEnabled;
    public boolean animateInitialMove;
    public final Rect safeInsetRect = new Rect();
    public final WindowManager.LayoutParams windowParams;

    public FloatingView(Context context) {
        super(context);
        windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        windowParams.x = initX == Integer.MIN_VALUE ? safeInsetRect.left : initX;
        windowParams.y = initY == Integer.MIN_VALUE ? getResources().getDisplayMetrics().heightPixels / 2 : initY;
        if (manager != null) {
            manager.windowManager.updateViewLayout(this, windowParams);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (manager != null) {
            manager.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** Once a drag has started the child gets a cancel, so the drag is not also a tap. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return manager != null && manager.dragging;
    }
}
