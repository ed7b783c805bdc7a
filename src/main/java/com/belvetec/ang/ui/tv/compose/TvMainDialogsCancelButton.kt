/*
 * Shows a cancel button labelled from the action_cancel string resource. It calls the stored click
 * handler and takes the stored focus requester.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import io.github.acidefluorhydrique.v2rayng.R

private class TvMainDialogsCancelButton(
    private val onClick: () -> Unit,
    private val focusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke() {
        TvDialogButton(
            label = stringResource(R.string.action_cancel),
            onClick = onClick,
            focusRequester = focusRequester,
        )
    }
}
