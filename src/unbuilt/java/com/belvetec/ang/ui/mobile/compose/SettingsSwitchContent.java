/*
 * Content lambda that draws a Material3 Switch at 80 percent scale, colored from the current
 * theme's onSecondary and secondary values. When an EditorFocus is provided through
 * EditorFocusKt.LocalEditorFocus, the switch also becomes a focus target through its target
 * method. Without one, the switch gets a plain modifier.
 */
package com.belvetec.ang.ui.mobile.compose;

import androidx.compose.material3.MaterialTheme$Values;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.SwitchColors;
import androidx.compose.material3.TabKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.draw.ClipKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsSwitchContent implements Function2 {
    public final boolean enabled;
    public final Function1 onCheckedChange;
    public final boolean checked;

    public SettingsSwitchContent(Function1 onCheckedChange, boolean enabled, boolean checked) {
        this.enabled = enabled;
        this.onCheckedChange = onCheckedChange;
        this.checked = checked;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer composer = (GapComposer)composerArg;
        int n = (Integer)changedArg;
        // Bit 0 and the low two bits of the incoming flags decide whether this scope must run.
        // When it need not run, skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute(n & 1, (n & 3) != 2)) {
            boolean enabled = this.enabled;
            Modifier focusModifier = null;
            // When the switch is disabled, null is passed, so the switch has no change handler and
            // taps do not toggle it.
            Function1 onChange = enabled ? this.onCheckedChange : null;
            Modifier base = Modifier$Companion.$$INSTANCE;
            Modifier scaled = ClipKt.scale(base, 0.8f, 0.8f);
            EditorFocus editorFocus = (EditorFocus)composer.consume(EditorFocusKt.LocalEditorFocus);
            // Each branch opens a replace group with its own key, and a single end call closes
            // whichever group was opened. Switching between having and lacking an EditorFocus
            // therefore replaces the group's slots instead of misreading them.
            if (editorFocus == null) {
                composer.startReplaceGroup(-359393944);
            } else {
                composer.startReplaceGroup(-2089803335);
                // target reads remembered slots, so it must run inside this group.
                focusModifier = editorFocus.target(composer);
            }
            composer.end(false);
            // then chains after the scale, so the focus modifier applies to the already scaled
            // switch. With no focus, the base Modifier adds nothing.
            Modifier switchModifier = scaled.then(focusModifier != null ? focusModifier : base);
            StaticProvidableCompositionLocal local = MaterialThemeKt._localMaterialTheme;
            SwitchColors switchColors = TabKt.colors_V1nXRL4(((MaterialTheme$Values)composer.consume(local)).colorScheme.onSecondary, ((MaterialTheme$Values)composer.consume(local)).colorScheme.secondary, composer);
            TabKt.Switch(this.checked, onChange, switchModifier, enabled, switchColors, composer, 0, 0x48);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
