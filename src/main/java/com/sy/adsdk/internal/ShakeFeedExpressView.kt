/*
 * Base view for shake-enabled feed ad templates. The constructor inflates the subclass layout and
 * wires the child views, and setData then binds one FeedAdInfo to them. setData stores the ad,
 * fills the title, image and compliance info, and starts exposure loading through AdLoader2, whose
 * success callback runs doShow and may fire onFeedAdShow. Taps from the touch listener and actions
 * from the interaction view go to handleClick, and the compliance view's click goes to
 * showIfReady. Detaching sets a flag so the next attach restarts exposure loading for an ad that
 * is not finished.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.adx.ui.view.AdxComplianceView
import com.sy.adsdk.adx.ui.view.AdxFeedAttachView
import com.sy.adsdk.ui.view.AdInteractionView
import com.sy.adsdk.ui.view.AdRoundImageView

/**
 * 摇一摇 Feed 模版视图基类
 * 负责数据绑定 + 摇一摇交互绑定
 */
abstract class ShakeFeedExpressView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AdView(context, attrs, defStyleAttr) {

    /**
     * Read from initViews during the base constructor, before subclass property initializers run,
     * so it must not depend on subclass constructor state; 0 skips inflation entirely.
     */
    abstract val layoutId: Int

    /**
     * Set by setData and read later by doShow, showIfReady, reportClose and onAttachedToWindow;
     * those do nothing for the ad while it is null.
     */
    var adInfo: FeedAdInfo? = null
    var attachView: AdxFeedAttachView? = null
    var complianceView: AdxComplianceView? = null

    var ivImage: AdRoundImageView? = null
    var tvTitle: TextView? = null
    var interactionView: AdInteractionView? = null
    /**
     * True after a detach until the next attach, which uses it to decide whether to reload
     * exposure tracking.
     */
    var mPreCallDetached = false

    init {
        initViews()
    }

    /**
     * 摇动视图尺寸常量
     */
    companion object {
        /**
         * Every size is in dp and converted with DensityUtils.dp2px before use; for example, 60 dp
         * on a density-2.0 screen gives 120 px.
         */
        private const val KNOT_SIZE_DP = 60
        private const val KNOT_SIZE_H_DP = 60
        private const val GESTURE_CONTAINER_SIZE_DP = 40
        private const val GESTURE_CONTAINER_SIZE_H_DP = 40
        private const val TITLE_TEXT_SIZE_SP = 15
        private const val SUBTITLE_TEXT_SIZE_SP = 11
    }

    /**
     * 子类在此初始化视图
     */
    open fun initViews() {
        try {
            // 初始化布局
            val layoutId = layoutId
            // With layoutId 0 nothing is inflated, so every child reference stays null unless an
            // overriding initViews sets it, and the wiring below becomes a no-op.
            if (layoutId != 0) {
                LayoutInflater.from(context).inflate(layoutId, this)
                attachView = findViewById(R.id.syad_attach_view)
                complianceView = findViewById(R.id.syad_compliance_view)
                tvTitle = findViewById(R.id.syad_tv_feed_title)
                ivImage = findViewById(R.id.syad_iv_feed_img)
                // 摇一摇交互视图
                interactionView = findViewById(R.id.syad_interaction_view)
                // The listener holds both the interaction view and this owner, so each shake,
                // click, swipe or wipe action is routed back to handleClick.
                interactionView?.let { iv ->
                    iv.setOnActionListener(ShakeInteractionListener(iv, this))
                    // 摇动视图尺寸由常量定义
                    iv.setShakeIconSize(
                        DensityUtils.dp2px(KNOT_SIZE_DP),
                        DensityUtils.dp2px(KNOT_SIZE_H_DP),
                        DensityUtils.dp2px(GESTURE_CONTAINER_SIZE_DP),
                        DensityUtils.dp2px(GESTURE_CONTAINER_SIZE_H_DP)
                    )
                    iv.setShakeTextSize(TITLE_TEXT_SIZE_SP, SUBTITLE_TEXT_SIZE_SP)
                }
            }
            // 设置合规信息视图的回调
            complianceView?.let {
                // The compliance view pulls clickInfo lazily through this lambda, so it sees the
                // value current at click time rather than at setup time.
                it.setOnGetClickInfo { clickInfo }
                it.setOnClickCallback { showIfReady() }
            }

            // 设置AttachView的点击和关闭回调
            attachView?.let {
                // The attach view gets its click and close hooks here, once, and setData later
                // only feeds it the ad source.
                it.onClickCallback = FeedClickCallback(this)
                it.onCloseCallback = AdVisibilityCheck(this)
            }
        } catch (e: Throwable) {
            // Any failure during inflation or wiring is logged instead of thrown, leaving a partly
            // wired view rather than a failed constructor.
            Logger.logException(e)
        }
    }

    /**
     * Must run after construction so the child references exist; a failure at any step is logged
     * and the remaining bindings are skipped.
     */
    open fun setData(adInfo: FeedAdInfo) {
        try {
            this.adInfo = adInfo
            setAd(adInfo)
            attachView?.setData(adInfo.source)
            val appInfo = adInfo.source.appInfo;
            complianceView?.setNeedAdIcon(false);
            // Compliance info is shown only when appInfo is non-null and hasAppInfo() also agrees;
            // otherwise the view is hidden with GONE.
            if (appInfo!=null && adInfo.source.hasAppInfo()){
                complianceView?.visibility = View.VISIBLE
                val complianceInfo = ComplianceView.ComplianceInfo(
                    appInfo.appName,
                    appInfo.packageName,
                    appInfo.appVersion,
                    appInfo.descUrl,
                    appInfo.privacyUrl,
                    appInfo.permissionUrl,
                    appInfo.developer,
                    appInfo.appFiling,
                )
                complianceView?.setAdsBean(adInfo.source)
                complianceView?.setComplianceInfo(complianceInfo)
            }else{
                complianceView?.visibility = View.GONE
            }

            tvTitle?.text = adInfo.source.title
            ivImage?.apply {
                val adv = adInfo.source.getImage()
                // A null image or a null url falls back to an empty string, so the loader is still
                // called.
                val url = adv?.url ?: ""
                ImageLoader.loadInto(this, url, null)
            }

            // Exposure loading starts here on every bind; its success path calls doShow.
            showAdWithCallback(adInfo)
            Logger.log("isVideoAd ad.source.isVideoAd=${adInfo.source.isVideoAd()}")
            ivImage?.visibility = View.VISIBLE

            // 设置触摸点击监听
            if (adInfo.source.isTouchClick()) {
                val allowSlide = adInfo.source.isAllowTouchClick()
                setOnTouchListener(AdTouchListener().apply {
                    callback = {
                        handleClick()
                    }
                    allowClick = allowSlide
                })
            }

            // 绑定交互视图
            val iv = interactionView
            // The interaction view is made visible and configured only for interactionType 3, 4 or
            // 5; for any other value it keeps its current state and no shake callbacks are set.
            if (iv != null && (adInfo.source.interactionType == 3 || adInfo.source.interactionType == 4 || adInfo.source.interactionType == 5)) {
                iv.visibility = VISIBLE
                iv.setWipeOverlayCorners(DensityUtils.dp2px(10))
                iv.setWipeOverlayUrl(adInfo.source.imageUrl)
                iv.setSlideMinDistance(adInfo.source.slideMinDistance)
                iv.setFrom("feed")
                iv.setShakeNeedVibrator(adInfo.source.isShakeNeedVibrator);
                // 设置优先级控制
                iv.setShakePriorityControl(adInfo.source.requestId, 300, adInfo.source.shakePriority)
                // 摇动开始回调：上报摇动开始事件
                iv.setOnShakeStartCallback {
                    // This lambda captures the setData parameter, not the adInfo field, so it
                    // keeps reporting for the ad bound at this call.
                    adInfo.source?.let { ad ->
                        try {
                            val params = ad.createEventParams()
                            params.putExtra("sensitivity", ad.shakeSensitivity)
                            params.putExtra("mode", ad.shakeMode)
                            params.putExtra("hitcount", ad.shakeHitCount)
                            params.putExtra("shakev", ad.shakeVersion)
                            EventTracker.getInstance().track("sdk_ad_shake_start", params)
                        }catch (e: Throwable) { Logger.logException(e) }
                    }
                }
                // 摇一摇信息收集回调（根据配置判断是否收集）
                if (RemoteConfig.instance.cltShakeInfo) {
                    iv.setOnShakeCollectInfoCallback { debugMap ->
                        AdEventReporter.reportShakeInfo(adInfo.source, debugMap)
                    }
                }
                iv.setOnGetContainerCallback { this } // Feed广告容器就是ShakeFeedExpressView
                iv.setAllowTouchClick(adInfo.source.isAllowTouchClick())
                iv.setShakeParams(
                    adInfo.source.shakeSensitivity,
                    adInfo.source.shakeHitCount,
                    adInfo.source.shakeMode,
                    adInfo.source.shakeDuration,
                    adInfo.source.shakeVersion
                )
                iv.setInteractionType(
                    adInfo.source.interactionType,
                    adInfo.source.interactionSubType,
                    adInfo.source.hasAppInfo()
                )
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * Only delegates to the superclass, with visibility widened to public.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * The view first removes itself from its parent, then notifies onFeedAdClose; the inner try
     * keeps a listener exception from being reported as a removal failure.
     */
    override fun reportClose() {
        super.reportClose()
        try {
            (parent as? ViewGroup)?.removeView(this)
            adInfo?.let {
                try { it.interactionListener?.onFeedAdClose(it) } catch (t: Throwable) { Logger.logException(t) }
            }
        } catch (t: Throwable) { Logger.logException(t) }
    }

    override fun doShow() {
        super.doShow()
        // The log line fires only when showCount equals 1 and logging is enabled.
        if (Logger.enabled && showCount == 1) {
            Logger.log("feedexpress call show")
        }
        adInfo?.let {
            // onFeedAdShow is delivered only while tryMarkExposed() is true. The same pattern applies to
            // onFeedAdClick with tryClaim().
            try {if (it.tryMarkExposed()) it.interactionListener?.onFeedAdShow(it) } catch (t: Throwable) { Logger.logException(t) }
        }
    }

    /**
     * Used as the compliance view's click callback; it runs the base click handling before the
     * guarded listener notification.
     */
    override fun showIfReady() {
        super.showIfReady()
        Logger.log("feedexpress call click")
        adInfo?.let {
            try {
                if (it.tryClaim()) it.interactionListener?.onFeedAdClick(it)
            } catch (t: Throwable) { Logger.logException(t) }
        }
    }

    /**
     * 加载广告，成功后回调展示。
     */
    fun showAdWithCallback(adInfo: FeedAdInfo) {
        AdLoader2.getInstance().load(
            adContainerView = this,
            requestId = adInfo.source.hashCode().toString(),
            adCodeId = adInfo.source.adCodeId,
            maxDurationMs = adInfo.source.getExposureDuration(1000L),
            rate = adInfo.source.getExposureRatio(0.1f),
            isFullscreen = false,
            successCallback = {doShow() /* 加载成功后的操作*/ },
            failureCallback = null,
            loadExtras = adInfo.source.isStrictExposure()
        )
    }

    private class ShakeInteractionListener(
        private val adInteractionView: AdInteractionView,
        private val owner: ShakeFeedExpressView
    ) : AdInteractionView.OnActionListener {
        /**
         * After one shake is handled, shake is disabled on the interaction view, so later shakes
         * do not fire a second click.
         */
        override fun onShakeAction(shakeInfo: AdShakeInfo?) {
            owner.setShakeInfo(shakeInfo)
            // Each action passes a fixed code to handleClick: shake 3, click 1, swipe 4, wipe end
            // 5.
            owner.handleClick(3)
            adInteractionView.enableShake = false
        }

        override fun onClickAction() {
            owner.handleClick(1)
        }

        override fun onSwipeAction() {
            owner.handleClick(4)
        }

        override fun onWipeEnd() {
            owner.handleClick(5)
        }

    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // Only a re-attach after a detach reloads exposure, and only while isFinished() is
            // false; the first attach after setData relies on the load already started there.
            if (mPreCallDetached) {
                adInfo?.let { if (!isFinished()) showAdWithCallback(it) }
            }
            // Cleared on every attach, so a reload happens at most once per detach.
            mPreCallDetached = false
        } catch (e: Throwable) {
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mPreCallDetached = true
    }
}
