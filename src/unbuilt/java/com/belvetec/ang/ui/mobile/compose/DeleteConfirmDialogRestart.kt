/*
 * Calls one of two composables again with captured arguments. Class id 0 calls
 * Trace.DeleteConfirmDialog, and any other id calls AndroidPopup_androidKt.Popup. Both read the
 * untyped slots f$0, f$2 and f$3 with casts for their own id. f$1 is always a no-argument
 * callback, and f$4 and f$5 carry the changed flags and default mask.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.AndroidPopup_androidKt
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.tracing.Trace

class DeleteConfirmDialogRestart : Function2<Any?, Any?, Any?> {
    // Selects which merged lambda body runs: 0 = delete confirmation dialog, other = popup.
    @JvmField val `$r8$classId`: Byte
    /**
     * For id 0, f$0 is the title and f$3 the message. For id 1, they are the position provider and
     * the popup properties.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Function0<*>?
    @JvmField val `f$3`: Any?
    @JvmField val `f$2`: Function<*>?
    @JvmField val `f$4`: Int
    /**
     * The default mask is stored as a byte, keeping only its low eight bits.
     */
    @JvmField val `f$5`: Byte

    /**
     * The popup constructor sets class id 1. The content lambda is stored in f$2.
     */
    constructor(provider: PopupPositionProvider?, onDismissRequest: Function0<*>?,
            properties: PopupProperties?, content: ComposableLambdaImpl?, changed: Int, defaultMask: Int) {
        `$r8$classId` = 1
        `f$0` = provider
        `f$1` = onDismissRequest
        `f$3` = properties
        `f$2` = content
        `f$4` = changed
        `f$5` = defaultMask.toByte()
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val changed = `f$4`
        when (`$r8$classId`.toInt()) {
            0 -> {
                val title = `f$0` as String?
                val onDismiss = `f$2` as Function0<*>?
                val message = `f$3` as String?
                val composer = composerArg as GapComposer
                // Setting bit 0 of the stored flags forces the dialog call to run.
                val updateChangedFlags = Stack.updateChangedFlags(changed or 1)
                Trace.DeleteConfirmDialog(title, `f$1`, onDismiss, message, composer, updateChangedFlags, `f$5`.toInt())
                return Unit
            }
            else -> {
                val provider = `f$0` as PopupPositionProvider?
                val properties = `f$3` as PopupProperties?
                val content = `f$2` as ComposableLambdaImpl?
                val composer = composerArg as GapComposer
                val updateChangedFlags = Stack.updateChangedFlags(changed or 1)
                // The dismiss callback goes in second, in the same position the popup call takes
                // it.
                AndroidPopup_androidKt.Popup(provider, `f$1`, properties, content, composer, updateChangedFlags,
                        `f$5`.toInt())
                return Unit
            }
        }
    }

    /**
     * The delete-dialog constructor sets class id 0. The confirm callback goes into f$1 and the
     * dismiss callback into f$2.
     */
    constructor(title: String?, onConfirm: Function0<*>?, onDismiss: Function0<*>?, message: String?, changed: Int,
            defaultMask: Int) {
        `$r8$classId` = 0
        `f$0` = title
        `f$1` = onConfirm
        `f$2` = onDismiss
        `f$3` = message
        `f$4` = changed
        `f$5` = defaultMask.toByte()
    }
}
