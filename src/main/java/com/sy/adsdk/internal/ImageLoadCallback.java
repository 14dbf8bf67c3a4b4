/*
 * Receives the outcome of a splash image load for one SplashView and reports it as a tracking
 * event with the milliseconds elapsed since startTime. On success it marks the image loaded, and
 * it applies the bitmap now or keeps it for later depending on whether the view is attached. It
 * also marks visibility handling as pending unless the view is shown and has window focus.
 */
package com.sy.adsdk.internal;

import android.graphics.Bitmap;

/** 开屏图片加载回调：展示图片并上报下载结果。 */
public class ImageLoadCallback implements ImageLoader.ImageCallback {

    public final SplashView view;

    public final long startTime;

    public final SplashAdImpl splashAd;

    public ImageLoadCallback(SplashView view, long startTime, SplashAdImpl splashAd) {
        this.view = view;
        this.startTime = startTime;
        this.splashAd = splashAd;
    }

    @Override
    public void onLoadSuccess(Bitmap bitmap) {
        SplashView.setImageLoaded(view, true);
        // Example: a startTime of 1000 and a current time of 1350 give a cost of 350.
        long cost = System.currentTimeMillis() - startTime;
        if (Logger.enabled) {
            Logger.INSTANCE.log("splash imageload isShown=" + view.isShown() + ",attach=" + view.isAttachedToWindow()
                    + ", focus=" + view.hasWindowFocus());
        }
        if (view.isAttachedToWindow()) {
            view.post(() -> SplashView.applyImage(view, splashAd.imageInfo, bitmap));
        } else {
            view.pendingBitmap = bitmap;
        }
        if (view.isShown() && view.hasWindowFocus()) {
            view.post(() -> view.handleImageVisible());
        } else {
            SplashView.setVisiblePending(view, true);
        }
        AdInfo2 adsBean = view.getAdsBean();
        if (adsBean != null) {
            // Reporting errors are swallowed, so a tracking failure never escapes the image
            // callback.
            try {
                AdEventParams params = adsBean.createEventParams();
                params.cost = cost;
                EventTracker.Companion.getInstance().track("sdk_ad_img_dld_suc", params);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onLoadFailure(Throwable throwable) {
        long cost = System.currentTimeMillis() - startTime;
        AdInfo2 adsBean = view.getAdsBean();
        if (adsBean != null) {
            try {
                AdEventParams params = adsBean.createEventParams();
                params.cost = cost;
                String message;
                // The failure message is the full stack trace of the throwable, or an empty string
                // when no throwable is given.
                if (throwable == null || (message = kotlin.ExceptionsKt.stackTraceToString(throwable)) == null) {
                    message = "";
                }
                params.msg = message;
                EventTracker.Companion.getInstance().track("sdk_ad_img_dld_fail", params);
            } catch (Throwable ignored) {
            }
        }
    }
}
