package net.norvilor;

/**
 * The store a MeasurementSink writes to. Only the type is used.
 */
public final class Store {
}
