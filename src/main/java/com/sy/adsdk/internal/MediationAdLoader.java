package com.sy.adsdk.internal;

import android.content.Context;

import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the ad network loaders: one ad code config of a slot. BidAdLoader sets the context and
 * the request id of the load before it calls loadAd.
 */
public abstract class MediationAdLoader {
    private final AdCodeConfig adCodeConfig;
    public String requestId;
    public Context context;

    public MediationAdLoader(@NotNull AdCodeConfig adCodeConfig) {
        this.adCodeConfig = adCodeConfig;
    }

    public final AdCodeConfig getAdCodeConfig() {
        return adCodeConfig;
    }

    public abstract void loadAd(@NotNull SYAdLoadParams loadParams, @NotNull AdnAdLoaderCallback callback);
}
