package com.sy.adsdk.api.ad;

import com.sy.adsdk.api.AdBidLossInfo;
import com.sy.adsdk.api.AdBidWinInfo;

import java.util.Map;

/**
 * An ad that takes part in client bidding: its price (ecpm), its ad code, extra data, whether it
 * can still be shown, and the win/loss notices.
 */
public interface ClientBiddingAd {
    String getAdCodeId();

    int getEcpm();

    Map<String, Object> getExt();

    boolean isValid();

    void notifyBidWin(AdBidWinInfo info);

    void notifyBidLoss(AdBidLossInfo info);
}
