// Stand-in for the floating view library, which no registry serves.
package floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stands in for the floating view library's trash: an untouchable window at the bottom of the
 * screen, shown while a head is dragged; the action icon shows when the head is over it.
 */
public class TrashView extends FrameLayout {
    public final ImageView fixedTrashIcon;
    public final ImageView actionTrashIcon;
    public int actionIconWidth;
    public int actionIconHeight;
    public boolean enabled;
    /** The manager that drags the heads over this trash. */
    public FloatingViewManager manager;
    public final WindowManager.LayoutParams windowParams;

    public TrashView(Context context) {
        super(context);
        int margin = (int) (32 * getResources().getDisplayMetrics().density);
        fixedTrashIcon = new ImageView(context);
        actionTrashIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        iconParams.bottomMargin = margin;
        addView(fixedTrashIcon, iconParams);
        addView(actionTrashIcon, new LayoutParams(iconParams));
        actionTrashIcon.setVisibility(View.INVISIBLE);
        setVisibility(View.INVISIBLE);
        windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.BOTTOM;
    }

    /** True when the head's window lies over the trash icon. */
    public boolean covers(View head) {
        int[] at = new int[2];
        fixedTrashIcon.getLocationOnScreen(at);
        Rect icon = new Rect(at[0], at[1], at[0] + Math.max(fixedTrashIcon.getWidth(), actionIconWidth),
                at[1] + Math.max(fixedTrashIcon.getHeight(), actionIconHeight));
        head.getLocationOnScreen(at);
        return Rect.intersects(icon, new Rect(at[0], at[1], at[0] + head.getWidth(), at[1] + head.getHeight()));
    }
}
