/*
 * Stateless outcome variant shared through INSTANCE; any two instances compare equal and hash to
 * the same constant, so it acts as a single marker value.
 */
package com.belvetec.ang.handler;

public final class FetchRoutePolicy$Outcome$SkippedNoProxy implements FetchRoutePolicy$Outcome {
    public static final FetchRoutePolicy$Outcome$SkippedNoProxy INSTANCE = new FetchRoutePolicy$Outcome$SkippedNoProxy();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof FetchRoutePolicy$Outcome$SkippedNoProxy;
    }

    @Override
    public final int hashCode() {
        return -1703904703;
    }

    @Override
    public final String toString() {
        return "SkippedNoProxy";
    }
}
