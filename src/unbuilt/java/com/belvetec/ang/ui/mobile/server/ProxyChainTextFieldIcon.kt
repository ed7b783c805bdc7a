/*
 * Composes a Row of icon buttons like the top-bar variant, except that the second button's handler
 * also captures a TextFieldState. The first button appears only when the fixed showDialog flag is
 * true. Click handlers are remembered and rebuilt only when a captured object changes. Icon
 * contents are ComposableLambdaImpl objects created on first use and kept in static fields.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.TabKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.belvetec.ang.ui.mobile.main.component.`MainServerPagerKt$$ExternalSyntheticLambda0`
import com.belvetec.ang.ui.tv.main.StateResetAction
import com.belvetec.ang.ui.tv.main.`TvMainTopBarKt$$ExternalSyntheticLambda15`
import kotlin.text.CharsKt

class ProxyChainTextFieldIcon(
    private val showDialog: Boolean,
    private val dialogState: MutableState<*>,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val onAction: Function2<*, *, *>,
    private val textState: TextFieldState,
) : Function3<RowScope, GapComposer, Int, Unit> {

    override fun invoke(rowScope: RowScope, composer: GapComposer, changed: Int) {
        val empty = `Composer$Companion`.Empty
        // Skips all work when the composer says the inputs are unchanged and skipping is allowed;
        // skipToGroupEnd then keeps the earlier output.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Distinct replace-group keys for the two branches keep the first button's remembered
            // handler from being matched against the second button's slots when showDialog
            // differs.
            if (showDialog) {
                composer.startReplaceGroup(-1013901894)
                val dialogChanged = composer.changed(dialogState)
                var rememberedValue = composer.rememberedValue()
                // Recreated on first composition or when dialogState changes, so the click never
                // refers to a replaced state.
                if (dialogChanged || rememberedValue === empty) {
                    rememberedValue = StateResetAction(dialogState, 18.toByte())
                    composer.updateRememberedValue(rememberedValue)
                }
                // The icon content is created once and cached in a shared static slot.
                var dialogIcon = CharsKt.`_lambda$_1793928500`
                if (dialogIcon == null) {
                    val content = `MainServerPagerKt$$ExternalSyntheticLambda0`(24.toByte())
                    dialogIcon = ComposableLambdaImpl(-1793928500, false, content)
                    CharsKt.`_lambda$_1793928500` = dialogIcon
                }
                TabKt.IconButton(rememberedValue as Function0<*>, null, false, null, null, dialogIcon, composer, 1572864, 62)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1013560739)
                composer.end(false)
            }
            // Every changed call must run on each pass so its slot stays aligned, which is why the
            // results are combined with or and not ||.
            val stateChanged = composer.changed(firstState) or composer.changed(secondState) or
                composer.changed(onAction) or composer.changed(textState)
            var onActionClick = composer.rememberedValue()
            if (stateChanged || onActionClick === empty) {
                // The handler is rebuilt whenever textState or either MutableState changes
                // identity, so a click always uses the objects currently passed in.
                val action = `TvMainTopBarKt$$ExternalSyntheticLambda15`(onAction, textState, firstState, secondState, 10.toByte())
                composer.updateRememberedValue(action)
                onActionClick = action
            }
            // This static field is separate from the first icon's, so each button's content is
            // created once and never overwritten by the other.
            var actionIcon = CharsKt.`_lambda$_218383225`
            if (actionIcon == null) {
                val content = `MainServerPagerKt$$ExternalSyntheticLambda0`(23.toByte())
                actionIcon = ComposableLambdaImpl(-218383225, false, content)
                CharsKt.`_lambda$_218383225` = actionIcon
            }
            // This button is always emitted last, whether or not the optional one precedes it.
            TabKt.IconButton(onActionClick as Function0<*>, null, false, null, null, actionIcon, composer, 1572864, 62)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
