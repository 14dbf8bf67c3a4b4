/*
 * Base ad container view that holds the ad data and client ad given by setAd, records touch points
 * into one shared click-info object, and reports load, show, click and close events. The first
 * attach to a window reports a load. showIfReady and handleClick lead into doShow, which reports a
 * show only while the ad data is not yet marked shown. init creates a click helper and a download
 * listener together, so the helper reports downloads through that listener, and
 * onDetachedFromWindow unregisters both. showDialog opens a feedback dialog only until the ad data
 * is flagged as reported.
 */
package com.sy.adsdk.internal

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.sy.adsdk.core.download.SYDownloadListenerInner
import com.sy.adsdk.core.download.SYDownloadManager

/**
 * 广告基类,定义基本行为
 */
open class AdView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), AdHost {

    /**
     * Set by setAd from the client ad's source. Its shown flag drives isFinished, and while it is
     * null the show, click, close and dialog paths do nothing.
     */
    var adsBean: AdInfo2? = null //默认的广告数据bean

    //点击助手
    var mAdClickHelper: AdClickHandler? = null

    /**
     * The same AdDownloadListener instance that init hands to the click helper; it is kept here so
     * onDetachedFromWindow can unregister it from SYDownloadManager by the app's package name.
     */
    var downloadListener: SYDownloadListenerInner? = null

    /**
     * Set on attach and not reset on detach, so the load event and the "adload" usage report run
     * only on the first attach of this view.
     */
    var attached = false

    //广告显示次数
    var showCount = 0

    //是否等待广告显示
    var pendingShow = false

    //反馈弹窗
    var dialog: FeedbackDialog? = null

    var adListener: BaseClientAd? = null

    init {
        init()
    }

    /**
     * Runs from the init block. It builds one listener and gives it to a new click helper; calling
     * it again replaces both objects.
     */
    fun init() {
        pendingShow = false
        val listener = AdDownloadListener(this)
        downloadListener = listener
        mAdClickHelper = AdClickHandler().apply {
            this.downloadListener = listener
        }
    }

    /**
     * pendingShow is set before doShow so that this show report carries true; doShow clears the
     * flag afterwards.
     */
    open fun showIfReady() {
        if (!isFinished()) {
            pendingShow = true
            doShow()
        }
    }


    /**
     * ACTION_DOWN stores the position and time, and ACTION_UP stores the position, into the shared
     * click info. A null event matches no branch. The event always goes on to super, so normal
     * dispatch is unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                clickInfoData.apply {
                    downX = ev.x
                    downY = ev.y
                    clickTime = System.currentTimeMillis()
                }
            }
            MotionEvent.ACTION_UP -> {
                clickInfoData.apply {
                    upX = ev.x
                    upY = ev.y
                }
                Logger.log("dispatchTouchEvent mClickInfo=$clickInfoData")
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Tracks sdk_ad_close with whether the ad was shown; with null ad data nothing is sent, and
     * any error is only logged.
     */
    open fun reportClose() {
        try {
            adsBean?.apply {
                val ep = createEventParams()
                ep.putExtra("showed", shown)
                EventTracker.getInstance().track("sdk_ad_close", ep)
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }


    /**
     * showCount goes up on every call, even when nothing is reported because the data is null or
     * already shown; pendingShow tells the reporter whether the call came through showIfReady.
     */
    open fun doShow() {
        if (adsBean != null && !isFinished()) {
            AdEventReporter.reportShow(adsBean, pendingShow)
            adListener?.reportUsage(true, "adshow")
        }
        pendingShow = false
        showCount++
    }


    /**
     * Returns true when the dialog is shown now or is already showing. Returns false when the ad
     * data is null or already reported, when the context is not a live Activity, or on any error.
     */
    protected fun showDialog(): Boolean {
        try {
            if (adsBean != null && !adsBean!!.reported) {
                if (dialog != null && dialog!!.isShowing) {
                    return true
                }
                if (context !is Activity) {
                    return false
                }
                val active = context
                if (active == null) {
                    return false
                }
                try {
                    if (active is Activity) {
                        val activity = active as Activity?
                        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
                            return false
                        }
                    } else if (active is ContextWrapper) {
                        var baseContext = active.baseContext
                        while (baseContext is ContextWrapper) {
                            if (baseContext is Activity) {
                                val activity = baseContext as Activity
                                if (activity.isFinishing || activity.isDestroyed) {
                                    return false
                                }
                                break
                            }
                            baseContext = baseContext!!.baseContext
                        }
                    } else {
                        return false
                    }
                } catch (e: Throwable) {
                    Logger.logException(e)
                    return false
                }
                // The dialog gets the request, slot and ad ids. Its callback marks the data as
                // reported, so later calls return false.
                dialog = FeedbackDialog(context)
                dialog?.updateData(
                    adsBean?.requestId,
                    adsBean?.slotId,
                    adsBean?.adId,
                    null
                )
                dialog?.reportedCallback = {
                    adsBean?.reported = true
                }
                dialog?.showSafely()
                return true
            }
            return false
        } catch (e: Throwable) {
            Logger.logException(e)
            return false
        }
    }


    /**
     * loadReported on the ad data limits the load event to once per data object; loadTime is
     * filled in only if it is still 0.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!attached) {
            try {
                adsBean?.apply {
                    if (!loadReported) {
                        loadReported = true
                        if (loadTime == 0L) {
                            loadTime = System.currentTimeMillis()
                        }
                        val ep = createEventParams()
                        ep.putExtra("destroy", destroyed)
                        EventTracker.getInstance().track("sdk_ad_load", ep)
                    }
                }
            } catch (e: Throwable) {
                Logger.logException(e)
            }
            adListener?.reportUsage(true, "adload")
        }
        attached = true
    }


    /**
     * Removes this view's download listener for the ad's package and clears the helper's listener;
     * a failure is logged rather than thrown.
     */
    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
            Logger.log("onDetachedFromWindow")
            downloadListener?.let { listener ->
                adsBean?.appInfo?.packageName?.let {
                    SYDownloadManager.getInstance().unRegisterDownloadListener(it, listener)
                }
            }
            mAdClickHelper?.unregisterDownloadListener()
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * A null ad clears both the listener and the data. The new data is bound to the click helper
     * with an AdBindCallback for this view.
     */
    fun setAd(ad: BaseClientAd?) {
        this.adListener = ad
        this.adsBean = ad?.source
        this.mAdClickHelper?.bindAd(this.adsBean, AdBindCallback(this))
    }

    open fun reset() {
    }

    /**
     * clickType defaults to 1. Only when the helper's callback gets true does the view attempt a
     * show and report the click with clickInfo, whose size fields are refreshed on read.
     */
    open fun handleClick(clickType: Int = 1) {
        if (adsBean == null) {
            return
        }
        mAdClickHelper?.clickAd(context) {
            if (it) {
                showIfReady()
                AdEventReporter
                    .reportClick(adsBean, clickInfo, clickType)
            }
        }
    }

    /**
     * Null ad data counts as not finished.
     */
    override fun isFinished(): Boolean {
        return adsBean?.shown ?: false
    }

    private val clickInfoData = AdClickInfo()
    /**
     * Each read copies the last measured size into the shared object and returns that same object,
     * not a copy.
     */
    val clickInfo: AdClickInfo
        get() {
            clickInfoData.adWidth = measuredWidth
            clickInfoData.adHeight = measuredHeight
            return clickInfoData
        }

    /** Whether some part of the view is on screen. */
    fun isAdVisible(): Boolean {
        // isShown needs this view and every ancestor to be visible; getGlobalVisibleRect is false
        // when the view is fully clipped off screen.
        return isShown && getGlobalVisibleRect(Rect())
    }

    /**
     * Stored on the shared click info, so the next click report carries this shake info.
     */
    fun setShakeInfo(shakeInfo: AdShakeInfo?) {
        clickInfoData.shakeInfo = shakeInfo
    }


}
