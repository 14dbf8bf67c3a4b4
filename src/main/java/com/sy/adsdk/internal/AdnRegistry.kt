package com.sy.adsdk.internal

import com.sy.adsdk.api.internal.AdCodeConfig

/** The ad networks (adn of an ad code) that can load a slot's ads; ADX (adn 1) is the built-in one. */
object AdnRegistry {
    const val ADN_ADX = 1

    /** The adapter of the network, or null when the SDK has none for it. */
    @JvmStatic
    fun createAdapter(adn: Int): AdxAdapter? = if (adn == ADN_ADX) AdxAdapter else null

    object AdxAdapter {
        /** The ADX loader of the ad code's type (1 feed, 2 splash, 3 banner, 4 interstitial, 5 reward, 6 native). */
        fun generateAdLoader(config: AdCodeConfig): MediationAdLoader? = when (config.adType) {
            1 -> MediationAdxLoader(config)
            2 -> MediationAdxSplashLoader(config)
            3 -> MediationAdxBannerLoader(config)
            4 -> MediationAdxInterstitialLoader(config)
            5 -> MediationAdxRewardLoader(config)
            6 -> AdxNativeAdapter(config)
            else -> null
        }
    }
}
