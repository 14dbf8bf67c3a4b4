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
    public void onBannerLoadFail(@m50.k_2 AdError error) {
        this.callback.onLoadFail(error);
    }

    @Override
    public void onBannerLoadSuccess(@m50.k_2 SYBannerAd ad) {
        try {
            this.callback.onLoadSuccess(a00.h0_2.U(new ClientBiddingAd[]{ad}));
        } catch (Throwable e) {
            Logger logger = Logger.INSTANCE;
            logger.logException(e);
            this.callback.onLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }
}
