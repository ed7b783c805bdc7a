/*
 * Calls one of two composables again with the same arguments it captured. Class id 0 calls
 * Trace.SelectListDialog, and any other id calls ExceptionsKt.SettingsItemRow. Both bodies read
 * the untyped slots f$0, f$1, f$2 and f$5 with casts matching their own id. The typed slots hold a
 * title string, a Boolean, a callback, the changed flags and the default mask.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.tracing.Trace
import kotlin.ExceptionsKt

class SelectListDialogRestart : Function2<Any?, Any?, Any?> {
    // Selects which merged lambda body runs: 0 = select list dialog, other = settings item row.
    @JvmField val `$r8$classId`: Byte
    /**
     * For id 0, f$0 holds the options, f$1 the option-text function, f$2 the selection callback
     * and f$5 the current pair. For id 1, they hold the icon, the summary, the modifier and the
     * trailing content.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$4`: String?
    @JvmField val `f$1`: Any?
    @JvmField val `f$6`: Boolean
    @JvmField val `f$3`: Function0<*>?
    @JvmField val `f$2`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$7`: Int
    /**
     * The default mask is narrowed to a byte at construction.
     */
    @JvmField val `f$8`: Byte

    /**
     * The settings-row constructor sets class id 1.
     */
    constructor(icon: Painter?, title: String?, summary: String?, enabled: Boolean, onClick: Function0<*>?,
            modifier: Modifier?, trailing: ComposableLambdaImpl?, changed: Int, defaultMask: Int) {
        `$r8$classId` = 1
        `f$0` = icon
        `f$4` = title
        `f$1` = summary
        `f$6` = enabled
        `f$3` = onClick
        `f$2` = modifier
        `f$5` = trailing
        `f$7` = changed
        `f$8` = defaultMask.toByte()
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val changed = `f$7`
        when (`$r8$classId`.toInt()) {
            0 -> {
                val options = `f$0` as List<*>?
                val optionText = `f$1` as Function3<*, *, *, *>?
                val onSelected = `f$2` as Function1<*, *>?
                val current = `f$5` as Pair<*, *>?
                val composer = composerArg as GapComposer
                // Both branches OR 1 into the stored flags so the restarted call always runs.
                val updateChangedFlags = Stack.updateChangedFlags(changed or 1)
                Trace.SelectListDialog(options, optionText, onSelected, `f$3`, `f$4`, current, `f$6`, composer,
                        updateChangedFlags, `f$8`.toInt())
                return Unit
            }
            else -> {
                val icon = `f$0` as Painter?
                val summary = `f$1` as String?
                val modifier = `f$2` as Modifier?
                val trailing = `f$5` as ComposableLambdaImpl?
                val composer = composerArg as GapComposer
                val updateChangedFlags = Stack.updateChangedFlags(changed or 1)
                // The settings row takes f$4 as its title and f$3 as its click callback, the same
                // slots the list dialog uses for title and dismiss.
                ExceptionsKt.SettingsItemRow(icon, `f$4`, summary, `f$6`, `f$3`, modifier, trailing, composer,
                        updateChangedFlags, `f$8`.toInt())
                return Unit
            }
        }
    }

    /**
     * The select-list constructor sets class id 0. onDismiss is stored in f$3, the slot typed as a
     * callback.
     */
    constructor(options: List<*>?, optionText: Function3<*, *, *, *>?, onSelected: Function1<*, *>?,
            onDismiss: Function0<*>?, title: String?, current: Pair<*, *>?, showRadio: Boolean, changed: Int,
            defaultMask: Int) {
        `$r8$classId` = 0
        `f$0` = options
        `f$1` = optionText
        `f$2` = onSelected
        `f$3` = onDismiss
        `f$4` = title
        `f$5` = current
        `f$6` = showRadio
        `f$7` = changed
        `f$8` = defaultMask.toByte()
    }
}
