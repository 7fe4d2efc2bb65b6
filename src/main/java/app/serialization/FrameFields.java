/*
 * Decoder for one frame object: fields land in a LinkedHashMap in the order they are read, and a
 * repeated key overwrites the earlier value.
 */
package app.serialization;

import java.util.LinkedHashMap;

import app.json.JsonDecoder;

/**
 * Reads one stack frame into a map of pc, symbol, file, offset and importance. Other keys are
 * skipped.
 */
public final class FrameFields {
    public static final JsonDecoder FRAMES = reader -> {
        LinkedHashMap frame = new LinkedHashMap();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "pc":
                case "offset":
                    // nextLong throws if the value is not a number that fits in a long; importance
                    // uses nextInt the same way.
                    frame.put(name, reader.nextLong());
                    break;
                case "symbol":
                case "file":
                    frame.put(name, reader.nextString());
                    break;
                case "importance":
                    frame.put(name, reader.nextInt());
                    break;
                default:
                    // skipValue consumes the whole unknown value, nested objects included, so the
                    // next nextName stays aligned.
                    reader.skipValue();
            }
        }
        reader.endObject();
        return frame;
    };
}
