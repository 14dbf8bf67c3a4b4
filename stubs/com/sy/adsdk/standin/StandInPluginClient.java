package com.sy.adsdk.standin;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.internal.IHostService;
import com.sy.adsdk.plugin.IAdPluginClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad plugin's entry class (the plugin itself is outside code): it does no ad work and
 * records each call the host makes, in order, with what init was given.
 */
public class StandInPluginClient implements IAdPluginClient {
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public volatile SYAdInitConfig config;
    public volatile int hostVersion;
    public volatile String path;
    public volatile IHostService hostService;
    public volatile Application application;

    @Override
    public void init(Context context, SYAdInitConfig config, int hostVersion, String path, IHostService hostService) {
        this.config = config;
        this.hostVersion = hostVersion;
        this.path = path;
        this.hostService = hostService;
        calls.add("init");
    }

    @Override
    public void initAdx(Application application) {
        this.application = application;
        calls.add("initAdx");
    }

    @Override
    public void onReady() {
        calls.add("onReady");
    }

    @Override
    public void unInit() {
        calls.add("unInit");
    }

    @Override
    public void setPluginResource(Resources resources) {
        calls.add("setPluginResource");
    }
}
