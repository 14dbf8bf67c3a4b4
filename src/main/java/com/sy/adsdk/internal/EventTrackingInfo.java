package com.sy.adsdk.internal;

import java.util.List;

/**
 * The tracking URL lists of one ad in a response (ResponseAds.events). BidDataMapper.mapPlacement copies
 * them into AdTrackingUrls; AdEventJsonBuilder keeps the deep link ones.
 */
public final class EventTrackingInfo {
    public List<String> clkUrls;
    public List<String> impUrls;
    public List<String> effClkUrls;
    public List<String> effImpUrls;
    public List<String> dplStart;
    public List<String> dplDownload;
    public List<String> dplSuccess;
    public List<String> dplInstalled;
    public List<String> winNotice;
    public List<String> lossNotice;
    public List<ResponseDelayUrl> delayUrls;
    public List<String> dpUrls;
    public List<String> dpFailUrls;
}
