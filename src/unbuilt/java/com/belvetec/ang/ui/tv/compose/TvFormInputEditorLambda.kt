/*
 * Two suspend steps on a TvTextFieldState: one starts editing from cleared flags, and the other
 * moves focus back to the passive field after editing ends.
 */
package com.belvetec.ang.ui.tv.compose

private class TvFormInputEditorLambda(
    private val editor: TvTextFieldState,
) {
    suspend operator fun invoke() {
        // Clearing editorHasFocus before isEditing turns true keeps an early focus-lost event on
        // the editor from finishing the new session.
        editor.editorHasFocus = false
        editor.imeWasVisible = false
        editor.restorePassiveFocus = false
        editor.isEditing = true
    }
}

private class TvFormInputRestoreFocusLambda(
    private val editor: TvTextFieldState,
) {
    suspend operator fun invoke() {
        // Return focus to the passive field once editing has ended
        if (!editor.isEditing && editor.restorePassiveFocus) {
            editor.passiveFocusRequester.requestFocus()
            editor.restorePassiveFocus = false
        }
    }
}
