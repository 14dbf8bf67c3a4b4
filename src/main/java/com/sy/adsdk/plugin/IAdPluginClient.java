package com.sy.adsdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.internal.IHostService;

/** Entry of an ad plugin, as the host sees it: PluginLoader creates it from the plugin's entry class. */
public interface IAdPluginClient {
    /** hostVersion is the host SDK version as digits (2.3.7.0 gives 2370); path is the installed package. */
    void init(Context context, SYAdInitConfig config, int hostVersion, String path, IHostService hostService);

    void initAdx(Application application);

    void onReady();

    void unInit();

    void setPluginResource(Resources resources);
}
