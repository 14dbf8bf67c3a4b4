/*
 * Builds a feed ad's attachment row entirely in code. It places a 16dp ad icon at the left, a gray
 * ad label to its right, and a 16dp close icon pinned right and vertically centered. An action
 * button sits just left of the close icon. Each child gets a generated id so the RelativeLayout
 * rules can refer to siblings. Taps on the close icon and clicks reported by the button are
 * forwarded to the two nullable callbacks, and setData fills the label and hands the ad to the
 * button.
 */
package com.sy.adsdk.adx.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.internal.AdInfo2
import com.sy.adsdk.internal.DensityUtils
import com.sy.adsdk.internal.Logger
import com.sy.adsdk.ui.view.KeepView

class AdxFeedAttachView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), KeepView {

    private lateinit var adIconView: ImageView
    private lateinit var adTextView: TextView
    private lateinit var closeIconView: ImageView
    private lateinit var actionButton: AdxClickButton

    /**
     * Called when the action button reports a click, through the hook set in bindListeners; while
     * null, clicks do nothing here.
     */
    var onClickCallback: (() -> Unit)? = null
    /**
     * Called on a tap of the close icon; the view does not hide or remove itself, so the receiver
     * must do that.
     */
    var onCloseCallback: (() -> Unit)? = null

    init {
        adIconView = ImageView(context)
        adIconView.setImageResource(R.mipmap.syad_icon_ad)
        adIconView.id = View.generateViewId()
        val lp = LayoutParams(DensityUtils.dp2px(16), DensityUtils.dp2px(16))
        addView(adIconView, lp)

        adTextView = TextView(context)
        adTextView.textSize = 12f
        adTextView.id = View.generateViewId()
        adTextView.setTextColor(resources.getColor(R.color.syad_color_gray))
        val adTxtLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        adTxtLp.addRule(RIGHT_OF, adIconView.id)
        adTxtLp.leftMargin = DensityUtils.dp2px(5)
        addView(adTextView, adTxtLp)

        closeIconView = ImageView(context)
        closeIconView.setImageResource(R.mipmap.syad_icon_close)
        closeIconView.id = View.generateViewId()
        val closeLp = LayoutParams(DensityUtils.dp2px(16), DensityUtils.dp2px(16))
        closeLp.addRule(ALIGN_PARENT_RIGHT, TRUE)
        closeLp.addRule(CENTER_VERTICAL, TRUE)
        closeIconView.setOnClickListener {
            onCloseCallback?.invoke()
        }
        addView(closeIconView, closeLp)

        actionButton = AdxClickButton(context)
        actionButton.textSize = 12f
        actionButton.id = View.generateViewId()
        actionButton.setTextColor(resources.getColor(R.color.syad_color_white))
        actionButton.setBackgroundResource(R.drawable.syad_bg_feed_attach_button)
        actionButton.setPadding(
            DensityUtils.dp2px(10), DensityUtils.dp2px(3), DensityUtils.dp2px(10),
            DensityUtils.dp2px(3)
        )
        actionButton.minWidth = DensityUtils.dp2px(60)
        actionButton.gravity = Gravity.CENTER
        // This must run after actionButton is assigned above, because it reads that lateinit
        // field; calling it earlier would throw UninitializedPropertyAccessException.
        bindListeners()
        val actionBtnLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // This rule depends on closeIconView.id having been set earlier, so the button lines up
        // against the close icon with a 10dp gap.
        actionBtnLp.addRule(LEFT_OF, closeIconView.id)
        actionBtnLp.rightMargin = DensityUtils.dp2px(10)

        addView(actionButton, actionBtnLp)
    }

    private fun bindListeners() {
        actionButton.onClickCallback = {
            onClickCallback?.invoke()
        }
        // Installs a listener whose methods all do nothing, so download events from the button
        // cause no reaction in this view.
        actionButton.setDownloadListener(EmptyDownloadListener())
    }

    /**
     * Shows the ad text and hides the label when that text is null or empty, since
     * TextUtils.isEmpty covers both. It then passes the ad to the button. Any Throwable is logged
     * and swallowed, so a failure can leave the label updated while the button never receives the
     * ad.
     */
    fun setData(ads: AdInfo2) {
        try {
            adTextView.text = ads.getAdText()
            adTextView.visibility = if (TextUtils.isEmpty(ads.getAdText())) GONE else VISIBLE
            actionButton.adsBean = ads
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

}
