/*
 * Reports the result of one plugin download. On completion it tracks a sdk_plg_dld_suc event and
 * passes the version and the downloaded file's path to the plugin request's callback. On failure
 * it tracks sdk_plg_dld_fail with the error code. Progress, queue and chunk notifications are
 * ignored.
 */
package com.sy.adsdk.internal;

import java.io.File;

import kotlin.jvm.functions.Function2;

/**
 * 组件下载监听
 */
public final class PluginDownloadListener implements DownloadCallbacks.DownloadListener {

    public final BizRequest plugin;
    public final long startTime;
    public final int version;
    public final String url;
    public final File downloadFile;

    public PluginDownloadListener(BizRequest plugin, long startTime, int version, String url, File downloadFile) {
        this.plugin = plugin;
        this.startTime = startTime;
        this.version = version;
        this.url = url;
        this.downloadFile = downloadFile;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadUpdate(long download, long total) {
    }

    @Override
    public void onDownloadQueued(long download) {
    }

    @Override
    public void onDownloadProgress(long download, long total) {
    }

    @Override
    public void onChunkReceived(long download, byte[] content) {
    }

    @Override
    public void onDownloadComplete() {
        // cost is measured from this listener's startTime, so a download started at 1000 and
        // finished at 1750 gives 750. The log line below measures from the request's own startTime
        // instead.
        long cost = System.currentTimeMillis() - startTime;
        AdEventParams params = new AdEventParams();
        params.putExtra("plgbizkey", plugin.bizKey);
        params.putExtra("plgver", Integer.valueOf(version));
        params.putExtra("plgurl", url);
        params.cost = cost;
        EventTracker.Companion.getInstance().track("sdk_plg_dld_suc", params);
        if (Logger.enabled) {
            Logger.INSTANCE.log("plugin download cost=" + (System.currentTimeMillis() - plugin.startTime));
        }
        Function2 onDownloaded = plugin.callback;
        if (onDownloaded != null) {
            onDownloaded.invoke(version, downloadFile.getAbsolutePath());
        }
    }

    /**
     * plugin.callback is not invoked on failure, and only the event is tracked.
     */
    @Override
    public void onDownloadFailed(int code, String error) {
        long cost = System.currentTimeMillis() - startTime;
        AdEventParams params = new AdEventParams();
        params.putExtra("plgbizkey", plugin.bizKey);
        params.putExtra("plgver", Integer.valueOf(version));
        params.putExtra("plgurl", url);
        params.errorCode = code;
        params.cost = cost;
        EventTracker.Companion.getInstance().track("sdk_plg_dld_fail", params);
    }
}
