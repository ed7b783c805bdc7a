/*
 * Three placement choices, BOTTOM, TOP and CENTER, with ordinals 0, 1 and 2 in that order.
 */
package com.belvetec.ang.ui.mobile.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InternalNotificationPosition {
    BOTTOM,
    TOP,
    CENTER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    InternalNotificationPosition() {}
}
