/*
 * Rebuilds one item of a reorderable collection when Compose restarts it. The instance captures
 * the item scope, the enabled flag, the content lambda and the changed flags. invoke hands them
 * back, with the composer it receives, to either TableInfoKt.ReorderableGridItem or
 * TableInfoKt.ReorderableListItem. The Integer argument is unboxed but its value is not used.
 */
package com.belvetec.ang.ui.mobile.compose;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.room.util.TableInfoKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import sh.calvin.reorderable.ReorderableCollectionItemScopeImpl;

public final class ReorderableItemContent implements Function2 {

    // 0 renders a grid item, anything else a list item
    public final byte kind;
    public final ReorderableCollectionItemScopeImpl scope;
    public final boolean enabled;
    public final ComposableLambdaImpl content;
    /**
     * Changed flags from the original call. invoke ORs in the lowest bit before passing them
     * through Stack.updateChangedFlags, so the restarted call is not skipped as unchanged.
     */
    public final int changed;

    public ReorderableItemContent(ReorderableCollectionItemScopeImpl scope, boolean enabled, ComposableLambdaImpl content, int changed, byte kind) {
        this.kind = kind;
        this.scope = scope;
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        GapComposer composer = (GapComposer)composerArg;
        ((Integer) changedArg).intValue();
        // When kind is 0, case 0 falls out of the switch to the grid call after it. Any other
        // value, for example 1, takes default and returns after the list call.
        switch (this.kind) {
            default: {
                TableInfoKt.ReorderableListItem(this.scope, this.enabled, this.content, composer, Stack.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 0: 
        }
        TableInfoKt.ReorderableGridItem(this.scope, this.enabled, this.content, composer, Stack.updateChangedFlags(this.changed | 1));
        return unit;
    }
}
