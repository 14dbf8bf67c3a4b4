package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.internal.listener.SYInnerSplashAdLoaderListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Answers a splash request: the first ad of the response as SplashAdImpl, with the load's ad code config.
 * An empty response reports ERROR_REQUEST_AD_EMPTY, a failure while building the ad
 * ERROR_REQUEST_UNKNOWN.
 */
public final class SplashLoadCallback implements BannerAdLoader.BannerLoadCallback {
    public final AdLoadTask loader;
    public final SYInnerSplashAdLoaderListener listener;

    public SplashLoadCallback(AdLoadTask loader, SYInnerSplashAdLoaderListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResponse(@NotNull List<AdInfo2> response) {
        try {
            if (response.isEmpty()) {
                this.listener.onSplashLoadFail(new AdError(AdError.ERROR_REQUEST_AD_EMPTY));
            } else {
                SplashAdImpl adImpl = new SplashAdImpl(response.get(0));
                adImpl.putConfig(this.loader.params.getAdConfig());
                this.listener.onSplashLoadSuccess(adImpl);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
            this.listener.onSplashLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    @Override
    public void onError(@NotNull AdError error) {
        this.listener.onSplashLoadFail(error);
    }
}
