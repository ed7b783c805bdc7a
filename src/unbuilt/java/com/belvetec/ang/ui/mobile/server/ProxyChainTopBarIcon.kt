/*
 * Composes the action buttons placed in a Row: an optional first icon button, then a second button
 * that is always shown. Each button's click handler is remembered in the composition and rebuilt
 * only when a state it captures changes. Each icon's content is a ComposableLambdaImpl created
 * once and then reused. showDialog is a plain Boolean fixed per instance, so showing or hiding the
 * first button needs a new instance.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TabKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.belvetec.ang.ui.mobile.main.component.`MainServerPagerKt$$ExternalSyntheticLambda0`
import com.belvetec.ang.ui.tv.main.StateResetAction
import com.belvetec.ang.ui.tv.main.`TvMainTopBarKt$$ExternalSyntheticLambda15`
import kotlin.coroutines.`CombinedContext$$ExternalSyntheticLambda0`
import okhttp3.`Handshake$Companion`

class ProxyChainTopBarIcon(
    private val showDialog: Boolean,
    private val dialogState: MutableState<*>,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val onAction: Function2<*, *, *>,
    private val thirdState: MutableState<*>,
) : Function3<RowScope, GapComposer, Int, Unit> {

    override fun invoke(rowScope: RowScope, composer: GapComposer, changed: Int) {
        val empty = `Composer$Companion`.Empty
        // When the composer reports that the inputs are unchanged and skipping is allowed, nothing
        // below runs, and skipToGroupEnd keeps the buttons emitted last time.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // The two branches open replace groups with different keys. Flipping showDialog
            // therefore discards the first button's remembered slots instead of letting the second
            // button's slots line up with them.
            if (showDialog) {
                composer.startReplaceGroup(982451251)
                val dialogChanged = composer.changed(dialogState)
                var rememberedValue = composer.rememberedValue()
                // Rebuilt on first composition (Empty) or when dialogState is not equal to the
                // value recorded last time, so the handler never keeps an old state object.
                if (dialogChanged || rememberedValue === empty) {
                    rememberedValue = StateResetAction(dialogState, 25.toByte())
                    composer.updateRememberedValue(rememberedValue)
                }
                // The icon content is created once and cached in a shared static slot.
                var dialogIcon = `Handshake$Companion`.`lambda$1670700572`
                if (dialogIcon == null) {
                    val content = `CombinedContext$$ExternalSyntheticLambda0`(1.toByte())
                    dialogIcon = ComposableLambdaImpl(1670700572, false, content)
                    `Handshake$Companion`.`lambda$1670700572` = dialogIcon
                }
                TabKt.IconButton(rememberedValue as Function0<*>, null, false, null, null, dialogIcon, composer, 1572864, 62)
                composer.end(false)
            } else {
                composer.startReplaceGroup(982708799)
                composer.end(false)
            }
            // Uses or rather than ||, so all four changed calls run on every pass and keep their
            // slots in step; short-circuiting would skip recording the later values.
            val stateChanged = composer.changed(firstState) or composer.changed(secondState) or
                composer.changed(onAction) or composer.changed(thirdState)
            var onActionClick = composer.rememberedValue()
            if (stateChanged || onActionClick === empty) {
                val action = `TvMainTopBarKt$$ExternalSyntheticLambda15`(onAction, firstState, secondState, thirdState, 12.toByte())
                composer.updateRememberedValue(action)
                onActionClick = action
            }
            // This goes in a different static field from the first icon, so each button keeps its
            // own content.
            var actionIcon = `Handshake$Companion`.`_lambda$_259022655`
            if (actionIcon == null) {
                val content = `MainServerPagerKt$$ExternalSyntheticLambda0`(28.toByte())
                actionIcon = ComposableLambdaImpl(-259022655, false, content)
                `Handshake$Companion`.`_lambda$_259022655` = actionIcon
            }
            // Emitted after the optional button, so it is always the last item in the row.
            TabKt.IconButton(onActionClick as Function0<*>, null, false, null, null, actionIcon, composer, 1572864, 62)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
