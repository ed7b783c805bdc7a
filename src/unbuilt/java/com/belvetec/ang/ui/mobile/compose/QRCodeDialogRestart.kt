/*
 * Restarts a QR code dialog with the bitmap and dismiss callback it captured. Class ids 0 and 1
 * both call Trace.QRCodeDialog, and any other id calls UnsignedKt.TvQRCodeDialog. Every path
 * passes updateChangedFlags(1), so the restarted call is forced to run and is never skipped.
 */
package com.belvetec.ang.ui.mobile.compose

import android.graphics.Bitmap
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.tracing.Trace
import kotlin.UnsignedKt

class QRCodeDialogRestart : Function2<Any?, Any?, Any?> {
    // Selects which merged lambda body runs: 0 and 1 = QR code dialog, other = TV QR code dialog.
    @JvmField val `$r8$classId`: Byte
    @JvmField val bitmap: Bitmap?
    @JvmField val onDismiss: Function0<*>?

    constructor(bitmap: Bitmap?, onDismiss: Function0<*>?, flags: Int, classId: Byte) {
        `$r8$classId` = classId
        this.bitmap = bitmap
        this.onDismiss = onDismiss
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        when (`$r8$classId`.toInt()) {
            0 -> {
                Trace.QRCodeDialog(bitmap, onDismiss, composer, Stack.updateChangedFlags(1))
                return Unit
            }
            1 -> {
                Trace.QRCodeDialog(bitmap, onDismiss, composer, Stack.updateChangedFlags(1))
                return Unit
            }
            else -> {
                UnsignedKt.TvQRCodeDialog(bitmap, onDismiss, composer, Stack.updateChangedFlags(1))
                return Unit
            }
        }
    }
}
