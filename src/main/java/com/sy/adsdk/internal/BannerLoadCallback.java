/*
 * Adapts banner load results to the mediation AdnAdLoaderCallback: a loaded banner is passed on as
 * a one-element list, and failures are forwarded unchanged.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.ad.SYBannerAd;
import com.sy.adsdk.api.internal.listener.SYInnerBannerAdLoaderListener;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

public final class BannerLoadCallback implements SYInnerBannerAdLoaderListener {
    public final AdnAdLoaderCallback callback;

    public BannerLoadCallback(AdnAdLoaderCallback adnAdLoaderCallback) {
        this.callback = adnAdLoaderCallback;
    }

    @Override
    public void onBannerLoadFail(@org.jetbrains.annotations.NotNull AdError error) {
        this.callback.onLoadFail(error);
    }

    @Override
    public void onBannerLoadSuccess(@org.jetbrains.annotations.NotNull SYBannerAd ad) {
        // If the mediation side throws while taking the ad, the error is logged and reported as
        // ERROR_REQUEST_UNKNOWN, so the load still ends in a callback.
        try {
            this.callback.onLoadSuccess(kotlin.collections.CollectionsKt.mutableListOf(new ClientBiddingAd[]{ad}));
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            this.callback.onLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }
}
