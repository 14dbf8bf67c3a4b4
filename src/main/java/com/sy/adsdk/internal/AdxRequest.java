/*
 * Sends one ad request for an ad code and turns the reply into AdInfo2 objects. enqueue first asks
 * AdFrequencyController whether the request may go out. It then builds the JSON body from device,
 * app and slot data, encrypts it and posts it through ApiCall, so the callback runs from ApiCall's
 * worker task. fromJson and value fill field-only classes such as ResponseAds and ExtraParams by
 * reflection on their public fields, and toJson does the reverse for the device block. Every
 * mapped ad carries the request ids, the slot data and the daily request count used by this
 * request.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.os.SystemClock;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.TuplesKt;

/**
 * One ad request of an ad code: the frequency check, then POST serverBaseUrl/adx/v1/ad (signed and
 * encrypted with the app secret like the config request). The reply {code, ads, cache_time} gives
 * the ads; each ad's JSON keys are the field names of ResponseAds, plus "extraParams" (the
 * creative: texts, images, video). The callback gets the mapped ads (possibly none) or an error.
 */
public final class AdxRequest {
    public final SYAdInitConfig config;
    public final AdLoadParamsExt loadParams;
    /**
     * Sent in the body and copied into every ad, so set it through setRequestId before enqueue. If
     * it is null, "request_id" is left out of the body, because JSONObject.put with a null value
     * removes the key.
     */
    public String requestId;

    public AdxRequest(SYAdInitConfig config, AdLoadParamsExt loadParams) {
        this.config = config;
        this.loadParams = loadParams;
    }

    /**
     * Returns this, so it chains as new AdxRequest(config, params).setRequestId(id).enqueue(cb).
     */
    public AdxRequest setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * A request blocked by the frequency check fails at once on the caller's thread with
     * ERROR_REQUEST_AD_EMPTY, before any network work. Every other outcome arrives later from the
     * ApiCall listener.
     */
    public void enqueue(final BannerAdLoader.BannerLoadCallback callback) {
        final Context context = AppState.context;
        final AdCodeConfig code = loadParams.getAdConfig();
        AdFrequencyController.FrequencyResult frequency = AdFrequencyController.instance.checkRequestAllowed(context, code);
        if (!frequency.allowed) {
            callback.onError(new AdError(AdError.ERROR_REQUEST_AD_EMPTY));
            return;
        }
        final int reqCountOfDay = frequency.reqCount;
        final SYAdLoadParams params = loadParams.getParams();
        // Taken from the caller's ext map when present and converted with String.valueOf, so 42
        // becomes "42". Otherwise an empty string is sent and stored on each ad.
        final String mediaRequestId = params != null && params.getExt() != null && params.getExt().get("media_request_id") != null
                ? String.valueOf(params.getExt().get("media_request_id")) : "";
        JSONObject body = new JSONObject();
        // Any throw while the body is built is only logged, and the request still goes out. It
        // then carries the keys put before the throw; if toJson fails, the body is empty.
        try {
            DeviceInfo2 device = new DeviceInfo2();
            DeviceInfo info = DeviceInfo.INSTANCE;
            device.os = 2;
            device.osVersion = info.getOsVersion();
            device.brand = info.getBrand();
            device.model = info.getModel();
            device.userAgent = info.getUserAgent(context);
            device.deviceType = info.getDeviceType(context);
            device.screenWidth = info.getScreenWidth(context);
            device.screenHeight = info.getScreenHeight(context);
            device.dpi = info.getDensityDpi(context);
            // toJson keeps only public String and Number fields, so DeviceInfo2 fields left null
            // are simply absent from "device". Orientation falls back to 0 when there are no
            // params.
            body.put("device", toJson(device))
                    .put("app", new JSONObject().put("media_id", config.getAppId())
                            .put("package_name", AppInstallChecker.INSTANCE.getPackageName(context))
                            .put("app_version", AppInstallChecker.INSTANCE.getVersionName(context)))
                    .put("slot", new JSONObject().put("slot_id", code.getSlotId()).put("ad_code_id", code.getAdCodeId())
                            .put("ad_type", code.getAdType()).put("bid_type", code.getBidType())
                            .put("orientation", params != null ? params.getOrientation() : 0))
                    .put("request_id", requestId)
                    .put("media_request_id", mediaRequestId)
                    .put("device_id", DeviceIdManager.INSTANCE.getDeviceId())
                    .put("req_count_of_day", reqCountOfDay)
                    .put("age_group", config.getExt().getAgeGroup())
                    .put("gender", config.getExt().getGender());
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }
        // start uses the monotonic clock, so respCost is the round trip even if the wall clock
        // changes. time is read once, so the X-ADS-TIME header and the md5 in X-ADS-KEY use the
        // same second count.
        final long start = SystemClock.elapsedRealtime();
        long time = System.currentTimeMillis() / 1000;
        // Retry is not enabled, so ApiCall makes exactly one try.
        new ApiCall(DebugConfig.serverBaseUrl + "/adx/v1/ad")
                .setBody(LogCipher.encrypt(body.toString(), config.getAppSecret()))
                .addHeader("Content-Type", "application/hex")
                .addHeader("X-ADS-TIME", String.valueOf(time))
                .addHeader("X-ADS-KEY", LogCipher.md5Encode(time + config.getAppSecret()))
                .addHeader("ClientId", config.getAppId())
                .enqueue(new ApiCall.ApiCallListener() {
                    // With a single try, a failed try reaches onFailure and then onResponse with
                    // the same reply, so every error is handled in onResponse.
                    @Override
                    public void onFailure(int code, long cost) {
                    }

                    @Override
                    public void onResponse(ApiResponse response) {
                        List<AdInfo2> ads = new ArrayList<>();
                        try {
                            // Covers a missing reply (code -1), any non-2xx status and a null
                            // body. All of them map to ERROR_REQUEST_UNKNOWN.
                            if (!response.isSuccess() || response.body == null) {
                                callback.onError(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
                                return;
                            }
                            JSONObject json = new JSONObject(response.body);
                            AdResponse adResponse = new AdResponse(json);
                            // A nonzero server code goes to the callback as an AdError built from
                            // that code and the reply's "message", which optString turns into an
                            // empty string when absent.
                            if (adResponse.code != 0) {
                                callback.onError(new AdError(TuplesKt.to(adResponse.code, json.optString("message"))));
                                return;
                            }
                            // One timestamp serves every ad of the reply, so their requestTime,
                            // loadTime and expireTime agree.
                            long now = System.currentTimeMillis();
                            // A missing ads array ends the loop at once and gives onResponse an
                            // empty list, not an error.
                            for (int i = 0; adResponse.ads != null && i < adResponse.ads.length(); i++) {
                                JSONObject item = adResponse.ads.getJSONObject(i);
                                // JSON keys must match ResponseAds' public field names exactly;
                                // keys spelt any other way are ignored.
                                ResponseAds responseAds = fromJson(item, ResponseAds.class);
                                AdInfo2 ad = new AdInfo2();
                                ad.requestId = requestId;
                                ad.crequestId = responseAds.id;
                                ad.mediaRequestId = mediaRequestId;
                                ad.slotId = code.getSlotId();
                                ad.adCodeId = code.getAdCodeId();
                                ad.adType = code.getAdType();
                                ad.adn = code.getAdn();
                                ad.loadParams = params;
                                ad.reqCountOfDay = reqCountOfDay;
                                ad.originData = item.toString();
                                ad.requestTime = now;
                                ad.loadTime = now;
                                ad.respCost = SystemClock.elapsedRealtime() - start;
                                BidDataMapper.copyResponse(ad, responseAds);
                                new AdEventJsonBuilder(responseAds, ad).invoke();
                                // Read from the raw item's "extraParams" object. It is null when
                                // that key is missing, since fromJson returns null for a null
                                // object.
                                ad.extraParams = fromJson(item.optJSONObject("extraParams"), ExtraParams.class);
                                // For example, now = 1,000,000 and cacheTime 30,000 give
                                // expireTime 1,030,000, and cacheExpireTime starts at the same
                                // value.
                                ad.expireTime = now + adResponse.cacheTime;
                                ad.cacheExpireTime = ad.expireTime;
                                ads.add(ad);
                            }
                        } catch (Throwable t) {
                            Logger.INSTANCE.logException(t);
                            callback.onError(new AdError(AdError.ERROR_REQUEST_UNKNOWN));
                            return;
                        }
                        // Reached only when every ad was mapped; the list may still be empty.
                        callback.onResponse(ads);
                    }
                });
    }

    /** Fills a new T's public fields from the JSON keys of the same names (objects and lists too). */
    static <T> T fromJson(JSONObject json, Class<T> type) throws Exception {
        // A null object maps to null, so optional nested objects stay null.
        if (json == null) {
            return null;
        }
        // The type needs a no-arg constructor. getFields also covers inherited public fields.
        // Fields whose key is missing or holds JSON null keep their defaults.
        T out = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
                continue;
            }
            field.set(out, value(json.get(field.getName()), field.getType(), field.getGenericType()));
        }
        return out;
    }

    /**
     * Converts one JSON value to the field's declared type.
     */
    private static Object value(Object raw, Class<?> type, Type generic) throws Exception {
        if (type == List.class) {
            JSONArray array = (JSONArray) raw;
            // The element type must be a plain class such as String or DelayUrl, because it is
            // cast to Class for the recursive call.
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.get(i), (Class<?>) item, item));
            }
            return list;
        }
        // A String field accepts any JSON value through toString, so the number 5 becomes "5".
        if (type == String.class) return raw.toString();
        // A numeric field needs a JSON number: 3.7 becomes 3 for an int. A JSON string such as "5"
        // fails the cast and makes the whole fromJson throw.
        if (type == int.class) return ((Number) raw).intValue();
        if (type == long.class) return ((Number) raw).longValue();
        if (type == float.class) return ((Number) raw).floatValue();
        if (type == double.class) return ((Number) raw).doubleValue();
        // The value is returned unchanged, so it must already be a JSON boolean, or field.set
        // throws.
        if (type == boolean.class) return raw;
        // Any other type is read as a nested object and must come in as a JSONObject.
        return fromJson((JSONObject) raw, type);
    }

    /** The public fields of an object that are set, as JSON under their names. */
    private static JSONObject toJson(Object value) throws Exception {
        // Only non-static public fields holding a String or Number are written, so null values,
        // booleans and nested objects are left out.
        JSONObject json = new JSONObject();
        for (Field field : value.getClass().getFields()) {
            Object v = field.get(value);
            if (!Modifier.isStatic(field.getModifiers()) && (v instanceof String || v instanceof Number)) {
                json.put(field.getName(), v);
            }
        }
        return json;
    }
}
