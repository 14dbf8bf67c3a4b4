package com.sy.adsdk.internal

import com.sy.adsdk.api.ad.SYRewardVideoAd

/**
 * A loaded reward video ad; a RewardVideoView plays it and tells interactionListener.
 * rewardArrived is set once the reward has been granted.
 */
class AdItem2(source: AdInfo2) : BaseClientAd(source), SYRewardVideoAd {
    @JvmField
    var interactionListener: SYRewardVideoAd.AdInteractionListener? = null

    @JvmField
    var rewardArrived = false
}
