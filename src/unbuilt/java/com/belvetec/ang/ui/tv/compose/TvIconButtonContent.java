/*
 * Restart block for TvIconButton. When Compose invokes it with a composer, it calls
 * TvIconButton_RuPHvjA again with every captured argument and the saved default mask. A
 * recomposition of that scope therefore repeats the original call without the parent running
 * again.
 */
package com.belvetec.ang.ui.tv.compose;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TvIconButtonContent implements Function2 {
    public final Painter painter;
    public final String contentDescription;
    public final Function0 onClick;
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    public final boolean enabled;
    public final long color;
    public final Color backgroundColor;
    public final String label;
    public final int changed;
    public final int defaultFlags;

    public TvIconButtonContent(Painter painter, String contentDescription, Function0 onClick, Modifier modifier,
            FocusRequester focusRequester, boolean enabled, long color, Color backgroundColor, String label,
            int changed, int defaultFlags) {
        this.painter = painter;
        this.contentDescription = contentDescription;
        this.onClick = onClick;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.enabled = enabled;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.label = label;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer composer = (GapComposer) obj;
        // Setting bit 0 forces the repeated call to run its body rather than skip;
        // updateChangedFlags rewrites the saved flags before they are passed on.
        int updateChangedFlags = Stack.updateChangedFlags(this.changed | 1);
        LazyKt__LazyJVMKt.TvIconButton_RuPHvjA(painter, contentDescription, onClick, modifier, focusRequester, enabled,
                color, backgroundColor, label, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
