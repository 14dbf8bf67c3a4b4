package com.netease.nimlib.sdk;

/**
 * Stand-in for the IM SDK's NIMClient: the SDK version.
 */
public final class NIMClient {

    private NIMClient() {
    }

    public static String getSDKVersion() {
        return "1.0.0";
    }
}
