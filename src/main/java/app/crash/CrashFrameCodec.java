package app.crash;

import android.util.JsonReader;

import androidx.appcompat.widget.h4_2;

import com.google.android.gms.internal.measurement.j8_2;
import com.google.android.gms.internal.measurement.k8_2;
import com.google.android.gms.internal.measurement.l8_2;
import com.google.firebase.perf.FirebasePerfRegistrar;

import app.components.LongFlagSupplier;
import app.encoding.DialogCallback;
import app.json.JsonDecoder;
import app.measurement.ComponentRegistrar2;
import app.report.StackTraceFrames;
import app.reporting.CrashReporter;
import app.serialization.ByteEncoder;
import app.serialization.FrameFields;
import app.serialization.FrameJsonAdapter;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * One class serves four interfaces. Each static instance below is meant for one role, and the
 * class keeps no state of its own.
 */
public final class CrashFrameCodec implements LongFlagSupplier, ByteEncoder, JsonDecoder, ComponentRegistrar2 {
  public static final CrashFrameCodec LONG_SUPPLIER = new CrashFrameCodec();
  public static final CrashFrameCodec BYTE_ENCODER = new CrashFrameCodec();
  public static final CrashFrameCodec FRAME_READER = new CrashFrameCodec();
  public static final CrashFrameCodec FRAME_MAPPER = new CrashFrameCodec();

  @Override
  public Object getFlagValue() {
    // These reads and casts run before the flag is read. The result is returned as a boxed long.
    ((k8_2) (l8_2) j8_2.l.get()).getClass();
    return ((Long) k8_2.F.a()).longValue();
  }

  @Override
  public Object apply(Object obj) {
    StackTraceFrames stackTraceFrames = (StackTraceFrames) obj;
    CrashReporter.instance.getClass();
    DialogCallback dialogCallback = FrameJsonAdapter.INSTANCE;
    dialogCallback.getClass();
    StringWriter stringWriter = new StringWriter();
    try {
      // An IOException while writing is ignored, so the result holds only what was written before
      // it, possibly nothing.
      dialogCallback.write(stackTraceFrames, stringWriter);
    } catch (IOException unused) {
    }
    // Encoding as UTF-8 keeps the bytes independent of the platform default charset.
    return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
  }

  @Override
  public Object decode(JsonReader reader) throws IOException {
    DialogCallback dialogCallback = FrameJsonAdapter.INSTANCE;
    androidx.activity.result.c_2 builder = new androidx.activity.result.c_2(24);
    // Unknown keys are skipped, so extra JSON fields don't break decoding. A key that is absent
    // leaves that builder field untouched.
    reader.beginObject();
    while (reader.hasNext()) {
      String nextName = reader.nextName();
      nextName.getClass();
      switch (nextName) {
        case "frames":
          builder.n = FrameJsonAdapter.readArray(reader, FrameFields.FRAMES);
          break;
        case "name":
          String nextString = reader.nextString();
          if (nextString != null) {
            builder.l = nextString;
            break;
          }
          // A JSON null name fails the whole decode with this message rather than being stored.
          throw new NullPointerException("Null name");

        case "importance":
          builder.m = reader.nextInt();
          break;

        default:
          reader.skipValue();
      }
    }
    reader.endObject();
    // The result is built only after endObject, so a truncated object throws before anything is
    // returned.
    return builder.w();
  }

  @Override
  public Object create(h4_2 container) {
    return FirebasePerfRegistrar._lambda$getComponents$0(container);
  }
}
