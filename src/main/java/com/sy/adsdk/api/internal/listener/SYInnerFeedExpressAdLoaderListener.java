/*
 * The result of a feed express load: a list of ads on success, or an AdError.
 */
package com.sy.adsdk.api.internal.listener;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.SYFeedExpressAd;

import java.util.List;

public interface SYInnerFeedExpressAdLoaderListener {
    void onFeedLoadSuccess(List<SYFeedExpressAd> ads);

    void onFeedLoadFail(AdError error);
}
