package com.sy.adsdk.internal;

/**
 * The app an ad promotes, as a response gives it (ResponseAds.adApp). BidDataMapper.mapAdSlot copies it
 * into AppInfo.
 */
public final class AdSlotInfo {
    public String appName;
    public String packageName;
    public String appVersion;
    public String downloadUrl;
    public String iconUrl;
    public String summary;
    public float reviewStars;
    public int reviewCount;
    public String developer;
    public long packageSize;
    public double packageSizeDesc;
    public String appBtnUrl;
    public String appBgUrl;
    public String permissionUrl;
    public long downloadCnt;
    public String privacyUrl;
    public int sdkFeature;
}
