/*
 * Adapts the banner loader's callback to the inner banner listener. A response list becomes a
 * BannerAd success or a failure error, and loader errors pass through unchanged.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.internal.listener.SYInnerBannerAdLoaderListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class BannerLoadCallbackImpl implements BannerAdLoader.BannerLoadCallback {
    /**
     * The originating request. Only the ad config in its params is read, and that config is
     * attached to the built BannerAd.
     */
    public final ExtendedLoadRequest loader;
    public final SYInnerBannerAdLoaderListener listener;

    public BannerLoadCallbackImpl(ExtendedLoadRequest loader, SYInnerBannerAdLoaderListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    /**
     * Only the first AdInfo2 is used and any others are ignored. An empty list reports
     * ERROR_REQUEST_AD_EMPTY, and any exception while building the banner reports
     * ERROR_REQUEST_UNKNOWN.
     */
    @Override
    public void onResponse(@NotNull List<AdInfo2> response) {
        try {
            if (response.isEmpty()) {
                this.listener.onBannerLoadFail(new AdError(AdError.ERROR_REQUEST_AD_EMPTY));
            } else {
                AdInfo2 firstSource = (AdInfo2)response.get(0);
                BannerAd adImpl = new BannerAd(firstSource);
                // The ad config is attached before the listener sees the ad, so
                // onBannerLoadSuccess receives a configured BannerAd.
                adImpl.putConfig(this.loader.params.getAdConfig());
                this.listener.onBannerLoadSuccess(adImpl);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
            this.listener.onBannerLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    @Override
    public void onError(@NotNull AdError error) {
        // The loader's AdError is forwarded as is, with no remapping to a local code.
        this.listener.onBannerLoadFail(error);
    }
}
