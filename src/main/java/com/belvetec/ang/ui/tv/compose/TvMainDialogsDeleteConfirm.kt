/*
 * Shows a delete confirmation dialog with the stored title and message, passing the confirm and
 * dismiss callbacks to TvDeleteConfirmDialog unchanged.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.runtime.Composable

private class TvMainDialogsDeleteConfirm(
    private val title: String,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val message: String,
) {
    @Composable
    operator fun invoke() {
        TvDeleteConfirmDialog(
            title = title,
            message = message,
            onConfirm = onConfirm,
            onDismiss = onDismiss,
        )
    }
}
