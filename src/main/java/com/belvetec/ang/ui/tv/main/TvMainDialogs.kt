/*
 * The TV main screen's dialogs: the add-config menu, a profile's share or full menu, the delete
 * confirmation for one profile or for the duplicate/invalid ones, and the QR code of a shared
 * profile. After a profile dialog closes, the focus goes back to the button that opened it, or to
 * the neighbouring row when the profile was deleted.
 */
package com.belvetec.ang.ui.tv.main

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.belvetec.ang.ui.mobile.main.MainAction
import com.belvetec.ang.ui.mobile.main.component.ImportMenuAction
import com.belvetec.ang.ui.mobile.main.component.ServerMenuAction
import com.belvetec.ang.ui.tv.compose.TvChoiceDialog
import com.belvetec.ang.ui.tv.compose.TvDeleteConfirmDialog
import com.belvetec.ang.ui.tv.compose.TvQRCodeDialog
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Kept in this order and passed as the dialog's items; Edit and Delete are left out, so a dialog
 * opened from Share never reaches the Edit or Delete branches below.
 */
private val shareMenuActions = listOf(
    ServerMenuAction.ShareQRCode,
    ServerMenuAction.ShareClipboard,
    ServerMenuAction.ShareFullContent,
)

/**
 * The caller owns the dialog states, and this function clears each one when its dialog closes.
 * Focus is only reported through onFocus, never requested here. qrCode is not a state: its dialog
 * stays up for as long as the caller passes a bitmap, and this function only sends
 * DismissQRCodeDialog.
 */
@Composable
fun TvMainDialogs(
    importMenu: MutableState<Boolean>,
    shareTarget: MutableState<TvShareTarget?>,
    deleteTarget: MutableState<TvDeleteTarget?>,
    bulkDeleteTarget: MutableState<TvBulkDeleteTarget?>,
    qrCode: Bitmap?,
    onAction: (MainAction) -> Unit,
    onFocus: (TvMainFocusTarget) -> Unit,
) {
    // Both selecting and dismissing clear the flag first, so the menu is gone on the next
    // recomposition whatever the chosen action then opens. No focus target is set for this menu.
    if (importMenu.value) {
        TvChoiceDialog(
            title = stringResource(R.string.menu_item_add_config),
            items = ImportMenuAction.entries,
            label = { stringResource(it.labelRes) },
            onSelect = {
                importMenu.value = false
                onAction(it.action)
            },
            onDismiss = { importMenu.value = false },
        )
    }

    // The guid comes from the origin, which is the row whose button opened the dialog. The profile
    // supplies only the title and the Edit payload.
    shareTarget.value?.let { target ->
        val guid = target.origin.guid
        // Share lists only the ways to share; More lists every server action.
        val items = if (target.origin.action == ProfileRowAction.Share) shareMenuActions else ServerMenuAction.entries
        TvChoiceDialog(
            title = target.profile.remarks,
            items = items,
            label = { stringResource(it.labelRes) },
            onSelect = { action ->
                shareTarget.value = null
                when (action) {
                    // Each share choice sends one action carrying the guid. The check after the
                    // when then sends the focus back to the origin button.
                    ServerMenuAction.ShareQRCode -> onAction(MainAction.ShareQRCode(guid))
                    ServerMenuAction.ShareClipboard -> onAction(MainAction.ShareClipboard(guid))
                    ServerMenuAction.ShareFullContent -> onAction(MainAction.ShareFullContent(guid))
                    ServerMenuAction.Edit -> onAction(MainAction.EditServer(guid, target.profile))
                    // Delete removes nothing yet. It hands the origin and the neighbour on to the
                    // confirmation below, which then decides the focus, so no focus is reported
                    // here.
                    ServerMenuAction.Delete -> deleteTarget.value = TvDeleteTarget(guid, target.origin, target.neighbor)
                }
                if (action != ServerMenuAction.Delete) onFocus(target.origin)
            },
            onDismiss = {
                shareTarget.value = null
                onFocus(target.origin)
            },
        )
    }

    // Confirming focuses the neighbour on the same button as the origin. For example, Delete on
    // row B in [A, B, C] lands on C's Delete button, and a delete started from More lands on C's
    // More. With no neighbour, when the only row is removed, the focus goes to the toolbar.
    // Dismissing returns to the origin.
    deleteTarget.value?.let { target ->
        TvDeleteConfirmDialog(
            title = stringResource(R.string.menu_item_delete_server),
            message = stringResource(R.string.confirm_delete_profile),
            onConfirm = {
                deleteTarget.value = null
                onAction(MainAction.RemoveServer(target.guid))
                onFocus(target.neighbor?.let { TvMainFocusTarget.Profile(it, target.origin.action) } ?: TvMainFocusTarget.Toolbar)
            },
            onDismiss = {
                deleteTarget.value = null
                onFocus(target.origin)
            },
        )
    }

    // The title picks only between the two cases: any target other than Duplicate gets the invalid
    // title. The message and the action come from the target itself. Neither button sets a focus
    // target.
    bulkDeleteTarget.value?.let { target ->
        TvDeleteConfirmDialog(
            title = stringResource(
                if (target == TvBulkDeleteTarget.Duplicate) R.string.menu_item_delete_duplicate else R.string.menu_item_delete_invalid
            ),
            message = stringResource(target.messageRes),
            onConfirm = {
                bulkDeleteTarget.value = null
                onAction(target.action)
            },
            onDismiss = { bulkDeleteTarget.value = null },
        )
    }

    // The dialog's own dismissal only asks the view model to drop the bitmap. The dialog closes
    // once qrCode comes back null.
    if (qrCode != null) {
        TvQRCodeDialog(qrCode) { onAction(MainAction.DismissQRCodeDialog) }
    }
}
