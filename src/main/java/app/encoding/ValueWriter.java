/*
 * Callback that serializes one value as text to out; any write error surfaces as IOException.
 */
package app.encoding;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a value to out.
 */
public interface ValueWriter {
    void write(Object value, Writer out) throws IOException;
}
