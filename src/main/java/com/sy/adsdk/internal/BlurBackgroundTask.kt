/*
 * Shrinks a bitmap by ten per side, blurs the small copy with radius 25 and, when that yields a
 * bitmap, posts BlurBackgroundSetter through TaskDispatcher with zero delay, which sets the view
 * background. Any failure along the way is logged and leaves the view unchanged.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.sy.adsdk.internal.TaskDispatcher
import kotlin.jvm.internal.Ref

class BlurBackgroundTask(
    private val bitmap: Bitmap,
    val view: View?,
    val context: Context
) : () -> Unit {

    companion object {
        private const val DEFAULT_DOWN_SAMPLING = 10
        private const val DEFAULT_BLUR_RADIUS = 25
    }

    override fun invoke() {
        val blurredRef = Ref.ObjectRef<Bitmap?>().apply { element = null }
        try {
            // Integer division: a 1080x1920 source gives 108x192, but a side under 10 pixels gives
            // 0, which makes createScaledBitmap throw into the outer catch.
            val downSampledWidth = bitmap.width / DEFAULT_DOWN_SAMPLING
            val downSampledHeight = bitmap.height / DEFAULT_DOWN_SAMPLING
            val downSampledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                downSampledWidth,
                downSampledHeight,
                false
            )
            blurredRef.element = downSampledBitmap.blur(
                DEFAULT_BLUR_RADIUS,
                false
            )
            // A failure while freeing the scaled copy is swallowed, so the blurred result is still
            // posted.
            try {
                downSampledBitmap.recycle()
            } catch (e: Throwable) {
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        Logger.log("blurredBitmap=${blurredRef.element}")
        if (blurredRef.element != null) {
            TaskDispatcher.runDelayed(
                BlurBackgroundSetter(this, blurredRef),
                0L
            )
        }
    }
}
