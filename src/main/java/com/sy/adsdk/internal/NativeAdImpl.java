/*
 * Adapts an AdInfo2 ad, held in the inherited source field, to the SYNativeAd interface. Text
 * getters delegate straight to source. The image list, template type and compliance info are built
 * from source.extraParams.creative and source.appInfo. View binding, the ad and download
 * listeners, and the download status live in a NativeAdController built around this object.
 * destroy runs the base cleanup and may then drop the controller's listeners.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.sy.adsdk.R;
import com.sy.adsdk.api.ad.SYAdComplianceInfo;
import com.sy.adsdk.api.ad.SYDownloadListener;
import com.sy.adsdk.api.ad.SYImage;
import com.sy.adsdk.api.ad.SYNativeAd;
import com.sy.adsdk.api.ad.SYVideoInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告类
 */
public final class NativeAdImpl extends BaseClientAd implements SYNativeAd {

    /**
     * Created eagerly with this ad, so registerViewForInteraction, setDownloadListener and
     * getDownloadStatus all work right after construction.
     */
    public NativeAdController interactionHelper = new NativeAdController(this);
    public AdVideoListener videoListener;

    public NativeAdImpl(@NotNull AdInfo2 ad) {
        super(ad);
    }

    @Override
    public void destroy() {
        try {
            super.destroy();
            NativeAdController helper = interactionHelper;
            // The controller's listeners are cleared only when isCallbackReady() is false; when it
            // is true they are kept after destroy.
            if (!helper.ad.isCallbackReady()) {
                helper.adListener = null;
                helper.downloadListener = null;
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    @NotNull
    @Override
    public String getAdIcon() {
        return source.getAdIcon();
    }

    /**
     * Decodes the bundled syad_icon_ad mipmap on every call, so each call yields a freshly decoded
     * Bitmap. It returns null when AppState.context or its resources are missing, or when decoding
     * fails.
     */
    @Override
    public Bitmap getAdLogo() {
        try {
            AppState appState = AppState.INSTANCE;
            if (AppState.context == null || AppState.context.getResources() == null) {
                return null;
            }
            return BitmapFactory.decodeResource(AppState.context.getResources(), R.mipmap.syad_icon_ad);
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            return null;
        }
    }

    @Override
    @NotNull
    public String getButtonText() {
        return source.getButtonText();
    }

    @Override
    public SYAdComplianceInfo getComplianceInfo() {
        SYAdComplianceInfo complianceInfo = null;
        AppInfo appInfo = source.appInfo;
        // Without appInfo the result is null. Otherwise the eight appInfo fields are passed in
        // constructor order: name, package, version, description, privacy and permission URLs,
        // developer and filing.
        if (appInfo != null) {
            complianceInfo = new SYAdComplianceInfo(appInfo.appName, appInfo.packageName, appInfo.appVersion,
                    appInfo.descUrl, appInfo.privacyUrl, appInfo.permissionUrl, appInfo.developer, appInfo.appFiling);
        }
        return complianceInfo;
    }

    @NotNull
    @Override
    public String getDescription() {
        return source.getDescription();
    }

    @Override
    public int getDownloadStatus() {
        return interactionHelper.downloadStatus;
    }

    @Nullable
    @Override
    public List<SYImage> getImageList() {
        try {
            List<ExtraParams.Creative.ImageInfo> sources;
            // The inner catch covers a null extraParams, which surfaces as a NullPointerException.
            // The outer catch covers failures inside the loop, such as a null element in images.
            try {
                ExtraParams.Creative creative = source.extraParams.creative;
                if (creative != null) {
                    sources = creative.images;
                } else {
                    sources = null;
                }
            } catch (Exception e) {
                Logger.INSTANCE.logException(e);
                sources = null;
            }
            // Returns null, not an empty list, when there is no creative or no images list. An
            // empty images list gives an empty result, and each ImageInfo maps to one SYImage in
            // the same order.
            if (sources != null) {
                List<SYImage> results = new ArrayList<>();
                for (ExtraParams.Creative.ImageInfo img : sources) {
                    results.add(new SYImage(img.url, img.width, img.height));
                }
                return results;
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
        return null;
    }

    @Override
    public int getTemplateType() {
        // Video ads always report 1, whatever the creative says.
        if (source.isVideoAd()) {
            return 1;
        }
        int templateType;
        try {
            templateType = source.extraParams.creative.templateType;
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
            templateType = 0;
        }
        return templateType;
    }

    @NotNull
    @Override
    public String getTitle() {
        return source.getTitle();
    }

    @Override
    public SYVideoInfo getCustomVideo() {
        return null;
    }

    @Override
    public boolean isDownloadApp() {
        return source.isDownloadApp();
    }

    @Override
    public void registerViewForInteraction(@NotNull ViewGroup container, @NotNull List<View> clickViews, @Nullable AdInteractionListener listener) {
        try {
            // Binding errors are logged and not rethrown, so the caller gets no signal that the
            // views were not registered.
            interactionHelper.bindViews(container, clickViews, listener);
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    @Override
    public void setDownloadListener(@NotNull SYDownloadListener listener) {
        interactionHelper.downloadListener = listener;
    }

    @Override
    public void setVideoListener(@NotNull AdVideoListener listener) {
        videoListener = listener;
    }

    @Override
    public View getVideoView(Context context) {
        return null;
    }
}
