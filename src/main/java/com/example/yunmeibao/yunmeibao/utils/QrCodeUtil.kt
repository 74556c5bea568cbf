/*
 * Turns a string into a 500-pixel square QR bitmap. ZXing produces a bit matrix, each set bit
 * becomes a black pixel and each clear bit a white one, and an optional logo is then painted over
 * the middle.
 */
package com.example.yunmeibao.yunmeibao.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrCodeUtil {

    /**
     * Side length in pixels of both the encoded matrix and the bitmap. The pixel loop and the logo
     * box are both derived from it.
     */
    private const val SIZE = 500

    /**
     * Encodes content as a QR code with the highest error correction, so the logo drawn over its
     * centre (a fifth of the side) leaves it readable.
     */
    fun createQRCodeWithLogo(content: String, logo: Bitmap?): Bitmap {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 1
        )
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints)
        val pixels = IntArray(SIZE * SIZE)
        for (y in 0 until SIZE) {
            for (x in 0 until SIZE) {
                // Pixels are stored row by row at index y * SIZE + x, matching the stride of SIZE
                // passed to setPixels.
                pixels[y * SIZE + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE)
        if (logo != null) {
            // With SIZE 500 the logo is 100 pixels square and left is 200, so it covers 200 to 300
            // on both axes.
            val logoSize = SIZE / 5
            val left = (SIZE - logoSize) / 2
            Canvas(bitmap).drawBitmap(logo, null, Rect(left, left, left + logoSize, left + logoSize), null)
        }
        return bitmap
    }
}
