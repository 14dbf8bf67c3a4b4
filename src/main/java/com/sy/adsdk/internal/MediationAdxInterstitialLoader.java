/*
 * Connects the mediation layer to the SDK's own interstitial loading. loadAd packs the caller's
 * params, this loader's ad code config and the request id into an AdLoadParamsExt and hands it to
 * the shared loader manager. InterstitialLoadListener then turns the single interstitial result
 * into the list form that AdnAdLoaderCallback takes. requestId is read when loadAd runs, so a
 * value set afterwards is not used for that load.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.ad.SYInterstitialAd;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.api.internal.listener.SYInnerInterstitialAdLoaderListener;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

import org.jetbrains.annotations.NotNull;

/** MediationAdx interstitial loader, in the form of the other MediationAdx loaders. */
public final class MediationAdxInterstitialLoader extends MediationAdLoader {

    public MediationAdxInterstitialLoader(@NotNull AdCodeConfig adCodeConfig) {
        super(adCodeConfig);
    }

    @Override
    public void loadAd(@NotNull SYAdLoadParams loadParams, @NotNull AdnAdLoaderCallback callback) {
        // The log text is only written when logging is enabled.
        if (Logger.enabled) {
            Logger.INSTANCE.log("MediationAdx interstitial loadAd");
        }
        AdLoadParamsExt ext = new AdLoadParamsExt();
        ext.setParams(loadParams);
        ext.setAdConfig(getAdCodeConfig());
        ext.setRequestId(requestId);
        // Each call gets its own listener, bound to that call's callback.
        AdLoaderRegistry.getLoaderManager().loadInterstitialAd(ext, new InterstitialLoadListener(callback));
    }

    /** Forwards interstitial results to the mediation callback, success as a one-element list. */
    public static final class InterstitialLoadListener implements SYInnerInterstitialAdLoaderListener {
        public final AdnAdLoaderCallback callback;

        public InterstitialLoadListener(AdnAdLoaderCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onInterstitialLoadSuccess(@NotNull SYInterstitialAd ad) {
            try {
                // Wraps the one interstitial in a mutable single-item list, the shape
                // onLoadSuccess takes.
                callback.onLoadSuccess(kotlin.collections.CollectionsKt.mutableListOf(new ClientBiddingAd[]{ad}));
            } catch (Throwable t) {
                Logger.INSTANCE.logException(t);
                callback.onLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
            }
        }

        @Override
        public void onInterstitialLoadFail(@NotNull AdError error) {
            // Errors pass through unchanged and keep their original code.
            callback.onLoadFail(error);
        }
    }
}
