/*
 * Enumerates the two routes a fetch can take: through the proxy or direct.
 */
package com.belvetec.ang.handler;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum FetchRoutePolicy$Route {
    PROXY,
    DIRECT;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
}
