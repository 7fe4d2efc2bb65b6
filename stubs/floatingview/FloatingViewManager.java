// Stand-in for the floating view library, which no registry serves.
package floatingview;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Stands in for the floating view library's manager: holds the heads, the trash and the layout
 * observer that the service adds to the window manager, drags a touched head, and removes a head
 * dropped on the trash (telling the listener when none is left).
 */
public class FloatingViewManager implements View.OnTouchListener {
    public final Context context;
    public final WindowManager windowManager;
    public final FloatingViewListener listener;
    public final boolean trashAllowed;
    public final Rect safeInsetRect = new Rect();
    public final ArrayList<FloatingView> floatingViews = new ArrayList<>();
    public final LayoutObserverView layoutObserver;
    public final TrashView trashView;
    /** 1 show always, 2 hide always, 3 hide while an app is full screen. */
    public int displayMode = 1;
    public FloatingView targetFloatingView;
    public boolean dragging;
    private float downX;
    private float downY;
    private int startX;
    private int startY;

    public FloatingViewManager(Context context, FloatingViewListener listener, boolean trashAllowed) {
        this.context = context;
        this.listener = listener;
        this.trashAllowed = trashAllowed;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutObserver = new LayoutObserverView(context, this);
        trashView = new TrashView(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FloatingView head = (FloatingView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                targetFloatingView = head;
                dragging = false;
                downX = event.getRawX();
                downY = event.getRawY();
                startX = head.windowParams.x;
                startY = head.windowParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                    dragging = true;
                    if (trashAllowed && trashView.enabled) {
                        trashView.setVisibility(View.VISIBLE);
                    }
                }
                if (dragging) {
                    head.windowParams.x = startX + (int) dx;
                    head.windowParams.y = startY + (int) dy;
                    windowManager.updateViewLayout(head, head.windowParams);
                    trashView.actionTrashIcon.setVisibility(
                            trashView.getVisibility() == View.VISIBLE && trashView.covers(head) ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean drop = dragging && trashView.getVisibility() == View.VISIBLE && trashView.covers(head);
                dragging = false;
                trashView.setVisibility(View.INVISIBLE);
                trashView.actionTrashIcon.setVisibility(View.INVISIBLE);
                if (drop) {
                    windowManager.removeViewImmediate(head);
                    floatingViews.remove(head);
                    if (floatingViews.isEmpty()) {
                        listener.onFinishFloatingView();
                    }
                }
                break;
        }
        return false;
    }
}
