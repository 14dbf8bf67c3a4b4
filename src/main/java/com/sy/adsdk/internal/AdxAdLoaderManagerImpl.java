/*
 * Starts a network ad request for each of six ad formats. Every load method wraps the caller's
 * parameters in an ExtendedLoadRequest and builds an AdxRequest from the static DebugConfig.config
 * and those parameters. It tags the request with the parameters' request id and enqueues it with a
 * format-specific callback that holds both the request and the caller's listener. The methods keep
 * no instance state. Any Throwable raised while building or enqueuing is logged and reported
 * through that format's load-fail method with ERROR_REQUEST_UNKNOWN.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.api.internal.IAdxAdLoaderManager;
import com.sy.adsdk.api.internal.listener.SYInnerBannerAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerFeedExpressAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerInterstitialAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerNativeAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener;
import com.sy.adsdk.api.internal.listener.SYInnerSplashAdLoaderListener;

import org.jetbrains.annotations.NotNull;

/**
 * 代理adloadermanager
 */
public final class AdxAdLoaderManagerImpl implements IAdxAdLoaderManager {

    /**
     * Catching Throwable rather than Exception means an Error raised while building the request
     * also reaches the listener as a failure instead of propagating to the caller.
     */
    @Override
    public void loadSplashAd(@NotNull AdLoadParamsExt extParams, @NotNull SYInnerSplashAdLoaderListener innerListener) {
        try {
            ExtendedLoadRequest request = new ExtendedLoadRequest(extParams);
            // DebugConfig.config is read on every call, so a config set later still applies to later
            // loads.
            SYAdInitConfig initConfig = DebugConfig.config;
            AdLoadParamsExt params = request.params;
            // params and request.params are the same reference here, so the request id comes from
            // the same parameters the AdxRequest is built from; the callback keeps the whole
            // request for use when the response arrives.
            new AdxRequest(initConfig, params).setRequestId(request.params.getRequestId())
                    .enqueue(new SplashLoadCallback(request, innerListener));
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            // This failure is delivered synchronously on the caller's thread before the method
            // returns. If the listener itself throws here, that exception is not caught and
            // reaches the caller.
            innerListener.onSplashLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    /**
     * Same flow as loadSplashAd; only the callback class and the fail method differ.
     */
    @Override
    public void loadBannerAd(@NotNull AdLoadParamsExt extParams, @NotNull SYInnerBannerAdLoaderListener innerListener) {
        try {
            ExtendedLoadRequest request = new ExtendedLoadRequest(extParams);
            SYAdInitConfig initConfig = DebugConfig.config;
            AdLoadParamsExt params = request.params;
            new AdxRequest(initConfig, params).setRequestId(request.params.getRequestId())
                    .enqueue(new BannerLoadCallbackImpl(request, innerListener));
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            innerListener.onBannerLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    /**
     * Same flow as loadSplashAd, using FeedLoadCallback and onFeedLoadFail.
     */
    @Override
    public void loadFeedExpressAd(@NotNull AdLoadParamsExt extParams, @NotNull SYInnerFeedExpressAdLoaderListener innerListener) {
        try {
            ExtendedLoadRequest request = new ExtendedLoadRequest(extParams);
            SYAdInitConfig initConfig = DebugConfig.config;
            AdLoadParamsExt params = request.params;
            new AdxRequest(initConfig, params).setRequestId(request.params.getRequestId())
                    .enqueue(new FeedLoadCallback(request, innerListener));
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            innerListener.onFeedLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    /**
     * Same flow as loadSplashAd, using InterstitialLoadCallback and onInterstitialLoadFail.
     */
    @Override
    public void loadInterstitialAd(@NotNull AdLoadParamsExt extParams, @NotNull SYInnerInterstitialAdLoaderListener innerListener) {
        try {
            ExtendedLoadRequest request = new ExtendedLoadRequest(extParams);
            SYAdInitConfig initConfig = DebugConfig.config;
            AdLoadParamsExt params = request.params;
            new AdxRequest(initConfig, params).setRequestId(request.params.getRequestId())
                    .enqueue(new InterstitialLoadCallback(request, innerListener));
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            innerListener.onInterstitialLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    /**
     * Same flow as loadSplashAd, using NativeLoadCallback and onNativeLoadFail.
     */
    @Override
    public void loadNativeAd(@NotNull AdLoadParamsExt extParams, @NotNull SYInnerNativeAdLoaderListener innerListener) {
        try {
            ExtendedLoadRequest request = new ExtendedLoadRequest(extParams);
            SYAdInitConfig initConfig = DebugConfig.config;
            AdLoadParamsExt params = request.params;
            new AdxRequest(initConfig, params).setRequestId(request.params.getRequestId())
                    .enqueue(new NativeLoadCallback(request, innerListener));
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            innerListener.onNativeLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }

    /**
     * Same flow as loadSplashAd, using RewardLoadCallback and onRewardLoadFail.
     */
    @Override
    public void loadRewardVideoAd(@NotNull AdLoadParamsExt extParams, @NotNull SYInnerRewardVideoAdLoaderListener innerListener) {
        try {
            ExtendedLoadRequest request = new ExtendedLoadRequest(extParams);
            SYAdInitConfig initConfig = DebugConfig.config;
            AdLoadParamsExt params = request.params;
            new AdxRequest(initConfig, params).setRequestId(request.params.getRequestId())
                    .enqueue(new RewardLoadCallback(request, innerListener));
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            innerListener.onRewardLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }
}
