/*
 * Mediation adapter that loads native ads by building extended load parameters and handing them to
 * the shared loader manager. Results come back through a NativeLoadListener.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.api.internal.IAdxAdLoaderManager;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

import org.jetbrains.annotations.NotNull;

public final class AdxNativeAdapter extends MediationAdLoader {

    public AdxNativeAdapter(@NotNull AdCodeConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void loadAd(@NotNull SYAdLoadParams loadParams, @NotNull AdnAdLoaderCallback callback) {
        if (Logger.enabled) Logger.INSTANCE.log("MediationAdx native loadAd");
        AdLoadParamsExt paramsExt = new AdLoadParamsExt();
        paramsExt.setParams(loadParams);
        paramsExt.setAdConfig(this.getAdCodeConfig());
        // requestId is an inherited field of MediationAdLoader. It is copied into the params along
        // with the caller's params and the ad code config.
        paramsExt.setRequestId(requestId);
        IAdxAdLoaderManager manger = AdLoaderRegistry.getLoaderManager();
        manger.loadNativeAd(paramsExt, new NativeLoadListener(callback));
    }
}
