package com.sy.adsdk.internal

import com.sy.adsdk.api.ad.SYSplashAd

/** Click handler that forwards to the splash ad's interaction listener. */
class SplashClickAction(private val owner: SplashAdImpl) : () -> Unit {
    override fun invoke() {
        val listener: SYSplashAd.AdInteractionListener? = owner.interactionListener
        listener?.onSplashAdClick(owner)
    }
}
