package com.sy.adsdk.core.download

/** Answer of [SYDownloadManager.queryApkDownloadInfo]: the known task of the package, or null. */
abstract class SYDownloadQueryCallback {
    abstract fun onQueryResult(task: SYDownloadTask?)
}
