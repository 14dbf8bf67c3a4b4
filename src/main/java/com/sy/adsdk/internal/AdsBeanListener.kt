package com.sy.adsdk.internal

import com.sy.adsdk.adx.ui.view.AdxClickButton
import com.sy.adsdk.core.download.SYDownloadTask

/**
 * Sets the button's label from the download state found when it binds the ad: the open label for
 * an installed app, else the task's status (no task: the download label). A result for an ad the
 * button no longer holds is dropped.
 */
class AdsBeanListener(private val ad: AdInfo2, private val button: AdxClickButton) : (SYDownloadTask?) -> Unit {
    override fun invoke(task: SYDownloadTask?) {
        if (button.adsBean !== ad) return
        val installed = AppInstallChecker.isInstalled(button.context, ad.appInfo?.packageName)
        button.setDownloadText(if (installed) 7 else task?.status ?: 1)
    }
}
