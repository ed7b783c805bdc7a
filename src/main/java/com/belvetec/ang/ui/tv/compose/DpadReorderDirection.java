/*
 * Four D-pad reorder directions; ENTRIES wraps values() in declaration order, Up first.
 */
package com.belvetec.ang.ui.tv.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DpadReorderDirection {
    Up,
    Down,
    Left,
    Right;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
