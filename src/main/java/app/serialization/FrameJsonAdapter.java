/*
 * Converts crash threads to and from JSON: INSTANCE writes one StackTraceFrames as an object, and
 * readArray with FrameFields.FRAMES reads a frames array back into maps.
 */
package app.serialization;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.encoding.ValueWriter;
import app.json.JsonDecoder;
import app.report.StackTraceFrames;

/**
 * JSON form of a crash thread: {"name", "importance", "frames": [...]}, each frame an object of
 * its keys.
 */
public final class FrameJsonAdapter {
    public static final ValueWriter INSTANCE = (value, out) -> {
        StackTraceFrames thread = (StackTraceFrames) value;
        // A fresh JsonWriter wraps out on each call; the flush at the end pushes the text through
        // without closing out.
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        writer.name("name").value(thread.name);
        writer.name("importance").value(thread.importance);
        writer.name("frames");
        // A null list is written as "frames": null, not as an empty array.
        if (thread.frames == null) {
            writer.nullValue();
        } else {
            writer.beginArray();
            for (Object frame : thread.frames) {
                writer.beginObject();
                for (Map.Entry entry : ((Map<?, ?>) frame).entrySet()) {
                    writer.name(String.valueOf(entry.getKey()));
                    Object field = entry.getValue();
                    // Numbers stay numeric; any other value is written as its string, so Boolean
                    // true becomes "true", and null becomes JSON null.
                    if (field instanceof Number) {
                        writer.value((Number) field);
                    } else {
                        writer.value(field == null ? null : String.valueOf(field));
                    }
                }
                writer.endObject();
            }
            writer.endArray();
        }
        writer.endObject();
        writer.flush();
    };

    /**
     * Reads a JSON array, decoding each element with element.
     */
    public static List readArray(JsonReader reader, JsonDecoder element) throws IOException {
        // The decoder must consume exactly one element per call; an empty array gives an empty
        // list.
        ArrayList list = new ArrayList();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(element.decode(reader));
        }
        reader.endArray();
        return list;
    }
}
