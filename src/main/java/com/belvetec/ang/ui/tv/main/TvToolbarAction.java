/*
 * Lists the six TV toolbar buttons in a fixed order; TvMainTopBarFocus creates one focus target
 * for each of them.
 */
package com.belvetec.ang.ui.tv.main;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TvToolbarAction {
    Start,
    Test,
    Search,
    Add,
    Restart,
    More;
    
    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final TvToolbarAction$Companion Companion = new TvToolbarAction$Companion();

    /**
     * Returns the shared entries list, in declaration order.
     */
    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
