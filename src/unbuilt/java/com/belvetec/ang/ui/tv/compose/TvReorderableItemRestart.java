/*
 * Reruns one of two composables with the arguments it holds, so that Compose can call them again
 * when it recomposes. The constructor stores a subject, two flags, a payload and the caller's
 * changed bits, plus a class id that picks the branch in invoke. Id 0 reruns TvReorderableItem
 * with a reorderable item scope and a content lambda. Any other id reruns ResultKt.ServerListItem
 * with a row model and its actions. Both branches set bit 0 of the stored bits before passing them
 * on.
 */
package com.belvetec.ang.ui.tv.compose;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.belvetec.ang.ui.mobile.main.component.ServerRowActions;
import com.belvetec.ang.ui.mobile.main.component.ServerRowUiModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt__SequencesJVMKt;

import sh.calvin.reorderable.ReorderableCollectionItemScopeImpl;

public final class TvReorderableItemRestart implements Function2 {
    /**
     * Picks the branch in invoke: 0 for the reorderable item, and every other value for the server
     * row.
     */
    public final byte classId;
    public final Object subject;
    public final boolean first;
    public final boolean second;
    public final Object payload;
    /**
     * Changed bits of the original call, reused unchanged on every rerun.
     */
    public final int changed;

    public TvReorderableItemRestart(Object subject, boolean first, boolean second, Object payload, int changed, byte classId) {
        this.classId = classId;
        this.subject = subject;
        this.first = first;
        this.second = second;
        this.payload = payload;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0:
                ReorderableCollectionItemScopeImpl reorderableCollectionItemScopeImpl = (ReorderableCollectionItemScopeImpl) subject;
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) payload;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                // OR-ing in 1 sets the force bit, so the rerun is not skipped even when no input
                // changed.
                int updateChangedFlags = Stack.updateChangedFlags(changed | 1);
                SequencesKt__SequencesJVMKt.TvReorderableItem(reorderableCollectionItemScopeImpl, first, second, composableLambdaImpl, composer, updateChangedFlags);
                return unit;
            default:
                ServerRowUiModel serverRowUiModel = (ServerRowUiModel) subject;
                ServerRowActions serverRowActions = (ServerRowActions) payload;
                GapComposer rowComposer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                int rowChangedFlags = Stack.updateChangedFlags(changed | 1);
                ResultKt.ServerListItem(serverRowUiModel, first, second, serverRowActions, rowComposer, rowChangedFlags);
                return unit;
        }
    }
}
