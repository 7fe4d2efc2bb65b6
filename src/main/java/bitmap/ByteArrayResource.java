/*
 * Wraps a byte array as a LoadedResource whose get returns that same array.
 */
package bitmap;

import engine.LoadedResource;

/**
 * A loaded resource holding raw bytes.
 */
public final class ByteArrayResource implements LoadedResource {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // Null is rejected at construction, so get never returns null.
        if (bytes == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.bytes = bytes;
    }

    @Override
    public Object get() {
        return bytes;
    }
}
