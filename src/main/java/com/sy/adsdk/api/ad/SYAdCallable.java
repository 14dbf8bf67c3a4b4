package com.sy.adsdk.api.ad;

import java.util.Map;

/** Told by the media (the host) when it loads, receives, clicks and shows an ad. */
public interface SYAdCallable {
    void onMediaLoadAd(Map<String, Object> statis);

    void onMediaReceiveAd(Map<String, Object> statis);

    void onMediaReceiveAdClick(Map<String, Object> statis);

    void onMediaReceiveAdShow(Map<String, Object> statis);
}
