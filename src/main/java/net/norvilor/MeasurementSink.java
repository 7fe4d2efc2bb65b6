package net.norvilor;

import com.google.android.gms.internal.measurement.i4_2;

/**
 * Cloneable is only a marker; an implementation must still override clone itself.
 */
public interface MeasurementSink extends Cloneable {
    Store getStore();

    i4_2 getEventLogger();

    void flush();
}
