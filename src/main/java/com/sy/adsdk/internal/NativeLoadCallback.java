/*
 * Turns the ad list of a finished native request into SYNativeAd objects for the inner listener,
 * or passes a request error to it. The loader is read only for its params' ad code config, which
 * each built ad receives before any of them is handed over.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.SYNativeAd;
import com.sy.adsdk.api.internal.listener.SYInnerNativeAdLoaderListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a native request: every ad of the response as NativeAdImpl, each with the load's ad code config.
 * An empty response reports ERROR_REQUEST_AD_EMPTY, a failure while building the ads
 * ERROR_REQUEST_UNKNOWN.
 */
public final class NativeLoadCallback implements BannerAdLoader.BannerLoadCallback {
    public final AdLoadTask loader;
    public final SYInnerNativeAdLoaderListener listener;

    public NativeLoadCallback(AdLoadTask loader, SYInnerNativeAdLoaderListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResponse(@NotNull List<AdInfo2> response) {
        try {
            if (response.isEmpty()) {
                this.listener.onNativeLoadFail(new AdError(AdError.ERROR_REQUEST_AD_EMPTY));
            } else {
                List<SYNativeAd> ads = new ArrayList<>();
                for (AdInfo2 source : response) {
                    NativeAdImpl adImpl = new NativeAdImpl(source);
                    // The config is fetched from the loader once per ad, not once per response.
                    adImpl.putConfig(this.loader.params.getAdConfig());
                    ads.add(adImpl);
                }
                this.listener.onNativeLoadSuccess(ads);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
            this.listener.onNativeLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    @Override
    public void onError(@NotNull AdError error) {
        // Request errors are passed through unchanged rather than mapped to ERROR_REQUEST_UNKNOWN.
        this.listener.onNativeLoadFail(error);
    }
}
