package app.provider;

/**
 * What a HolderProvider gives. Only the type is used.
 */
public final class Holder {
}
