/*
 * Adapts the inner rewarded-video loader listener to a mediation AdnAdLoaderCallback. A failure
 * passes through unchanged, and a loaded ad is wrapped as a one-element mutable list of
 * ClientBiddingAd.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.ad.SYRewardVideoAd;
import com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

public final class RewardLoadCallbackAdapter implements SYInnerRewardVideoAdLoaderListener {
    public final AdnAdLoaderCallback callback;

    public RewardLoadCallbackAdapter(AdnAdLoaderCallback callback) {
        this.callback = callback;
    }

    @Override // com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener
    public void onRewardLoadFail(@org.jetbrains.annotations.NotNull AdError adError) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adError, "error");
        callback.onLoadFail(adError);
    }

    @Override // com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener
    public void onRewardLoadSuccess(@org.jetbrains.annotations.NotNull SYRewardVideoAd sYRewardVideoAd) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sYRewardVideoAd, "ad");
        try {
            // If onLoadSuccess throws, the exception is logged and onLoadFail gets
            // ERROR_REQUEST_UNKNOWN. The callback can therefore see a failure after its own
            // success handler has already started.
            callback.onLoadSuccess(kotlin.collections.CollectionsKt.mutableListOf(new ClientBiddingAd[]{sYRewardVideoAd}));
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
            callback.onLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }
}
