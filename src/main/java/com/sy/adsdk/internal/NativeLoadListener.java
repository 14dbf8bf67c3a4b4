/*
 * Bridges native-ad loader results to a mediation callback. It widens the SYNativeAd list to
 * ClientBiddingAd and reports failures through onLoadFail.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.ad.SYNativeAd;
import com.sy.adsdk.api.internal.listener.SYInnerNativeAdLoaderListener;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class NativeLoadListener implements SYInnerNativeAdLoaderListener {

    public final AdnAdLoaderCallback callback;

    public NativeLoadListener(AdnAdLoaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNativeLoadFail(@NotNull AdError error) {
        this.callback.onLoadFail(error);
    }

    @Override
    public void onNativeLoadSuccess(@NotNull List<SYNativeAd> adList) {
        try {
            // The ads are copied into a new list of the wider element type because a
            // List<SYNativeAd> is not a List<ClientBiddingAd> in Java generics. An empty list goes
            // through as an empty success.
            ArrayList<ClientBiddingAd> ads = new ArrayList<ClientBiddingAd>();
            ads.addAll(adList);
            this.callback.onLoadSuccess(ads);
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
            this.callback.onLoadFail(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
        }
    }
}
