/*
 * The result of a banner load: one ad on success, or an AdError on failure.
 */
package com.sy.adsdk.api.internal.listener;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.SYBannerAd;

public interface SYInnerBannerAdLoaderListener {
    void onBannerLoadSuccess(SYBannerAd ad);

    void onBannerLoadFail(AdError error);
}
