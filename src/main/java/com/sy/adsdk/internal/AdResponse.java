/*
 * Parses an ad server JSON reply into a status code, an ads array and a cache lifetime in
 * milliseconds. An exception, such as one from a null reply, is logged and leaves the remaining
 * fields at their defaults.
 */
package com.sy.adsdk.internal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponse {
    public int code;
    public JSONArray ads;
    public long cacheTime;


    public AdResponse(JSONObject response) {
        try {
            this.code = response.optInt("code");
            int pt = response.optInt("pt");
            int ct = response.optInt("ct");
            new ArrayList<>();
            this.ads = response.optJSONArray("ads");
            // cache_time arrives in seconds. A missing or non-positive value falls back to two
            // hours, so 0 becomes 7,200,000 ms.
            this.cacheTime = response.optLong("cache_time") * 1000;
            if (cacheTime <= 0) {
                cacheTime = 2 * 3600 * 1000L;
            }
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }
    }

    public AdResponse() {
    }
}
