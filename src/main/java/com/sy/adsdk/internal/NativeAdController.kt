/*
 * Binds a native ad to a host view tree and drives its show, click and download reporting.
 * bindViews records raw touch coordinates into the shared clickInfo, installs AdTouchListener
 * click handlers that forward to clickHandler, and hands the ad view to AdLoader2, which calls
 * back into showAd. For download ads it also registers a listener with SYDownloadManager keyed by
 * package name. That listener turns task events into numeric downloadStatus codes, forwards them
 * to the public downloadListener and fires one-time tracking reports. The listener is unregistered
 * when the ad view leaves its window. bindViews must run before any click, show or download
 * callback can reach this controller; downloadListener is read at event time, so it may be set
 * before or after binding.
 */
package com.sy.adsdk.internal

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import java.util.WeakHashMap
import com.sy.adsdk.api.ad.SYDownloadListener
import com.sy.adsdk.api.ad.SYNativeAd
import com.sy.adsdk.core.download.SYDownloadListenerInner
import com.sy.adsdk.core.download.SYDownloadManager
import com.sy.adsdk.core.download.SYDownloadTask

class NativeAdController(@JvmField var ad: NativeAdImpl) {
    /**
     * Set by showAd once exposure succeeds; read by the AdLoader2 check lambda and by handleClick
     * to decide whether a show must be replayed.
     */
    var shown = false
    /**
     * Marks that the next show was triggered from a click rather than from visibility; showAd
     * passes it to reportShow and then clears it.
     */
    var pendingReplay = false
    @JvmField
    var adListener: SYNativeAd.AdInteractionListener? = null
    var clickHandler = AdClickHandler()
    var clickInfo = AdClickInfo()
    @JvmField
    var downloadStatus = 1
    @JvmField
    var downloadListener: SYDownloadListener? = null
    /**
     * Created only for download ads; while it stays null, the detach handler skips unregistering.
     */
    var downloadListenerInner: SYDownloadListenerInner? = null

    /**
     * Maps coordinates from the click view's space into the ad view's by adding the window offset
     * between their top-left corners. Example: ad view at (100, 200) and click view at (130, 260)
     * give an offset of (30, 60), so a down at (5, 5) is stored as (35, 65). The result goes into
     * the controller's clickInfo, not the parameter, and adWidth/adHeight are left as set by
     * bindViews.
     */
    private fun adjustClickInfo(adView: ViewGroup, clickView: View, clickInfo: AdClickInfo) {
        // 广告视图左上角
        val loc = IntArray(2)
        adView.getLocationInWindow(loc)
        // 点击视图左上角
        val loc2 = IntArray(2)
        clickView.getLocationInWindow(loc2)
        // 点击视图坐标减去广告视图坐标，换算到广告视图坐标系
        val dX = loc2[0] - loc[0]
        val dY = loc2[1] - loc[1]
        this.clickInfo.downX = dX + clickInfo.downX
        this.clickInfo.downY = dY + clickInfo.downY
        this.clickInfo.upX = dX + clickInfo.upX
        this.clickInfo.upY = dY + clickInfo.upY
        this.clickInfo.clickTime = clickInfo.clickTime
    }

    /**
     * Exposure is reported only when ad.tryMarkExposed() returns true. Errors are logged rather
     * than thrown, because this runs from loader and click callbacks.
     */
    fun showAd() {
        try {
            if (ad.tryMarkExposed()) {
                Logger.log("native call show")
                AdEventReporter.reportShow(ad.source, pendingReplay)
                shown = true
                pendingReplay = false
                adListener?.onAdShow(ad)
                ad.reportUsage(true, "adshow")
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * 上报当前记录的点击信息。
     * */
    fun reportClick() {
        Logger.log("mClickInfo=$clickInfo")
        // Sends whatever coordinates and time were last copied into clickInfo by a touch or click
        // callback.
        AdEventReporter.reportClick(ad.source, clickInfo, 1)
    }

    /**
     * Rebinding the same ad view is supported: the previous attach listener is detached and run
     * first, so the earlier download listener is dropped before a new one is registered.
     */
    fun bindViews(adView: ViewGroup, clickViews: List<View>, listener: SYNativeAd.AdInteractionListener?) {
        val loadEventReporter = AdEventReporter
        loadEventReporter.reportLoadStart(ad.source, listener == null)
        adListener = listener
        // 添加窗口监听，从窗口移除时回收下载监听。只添加在广告视图。
        attachListeners.remove(adView)?.let {
            adView.getViewTreeObserver().removeOnWindowAttachListener(it)
            it.onWindowDetached()
        }
        val attachListener = object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {
                // 不做任何操作
            }

            // Nothing re-registers on reattach, so after a detach, download events stop reaching
            // this controller until bindViews runs again.
            override fun onWindowDetached() {
                // 这里将该广告视图对应的下载监听去除了，因为该广告视图从窗口移除。
                if (downloadListenerInner != null) {
                    SYDownloadManager.getInstance()
                        .unRegisterDownloadListener(
                            ad.source.appInfo?.packageName,
                            downloadListenerInner!!
                        )
                }
            }
        }
        adView.getViewTreeObserver().addOnWindowAttachListener(attachListener)
        attachListeners[adView] = attachListener

        // Posted so that the sizes are read after the pending layout pass, when measured values
        // are available.
        adView.post {
            // 广告视图宽高就是点击信息的宽高
            clickInfo.adWidth = adView.measuredWidth
            clickInfo.adHeight = adView.measuredHeight
        }

        // 广告视图的点击事件，记录点击信息。不对事件做处理。
        adView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        clickInfo.downX = event.x
                        clickInfo.downY = event.y
                        clickInfo.clickTime = System.currentTimeMillis()
                    }

                    MotionEvent.ACTION_UP
                        -> {
                        clickInfo.upX = event.x
                        clickInfo.upY = event.y
                    }
                }
                return false
            }
        })

        // 如果该广告允许交互，给广告视图设置点击事件。点击后获取点击信息上报。
        if (ad.source.isInteractive) {
            val shake = ad.source.isShakeEnabled
            val callback = object : (AdClickInfo) -> Unit {
                override fun invoke(clickInfo: AdClickInfo) {
                    // The AdTouchListener is on adView itself, so its coordinates are already in
                    // ad-view space and are copied without the offset adjustment used for the
                    // click views.
                    this@NativeAdController.clickInfo.downX = clickInfo.downX
                    this@NativeAdController.clickInfo.downY = clickInfo.downY
                    this@NativeAdController.clickInfo.upX = clickInfo.upX
                    this@NativeAdController.clickInfo.upY = clickInfo.upY
                    this@NativeAdController.clickInfo.clickTime = clickInfo.clickTime
                    clickHandler.clickAd(adView.context, BooleanCallbackAction(this@NativeAdController))
                }
            }
            val listener = AdTouchListener()
            listener.callback = callback
            listener.shakeEnabled = shake
            adView.setOnTouchListener(listener)
        }

        loadEventReporter.reportDestroy(ad.source)

        ad.reportUsage(true, "adload")
        // 验证可见以及调用广告展示。
        AdLoader2.getInstance()
            .load(
                adView, ad.source.hashCode().toString(), ad.source.adCodeId,
                ad.source.getExposureDuration(1000L),
                ad.source.getExposureRatio(0.5f),
                false, { showAd() }, { shown }, ad.source.isStrictExposure
            )

        // 如果是下载广告，将监听注册到下载管理。
        if (ad.source.isDownloadApp) {
            // The manager registers listeners by package name, so events for other ads of the same
            // package can arrive here. Each callback therefore acts only when its request id
            // matches this ad's.
            downloadListenerInner = object : SYDownloadListenerInner {
                override fun onDownloadStart(task: SYDownloadTask) {
                    if (task.requestId == ad.source.requestId) {
                        downloadStatus = 2
                        if (downloadListener != null) {
                            downloadListener!!.onDownloadStart()
                        }
                        reportDownloadStart()
                    }
                }

                override fun onDownloadUpdate(task: SYDownloadTask, done: Long, total: Long) {
                    if (task.requestId == ad.source.requestId) {
                        if (this@NativeAdController.downloadListener != null) {
                            this@NativeAdController.downloadListener!!.onDownloadUpdate(done, total)
                        }
                    }
                }

                override fun onDownloadCompleted(task: SYDownloadTask) {
                    if (task.requestId == ad.source.requestId) {
                        downloadStatus = 4
                        if (downloadListener != null) {
                            downloadListener!!.onDownloadCompleted()
                        }
                        reportDownloadFinish()
                    }
                }

                override fun onDownloadFailed(task: SYDownloadTask, errorCode: Int, msg: String?) {
                    if (task.requestId == ad.source.requestId) {
                        downloadStatus = 5
                        if (downloadListener != null) {
                            downloadListener!!.onDownloadFailed()
                        }
                        reportDownloadFailed(errorCode, msg)
                    }
                }

                override fun onDownloadPaused(task: SYDownloadTask) {
                    if (task.requestId == ad.source.requestId) {
                        downloadStatus = 3
                        if (downloadListener != null) {
                            downloadListener!!.onDownloadPaused()
                        }
                    }
                }

                // The install callbacks carry a request id string instead of a task but are
                // filtered the same way; install start reports tracking but leaves downloadStatus
                // unchanged.
                override fun onInstalled(requestId: String) {
                    if (requestId == ad.source.requestId) {
                        downloadStatus = 7
                        if (downloadListener != null) {
                            downloadListener!!.onInstalled()
                        }
                        reportInstalled()
                    }
                }

                override fun onInstallStart(requestId: String) {
                    if (requestId == ad.source.requestId) {
                        reportInstallStart()
                    }
                }
            }
            SYDownloadManager.getInstance()
                .registerDownloadListener(ad.source.appInfo?.packageName, downloadListenerInner!!)
            // 给点击处理器设置内部下载监听。
            clickHandler.downloadListener = downloadListenerInner
        }

        // 点击处理器绑定数据。
        clickHandler.bindAd(ad.source) { downloadTask: SYDownloadTask? ->
            val status: Int = if (downloadTask != null) downloadTask.status else 1
            Logger.log("native ad status=$status, mDownloadStatus=$downloadStatus")
            if (downloadStatus != status) {
                downloadStatus = status
                when (status) {
                    2 -> downloadListener?.onDownloadStart()
                    4 -> downloadListener?.onDownloadCompleted()
                    3 -> downloadListener?.onDownloadPaused()
                    7 -> downloadListener?.onInstalled()
                    5 -> downloadListener?.onDownloadFailed()
                    else -> {}
                }
            }
        }
        // 给每个点击视图设置点击事件。点击后获取点击信息上报。
        for (clickView in clickViews) {
            val shake = ad.source.isShakeEnabled
            val callback = object : (AdClickInfo) -> Unit {
                override fun invoke(clickInfo: AdClickInfo) {
                    try {
                        adjustClickInfo(adView, clickView, clickInfo)
                        clickHandler.clickAd(adView.context, ResultCallbackLambda(ClickInfoCallback(this@NativeAdController)))
                    } catch (t: Throwable) {
                        Logger.logException(t)
                    }
                }
            }

            val listener = AdTouchListener()
            listener.callback = callback
            listener.shakeEnabled = shake
            clickView.setOnTouchListener(listener)
        }
    }

    // 下载开始：仅首次上报监测链接和埋点
    private fun reportDownloadStart() {
        // The reported flag lives on the source, so repeated start events, such as a resume after
        // a pause, report only once. The flag is set after the loop, even when there are no URLs.
        // If a send throws, the flag stays false and the next start event retries the whole list.
        val source = ad.source
        try {
            if (!source.downloadStartReported) {
                val urls = source.trackingUrls?.downloadStartUrls
                if (urls != null) {
                    for (url in urls) {
                        val request = TrackingRequest(url)
                        // Extras are rebuilt for every URL, and a null result sends the URL
                        // without extra params.
                        val params = source.buildTrackingExtras()
                        if (params != null) {
                            request.addParams(params)
                        }
                        request.send(NoOpBooleanAction)
                    }
                }
                val eventParams = source.createEventParams()
                EventTracker.getInstance().track("sdk_ad_dld_start", eventParams)
            }
            source.downloadStartReported = true
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    // 下载完成：仅首次上报监测链接和埋点
    private fun reportDownloadFinish() {
        // Same once-only pattern as reportDownloadStart, guarded by downloadFinishReported.
        val source = ad.source
        try {
            if (!source.downloadFinishReported) {
                val urls = source.trackingUrls?.downloadFinishUrls
                if (urls != null) {
                    for (url in urls) {
                        val request = TrackingRequest(url)
                        val params = source.buildTrackingExtras()
                        if (params != null) {
                            request.addParams(params)
                        }
                        request.send(BooleanNoOpCallback)
                    }
                }
                val eventParams = source.createEventParams()
                EventTracker.getInstance().track("sdk_ad_dld_finish", eventParams)
            }
            source.downloadFinishReported = true
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * Unlike the other reports, this has no once-only guard, so every failure is tracked with its
     * own error code and message.
     */
    private fun reportDownloadFailed(errorCode: Int, msg: String?) {
        val source = ad.source
        try {
            val eventParams = source.createEventParams()
            eventParams.errorCode = errorCode
            eventParams.msg = msg
            EventTracker.getInstance().track("sdk_ad_dld_fail", eventParams)
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    // 开始安装：仅首次上报监测链接和埋点
    private fun reportInstallStart() {
        // Same once-only pattern, guarded by installStartReported.
        val source = ad.source
        try {
            if (!source.installStartReported) {
                val urls = source.trackingUrls?.installStartUrls
                if (urls != null) {
                    for (url in urls) {
                        val request = TrackingRequest(url)
                        val params = source.buildTrackingExtras()
                        if (params != null) {
                            request.addParams(params)
                        }
                        request.send(EmptyBooleanCallbackAlt)
                    }
                }
                val eventParams = source.createEventParams()
                EventTracker.getInstance().track("sdk_ad_install_start", eventParams)
            }
            source.installStartReported = true
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    // 安装完成：仅首次上报监测链接和埋点
    private fun reportInstalled() {
        // Same once-only pattern, guarded by installedReported.
        val source = ad.source
        try {
            if (!source.installedReported) {
                val urls = source.trackingUrls?.installedUrls
                if (urls != null) {
                    for (url in urls) {
                        val request = TrackingRequest(url)
                        val params = source.buildTrackingExtras()
                        if (params != null) {
                            request.addParams(params)
                        }
                        request.send(EmptyBooleanCallback)
                    }
                }
                val eventParams = source.createEventParams()
                EventTracker.getInstance().track("sdk_ad_installed", eventParams)
            }
            source.installedReported = true
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * A click seen before exposure first replays the show, flagged as a replay, so the show event
     * precedes the click event. onAdClicked is delivered only when ad.tryClaim() returns true.
     */
    fun handleClick() {
        try {
            if (!shown) {
                Logger.log("补发show")
                pendingReplay = true
                showAd()
            }
            if (ad.tryClaim()) {
                Logger.log("native call click")
                adListener?.onAdClicked(ad)
            }
        } catch (th: Throwable) {
            Logger.logException(th)
        }
    }

    companion object {
        /**
         * Shared by all controllers; weak keys let an entry disappear once its view is collected.
         */
        private val attachListeners = WeakHashMap<View, ViewTreeObserver.OnWindowAttachListener>()
    }
}
