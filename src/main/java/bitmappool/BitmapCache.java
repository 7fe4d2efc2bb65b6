package bitmappool;

/**
 * Pool that loaded bitmaps go to. Only the type is used.
 */
public interface BitmapCache {
}
