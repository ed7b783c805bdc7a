/*
 * Outcome variant for a successful fetch, pairing the fetched value with a flag telling whether it
 * came directly without the proxy; equality and hashing cover both fields.
 */
package com.belvetec.ang.handler;

public final class FetchRoutePolicy$Outcome$Fetched implements FetchRoutePolicy$Outcome {
    public final Object value;
    public final boolean directWithoutProxy;

    public FetchRoutePolicy$Outcome$Fetched(Object value, boolean directWithoutProxy) {
        this.value = value;
        this.directWithoutProxy = directWithoutProxy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof FetchRoutePolicy$Outcome$Fetched)
                    && this.value.equals(((FetchRoutePolicy$Outcome$Fetched) other).value)
                    && this.directWithoutProxy == ((FetchRoutePolicy$Outcome$Fetched) other).directWithoutProxy;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines value hash times 31 plus the flag's Boolean hash; for example value hash 2 with
        // true gives 62 + 1231 = 1293.
        return Boolean.valueOf(this.directWithoutProxy).hashCode()
                + this.value.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "Fetched(value=" + this.value + ", directWithoutProxy=" + this.directWithoutProxy + ")";
    }
}
