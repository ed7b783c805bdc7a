/*
 * Groups two callbacks, a one-argument bulkDelete and a three-argument profileAction. Both are
 * checked for null at construction and fixed afterwards.
 */
package com.belvetec.ang.ui.tv.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TvMainDialogActions {

    @NotNull
    public final Function1 bulkDelete;

    @NotNull
    public final Function3 profileAction;

    public TvMainDialogActions(@NotNull Function1 bulkDelete, @NotNull Function3 profileAction) {
        Intrinsics.checkNotNullParameter(bulkDelete, "bulkDelete");
        Intrinsics.checkNotNullParameter(profileAction, "profileAction");
        this.bulkDelete = bulkDelete;
        this.profileAction = profileAction;
    }
}
