/*
 * A shake-to-act ad widget: it lays out a 90dp background frame holding a rocking hand icon, with
 * a hint text below it, and feeds accelerometer events to a ShakeDetector2. Nothing listens until
 * start() sets started. After that, attach, detach, visibility and window-focus events switch
 * between tryStart and stopShake, and shakeStarted stops the listener from being registered twice.
 * A shake from the detector reaches callback only when the view is shown and focused, passes the
 * optional PriorityManager check and meets the visible-height ratio. On the first detach, the
 * detector's stats and whether a shake was accepted go once to the collect callback.
 */
package com.sy.adsdk.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Vibrator
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sy.adsdk.R
import com.sy.adsdk.internal.AdShakeInfo
import com.sy.adsdk.internal.DensityUtils
import com.sy.adsdk.internal.Logger
import com.sy.adsdk.internal.PriorityManager
import com.sy.adsdk.internal.ShakeDetector2
import com.sy.adsdk.internal.TextStyler

class AdShakeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), KeepView {
    private lateinit var shakeIcon: ImageView
    private lateinit var hintText: TextView
    private lateinit var container: FrameLayout
    /**
     * Created in init and left null if construction threw; every later use goes through ?. so the
     * view then never reacts to shakes.
     */
    private var detector: ShakeDetector2? = null
    private var animator: ObjectAnimator? = null
    var callback: ((AdShakeInfo?) -> Unit)? = null
    /**
     * Set by start() and never cleared here, so after the first start() later lifecycle events
     * keep retrying tryStart.
     */
    private var started = false
    /**
     * True while the listener is registered and the animation runs; tryStart and stopShake check
     * it so register and unregister stay paired.
     */
    private var shakeStarted = false
    /**
     * Makes onStartCallback fire only on the first successful start, however many stop and start
     * cycles follow.
     */
    private var startNotified = false
    private var needVibrator = false
    var uniqueKey = ""
    var priority = 0
    var enablePriority = false
    /**
     * Minimum share of the container's height that must be on screen, such as 0.5 for half; 0 or
     * less turns the check off.
     */
    var visibleHeightThreshold: Double = 0.0
    var onStartCallback: (() -> Unit)? = null

    //  用来获取当前广告的父容器，用于和 visibleHeightThreshold 配合判断当前可见高度是否达标。
    var onGetContainerView: (() -> View)? = null

    private var detachReported = false   // ✅ 是否已经上报（只报一次）

    private val vibrator: Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    private var onCollectShakeInfoCallback: ((Map<String, String>) -> Unit)? = null
    /**
     * Set once a shake passes every check, and reported as "1" or "0" under "shake" in the detach
     * stats.
     */
    private var shook: Boolean = false
    var from = ""

    /**
     * Stored by setTextSize and applied only when setData next styles the hint.
     */
    private var textGravity = Gravity.CENTER
    private var textSizeSp = 13

    init {
        // 创建中间的背景容器
        container = FrameLayout(context).apply {
            id = View.generateViewId()
            setBackgroundResource(R.mipmap.syad_icon_shake_bottom)  // 背景图
        }
        val containerParams = LayoutParams(DensityUtils.dp2px(90), DensityUtils.dp2px(90))
        containerParams.addRule(CENTER_HORIZONTAL)
        addView(container, containerParams)

        shakeIcon = ImageView(context).apply {
            setImageResource(R.mipmap.syad_icon_shake_gesture) // 手势图标
            // Mirrors the gesture image horizontally.
            scaleX = -1f
            id = View.generateViewId()
        }
        val iconParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER }
        container.addView(shakeIcon, iconParams)

        hintText = TextView(context).apply {
            setTextColor(resources.getColor(R.color.syad_color_white))
            textSize = 16f
            gravity = Gravity.CENTER
            setShadowLayer(3f, 2f, 2f, resources.getColor(R.color.syad_color_gray))
        }
        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textParams.addRule(CENTER_HORIZONTAL)
        textParams.topMargin = DensityUtils.dp2px(10)
        // BELOW needs the container's id, which is why init gives the container a generated id
        // first.
        textParams.addRule(BELOW, container.id)
        addView(hintText, textParams)

        initDetector()
    }

    private fun initDetector() {
        try {
            detector = ShakeDetector2(context).apply {
                // Returns true only when the shake was delivered to callback; a failed check or a
                // caught exception gives false.
                shakeCallback = onShake@{
                    try {
                        val meetPriority = if (enablePriority) {
                            PriorityManager.meetsPriority(context, priority, uniqueKey)
                        } else true
                        val meetVisibleHeight = isVisibleEnough()
                        if (Logger.enabled) {
                            Logger.log("$from shake call hasWindowFocus=${hasWindowFocus()}, isShow=${isShown}, isattach=${isAttachedToWindow}, key=${uniqueKey}, priority=${priority}, enablePriority=${enablePriority}, meetPriority=${meetPriority}, shakeVHeight=${visibleHeightThreshold}, meetVisibleHeight=${meetVisibleHeight}")
                        }
                        // All four must hold; with enablePriority false and visibleHeightThreshold
                        // 0, only isShown and window focus decide.
                        if (isShown && hasWindowFocus() && meetPriority && meetVisibleHeight) {
                            // The info carries the detector's largest X, Y and Z accelerations,
                            // and is null only if detector is null at that moment.
                            callback?.invoke(detector?.let {
                                AdShakeInfo().apply {
                                    maxAccX = it.maxX
                                    maxAccY = it.maxY
                                    maxAccZ = it.maxZ
                                }
                            })
                            shook = true
                            if (needVibrator) {
                                vibrator?.apply {
                                    if (hasVibrator()) {
                                        // Vibrates for 1000 ms, only after setNeedVibrator(true)
                                        // and only when the device reports a vibrator.
                                        vibrate(1000)
                                    }
                                }
                            }
                            return@onShake true
                        }
                    } catch (e: Throwable) {
                        Logger.logException(e)
                    }
                    false
                }
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }


    private fun tryStart(from0: String) {
        try {
            if (Logger.enabled) {
                Logger.log("$from tryStart mStarted=$started, mShakeStarted=$shakeStarted, isAttachedToWindow=${isAttachedToWindow}, from=${from0}, key=${uniqueKey}, priority=${priority}, enable=${enablePriority}")
            }
            // Each guard leaves the start to a later event: start() before attach returns here,
            // and onAttachedToWindow tries again.
            if (!started) return
            if (shakeStarted) return
            if (!isAttachedToWindow || visibility != VISIBLE) return
            if (Logger.enabled) {
                Logger.log("$from start shake detector")
            }
            // Registration happens only here and unregistration only in stopShake behind the same
            // shakeStarted flag, so each uniqueKey is registered once per start.
            if (enablePriority) {
                PriorityManager.registerPriority(context, priority, uniqueKey)
            }
            detector?.apply {
                try {
                    sensorManager?.let { manager ->
                        val e = manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI)
                        Logger.log("shake detector start result=$e")
                    }
                } catch (ignored: Throwable) {
                }
            }
            startShakeAnimation()
            shakeStarted = true
            // The start callback follows the sensor registration and the animation, once per view
            // lifetime.
            if (!startNotified) {
                onStartCallback?.invoke()
            }
            startNotified = true
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    private fun isVisibleEnough(): Boolean {
        try {
            if (visibleHeightThreshold <= 0) return true // 0 的时候不做限制
            // With no container supplier there is nothing to measure, so the check passes.
            val container = onGetContainerView?.invoke() ?: return true

            val rect = Rect()
            // getLocalVisibleRect fills rect with the on-screen part of the container and returns
            // false when none of it is visible.
            val visible = container.getLocalVisibleRect(rect)
            val visibleHeight = rect.height().toFloat()
            val viewHeight = container.measuredHeight
            if (Logger.enabled) {
                Logger.log("visibleHeight=${visibleHeight}, viewHeight=${viewHeight}, visible=${visible}")
            }
            // 判断：是否在屏幕可见 且 可见高度占比达到阈值
            return visible && (visibleHeight / viewHeight >= visibleHeightThreshold)
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        // Reached only after an exception, so an error counts as visible enough.
        return true
    }

    private fun startShakeAnimation() {
        if (animator?.isRunning == true) return // 已在动画中
        // Rocks the icon from 15° to -15° and back every 800 ms, repeating until stopShake cancels
        // it.
        animator = ObjectAnimator.ofFloat(shakeIcon, View.ROTATION, 15f, -15f, 15f).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            duration = 800
            start()
        }
    }

    private fun stopShake() {
        try {
            // Returns early when nothing was started, so PriorityManager.unregister only follows a
            // matching register.
            if (!shakeStarted) return
            animator?.cancel()
            detector?.apply {
                sensorManager?.unregisterListener(this)
            }
            shakeStarted = false
            if (enablePriority) {
                PriorityManager.unregister(context, uniqueKey)
            }
            Logger.log("$from stop shake detector")
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.log("$from onAttachedToWindow")
        tryStart("onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops first, so the sensor and priority are released before the stats are read.
        stopShake()

        //   onCollectShakeInfoCallback 触发发数 ≈ 广告解绑/回收次数

        try {
            if (!detachReported) {     // ✅ 防止多次触发上报
                // detachReported is set only when a detector exists, and the stats map gets an
                // extra "shake" entry before it is passed on.
                detector?.also {
                    detachReported = true
                    onCollectShakeInfoCallback?.invoke(it.getStats().apply {
                        put("shake", if (shook) "1" else "0")
                    })
                }
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Ignores visibility changes that originate in other views, and any event before start().
        if (changedView !== this || !started) return
        if (visibility == VISIBLE) {
            tryStart("onVisibilityChanged")
        } else {
            stopShake()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!started) return
        if (hasWindowFocus) {
            tryStart("hasWindowFocus")
        } else {
            stopShake()
        }
    }

    /**
     * Sizes are in pixels and are written into the container's existing layout params.
     */
    fun setBgIconSize(width: Int, height: Int) {
        try {
            container.apply {
                val layoutParams = layoutParams
                layoutParams.width = width
                layoutParams.height = height
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    fun setData(isDownload: Boolean) {
        val text = if (isDownload) {
            "摇一摇或点击\n下载第三方应用"
        } else {
            "摇一摇或点击\n跳转第三方应用/详情页"
        }
        // Uses the gravity and size stored by setTextSize, so setTextSize must be called before
        // setData to take effect.
        TextStyler.applyStyle(hintText, text, textGravity, textSize = textSizeSp)
    }

    fun setIconTextMargin(top: Int) {
        hintText.run {
            // hintText was added with RelativeLayout params, which are MarginLayoutParams, so this
            // check passes for the params set in init.
            if (layoutParams is MarginLayoutParams) {
                val marginLayoutParams = layoutParams as MarginLayoutParams
                marginLayoutParams.topMargin = top
            }
        }
    }

    fun setNeedText(needText: Boolean) {
        hintText.visibility = if (needText) View.VISIBLE else View.GONE
    }

    fun setNeedVibrator(needVibrator: Boolean) {
        this.needVibrator = needVibrator
    }

    fun setOnCollectShakeInfoCallback(callback: ((Map<String, String>) -> Unit)?) {
        onCollectShakeInfoCallback = callback
        // The detector's collecting flag follows whether a collect callback is set.
        detector?.collecting = callback != null
    }

    fun setShakeIconSize(width: Int, height: Int) {
        try {
            shakeIcon.apply {
                val layoutParams = layoutParams
                layoutParams.width = width
                layoutParams.height = height
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * mode 0 or less becomes the detector's modeVector and hitcount 0 or less becomes 3, so
     * hitcount 0 gives 3 and 5 stays 5; without a detector only visibleHeightThreshold is stored.
     */
    fun setShakeParams(sensitivity: Double, hitcount: Int, mode: Int, visibleHeight: Double = 0.0, version: Int) {
        this.visibleHeightThreshold = visibleHeight
        detector?.apply {
            this.threshold = sensitivity
            this.version = version
            this.mode = if (mode <= 0) {
                modeVector
            } else {
                mode
            }
            this.hitCountThreshold = if (hitcount <= 0) 3 else hitcount
            if (Logger.enabled) {
                Logger.log("shake params Sensitivity=${sensitivity}, mode=${this.mode}, hitcount=${hitcount}, version=${version}, collect=${this.collecting}")
            }
        }
    }

    fun setTextColor(color: Int) {
        hintText.setTextColor(color)
    }

    /**
     * Stores both the gravity and the size, and neither takes effect until setData.
     */
    fun setTextSize(gravity: Int = Gravity.CENTER, textSizeSp: Int = 13) {
        textGravity = gravity
        this.textSizeSp = textSizeSp
    }

    /**
     * Entry point: without this call, no lifecycle event starts the detector.
     */
    fun start() {
        if (Logger.enabled) {
            Logger.log("$from shake start isAttachedToWindow=${isAttachedToWindow}")
        }
        started = true
        tryStart("start")
    }
}
