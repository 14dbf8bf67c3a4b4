package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Answers a reward video request: the first ad of the response as AdItem2, with the load's ad code config.
 * An empty response reports ERROR_REQUEST_AD_EMPTY, a failure while building the ad
 * ERROR_REQUEST_UNKNOWN.
 */
public final class RewardLoadCallback implements BannerAdLoader.BannerLoadCallback {
    public final AdLoadTask loader;
    public final SYInnerRewardVideoAdLoaderListener listener;

    public RewardLoadCallback(AdLoadTask loader, SYInnerRewardVideoAdLoaderListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResponse(@NotNull List<AdInfo2> response) {
        try {
            if (response.isEmpty()) {
                this.listener.onRewardLoadFail(new AdError(AdError.ERROR_REQUEST_AD_EMPTY));
            } else {
                AdItem2 adImpl = new AdItem2(response.get(0));
                adImpl.putConfig(this.loader.params.getAdConfig());
                this.listener.onRewardLoadSuccess(adImpl);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
            this.listener.onRewardLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    @Override
    public void onError(@NotNull AdError error) {
        this.listener.onRewardLoadFail(error);
    }
}
