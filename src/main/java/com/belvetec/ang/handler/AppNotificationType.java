/*
 * Enumerates the kinds a notification can carry: normal, success, error and info.
 */
package com.belvetec.ang.handler;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppNotificationType {
    NORMAL,
    SUCCESS,
    ERROR,
    INFO;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
