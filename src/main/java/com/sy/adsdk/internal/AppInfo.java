package com.sy.adsdk.internal;

/**
 * The app an ad promotes (AdInfo2.appInfo): download, launch and the compliance texts read it.
 */
public final class AppInfo {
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
    public float packageSizeDesc;
    public String appBtnUrl;
    public String appBgUrl;
    public String permissionUrl;
    public long downloadCnt;
    public String privacyUrl;
    public int sdkFeature;
    public String descUrl = "";
    public String appFiling = "";
}
