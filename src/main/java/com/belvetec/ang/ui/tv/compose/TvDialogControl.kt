/*
 * Draws one of two dialog controls from stored arguments, chosen by a type byte: 0 gives a
 * TvDialogButton and any other value gives a SettingsMenuItem.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.painter.Painter
import com.belvetec.ang.ui.mobile.compose.SettingsMenuItem

private class TvDialogControl(
    private val text: String,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val content: (@Composable () -> Unit)? = null,
    private val focusRequester: FocusRequester? = null,
    private val leadingIcon: Painter? = null,
    private val supporting: String? = null,
    private val type: Byte = 0,
) {
    @Composable
    operator fun invoke() {
        // With type 0, the icon and supporting text are ignored. With type 1, content and
        // focusRequester are ignored, and leadingIcon must be non-null because the !! throws
        // NullPointerException otherwise.
        when (type) {
            0.toByte() ->
                TvDialogButton(
                    label = text,
                    onClick = onClick,
                    modifier = modifier,
                    content = content,
                    focusRequester = focusRequester,
                )

            else ->
                SettingsMenuItem(
                    icon = leadingIcon!!,
                    label = text,
                    onClick = onClick,
                    modifier = modifier,
                    supporting = supporting,
                )
        }
    }
}
