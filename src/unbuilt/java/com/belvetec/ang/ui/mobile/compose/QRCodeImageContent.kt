/*
 * Draws the captured bitmap as a full-width QR code image whose description text comes from the
 * acc_qr_code string resource. Both class ids run the same body. Each pass checks the changed
 * flags first and skips to the end of the group when the composer allows it.
 */
package com.belvetec.ang.ui.mobile.compose

import android.graphics.Bitmap
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.AndroidImageBitmap
import coil3.util.DrawableUtils
import io.github.acidefluorhydrique.v2rayng.R

class QRCodeImageContent : Function2<Any?, Any?, Any?> {
    // Selects which merged lambda body runs; both draw the QR code image.
    @JvmField val `$r8$classId`: Byte
    @JvmField val bitmap: Bitmap?

    constructor(bitmap: Bitmap?, classId: Byte) {
        `$r8$classId` = classId
        this.bitmap = bitmap
    }

    /**
     * changedArg must be an Int and composerArg a GapComposer, or the casts throw.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        when (`$r8$classId`.toInt()) {
            0 -> {
                // Runs when bit 0 is set or the low two bits are not 2; with changed = 2 the
                // previous image may be kept as it is.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // fillMaxWidth comes first, so aspectRatio works on the full width and the
                    // height follows from it.
                    ImageKt.Image_5h_nEew(AndroidImageBitmap(bitmap),
                            DrawableUtils.stringResource(R.string.acc_qr_code, composer),
                            OffsetKt.`aspectRatio$default`(SizeKt.fillMaxWidth(companion, 1.0f)), composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    ImageKt.Image_5h_nEew(AndroidImageBitmap(bitmap),
                            DrawableUtils.stringResource(R.string.acc_qr_code, composer),
                            OffsetKt.`aspectRatio$default`(SizeKt.fillMaxWidth(companion, 1.0f)), composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
