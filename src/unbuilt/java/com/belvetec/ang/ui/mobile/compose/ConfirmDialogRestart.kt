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
    @JvmField val title: String?
    @JvmField val message: String?
    @JvmField val confirmText: String?
    @JvmField val dismissText: String?
    @JvmField val content: ComposableLambdaImpl?
    @JvmField val textAlign: Byte
    @JvmField val onConfirm: Function0<*>?
    @JvmField val onDismiss: Function0<*>?
    @JvmField val changed: Int
    @JvmField val defaultMask: Byte

    constructor(title: String?, message: String?, confirmText: String?, dismissText: String?,
            content: ComposableLambdaImpl?, textAlign: Int, onConfirm: Function0<*>?, onDismiss: Function0<*>?,
            changed: Int, defaultMask: Int) {
        this.title = title
        this.message = message
        this.confirmText = confirmText
        this.dismissText = dismissText
        this.content = content
        // The text alignment is stored as a byte, so only its low eight bits survive until invoke
        // widens it back.
        this.textAlign = textAlign.toByte()
        this.onConfirm = onConfirm
        this.onDismiss = onDismiss
        this.changed = changed
        // The default mask is also kept as a byte. A mask with bits above bit 7 would lose them
        // before reaching the dialog.
        this.defaultMask = defaultMask.toByte()
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        // changedArg is ignored. The stored flags with bit 0 set make the call run instead of
        // skipping.
        val updateChangedFlags = Stack.updateChangedFlags(changed or 1)
        Trace.ConfirmDialog_sXL4qRs(title, message, confirmText, dismissText, content, textAlign.toInt(), onConfirm,
                onDismiss, composer, updateChangedFlags, defaultMask.toInt())
        return Unit
    }
}
