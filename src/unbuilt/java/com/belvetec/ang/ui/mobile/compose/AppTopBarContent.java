/*
 * Restart lambda for TableInfoKt.AppTopBar. It stores every argument of an earlier call, including
 * the two composable slots and the flag words. When Compose invokes it with a composer, it repeats
 * that call unchanged except for the refreshed changed flags. The Integer argument is read only to
 * be unboxed, and its value is not used.
 */
package com.belvetec.ang.ui.mobile.compose;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.room.util.TableInfoKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AppTopBarContent implements Function2 {
    public final String title;
    public final Function0 onBack;
    public final boolean isLoading;
    public final boolean searchActive;
    public final String searchQuery;
    public final Function1 onSearchQueryChange;
    public final Function0 onCloseSearch;
    public final String searchHint;
    public final ComposableLambdaImpl navigationIcon;
    public final ComposableLambdaImpl actions;
    public final int changed;
    /**
     * The short cast keeps only the low 16 bits of the constructor's last argument, so 0x10003
     * becomes 3. The value reaches AppTopBar as its final argument.
     */
    public final short mask;

    public AppTopBarContent(String title, Function0 onBack, boolean isLoading, boolean searchActive,
            String searchQuery, Function1 onSearchQueryChange, Function0 onCloseSearch, String searchHint,
            ComposableLambdaImpl navigationIcon, ComposableLambdaImpl actions, int changed, int mask) {
        this.title = title;
        this.onBack = onBack;
        this.isLoading = isLoading;
        this.searchActive = searchActive;
        this.searchQuery = searchQuery;
        this.onSearchQueryChange = onSearchQueryChange;
        this.onCloseSearch = onCloseSearch;
        this.searchHint = searchHint;
        this.navigationIcon = navigationIcon;
        this.actions = actions;
        this.changed = changed;
        this.mask = (short)mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer composer = (GapComposer)composerArg;
        ((Integer) changedArg).intValue();
        // Setting the lowest bit before updateChangedFlags marks the call as forced, so it
        // recomposes rather than skips.
        int n = Stack.updateChangedFlags(this.changed | 1);
        // The argument order must match AppTopBar's parameters exactly. Swapping the same-typed
        // Strings, Function0s or booleans would still compile but pass the wrong values.
        TableInfoKt.AppTopBar(this.title, this.onBack, this.isLoading, this.searchActive, this.searchQuery, this.onSearchQueryChange, this.onCloseSearch, this.searchHint, this.navigationIcon, this.actions, composer, n, this.mask);
        return Unit.INSTANCE;
    }
}
