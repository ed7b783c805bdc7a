/*
 * Three placement choices, BOTTOM, TOP and CENTER, with ordinals 0, 1 and 2 in that order.
 */
package com.belvetec.ang.ui.mobile.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum InternalNotificationPosition {
    BOTTOM,
    TOP,
    CENTER;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    InternalNotificationPosition() {}
}
