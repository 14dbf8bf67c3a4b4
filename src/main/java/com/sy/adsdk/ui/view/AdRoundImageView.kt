/*
 * Clips the image to a rounded rectangle. setCornerRadius stores the radius and asks for a redraw.
 * onDraw then rebuilds the clip from the view's current size before the ImageView draws. A radius
 * of zero or less draws without a clip.
 */
package com.sy.adsdk.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/** ImageView drawn inside a rounded rectangle of the given corner radius (px). */
class AdRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {
    private val clip = Path()
    private var cornerRadius = 0f

    fun setCornerRadius(radius: Int) {
        cornerRadius = radius.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (cornerRadius > 0) {
            // The path is rebuilt on each draw, so the clip follows any change in the view's size.
            clip.reset()
            clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
            canvas.clipPath(clip)
        }
        super.onDraw(canvas)
    }
}
