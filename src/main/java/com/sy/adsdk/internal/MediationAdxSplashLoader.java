/*
 * Splash loader that bundles the caller's load parameters, this loader's ad code config and its
 * requestId into an AdLoadParamsExt, then hands them to the registry's loader manager. Results
 * come back through a SplashLoadListener that forwards them to the given callback.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

import org.jetbrains.annotations.NotNull;

/** MediationAdx 开屏广告加载器。 */
public final class MediationAdxSplashLoader extends MediationAdLoader {

    public MediationAdxSplashLoader(@NotNull AdCodeConfig config) {
        super(config);
    }

    @Override
    public void loadAd(@NotNull SYAdLoadParams loadParams, @NotNull AdnAdLoaderCallback callback) {
        if (Logger.enabled) {
            Logger.INSTANCE.log("MediationAdx splash loadAd");
        }
        AdLoadParamsExt ext = new AdLoadParamsExt();
        ext.setParams(loadParams);
        ext.setAdConfig(getAdCodeConfig());
        ext.setRequestId(requestId);
        AdLoaderRegistry.getLoaderManager().loadSplashAd(ext, new SplashLoadListener(callback));
    }
}
