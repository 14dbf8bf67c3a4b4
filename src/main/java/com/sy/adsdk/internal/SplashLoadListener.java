/*
 * Adapts splash load results to an AdnAdLoaderCallback. Failures pass through unchanged, and a
 * loaded splash ad is wrapped in a one-element list for the list form of onLoadSuccess.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.ad.SYSplashAd;
import com.sy.adsdk.api.internal.listener.SYInnerSplashAdLoaderListener;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** 开屏加载监听实现：加载成功/失败回调转接至广告回调链路。 */
public final class SplashLoadListener implements SYInnerSplashAdLoaderListener {

    public final AdnAdLoaderCallback callback;

    public SplashLoadListener(AdnAdLoaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSplashLoadFail(@NotNull AdError error) {
        callback.onLoadFail(error);
    }

    @Override
    public void onSplashLoadSuccess(@NotNull SYSplashAd ad) {
        try {
            List<ClientBiddingAd> ads = kotlin.collections.CollectionsKt.mutableListOf(new ClientBiddingAd[]{ad});
            // If the callback throws while handling success, the error is logged and turned into
            // onLoadFail with ERROR_REQUEST_UNKNOWN. The same callback can therefore see a success
            // call followed by a failure.
            callback.onLoadSuccess(ads);
        } catch (Throwable loadSuccessError) {
            Logger.INSTANCE.logException(loadSuccessError);
            callback.onLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }
}
