/*
 * A banner ad in client bidding, whose listener hears show, click and close.
 */
package com.sy.adsdk.api.ad;

public interface SYBannerAd extends ClientBiddingAd {
    interface AdInteractionListener {
        void onBannerAdShow(SYBannerAd ad);

        void onBannerAdClick(SYBannerAd ad);

        void onBannerAdClose(SYBannerAd ad);
    }
}
