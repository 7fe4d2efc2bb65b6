package loader;

/**
 * Model type for an image URL. Only its class is used, as a loader key.
 */
public final class ImageUrl {
}
