/*
 * Plain holder for one ad's tracking URL lists, with one list per reported event. Every field
 * stays null until something sets it.
 */
package com.sy.adsdk.internal;

import java.util.List;

/** The tracking URLs of one ad (AdInfo2.trackingUrls), filled by BidDataMapper.mapPlacement. */
public final class AdTrackingUrls {
    public List<String> clkUrls;
    public List<String> impUrls;
    public List<String> effClkUrls;
    public List<String> effImpUrls;
    public List<String> winUrls;
    public List<String> lossUrls;
    public List<String> downloadStartUrls;
    public List<String> downloadFinishUrls;
    public List<String> installStartUrls;
    public List<String> installedUrls;
    /**
     * Each entry pairs its own delay value with a URL, unlike the plain string lists above.
     */
    public List<DelayUrl> delayUrls;

    public static final class DelayUrl {
        public int delayTime;
        public String delayUrl;
    }
}
