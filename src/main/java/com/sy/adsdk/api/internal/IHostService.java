package com.sy.adsdk.api.internal;

import android.content.Context;
import android.content.Intent;

import com.sy.adsdk.api.SYLocation;

import org.json.JSONArray;

import java.util.Map;

/** What the host offers a loaded plugin: ids, switches, location, app list, lifecycle, config, crash and event reports, stub activities, feedback. */
public interface IHostService {
    String getHostSDKVersion();

    String getAndroidId();

    String getDeviceId();

    long getFirstInitTime();

    boolean isEnablePersonalRecommend();

    boolean isEnableShake();

    String getWXAppId();

    String getUserAgent();

    String getIMEI();

    String getOAID();

    String getMacAddress();

    String getIPAddress();

    SYLocation getLocation();

    JSONArray getAppInventory();

    boolean isAppOnForeground();

    void addAppLifecycle(IAppLifecycle lifecycle);

    void removeAppLifecycle(IAppLifecycle lifecycle);

    void requestUpdateAdConfig();

    void reportException(Throwable throwable, boolean error);

    void reportEvent(String eventId, AdEventParamsProxy proxy);

    /** Starts the plugin's activity through the host stub that fits; launchMode is an Intent flag. */
    void startPluginActivity(Context context, Intent intent, boolean landscape, int launchMode, boolean transparent);

    Context wrapperContext(Object obj, String bizKey);

    IBridge getBridge();

    void showFeedback(Context context, String title, String description, String subtitle, Map<String, Object> expand,
                      AdCallback<Boolean> callback);
}
