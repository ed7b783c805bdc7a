/*
 * Ends a stored press on the interaction source, releasing it when restoreKeyboardMode is set and
 * cancelling it otherwise, then clears it.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

internal suspend fun ReleasePressEffect(
    state: MutableState<PressInteraction.Press?>,
    restoreKeyboardMode: Boolean,
    interactionSource: MutableInteractionSource?
) {
    val press = state.value ?: return
    val interaction = if (restoreKeyboardMode) {
        PressInteraction.Release(press)
    } else {
        PressInteraction.Cancel(press)
    }
    interactionSource?.emit(interaction)
    // Cleared after emitting, so a repeated call returns early instead of ending the same press
    // twice.
    state.value = null
}
