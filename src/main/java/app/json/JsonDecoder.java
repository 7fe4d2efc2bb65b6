/*
 * Callback that consumes exactly one value from reader and returns it decoded.
 */
package app.json;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Reads one value from a JSON reader.
 */
public interface JsonDecoder {
    Object decode(JsonReader reader) throws IOException;
}
