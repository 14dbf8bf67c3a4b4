/*
 * Wraps one ad-configuration JSON object and exposes two parts of it: the monitor headers,
 * converted once into a string map and cached, and the raw slot_ext object. Every other read goes
 * straight to the wrapped object, which must not be null because the constructor reads from it at
 * once.
 */
package com.sy.adsdk.internal;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdConfig {

    public Map<String, String> monitorHeaders;

    public JSONObject obj;

    public AdConfig(JSONObject obj) {
        this.obj = obj;
        // Values are read here but not kept
        obj.optInt("interval");
        this.obj.optDouble("shake_mode");
        this.obj.optInt("click_type", 0);
        this.obj.optInt("brower_mode");
        this.obj.optString("report_pkg");
        this.obj.optString("report_refer");
        this.obj.optInt("req_freq");
        this.obj.optInt("min_req_interval");
    }

    /**
     * Built lazily on the first call and then reused, so later edits to monitor_header in obj are
     * not seen. The LinkedHashMap keeps the JSON key order, values pass through optString so
     * non-string values become their text form, and a missing or non-object monitor_header gives
     * an empty map.
     */
    public final Map<String, String> getMonitorHeaders() {
        if (monitorHeaders == null) {
            monitorHeaders = new LinkedHashMap<>();
            JSONObject headers = obj.optJSONObject("monitor_header");
            if (headers != null) {
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Map<String, String> map = monitorHeaders;
                    if (map != null) {
                        map.put(key, headers.optString(key));
                    }
                }
            }
        }
        return monitorHeaders;
    }

    /**
     * Null when slot_ext is absent or is not a JSON object.
     */
    public final JSONObject getSlotExt() {
        return obj.optJSONObject("slot_ext");
    }
}
