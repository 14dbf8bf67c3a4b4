package com.sy.adsdk.api.internal;

import android.content.Context;

import java.util.Map;

/**
 * What the ad plugin hands to the SDK: its ad loader manager and an opener for deep links
 * through a third party. Both are null until a plugin sets them.
 */
public final class AdPluginProxy {
    private static volatile IAdxAdLoaderManager loaderManager;
    private static volatile RemoteOpen remoteOpen;

    private AdPluginProxy() {
    }

    public static IAdxAdLoaderManager getLoaderManager() {
        return loaderManager;
    }

    public static void setLoaderManager(IAdxAdLoaderManager manager) {
        loaderManager = manager;
    }

    public static RemoteOpen getRemoteOpen() {
        return remoteOpen;
    }

    /** Opens an ad's link in another app; true when it took the link. */
    public interface RemoteOpen {
        boolean open(Context context, String data, boolean deepLink, Map<String, Object> extras, AdCallback<Object> callback);
    }
}
