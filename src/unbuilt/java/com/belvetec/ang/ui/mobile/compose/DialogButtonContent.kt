/*
 * Wraps a dialog button as a composable function of a composer and its changed flags. Class id 0
 * draws a Material text button whose label comes from DialogButtonLabel. Any other
 * id hands everything to UnsignedKt.TvDialogButton. Both bodies read the same text, click callback
 * and focus requester, and the constructor used fixes which body runs for the object's whole life.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.material3.TabKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import kotlin.UnsignedKt

class DialogButtonContent : Function2<Any?, Any?, Any?> {
    // Selects which merged lambda body runs: 0 = text button, 1 = TV dialog button.
    @JvmField val `$r8$classId`: Byte
    @JvmField val text: String?
    @JvmField val onClick: Function0<*>
    @JvmField val focusRequester: FocusRequester

    /**
     * Builds the TV variant (class id 1); the argument order differs from the other constructor
     * only so the two can be told apart.
     */
    constructor(text: String?, onClick: Function0<*>, focusRequester: FocusRequester) {
        `$r8$classId` = 1
        this.text = text
        this.onClick = onClick
        this.focusRequester = focusRequester
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // The body runs when bit 0 of changed is set or its low two bits are not 2;
                // otherwise skipToGroupEnd keeps what was drawn before. For example, changed = 2
                // may skip and changed = 3 always runs.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Attaching the focus requester lets the caller move focus onto this button.
                    val modifier = FocusTraversalKt.focusRequester(`Modifier$Companion`.`$$INSTANCE`, focusRequester)
                    // The label is a remembered composable lambda, so the Text inside is reused
                    // across recompositions while the key stays the same.
                    val content = Expect_jvmKt.rememberComposableLambda(-1454923853,
                            DialogButtonLabel(text, 0), composer)
                    TabKt.TextButton(onClick, modifier, false, null, null, null, content, composer, 805306368, 508)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    UnsignedKt.TvDialogButton(text, onClick, null, null, focusRequester, composer, 24576, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Builds the text-button variant (class id 0).
     */
    constructor(onClick: Function0<*>, focusRequester: FocusRequester, text: String?) {
        `$r8$classId` = 0
        this.onClick = onClick
        this.focusRequester = focusRequester
        this.text = text
    }
}
