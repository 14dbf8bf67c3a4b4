/*
 * Connects the mediation framework's custom native adapter to the ad SDK. A load or bid request
 * reads the app id, slot id, unit type and size from the extras maps and checks them. It
 * initialises the SDK through AdvistaSdkManager if needed, then issues the SDK request on the UI
 * thread. The unit type picks a sized template request or an unsized data request, and each has
 * its own listener that wraps the result in a CustomNativeAd. That ad goes to the bidding listener
 * with a price or to the load listener, as chosen by isBidding. The fields carry per-request state
 * that these callbacks and destory share.
 */
package com.engine.turbo.advista;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.jiaads.advista.mob.ad.TemplateAd;

import java.util.Map;

import listener.NativeAdListener;

import nativead.NativeAdData;
import nativead.NativeLoadListener;

import mediation.AdvistaSdkManager;
import mediation.BiddingResultAd;
import mediation.NativeAdDataWrapper;
import mediation.NativeAdWrapper;

import sdk.AdRequestConfig;
import sdk.AdvistaSdk;

public class AdvistaNativeAdapter extends CustomNativeAdapter {

    public String appId;
    public String slotId;
    /**
     * A value of 1 selects the unsized request; 0 and every other value select the sized request.
     */
    public int unitType;

    /**
     * Width and height are held in dp after toDp, except that the negative layout constants
     * MATCH_PARENT and WRAP_CONTENT are kept as they are.
     */
    public int adWidth;
    public int adHeight;
    /**
     * Null until an SDK callback builds the wrapper, so the click and impression relays check it
     * before use.
     */
    public CustomNativeAd nativeAd;

    public Context context;
    /**
     * Set by startBiddingRequest and never cleared in this class, so once set it sends every later
     * result and error to mBiddingListener.
     */
    public boolean isBidding = false;
    /**
     * Filled only by the sized path's onAdLoaded; the unsized path leaves it null.
     */
    public TemplateAd ad;

    public static final String TAG = "Advista";

    /**
     * Must run after context is set, because toDp reads that context's display metrics. Ids and
     * unit type come from the server extras, and the pixel sizes come from the local extras.
     */
    private void parseRequestParams(Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        appId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
        slotId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        unitType = ATInitMediation.getIntFromMap(serverExtra, "unit_type");
        adWidth = toDp(ATInitMediation.getIntFromMap(localExtra, "key_width", ViewGroup.LayoutParams.MATCH_PARENT));
        adHeight = toDp(ATInitMediation.getIntFromMap(localExtra, "key_height", ViewGroup.LayoutParams.WRAP_CONTENT));
        Log.e(TAG, "initRequestParams: mAppId = " + appId + " mUnitId = " + slotId + " mUnitType = " + unitType + " mAdWidth = " + adWidth + " mAdHeight = " + adHeight);
    }

    @Override
    public void destory() {
        // Only a sized-path ad is held here, so only that ad's controller is destroyed.
        if (ad != null) {
            ad.getController().destroy();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkName() {
        return "";
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdvistaSdk.getSdkVersion();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtra, Map<String, Object> localExtra) {
        // A null context ends the call before any listener is notified.
        if (context == null) {
            return;
        }
        // Stored before parseRequestParams, because toDp needs this context to convert sizes.
        this.context = context;
        parseRequestParams(serviceExtra, localExtra);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            Log.e(TAG, "Advista appId or unitId is empty.");
            notifyATLoadFail("", "Advista appId or unitId is empty.");
            return;
        }
        // The casts to Activity in both request paths below depend on this check.
        if (!(context instanceof Activity)) {
            Log.e(TAG, "NativeAd loadCustomNetworkAd: context must be instanceof Activity");
            notifyATLoadFail("", "NativeAd loadCustomNetworkAd: context must be instanceof Activity");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // If the SDK is not yet initialised, the request waits until init succeeds. An init
        // failure goes through reportLoadError.
        if (!AdvistaSdkManager.initialized) {
            // The application context goes to SDK init, while the Activity itself is kept for the
            // ad request.
            AdvistaSdkManager.getInstance().initSDK(applicationContext, serviceExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    requestAd((Activity) context);
                }

                @Override
                public void onFail(String errorMsg) {
                    Log.e(TAG, "onInitFailed: errorMsg = " + errorMsg);
                    reportLoadError("", "AdvistaSdk initError : " + errorMsg);
                }
            });
        } else {
            requestAd((Activity) context);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtra, Map<String, Object> localExtra, ATBiddingListener bidRequestListener) {
        isBidding = true;
        loadCustomNetworkAd(context, serviceExtra, localExtra);
        return true;
    }

    /**
     * A failed init or load goes to mBiddingListener as a failed bid when bidding, otherwise to
     * mLoadListener. The bid's message is the code and message, or the message alone when there is
     * no code.
     */
    private void reportLoadError(String code, String msg) {
        if (isBidding) {
            if (mBiddingListener != null) {
                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code.isEmpty() ? msg : code + " " + msg), null);
            }
        } else if (mLoadListener != null) {
            mLoadListener.onAdLoadError(code, msg);
        }
    }

    /**
     * @param value px
     * @return dp
     */
    public final int toDp(int value) {
        // Zero and the negative layout constants pass through unchanged.
        if (value <= 0) {
            return value;
        }
        // Divides pixels by screen density and rounds to the nearest integer. For example, 1080 px
        // at density 2.75 gives 392.7, which rounds to 393 dp.
        return Math.round(value / context.getResources().getDisplayMetrics().density);
    }

    public final void requestAd(final Activity activity) {
        switch (unitType) {
            case 0:
                requestSizedAd(activity);
                break;
            case 1:
                requestUnsizedAd(activity);
                break;
            default:
                requestSizedAd(activity);
                break;
        }
    }

    /**
     * Loading runs in two steps: onAdLoaded stores the template ad, then onResourceReady wraps it
     * and reports it. Exposure and click callbacks are then passed on to the wrapper.
     */
    public final void requestSizedAd(Activity activity) {
        NativeAdListener adapterListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(TemplateAd templateAd) {
                ad = templateAd;
            }

            @Override
            public void onResourceReady() {
                // Reads the ad stored by onAdLoaded, so this relies on that callback having run
                // first.
                nativeAd = new NativeAdWrapper(ad);
                if (isBidding) {
                    if (mBiddingListener != null) {
                        // The price is the controller's eCPM, reported in the
                        // ATAdConst.CURRENCY.RMB_CENT currency. The current time in milliseconds,
                        // as a string, serves as the bid id.
                        int price = ad.getController().getEcpm();
                        BiddingResultAd result = new BiddingResultAd(ad);
                        // The wrapper goes along as the cached ad, so a won bid can be shown
                        // without another load.
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, "" + System.currentTimeMillis(), result, ATAdConst.CURRENCY.RMB_CENT), nativeAd);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded(nativeAd);
                    }
                }
            }

            @Override
            public void onLoadError(int i, String s) {
                // The SDK's integer code becomes the text code, so a bid failure reads as code and
                // message.
                reportLoadError("" + i, s);
            }

            @Override
            public void onAdExposureFailed(int i, String s) {

            }

            @Override
            public void onShowError(int i, String s) {

            }

            @Override
            public void onAdClicked() {
                if (nativeAd != null) {
                    nativeAd.notifyAdClicked();
                }
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdSkipped() {

            }

            @Override
            public void onAdExposure() {
                if (nativeAd != null) {
                    nativeAd.notifyAdImpression();
                }
            }
        };
        // The SDK load is started on the Activity's UI thread, whichever thread the mediation
        // request came in on.
        activity.runOnUiThread(() -> loadSizedNativeAd(activity, adapterListener));
    }

    public final void loadSizedNativeAd(Activity activity, NativeAdListener adapterListener) {
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .slotId(slotId)
                .adWidth(adWidth)
                .adHeight(adHeight)
                .setBidding(true)
                .build();
        AdvistaSdk.getInstance().loadNativeAd(activity, adRequestConfig, adapterListener);
    }

    public final void requestUnsizedAd(Activity activity) {
        // A single callback delivers the ready data; no template ad is stored, so destory has
        // nothing to release for this path.
        NativeLoadListener adapterListener = new NativeLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdData nativeAdData) {
                nativeAd = new NativeAdDataWrapper(nativeAdData);
                if (isBidding) {
                    if (mBiddingListener != null) {
                        // The bid price comes from the ad data rather than from a controller eCPM.
                        int price = nativeAdData.getPrice();
                        BiddingResultAd result = new BiddingResultAd(nativeAdData);
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, "" + System.currentTimeMillis(), result, ATAdConst.CURRENCY.RMB_CENT), nativeAd);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded(nativeAd);
                    }
                }
            }

            @Override
            public void onLoadError(int i, String s) {
                reportLoadError("" + i, s);
            }
        };
        activity.runOnUiThread(() -> loadUnsizedNativeAd(activity, adapterListener));
    }

    public final void loadUnsizedNativeAd(Activity activity, NativeLoadListener adapterListener) {
        // Only the slot is sent, with no width or height, since this path returns raw data for the
        // app to lay out.
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .slotId(slotId)
                .setBidding(true)
                .build();
        AdvistaSdk.getInstance().loadNativeAdUnsized(activity, adRequestConfig, adapterListener);
    }
}
