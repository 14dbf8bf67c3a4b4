/*
 * Loads ads for one slot. Each load call builds a new BidAdLoader that shares this slot's
 * StrategyParser and BidCacheImpl, and fills in listener, params, type, context and a
 * type-prefixed log tag before loadAd. Any exception is logged and reported to the listener as an
 * unknown error on the main thread.
 */
package com.sy.adsdk.internal

import android.content.Context
import com.sy.adsdk.api.SYAdLoadParams

class SlotLoader(slotId: String) : BaseAdLoader2() {
    private val slotConfig = StrategyParser(slotId)
    /**
     * One cache instance serves every load on this loader, while each load gets a fresh
     * BidAdLoader.
     */
    private val requestHelper = BidCacheImpl()

    override fun load(c: Context?, p: SYAdLoadParams, ty: Int, l: BiddingListener) {
        try {
            val loader = BidAdLoader(slotConfig, requestHelper)
            loader.listener = l
            loader.loadParams = p
            loader.adType = ty
            loader.context = c
            // The tag uses p.slotId, not the constructor's slotId; type 4 with "123" gives
            // "Interstitial123".
            val logTag = buildSlotId(ty, p.slotId)
            loader.logTag = logTag
            loader.loadAd()
        } catch (e: Throwable) {
            Logger.logException(e)
            // Errors from setup or a synchronous loadAd reach the listener only through this
            // main-thread callback.
            TaskDispatcher.runOnMainThread(LoadErrorCallback(l))
        }
    }

    // Prefixes the slot id with the name of the ad type; unknown types give ""
    fun buildSlotId(ty: Int, slotId: String): String {
        return when (ty) {
            1 -> "FeedExpress$slotId"
            2 -> "Splash$slotId"
            3 -> "Banner$slotId"
            4 -> "Interstitial$slotId"
            5 -> "Reward$slotId"
            6 -> "Native$slotId"
            else -> ""
        }
    }
}
