/*
 * Handles the result of loading a splash image for a SplashView and reports the load time as an
 * event. On success it marks the image loaded and then either shows it at once or flags it as
 * pending; it then tracks "sdk_ad_img_dld_suc". On failure it tracks "sdk_ad_img_dld_fail" with
 * the stack trace as msg. Both events carry cost, the milliseconds since startTime, and are sent
 * only when the view has an ad bean.
 */
package com.sy.adsdk.internal;

import android.graphics.Bitmap;

public class SplashImageLoadCallback implements ImageLoader.ImageCallback {

    public final SplashView splashView;

    /**
     * Start of the image load, in System.currentTimeMillis terms, used to compute cost.
     */
    public final long startTime;

    public SplashImageLoadCallback(SplashView splashView, long startTime) {
        this.splashView = splashView;
        this.startTime = startTime;
    }

    @Override
    public void onLoadSuccess(Bitmap bitmap) {
        try {
            SplashView.setImageLoaded(splashView, true);
            // Cost is taken before the view handling; for example, a startTime of 1000 and a
            // current time of 1350 give a cost of 350 ms.
            long div = System.currentTimeMillis() - startTime;
            if (Logger.enabled) {
                Logger.INSTANCE.log("splash imageload isShown=" + splashView.isShown() + ",attach=" + splashView.isAttachedToWindow() + ", focus=" + splashView.hasWindowFocus());
            }
            // The view must be both shown and focused; otherwise the visible-pending flag is set,
            // and acting on that flag later is up to SplashView.
            if (splashView.isShown() && splashView.hasWindowFocus()) {
                splashView.handleImageVisible();
            } else {
                SplashView.setVisiblePending(splashView, true);
            }
            AdInfo2 adSource = splashView.getAdsBean();
            // Without an ad bean no event params can be built, so no event is sent, though the
            // view state above is already updated.
            if (adSource == null) {
                return;
            }

            // Tracking errors are swallowed here, so they never reach the outer logException.
            try {
                AdEventParams adEventParams = adSource.createEventParams();
                adEventParams.cost = div;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adEventParams, "params");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("sdk_ad_img_dld_suc", "eventId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adEventParams, "params");
                EventTracker.Companion.getInstance().track("sdk_ad_img_dld_suc", adEventParams);
            } catch (Throwable t) {
                // ignore
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }
    }

    @Override
    public void onLoadFailure(Throwable th) {
        // The failure path leaves the view's image-loaded and pending flags unchanged, and only
        // the event is reported.
        long div = System.currentTimeMillis() - startTime;
        AdInfo2 adSource = splashView.getAdsBean();
        if (adSource != null) {
            try {
                AdEventParams adEventParams = adSource.createEventParams();
                adEventParams.cost = div;
                String s;
                // A null throwable, or a null result from it, gives an empty msg instead
                // of null.
                if (th == null || (s = kotlin.ExceptionsKt.stackTraceToString(th)) == null) {
                    s = "";
                }
                adEventParams.msg = s;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adEventParams, "params");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("sdk_ad_img_dld_fail", "eventId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adEventParams, "params");
                EventTracker.Companion.getInstance().track("sdk_ad_img_dld_fail", adEventParams);
            } catch (Throwable t2) {
                // ignore
            }
        }
    }
}
