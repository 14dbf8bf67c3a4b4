// Stand-in for the AnyThink mediation host: receives a client-to-server bid from an adapter.
package com.anythink.core.api;

public interface ATBiddingListener {

    void onC2SBidResult(ATBiddingResult result);

    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
