/*
 * Declares one callback that receives a Throwable that escaped a background task.
 */
package executor;

/**
 * Receives a throwable that escaped a background task.
 */
public interface ThrowableHandler {
    void logUncaughtException(Throwable t);
}
