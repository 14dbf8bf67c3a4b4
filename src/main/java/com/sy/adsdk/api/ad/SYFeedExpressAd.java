/*
 * A feed express ad in client bidding; its listener hears show, click and close, each with the ad.
 */
package com.sy.adsdk.api.ad;

public interface SYFeedExpressAd extends ClientBiddingAd {
    interface AdInteractionListener {
        void onFeedAdShow(SYFeedExpressAd ad);

        void onFeedAdClick(SYFeedExpressAd ad);

        void onFeedAdClose(SYFeedExpressAd ad);
    }
}
