/*
 * Moves focus to one named target once an editor screen composes, optionally switching the input
 * mode to keyboard first.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager

@Composable
fun RememberEditorFocusEffect(
    focus: EditorFocus,
    initialTarget: String,
    restoreKeyboardMode: Boolean
) {
    val inputMode = LocalInputModeManager.current
    // Restarts when focus, initialTarget or the input mode manager change; restoreKeyboardMode is
    // read but is not a key.
    LaunchedEffect(focus, initialTarget, inputMode) {
        // Wait one frame so the focus targets are attached before requesting focus.
        withFrameNanos { }
        if (restoreKeyboardMode) {
            inputMode.requestInputMode(InputMode.Keyboard)
        }
        focus.targets[initialTarget]?.requestFocus()
    }
}
