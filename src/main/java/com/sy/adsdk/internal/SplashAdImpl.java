/*
 * Adapts an AdInfo2 ad to SYSplashAd and displays it through a SplashView created on first show.
 * Both show methods run the same steps. A null container fails with ERROR_SPLASH_CONTAINER_NULL.
 * Otherwise a SplashView is built and bound from the container's context, reportLoadStart is sent,
 * and the view is shown in the container; any Throwable becomes ERROR_SPLASH_RENDER_UNKNOWN.
 * Failures reach the app only if setAdInteractionListener was called before showing.
 */
package com.sy.adsdk.internal;

import android.view.ViewGroup;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.SYSplashAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 开屏广告
 */
public final class SplashAdImpl extends BaseClientAd implements SYSplashAd {

    /**
     * May be null; every use in this class is null-checked, so failures without a listener are
     * only logged.
     */
    public AdInteractionListener interactionListener;
    /**
     * Built on the first show, reused by later shows, and reset and released by destroy, so a show
     * after destroy builds a new view.
     */
    public SplashView splashView;
    public ExtraParams.Creative.ImageInfo imageInfo;

    public SplashAdImpl(@NotNull AdInfo2 ad) {
        super(ad);
    }

    @Override
    public void destroy() {
        try {
            super.destroy();
            if (splashView != null) {
                splashView.reset();
            }
            splashView = null;
            // The listener is kept when isCallbackReady() is true and cleared otherwise.
            if (!isCallbackReady()) {
                interactionListener = null;
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    @Override
    public void setAdInteractionListener(@NotNull AdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * 展示全屏开屏
     */
    @Override
    public void showFullSplashView(@Nullable ViewGroup container) {
        try {
            if (Logger.enabled) Logger.INSTANCE.log("AdxSplashAd showSplashView1 mSplashView=" + splashView);
            if (container == null) {
                if (interactionListener != null) {
                    interactionListener.onSplashAdShowFail(SplashAdImpl.this, new AdError(AdError.ERROR_SPLASH_CONTAINER_NULL));
                }
                return;
            }
            // The view is reused across calls, so a later show with a different container still
            // uses the view built from the first container's context.
            if (splashView == null) {
                SplashView view = new SplashView(container.getContext(), null);
                view.bindAd(this);
                splashView = view;
            }
            if (Logger.enabled) Logger.INSTANCE.log("AdxSplashAd showSplashView2 mSplashView=" + splashView);
            // The second flag is true when no listener is set. The third is always false at this
            // point, because the block above guarantees a view.
            AdEventReporter.INSTANCE.reportLoadStart(source, interactionListener == null,
                    splashView == null,
                    null);
            SplashView sView = splashView;
            if (sView != null) {
                sView.show(container);
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            // The nested try keeps an exception thrown by the listener's own failure callback from
            // escaping this method.
            try {
                if (interactionListener != null) {
                    interactionListener.onSplashAdShowFail(SplashAdImpl.this, new AdError(AdError.ERROR_SPLASH_RENDER_UNKNOWN));
                }
            } catch (Throwable error) {
                Logger.INSTANCE.logException(error);
            }
        }
    }

    /**
     * 展示广告
     */
    @Override
    public void showSplashView(@Nullable ViewGroup container) {
        // Performs exactly the same steps, log text included, as showFullSplashView.
        try {
            if (Logger.enabled) Logger.INSTANCE.log("AdxSplashAd showSplashView1 mSplashView=" + splashView);
            if (container == null) {
                if (interactionListener != null) {
                    interactionListener.onSplashAdShowFail(SplashAdImpl.this, new AdError(AdError.ERROR_SPLASH_CONTAINER_NULL));
                }
                return;
            }
            if (splashView == null) {
                SplashView view = new SplashView(container.getContext(), null);
                view.bindAd(this);
                splashView = view;
            }
            if (Logger.enabled) Logger.INSTANCE.log("AdxSplashAd showSplashView2 mSplashView=" + splashView);
            AdEventReporter.INSTANCE.reportLoadStart(source, interactionListener == null,
                    splashView == null,
                    null);
            SplashView sView = splashView;
            if (sView != null) {
                sView.show(container);
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            try {
                if (interactionListener != null) {
                    interactionListener.onSplashAdShowFail(SplashAdImpl.this, new AdError(AdError.ERROR_SPLASH_RENDER_UNKNOWN));
                }
            } catch (Throwable error) {
                Logger.INSTANCE.logException(error);
            }
        }
    }

}
