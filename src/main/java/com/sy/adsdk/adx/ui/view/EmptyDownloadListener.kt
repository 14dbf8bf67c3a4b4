/*
 * Implements SYDownloadListenerInner with every callback body empty. Download start, progress,
 * pause, failure, completion and install events are accepted and ignored. AdxFeedAttachView gives
 * it to its action button.
 */
package com.sy.adsdk.adx.ui.view

import com.sy.adsdk.core.download.SYDownloadListenerInner
import com.sy.adsdk.core.download.SYDownloadTask

class EmptyDownloadListener : SYDownloadListenerInner {
    override fun onDownloadStart(task: SYDownloadTask) {
    }

    override fun onDownloadFailed(task: SYDownloadTask, failCode: Int, message: String?) {
    }

    override fun onDownloadPaused(task: SYDownloadTask) {
    }

    override fun onDownloadUpdate(task: SYDownloadTask, curBytes: Long, totalBytes: Long) {
    }

    override fun onDownloadCompleted(task: SYDownloadTask) {
    }

    override fun onInstalled(requestId: String) {

    }

    override fun onInstallStart(requestId: String) {
    }
}
