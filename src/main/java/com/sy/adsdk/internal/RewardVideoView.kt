/*
 * Shows a rewarded ad as a full view with a video or image, a reward countdown, an open button,
 * skip and volume controls, a compliance panel, an optional shake or swipe view and a feedback
 * entry. setData fills these views from the ad source and starts either video playback or an image
 * load. Player state changes then start, pause or resume the countdown, and playback progress
 * triggers doShow once. The back key and the skip button share showCloseDialog, which pauses the
 * video and countdown while the dialog is up and reads the shared closed flag. The companion
 * startCountdown builds the timer callbacks around the same view, reading its rewardSeconds and
 * adInfo.
 */
package com.sy.adsdk.internal

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.adx.ui.view.AdFeedbackEntryView
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.ui.view.AdInteractionView
import com.sy.adsdk.ui.view.AdRoundImageView
import kotlin.math.max
import kotlin.math.min

/**
 * Builds on RewardVideoView2, whose adInfo, adsBean, clickInfo, doShow, handleClick, setShakeInfo,
 * showIfReady and reportClose it calls. The three-argument constructor is the primary one, so both
 * constructors run the init block.
 */
class RewardVideoView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RewardVideoView2(context, attrs, defStyleAttr) {

    private var videoView: com.sy.adsdk.adx.ui.view.AdxVideoView
    /**
     * Visible within the module; setData writes the reward text into it, formatted with
     * rewardSeconds.
     */
    internal var countdownText: TextView
    private var openButton: com.sy.adsdk.adx.ui.view.AdxClickButton
    private var volumeIcon: ImageView
    /**
     * Null until startCountdown first creates it, so the pause and resume calls elsewhere use safe
     * calls and do nothing before the countdown exists.
     */
    private var countdown: CountdownTimer? = null
    /**
     * Only read in this class. While it is false, back and skip open the close dialog; once it is
     * true, skip calls reportClose directly and back falls through to the default dispatch.
     */
    internal var closed: Boolean = false
    /**
     * Reward length in seconds, set by setData and read by startCountdown and the close dialog
     * tip.
     */
    internal var rewardSeconds = 0
    private var complianceView: com.sy.adsdk.adx.ui.view.AdxComplianceView
    /**
     * Latch that makes onProgress call doShow at most once per view.
     */
    private var rewardGranted = false
    /**
     * Kept so a dialog that is already showing can be cancelled or dismissed before a new one
     * replaces it.
     */
    private var closeDialog: RewardBackDialog? = null

    var interactionView: AdInteractionView? = null
    private var feedbackView: AdFeedbackEntryView? = null
    private var rewardImage: AdRoundImageView? = null

    /**
     * Starts muted, but setData overwrites this from the ad's sound setting.
     */
    private var muted = true  // 默认静音
    /**
     * Separates the first StartState, which starts the countdown, from later ones, which only
     * resume it.
     */
    private var mFirstPlay = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Focus lets the back key reach dispatchKeyEvent on this view.
        isFocusableInTouchMode = true
        requestFocus()

        // Inflating into this view is what lets the findViewById calls below find the child views.
        LayoutInflater.from(context).inflate(
            R.layout.syad_layout_reward_video_view, this
        )

        // The non-null assertions make construction throw if the layout lacks any of these ids.
        // The listener is attached only after videoView is assigned.
        videoView = findViewById(R.id.syad_fl_video_view)!!
        setupVideoListener()

        countdownText = findViewById(R.id.syad_tv_countdown)!!

        openButton = findViewById(R.id.syad_tv_open)!!
        openButton.onClickCallback = {
            showIfReady()
        }

        val skipButton = findViewById<ImageView>(R.id.syad_tv_skip)!!
        // Before closed is set, skipping asks for confirmation through the same dialog as the back
        // key.
        skipButton.setOnClickListener {
            if (closed) {
                reportClose()
            } else {
                showCloseDialog()
            }
        }

        volumeIcon = findViewById(R.id.syad_iv_volume)!!
        // Flips the local flag, then updateVolumeIcon applies it to both the icon and the player.
        volumeIcon.setOnClickListener {
            muted = !muted
            updateVolumeIcon()
        }

        complianceView = findViewById(R.id.syad_compliance_view)!!
        complianceView.setNeedAdIcon(false)

        // The lambda is run when the callback fires, so the compliance view gets the click info
        // current at that moment rather than at construction.
        complianceView.setOnGetClickInfo { clickInfo }
        complianceView.setOnClickCallback { showIfReady() }

        val rlRewardBottom = findViewById<RelativeLayout>(R.id.syad_rl_reward_bottom)

        interactionView = findViewById(R.id.syad_interaction_view)

        // A failure here is logged and leaves interactionView, feedbackView or rewardImage
        // possibly null. Later code handles that through null checks.
        try {
            setupInteractionListener()

            feedbackView = findViewById(R.id.syad_tv_ad_feedback)

            rewardImage = findViewById(R.id.syad_iv_reward_image)
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    /**
     * Turns each gesture into a handleClick code: 1 for a tap, 4 for a swipe and, through
     * onInteractionShake, 3 for a shake. Does nothing if the layout has no interaction view.
     */
    private fun setupInteractionListener() {
        val v = interactionView ?: return
        v.setOnActionListener(object : AdInteractionView.OnActionListener {
            override fun onShakeAction(shakeInfo: AdShakeInfo?) {
                onInteractionShake(shakeInfo)
            }

            override fun onClickAction() {
                handleClick(1)
            }

            override fun onSwipeAction() {
                handleClick(4)
            }
        })
        v.setBottomMargin(DensityUtils.dp2px(135))
    }

    private fun setupVideoListener() {
        videoView.setVideoListener(object : ProgressListener {
            override fun onStateChanged(playerState: PlayerState) {
                try {
                    // Each branch only forwards to the ad's interaction listener and logs any
                    // exception, so a listener failure cannot escape into the player callback.
                    if (playerState == PlayerState.CompleteState) {
                        try {
                            val item = adInfo
                            if (item != null) {
                                item.interactionListener?.onVideoComplete()
                            }
                        } catch (t: Throwable) {
                            Logger.logException(t)
                        }
                    } else if (playerState == PlayerState.ErrorState) {
                        val error = AdError(AdError.ERROR_VIDEO_PLAYER_ERROR)
                        try {
                            val item = adInfo
                            if (item != null) {
                                item.interactionListener?.onVideoError(item, error)
                            }
                        } catch (t: Throwable) {
                            Logger.logException(t)
                        }
                    } else if (playerState == PlayerState.StartState) {
                        Logger.log("start player mFirstPlay=$mFirstPlay")
                        // For example, a start, a pause from the close dialog, then a start again
                        // gives startCountdown once, then pause, then resume.
                        if (mFirstPlay) {
                            startCountdown(this@RewardVideoView)

                        } else {
                            countdown?.resume()
                        }
                        // Cleared after either branch, so only the very first StartState creates
                        // the countdown.
                        mFirstPlay = false
                    } else if (playerState == PlayerState.PauseState) {
                        countdown?.pause()
                    }
                } catch (t: Throwable) {
                    Logger.logException(t)
                }
            }

            override fun onPrepared() {}

            override fun onError(code: Int, message: String) {}

            override fun onRelease() {}

            // Compares the playback position with the ad's exposure duration, where 1000 is the
            // fallback passed in. With a 2000 duration, doShow runs on the first progress call at
            // or past 2000, and the latch blocks every later call.
            override fun onProgress(start: Long, position: Long) {
                val adsBean = adsBean ?: return
                if (rewardGranted) {
                    return
                }
                if (position >= adsBean.getExposureDuration(1000L)) {
                    doShow()
                    rewardGranted = true
                }
            }

        })

        videoView.setTextureViewAlign(VideoTextureView.Align.AlignTop.INSTANCE)
    }

    private fun setupInteraction(ad: AdItem2) {
        val interactionView = interactionView
        if (interactionView != null) {
            // The view is shown and configured only for interaction types 3 and 4; for any other
            // type it is hidden and none of its callbacks are set.
            if (ad.source.getInteractionType() == 3 || ad.source.getInteractionType() == 4) {
                interactionView.visibility = View.VISIBLE
                interactionView.setFrom("reward")
                interactionView.setShakeNeedVibrator(ad.source.isShakeNeedVibrator())
                val requestId: String = ad.source.requestId
                interactionView.setShakePriorityControl(requestId, 400, ad.source.getShakePriority())

                // Tracks a shake-start event carrying the sensitivity, mode, hit count and
                // version. A tracking error is logged and does not stop the shake handling.
                interactionView.setOnShakeStartCallback {
                    val adsBean = ad.source
                    if (adsBean != null) {
                        try {
                            val extsMap = adsBean.createEventParams()
                            extsMap.putExtra("sensitivity", adsBean.getShakeSensitivity())
                            extsMap.putExtra("mode", adsBean.getShakeMode())
                            extsMap.putExtra("hitcount", adsBean.getShakeHitCount())
                            extsMap.putExtra("shakev", adsBean.getShakeVersion())

                            EventTracker.getInstance().track("sdk_ad_shake_start", extsMap)
                        } catch (t: Throwable) {
                            Logger.logException(t)
                        }
                    }
                }

                // Shake data collection is attached only when the remote config flag is on.
                if (RemoteConfig.instance.cltShakeInfo) {
                    interactionView.setOnShakeCollectInfoCallback {
                        AdEventReporter.reportShakeInfo(ad.source, it)
                    }
                }

                interactionView.setOnGetContainerCallback { this }
                interactionView.setAllowTouchClick(ad.source.isAllowTouchClick())

                interactionView.setShakeParams(
                    ad.source.getShakeSensitivity(),
                    ad.source.getShakeHitCount(),
                    ad.source.getShakeMode(),
                    ad.source.getShakeDuration(),
                    ad.source.getShakeVersion()
                )
                interactionView.setSlideMinDistance(ad.source.getSlideMinDistance())
                interactionView.setInteractionType(
                    ad.source.getInteractionType(), ad.source.getInteractionSubType(), ad.source.isDownloadApp()
                )

            } else {
                interactionView.visibility = View.GONE
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Consumes back while not closed and checks only the key code. Any back event that reaches
        // this view opens the dialog, and showCloseDialog first cancels a dialog that is already
        // showing.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && !closed) {
            showCloseDialog()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun setData(ad: AdItem2) {
        // super.setData runs first so adInfo, which is read just below, reflects this ad.
        super.setData(ad)
        try {
            val adsBean = ad.source
            val infoBean = adInfo?.source
            // No adInfo gives 15. A missing reward detail or a reward of -1 gives 0, and any
            // non-positive result falls through to the video fallback below.
            rewardSeconds = if (infoBean != null) {
                val reward = infoBean.rewardDetail
                if (reward == null || reward.reward == -1) 0 else reward.reward
            } else {
                15
            }

            // Fallback to the video length capped at 15. For example, a 10 s video gives 10, a 30
            // s video gives 15, and no video info gives 15.
            if (rewardSeconds <= 0) {
                val fsb = adsBean.getVideoInfo()
                val dur = fsb?.duration ?: 0
                rewardSeconds = if (dur > 0) min(dur, 15) else 15
            }

            countdownText.text =
                resources.getString(R.string.syad_reward_will_arrived, rewardSeconds)

            openButton.adsBean = adsBean

            // The flag counts only when the config value is exactly the string "true"; a lookup
            // error counts as false.
            val isEblImg = try {
                TextUtils.equals(adsBean.getConfigValue("ebl_reward_img", "false"), "true")
            } catch (t: Throwable) {
                Logger.logException(t)
                false
            }

            // With the flag on and no video, the image path hides the volume control and starts
            // the countdown only when the image loads. A failed load leaves no countdown.
            // showInfoPanel supplies the doShow call that video progress would otherwise make.
            if (isEblImg) {
                if (adsBean.hasVideo()) {
                    rewardImage?.visibility = View.GONE
                    videoView.setVisibility(VISIBLE)
                    videoView.setDataSource(adsBean)
                    videoView.startPlay()
                } else {
                    volumeIcon.setVisibility(View.GONE)

                    rewardImage?.visibility = View.VISIBLE
                    videoView.setVisibility(View.GONE)
                    ImageLoader.PendingLoad().apply {
                        this.view = rewardImage
                        url = adsBean.getImageUrl()
                        this.callback = object : ImageLoader.ImageCallback {
                            override fun onLoadSuccess(bitmap: Bitmap?) {
                                startCountdown(this@RewardVideoView)
                            }

                            override fun onLoadFailure(e: Throwable?) {}
                        }
                    }.load()
                    showInfoPanel()
                }
            } else {
                // With the flag off, the video path is taken whether or not the ad has a video,
                // and videoView keeps its layout visibility.
                rewardImage?.visibility = View.GONE
                videoView.setDataSource(adsBean)
                videoView.startPlay()
            }

            val appIcon = findViewById<ImageView>(R.id.syad_iv_reward_icon)!!
            val title = findViewById<TextView>(R.id.syad_tv_reward_title)!!
            val desc = findViewById<TextView>(R.id.syad_tv_reward_desc)!!

            desc.text = adsBean.getDescription()

            // The placeholder shows until the icon URL loads, or stays if it never loads.
            ImageLoader.PendingLoad().apply {
                this.view = appIcon
                url = adsBean.getIconUrl()
                placeholder = R.drawable.syad_default_app_icon
            }.load()

            val compliance = adsBean.appInfo
            // Download ads with app info show the app name and the compliance panel; every other
            // ad shows its own title and hides the panel.
            if (compliance != null && adsBean.isDownloadApp()) {
                title.text = compliance.appName

                complianceView.setVisibility(View.VISIBLE)
                val info = ComplianceView.ComplianceInfo(
                    compliance.appName,
                    compliance.packageName,
                    compliance.appVersion,
                    compliance.descUrl,
                    compliance.privacyUrl,
                    compliance.permissionUrl,
                    compliance.developer,
                    compliance.appFiling
                )
                complianceView.setAdsBean(adsBean)
                complianceView.setComplianceInfo(info)
            } else {
                complianceView.setVisibility(View.GONE)

                title.text = adsBean.getTitle()
            }

            // 静音字段
            muted = !adsBean.isSoundOn()
            // Runs after muted is set from the ad, so the icon and the player both start from the
            // ad's sound setting.
            updateVolumeIcon()

            setupInteraction(ad)

            // The feedback entry gets the ad only when feedback is enabled; otherwise it is
            // hidden.
            val v = feedbackView
            if (v != null) {
                if (adsBean.isFeedbackEnabled()) {
                    v.adsBean = adsBean
                    v.setVisibility(View.VISIBLE)
                } else {
                    v.setVisibility(View.GONE)
                }
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    /**
     * Used only on the image path. It registers this view with AdLoader2 using the ad's sign,
     * exposure duration (fallback 1000), exposure ratio (fallback 0.5) and strict-exposure flag.
     * The callback runs doShow, and unlike onProgress it does not set rewardGranted.
     */
    private fun showInfoPanel() {
        try {
            val bean = adsBean
            AdLoader2.getInstance().load(
                this,
                bean?.toString() ?: "",
                bean?.getSign() ?: "",
                bean?.getExposureDuration(1000L) ?: 1000L,
                bean?.getExposureRatio(0.5f) ?: 0.5f,
                false,
                {
                    doShow()
                },
                null,
                bean?.isStrictExposure() ?: false
            )
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    /**
     * Stores the shake info, then reports the click with code 3.
     */
    private fun onInteractionShake(info: AdShakeInfo?) {
        setShakeInfo(info)
        handleClick(3)
    }

    private fun showCloseDialog() {
        try {
            // A dialog that is already showing is cancelled even when the checks below then return
            // without building a new one.
            if (closeDialog?.isShowing == true) closeDialog?.cancel()

            if (context is Activity &&
                (context as Activity).isFinishing
            ) return

            if (closed) return

            closeDialog = RewardBackDialog(context).apply {
                // A false result closes the ad through reportClose. A true result resumes both the
                // video and the countdown that were paused when the tip was shown.
                resultCallback = {
                    if (!it) reportClose()
                    else {
                        videoView.resumePlay()
                        countdown?.resume()
                    }
                }
            }
            // Playback and the countdown pause only if the dialog reports that it actually showed
            // the tip.
            if (closeDialog?.showCountdownTip(rewardSeconds) == true) {
                countdown?.pause()
                videoView.pausePlay()
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }

    }

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()

            // Pausing the countdown and stopping the player happen on every detach, before any of
            // the context checks below.
            countdown?.pause()
            videoView.stopPlay()

            val context = context ?: return
            try {
                // The dialog is dismissed only when the owning Activity is still alive. A
                // finishing or destroyed Activity, a context that is not a wrapper, or an
                // exception here all return without dismissing.
                if (context is Activity) {
                    if (context.isFinishing || context.isDestroyed) {
                        return
                    }
                } else if (context is ContextWrapper) {
                    var innerContext = context.baseContext

                    // Unwraps the base contexts until it reaches an Activity. If the chain holds
                    // no Activity, the loop ends and the dialog is still dismissed.
                    while (innerContext is ContextWrapper) {
                        if (innerContext is Activity) {
                            if (innerContext.isFinishing || innerContext.isDestroyed) {
                                return
                            }
                            break
                        }

                        innerContext = (innerContext as ContextWrapper).baseContext
                    }
                } else {
                    return
                }
            } catch (t: Throwable) {
                Logger.logException(t)
                return
            }

            if (closeDialog?.isShowing == true) closeDialog?.dismiss()
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    private fun updateVolumeIcon() {
        if (muted) {
            volumeIcon.setImageResource(R.drawable.syad_icon_volume_off)
        } else {
            volumeIcon.setImageResource(R.drawable.syad_icon_volume_on)
        }
        // The player's mute state follows the flag on every call, not only the icon.
        videoView.setVideoMute(muted)
    }

    companion object {
        @JvmStatic
        fun startCountdown(c: RewardVideoView) {
            if (c.countdown == null) {
                c.countdown = CountdownTimer()
            }

            val adInfo = c.adInfo
            val adsBean = adInfo?.source

            // Without adInfo the close countdown is 0, so the timer runs for rewardSeconds alone.
            val videoReward = if (adInfo != null && adsBean != null) adsBean.getCloseCountdown() else 0
            val rewardTime =
                max(c.rewardSeconds, videoReward) * 1000L

            val hasCloseCountdown = videoReward > 0
            // Delay is in seconds. With rewardSeconds 10 and a close countdown of 15, rewardTime
            // is 15000 and delay is 5. With a close countdown of 5, rewardTime is 10000, delay is
            // 0 and hasCloseCountdown is still true.
            val delay = rewardTime / 1000 - c.rewardSeconds

            Logger.log("rewardTime=${c.rewardSeconds}, time=${rewardTime}, hasCloseCountdown=${hasCloseCountdown}")

            c.countdown?.tickCallback =
                CountdownTickCallback(c, delay, hasCloseCountdown, rewardTime)
            c.countdown?.rewardArrivedCallback = RewardArrivedCallback(c, delay, hasCloseCountdown, rewardTime)
            c.countdown?.countdownAction = RewardCountdownAction(c, delay, hasCloseCountdown, rewardTime)

            // The timer is started with the longer of the two durations, in milliseconds.
            c.countdown?.start(rewardTime)
        }
    }
}
