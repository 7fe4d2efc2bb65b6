/*
 * Implements the DataLoader marker and only keeps the wrapped loader in a final field.
 */
package loader;

/**
 * Loader for URLs, reached through an ImageUrl loader.
 */
public final class UrlLoader implements DataLoader {
    public final DataLoader urlLoader;

    public UrlLoader(DataLoader urlLoader) {
        this.urlLoader = urlLoader;
    }
}
