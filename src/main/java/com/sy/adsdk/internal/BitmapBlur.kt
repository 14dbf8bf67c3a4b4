package com.sy.adsdk.internal

import android.graphics.Bitmap

/**
 * A stack-blurred ARGB_8888 copy of this bitmap; null for a radius under 1 or when no copy can be
 * made. recycle = true recycles this bitmap afterwards.
 */
fun Bitmap.blur(radius: Int, recycle: Boolean): Bitmap? {
    if (radius < 1) return null
    val out = copy(Bitmap.Config.ARGB_8888, true) ?: return null
    SoftwareBlur.stackBlur(out, radius)
    if (recycle) recycle()
    return out
}
