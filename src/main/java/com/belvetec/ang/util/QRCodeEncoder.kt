/*
 * Draws text (a share link or subscription URL) as a black-on-white QR code bitmap.
 */
package com.belvetec.ang.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeEncoder {
    /** Null when the text does not fit in a QR code. */
    fun createQRCode(text: String, size: Int = 800): Bitmap? =
        try {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.CHARACTER_SET to "utf-8"))
            val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE }
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            LogUtil.log(Log.ERROR, "ang", "Failed to create QR code", e)
            null
        }
}
