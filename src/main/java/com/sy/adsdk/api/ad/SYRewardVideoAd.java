/*
 * A reward video ad in client bidding. Its listener hears show, click, close, reward, video end
 * and video error; only onVideoComplete gets no ad.
 */
package com.sy.adsdk.api.ad;

public interface SYRewardVideoAd extends ClientBiddingAd {
    interface AdInteractionListener {
        void onRewardAdShow(SYRewardVideoAd ad);

        void onRewardAdClick(SYRewardVideoAd ad);

        void onRewardAdClose(SYRewardVideoAd ad);

        void onRewardArrived(SYRewardVideoAd ad);

        void onVideoComplete();

        void onVideoError(SYRewardVideoAd ad, AdError error);
    }
}
