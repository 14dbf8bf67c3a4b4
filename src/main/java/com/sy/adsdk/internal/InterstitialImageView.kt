/*
 * Shows an interstitial image ad. The constructor inflates the layout and binds the interaction,
 * compliance, close, image and feedback views. After the first layout pass it sizes the image to a
 * 9:16 frame that fits the screen. setData then starts exposure tracking and delays the close
 * button when configured. It also loads the image, configures shake, slide and touch handling from
 * the ad, and fills in compliance info and feedback. Losing window focus before the ad is shown
 * records a show failure.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.sy.adsdk.R
import com.sy.adsdk.adx.ui.view.AdFeedbackEntryView
import com.sy.adsdk.adx.ui.view.AdxComplianceView
import com.sy.adsdk.ui.view.AdInteractionView

class InterstitialImageView : InterstitialAdView {
    /**
     * These four lateinit views are assigned in the constructor, so later methods find them set.
     */
    lateinit var interactionView: AdInteractionView
    lateinit var complianceView: AdxComplianceView
    lateinit var imageView: ImageView
    lateinit var feedbackView: AdFeedbackEntryView
    /**
     * Delegates with the given attrs and style 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(c: Context, attrs: AttributeSet?, i: Int) : super(c, attrs, i) {
        // The layout is inflated with this view as root, so each findViewById!! below throws if
        // the layout lacks that id.
        LayoutInflater.from(c)
            .inflate(R.layout.syad_layout_interstitial_ad_image_view, this)
        val interactionView: AdInteractionView = findViewById(R.id.syad_action_view)!!
        this.interactionView = interactionView
        interactionView.setFrom("interstitial")
        interactionView.setOnActionListener(object : AdInteractionView.OnActionListener {
            // Click codes passed to handleClick: 1 is click, 2 is touch, 3 is shake, 4 is swipe.
            override fun onActionDown() {
            }

            override fun onClickAction() {
                handleClick(1)
            }

            override fun onSwipeAction() {
                handleClick(4)
            }

            override fun onTouchAction() {
                handleClick(2)
            }

            override fun onShakeAction(info: AdShakeInfo?) {
                // The shake info is stored before handleClick(3) runs.
                setShakeInfo(info)
                handleClick(3)
            }
        })
        val complianceView: AdxComplianceView = findViewById(R.id.syad_compliance_view)!!
        this.complianceView = complianceView
        // The lambda reads clickInfo each time it is called, so the compliance view sees the
        // latest value, not one captured here.
        complianceView.setOnGetClickInfo {
            clickInfo
        }
        complianceView.setOnClickCallback {
            showIfReady()
        }
        val resources = c.resources
        // Orientation is read once here; the posted sizing below uses this captured value even if
        // the screen rotates first.
        val orientation = resources.configuration.orientation
        Logger.log("orientation=$orientation")
        val imageView: ImageView = findViewById(R.id.syad_iv_interstitial_image)!!
        this.imageView = imageView
        // Posting defers sizing until the view is attached and laid out. Landscape: a screen
        // height of 1120 px minus 80 px for 40dp gives 1040 high and 1040*9/16 = 585 wide.
        // Portrait: 720 px wide gives 720*16/9 = 1280 high.
        imageView.post {
            var width: Int
            var height: Int
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                height = DeviceInfo.getScreenHeight(c) - DensityUtils.dp2px(40)
                width = (height * 9 / 16f).toInt()
            } else {
                width = DeviceInfo.getScreenWidth(c) - DensityUtils.dp2px(120)
                height = (width * 16 / 9f).toInt()
            }
            Logger.log("width=$width, height=$height")
            Logger.log("realWidth=${DeviceInfo.getScreenWidth(c)}, realHeight=${DeviceInfo.getScreenHeight(c)}")
            // With no layout params there is nothing to resize, so the block exits and the
            // layout's own size stays.
            val layoutParams = imageView.getLayoutParams() ?: return@post
            layoutParams.width = width
            layoutParams.height = height
            imageView.setLayoutParams(layoutParams)
        }
        findViewById<ImageView>(R.id.syad_iv_close)!!.setOnClickListener {
            // Closing goes through reportClose, the same path ImageLoadListener uses after a
            // failed load.
            reportClose()
        }
        // Text size and margin are set after layout, like the image sizing above.
        interactionView.post {
            interactionView.setTextSizeSp(16f)
            interactionView.setClickTextMargin(DensityUtils.dp2px(15))
        }
        feedbackView = findViewById(R.id.syad_tv_ad_feedback)!!
    }

    /**
     * Hands this view to AdLoader2 with ::doShow as the callback. The values come from the ad
     * bean, and without a bean they fall back to an empty id and style, 1000 ms, ratio 0.5 and
     * non-strict exposure.
     */
    fun renderAd() {
        val randomId = adsBean?.toString() ?: ""
        val adStyle = adsBean?.getSign() ?: ""
        val waitTime = adsBean?.getExposureDuration(1000L) ?: 1000L
        val exposureRate = adsBean?.getExposureRatio(0.5f) ?: 0.5f
        AdLoader2.getInstance()
            .load(this, randomId, adStyle, waitTime, exposureRate, false, ::doShow, null, adsBean?.isStrictExposure() ?: false)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        try {
            super.onWindowFocusChanged(hasWindowFocus)
            // Every focus loss while the ad is still not shown tracks sdk_ad_show_fail again with
            // errorCode 1, so repeats are possible.
            if (!hasWindowFocus && adsBean != null && !adsBean!!.shown) {
                try {
                    // Copying the mutable property to a local lets the null check hold for the
                    // calls that follow.
                    val adsBean = adsBean
                    if (adsBean != null) {
                        val e = adsBean.createEventParams()
                        e.errorCode = 1
                        EventTracker.getInstance().track("sdk_ad_show_fail", e)
                    }
                } catch (ignore: Throwable) {
                    Logger.logException(ignore)
                }
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * setData must run before the ad is useful; everything after super.setData reads adInfo and
     * adsBean. One failing step skips all later steps, and the catch only logs it.
     */
    override fun setData(ad: InterstitialAdImpl) {
        super.setData(ad)
        try {
            Logger.log("image= ${adInfo?.source?.getImage()?.url}")
            renderAd()
            val rewardDetail = ad.source.rewardDetail
            // A null detail or a delay of -1 both become 0, so the close button stays enabled;
            // 3000 keeps it disabled for 3 seconds.
            val duration = rewardDetail?.closeIconDelay?.takeIf {
                it != -1L
            } ?: 0L
            // The close button stays disabled for the configured delay
            if (duration > 0) {
                val closeView = findViewById<ImageView>(R.id.syad_iv_close)!!
                closeView.setEnabled(false)
                closeView.postDelayed(EnableCloseRunnable(closeView), duration)
            }
            adsBean?.let {
                val adExtra = it.getImage()
                adExtra?.let { extra ->
                    val tempId = System.currentTimeMillis()
                    ImageLoader.loadInto(
                        imageView, extra.url, ImageLoadListener(tempId, this)
                    )
                }
            }
            adsBean?.let { bean ->
                interactionView.setShakeNeedVibrator(bean.isShakeNeedVibrator())
                interactionView.setShakePriorityControl(
                    ad.source.requestId,
                    200,
                    ad.source.getShakePriority()
                )
                // The callback reads ad.source at shake start and tracks sdk_ad_shake_start with
                // the shake settings; tracking errors are logged and ignored.
                interactionView.setOnShakeStartCallback {
                    val adsBean = ad.source
                    if (adsBean != null) {
                        try {
                            val p = adsBean.createEventParams()
                            p.putExtra("sensitivity", adsBean.getShakeSensitivity())
                            p.putExtra("mode", adsBean.getShakeMode())
                            p.putExtra(
                                "hitcount", adsBean.getShakeHitCount()
                            )
                            p.putExtra("shakev", adsBean.getShakeVersion())
                            EventTracker.getInstance().track("sdk_ad_shake_start", p)
                        } catch (ignore: Throwable) {
                            Logger.logException(ignore)
                        }
                    }
                }
                // The remote flag is checked once here, so turning it on later does not add the
                // callback to this view.
                if (RemoteConfig.instance.cltShakeInfo) {
                    interactionView.setOnShakeCollectInfoCallback { map ->
                        AdEventReporter.reportShakeInfo(ad.source, map)
                    }
                }
                interactionView.setOnGetContainerCallback {
                    this
                }
                interactionView.setAllowTouchClick(ad.source.isAllowTouchClick())
                interactionView.setShakeParams(
                    bean.getShakeSensitivity(),
                    bean.getShakeHitCount(),
                    bean.getShakeMode(),
                    bean.getShakeDuration(),
                    bean.getShakeVersion()
                )
                interactionView.setSlideMinDistance(bean.getSlideMinDistance())
                interactionView.setInteractionType(
                    bean.getInteractionType(),
                    bean.getInteractionSubType(),
                    bean.isDownloadApp()
                )
            }
            val showAppInfo = adsBean?.appInfo
            // The ad icon is always requested. Full compliance info is set only when the bean has
            // appInfo and is a download app.
            complianceView.setNeedAdIcon(true)
            showAppInfo?.let {
                adsBean?.let { bean ->
                    if (bean.isDownloadApp()) {
                        val complianceInfo = ComplianceView.ComplianceInfo(
                            showAppInfo.appName,
                            showAppInfo.packageName,
                            showAppInfo.appVersion,
                            showAppInfo.descUrl,
                            showAppInfo.privacyUrl,
                            showAppInfo.permissionUrl,
                            showAppInfo.developer,
                            showAppInfo.appFiling
                        )
                        complianceView.setAdsBean(adsBean)
                        complianceView.setComplianceInfo(complianceInfo)
                    }
                }
            }
            // The feedback entry is shown and bound only when feedback is enabled; otherwise it is
            // removed from layout.
            if (ad.source.isFeedbackEnabled()) {
                feedbackView.visibility = View.VISIBLE
                feedbackView.adsBean = ad.source
            } else {
                feedbackView.visibility = View.GONE
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }
}
