package com.sy.adsdk.internal

/** A click on the feed view's attach button: shows the ad if not yet shown and tells the listener. */
class FeedClickCallback(private val view: ShakeFeedExpressView) : () -> Unit {
    override fun invoke() {
        view.showIfReady()
    }
}
