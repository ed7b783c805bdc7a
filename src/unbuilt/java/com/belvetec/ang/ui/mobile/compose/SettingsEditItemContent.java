/*
 * Restart lambda for ExceptionsKt.SettingsEditItem. It captures the label, value, change callback,
 * modifier, the enabled, readOnly and singleLine flags, and the flag words. When Compose restarts
 * that scope, it replays the call with the composer it receives and ignores the Integer argument.
 */
package com.belvetec.ang.ui.mobile.compose;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.ui.Modifier;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsEditItemContent implements Function2 {
    public final String label;
    public final String value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean readOnly;
    public final boolean singleLine;
    public final int changed;
    /**
     * The short cast keeps only the low 16 bits of the last constructor argument, which is passed
     * unchanged as the call's last parameter.
     */
    public final short mask;

    public SettingsEditItemContent(String label, String value, Function1 onValueChange, Modifier modifier, boolean enabled, boolean readOnly, boolean singleLine, int changed, int mask) {
        this.label = label;
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.singleLine = singleLine;
        this.changed = changed;
        this.mask = (short)mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer composer = (GapComposer)composerArg;
        ((Integer) changedArg).intValue();
        // OR-ing in 1 sets the lowest changed bit, so the replayed call runs rather than skipping
        // on equal arguments.
        int n = Stack.updateChangedFlags(this.changed | 1);
        ExceptionsKt.SettingsEditItem(this.label, this.value, this.onValueChange, this.modifier, this.enabled, this.readOnly, this.singleLine, composer, n, this.mask);
        return Unit.INSTANCE;
    }
}
