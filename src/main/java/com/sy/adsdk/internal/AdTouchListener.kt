package com.sy.adsdk.internal

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Turns a tap on an ad view into one click: the down and up points, the down time and the view's
 * size go to callback, on the up event (clickOnUp) or already on the down event. With allowClick
 * false taps only record the points.
 */
class AdTouchListener : View.OnTouchListener {

    var callback: ((AdClickInfo) -> Unit)? = null

    /** Whether the ad also clicks on a shake; set by the callers, the tap handling ignores it. */
    var shakeEnabled = false

    var allowClick = true

    var clickOnUp = true

    private val clickInfo = AdClickInfo()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                clickInfo.reset()
                clickInfo.downX = event.x
                clickInfo.downY = event.y
                clickInfo.clickTime = System.currentTimeMillis()
                if (!clickOnUp) click(v)
            }
            MotionEvent.ACTION_UP -> {
                clickInfo.upX = event.x
                clickInfo.upY = event.y
                if (clickOnUp) click(v)
            }
        }
        return true
    }

    private fun click(v: View) {
        if (!allowClick) return
        clickInfo.adWidth = v.width
        clickInfo.adHeight = v.height
        try {
            callback?.invoke(clickInfo)
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }
}
