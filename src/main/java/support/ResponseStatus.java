/*
 * Compares statuses by plain int equality and uses the status number itself as its hash, so equal
 * statuses always hash equally.
 */
package support;

/**
 * Equality and hash of a response status (1 OK, 2 TRANSIENT_ERROR, 3 FATAL_ERROR,
 * 4 INVALID_PAYLOAD).
 */
public final class ResponseStatus {
    public static boolean equalStatus(int a, int b) {
        return a == b;
    }

    public static int hashStatus(int status) {
        return status;
    }
}
