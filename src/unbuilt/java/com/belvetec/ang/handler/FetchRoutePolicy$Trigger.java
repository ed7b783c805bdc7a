/*
 * Enumerates what started a fetch: background work, the user, or the user after confirming a
 * direct connection.
 */
package com.belvetec.ang.handler;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum FetchRoutePolicy$Trigger {
    BACKGROUND,
    USER,
    USER_CONFIRMED_DIRECT;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
}
