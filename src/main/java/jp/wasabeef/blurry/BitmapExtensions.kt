package jp.wasabeef.blurry

import android.content.Context
import android.graphics.Bitmap

/**
 * Blurs a source Bitmap
 * @param context the context
 * @param radius blur radius
 */
fun Bitmap.blur(context: Context, radius: Int? = null): Bitmap {
    // A recycled bitmap's pixels cannot be read, so it is returned unblurred.
    if (isRecycled)
        return this

    val blurFactor = BlurFactor()
    radius?.let { blurFactor.radius = radius }
    blurFactor.width = width
    blurFactor.height = height
    return Blur.of(context, this, blurFactor)
}
