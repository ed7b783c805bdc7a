/*
 * Calls Trace.ConfirmDialog_sXL4qRs again with the title, message, button texts, optional content,
 * alignment and callbacks it captured. Its changed flags have bit 0 forced on, and the default
 * mask is passed through unchanged.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.tracing.Trace

/**
 * Every field is set once in the constructor, and invoke reads them in the same order the dialog
 * call expects.
 */
class ConfirmDialogRestart : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: String?
    @JvmField val `f$1`: String?
    @JvmField val `f$2`: String?
    @JvmField val `f$3`: String?
    @JvmField val `f$4`: ComposableLambdaImpl?
    @JvmField val `f$5`: Byte
    @JvmField val `f$6`: Function0<*>?
    @JvmField val `f$7`: Function0<*>?
    @JvmField val `f$8`: Int
    @JvmField val `f$9`: Byte

    constructor(title: String?, message: String?, confirmText: String?, dismissText: String?,
            content: ComposableLambdaImpl?, textAlign: Int, onConfirm: Function0<*>?, onDismiss: Function0<*>?,
            changed: Int, defaultMask: Int) {
        `f$0` = title
        `f$1` = message
        `f$2` = confirmText
        `f$3` = dismissText
        `f$4` = content
        // The text alignment is stored as a byte, so only its low eight bits survive until invoke
        // widens it back.
        `f$5` = textAlign.toByte()
        `f$6` = onConfirm
        `f$7` = onDismiss
        `f$8` = changed
        // The default mask is also kept as a byte. A mask with bits above bit 7 would lose them
        // before reaching the dialog.
        `f$9` = defaultMask.toByte()
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        // changedArg is ignored. The stored flags with bit 0 set make the call run instead of
        // skipping.
        val updateChangedFlags = Stack.updateChangedFlags(`f$8` or 1)
        Trace.ConfirmDialog_sXL4qRs(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`.toInt(), `f$6`, `f$7`, composer,
                updateChangedFlags, `f$9`.toInt())
        return Unit
    }
}
