/*
 * Wraps one WMNativeAdData as an express native ad for AnyThink's CustomNativeAd. The constructor
 * registers listeners that pass clicks and exposures to notifyAdClicked and notifyAdImpression,
 * and pass render results to RenderCallback, keeping the rendered view in adView. getAdMediaView
 * hands that view out only after a render succeeds. Both destroy and the dislike callback's a()
 * release nativeAd, and after either one isValid returns false.
 */
package com.engine.turbo.windmill;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAdData;

public class WindMillNativeAd extends CustomNativeAd {
    /**
     * Null until listener method d() reports a successful render, so getAdMediaView returns null
     * before that.
     */
    public View adView;
    public View mediaView;
    public WMNativeAdData nativeAd;
    public Context context;

    /**
     * context must be an Activity, because the dislike callback registration below casts it and
     * would throw ClassCastException otherwise.
     */
    public WindMillNativeAd(Context context, WMNativeAdData wMNativeAdData, RenderCallback renderCallback) {
        this.context = context;
        this.nativeAd = wMNativeAdData;
        wMNativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void a(AdInfo adInfo) {
                Log.i(WindMillAdapter.TAG, "callback onADClicked");
                notifyAdClicked();
            }

            @Override
            public void b(AdInfo adInfo, WindMillError windMillError) {
                Log.e(WindMillAdapter.TAG, "onRenderFail: code = " + windMillError.getErrorCode() + ", msg = " + windMillError.getMessage());
                if (renderCallback != null) {
                    renderCallback.onRenderFail(windMillError.getErrorCode(), windMillError.getMessage());
                }
            }

            @Override
            public void c(AdInfo adInfo) {
                Log.i(WindMillAdapter.TAG, "callback onADExposed");
                notifyAdImpression();
            }

            @Override
            public void d(AdInfo adInfo, View view, float x, float y) {
                Log.i(WindMillAdapter.TAG, "callback onRenderSuccess");
                adView = view;
                if (renderCallback != null) {
                    renderCallback.onRenderSuccess();
                }
            }
        });

        this.nativeAd.setDislikeInteractionCallback((Activity) context, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void b(int position, String value, boolean enforce) {
            }

            @Override
            public void c() {
            }

            @Override
            public void a() {
                // Setting nativeAd to null makes isValid return false and keeps destroy() from
                // destroying the same object a second time.
                nativeAd.destroy();
                nativeAd = null;
            }
        });
    }


    @Override
    public void destroy() {
        super.destroy();
        // The dislike callback may already have destroyed nativeAd and set it to null, so this
        // call is skipped in that case.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public View getAdMediaView(Object... object) {
        Log.i(WindMillAdapter.TAG, "call getAdMediaView");
        try {
            // If the varargs array is empty, reading object[0] throws an index exception, and the
            // catch turns that into a null result.
            if (mediaView == null && adView != null && object != null && object[0] != null) {
                if (object[0] instanceof ViewGroup) {
                    ((ViewGroup) object[0]).removeAllViews();
                    // The view is cached, so later calls return it straight away without clearing
                    // the container again. The view is not added to the container here.
                    mediaView = adView;
                }
            }
            return mediaView;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isValid() {
        Log.i(WindMillAdapter.TAG, "isValid = " + (nativeAd != null));
        return nativeAd != null;
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo atNativePrepareInfo) {
        super.prepare(view, atNativePrepareInfo);
    }

    @Override
    public boolean isNativeExpress() {
        // Returns true because the view shown is the one the SDK rendered and delivered through
        // d(), not one built from separate assets.
        return true;
    }

    public interface RenderCallback {
        void onRenderSuccess();

        void onRenderFail(int errorCode, String renderMsg);
    }

}
