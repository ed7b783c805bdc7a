/*
 * Three one-argument callbacks share one TvTextFieldState: one stores the measured size, one lets
 * the editor take focus only while editing, and one tracks focus on the editor.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.IntSize

private class TvFormInputSizeLambda(
    private val state: TvTextFieldState,
) : Function1<IntSize, Unit> {
    override fun invoke(size: IntSize) {
        state.measuredSize = size
    }
}

private class TvFormInputFocusPropertiesLambda(
    private val state: TvTextFieldState,
) : Function1<FocusProperties, Unit> {
    override fun invoke(properties: FocusProperties) {
        // The editor is only focusable while editing
        properties.canFocus = state.isEditing
    }
}

private class TvFormInputFocusChangedLambda(
    private val state: TvTextFieldState,
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        // Losing focus finishes editing only after the editor has gained focus at least once, so a
        // focus-lost event before the first focus does nothing.
        if (focusState.isFocused) {
            state.editorHasFocus = true
        } else if (state.editorHasFocus) {
            state.finishEditing(false)
        }
    }
}
