/*
 * Stores every argument of one TvFormInput call and replays them unchanged when invoked, so the
 * same field can be composed again from the stored values.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class TvFormInputRestartLambda(
    private val `$title`: String,
    private val `$text`: TextFieldState,
    private val `$editor`: TvTextFieldState,
    private val `$modifier`: Modifier,
    private val `$inputModifier`: Modifier,
    private val `$enabled`: Boolean,
    private val `$readOnly`: Boolean,
    private val `$error`: Boolean,
    private val `$keyboardOptions`: KeyboardOptions,
) {
    /**
     * The text and editor states are held by reference, so changes made to them show on the next
     * call, while the flags, modifiers and keyboard options stay as they were stored.
     */
    @Composable
    operator fun invoke() {
        TvFormInput(
            title = `$title`,
            text = `$text`,
            editor = `$editor`,
            modifier = `$modifier`,
            inputModifier = `$inputModifier`,
            enabled = `$enabled`,
            readOnly = `$readOnly`,
            error = `$error`,
            keyboardOptions = `$keyboardOptions`,
        )
    }
}
