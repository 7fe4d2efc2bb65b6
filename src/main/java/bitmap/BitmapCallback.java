/*
 * Callback contract that receives a loaded bitmap together with the pool it goes to.
 */
package bitmap;

import android.graphics.Bitmap;

import bitmappool.BitmapCache;

/**
 * Told when a bitmap has been loaded.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap, BitmapCache target);
}
