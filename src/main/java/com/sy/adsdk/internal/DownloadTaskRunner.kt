/*
 * Wraps one download task as a no-argument function that passes the task to the processor's
 * executeTask when invoked.
 */
package com.sy.adsdk.internal

import com.sy.adsdk.core.download.SYDownloadProcessor
import com.sy.adsdk.core.download.SYDownloadTask

internal class DownloadTaskRunner(
    private val processor: SYDownloadProcessor,
    index: Int,
    private val task: SYDownloadTask,
) : Function0<Unit> {
    override fun invoke() {
        processor.executeTask(task)
    }
}
