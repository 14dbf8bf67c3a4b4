/*
 * Shows a centered label that, when tapped, opens a feedback dialog for the bound ad, or shows a
 * reminder toast once feedback for that ad has been reported. The click handler reads adsBean and
 * takes its context from realContextWeak when that is set, or from the view itself otherwise. The
 * dialog's reportedCallback sets ads.reported, which sends later taps down the toast path. Taps do
 * nothing until adsBean is assigned; setRealContext is optional.
 */
package com.sy.adsdk.adx.ui.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.internal.AdInfo2
import com.sy.adsdk.internal.FeedbackDialog
import com.sy.adsdk.internal.Logger
import com.sy.adsdk.internal.ToastUtil
import com.sy.adsdk.ui.view.KeepView
import java.lang.ref.WeakReference

/**
 * 广告反馈入口，点击弹出 [FeedbackDialog]，同一时刻仅显示一个。
 */
class AdFeedbackEntryView : TextView, KeepView {

    /**
     * Holds the last dialog built; a new one is created only when this is null or no longer
     * showing, so this view has at most one dialog on screen at a time.
     */
    private var feedbackDialog: FeedbackDialog? = null
    var adsBean: AdInfo2? = null
    /**
     * When set, its referent is used in place of the view's own context for both the toast and the
     * dialog. If the referent has been collected, the tap does nothing and does not fall back to
     * the view's context.
     */
    var realContextWeak: WeakReference<Context>? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) :
            super(context, attrs, defStyle)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) :
            super(context, attrs, defStyle, defStyleRes)

    /**
     * Runs after whichever secondary constructor's super call has applied XML attributes, so
     * initView's text, color, size, gravity and background override any values given in layout
     * XML.
     */
    init {
        initView()
    }

    private fun initView() {
        text = context.resources.getString(R.string.syad_ad_feedback)
        setTextColor(context.resources.getColor(R.color.syad_color_white))
        textSize = 14F
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.syad_bg_ad_feedback)
        setOnClickListener {
            try {
                // Without a bound ad, taps are ignored.
                val ads = adsBean ?: return@setOnClickListener
                val activityContext = if (realContextWeak != null) realContextWeak?.get() else context
                // If feedback is already submitted, a reminder toast is shown instead of the
                // dialog. It is skipped when the context is not a ContextWrapper, or is or wraps an
                // Activity that is finishing or destroyed.
                if (ads.reported) {
                    if (activityContext != null) {
                        try {
                            if (activityContext !is Activity) {
                                if (activityContext !is ContextWrapper) return@setOnClickListener
                                // 沿 ContextWrapper 链查找 Activity，已结束或已销毁则不提示
                                var baseContext: Context? = activityContext.baseContext
                                while (baseContext is ContextWrapper) {
                                    if (baseContext is Activity) {
                                        if (!baseContext.isFinishing && !baseContext.isDestroyed) break
                                        return@setOnClickListener
                                    }
                                    baseContext = baseContext.baseContext
                                }
                            } else if (activityContext.isFinishing || activityContext.isDestroyed) {
                                return@setOnClickListener
                            }
                        } catch (e: Throwable) {
                            Logger.logException(e)
                            return@setOnClickListener
                        }
                        // Reached when the context is a live Activity, or a ContextWrapper whose
                        // chain holds a live Activity or no Activity at all.
                        ToastUtil.instance.show2(
                            activityContext,
                            "您已成功提交反馈，请勿重复提交哦！"
                        )
                    }
                    return@setOnClickListener
                }
                // A dialog still on screen swallows the tap; a dismissed one is replaced by a
                // fresh instance below.
                if (feedbackDialog != null && feedbackDialog?.isShowing == true) {
                    return@setOnClickListener
                }
                if (activityContext == null)
                    return@setOnClickListener

                feedbackDialog = FeedbackDialog(activityContext).apply {
                    updateData(ads.requestId, ads.slotId, ads.adId, null)
                    // This marks the shared AdInfo2 object itself, so any view holding the same
                    // object takes the toast branch on its next tap.
                    reportedCallback = {
                        ads.reported = true
                    }
                }
                feedbackDialog?.showSafely()
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
    }

    /**
     * Has the same effect as assigning realContextWeak directly; the view keeps only a weak
     * reference to the given context.
     */
    fun setRealContext(context: Context) {
        this.realContextWeak = WeakReference(context)
    }
}
