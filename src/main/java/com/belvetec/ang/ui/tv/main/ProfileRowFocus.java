/*
 * Builds the focus targets for one profile row: one requester for the row itself and one for each
 * action button. It also builds a list that puts the row requester first and the button requesters
 * after it.
 */
package com.belvetec.ang.ui.tv.main;

import androidx.compose.ui.focus.FocusRequester;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;


import org.jetbrains.annotations.NotNull;

public final class ProfileRowFocus {

    /**
     * Keyed by action in the order given. A duplicate action keeps a single requester at the
     * position where it first appeared.
     */
    @NotNull
    public final LinkedHashMap buttons;

    @NotNull
    public final List order;

    @NotNull
    public final FocusRequester row;

    public ProfileRowFocus(@NotNull List actions) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        FocusRequester focusRequester = new FocusRequester();
        this.row = focusRequester;
        Iterable<ProfileRowAction> iterable = actions;
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        // Capacity never goes below 16, so a row with four actions still gets a 16-slot map.
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity < 16 ? 16 : mapCapacity);
        for (ProfileRowAction action : iterable) {
            linkedHashMap.put(action, new FocusRequester());
        }
        this.buttons = linkedHashMap;
        // order holds the row requester followed by the button requesters in action order; for
        // actions [More, Share] it is [row, More's requester, Share's requester].
        this.order = CollectionsKt.plus(CollectionsKt.listOf(focusRequester), (Iterable) linkedHashMap.values());
    }
}
