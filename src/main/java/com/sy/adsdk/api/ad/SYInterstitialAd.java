/*
 * An interstitial ad in client bidding: the host sets a listener, shows the ad in an activity and
 * then destroys it. The listener hears show, click, close and render failure.
 */
package com.sy.adsdk.api.ad;

import android.app.Activity;

public interface SYInterstitialAd extends ClientBiddingAd {
    void setAdInteractionListener(AdInteractionListener listener);

    void show(Activity activity);

    void destroy();

    interface AdInteractionListener {
        void onInterstitialAdShow(SYInterstitialAd ad);

        void onInterstitialAdClick(SYInterstitialAd ad);

        void onInterstitialAdClose(SYInterstitialAd ad);

        void onInterstitialAdRenderFail(SYInterstitialAd ad, AdError error);
    }
}
