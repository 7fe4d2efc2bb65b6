/*
 * Keeps a ByteBuffer of GIF data in a public field that callers can replace after construction.
 */
package decoder;

import java.nio.ByteBuffer;

/**
 * Holds the raw GIF bytes being decoded.
 */
public final class GifDataDecoder {
    public ByteBuffer data;

    public GifDataDecoder(ByteBuffer data) {
        this.data = data;
    }
}
