/*
 * The main screen's confirmations: removing all, duplicate or invalid servers of the group, and
 * deleting one server.
 */
package com.belvetec.ang.ui.mobile.main.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belvetec.ang.ui.mobile.compose.DeleteConfirmDialog
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Each confirmation is driven by its own flag and callbacks, so any that are set are drawn
 * together, in the order they appear here.
 */
@Composable
fun MainDialogs(
    showRemoveAll: Boolean,
    onDismissRemoveAll: () -> Unit,
    onConfirmRemoveAll: () -> Unit,
    showRemoveDuplicate: Boolean,
    onDismissRemoveDuplicate: () -> Unit,
    onConfirmRemoveDuplicate: () -> Unit,
    showRemoveInvalid: Boolean,
    onDismissRemoveInvalid: () -> Unit,
    onConfirmRemoveInvalid: () -> Unit,
    deleteTarget: ServerDeleteTarget?,
    onDismissDelete: () -> Unit,
    onConfirmDelete: (ServerDeleteTarget) -> Unit,
) {
    // Remove-all, remove-duplicate and remove-invalid each use a fixed message; the screen's
    // confirm callbacks close the dialog before acting.
    if (showRemoveAll) {
        DeleteConfirmDialog(stringResource(R.string.menu_item_delete_all), onConfirmRemoveAll, onDismissRemoveAll)
    }
    if (showRemoveDuplicate) {
        DeleteConfirmDialog(stringResource(R.string.confirm_delete_duplicate_profiles), onConfirmRemoveDuplicate, onDismissRemoveDuplicate)
    }
    if (showRemoveInvalid) {
        DeleteConfirmDialog(stringResource(R.string.confirm_delete_invalid_profiles), onConfirmRemoveInvalid, onDismissRemoveInvalid)
    }
    // The delete dialog is shown while a target is set; the target's remarks are passed so the
    // dialog can name the server.
    if (deleteTarget != null) {
        // The confirm lambda captures this target, already known to be non-null, so the server
        // that is confirmed is the one that was shown.
        DeleteConfirmDialog(
            stringResource(R.string.confirm_delete_profile),
            { onConfirmDelete(deleteTarget) },
            onDismissDelete,
            deleteTarget.remarks,
        )
    }
}
