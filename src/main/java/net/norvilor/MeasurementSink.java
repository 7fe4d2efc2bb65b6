/*
 * Exposes a Store, a ServiceUtils event logger and a flush call.
 */
package net.norvilor;

import util.ServiceUtils;

public interface MeasurementSink extends Cloneable {
    Store getStore();

    ServiceUtils getEventLogger();

    void flush();
}
