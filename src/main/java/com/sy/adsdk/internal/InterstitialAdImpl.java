/*
 * Shows an interstitial ad by registering it in DeepLinkRegistry under a fresh integer key, then
 * launching a portrait or landscape full-screen activity that receives that key as the
 * get_data_key extra. The orientation comes from the load parameters when they are present, and
 * otherwise from the activity's current configuration. On destroy, the interaction listener set
 * here is dropped unless isCallbackReady() holds.
 */
package com.sy.adsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.sy.adsdk.adx.ad.interstitial.AdxInterstitialActivity;
import com.sy.adsdk.adx.ad.interstitial.AdxInterstitialLandscapeActivity;
import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.ad.SYInterstitialAd;

/**
 * 插页广告实现类
 */
public final class InterstitialAdImpl extends BaseClientAd implements SYInterstitialAd {

    public SYInterstitialAd.AdInteractionListener listener;

    public InterstitialAdImpl(AdInfo2 source) {
        super(source);
    }

    /**
     * Load parameters take precedence: LANDSCAPE gives false, AUTO follows the device and gives
     * false only when it is landscape, and any other value gives true. With no parameters the
     * device orientation decides, and any error falls back to portrait.
     */
    public final boolean isPortrait(Activity activity) {
        int orientation;
        try {
            orientation = activity.getResources().getConfiguration().orientation;
            Logger.INSTANCE.log("orientation=" + orientation);
            SYAdLoadParams loadParam = source.loadParams;
            if (loadParam != null) {
                if (loadParam.getOrientation() == SYAdLoadParams.AD_ORI_LANDSCAPE) {
                    // 横屏
                    return false;
                }
                // 自动
                return loadParam.getOrientation() != SYAdLoadParams.AD_ORI_AUTO
                        || orientation != Configuration.ORIENTATION_LANDSCAPE;
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            return true;
        }
        // 直接看横竖屏
        return orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void setAdInteractionListener(SYInterstitialAd.AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        try {
            super.destroy();
            if (!isCallbackReady()) {
                this.listener = null;
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    @Override
    public void show(Activity activity) {
        try {
            int dataKey;
            synchronized (DeepLinkRegistry.INSTANCE) {
                try {
                    // Each show takes a new key from the shared counter, so repeated shows of the
                    // same ad register under different keys. If registration throws, 0 is sent
                    // instead.
                    dataKey = DeepLinkRegistry.keyCounter.decrementAndGet();
                    DeepLinkRegistry.ads.put(dataKey, this);
                } catch (Throwable e) {
                    Logger.INSTANCE.logException(e);
                    dataKey = 0;
                }
            }
            Intent intent;
            if (isPortrait(activity)) {
                intent = new Intent(activity, AdxInterstitialActivity.class);
            } else {
                intent = new Intent(activity, AdxInterstitialLandscapeActivity.class);
            }
            intent.putExtra("get_data_key", dataKey);
            // Passes whether an interaction listener is missing at the moment of showing.
            AdEventReporter.INSTANCE.reportLoadStart(source, listener == null, false, null);
            DensityUtils.INSTANCE.startActivity(intent, activity);
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }
}
