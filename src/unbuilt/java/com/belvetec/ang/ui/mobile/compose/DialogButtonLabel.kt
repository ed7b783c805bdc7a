/*
 * Supplies the text content lambda for dialog buttons: it receives a scope, a composer and changed
 * flags. Class id 1 draws a per-apps icon and an 8 dp spacer before the text, and every other id
 * draws the text alone. The text is the only captured value.
 * DialogButtonContent uses id 0 for its text button label.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.`Modifier$Companion`
import androidx.room.util.TableInfoKt
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Class ids 0, 2, 3 and the default branch run identical bodies. Only id 1 differs.
 */
class DialogButtonLabel : Function3<Any?, Any?, Any?, Any?> {
    // Selects which merged lambda body runs: 1 = icon and text, others = text only.
    @JvmField val `$r8$classId`: Byte
    @JvmField val text: String?

    constructor(text: String?, classId: Byte) {
        `$r8$classId` = classId
        this.text = text
    }

    /**
     * scope is not read. Only the composer and the flags decide what is drawn.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Mask 0x11 tests bits 0 and 4. The body skips only when bit 4 is set and bit 0 is
                // clear, so changed = 16 may skip and 17 or 0 always runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Only the text is given. Every other parameter takes its default through the
                    // trailing mask argument.
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                            0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The icon has a null content description. The text that follows describes the
                    // button.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_per_apps_24dp, composer, 0), null,
                            null, 0L, composer, 56, 12)
                    // The spacer sits between icon and text, keeping them 8 dp apart.
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(`Modifier$Companion`.`$$INSTANCE`, 8.0f))
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                            0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                            0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                            0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                            0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
