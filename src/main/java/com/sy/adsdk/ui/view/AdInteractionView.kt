/*
 * Holds one prompt at a time and turns gestures on it into OnActionListener calls. The setters
 * either configure the shared shakeView directly or store fields that hint(), addPrompt and the
 * wipe cover read when they build or draw, so a hint size set after setInteractionType only
 * affects later prompts. slideMinDistance is shared with the wipe cover. Both shake and twist
 * prompts check enableShake when their callback fires.
 */
package com.sy.adsdk.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.internal.AdClickInfo
import com.sy.adsdk.internal.AdShakeInfo
import com.sy.adsdk.internal.DensityUtils
import com.sy.adsdk.internal.InteractionTouchListener
import com.sy.adsdk.internal.Logger
import com.sy.adsdk.internal.TextStyler

/**
 * Interaction area of an ad. setInteractionType picks the prompt: 3 shake (subtype 2 twist), 4 swipe up,
 * 5 wipe. Tapping the prompt is a click; with setAllowTouchClick a tap elsewhere in the area is a touch.
 * Subtype 1 makes the click fire on touch down.
 */
class AdInteractionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), KeepView {

    /** One method per click code: 1 click, 2 touch, 3 shake, 4 swipe, 5 wipe. */
    interface OnActionListener {
        fun onActionDown() {}
        fun onClickAction() {}
        fun onTouchAction() {}
        fun onShakeAction(info: AdShakeInfo?) {}
        fun onSwipeAction() {}
        fun onWipeEnd() {}
    }

    /**
     * Set by setInteractionType, true only for subtype 1.
     */
    @JvmField var clickOnDown = false
    @JvmField val touchPoint = AdClickInfo()
    @JvmField var downTime = 0L
    /**
     * Last type given to setInteractionType. addPrompt reads it so that swipe prompts get no touch
     * listener of their own.
     */
    @JvmField var actionType = 0
    var enableShake = true

    private var actionListener: OnActionListener? = null
    /**
     * Held in pixels, converted from 60 dp once. The wipe cover compares its path length with it.
     */
    private var slideMinDistance = DensityUtils.dp2px(60)
    private var allowTouchClick = false
    private var bottomMargin = DensityUtils.dp2px(40)
    private var hintTextSize = 13
    private var prompt: View? = null
    private var wipeCorners = 0
    /** Ad image for the wipe cover; drawing it waits for ImageLoader (sy-media) in the build. */
    private var wipeOverlayUrl: String? = null
    /**
     * Created once and reused by every shake prompt, so its settings survive later
     * setInteractionType calls. The callback reads enableShake at call time.
     */
    private val shakeView = AdShakeView(context).apply {
        callback = { info -> if (enableShake) actionListener?.onShakeAction(info) }
    }

    fun getOnActionListener(): OnActionListener? = actionListener

    fun setOnActionListener(listener: OnActionListener?) {
        actionListener = listener
    }

    fun getSlideMinDistance(): Int = slideMinDistance

    /** In dp; 0 or less keeps the default of 60 dp. */
    fun setSlideMinDistance(dp: Int) {
        // Values of 0 or less leave the current distance unchanged: after setSlideMinDistance(80),
        // a later setSlideMinDistance(0) keeps 80 dp.
        if (dp > 0) slideMinDistance = DensityUtils.dp2px(dp)
    }

    fun setFrom(from: String) {
        shakeView.from = from
    }

    fun setShakeNeedVibrator(need: Boolean) = shakeView.setNeedVibrator(need)

    fun setShakePriorityControl(key: String, base: Int, priority: Int) {
        shakeView.uniqueKey = key
        // Base and priority are summed, e.g. 100 and 5 give 105.
        shakeView.priority = base + priority
        shakeView.enablePriority = true
    }

    fun setOnShakeStartCallback(callback: () -> Unit) {
        shakeView.onStartCallback = callback
    }

    fun setOnShakeCollectInfoCallback(callback: (Map<String, String>) -> Unit) = shakeView.setOnCollectShakeInfoCallback(callback)

    fun setOnGetContainerCallback(callback: () -> View) {
        shakeView.onGetContainerView = callback
    }

    fun setAllowTouchClick(allow: Boolean) {
        allowTouchClick = allow
    }

    fun setShakeParams(sensitivity: Double, hitCount: Int, mode: Int, visibleHeight: Double, version: Int) =
        shakeView.setShakeParams(sensitivity, hitCount, mode, visibleHeight, version)

    fun setBottomMargin(margin: Int) {
        // Applies to the prompt on screen as well as to prompts added later.
        bottomMargin = margin
        (prompt?.layoutParams as? LayoutParams)?.bottomMargin = margin
        prompt?.requestLayout()
    }

    fun setTextSizeSp(size: Float) {
        // Truncated, e.g. 13.7f becomes 13. Hints built afterwards use it.
        hintTextSize = size.toInt()
        shakeView.setTextSize(Gravity.CENTER, hintTextSize)
    }

    fun setClickTextMargin(margin: Int) = shakeView.setIconTextMargin(margin)

    fun setShakeIconSize(iconWidth: Int, iconHeight: Int, bgWidth: Int, bgHeight: Int) {
        shakeView.setShakeIconSize(iconWidth, iconHeight)
        shakeView.setBgIconSize(bgWidth, bgHeight)
    }

    fun setShakeTextSize(titleSize: Int, subtitleSize: Int) {
        shakeView.setTextSize(Gravity.CENTER, titleSize)
        // The subtitle size only reaches hints built afterwards.
        hintTextSize = subtitleSize
    }

    fun setWipeOverlayCorners(corners: Int) {
        wipeCorners = corners
    }

    fun setWipeOverlayUrl(url: String?) {
        wipeOverlayUrl = url
    }

    fun setInteractionType(type: Int, subType: Int, isDownload: Boolean) {
        Logger.log("interaction type=$type, subType=$subType, download=$isDownload")
        actionType = type
        clickOnDown = subType == 1
        // Clears the previous prompt and touch listener, so repeated calls replace prompts rather
        // than stack them. shakeView is detached but kept.
        removeAllViews()
        prompt = null
        setOnTouchListener(null)
        val target = if (isDownload) "下载第三方应用" else "跳转第三方应用/详情页"
        when (type) {
            3 -> if (subType == 2) {
                val twist = AdTwistView(context)
                // The twist prompt is new on each call and reports a shake with no shake info.
                twist.callback = { if (enableShake) actionListener?.onShakeAction(null) }
                twist.setData(isDownload)
                addPrompt(twist)
                twist.start()
            } else {
                shakeView.setData(isDownload)
                addPrompt(shakeView)
                shakeView.start()
            }
            4 -> {
                addPrompt(hint("向上滑动或点击\n$target"))
                // Swipes are caught by a listener on the whole area. Because actionType is already
                // 4, addPrompt gives the hint no listener of its own.
                setOnTouchListener(InteractionTouchListener(this, true))
            }
            5 -> {
                // Added before the hint, so the hint draws above the cover and gets touches first
                // where they overlap. Other type values leave the area empty.
                addView(WipeCover(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                addPrompt(hint("擦一擦\n$target"))
            }
        }
    }

    private fun hint(text: String) = TextView(context).apply {
        setTextColor(resources.getColor(R.color.syad_color_white))
        setShadowLayer(3f, 2f, 2f, resources.getColor(R.color.syad_color_gray))
        // Uses the hint size current at creation.
        TextStyler.applyStyle(this, text, Gravity.CENTER, hintTextSize)
    }

    /** The prompt sits at the bottom centre; tapping it is a click. */
    private fun addPrompt(prompt: View) {
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        lp.bottomMargin = bottomMargin
        addView(prompt, lp)
        this.prompt = prompt
        if (actionType != 4) prompt.setOnTouchListener(InteractionTouchListener(this, false))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Fires for each down anywhere in the area, before any child sees the event.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) actionListener?.onActionDown()
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without touch clicks the FrameLayout default applies. With them, every event is
        // consumed, including the down, which is what lets the up arrive and fire onTouchAction.
        if (!allowTouchClick) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) actionListener?.onTouchAction()
        return true
    }

    /** Cover that the finger wipes away; a wipe whose path reaches the slide distance ends it. */
    private inner class WipeCover : View(context) {
        private val path = Path()
        private val cover = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(200, 128, 128, 128) }
        private val eraser = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = DensityUtils.dp2pxF(30f)
            strokeCap = Paint.Cap.ROUND
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        private var lastX = 0f
        private var lastY = 0f
        private var length = 0f

        override fun onDraw(canvas: Canvas) {
            // Drawing into an offscreen layer lets the CLEAR eraser cut through the cover only,
            // not the content under this view.
            val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), wipeCorners.toFloat(), wipeCorners.toFloat(), cover)
            canvas.drawPath(path, eraser)
            canvas.restoreToCount(layer)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                // lastX and lastY are set at the end of every event, so the first move is measured
                // from the down point.
                MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
                MotionEvent.ACTION_MOVE -> {
                    // Adds each segment's length, e.g. a move from (0,0) to (30,40) adds 50 px.
                    length += Math.hypot((event.x - lastX).toDouble(), (event.y - lastY).toDouble()).toFloat()
                    path.lineTo(event.x, event.y)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // A wipe that falls short is undone: the path resets and the full cover is
                    // redrawn.
                    if (length >= slideMinDistance) {
                        visibility = GONE
                        actionListener?.onWipeEnd()
                    }
                    path.reset()
                    length = 0f
                }
            }
            lastX = event.x
            lastY = event.y
            invalidate()
            // Always true, so the cover keeps receiving moves after the down.
            return true
        }
    }
}
