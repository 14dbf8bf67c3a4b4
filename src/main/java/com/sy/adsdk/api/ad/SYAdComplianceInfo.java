/*
 * Immutable holder: the constructor takes eight strings in a fixed order, and each getter returns
 * its field as given, null included, with no checks.
 */
package com.sy.adsdk.api.ad;

/** The app facts a download ad must show: name, package, version and the links about it. */
public class SYAdComplianceInfo {
    private final String appName;
    private final String packageName;
    private final String appVersion;
    private final String descUrl;
    private final String privacyUrl;
    private final String permissionUrl;
    private final String developer;
    private final String appFiling;

    /**
     * Argument order matters because all eight are Strings: swapping two of them, such as
     * privacyUrl and permissionUrl, still compiles and goes unnoticed.
     */
    public SYAdComplianceInfo(String appName, String packageName, String appVersion, String descUrl,
                              String privacyUrl, String permissionUrl, String developer, String appFiling) {
        this.appName = appName;
        this.packageName = packageName;
        this.appVersion = appVersion;
        // The URLs are stored as plain strings; none of them is parsed or checked here.
        this.descUrl = descUrl;
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        this.developer = developer;
        this.appFiling = appFiling;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getAppFiling() {
        return appFiling;
    }
}
