// Stand-in for the WindMill (ToBid) ad SDK's entry point: keeps the flags it is given and starts
// without a network: a non-empty app id succeeds, an empty one fails.
package com.windmill.sdk;

import android.content.Context;
import android.text.TextUtils;

public class WindMillAd {

    private static final WindMillAd INSTANCE = new WindMillAd();

    public boolean adult;
    public boolean personalizedAdvertisingOn;
    public boolean debugEnable;
    public String appId;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalizedAdvertisingOn = on;
    }

    public void setDebugEnable(boolean enable) {
        this.debugEnable = enable;
    }

    public void startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.a(-1, "appId empty");
            return;
        }
        this.appId = appId;
        listener.b();
    }

    public interface WindMillAdInitListener {

        /** Start succeeded. */
        void b();

        /** Start failed. */
        void a(int code, String msg);
    }
}
