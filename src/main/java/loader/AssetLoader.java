/*
 * Implements the DataLoader marker and stores the wrapped Uri loader and an int kind, both final;
 * it has no loading code of its own.
 */
package loader;

/**
 * Loader for asset files, reached through a Uri loader.
 */
public final class AssetLoader implements DataLoader {
    public final DataLoader uriLoader;
    public final int kind;

    public AssetLoader(DataLoader uriLoader, int kind) {
        this.uriLoader = uriLoader;
        this.kind = kind;
    }
}
