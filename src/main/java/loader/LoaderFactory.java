/*
 * Declares one method that builds a DataLoader and uses the registry to fetch the loaders it
 * wraps.
 */
package loader;

/**
 * Builds a loader, asking the registry for the loaders it wraps.
 */
public interface LoaderFactory {
    DataLoader createLoader(LoaderRegistry registry);
}
