package loader;

/**
 * Marker for a model loader built by a LoaderFactory.
 */
public interface DataLoader {
}
