package com.sy.adsdk.api.internal;

import android.content.Context;

import java.util.Map;

/**
 * What the ad plugin hands the host: its loader manager and an opener that launches apps through
 * another SDK. Both stay null until a plugin sets them.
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

    public static void setRemoteOpen(RemoteOpen open) {
        remoteOpen = open;
    }

    /** Opens an app for an ad (deep link first when asked); the result comes through the callback. */
    public interface RemoteOpen {
        boolean open(Context context, String adData, boolean deepLink, Map<String, Object> extras, AdCallback<Object> callback);
    }
}
