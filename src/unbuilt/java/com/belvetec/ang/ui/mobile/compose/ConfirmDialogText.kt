/*
 * Runs one of two small composable bodies that share one stored argument and one small number.
 * With class id 0, the argument is body text drawn full width in bodyMedium, and the number is the
 * TextAlign value. With any other id, the argument is a window-bounds callback passed to
 * TabKt.OnPlatformWindowBoundsChange, and the number is the changed flags, with bit 0 forced on.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.`MaterialTheme$Values`
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TabKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.text.style.TextAlign

class ConfirmDialogText : Function2<Any?, Any?, Any?> {
    // Selects which merged lambda body runs: 0 = aligned body text, other = window bounds listener.
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Byte

    /**
     * Only the low eight bits of number are kept. For example, 300 is stored as 44, so callers
     * must pass values that fit in a byte.
     */
    constructor(argument: Any?, number: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = argument
        `f$1` = number.toByte()
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val number = `f$1`
        when (`$r8$classId`.toInt()) {
            0 -> {
                val text = `f$0` as String?
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // The body runs when bit 0 is set or the low two bits of changed are not 2.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = SizeKt.fillMaxWidth(`Modifier$Companion`.`$$INSTANCE`, 1.0f)
                    val bodyMedium = (composer.consume(MaterialThemeKt._localMaterialTheme) as `MaterialTheme$Values`).typography.bodyMedium
                    // TextAlign is rebuilt from the stored byte, so the alignment chosen at
                    // construction is applied on every pass.
                    TextKt.Text_Nvy7gAk(text, modifier, 0L, 0L, null, 0L, TextAlign(number.toInt()), 0L, 0, false, 0, 0,
                            null, bodyMedium, composer, 48, 0, 130044)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val onBoundsChange = `f$0` as Function0<*>?
                val composer = composerArg as GapComposer
                // The stored number serves as changed flags here. OR-ing in 1 forces the restarted
                // call to run.
                TabKt.OnPlatformWindowBoundsChange(onBoundsChange, composer,
                        Stack.updateChangedFlags(number.toInt() or 1))
                return Unit
            }
        }
    }
}
