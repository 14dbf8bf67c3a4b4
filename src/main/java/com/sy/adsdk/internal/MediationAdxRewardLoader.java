/*
 * Rewarded-video mediation loader. It packs the caller's load parameters, the ad code config and
 * requestId into an AdLoadParamsExt and hands them to the loader manager from AdLoaderRegistry.
 * Results come back through a RewardLoadCallbackAdapter, which forwards them to the given
 * AdnAdLoaderCallback.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

public final class MediationAdxRewardLoader extends MediationAdLoader {


    public MediationAdxRewardLoader(@org.jetbrains.annotations.NotNull AdCodeConfig adCodeConfig) {
        super(adCodeConfig);
    }

    @Override
    public void loadAd(@org.jetbrains.annotations.NotNull SYAdLoadParams sYAdLoadParams, @org.jetbrains.annotations.NotNull AdnAdLoaderCallback adnAdLoaderCallback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sYAdLoadParams, "loadParams");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adnAdLoaderCallback, "callback");
        if (Logger.enabled) {
            Logger.INSTANCE.log("MediationAdx reward loadAd");
        }
        AdLoadParamsExt adLoadParamsExt = new AdLoadParamsExt();
        adLoadParamsExt.setParams(sYAdLoadParams);
        adLoadParamsExt.setAdConfig(getAdCodeConfig());
        // requestId is read from the inherited field when loadAd runs, so it must be set before
        // this call.
        adLoadParamsExt.setRequestId(requestId);
        AdLoaderRegistry.getLoaderManager().loadRewardVideoAd(adLoadParamsExt, new RewardLoadCallbackAdapter(adnAdLoaderCallback));
    }
}
