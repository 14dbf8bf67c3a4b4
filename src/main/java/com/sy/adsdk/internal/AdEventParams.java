/*
 * Builds the parameter set for one ad tracking event. The constructor records the creation time,
 * device model data, foreground state, session id and configured app id. Callers then fill in the
 * request, bid and click fields, and toMap flattens everything into an ordered key map for
 * reporting. Device identifiers start empty and are resolved by fillDeviceIds, which toMap calls
 * first, so those lookups happen at report time. Numeric fields use -1 (errorCode uses
 * Integer.MIN_VALUE) and object fields use null to mean unset, and toMap leaves unset fields out.
 */
package com.sy.adsdk.internal;

import android.text.TextUtils;

import com.sy.adsdk.api.SYAdInitConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 广告事件上报参数模型，包含广告位/请求标识、设备信息、竞价信息与扩展字段，并提供转 Map 上报能力。 */
public final class AdEventParams {

    @NotNull
    public String eventId;
    @Nullable
    public String appId;
    @Nullable
    public String slotId;
    @Nullable
    public String requestId;
    @Nullable
    public String adCodeId;
    @Nullable
    public String adId;
    @Nullable
    public String crequestId;
    @Nullable
    public String mdRequestId;
    @Nullable
    public String adn;
    /**
     * These -1 defaults and errorCode's Integer.MIN_VALUE are the unset markers that toMap tests.
     * A field set to its marker value is dropped from the report, so ecpm 0 is sent but ecpm -1 is
     * not.
     */
    public int ecpm = -1;
    public long cost = -1L;
    public int bidType = -1;
    public int clickType = -1;
    public int errorCode = Integer.MIN_VALUE;
    @Nullable
    public String msg;
    /**
     * Left empty by the constructor. fillDeviceIds replaces it, like androidId and oaid, while it
     * is still null or empty.
     */
    public String imei;
    @NotNull
    public String androidId;
    @NotNull
    public String oaid;
    @Nullable
    public String data;
    @Nullable
    public String api;
    @Nullable
    public Map<String, Object> extras;
    @Nullable
    public Boolean fullClick;
    @Nullable
    public Boolean blockClick;
    @Nullable
    public String deepLink;
    @Nullable
    public JSONArray installed;
    @Nullable
    public String bundleId;
    /**
     * Captured once in the constructor, so the reported ts is the object's creation time, not the
     * time toMap runs.
     */
    public final long timestamp;
    public final String version;
    public final int os;
    public final String osVersion;
    public final String brand;
    public final String model;
    public final String manufacturer;
    public final boolean foreground;
    public String sessionId;

    public AdEventParams() {
        // appId falls back to an empty string when there is no config or the config has no app id.
        // fillDeviceIds retries the lookup while it stays empty.
        String configuredAppId = "";
        eventId = "";
        sessionId = "";
        oaid = "";
        androidId = "";
        imei = "";
        timestamp = System.currentTimeMillis();
        version = "2.3.7.0";
        os = 2;
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        osVersion = deviceInfo.getOsVersion();
        brand = deviceInfo.getBrand();
        model = deviceInfo.getModel();
        manufacturer = deviceInfo.getManufacturer();
        foreground = AppState.isForeground;
        // Overwrites the empty value set above with the session id current at construction.
        sessionId = AppState.sessionId;
        SYAdInitConfig config = DebugConfig.getConfig();
        if (config != null) {
            String configAppId = config.getAppId();
            if (configAppId != null) {
                configuredAppId = configAppId;
            }
        }
        appId = configuredAppId;
    }

    /**
     * Creates the extras map on first use. A LinkedHashMap keeps insertion order, and putting an
     * existing key replaces its value in place.
     */
    public final void putExtra(@NotNull String key, @NotNull Object value) {
        if (extras == null) {
            extras = new LinkedHashMap<>();
        }
        Map<String, Object> currentExtras = extras;
        if (currentExtras != null) {
            currentExtras.put(key, value);
        }
    }

    @NotNull
    public final Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            // Runs first so the identifier and appId fields hold resolved values before they are
            // read below. The resolved values are also written back into this object.
            fillDeviceIds();
            map.put("eventid", eventId);
            if (adn != null) {
                map.put("adn", adn);
            }
            map.put("appid", appId);
            if (slotId != null) {
                map.put("slotid", slotId);
            }
            if (adCodeId != null) {
                map.put("adcodeid", adCodeId);
            }
            if (adId != null) {
                map.put("adid", adId);
            }
            if (requestId != null) {
                map.put("requestid", requestId);
            }
            map.put("sessionid", sessionId);
            if (crequestId != null) {
                map.put("crequestid", crequestId);
            }
            if (mdRequestId != null) {
                map.put("mdrequestid", mdRequestId);
            }
            if (cost != -1L) {
                map.put("cost", cost);
            }
            if (ecpm != -1) {
                map.put("ecpm", ecpm);
            }
            if (bidType != -1) {
                map.put("bidtype", bidType);
            }
            if (fullClick != null) {
                map.put("fullclick", fullClick);
            }
            if (blockClick != null) {
                map.put("blockclick", blockClick);
            }
            if (clickType != -1) {
                map.put("clicktype", clickType);
            }
            if (errorCode != Integer.MIN_VALUE) {
                map.put("errorcode", errorCode);
            }
            if (msg != null) {
                map.put("msg", msg);
            }
            if (data != null) {
                map.put("data", data);
            }
            if (api != null) {
                map.put("api", api);
            }
            if (deepLink != null) {
                map.put("deep", deepLink);
            }
            if (installed != null) {
                map.put("installed", installed);
            }
            if (bundleId != null) {
                map.put("bundleid", bundleId);
            }
            // Extras are copied after the core keys but before the device keys. An extra named
            // "slotid" therefore overwrites the slot id, while one named "ts" is overwritten by
            // the timestamp below. A replaced key keeps its first position in the ordered map.
            Map<String, Object> currentExtras = extras;
            if (currentExtras != null) {
                for (Map.Entry<String, Object> entry : currentExtras.entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            map.put("androidId", androidId);
            map.put("oaid", oaid);
            map.put("imei", imei);
            map.put("ts", timestamp);
            map.put("ver", version);
            map.put("os", os);
            map.put("osv", osVersion);
            map.put("brand", brand);
            map.put("model", model);
            map.put("manuf", manufacturer);
            RomUtils.RomInfo romInfo = RomUtils.getRomInfo();
            // romv is put with a null value when no ROM info is available.
            map.put("romv", romInfo != null ? romInfo.version : null);
            map.put("foreground", foreground);
            map.put("channel", 1000);
            JSONObject app = new JSONObject();
            AppInstallChecker appInfo = AppInstallChecker.INSTANCE;
            app.put("app_version", appInfo.getVersionName(AppState.context));
            app.put("bundle_id", appInfo.getPackageName(AppState.context));
            map.put("app", app);
        } catch (Throwable ignored) {
        }
        // Any Throwable above is swallowed, so the result may be partial: if building the "app"
        // object fails, every key put before it is still returned.
        return map;
    }

    /** 补齐为空的设备标识与 appId。 */
    public final void fillDeviceIds() {
        // TextUtils.isEmpty treats null and "" alike. Each lookup is therefore retried on every
        // call while its field is empty and skipped once the field holds a value.
        if (TextUtils.isEmpty(oaid)) {
            oaid = DeviceInfo.INSTANCE.getOaid(AppState.context, null);
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceInfo.INSTANCE.getAndroidId(AppState.context);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceInfo.INSTANCE.getImei(AppState.context);
        }
        if (TextUtils.isEmpty(appId)) {
            SYAdInitConfig config = DebugConfig.config;
            String configAppId;
            if (config == null || (configAppId = config.getAppId()) == null) {
                configAppId = "";
            }
            appId = configAppId;
        }
    }
}
