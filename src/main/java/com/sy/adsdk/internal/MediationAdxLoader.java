/*
 * Mediation loader that routes feed-express requests into the internal loader manager and reports
 * results back through the mediation callback. loadAd wraps the caller's params with this loader's
 * ad config and request id. FeedLoaderCallbackAdapter then turns the feed listener's success and
 * failure into AdnAdLoaderCallback calls.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.ad.SYFeedExpressAd;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.api.internal.listener.SYInnerFeedExpressAdLoaderListener;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class MediationAdxLoader extends MediationAdLoader {
    public MediationAdxLoader(@NotNull AdCodeConfig adCodeConfig) {
        super(adCodeConfig);
        Intrinsics.checkNotNullParameter(adCodeConfig, "adConfig");
    }

    @Override
    public void loadAd(@NotNull SYAdLoadParams loadParams, @NotNull AdnAdLoaderCallback callback) {
        Intrinsics.checkNotNullParameter(loadParams, "loadParams");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if(Logger.enabled) {
            Logger.INSTANCE.log("MediationAdx feedexpress loadAd");
        }

        // A fresh wrapper per call carries the caller's params, plus this loader's config and
        // requestId, to the loader manager.
        AdLoadParamsExt adLoadParamsExt = new AdLoadParamsExt();
        adLoadParamsExt.setParams(loadParams);

        adLoadParamsExt.setAdConfig(this.getAdCodeConfig());
        adLoadParamsExt.setRequestId(this.requestId);
        AdLoaderRegistry.getLoaderManager().loadFeedExpressAd(adLoadParamsExt, new FeedLoaderCallbackAdapter(callback));
    }

    /**
     * Forwards feed results to the mediation callback given at construction.
     */
    public static final class FeedLoaderCallbackAdapter implements SYInnerFeedExpressAdLoaderListener {
        public final AdnAdLoaderCallback callback;

        public FeedLoaderCallbackAdapter(AdnAdLoaderCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFeedLoadSuccess(@NotNull List<SYFeedExpressAd> adList) {
            Intrinsics.checkNotNullParameter(adList, "adList");

            try {
                // Copies the ads into a new list typed as ClientBiddingAd, which the callback
                // expects; an empty adList yields an empty success.
                List<ClientBiddingAd> ads = new ArrayList<>();
                ads.addAll(adList);
                this.callback.onLoadSuccess(ads);
            } catch (Throwable t) {
                Logger.INSTANCE.logException(t);
                // If onLoadSuccess itself throws, the same callback then gets a failure, so it may
                // see both outcomes.
                this.callback.onLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
            }

        }

        @Override
        public void onFeedLoadFail(@NotNull AdError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            this.callback.onLoadFail(error);
        }
    }
}
