package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.internal.listener.SYInnerInterstitialAdLoaderListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Answers an interstitial request: the first ad of the response as InterstitialAdImpl, with the load's ad code config.
 * An empty response reports ERROR_REQUEST_AD_EMPTY, a failure while building the ad
 * ERROR_REQUEST_UNKNOWN.
 */
public final class InterstitialLoadCallback implements BannerAdLoader.BannerLoadCallback {
    public final AdLoadTask loader;
    public final SYInnerInterstitialAdLoaderListener listener;

    public InterstitialLoadCallback(AdLoadTask loader, SYInnerInterstitialAdLoaderListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResponse(@NotNull List<AdInfo2> response) {
        try {
            if (response.isEmpty()) {
                this.listener.onInterstitialLoadFail(new AdError(AdError.ERROR_REQUEST_AD_EMPTY));
            } else {
                InterstitialAdImpl adImpl = new InterstitialAdImpl(response.get(0));
                adImpl.putConfig(this.loader.params.getAdConfig());
                this.listener.onInterstitialLoadSuccess(adImpl);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
            this.listener.onInterstitialLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    @Override
    public void onError(@NotNull AdError error) {
        this.listener.onInterstitialLoadFail(error);
    }
}
