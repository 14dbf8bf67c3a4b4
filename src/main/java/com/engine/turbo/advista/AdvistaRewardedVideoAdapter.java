/*
 * Connects the mediation framework's custom rewarded-video adapter to the ad SDK, and the adapter
 * itself serves as the SDK's listener. A load or bid reads the slot, app and extra info, checks
 * them, initialises the SDK through AdvistaSdkManager if needed, then loads on the UI thread.
 * onAdLoaded stores the ad, and onResourceReady reports it, reading that stored ad. show and
 * isAdReady use the same ad, while playback callbacks are passed on to mImpressionListener.
 * isBidding, set by startBiddingRequest, decides which listener gets results and init failures.
 */
package com.engine.turbo.advista;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.jiaads.advista.mob.ad.TemplateAd;

import java.util.HashMap;
import java.util.Map;

import listener.RewardInfo;
import listener.RewardedVideoListener;

import mediation.AdvistaSdkManager;
import mediation.BiddingResultAd;

import sdk.AdRequestConfig;
import sdk.AdvistaSdk;

public class AdvistaRewardedVideoAdapter extends CustomRewardVideoAdapter implements RewardedVideoListener {

    public String appId, slotId;
    /**
     * Stays null until the first reward verification, so getNetworkInfoMap returns null before
     * then.
     */
    public Map<String, Object> networkInfo;
    public String extraInfo;

    public TemplateAd ad;
    public static final String TAG = "Advista";
    public boolean isBidding = false;

    /**
     * Only the server extras are read; localExtra is ignored.
     */
    private void parseRequestParams(Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        appId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
        slotId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        extraInfo = ATInitMediation.getStringFromMap(serverExtra, "extra_info");
    }

    @Override
    public void destory() {
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return networkInfo;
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
    public boolean isAdReady() {
        // Not ready both when no ad has loaded and when the controller reports that it is not
        // ready.
        Log.d(TAG, "isAdReady: " + (ad != null && ad.getController().isReady()));
        if (ad != null) {
            return ad.getController().isReady();
        }
        return false;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtra, Map<String, Object> localExtra) {
        parseRequestParams(serviceExtra, localExtra);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            Log.e(TAG, "Advista appId or unitId is empty.");
            notifyATLoadFail("", "Advista appId or unitId is empty.");
            return;
        }
        // A null context also fails this instanceof test and ends in notifyATLoadFail.
        if (!(context instanceof Activity)) {
            Log.e(TAG, "RewardedVideoAd loadCustomNetworkAd: context must be instanceof Activity");
            notifyATLoadFail("", "Advista RewardedVideoAd loadCustomNetworkAd: context must be instanceof Activity.");
            return;
        }
        Context appContext = context.getApplicationContext();
        // If the SDK is not yet initialised, the request waits until init succeeds. An init
        // failure goes straight to mBiddingListener when bidding, otherwise to mLoadListener.
        if (!AdvistaSdkManager.initialized) {
            AdvistaSdkManager.getInstance().initSDK(appContext, serviceExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    requestRewardAd((Activity) context);
                }

                @Override
                public void onFail(String errorMsg) {
                    Log.e(TAG, "onInitFailed: errorMsg = " + errorMsg);
                    if (isBidding && mBiddingListener != null) {
                        // Uses onC2SBidResult, which carries no cached ad, unlike the native
                        // adapter's error path.
                        mBiddingListener.onC2SBidResult(ATBiddingResult.fail("AdvistaSdk initError : " + errorMsg));
                    } else if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "AdvistaSdk initError : " + errorMsg);
                    }
                }
            });
        } else {
            requestRewardAd((Activity) context);
        }
    }

    public final void requestRewardAd(final Activity activity) {
        // Sends the server's extra info with the slot, and always flags the SDK request as
        // bidding.
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .slotId(slotId)
                .setBidding(true)
                .extraInfo(extraInfo)
                .build();
        activity.runOnUiThread(() -> loadRewardedAd(activity, adRequestConfig));
    }

    public final void loadRewardedAd(Activity activity, AdRequestConfig adRequestConfig) {
        // The adapter is passed as the listener, so SDK callbacks land in the methods below.
        AdvistaSdk.getInstance().loadRewardedAd(activity, adRequestConfig, AdvistaRewardedVideoAdapter.this);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtra, Map<String, Object> localExtra, ATBiddingListener bidRequestListener) {
        isBidding = true;
        loadCustomNetworkAd(context, serviceExtra, localExtra);
        return true;
    }

    @Override
    public void show(final Activity activity) {
        // A null activity or a missing ad is only logged, and show returns without telling any
        // listener. The activity is checked but is not passed to the SDK's show call.
        if (activity == null) {
            Log.e(TAG, "RewardedVideoAd showError : activity is null");
            return;
        }
        if (ad == null) {
            Log.e(TAG, "RewardedVideoAd showError : rewardedVideoAd is null");
            return;
        }
        ad.getController().show();
    }

    @Override
    public void onAdExposureFailed(int i, String s) {

    }

    @Override
    public void onAdExposure() {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayStart();
        }
    }

    @Override
    public void onAdClicked() {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayClicked();
        }
    }

    @Override
    public void onShowError(int i, String s) {

    }

    @Override
    public void onVideoPlayEnd() {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayEnd();
        }
    }

    @Override
    public void onAdSkipped() {

    }

    @Override
    public void onAdClosed() {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdClosed();
        }
    }

    @Override
    public void onAdLoaded(TemplateAd templateAd) {
        // This stored ad is read later by isAdReady, show and onResourceReady.
        AdvistaRewardedVideoAdapter.this.ad = templateAd;

    }


    @Override
    public void onLoadError(int i, String s) {
        // Load errors go through notifyATLoadFail, while init failures call the listeners
        // directly.
        notifyATLoadFail("" + i, s);
    }

    @Override
    public void onResourceReady() {
        if (isBidding) {
            if (mBiddingListener != null) {
                // If the ad is missing when resources are ready, the bidding listener gets no
                // result at all.
                if (ad != null) {
                    // The bid uses the controller's eCPM as its price and the SDK request id as
                    // its bid id, in RMB_CENT currency.
                    double price = ad.getController().getEcpm();
                    BiddingResultAd result = new BiddingResultAd(ad);
                    mBiddingListener.onC2SBidResult(ATBiddingResult.success(price, ad.getController().getRequestId(), result, ATAdConst.CURRENCY.RMB_CENT));
                }
            }
        } else {
            if (mLoadListener != null) {
                // Signals a load with no ad object, since this adapter shows the stored ad itself.
                mLoadListener.onAdCacheLoaded();
            }
        }
    }

    @Override
    public void onRewardVerify(RewardInfo rewardItem) {
        // The map is created and filled only on the first verification, so later rewards keep the
        // first transaction id.
        if (networkInfo == null) {
            networkInfo = new HashMap<>();
            networkInfo.put("gdt_trans_id", rewardItem.getTransId());
        }
        if (mImpressionListener != null) {
            // The reward result decides between the reward and reward-failed callbacks, and
            // nothing is sent if no impression listener is set.
            if (rewardItem.isSuccess()) {
                mImpressionListener.onReward();
            } else {
                mImpressionListener.onRewardFailed();
            }
        }
    }
}
