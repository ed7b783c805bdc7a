/*
 * Draws one option row of the select list dialog for a given lazy-list index. It first combines
 * the caller's changed flags with checks on the item scope and the index. If the row has to run,
 * the row is selectable when radio buttons are shown and simply clickable otherwise. Its
 * remembered click callback is rebuilt only when the callback or the option changes. It then emits
 * the row's layout node by hand and fills it with an optional radio button and the option text,
 * which takes the remaining width.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.selection.SelectableKt
import androidx.compose.material3.`MaterialTheme$Values`
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TabKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.Role

/**
 * The captured items, the selected option, the radio flag, the callback, the text function and the
 * dirty flags are shared by every row of one list.
 */
class DialogKtSelectListDialogOption(
    @JvmField val items: List<*>,
    @JvmField val selectedOption: Any?,
    @JvmField val showRadio: Boolean,
    @JvmField val onSelected: Function1<Any?, Any?>,
    @JvmField val optionText: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val dialogDirty: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * indexArg must be a valid index into items, because the option is read with a plain get.
     */
    override fun invoke(itemScope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val index = (indexArg as Number).toInt()
        val composer = composerArg as GapComposer
        val changed = (changedArg as Number).toInt()
        var dirty: Int
        // When the caller left bits 1 and 2 clear, the item scope is compared here instead. A
        // change adds 4 and no change adds 2.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // The same check is done for the index in bits 4 and 5: 32 if it changed, 16 if not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Mask 0x93 keeps bits 0, 1, 4 and 7. Only a value of 146, where bits 1, 4 and 7 are set
        // and bit 0 is clear, lets the row skip. For example, with dirty = 2 + 16 + 128 the row
        // may skip, but adding 1 forces it to run.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val option = items[index]
            composer.startReplaceGroup(-2047694348)
            // Selection uses equals, so an equal option that is a different object still shows as
            // selected.
            val selected = option == selectedOption
            val companion = `Modifier$Companion`.`$$INSTANCE`
            val fillWidth = SizeKt.fillMaxWidth(companion, 1.0f)
            val empty = `Composer$Companion`.Empty
            val clickModifier: Modifier
            if (showRadio) {
                composer.startReplaceGroup(-2047483363)
                val role = Role(3)
                // The remembered callback is replaced when either the callback or the option
                // changes. Otherwise, the instance from the last pass is reused, so the click
                // modifier stays stable.
                val invalid = composer.changed(onSelected) or composer.changedInstance(option)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    onClick = DialogKtSelectListDialogSelectOption(0, option, onSelected)
                    composer.updateRememberedValue(onClick)
                }
                // The selectable modifier carries the selected state together with the click, so
                // the whole row is the control.
                clickModifier = SelectableKt.`selectable_oSLSa3U$default`(companion, selected, role, onClick as Function0<*>)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-620229413)
                val invalid = composer.changed(onSelected) or composer.changedInstance(option)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    onClick = DialogKtSelectListDialogSelectOption(1, option, onSelected)
                    composer.updateRememberedValue(onClick)
                }
                // Without radio buttons, the row is only clickable and shows no selection state.
                clickModifier = ImageKt.`clickable_oSLSa3U$default`(companion, false, null, null, onClick as Function0<*>, 15)
                composer.end(false)
            }
            // The click modifier follows fillMaxWidth, so the full row width responds to clicks.
            // The padding is 4 dp horizontally and 12 dp vertically.
            val rowModifier = OffsetKt.padding_VpY3zN4(fillWidth.then(clickModifier), 4.0f, 12.0f)
            val vertical = `Alignment$Companion`.CenterVertically
            // Children are laid out left to right from the start edge and centered vertically.
            val measurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, vertical, composer, 48)
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materialized = ZIndexModifierKt.materializeModifier(composer, rowModifier)
            // Emits the Row layout node inline.
            composer.startReusableNode()
            // A new layout node is created on first insertion. On later passes, the existing one
            // is reused.
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            // The measure policy, locals and key hash are set before reconcile. The modifier comes
            // after it.
            Stack.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            Stack.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            Stack.set_impl(composer, hashCode, `ComposeUiNode$Companion`.SetCompositeKeyHash)
            Stack.reconcile_impl(composer)
            Stack.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
            if (showRadio) {
                composer.startReplaceGroup(-1407113409)
                // The radio button gets no click handler of its own, so clicks are handled by the
                // row.
                TabKt.RadioButton(selected, null, null, false, null, composer, 48, 60)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                composer.end(false)
            } else {
                // This empty group keeps the group structure matching the radio branch when no
                // radio button is shown.
                composer.startReplaceGroup(-1406855861)
                composer.end(false)
            }
            // A bit from the stored dirty flags is shifted down and passed to the text function.
            // For example, if bit 18 is set, this gives 8; otherwise it gives 0.
            val textChanged: Int = (dialogDirty shr 15) and 8
            val text = optionText.invoke(option, composer, textChanged) as String?
            val bodyMedium = (composer.consume(MaterialThemeKt._localMaterialTheme) as `MaterialTheme$Values`).typography.bodyMedium
            // The weight of 1 with fill lets the text take all width left over after the radio
            // button and spacer.
            TextKt.Text_Nvy7gAk(text, LayoutWeightElement(1.0f, true), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    null, bodyMedium, composer, 0, 0, 131068)
            // end(true) closes the layout node. end(false) then closes the replace group opened
            // for this option.
            composer.end(true)
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
