/*
 * Immutable record of six readings; every field is a boxed type and the constructor checks
 * nothing, so any reading may be null.
 */
package app.report;

/**
 * The device state AppDataDao.buildDeviceState returns; it holds the six values it is given.
 */
public final class DeviceState {
    /**
     * Only the battery level is a Double; the other readings are whole numbers.
     */
    public final Double batteryLevel;
    public final Integer batteryVelocity;
    public final Boolean proximityOn;
    public final Integer orientation;
    public final Long ramUsed;
    public final Long diskUsed;

    public DeviceState(Double batteryLevel, Integer batteryVelocity, Boolean proximityOn, Integer orientation, Long ramUsed, Long diskUsed) {
        this.batteryLevel = batteryLevel;
        this.batteryVelocity = batteryVelocity;
        this.proximityOn = proximityOn;
        this.orientation = orientation;
        this.ramUsed = ramUsed;
        this.diskUsed = diskUsed;
    }
}
