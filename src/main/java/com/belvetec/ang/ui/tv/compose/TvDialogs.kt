/*
 * Dialog parts for the TV screens: a focusable dialog button, a delete confirmation, a list of
 * choices and a QR code viewer. Each dialog moves the D-pad focus into itself when it opens, since
 * a remote has no pointer to reach it otherwise.
 */
package com.belvetec.ang.ui.tv.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Dialog text button. Its D-pad outline has 24 dp corners and the theme's primary colour, shows no
 * background tint, and attaches focusRequester when one is given.
 */
@Composable
fun TvDialogButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
    focusRequester: FocusRequester? = null,
) {
    // The positional arguments are focusRequester, cornerRadius 24.dp, color null (so primary is
    // used) and highlight false (so only the 2 dp border marks focus).
    TextButton(onClick = onClick, modifier = modifier.dpadFocusOutline(focusRequester, 24.dp, null, false)) {
        // When content is given, label is not drawn at all.
        if (content != null) content() else Text(label)
    }
}

/** Cancel gets the first focus, so an accidental centre press does not delete. */
@Composable
fun TvDeleteConfirmDialog(
    title: String,
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // remember keeps one requester across recompositions, so the effect and the Cancel button
    // share the same object.
    val cancelFocus = remember { FocusRequester() }
    // Keyed on Unit, the effect starts once when the dialog enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) { requestFocusWhenReady(cancelFocus) }
    // The Delete button gets no requester, so Cancel is the only button named as the first focus
    // target.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TvDialogButton(stringResource(R.string.action_delete), onConfirm) },
        dismissButton = { TvDialogButton(stringResource(R.string.action_cancel), onDismiss, focusRequester = cancelFocus) },
    )
}

/** One full-width button per item; the first item gets the focus. */
@Composable
fun <T> TvChoiceDialog(
    title: String,
    items: List<T>,
    label: @Composable (T) -> String,
    onSelect: (T) -> Unit,
    onDismiss: () -> Unit,
) {
    // Kept across recompositions so the effect and the first button hold the same requester.
    val firstFocus = remember { FocusRequester() }
    // Runs once per opening of the dialog, not on each recomposition.
    LaunchedEffect(Unit) { requestFocusWhenReady(firstFocus) }
    // The Cancel button in the confirm slot has no requester; only the first choice is the first
    // focus target.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // Only index 0 gets firstFocus. With an empty items list, no button carries
                // firstFocus and only Cancel is shown.
                items.forEachIndexed { index, item ->
                    TvDialogButton(
                        label = label(item),
                        onClick = { onSelect(item) },
                        modifier = Modifier.fillMaxWidth(),
                        focusRequester = if (index == 0) firstFocus else null,
                    )
                }
            }
        },
        confirmButton = { TvDialogButton(stringResource(R.string.action_cancel), onDismiss) },
    )
}

/**
 * Shows the bitmap at a fixed 280 dp square. A null bitmap leaves the text slot empty, but the
 * Back button still appears.
 */
@Composable
fun TvQRCodeDialog(bitmap: Bitmap?, onDismiss: () -> Unit) {
    // Shared by the effect below and the Back button.
    val closeFocus = remember { FocusRequester() }
    // Started once when the dialog opens, so Back is the target for the D-pad.
    LaunchedEffect(Unit) { requestFocusWhenReady(closeFocus) }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            if (bitmap != null) {
                // The size is fixed whatever the bitmap's pixel size.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = stringResource(R.string.acc_qr_code),
                    modifier = Modifier.size(280.dp),
                )
            }
        },
        confirmButton = { TvDialogButton(stringResource(R.string.action_back), onDismiss, focusRequester = closeFocus) },
    )
}
