package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

public final class MediationAdxBannerLoader extends BaseAdLoader3 {
    public MediationAdxBannerLoader(@m50.k_2 AdCodeConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void loadAd(@m50.k_2 SYAdLoadParams loadParams, @m50.k_2 AdnAdLoaderCallback callback) {
        Logger logger = Logger.INSTANCE;
        if (Logger.debugEnabled) {
            logger.log("MediationAdx bannerexpress loadAd");
        }
        AdLoadParamsExt adLoadParamsExt = new AdLoadParamsExt();
        adLoadParamsExt.setParams(loadParams);
        adLoadParamsExt.setAdConfig(getAdCodeConfig());
        adLoadParamsExt.setRequestId(requestId);
        AdLoaderRegistry.getLoaderManager().loadBannerAd(adLoadParamsExt, new BannerLoadCallback(callback));
    }
}
