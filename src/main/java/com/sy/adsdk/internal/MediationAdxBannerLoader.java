/*
 * Loads a banner for mediation by packing the load params, this loader's ad code config and its
 * requestId into an AdLoadParamsExt and passing it to the shared loader manager;
 * BannerLoadCallback relays the outcome to the mediation callback.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

public final class MediationAdxBannerLoader extends MediationAdLoader {
    public MediationAdxBannerLoader(@org.jetbrains.annotations.NotNull AdCodeConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void loadAd(@org.jetbrains.annotations.NotNull SYAdLoadParams loadParams, @org.jetbrains.annotations.NotNull AdnAdLoaderCallback callback) {
        // The Logger.enabled check skips building the message when logging is off.
        if (Logger.enabled) {
            Logger.INSTANCE.log("MediationAdx bannerexpress loadAd");
        }
        AdLoadParamsExt adLoadParamsExt = new AdLoadParamsExt();
        adLoadParamsExt.setParams(loadParams);
        adLoadParamsExt.setAdConfig(getAdCodeConfig());
        adLoadParamsExt.setRequestId(requestId);
        AdLoaderRegistry.getLoaderManager().loadBannerAd(adLoadParamsExt, new BannerLoadCallback(callback));
    }
}
