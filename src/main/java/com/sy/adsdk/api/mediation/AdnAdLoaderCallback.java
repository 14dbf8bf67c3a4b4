package com.sy.adsdk.api.mediation;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;

import java.util.List;

/** The result of one ad network loader: one ad, several ads, or an error. */
public interface AdnAdLoaderCallback {
    void onLoadSuccess(ClientBiddingAd ad);

    void onLoadSuccess(List<ClientBiddingAd> ads);

    void onLoadFail(AdError error);
}
