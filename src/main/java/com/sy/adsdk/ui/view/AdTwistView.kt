/*
 * A twist-to-act ad widget: a 90dp circle holding a phone icon that flips around its Y axis, with
 * a hint text below, backed by a ShakeDetector that listens to the gyroscope. start() sets
 * started, then tryStart registers the listener and starts the animation once the view is attached
 * and VISIBLE, and twistStarted prevents a second start. stopTwist undoes both and runs on detach
 * or when the view is not VISIBLE. Losing window focus pauses the listener and the animation
 * without clearing twistStarted. Each onShake from the detector goes straight to callback, with no
 * visibility or focus check.
 */
package com.sy.adsdk.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sy.adsdk.R
import com.sy.adsdk.internal.DensityUtils
import com.sy.adsdk.internal.Logger
import com.sy.adsdk.internal.ShakeDetector
import com.sy.adsdk.internal.TextStyler

class AdTwistView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), KeepView {
    private lateinit var container: RelativeLayout
    private lateinit var twistIcon: ImageView
    private lateinit var hintText: TextView

    private var detector: ShakeDetector? = null
    private var animator: ObjectAnimator? = null
    var callback: (() -> Unit)? = null
    private var started = false
    /**
     * True from a successful tryStart until the next stopTwist; focus loss leaves it set.
     */
    private var twistStarted = false

    init {
        container = RelativeLayout(context).apply {
            id = View.generateViewId()
            setBackgroundResource(R.mipmap.syad_icon_shake_bottom)  // 背景圆
        }

        val containerParams = LayoutParams(DensityUtils.dp2px(90), DensityUtils.dp2px(90))
        containerParams.addRule(CENTER_HORIZONTAL)
        addView(container, containerParams)

        twistIcon = ImageView(context).apply {
            setImageResource(R.mipmap.syad_icon_rotate_phone)  // 手机图标
        }
        val iconParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        }
        container.addView(twistIcon, iconParams)

        hintText = TextView(context).apply {
            setTextColor(resources.getColor(R.color.syad_color_white))
            setShadowLayer(3f, 2f, 2f, resources.getColor(R.color.syad_color_gray))
            textSize = 16f
            gravity = Gravity.CENTER
        }
        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textParams.addRule(CENTER_HORIZONTAL)
        textParams.topMargin = DensityUtils.dp2px(10)
        textParams.addRule(BELOW, container.id)
        addView(hintText, textParams)

        initDetector()
    }

    private fun initDetector() {
        // onShake reads callback when it fires, so callback can be set before or after
        // construction.
        detector = ShakeDetector(context).apply {
            onShake = {
                callback?.invoke()
            }
        }
    }

    private fun startRotation() {
        if (animator?.isRunning == true) return // 已经在播放
        // Flips the icon 0° to 180° and back every 1500 ms, repeating until cancelled.
        animator = ObjectAnimator.ofFloat(twistIcon, View.ROTATION_Y, 0f, 180f, 0f).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            duration = 1500
            start()
        }
    }

    private fun tryStart() {
        if (!started) return
        if (twistStarted) return
        if (!isAttachedToWindow || visibility != VISIBLE) return
        detector?.apply {
            sensorManager?.let { manager ->
                manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME)
            }
        }
        startRotation()
        twistStarted = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tryStart()
    }

    /** Undoes tryStart, so that the next tryStart registers again. */
    private fun stopTwist() {
        animator?.cancel()
        detector?.apply {
            sensorManager?.unregisterListener(this)
        }
        twistStarted = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTwist()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // A hidden view stops listening; otherwise the start is retried, since tryStart may have
        // returned early while the view was not VISIBLE.
        if (this.visibility != VISIBLE) stopTwist()
        tryStart()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Focus changes before start() do nothing.
        if (!started) return
        if (hasWindowFocus) {
            // Registers directly rather than through tryStart, because twistStarted is still true
            // after a focus loss and would block tryStart.
            if (visibility != VISIBLE) return
            detector?.apply {
                sensorManager?.let { manager ->
                    manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME)
                }
            }
            startRotation()
        } else {
            // Pauses only; twistStarted stays true, so tryStart stays blocked until stopTwist or
            // focus returns.
            animator?.cancel()
            detector?.apply {
                sensorManager?.unregisterListener(this)
            }
        }
    }

    fun setData(isDownload: Boolean) {
        val text = if (isDownload) {
            "扭动或点击\n下载第三方应用"
        } else {
            "扭动或点击\n跳转第三方应用/详情页"
        }
        // The hint is always centred, with size 13.
        TextStyler.applyStyle(hintText, text, Gravity.CENTER, textSize = 13)
    }

    /**
     * Pixel sizes go into the background circle's existing params; the icon inside stays
     * wrap_content.
     */
    fun setIconSize(width: Int, height: Int) {
        container.apply {
            val layoutParams = layoutParams
            layoutParams.width = width
            layoutParams.height = height
        }
    }

    fun setTextColor(color: Int) {
        hintText.setTextColor(color)
    }

    fun start() {
        Logger.log("twist start isAttachedToWindow=${isAttachedToWindow}")
        // Sets started so that later attach, visibility and focus events can start detection, then
        // tries to start at once.
        started = true
        tryStart()
    }
}
