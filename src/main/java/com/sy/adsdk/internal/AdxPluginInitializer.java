/*
 * Lifecycle hook that, on each stop, tries to hand the application to the ad plugin's client until
 * the loader registry is marked ready.
 */
package com.sy.adsdk.internal;

import android.app.Application;

import com.sy.adsdk.api.SYAdInitConfig;

public class AdxPluginInitializer implements LifecycleCallback {
    public final Application application;

    public AdxPluginInitializer(Application application, SYAdInitConfig config) {
        this.application = application;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        trySetPlugin(this.application);
    }

    @Override
    public void onDestroy() {

    }

    private void trySetPlugin(Application application) {
        if (!AdLoaderRegistry.ready) {
            PluginLoader plugin = PluginManager.INSTANCE.getPlugin("syadv2");
            if (plugin != null && plugin.pluginClient != null) {
                Logger.INSTANCE.log("trySetPlugin");
                // Ready is set before initAdx runs, so later stops skip this block even if initAdx
                // throws.
                AdLoaderRegistry.ready = true;
                plugin.pluginClient.initAdx(application);
            }
        }

    }
}
