/*
 * Maps the status codes 1 to 4 to their names; any other value, 0 included, returns the
 * four-letter string "null", not a null reference.
 */
package text;

/**
 * Names of the response statuses; 0 stands for no status.
 */
public final class StatusNames {
    public static String toName(int status) {
        switch (status) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            case 4:
                return "INVALID_PAYLOAD";
            default:
                return "null";
        }
    }
}
