/*
 * Declares one method that returns the current time, in milliseconds, from some source.
 */
package time;

/**
 * A time source, in milliseconds.
 */
public interface Clock {
    long getTime();
}
