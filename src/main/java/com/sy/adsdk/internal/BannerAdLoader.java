package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Holds the callback type of an ad request (AdxRequest.enqueue); each ad type answers through it. */
public final class BannerAdLoader {

    private BannerAdLoader() {
    }

    public interface BannerLoadCallback {
        /** The ads of the response, possibly none. */
        void onResponse(@NotNull List<AdInfo2> ads);

        void onError(@NotNull AdError error);
    }
}
