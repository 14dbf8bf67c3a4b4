package com.sy.adsdk.api.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A native ad: its data for the host's own views, and the binding of those views. */
public interface SYNativeAd extends ClientBiddingAd {
    String getTitle();

    String getDescription();

    String getAdIcon();
    String getButtonText();

    Bitmap getAdLogo();

    List<SYImage> getImageList();

    int getTemplateType();

    SYVideoInfo getCustomVideo();

    View getVideoView(Context context);

    SYAdComplianceInfo getComplianceInfo();

    boolean isDownloadApp();

    int getDownloadStatus();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void setDownloadListener(SYDownloadListener listener);

    void setVideoListener(AdVideoListener listener);

    void destroy();

    interface AdInteractionListener {
        void onAdShow(SYNativeAd ad);

        void onAdClicked(SYNativeAd ad);
    }

    /** Video events of the ad's video (the SDK sends none yet: getVideoView gives no view). */
    interface AdVideoListener {
    }
}
