/*
 * Reward video view that passes show, click and close on to the ad's interaction listener and
 * reports the reward. setData stores the ad that the other methods read, and until it is called,
 * they skip every listener call. Show and click callbacks fire only when the ad's tryMarkExposed
 * or tryClaim returns true. The reward event and the reward callback each fire at most once,
 * through flags on the ad's source and on the ad.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.util.AttributeSet

/**
 * 激励视频视图
 */
open class RewardVideoView2(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AdView(context, attrs, defStyleAttr) {

    var adInfo: AdItem2? = null
    var onCloseCallback: (() -> Unit)? = null

    override fun doShow() {
        super.doShow()
        // The log line appears only when showCount equals 1.
        if (Logger.enabled && showCount == 1) {
            Logger.log("reward call show")
        }

        adInfo?.let {
            try {
                if (it.tryMarkExposed()) {
                    it.interactionListener?.onRewardAdShow(it)
                }
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
    }

    override fun showIfReady() {
        super.showIfReady()
        Logger.log("reward call click")
        adInfo?.let {
            try {
                // This override reports a click: after the base class runs, onRewardAdClick fires
                // only if tryClaim returns true.
                if (it.tryClaim()) {
                    it.interactionListener?.onRewardAdClick(it)
                }
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
    }

    open fun setData(ad: AdItem2) {
        adInfo = ad
        setAd(ad)

        // The touch listener is installed only for full-click ads. It turns touches into
        // handleClick and enables shake handling when the source is touch-click.
        if (ad.source.isFullClick()) {
            setOnTouchListener(AdTouchListener().apply {
                shakeEnabled = ad.source.isTouchClick()
                callback = { handleClick() }
            })
        }
    }

    override fun reportClose() {
        super.reportClose()
        // The base close runs first, then the local onCloseCallback, then the app listener.
        onCloseCallback?.invoke()
        adInfo?.let { it.interactionListener?.onRewardAdClose(it) }
    }

    /**
     * 上报奖励发放事件并回调
     */
    fun reportRewardArrived() {
        // The reward event and the app callback have separate flags and separate try blocks. A
        // failure while sending "sdk_ad_reward" does not stop onRewardArrived, and each fires at
        // most once.
        try {
            adInfo?.run {
                (source)?.let { core ->
                    try {
                        if (!core.rewardReported) {
                            core.rewardReported = true
                            core.createEventParams().apply {
                                putExtra("destroy", core.destroyed)
                                EventTracker.getInstance().track("sdk_ad_reward", this)
                            }
                        }
                    } catch (e: Throwable) {
                        Logger.logException(e)
                    }
                }

                // 回调到应用
                try {
                    if (!rewardArrived) {
                        Logger.log("callRewardArrived")
                        rewardArrived = true
                        interactionListener?.onRewardArrived(this)
                    }
                } catch (t: Throwable) {
                    Logger.logException(t)
                }
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }
}
