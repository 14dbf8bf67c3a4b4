/*
 * A splash ad in client bidding, shown into a host container in a normal or a full form. Its
 * listener hears show, click, close, and show failure with an AdError.
 */
package com.sy.adsdk.api.ad;

import android.view.ViewGroup;

public interface SYSplashAd extends ClientBiddingAd {
    void setAdInteractionListener(AdInteractionListener listener);

    void showSplashView(ViewGroup container);

    void showFullSplashView(ViewGroup container);

    void destroy();

    interface AdInteractionListener {
        void onSplashAdShow(SYSplashAd ad);

        void onSplashAdClick(SYSplashAd ad);

        void onSplashAdClose(SYSplashAd ad);

        void onSplashAdShowFail(SYSplashAd ad, AdError error);
    }
}
