/*
 * Restart lambda that calls TableInfoKt.AppDivider again with the stored modifier and flags when
 * Compose re-runs that scope.
 */
package com.belvetec.ang.ui.mobile.compose;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.ui.Modifier;
import androidx.room.util.TableInfoKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AppDividerContent implements Function2 {
    public final Modifier modifier;
    /**
     * Stored as a byte, so only the low 8 bits of the flags passed in survive.
     */
    public final byte changed;
    public final boolean modifierDefaulted;

    public AppDividerContent(Modifier modifier, int changed, int defaultMask) {
        this.modifier = modifier;
        this.changed = (byte)changed;
        // Any nonzero second int becomes true, and invoke passes it back as 1, so 4 arrives at
        // AppDivider as 1.
        this.modifierDefaulted = defaultMask != 0;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer composer = (GapComposer)composerArg;
        ((Integer) changedArg).intValue();
        int n = Stack.updateChangedFlags(this.changed | 1);
        TableInfoKt.AppDivider(this.modifier, composer, n, this.modifierDefaulted ? 1 : 0);
        return Unit.INSTANCE;
    }
}
