/*
 * Four reorder activation outcomes, with ENTRIES wrapping values() as a read-only list in
 * declaration order.
 */
package com.belvetec.ang.ui.tv.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DpadReorderActivation {
    None,
    Click,
    StartedMoving,
    Dropped;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
