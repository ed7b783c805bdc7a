/*
 * Keeps one FocusRequester for each toolbar action, so focus can be moved to a given top bar
 * button. The map is filled once at construction and afterwards only read by action.
 */
package com.belvetec.ang.ui.tv.main;

import androidx.compose.ui.focus.FocusRequester;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TvMainTopBarFocus {

    @NotNull
    public final LinkedHashMap targets;

    public TvMainTopBarFocus() {
        Iterable entries = TvToolbarAction.getEntries();
        // All six TvToolbarAction entries are added in declaration order; the capacity derived
        // from that size is raised to at least 16.
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity < 16 ? 16 : mapCapacity);
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            linkedHashMap.put((TvToolbarAction) it.next(), new FocusRequester());
        }
        this.targets = linkedHashMap;
    }

    @NotNull
    public final FocusRequester get(@NotNull TvToolbarAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // getValue throws NoSuchElementException for a missing key, which cannot happen here
        // because every constant was added at construction.
        return (FocusRequester) MapsKt.getValue(this.targets, action);
    }
}
