/*
 * Contract for an object that stores bidding ads and returns the current one. It accepts a whole
 * list, or a single ad with or without an isOriginal flag.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.ClientBiddingAd;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 竞价广告持有者接口，用于缓存与读取当前竞价广告或多条竞价广告集合。 */
public interface BiddingAdHolder {

    @Nullable
    ClientBiddingAd getBiddingAd();

    void setBiddingAds(@NotNull List<ClientBiddingAd> ads);

    void setBiddingAd(@Nullable ClientBiddingAd ad, boolean isOriginal);

    void setBiddingAd(@Nullable ClientBiddingAd bid);
}
