/*
 * Sets up the WindMill SDK through a lazily created shared instance and relays the start result to
 * the caller's InitCallback. initialize reads app_id from the map with ATInitMediation, calls
 * TbSdk.preInit, sets flags on the shared WindMillAd, then calls startWithAppId with the
 * application context. The listener's b() reports success, and a(code, msg) reports failure.
 * Because initialize is synchronized, calls on the one instance set up the SDK one at a time.
 */
package com.engine.turbo.windmill;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.windmill.sdk.WindMillAd;

import java.util.Map;

import com.sy.adsdk.internal.LogUtil;

public final class WindMillAdapter {
    public static String TAG = "TbAdSDK";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to an
     * instance that is only partly built.
     */
    public static volatile WindMillAdapter mInstance;

    public static WindMillAdapter getInstance() {
        if (mInstance == null) {
            synchronized (WindMillAdapter.class) {
                if (mInstance == null) {
                    mInstance = new WindMillAdapter();
                }
            }
        }
        return mInstance;
    }

    public String getPlatformName() {
        return "customTb";
    }

    public String getSdkVersion() {
        return "1.0.0";
    }

    /**
     * Any Throwable raised before or inside startWithAppId, for example from a null context, is
     * reported to initCallback through onFail.
     */
    public synchronized void initialize(final Context context, Map<String, Object> map, final InitCallback initCallback) {
        try {
            String appid = ATInitMediation.getStringFromMap(map, "app_id");
            // The application context is passed to startWithAppId so that the SDK does not keep a
            // reference to a short-lived caller context such as an Activity.
            final Context ctx = context.getApplicationContext();
            tb.TbSdk.preInit(context, appid);
            WindMillAd windMillAd = WindMillAd.sharedAds();
            windMillAd.setAdult(true);
            // 展示个性化广告使能
            windMillAd.setPersonalizedAdvertisingOn(true);
            windMillAd.setDebugEnable(false);
            windMillAd.startWithAppId(ctx, appid, new WindMillAd.WindMillAdInitListener() {
                @Override
                public void b() {
                    LogUtil.log(TAG, "start success");
                    if(initCallback != null) {
                        initCallback.onSuccess();
                    }
                }

                @Override
                public void a(int code, String msg) {
                    LogUtil.log(TAG, "start fail code  " + code + " msg: " + msg);
                    if(initCallback != null) {
                        initCallback.onFail(msg);
                    }
                }
            });
        } catch (Throwable e) {
            LogUtil.log(TAG, "start error: " + e);
            if(initCallback != null) {
                initCallback.onFail(e.getMessage());
            }
        }
    }


    public interface InitCallback {
        void onSuccess();

        void onFail(String errorMsg);
    }
}
