package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.SYBannerAd;

import org.jetbrains.annotations.NotNull;

/** A loaded banner ad; AbstractBannerAdView shows it and tells interactionListener. */
public final class BannerAd extends BaseClientAd implements SYBannerAd {

    public SYBannerAd.AdInteractionListener interactionListener;

    public BannerAd(@NotNull AdInfo2 source) {
        super(source);
    }
}
