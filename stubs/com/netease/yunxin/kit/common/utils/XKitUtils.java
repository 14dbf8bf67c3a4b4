package com.netease.yunxin.kit.common.utils;

import android.content.Context;

/**
 * Stand-in for the common kit's XKitUtils: holds the application context the host hands in.
 */
public final class XKitUtils {

    private static Context applicationContext;

    private XKitUtils() {
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
