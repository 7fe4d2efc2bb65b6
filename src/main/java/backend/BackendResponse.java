/*
 * An immutable pair of a status code and a wait time in milliseconds. Status 0 is rejected when
 * the object is built. equals and hashCode compare the status through ResponseStatus and the wait
 * time directly, so equal objects hash alike.
 */
package backend;

import support.ResponseStatus;

import text.StatusNames;

public final class BackendResponse {
    public final int status;
    public final long nextRequestWaitMillis;

    public BackendResponse(int status, long nextRequestWaitMillis) {
        // a status of 0 stands for a missing status
        if (status != 0) {
            this.status = status;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
        } else {
            // The exception names a null status even though the argument is an int.
            throw new NullPointerException("Null status");
        }
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            boolean result = other instanceof BackendResponse;
            if (result) {
                BackendResponse response = (BackendResponse)other;
                result = false;
                if (!ResponseStatus.equalStatus(this.status, response.status)) {
                    return result;
                }

                if (this.nextRequestWaitMillis != response.nextRequestWaitMillis) {
                    return result;
                }

                result = true;
                return result;
            } else {
                return false;
            }
        }
    }

    public final int hashCode() {
        // Hash: the status hash XOR 1000003, times 1000003, then XOR the wait folded to 32 bits
        // (high half XOR low half); a wait of 5 folds to 5.
        int hash = (ResponseStatus.hashStatus(this.status) ^ 1000003) * 1000003;
        long wait = this.nextRequestWaitMillis;
        return hash ^ (int)(wait >>> 32 ^ wait);
    }

    public final String toString() {
        // The status is printed by its name from StatusNames, not as the raw int.
        String statusName = StatusNames.toName(this.status);
        StringBuilder builder = new StringBuilder();
        builder.append("BackendResponse{status=");
        builder.append(statusName);
        builder.append(", nextRequestWaitMillis=");
        builder.append(this.nextRequestWaitMillis);
        builder.append("}");
        return builder.toString();
    }
}
