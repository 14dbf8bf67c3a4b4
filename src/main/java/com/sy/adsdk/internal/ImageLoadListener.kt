/*
 * Times an interstitial image download from startTime and reports the result. On success it tracks
 * the cost. On failure it tracks the cost and stack trace, tells the ad's listener the render
 * failed, then closes the host. Tracking errors are swallowed, so a failure still reaches the
 * listener and the close.
 */
package com.sy.adsdk.internal

import android.graphics.Bitmap
import com.sy.adsdk.api.ad.AdError

class ImageLoadListener(
    private val startTime: Long,
    private val host: InterstitialImageView,
) :
    ImageLoader.ImageCallback {
    override fun onLoadSuccess(bitmap: Bitmap?) {
        // cost is elapsed milliseconds, e.g. startTime 1000 and now 1350 gives 350.
        val cost = System.currentTimeMillis() - startTime
        host.adsBean?.let {
            try {
                val params = it.createEventParams()
                params.cost = cost
                EventTracker.getInstance().track("sdk_ad_img_dld_suc", params)
            } catch (ignore: Throwable) {
            }
        }
    }

    override fun onLoadFailure(e: Throwable) {
        val cost = System.currentTimeMillis() - startTime
        host.adsBean?.let {
            try {
                val params = it.createEventParams()
                params.cost = cost
                params.msg = e.stackTraceToString()
                EventTracker.getInstance().track("sdk_ad_img_dld_fail", params)
            } catch (ignore: Throwable) {
            }
        }
        val error = AdError(
            AdError.ERROR_INTERSTITIAL_RENDER_TEMP_IMAGE_DLD_FAIL
        )
        // With no adInfo no listener is told, but the close below still runs.
        val currentAd = host.adInfo
        if (currentAd != null) {
            currentAd.listener?.onInterstitialAdRenderFail(
                currentAd,
                error
            )
        }
        // Closes the host after every failed load, whether or not the failure was tracked or
        // reported.
        host.reportClose()
    }
}
