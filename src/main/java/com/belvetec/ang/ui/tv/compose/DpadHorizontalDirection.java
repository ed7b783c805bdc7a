/*
 * Two horizontal D-pad directions; ENTRIES lists them in declaration order, Previous then Next.
 */
package com.belvetec.ang.ui.tv.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DpadHorizontalDirection {
    Previous,
    Next;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
