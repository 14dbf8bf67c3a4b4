package com.sy.adsdk.core.download;

/** Download and install events of the tasks of one package, told on the main thread. */
public interface SYDownloadListenerInner {
    void onDownloadStart(SYDownloadTask task);

    void onDownloadPaused(SYDownloadTask task);

    void onDownloadCompleted(SYDownloadTask task);

    void onDownloadUpdate(SYDownloadTask task, long curBytes, long totalBytes);

    void onDownloadFailed(SYDownloadTask task, int failCode, String message);

    void onInstallStart(String requestId);

    void onInstalled(String requestId);
}
