package com.sy.adsdk.internal

/**
 * A view that tells AdLoader2 itself whether its ad already counts as shown; AdLoader2 then stops
 * tracking it without calling the show callback.
 */
interface AdxTrackableView {
    fun isTrackedVisible(): Boolean
}
