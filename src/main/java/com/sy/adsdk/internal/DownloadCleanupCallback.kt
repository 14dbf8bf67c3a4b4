/*
 * Drops the finished task's id from both processor maps, downloadTasks and downloadContexts, then
 * calls the processor's onDownloadFinished.
 */
package com.sy.adsdk.internal

/** 下载结束回调：从处理器的两个容器中移除该任务的 id，再交回处理器处理。 */
internal class DownloadCleanupCallback(private val starter: DownloadStarter) : () -> Unit {
    override fun invoke() {
        val download = starter
        download.processor.downloadTasks.remove(download.task.getDownloadId())
        val download1 = starter
        download1.processor.downloadContexts.remove(download1.task.getDownloadId())
        starter.processor.onDownloadFinished()
    }
}
