/*
 * Restart lambda for ExceptionsKt.SettingsSwitchItem. It stores the icon, title, subtitle, checked
 * state, change callback, modifier, enabled flag and flag words. When Compose re-runs the scope,
 * it calls SettingsSwitchItem again with the composer it receives. The Integer argument is unboxed
 * and ignored.
 */
package com.belvetec.ang.ui.mobile.compose;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsSwitchItemContent implements Function2 {
    public final Painter icon;
    public final String title;
    public final String subtitle;
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final int changed;
    /**
     * The byte cast keeps only the low 8 bits of the last constructor argument, so 0x1FF becomes
     * -1.
     */
    public final byte mask;

    public SettingsSwitchItemContent(Painter icon, String title, String subtitle, boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled, int changed, int mask) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.mask = (byte)mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer composer = (GapComposer)composerArg;
        ((Integer) changedArg).intValue();
        // The lowest bit is set before updateChangedFlags, so the repeated call is forced to
        // execute.
        int n = Stack.updateChangedFlags(this.changed | 1);
        // The positional order must match SettingsSwitchItem. The two Strings and the two booleans
        // could be swapped without a compile error.
        ExceptionsKt.SettingsSwitchItem(this.icon, this.title, this.subtitle, this.checked, this.onCheckedChange, this.modifier, this.enabled, composer, n, this.mask);
        return Unit.INSTANCE;
    }
}
