/*
 * When invoked, reports an ERROR_REQUEST_UNKNOWN AdError to the given BiddingListener; SlotLoader
 * posts it to the main thread when a load throws.
 */
package com.sy.adsdk.internal

import com.sy.adsdk.api.ad.AdError

class LoadErrorCallback(private val callback: BiddingListener) : Function0<Unit> {
    override fun invoke() {
        callback.onAdError(AdError(AdError.ERROR_REQUEST_UNKNOWN))
    }
}
