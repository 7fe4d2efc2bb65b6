/*
 * Holds an event's transport name, code, encoded payload, two timestamps and a metadata map in
 * final fields. The numbers are boxed types, so each may be null, and the map is stored by
 * reference, so later changes to it show through.
 */
package transport;

import java.util.Map;

/**
 * The event AppDataDao.buildEvent returns; it holds the six values it is given.
 */
public final class TransportEvent {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload encodedPayload;
    public final Long eventMillis;
    public final Long uptimeMillis;
    public final Map autoMetadata;

    public TransportEvent(String transportName, Integer code, EncodedPayload encodedPayload, Long eventMillis, Long uptimeMillis, Map autoMetadata) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
    }
}
