package com.sy.adsdk.api.ad;

/** Download progress of a download ad's app. */
public interface SYDownloadListener {
    void onDownloadStart();

    void onDownloadUpdate(long done, long total);

    void onDownloadCompleted();

    void onDownloadFailed();

    void onDownloadPaused();

    void onInstalled();
}
