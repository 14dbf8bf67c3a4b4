/*
 * Holds process-wide SDK state in static fields and hands out the shared ad loader manager.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.internal.AdPluginProxy;
import com.sy.adsdk.api.internal.IAdxAdLoaderManager;

public class AdLoaderRegistry {
    public static IAdxAdLoaderManager loaderManager;
    public static volatile SYAdInitConfig initConfig;
    public static boolean initialized = false;
    public static boolean ready = false;
    
    /**
     * A non-null manager from AdPluginProxy always wins and replaces the cached one. Otherwise the
     * cached manager is kept, or on the first call an AdxAdLoaderManagerImpl is created and
     * cached.
     */
    public static IAdxAdLoaderManager getLoaderManager() {
        if (loaderManager != null) {
            IAdxAdLoaderManager builtIn = AdPluginProxy.getLoaderManager();
            if (builtIn != null) loaderManager = builtIn;
            return loaderManager;
        }
        IAdxAdLoaderManager builtIn = AdPluginProxy.getLoaderManager();
        if (builtIn != null) {
            loaderManager = builtIn;
        } else  {
            loaderManager = new AdxAdLoaderManagerImpl();
        }
        return loaderManager;
    }
}
