/*
 * Sets up one download: it puts a new DownloadContext under the task's download id and gives it
 * the app context. It then starts an HTTP request that resumes from the bytes already fetched. A
 * DownloadCleanupCallback is passed through DownloadTaskCallback, and any exception thrown during
 * startup is sent to the context's fail.
 */
package com.sy.adsdk.internal

import android.accounts.NetworkErrorException
import android.text.TextUtils
import com.sy.adsdk.core.download.SYDownloadProcessor
import com.sy.adsdk.core.download.SYDownloadTask

/** 为下载任务登记下载上下文，并在网络允许时开始下载。 */
internal class DownloadStarter(
    val processor: SYDownloadProcessor,
    val task: SYDownloadTask,
) : () -> Unit {

    override fun invoke() {
        val download = DownloadContext(task)
        // The context is stored under the same download id that DownloadCleanupCallback later uses
        // to remove it.
        processor.downloadContexts[task.getDownloadId()] = download
        download.context = AppState.context
        val callback = DownloadCleanupCallback(this)
        try {
            startDownload(callback, download)
        } catch (e: Throwable) {
            download.fail(e)
        }
    }

    private fun startDownload(callback: () -> Unit, download: DownloadContext) {
        Logger.log("start context=" + download.context)
        // An empty url or missing context returns without calling fail and leaves started false.
        if (TextUtils.isEmpty(download.task.getUrl()) || download.context == null) {
            return
        }
        download.started = true
        if (TextUtils.isEmpty(download.localPath)) {
            download.localPath = download.task.getFilePath()
        }
        Logger.log("开始下载。url=" + download.task.getUrl())
        Logger.log("开始下载，本地存储文件=" + download.localPath)
        // Reading the property into a non-null local allows the network check to take a plain
        // Context.
        val context = download.context ?: return
        if (!NetworkChecker.hasNetworkTransport(context, download.task.getAllowNetType())) {
            Logger.log("网络不允许，下载失败, allowNetType=" + download.task.getAllowNetType())
            download.fail(NetworkErrorException())
            return
        }
        Logger.log("开始下载")
        if (download.task.isDownloadApk()) {
            val listener = SYDownloadProcessor.getInstance().downloadListener
            listener?.onApkDownloadStart(download.task)
        }
        val request = DownloadCallbacks(download.task.getUrl())
        download.callbacks = request
        // Resumes the download: with 2048 bytes already saved it sends "bytes=2048-", and with 0
        // it asks for the whole file.
        request.addHeader("Range", "bytes=${download.task.getDownloadedBytes()}-")
        request.download(download.localPath, DownloadTaskCallback(download, callback))
    }
}
