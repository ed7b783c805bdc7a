/*
 * Restart block for FocusedActionLabel. Invoked with a composer, it repeats
 * FocusedActionLabel_MBs18nI with the captured focus state, text, color and spacing. Bit 0 is set
 * in the saved flags so the repeated call runs its body rather than skipping.
 */
package com.belvetec.ang.ui.tv.compose;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FocusedActionLabelContent implements Function2 {

    public final boolean focused;

    public final String text;

    public final long textColor;

    public final float spacing;

    public final int changed;

    public FocusedActionLabelContent(boolean focused, String text, long textColor, float spacing, int changed) {
        this.focused = focused;
        this.text = text;
        this.textColor = textColor;
        this.spacing = spacing;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer composer = (GapComposer) obj;
        int updateChangedFlags = Stack.updateChangedFlags(changed | 1);
        LazyKt__LazyJVMKt.FocusedActionLabel_MBs18nI(focused, text, textColor, spacing, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
