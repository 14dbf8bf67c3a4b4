package com.sy.adsdk.internal

import com.sy.adsdk.core.download.SYDownloadTask

/** Told the download state found when an AdView binds its ad; the view only logs it. */
class AdBindCallback(private val view: AdView) : (SYDownloadTask?) -> Unit {
    override fun invoke(task: SYDownloadTask?) {
        Logger.log("bindAd view=${view.hashCode()} status=${task?.status}")
    }
}
