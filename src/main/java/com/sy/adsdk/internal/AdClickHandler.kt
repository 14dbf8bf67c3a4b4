/*
 * Handles the click on one bound ad. Depending on the ad's action type, it opens a deep link,
 * launches or downloads an app, or opens the in-app landing page. It reports the outcome through a
 * Boolean callback. bindAd must run first: it stores the ad, registers a download listener keyed
 * by package name and queries any existing download, so that downloadTask and downloadStatus
 * reflect the APK state that clickAd acts on. Deep links and app launches go through
 * AdxDpActivity, with the callback and ad kept in DeepLinkRegistry under an id passed as an extra.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import com.sy.adsdk.adx.ui.activity.AdxDpActivity
import com.sy.adsdk.api.internal.AdPluginProxy
import com.sy.adsdk.core.download.SYDownloadListenerInner
import com.sy.adsdk.core.download.SYDownloadManager
import com.sy.adsdk.core.download.SYDownloadQueryCallback
import com.sy.adsdk.core.download.SYDownloadTask
import com.sy.adsdk.ui.activity.AdLPageActivity

class AdClickHandler  {

    /**
     * The ad set by bindAd. Every open method reads it, and a null value makes clickAd report
     * false.
     */
    @JvmField
    var ad: AdInfo2? = null

    /**
     * Codes written by this class: 1 when the query finds no task, 2 started, 3 paused, 4
     * completed, 5 failed, 6 install started, 7 installed. When the query finds a task, this takes
     * task.status instead.
     */
    @JvmField
    var downloadStatus = 0

    /**
     * The last task seen from the query or listener events, or the one clickAd created. clickAd
     * builds a new download only while this is null.
     */
    @JvmField
    var downloadTask: SYDownloadTask? = null

    /**
     * Outer listener. It is read on each event, so it can be set or replaced at any time; events
     * reach it after the state fields are updated.
     */
    @JvmField
    var downloadListener: SYDownloadListenerInner? = null

    fun setDownloadListener(downloadListener: SYDownloadListenerInner?) {
        this.downloadListener = downloadListener
    }

    /**
     * The instance registered with SYDownloadManager, kept so that unregisterDownloadListener can
     * pass the same object back.
     */
    @JvmField
    var internalDownloadListener: SYDownloadListenerInner? = null

    /**
     * For download ads with appInfo, this registers the listener and calls block with the queried
     * task, or null. A null ad, the same ad again (by ==), or a download ad without appInfo
     * returns without calling block. A non-download ad calls block(null) at once.
     */
    fun bindAd(ad: AdInfo2?, block: ((SYDownloadTask?) -> Unit)) {
        if (ad == null) {
            return
        }

        if (this.ad == ad) {
            return
        }

        // Must run before this.ad is replaced, because unregisterDownloadListener finds the
        // previous package through this.ad.
        unregisterDownloadListener()
        this.ad = ad
        if (ad.isDownloadApp) {
            val adApp = ad.appInfo
            if (adApp != null) {
                internalDownloadListener = object : SYDownloadListenerInner {
                    override fun onDownloadStart(task: SYDownloadTask) {
                        downloadTask = task
                        downloadStatus = 2
                        downloadListener?.onDownloadStart(task)
                    }

                    override fun onDownloadUpdate(task: SYDownloadTask, curr: Long, total: Long) {
                        downloadTask = task
                        downloadListener?.onDownloadUpdate(task, curr, total)
                    }

                    override fun onDownloadCompleted(task: SYDownloadTask) {
                        downloadTask = task
                        downloadStatus = 4
                        downloadListener?.onDownloadCompleted(task)
                    }

                    override fun onDownloadFailed(task: SYDownloadTask, erroType: Int, msg: String?) {
                        downloadTask = task
                        downloadStatus = 5
                        downloadListener?.onDownloadFailed(task, erroType, msg)
                    }

                    override fun onDownloadPaused(task: SYDownloadTask) {
                        downloadTask = task
                        downloadStatus = 3
                        downloadListener?.onDownloadPaused(task)
                    }

                    override fun onInstallStart(requestId: String) {
                        downloadStatus = 6
                        downloadListener?.onInstallStart(requestId)
                    }

                    override fun onInstalled(requestId: String) {
                        downloadStatus = 7
                        downloadListener?.onInstalled(requestId)
                    }
                }
                // Registered before the query. From here on, both listener events and the query
                // result write downloadTask and downloadStatus.
                SYDownloadManager.getInstance().registerDownloadListener(adApp.packageName, internalDownloadListener)

                SYDownloadManager.getInstance().queryApkDownloadInfo(adApp.packageName, adApp.appVersion, object : SYDownloadQueryCallback() {
                    override fun onQueryResult(task: SYDownloadTask?) {
                        downloadTask = task
                        // No task is recorded as 1, so a later click calls startDownloadApk on
                        // this path.
                        downloadStatus = if (task == null) 1 else task.status
                        block.invoke(task)
                    }
                })
            }
        } else {
            block.invoke(null)
        }
    }

    /**
     * Runs the bound ad's click action and reports success through block; a null ad or context
     * reports false. When cli_cb_bef is "true", block(true) is called once before any action and
     * every later call is skipped, so block sees true even if the action then fails.
     */
    fun clickAd(context: Context?, block: (Boolean) -> Unit) {
        val mCurrentAd = ad

        if (mCurrentAd == null || context == null) {
            try {
                block.invoke(false)
            } catch (e: Throwable) {
                Logger.logException(e)
            }
            return
        }

        try {
            // 检查广告过期
            val expire = try {
                // ad_cli_tout is in seconds; for example, "30" gives 30000 ms, compared with
                // elapsed realtime. A parse failure falls back to 0, which turns the check off.
                StringUtils.parseInt(mCurrentAd.getConfigValue("ad_cli_tout", "0")) * 1000
            } catch (e: Throwable) {
                Logger.logException(e)
                0
            }
            // Expiry applies only when both the timeout and showTime (elapsedRealtime, set by the
            // show report) are set. On expiry block is never
            // called.
            if (expire > 0 && mCurrentAd.showTime > 0 && SystemClock.elapsedRealtime() - mCurrentAd.showTime > expire) {
                ToastUtil.instance.show2(context, "广告已过期，请刷新！")
                try {
                    // clickReported makes the timeout event track at most once per ad, however
                    // many expired clicks follow.
                    if (!mCurrentAd.clickReported) {
                        mCurrentAd.clickReported = true
                        val params = mCurrentAd.createEventParams()
                        EventTracker.getInstance().track("sdk_ad_click_tout", params)
                    }
                } catch (e: Throwable) {
                    Logger.logException(e)
                }
                return
            }

            var beforeCb = false

            try {
                beforeCb = TextUtils.equals(mCurrentAd.getConfigValue("cli_cb_bef", "false"), "true")
            } catch (e: Throwable) {
                // ignore
            }

            Logger.log("clickAd mStatus=$downloadStatus, beforeCb=$beforeCb")
            if (beforeCb) {
                block.invoke(true)
            }
            // Types 1 and 3 try the deep link, and type 2 opens or downloads the app. Any other
            // type, and type 2 without appInfo, falls through to the landing page at the end.
            when (mCurrentAd.actionType) {
                1 -> { // 打开深链
                    if (!TextUtils.isEmpty(mCurrentAd.deepLink)) {
                        // openDeepLink returns whether a launch attempt started; the lambda gets
                        // the later launch result. If that result says the link could not be
                        // launched and isUrlUnhandled agrees, the landing page opens 100 ms later.
                        if (!openDeepLink(context, mCurrentAd.deepLink) { canLaunched, status ->
                                if (!canLaunched) {
                                    if (isUrlUnhandled(context, mCurrentAd.deepLink)) {
                                        TaskDispatcher.runDelayed({
                                            openLandingPage(context, mCurrentAd.landingPage, true)
                                        }, 100L)
                                    }
                                }
                            }) {
                            // deeplink打开页面失败，打开落地页
                            if (openLandingPage(context, mCurrentAd.landingPage, true)) {
                                if (!beforeCb) {
                                    block.invoke(true)
                                }
                            } else {
                                if (!beforeCb) {
                                    block.invoke(false)
                                }
                                return
                            }
                        } else {
                            // 打开App成功
                            if (!beforeCb) {
                                block.invoke(true)
                            }
                            return
                        }
                    }
                    // Type 1 with an empty deep link ends here without calling block and without
                    // opening the landing page.
                    return
                }
                2 -> {
                    val adApp = mCurrentAd.appInfo
                    if (adApp != null) {
                        // 先查询APP是否安装
                        if (AppInstallChecker.isInstalled(context, adApp.packageName)) {
                            // 已安装
                            if (openInstalledApp(context, adApp.packageName) { canLaunched, status ->
                                    if (!canLaunched) {
                                        // With a null url, isUrlUnhandled is true only when
                                        // dpfToH5 is on; then the app's launcher intent is started
                                        // directly after 100 ms.
                                        if (isUrlUnhandled(context, null)) {
                                            TaskDispatcher.runDelayed({
                                                try {
                                                    val launchIntent = context.packageManager
                                                        .getLaunchIntentForPackage(adApp.packageName)
                                                    if (launchIntent != null) {
                                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                        context.startActivity(launchIntent)
                                                    }
                                                } catch (e: Throwable) {
                                                    // ignore
                                                }
                                            }, 100L)
                                        }
                                    }
                                }) {
                                // 已安装并且打开成功
                                if (!beforeCb) {
                                    block.invoke(true)
                                }
                                return
                            }

                            // 已安装没有打开，重新下载APK
                        }

                        // 下载APK
                        val existingTask = downloadTask
                        // Reached when the app is not installed or could not be opened. Without a
                        // known task, a new one is built from appInfo. Otherwise the click follows
                        // downloadStatus: 1 starts, 2 pauses, 3 or 5 resumes, 4 installs, and any
                        // other value does nothing.
                        if (existingTask == null) {
                            // 没有下载任务，新建下载任务
                            val task = SYDownloadTask()
                            task.setUrl(adApp.downloadUrl)
                            task.setAppPkgName(adApp.packageName)
                            task.setAppVersion(adApp.appVersion)
                            task.setAppName(adApp.appName)
                            task.setAppIcon(adApp.iconUrl)
                            task.setRequestId(mCurrentAd.requestId)
                            // Stored at once, so a second click before any listener event acts on
                            // this task instead of building another.
                            downloadTask = task
                            SYDownloadManager.getInstance().startDownloadApk(task)
                        } else {
                            // 下载任务已存在
                            if (downloadStatus == 1) {
                                SYDownloadManager.getInstance().startDownloadApk(existingTask)
                            } else if (downloadStatus == 2) {
                                // 正在下载 点击后暂停下载
                                Logger.log("pauseDownloadApk")
                                SYDownloadManager.getInstance().pauseDownloadApk(existingTask)
                            } else if (downloadStatus == 3 || downloadStatus == 5) {
                                // 暂停或者下载失败 点击后继续下载
                                SYDownloadManager.getInstance().resumeDownloadApk(existingTask)
                            } else if (downloadStatus == 4) {
                                // 下载完成 点击后触发安装
                                SYDownloadManager.getInstance().installApk(existingTask)
                            }
                        }
                        // Any click on the download path reports true, including a pause or a
                        // status that triggered nothing.
                        if (!beforeCb) {
                            block.invoke(true)
                        }
                        return
                    }
                }
                // Unlike type 1, an empty deep link here still reaches the landing page, because
                // openDeepLink returns false for it.
                3 -> // 打开深链，失败则打开落地页
                    if (openDeepLink(context, mCurrentAd.deepLink) { canLaunched, status ->
                            if (!canLaunched) {
                                if (isUrlUnhandled(context, mCurrentAd.deepLink)) {
                                    TaskDispatcher.runDelayed({
                                        openLandingPage(context, mCurrentAd.landingPage, true)
                                    }, 100L)
                                }
                            }
                        }) {
                        if (!beforeCb) {
                            block.invoke(true)
                        }
                        return
                    } else if (openLandingPage(context, mCurrentAd.landingPage, true)) {
                        if (!beforeCb) {
                            block.invoke(true)
                        }
                        return
                    } else {
                        if (!beforeCb) {
                            block.invoke(false)
                        }
                        return
                    }
            }
            // Passes isAppOverride false, which is tracked as dp2l, unlike the deep-link fallbacks
            // above.
            if (openLandingPage(context, mCurrentAd.landingPage, false)) {
                if (!beforeCb) {
                    block.invoke(true)
                }
                return
            } else {
                if (!beforeCb) {
                    block.invoke(false)
                }
                return
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    // 强制回落，或没有 Activity 能处理该链接时返回 true
    private fun isUrlUnhandled(context: Context?, url: String?): Boolean {
        // When dpfToH5 is on, the answer is true. Otherwise, a null url gives false, an empty url
        // or null context counts as unhandled (true), and a url that some activity resolves gives
        // false. Any exception gives false.
        try {
            if (!RemoteConfig.instance.dpfToH5) {
                if (url == null) {
                    return false
                }
                val handled = if (context != null && !TextUtils.isEmpty(url)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
                } else {
                    false
                }
                if (handled) {
                    return false
                }
            }
            return true
        } catch (e: Throwable) {
            // ignore
        }
        return false
    }

    /**
     * Returns whether a launch attempt started; the real result reaches block later. An empty dp
     * returns false without calling block. Unless allow_call_remote_open_only is true, the remote
     * opener is tried first for deep-link ads with allow_call_remote_open on and non-empty
     * originData. If it accepts, AdxDpActivity is not started.
     */
    fun openDeepLink(context: Context, dp: String?, block: ((Boolean, Int) -> Unit)): Boolean {
        try {
            if (TextUtils.isEmpty(dp)) {
                return false
            }

            val ad = this.ad

            if (ad != null) {
                // allowCallRemote ： 允许调用其他 SDK 打开 App
                val allowCallRemote = PrefsHelper.get(context, "allow_call_remote_open", false) ?: false
                val allowCallRemoteOnly = PrefsHelper.get(context, "allow_call_remote_open_only", false) ?: false
                Logger.log("allowCallRemote = " + allowCallRemote + ", allowCallRemoteOnly=" + allowCallRemoteOnly + ", ddp=" + ad.isDeepLink)
                if (!allowCallRemoteOnly) {
                    try {
                        // 判断是否深度优先跳
                        if (ad.isDeepLink && AdPluginProxy.getRemoteOpen() != null && allowCallRemote && !TextUtils.isEmpty(ad.originData)) {
                            val hbrExtraMap: MutableMap<String, Any?> = LinkedHashMap()
                            hbrExtraMap["hddp"] = RemoteConfig.instance.hddp2Enabled
                            // openInstalledApp makes the same call with false in this position and
                            // an AdCallbackAdapter.
                            if (AdPluginProxy.getRemoteOpen().open(context, ad.originData, true, hbrExtraMap, DpCallbackAdapter(context, block))) {
                                return true
                            }
                        }
                    } catch (e: Throwable) {
                        // ignore
                    }
                }
            }

            // The returned id ties this callback and the ad to AdxDpActivity through get_info_key.
            // The ads map is written while holding the DeepLinkRegistry lock.
            val resultId = DeepLinkRegistry.register(DpResultCallbackAdapter(block))
            if (ad != null) {
                synchronized(DeepLinkRegistry) {
                    try {
                        DeepLinkRegistry.ads[resultId] = ad
                    } catch (e: Throwable) {
                        Logger.logException(e)
                    }
                }
            }

            val deepIntent = Intent(context, AdxDpActivity::class.java)
            deepIntent.putExtra("dp_url", dp)
            deepIntent.putExtra("get_info_key", resultId)
            deepIntent.putExtra("caller_pkg_name", ad?.appInfo?.packageName)
            // NEW_TASK lets startActivity work from a context that is not an Activity.
            deepIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(deepIntent)
            Logger.log("start dp activity")
            return true
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        return false
    }

    /**
     * Follows openDeepLink's flow but targets an installed package and sends pkg_name instead of
     * dp_url. Returns false, without calling block, when the package is not installed or has no
     * launcher intent.
     */
    fun openInstalledApp(context: Context, packageName: String?, block: ((Boolean, Int) -> Unit)): Boolean {
        if (AppInstallChecker.isInstalled(context, packageName)) {
            val manager = context.packageManager
            val launchIntent = manager.getLaunchIntentForPackage(packageName!!)
            if (launchIntent != null) {
                val ad = this.ad

                if (ad != null) {
                    // allowCallRemote ： 允许调用其他 SDK 打开 App
                    val allowCallRemote = PrefsHelper.get(context, "allow_call_remote_open", false) ?: false
                    var allowCallRemoteOnly = PrefsHelper.get(context, "allow_call_remote_open_only", false)
                    if (allowCallRemoteOnly == null) {
                        allowCallRemoteOnly = false
                    }
                    Logger.log("allowCallRemote = $allowCallRemote, allowCallRemoteOnly=$allowCallRemoteOnly, ddp=${ad.isDeepLink}")
                    if (!allowCallRemoteOnly) {
                        try {
                            // 判断是否深度优先跳
                            if (ad.isDeepLink && AdPluginProxy.getRemoteOpen() != null && allowCallRemote && !TextUtils.isEmpty(ad.originData)) {
                                val hbrExtraMap: MutableMap<String, Any?> = LinkedHashMap()
                                hbrExtraMap["hddp"] = RemoteConfig.instance.hddp2Enabled
                                if (AdPluginProxy.getRemoteOpen().open(context, ad.originData, false, hbrExtraMap, AdCallbackAdapter(context, block))) {
                                    return true
                                }
                            }
                        } catch (e: Throwable) {
                            // ignore
                        }
                    }
                }

                val resultId = DeepLinkRegistry.register(ResultCallbackAdapter(block))
                if (ad != null) {
                    synchronized(DeepLinkRegistry) {
                        try {
                            DeepLinkRegistry.ads[resultId] = ad
                        } catch (e: Throwable) {
                            Logger.logException(e)
                        }
                    }
                }

                val deepIntent = Intent(context, AdxDpActivity::class.java)
                deepIntent.putExtra("pkg_name", packageName)
                deepIntent.putExtra("get_info_key", resultId)
                deepIntent.putExtra("caller_pkg_name", ad?.appInfo?.packageName)
                deepIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(deepIntent)
                return true
            }
        }
        return false
    }

    /**
     * Opens landingPage in this app's AdLPageActivity and tracks sdk_ad_open_h5. Returns false for
     * a null context, an empty URL or a failed start.
     */
    fun openLandingPage(context: Context?, landingPage: String, isAppOverride: Boolean): Boolean {
        if (context == null || TextUtils.isEmpty(landingPage)) {
            return false
        }
        try {
            val browserIntent = Intent(context, AdLPageActivity::class.java)
            browserIntent.putExtra("landingpage", landingPage)
            val ad = ad
            if (ad != null) {
                val headers = try {
                    // The optional land_header JSON from the ad config is passed as a string. Any
                    // failure while reading it just leaves the extra out.
                    ad.adConfig?.obj?.optJSONObject("land_header")
                } catch (e: Throwable) {
                    null
                }
                if (headers != null) {
                    browserIntent.putExtra("land_header", headers.toString())
                }
            }
            // Restricts resolution to this app's own package.
            browserIntent.setPackage(context.packageName)
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(browserIntent)

            // Tracking runs only after the activity started, and its errors do not change the true
            // result.
            val ad2 = ad
            if (ad2 != null) {
                try {
                    val params = ad2.createEventParams()
                    params.putExtra("actiontype", ad2.actionType)
                    params.putExtra("ddp", ad2.isDeepLink)
                    params.putExtra("landing", ad2.landingPage)
                    params.putExtra("dp2l", isAppOverride)
                    EventTracker.getInstance().track("sdk_ad_open_h5", params)
                } catch (e: Throwable) {
                    Logger.logException(e)
                }
            }
            return true
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        return false
    }

    /**
     * Does nothing for non-download ads or ads without appInfo, which are the same cases where
     * bindAd registered no listener.
     */
    fun unregisterDownloadListener() {
        val ad = ad
        if (ad == null || !ad.isDownloadApp) {
            return
        }
        val adApp = ad.appInfo
        if (adApp != null) {
            SYDownloadManager.getInstance().unRegisterDownloadListener(adApp.packageName, internalDownloadListener)
        }
    }
}
