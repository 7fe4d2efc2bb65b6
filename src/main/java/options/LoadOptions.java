package options;

/**
 * Options for a load. It holds none yet.
 */
public final class LoadOptions {
}
