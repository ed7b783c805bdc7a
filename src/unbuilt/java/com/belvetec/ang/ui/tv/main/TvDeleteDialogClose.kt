/*
 * Holds a delete target, two callbacks, a label and the delete dialog's state, and when called
 * passes all of them, plus a boolean flag, to one shared close routine; classId alone picks the
 * flag.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.runtime.MutableState
import okhttp3.Handshake

class TvDeleteDialogClose(
    val target: TvDeleteTarget,
    val onDelete: (Any?) -> Any?,
    val label: String,
    val onDone: (Any?) -> Any?,
    val showDeleteDialog: MutableState<Any?>,
    val classId: Byte
) : () -> Unit {
    // classId 0 closes the dialog with confirmation, any other value closes it without
    override fun invoke() {
        // Only the byte 0 gives true; every other byte, negatives included, gives false.
        when (classId) {
            0.toByte() -> Handshake.Companion.`TvMainDialogs$lambda$15$close`(
                target,
                onDelete,
                label,
                onDone,
                showDeleteDialog,
                true
            )
            else -> Handshake.Companion.`TvMainDialogs$lambda$15$close`(
                target,
                onDelete,
                label,
                onDone,
                showDeleteDialog,
                false
            )
        }
    }
}
