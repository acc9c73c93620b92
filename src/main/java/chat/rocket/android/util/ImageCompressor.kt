/*
 * Decodes the source in two passes, first only its size and then subsampled, scales it down if it
 * is still too large, and writes a JPEG at quality 80.
 */
package chat.rocket.android.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Writes [source] into [target] as a JPEG no larger than MAX_SIDE pixels on its longer side.
 */
class ImageCompressor(private val source: File, private val target: File) {

    fun compress() {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        var sample = 1
        // Doubles the sample while half the longer side still reaches MAX_SIDE: for 5000×3000,
        // 2500 ≥ 1280 gives 2, then 1250 stops the loop, so decoding yields about 2500×1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2
        }
        val decoded = BitmapFactory.decodeFile(source.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return
        val longer = Math.max(decoded.width, decoded.height)
        // Long arithmetic avoids int overflow; 2500×1500 becomes 1280×768, and no side drops below
        // 1.
        val bitmap = if (longer > MAX_SIDE) Bitmap.createScaledBitmap(decoded,
            (decoded.width.toLong() * MAX_SIDE / longer).toInt().coerceAtLeast(1),
            (decoded.height.toLong() * MAX_SIDE / longer).toInt().coerceAtLeast(1), true) else decoded
        if (bitmap !== decoded) decoded.recycle()
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80
    }
}
