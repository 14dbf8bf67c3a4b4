package com.sy.adsdk.internal

import com.sy.adsdk.api.ad.SYFeedExpressAd

/** A loaded feed ad; a ShakeFeedExpressView shows it and tells interactionListener. */
class FeedAdInfo(source: AdInfo2) : BaseClientAd(source), SYFeedExpressAd {
    @JvmField
    var interactionListener: SYFeedExpressAd.AdInteractionListener? = null
}
