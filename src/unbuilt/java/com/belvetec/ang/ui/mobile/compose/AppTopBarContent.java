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
    public final boolean expanded;
    public final boolean visible;
    public final String subtitle;
    public final Function1 onTextChange;
    public final Function0 onAction;
    public final String actionLabel;
    public final ComposableLambdaImpl navigationIcon;
    public final ComposableLambdaImpl actions;
    public final int changed;
    /**
     * The short cast keeps only the low 16 bits of the constructor's last argument, so 0x10003
     * becomes 3. The value reaches AppTopBar as its final argument.
     */
    public final short mask;

    public AppTopBarContent(String str, Function0 function0, boolean z3, boolean z4, String str2, Function1 function1,
            Function0 function2, String str3, ComposableLambdaImpl navigationIcon, ComposableLambdaImpl actions,
            int flags, int i2) {
        this.title = str;
        this.onBack = function0;
        this.expanded = z3;
        this.visible = z4;
        this.subtitle = str2;
        this.onTextChange = function1;
        this.onAction = function2;
        this.actionLabel = str3;
        this.navigationIcon = navigationIcon;
        this.actions = actions;
        this.changed = flags;
        this.mask = (short)i2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        GapComposer composer = (GapComposer)object;
        ((Integer) object2).intValue();
        // Setting the lowest bit before updateChangedFlags marks the call as forced, so it
        // recomposes rather than skips.
        int n = Stack.updateChangedFlags(this.changed | 1);
        // The argument order must match AppTopBar's parameters exactly. Swapping the same-typed
        // Strings, Function0s or booleans would still compile but pass the wrong values.
        TableInfoKt.AppTopBar(this.title, this.onBack, this.expanded, this.visible, this.subtitle, this.onTextChange, this.onAction, this.actionLabel, this.navigationIcon, this.actions, composer, n, this.mask);
        return Unit.INSTANCE;
    }
}
