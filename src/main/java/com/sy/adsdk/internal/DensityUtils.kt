package com.sy.adsdk.internal

import android.app.Activity
import android.content.Intent
import android.content.res.Resources

/** dp/px conversion with the display's density, and starting activities from any context. */
object DensityUtils {
    @JvmField
    var density: Float = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dp2pxF(dp: Float): Float = dp * density

    @JvmStatic
    fun pxToDp(px: Float): Int = (px / density + 0.5f).toInt()

    @JvmStatic
    fun pxToDp(px: Int): Int = pxToDp(px.toFloat())

    /** Starts from the activity, or from the app context in a new task when there is none. */
    @JvmStatic
    fun startActivity(intent: Intent, activity: Activity?) {
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppState.context?.startActivity(intent)
        }
    }
}
