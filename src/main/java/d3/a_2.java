package d3;

import java.util.Map;

/**
 * The event AppDataDao.buildEvent returns; it holds the six values it is given.
 */
public final class a_2 {
    public final String transportName;
    public final Integer code;
    public final f_2 encodedPayload;
    public final Long eventMillis;
    public final Long uptimeMillis;
    public final Map autoMetadata;

    public a_2(String transportName, Integer code, f_2 encodedPayload, Long eventMillis, Long uptimeMillis, Map autoMetadata) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
    }
}
