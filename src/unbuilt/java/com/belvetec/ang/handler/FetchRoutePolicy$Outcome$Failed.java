/*
 * Outcome variant for a fetch that did not succeed, recording whether a retry over a direct
 * connection is allowed; equality, hashing and text depend only on that flag.
 */
package com.belvetec.ang.handler;

public final class FetchRoutePolicy$Outcome$Failed implements FetchRoutePolicy$Outcome {
    public final boolean canRetryDirect;

    public FetchRoutePolicy$Outcome$Failed(boolean canRetryDirect) {
        this.canRetryDirect = canRetryDirect;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof FetchRoutePolicy$Outcome$Failed) && this.canRetryDirect == ((FetchRoutePolicy$Outcome$Failed) other).canRetryDirect;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean hashes are 1231 for true and 1237 for false.
        return Boolean.valueOf(this.canRetryDirect).hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(canRetryDirect=" + this.canRetryDirect + ")";
    }
}
