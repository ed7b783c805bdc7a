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
    public final /* synthetic */ byte $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ boolean f$1;
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ Object f$3;
    /**
     * Changed bits of the original call, reused unchanged on every rerun.
     */
    public final /* synthetic */ int f$4;

    public TvReorderableItemRestart(Object subject, boolean first, boolean second, Object payload, int changed, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = subject;
        this.f$1 = first;
        this.f$2 = second;
        this.f$3 = payload;
        this.f$4 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        int changed = this.f$4;
        Object payload = this.f$3;
        Object subject = this.f$0;
        boolean second = this.f$2;
        boolean first = this.f$1;
        switch (this.$r8$classId) {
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
