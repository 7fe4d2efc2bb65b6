/*
 * Holds a scale starting at 1 on both axes and a translation starting at zero.
 */
package app.textanim;

import android.graphics.PointF;

public final class Transform {
    public final PointF scale;
    public final PointF translation;

    public Transform() {
        this.scale = new PointF(1, 1);
        this.translation = new PointF();
    }
}
