/*
 * Bundles four unrelated callback roles in one stateless class, each exposed as its own static
 * instance. One supplies a Long flag read from DefaultFlags. One encodes a StackTraceFrames value
 * as UTF-8 JSON bytes through FrameJsonAdapter. One decodes a JSON object back into
 * StackTraceFrames. One builds a component by handing the container to FirebasePerfRegistrar. The
 * methods share no fields, so callers just pick the instance whose role they need.
 */
package app.crash;

import android.util.JsonReader;

import com.google.firebase.perf.FirebasePerfRegistrar;

import app.components.DefaultFlags;
import app.components.FlagSuppliers;
import app.components.LongFlagSupplier;
import app.encoding.ValueWriter;
import app.json.JsonDecoder;
import app.report.StackTraceFrames;
import app.report.StackTraceFramesBuilder;
import app.reporting.CrashReporter;
import app.serialization.ByteEncoder;
import app.serialization.FrameFields;
import app.serialization.FrameJsonAdapter;
import components.ComponentContainer;
import components.ComponentFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

public final class CrashFrameCodec implements LongFlagSupplier, ByteEncoder, JsonDecoder, ComponentFactory {
  /**
   * The four instances are identical; their names only tell which interface a caller uses each one
   * through.
   */
  public static final CrashFrameCodec LONG_SUPPLIER = new CrashFrameCodec();
  public static final CrashFrameCodec BYTE_ENCODER = new CrashFrameCodec();
  public static final CrashFrameCodec FRAME_READER = new CrashFrameCodec();
  public static final CrashFrameCodec FRAME_MAPPER = new CrashFrameCodec();

  @Override
  public Object getFlagValue() {
    ((DefaultFlags) FlagSuppliers.SUPPLIER.get()).getClass();
    return ((Long) DefaultFlags.LONG_FLAG.get()).longValue();
  }

  @Override
  public Object apply(Object obj) {
    StackTraceFrames stackTraceFrames = (StackTraceFrames) obj;
    CrashReporter.instance.getClass();
    ValueWriter writer = FrameJsonAdapter.INSTANCE;
    writer.getClass();
    StringWriter stringWriter = new StringWriter();
    // An IOException is ignored, so the returned bytes hold whatever text reached stringWriter
    // before it, which may be empty.
    try {
      writer.write(stackTraceFrames, stringWriter);
    } catch (IOException unused) {
    }
    return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
  }

  @Override
  public Object decode(JsonReader reader) throws IOException {
    StackTraceFramesBuilder builder = new StackTraceFramesBuilder(24);
    reader.beginObject();
    // Keys are read in any order and unknown ones are skipped, so extra fields in the JSON don't
    // stop decoding.
    while (reader.hasNext()) {
      String nextName = reader.nextName();
      nextName.getClass();
      switch (nextName) {
        case "frames":
          builder.frames = FrameJsonAdapter.readArray(reader, FrameFields.FRAMES);
          break;
        case "name":
          String nextString = reader.nextString();
          // A JSON null here throws NullPointerException with the message "Null name" and aborts
          // the whole decode.
          if (nextString != null) {
            builder.name = nextString;
            break;
          }
          throw new NullPointerException("Null name");

        case "importance":
          builder.importance = reader.nextInt();
          break;

        default:
          reader.skipValue();
      }
    }
    reader.endObject();
    // build runs only after endObject has consumed the object; a key absent from the JSON leaves
    // its builder field unassigned here.
    return builder.build();
  }

  @Override
  public Object create(ComponentContainer container) {
    // Delegates entirely to FirebasePerfRegistrar.createComponent with the given container.
    return FirebasePerfRegistrar.createComponent(container);
  }
}
