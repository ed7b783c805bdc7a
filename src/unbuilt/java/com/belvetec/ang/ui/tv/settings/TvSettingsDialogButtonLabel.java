/*
 * Supplies the label content for buttons in the TV settings dialogs as a three-argument function
 * taking a RowScope, a composer and an int of flags. The behaviour is fixed per instance by a byte
 * chosen at construction. Each call either emits the localized text or lets the composer skip the
 * group.
 */
package com.belvetec.ang.ui.tv.settings;

import androidx.activity.EdgeToEdge;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.GapComposer;

import io.github.acidefluorhydrique.v2rayng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/* Button content for the TV settings dialogs: 0 shows the OK label, anything else the Cancel label. */
public final class TvSettingsDialogButtonLabel implements Function3 {
    /**
     * Set once in the constructor and never reassigned, so an instance always renders the same
     * label.
     */
    public final byte classId;

    public TvSettingsDialogButtonLabel(byte classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.classId) {
            case 0:
                RowScope scope = (RowScope) obj;
                GapComposer composer = (GapComposer) obj2;
                // Unboxing means a null third argument throws before any composing happens.
                int changed = (Integer) obj3;
                // Throws NullPointerException if the receiver scope is null.
                scope.getClass();
                // The second flag is false only when bits 0 and 4 of the int give exactly 16. For
                // example, 16 gives false and 17 gives true.
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk(EdgeToEdge.stringResource(R.string.action_ok, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    // Skipping the group keeps the composer aligned with the earlier composition
                    // when the text is not re-emitted.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Every non-zero byte lands here.
            default:
                RowScope scope2 = (RowScope) obj;
                GapComposer composer2 = (GapComposer) obj2;
                int changed2 = (Integer) obj3;
                scope2.getClass();
                if (composer2.shouldExecute(changed2 & 1, (changed2 & 17) != 16)) {
                    TextKt.Text_Nvy7gAk(EdgeToEdge.stringResource(R.string.action_cancel, composer2), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 262142);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
