/*
 * Serializes an ad response and its request metadata into one JSON object, encrypts the text with
 * LogCipher and stores the result on the request's trackingData. It is a Kotlin Function0, so
 * callers run it through invoke; the constructor only captures the ad and the request, and nothing
 * is built until invoke is called.
 */
package com.sy.adsdk.internal;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventJsonBuilder implements Function0 {
    public final ResponseAds ad;
    public final AdInfo2 request;

    public AdEventJsonBuilder(ResponseAds ad, AdInfo2 request) {
        this.ad = ad;
        this.request = request;
    }

    @Override
    public Object invoke() {
        try {
            JSONObject json = new JSONObject();
            // The bid_price key is written again below with bidPrice, and JSONObject.put replaces
            // an existing key, so the output holds bidPrice under bid_price.
            json.put("bid_price", ad.bidType);
            json.put("action_type", ad.actionType);
            json.put("click_type", ad.clickType);
            json.put("block_click", ad.blockClick);
            json.put("ad_id", ad.adId);
            json.put("bid_price", ad.bidPrice);
            json.put("bid_type", ad.bidType);

            JSONObject adApp = new JSONObject();
            // The ad_app object is attached only when adApp is non-null, so consumers must treat
            // the key as optional; the same holds for creative and events.
            if (ad.adApp != null) {
                adApp.put("app_name", ad.adApp.appName);
                adApp.put("icon_url", ad.adApp.iconUrl);
                adApp.put("package_name", ad.adApp.packageName);
                adApp.put("download_url", ad.adApp.downloadUrl);
                adApp.put("app_version", ad.adApp.appVersion);
                json.put("ad_app", adApp);
            }
            JSONObject creative = new JSONObject();
            if (ad.creative != null) {
                creative.put("ddp", ad.creative.deliveryPolicy);
                creative.put("deeplink", ad.creative.deeplinkUrl);
                json.put("creative", creative);
            }
            JSONObject jsonB = new JSONObject();
            // When events is present the events object is always attached, even if both URL lists
            // are null or empty; in that case it is written as an empty object.
            if (ad.events != null) {
                EventTrackingInfo events = ad.events;
                if (events.dpUrls != null && !events.dpUrls.isEmpty()) {
                    JSONArray arrayB = new JSONArray();
                    for (String s : events.dpUrls) {
                        arrayB.put(s);
                    }
                    jsonB.put("dp_urls", arrayB);
                }
                if (events.dpFailUrls != null && !events.dpFailUrls.isEmpty()) {
                    JSONArray arrayB = new JSONArray();
                    for (String s : events.dpFailUrls) {
                        arrayB.put(s);
                    }
                    jsonB.put("dp_fail_urls", arrayB);
                }
                json.put("events", jsonB);
            }
            json.put("slotId", request.getSlotId());
            json.put("adCodeId", request.getAdCodeId());
            json.put("requestId", request.requestId);
            json.put("crequestId", request.crequestId);
            json.put("reqCountOfDay", request.reqCountOfDay);
            json.put("mediaRequestId", request.mediaRequestId);

            // If building or encryption throws, the catch below logs it and trackingData keeps
            // whatever value it had before.
            request.trackingData = LogCipher.encrypt(json.toString());
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }
        return null;
    }
}
