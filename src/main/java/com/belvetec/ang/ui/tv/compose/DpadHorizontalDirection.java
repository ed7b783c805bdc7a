/*
 * Two horizontal D-pad directions; ENTRIES lists them in declaration order, Previous then Next.
 */
package com.belvetec.ang.ui.tv.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum DpadHorizontalDirection {
    Previous,
    Next;

    private static final EnumEntries ENTRIES = new EnumEntriesList(values());
}
