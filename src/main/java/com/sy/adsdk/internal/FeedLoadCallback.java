/*
 * Turns a loader's list of AdInfo2 into feed ads for the inner feed listener. onResponse wraps
 * each entry in a FeedAdInfo, attaches the load task's ad code config and passes the whole list in
 * one success call. onError forwards the loader's error unchanged.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.SYFeedExpressAd;
import com.sy.adsdk.api.internal.listener.SYInnerFeedExpressAdLoaderListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a feed request: every ad of the response as FeedAdInfo, each with the load's ad code config.
 * An empty response reports ERROR_REQUEST_AD_EMPTY, a failure while building the ads
 * ERROR_REQUEST_UNKNOWN.
 */
public final class FeedLoadCallback implements BannerAdLoader.BannerLoadCallback {
    public final AdLoadTask loader;
    public final SYInnerFeedExpressAdLoaderListener listener;

    public FeedLoadCallback(AdLoadTask loader, SYInnerFeedExpressAdLoaderListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResponse(@NotNull List<AdInfo2> response) {
        try {
            // An empty list is reported as a failure, never as an empty success.
            if (response.isEmpty()) {
                this.listener.onFeedLoadFail(new AdError(AdError.ERROR_REQUEST_AD_EMPTY));
            } else {
                List<SYFeedExpressAd> ads = new ArrayList<>();
                for (AdInfo2 source : response) {
                    FeedAdInfo adImpl = new FeedAdInfo(source);
                    // The config is read from the load task's params again for each ad.
                    adImpl.putConfig(this.loader.params.getAdConfig());
                    ads.add(adImpl);
                }
                // Ads reach the listener in the order of the response.
                this.listener.onFeedLoadSuccess(ads);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
            this.listener.onFeedLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    @Override
    public void onError(@NotNull AdError error) {
        this.listener.onFeedLoadFail(error);
    }
}
