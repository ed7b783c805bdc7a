/*
 * From a coroutine, passes the close control's focus requester to requestFocusWhenReady.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.ui.focus.FocusRequester

private class TvQrDialogCloseFocus(
    private val closeFocusRequester: FocusRequester,
) {
    suspend operator fun invoke() {
        requestFocusWhenReady(closeFocusRequester)
    }
}
