/*
 * One load method per ad format. Each takes the load params of one request (host params, ad code
 * config and request id) and a listener for that format. Splash, banner, interstitial and reward
 * video loads report one ad, while feed express and native loads report a list; each reports
 * failure as an AdError.
 */
package com.sy.adsdk.api.internal;

import com.sy.adsdk.api.internal.listener.SYInnerBannerAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerFeedExpressAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerInterstitialAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerNativeAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerSplashAdLoaderListener;

/** Loads ads of each format from the ad exchange. */
public interface IAdxAdLoaderManager {
    void loadSplashAd(AdLoadParamsExt params, SYInnerSplashAdLoaderListener listener);

    void loadBannerAd(AdLoadParamsExt params, SYInnerBannerAdLoaderListener listener);

    void loadFeedExpressAd(AdLoadParamsExt params, SYInnerFeedExpressAdLoaderListener listener);

    void loadInterstitialAd(AdLoadParamsExt params, SYInnerInterstitialAdLoaderListener listener);

    void loadNativeAd(AdLoadParamsExt params, SYInnerNativeAdLoaderListener listener);

    void loadRewardVideoAd(AdLoadParamsExt params, SYInnerRewardVideoAdLoaderListener listener);
}
