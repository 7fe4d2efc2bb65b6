/*
 * Implements the DataLoader marker and keeps an int kind with a RefHolder whose value is the
 * converter, so the converter can be swapped after construction.
 */
package loader;

import holders.RefHolder;

/**
 * Loader that hands its data to a converter.
 */
public final class ConvertingLoader implements DataLoader {
    public final int kind;
    public final RefHolder converter;

    public ConvertingLoader(int kind, RefHolder converter) {
        this.kind = kind;
        this.converter = converter;
    }
}
