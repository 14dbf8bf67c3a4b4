package com.sy.adsdk.internal

import android.content.Context
import com.sy.adsdk.core.download.SYDownloadProcessor
import com.sy.adsdk.core.download.SYDownloadTask

/** One running download: its task, where it is written and the request that fetches it. */
class DownloadContext(@JvmField val task: SYDownloadTask) {
    @JvmField
    var context: Context? = null

    @JvmField
    var started = false

    @JvmField
    var localPath = ""

    @JvmField
    var callbacks: DownloadCallbacks? = null

    /** Ends the download as failed (code -1) and lets the next waiting task start. */
    fun fail(e: Throwable) {
        Logger.logException(e)
        val processor = SYDownloadProcessor.getInstance()
        processor.downloadTasks.remove(task.downloadId)
        processor.downloadContexts.remove(task.downloadId)
        processor.updateDownloadState(task, 5)
        processor.notifyDownloadResult(task, -1, e.toString())
        processor.onDownloadFinished()
    }
}
