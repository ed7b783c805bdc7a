/*
 * Phone dialogs shared by the screens: confirm and delete-confirm, single-choice lists (a plain
 * one and a server picker) and a QR code.
 */
package com.belvetec.ang.ui.mobile.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.belvetec.ang.handler.MmkvManager
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Shows a Material alert with a title and a body message. The dismiss button appears only when
 * dismissText is non-null. A tap outside the dialog or Back calls onDismiss, the same as the
 * dismiss button does.
 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    dismissText: String? = null,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Both requesters are remembered, so each stays bound to its button across recompositions and
    // the focus effect below can reach it.
    val confirmFocus = remember { FocusRequester() }
    val dismissFocus = remember { FocusRequester() }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message, Modifier.fillMaxWidth(), style = MaterialTheme.typography.bodyMedium) },
        confirmButton = { DialogButton(confirmText, onConfirm, confirmFocus) },
        dismissButton = dismissText?.let { { DialogButton(it, onDismiss, dismissFocus) } },
    )
    // Starts on the safe choice, so a D-pad OK does not confirm by accident.
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once when the dialog enters composition. Later
        // recompositions leave focus wherever the user moved it.
        if (dismissText != null) dismissFocus.requestFocus() else confirmFocus.requestFocus()
    }
}

@Composable
private fun DialogButton(text: String, onClick: () -> Unit, focusRequester: FocusRequester) {
    // Attaching the requester here is what lets ConfirmDialog move the initial focus onto this
    // button.
    TextButton(onClick, Modifier.focusRequester(focusRequester)) { Text(text) }
}

@Composable
fun DeleteConfirmDialog(title: String, onConfirm: () -> Unit, onDismiss: () -> Unit, message: String = "") {
    ConfirmDialog(
        title = title,
        message = message,
        confirmText = stringResource(R.string.action_delete),
        dismissText = stringResource(R.string.action_cancel),
        onConfirm = onConfirm,
        onDismiss = onDismiss,
    )
}

/** Offers to fetch again without the proxy after a fetch over it failed. */
@Composable
fun DirectRetryConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Like the delete dialog, Cancel is present, so initial focus starts on Cancel and not on OK.
    ConfirmDialog(
        title = stringResource(R.string.title_direct_retry),
        message = stringResource(R.string.summary_direct_retry),
        confirmText = stringResource(R.string.action_ok),
        dismissText = stringResource(R.string.action_cancel),
        onConfirm = onConfirm,
        onDismiss = onDismiss,
    )
}

/**
 * Lists options with one row per option. `selected` is matched with ==, so T's equals decides
 * which row is marked, and a null `selected` marks none. A row tap only calls onSelected and does
 * not close the dialog, so the caller must hide it. The only button is Cancel, which calls
 * onDismiss.
 */
@Composable
fun <T> SelectListDialog(
    options: List<T>,
    optionText: @Composable (T) -> String,
    onSelected: (T) -> Unit,
    onDismiss: () -> Unit,
    title: String,
    selected: T? = null,
    showRadio: Boolean = true,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            LazyColumn {
                items(options) { option ->
                    val isSelected = option == selected
                    val onClick = { onSelected(option) }
                    // With showRadio, selectable gives the row radio-button semantics and a
                    // selected state for accessibility. Without it, the row is a plain clickable.
                    val click = if (showRadio) {
                        Modifier.selectable(isSelected, role = Role.RadioButton, onClick = onClick)
                    } else {
                        Modifier.clickable(onClick = onClick)
                    }
                    Row(
                        Modifier.fillMaxWidth().then(click).padding(horizontal = 4.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (showRadio) {
                            // onClick = null leaves the radio purely visual, so the row's modifier
                            // takes the tap and the radio does not become a separate touch or
                            // focus target.
                            RadioButton(isSelected, onClick = null)
                            Spacer(Modifier.width(8.dp))
                        }
                        // weight(1f) gives the text the rest of the row, so long labels wrap
                        // instead of overflowing.
                        Text(optionText(option), Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        },
        confirmButton = { TextButton(onDismiss) { Text(stringResource(R.string.action_cancel)) } },
    )
}

// Picks one server (by guid) from servers, listed by their remarks.
@Composable
fun ServerSelectListDialog(
    servers: List<String>,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
    title: String,
    selected: String?,
    showRadio: Boolean,
) {
    // Each entry in `servers` is a guid. A row shows the remarks of the config decoded for that
    // guid, or the guid itself when decoding returns null. onSelect receives the guid, not the
    // label.
    SelectListDialog(servers, { MmkvManager.decodeServerConfig(it)?.remarks ?: it }, onSelect, onDismiss, title, selected, showRadio)
}

@Composable
fun QRCodeDialog(bitmap: Bitmap?, onDismiss: () -> Unit) {
    // A null bitmap draws nothing, so the caller can keep the dialog "open" while the code is not
    // yet generated.
    if (bitmap == null) return
    // The dialog has no title and only an OK button. The image is stretched to full width with a
    // 1:1 aspect ratio, so it stays square.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Image(bitmap.asImageBitmap(), stringResource(R.string.acc_qr_code), Modifier.fillMaxWidth().aspectRatio(1f))
        },
        confirmButton = { TextButton(onDismiss) { Text(stringResource(R.string.action_ok)) } },
    )
}
