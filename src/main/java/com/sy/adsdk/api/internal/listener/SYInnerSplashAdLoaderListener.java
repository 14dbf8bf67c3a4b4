/*
 * The result of a splash load: one ad on success, or an AdError.
 */
package com.sy.adsdk.api.internal.listener;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.SYSplashAd;

public interface SYInnerSplashAdLoaderListener {
    void onSplashLoadSuccess(SYSplashAd ad);

    void onSplashLoadFail(AdError error);
}
