/*
 * Callback for a client-bidding ad load that receives either the loaded ad or the error.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;

public interface BiddingListener {

    void onAdLoaded(ClientBiddingAd ad);

    void onAdError(AdError error);
}
