/*
 * Shows a download or open button for an ad. It turns the AdClickHandler's download and install
 * events into button text, one-time tracking pings and analytics events, and passes them on to an
 * optional outer listener. The init block creates the handler and its listener. Assigning adsBean
 * binds the ad to the handler and installs a touch listener. click() asks the handler to perform
 * the click and, when the handler reports success, sends a click report using click info from a
 * callback or from the nearest AdView ancestor. Handler events are matched to the current ad by
 * requestId.
 */
package com.sy.adsdk.adx.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.sy.adsdk.R
import com.sy.adsdk.core.download.SYDownloadListenerInner
import com.sy.adsdk.core.download.SYDownloadTask
import com.sy.adsdk.internal.AdClickHandler
import com.sy.adsdk.internal.AdClickInfo
import com.sy.adsdk.internal.AdEventReporter
import com.sy.adsdk.internal.AdInfo2
import com.sy.adsdk.internal.AdTouchListener
import com.sy.adsdk.internal.AdView
import com.sy.adsdk.internal.AdsBeanListener
import com.sy.adsdk.internal.ClickButtonAction
import com.sy.adsdk.internal.BooleanNoOpCallback
import com.sy.adsdk.internal.EmptyBooleanCallback
import com.sy.adsdk.internal.EmptyBooleanCallbackAlt
import com.sy.adsdk.internal.EventTracker
import com.sy.adsdk.internal.Logger
import com.sy.adsdk.internal.NoOpBooleanAction
import com.sy.adsdk.internal.TrackingRequest
import com.sy.adsdk.ui.view.KeepView

class AdxClickButton @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Button(context, attrs, defStyleAttr), KeepView {

    /**
     * Each assignment binds the ad to the controller and installs a fresh AdTouchListener that
     * replaces the previous one. Assigning null skips binding and does not unbind the earlier ad,
     * but still installs a listener with clickOnUp set to false.
     */
    var adsBean: AdInfo2? = null
        set(value) {
            field = value
            value?.let {
                downloadController?.bindAd(it, AdsBeanListener(it, this))
            }
            // The canClick() result is passed to clickOnUp unchanged; a null ad gives false.
            val disableClick = value?.canClick() ?: false
            val touch = AdTouchListener().apply {
                callback = ClickButtonAction(this@AdxClickButton)
                clickOnUp = disableClick
            }
            setOnTouchListener(touch)
        }
    /**
     * Optional outer listener; it only receives events whose requestId matches the current
     * adsBean.
     */
    private var downloadListener: SYDownloadListenerInner? = null
    private var downloadController: AdClickHandler? = null

    /**
     * Runs after a successful click, whether or not click info was found.
     */
    var onClickCallback: (() -> Unit)? = null
    /**
     * Checked before the view-tree lookup; if it returns null, the lookup through findClickInfo
     * still runs.
     */
    var onGetAdClickInfo: (() -> AdClickInfo?)? = null

    init {
        val controller = AdClickHandler()
        // Start, pause, completion, failure and install events update the button text for any
        // requestId. Tracking and forwarding happen only when the event matches the current ad.
        controller.downloadListener = object : SYDownloadListenerInner {
            override fun onDownloadStart(task: SYDownloadTask) {
                setDownloadText(task.status)
                if (task.requestId == adsBean?.requestId) {
                    // Here the outer listener is told before tracking runs; in onDownloadCompleted
                    // it is told after.
                    downloadListener?.onDownloadStart(task)
                    adsBean?.let { adsBean ->
                        try {
                            // Guarded by downloadStartReported, so the pings and the
                            // sdk_ad_dld_start event fire once per AdInfo2. The flag is set even
                            // when there are no URLs. An exception thrown before the flag is set
                            // leaves it unset, so a later start tries again.
                            if (!adsBean.downloadStartReported) {
                                adsBean.trackingUrls?.downloadStartUrls?.let { urls ->
                                    for (url in urls) {
                                        TrackingRequest(url)
                                            .apply {
                                                adsBean.buildTrackingExtras()?.let { addParams(it) }
                                            }
                                            .send(NoOpBooleanAction)
                                    }
                                }
                                val report = adsBean.createEventParams()
                                EventTracker.getInstance().track("sdk_ad_dld_start", report)
                            }
                            adsBean.downloadStartReported = true
                        } catch (e: Throwable) {
                            Logger.logException(e)
                        }
                    }
                }
            }

            override fun onDownloadUpdate(task: SYDownloadTask, speed: Long, byteSpeed: Long) {
                // Progress updates are forwarded, but they neither change the text nor trigger
                // tracking.
                if (task.requestId == adsBean?.requestId) {
                    downloadListener?.onDownloadUpdate(task, speed, byteSpeed)
                }
            }

            override fun onDownloadCompleted(task: SYDownloadTask) {
                setDownloadText(task.status)
                if (task.requestId == adsBean?.requestId) {
                    adsBean?.let { adsBean ->
                        try {
                            // Follows the same once-only pattern as the start event, using
                            // downloadFinishReported and sdk_ad_dld_finish.
                            if (!adsBean.downloadFinishReported) {
                                adsBean.trackingUrls?.downloadFinishUrls?.let { urls ->
                                    for (url in urls) {
                                        TrackingRequest(url)
                                            .apply {
                                                adsBean.buildTrackingExtras()?.let { addParams(it) }
                                            }
                                            .send(BooleanNoOpCallback)
                                    }
                                }
                                val report = adsBean.createEventParams()
                                EventTracker.getInstance().track("sdk_ad_dld_finish", report)
                            }
                            adsBean.downloadFinishReported = true
                        } catch (e: Throwable) {
                            Logger.logException(e)
                        }
                    }
                    downloadListener?.onDownloadCompleted(task)
                }
            }

            override fun onDownloadPaused(task: SYDownloadTask) {
                setDownloadText(task.status)
                if (task.requestId == adsBean?.requestId) {
                    downloadListener?.onDownloadPaused(task)
                }
            }

            override fun onDownloadFailed(task: SYDownloadTask, errorCode: Int, msg: String?) {
                setDownloadText(task.status)
                if (task.requestId == adsBean?.requestId) {
                    adsBean?.let { adsBean ->
                        try {
                            // Failures have no reported flag, so every matching failure sends
                            // sdk_ad_dld_fail with the error code and message attached; no
                            // tracking URLs are pinged.
                            val report = adsBean.createEventParams()
                            report.errorCode = errorCode
                            report.msg = msg
                            EventTracker.getInstance().track("sdk_ad_dld_fail", report)
                        } catch (e: Throwable) {
                            Logger.logException(e)
                        }
                    }
                    downloadListener?.onDownloadFailed(task, errorCode, msg)
                }
            }

            override fun onInstalled(requestId: String) {
                // No task is passed here, so status 7 is used directly; setDownloadText maps it to
                // the syad_open string.
                setDownloadText(7)
                if (requestId == adsBean?.requestId) {
                    adsBean?.let { adsBean ->
                        try {
                            // Follows the same once-only pattern, using installedReported and
                            // sdk_ad_installed.
                            if (!adsBean.installedReported) {
                                adsBean.trackingUrls?.installedUrls?.let { urls ->
                                    for (url in urls) {
                                        TrackingRequest(url)
                                            .apply {
                                                adsBean.buildTrackingExtras()?.let { addParams(it) }
                                            }
                                            .send(EmptyBooleanCallback)
                                    }
                                }
                                val report = adsBean.createEventParams()
                                EventTracker.getInstance().track("sdk_ad_installed", report)
                            }
                            adsBean.installedReported = true
                        } catch (e: Throwable) {
                            Logger.logException(e)
                        }
                    }
                    downloadListener?.onInstalled(requestId)
                }
            }

            // Unlike the other events, install start leaves the button text unchanged.
            override fun onInstallStart(requestId: String) {
                if (requestId == adsBean?.requestId) {
                    adsBean?.let { adsBean ->
                        try {
                            // Follows the same once-only pattern, using installStartReported and
                            // sdk_ad_install_start.
                            if (!adsBean.installStartReported) {
                                adsBean.trackingUrls?.installStartUrls?.let { urls ->
                                    for (url in urls) {
                                        TrackingRequest(url)
                                            .apply {
                                                adsBean.buildTrackingExtras()?.let { addParams(it) }
                                            }
                                            .send(EmptyBooleanCallbackAlt)
                                    }
                                }
                                val report = adsBean.createEventParams()
                                EventTracker.getInstance().track("sdk_ad_install_start", report)
                            }
                            adsBean.installStartReported = true
                        } catch (e: Throwable) {
                            Logger.logException(e)
                        }
                    }
                    downloadListener?.onInstallStart(requestId)
                }
            }

        }
        downloadController = controller
    }

    fun setDownloadListener(listener: SYDownloadListenerInner) {
        downloadListener = listener
    }

    // 按下载任务状态码显示按钮文案
    fun setDownloadText(status: Int) {
        Logger.log("setDownloadText status=$status")
        // Statuses 2, 3, 4, 5 and 7 have their own strings; any other value shows
        // syad_download_now.
        text = when (status) {
            2 -> resources.getString(R.string.syad_downloading)
            3 -> resources.getString(R.string.syad_download_pause)
            4 -> resources.getString(R.string.syad_click_install)
            5 -> resources.getString(R.string.syad_download_fail)
            7 -> resources.getString(R.string.syad_open)
            else -> resources.getString(R.string.syad_download_now)
        }
    }

    /**
     * Walks up the parent chain, starting with this view, and returns the clickInfo of the first
     * AdView found. It returns null when a parent is not a ViewGroup, as at the top of the
     * hierarchy.
     */
    private fun findClickInfo(view: View): AdClickInfo? {
        return if (view is AdView) view.clickInfo
        else if (view.parent is ViewGroup) findClickInfo(view.parent as ViewGroup)
        else null
    }

    /**
     * Nothing in this class binds the ad again on re-attach; only the adsBean setter calls bindAd.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        downloadController?.unregisterDownloadListener()
    }

    /**
     * Does nothing without an ad. The controller decides the outcome, using this view's context.
     * Only when its callback receives true is the click reported through
     * AdEventReporter.reportClick with the constant 1, after which onClickCallback runs.
     */
    fun click() {
        if (adsBean == null)
            return
        downloadController?.clickAd(context) { param: Boolean ->
            if (param) {
                val clickInfo = onGetAdClickInfo?.invoke() ?: findClickInfo(this@AdxClickButton)
                Logger.log("clickInfo=$clickInfo")
                if (clickInfo != null)
                    // A click without any click info is not reported, but onClickCallback below
                    // still runs.
                    AdEventReporter.reportClick(adsBean, clickInfo, 1)
                onClickCallback?.invoke()
            }
        }
    }
}
