/*
 * Draws a horizontal row holding a fixed-width gap and then label text in the theme's labelLarge
 * style and the given color. It is invoked as three-argument composable content: the first
 * argument is ignored, and the composer and changed flags come from the other two. It emits the
 * row's layout node by hand, sets its measure policy, locals, key hash and modifier, then fills it
 * with a spacer and the text. The text's semantics are cleared, so accessibility services get
 * nothing from this label.
 */
package com.belvetec.ang.ui.tv.compose;

import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowMeasurePolicy;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.MaterialTheme$Values;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.BiasAlignment$Vertical;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.ZIndexModifierKt;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class TvLabelContent implements Function3 {
    public final float spacing;
    public final String text;
    public final long color;

    public TvLabelContent(long color, String text, float spacing) {
        this.spacing = spacing;
        this.text = text;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        GapComposer composer = (GapComposer) obj2;
        int changed = (Integer) obj3;
        // Bit 0 forces the body; otherwise it is skipped when bits 0 and 4 read exactly 16.
        if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
            // Row: spacer followed by a single-line label
            BiasAlignment$Vertical vertical = Alignment$Companion.CenterVertically;
            RowMeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, vertical, composer, 48);
            // Key hash and composition locals are read before the node starts, so the node gets
            // the values of its call site.
            int keyHash = Long.hashCode(composer.compositeKeyHashCode);
            PersistentCompositionLocalHashMap locals = composer.currentCompositionLocalScope();
            Modifier$Companion companion = Modifier$Companion.$$INSTANCE;
            Modifier rowModifier = ZIndexModifierKt.materializeModifier(composer, companion);
            composer.startReusableNode();
            // A new node is made on first composition and reused later; the setters below update
            // it either way.
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor);
            } else {
                composer.useNode();
            }
            Stack.set_impl(composer, measurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
            Stack.set_impl(composer, locals, ComposeUiNode$Companion.SetResolvedCompositionLocals);
            Stack.set_impl(composer, keyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
            Stack.reconcile_impl(composer);
            Stack.set_impl(composer, rowModifier, ComposeUiNode$Companion.SetModifier);
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, spacing));
            TextStyle labelLarge = ((MaterialTheme$Values) composer.consume(MaterialThemeKt._localMaterialTheme)).typography.labelLarge;
            // Remembered once with no key, so the same empty function is reused and the text
            // modifier stays equal across recompositions.
            Object clearSemantics = composer.rememberedValue();
            if (clearSemantics == Composer$Companion.Empty) {
                clearSemantics = new Function1() {
                    @Override
                    public final Object invoke(Object properties) {
                        return Unit.INSTANCE;
                    }
                };
                composer.updateRememberedValue(clearSemantics);
            }
            // clearAndSetSemantics with an empty block removes the text's own semantics and those
            // of anything inside it.
            Modifier textModifier = SemanticsModifierKt.clearAndSetSemantics(companion, (Function1) clearSemantics);
            TextKt.Text_Nvy7gAk(text, textModifier, color, 0L, null, 0L, null, 0L, 0, false, 1, 0, null, labelLarge, composer,
                    0, 24576, 114680);
            // Closes the node opened by startReusableNode; without it later output would nest
            // inside this row.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
