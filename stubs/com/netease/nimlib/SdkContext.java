package com.netease.nimlib;

import com.netease.nimlib.sdk.SDKOptions;

/**
 * Stand-in for the IM SDK's context holder: keeps the app key and the options the host passed at init.
 */
public final class SdkContext {

    private static String appKey;

    private static SDKOptions options;

    public static void init(String appKey, SDKOptions options) {
        SdkContext.appKey = appKey;
        SdkContext.options = options;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static SDKOptions getOptions() {
        return options;
    }
}
