/*
 * Builds an ad-feedback panel entirely in code: a white rounded vertical card with tappable reason
 * rows separated by dividers, a heading, and then, from a posted runnable that runs once the view
 * has a measured width, a three-column grid of quality reasons and a text input whose submit
 * button shows only while there is text. Row taps, grid taps and the submit button all end in
 * submitFeedback. That method builds an AdEventParams from the chosen text, the ad fields and
 * extraParams, tracks it, shows a thank-you toast, and then calls onReportedCallback followed by
 * onDismissCallback. The ad fields and callbacks are read only at tap time, so they only need to
 * be set before the user taps.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.sy.adsdk.R

class FeedbackDialogView : LinearLayout {
    /**
     * Delegates with defStyleAttr DEFAULT_FLAG (0) and passes attrs to the
     * three-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        DEFAULT_FLAG
    )

    /**
     * Builds the static part of the panel synchronously; the grid and the input row are appended
     * later by the posted runnable, so they always come after the heading.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Each entry becomes a full-width row 40dp tall, and tapping a row sends that row's own
        // text as the feedback content.
        val ITEMS: List<String> =
            listOf(
                "内容无法正常展示(卡顿、黑白屏)",
                "不感兴趣",
                "无法关闭广告",
                "点击异常、频繁跳转"
            )

        // reasons is assigned here, before the runnable that reads it is posted, so the grid is
        // built from these five entries.
        reasons =
            listOf("低俗色情", "诱导点击", "违规违法", "疑似抄袭", "虚假欺诈")


        orientation = VERTICAL
        background = createRoundedBackground(Color.WHITE, DensityUtils.dp2px(10).toFloat())


        // The horizontal padding of 16dp on each side is the 32dp that the grid width calculation
        // subtracts.
        setPadding(DensityUtils.dp2px(16), 0, DensityUtils.dp2px(16), DensityUtils.dp2px(16))

        val itemHeight: Int = DensityUtils.dp2px(40)

        for (s in ITEMS) {
            val reasonView: TextView =
                TextView(context)
            reasonView.setText(s)
            reasonView.setTextColor(
                context.getResources().getColor(R.color.syad_color_black)
            )

            reasonView.setTextSize(14f)
            reasonView.setGravity(Gravity.CENTER_VERTICAL)
            // Any Throwable from submitFeedback is caught and dropped here, so a failing
            // submission does not propagate out of the click.
            reasonView.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        submitFeedback(reasonView.getText().toString())
                    } catch (_: Throwable) {
                    }
                }
            })
            this.addView(reasonView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight))

            val divider: View =
                View(context)
            divider.setBackground(
                ColorDrawable(
                    context.getResources().getColor(R.color.syad_color_gray_light)
                )
            )
            // A divider follows every row, the last one included, so the heading below is
            // separated from the list as well.
            this.addView(
                divider,
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2pxF(0.5f).toInt()
                )
            )
        }

        // The heading has no click listener; it only labels the grid of reasons added below it.
        val reportAdQualityView: TextView =
            TextView(context)
        reportAdQualityView.setText("反馈广告质量")
        reportAdQualityView.setTextColor(
            context.getResources().getColor(R.color.syad_color_black)
        )

        reportAdQualityView.setTextSize(14f)
        reportAdQualityView.setGravity(Gravity.CENTER_VERTICAL)

        addView(
            reportAdQualityView,
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40))
        )


        // The reason grid and the input row need the measured width, so they are built after layout.
        this.post(object : Runnable {
            override fun run() {
                Logger.log("layoutWidth=${getMeasuredWidth()}")
                val hSpace: Int = DensityUtils.dp2px(10)
                // Cell width is the measured width minus the 32dp padding and two 10dp gaps,
                // divided by three. For example, at a scale where dp2px(10) is 30 and the width is
                // 1080 px, the cell width is (1080 - 96 - 60) / 3 = 308 px.
                val layoutWidth: Int = this@FeedbackDialogView.getMeasuredWidth()

                // Three reasons per row
                val maxWidth: Int = (layoutWidth - DensityUtils.dp2px(32) - hSpace * 2) / 3

                val maxHeight: Int = DensityUtils.dp2px(30)
                var rowLayout: LinearLayout? = null

                var index = 0
                for (reason in reasons) {
                    // Column 0 starts a new horizontal row. With five reasons, indices 0–2 fill
                    // the first row and indices 3–4 fill the second, which leaves its third slot
                    // empty.
                    val column = index % 3
                    if (column == 0) {
                        rowLayout = LinearLayout(context)
                        rowLayout.setOrientation(HORIZONTAL)
                        val rowLp = LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        this@FeedbackDialogView.addView(rowLayout, rowLp)
                    }
                    val textView = TextView(context)
                    textView.setText(reason)
                    textView.setTextColor(context.getResources().getColor(R.color.syad_color_black))
                    textView.setTextSize(14f)


                    val radius: Float = DensityUtils.dp2px(5).toFloat()
                    val bg = GradientDrawable()
                    bg.setColor(context.getResources().getColor(R.color.syad_color_gray_light))
                    bg.setCornerRadius(radius)
                    textView.setBackground(bg)

                    textView.setId(View.generateViewId())
                    textView.setGravity(Gravity.CENTER)
                    textView.setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View?) {
                            try {
                                submitFeedback(textView.getText().toString())
                            } catch (_: Throwable) {
                            }
                        }
                    })
                    val lp: LayoutParams = LayoutParams(maxWidth, maxHeight)
                    // The gap goes only before the second and third cells, so three cells plus two
                    // gaps exactly use the width computed above.
                    lp.leftMargin = if (column == 0) 0 else hSpace
                    // Top margin grows with the row number: row 0 gets 0, row 1 gets 10dp and row
                    // 2 would get 20dp. Because each row wraps its content, this margin sets the
                    // vertical space between rows.
                    lp.topMargin = (index / 3) * hSpace
                    rowLayout?.addView(textView, lp)
                    index++
                }

                val editLayout = LinearLayout(context)
                editLayout.setOrientation(HORIZONTAL)
                // Bottom gravity keeps the submit button level with the bottom of the input as the
                // input grows to as many as three lines.
                editLayout.setGravity(Gravity.BOTTOM)
                val editLp = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                editLp.topMargin = DensityUtils.dp2px(15)
                this@FeedbackDialogView.addView(editLayout, editLp)

                val editText = EditText(context)
                editText.setHint("详细的描述有助于我们快速定位问题")
                editText.setGravity(Gravity.CENTER_VERTICAL)
                editText.setHintTextColor(context.getResources().getColor(R.color.syad_color_gray_light))
                editText.setTextColor(context.getResources().getColor(R.color.syad_color_black))
                editText.setTextSize(14f)
                // The multi-line flag works together with setSingleLine(false) and setMaxLines(3)
                // below to let the input wrap to at most three visible lines.
                editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                val drawable = GradientDrawable()
                drawable.setColor(Color.WHITE)


                drawable.setStroke(
                    DensityUtils.dp2px(1),
                    context.getResources().getColor(R.color.syad_color_gray)
                )
                drawable.setCornerRadius(DensityUtils.dp2px(10).toFloat())
                editText.setBackground(drawable)
                editText.setPadding(
                    DensityUtils.dp2px(12),
                    0,
                    DensityUtils.dp2px(12),
                    0
                )
                editText.setSingleLine(false)
                editText.setMaxLines(3)
                editText.setMinHeight(DensityUtils.dp2px(38))
                editText.addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    // The submit button is only shown while there is text to send.
                    override fun afterTextChanged(s: Editable?) {
                        // submitContainer is assigned only after this watcher is attached, so the
                        // null check skips the toggle for any change that arrives before then.
                        if (submitContainer != null) {
                            submitContainer!!.visibility =
                                if (TextUtils.isEmpty(s)) GONE else VISIBLE
                        }
                    }
                })

                // The input is kept in a field so that the submit handler reads its current text
                // at the moment of the tap.
                feedbackInput = editText
                val editLp2 = LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A width of zero with weight 1 lets the input take all the space that remains
                // after the fixed 55dp submit column.
                editLp2.weight = 1f
                editLayout.addView(feedbackInput, editLp2)

                val submitLayout = LinearLayout(context)
                submitLayout.setOrientation(VERTICAL)
                submitLayout.setGravity(Gravity.BOTTOM)
                // The submit column starts hidden, and the text watcher above shows it once the
                // input contains text.
                submitLayout.setVisibility(GONE)
                submitContainer = submitLayout
                editLayout.addView(submitContainer,

                    LayoutParams(DensityUtils.dp2px(55), ViewGroup.LayoutParams.MATCH_PARENT)
                )


                val submitView = TextView(context)
                val radius: Float = DensityUtils.dp2px(5).toFloat()
                val bg = GradientDrawable()
                bg.setColor(context.getResources().getColor(R.color.syad_color_blue))
                bg.setCornerRadius(radius)
                submitView.setBackground(bg)
                submitView.setText("反馈")
                submitView.setTextSize(14f)
                submitView.setGravity(Gravity.CENTER)
                submitView.setTextColor(Color.WHITE)
                submitView.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // An empty input shows a prompt toast instead of submitting; otherwise the
                        // trimmed-free editable text is sent as is.
                        if (feedbackInput != null) {
                            if (TextUtils.isEmpty(feedbackInput!!.getEditableText().toString())) {
                                ToastUtil.instance.show2(context, "请输入要反馈的问题！")
                            } else {
                                submitFeedback(feedbackInput!!.getEditableText().toString())
                            }
                        }
                    }
                })

                val submitLp = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(28)
                )
                // The 10dp left margin separates the button from the input, leaving 45dp of the
                // 55dp column for the button itself.
                submitLp.leftMargin = DensityUtils.dp2px(10)
                submitLp.bottomMargin = DensityUtils.dp2px(5)
                if (submitContainer != null) {
                    submitContainer!!.addView(submitView, submitLp)
                }
            }
        })
    }


    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Only delegates to LinearLayout, so child placement follows the normal vertical and
        // horizontal LinearLayout rules.
        super.onLayout(changed, l, t, r, b)
    }


    /**
     * Returns a new drawable on each call; here it is used once, for the card's white background
     * with 10dp corners.
     */
    fun createRoundedBackground(color: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.setCornerRadius(radius)
        return drawable
    }

    /**
     * Set by the posted runnable and null until it has run; the submit handler checks it before
     * reading any text.
     */
    @JvmField
    var feedbackInput: EditText? = null
    @JvmField
    var submitContainer: LinearLayout? = null
    @JvmField
    val reasons: List<String>

    /**
     * Both callbacks are optional, and each submission invokes each non-null one once, reported
     * first and dismiss second.
     */
    var onDismissCallback: Function0<Unit>? = null
    var onReportedCallback: Function0<Unit>? = null
    @JvmField
    var extraParams: Map<String, Any?>? = null
    @JvmField
    var adId: String? = null
    @JvmField
    var adType: String? = null
    @JvmField
    var adSource: String? = null

    // Tracks the feedback event, thanks the user and then notifies the callbacks.
    fun submitFeedback(qualityFeedback: String) {
        // These field names differ from the event fields they fill: adId is sent as requestId,
        // adType as slotId and adSource as adId.
        val requestId: String? = this.adId
        val slotId: String? = this.adType
        val adId: String? = this.adSource
        val newLocalAdId: Map<String, Any?>? = this.extraParams


        // Failures while building or tracking the event are swallowed, so the toast and both
        // callbacks below run whether or not tracking succeeded.
        try {
            val extras: AdEventParams = AdEventParams()

            extras.putExtra("content", qualityFeedback)

            extras.requestId = requestId
            extras.slotId = slotId
            extras.adId = adId

            // extraParams entries are added after "content", key by key. A null map adds nothing;
            // null values are skipped (putExtra takes non-null values).
            if (newLocalAdId != null) {
                for (t in newLocalAdId.entries) {
                    t.value?.let { extras.putExtra(t.key, it) }
                }
            }

            EventTracker.getInstance().track("sdk_ad_feedback", extras)
        } catch (_: Throwable) {
        }
        ToastUtil.instance.show2(context, "感谢反馈，将为你提供更优质的内容！")
        // Running the reported callback before the dismiss callback lets a listener record the
        // report while the panel is still in place.
        if (this.onReportedCallback != null) {
            this.onReportedCallback!!.invoke()
        }
        if (this.onDismissCallback != null) {
            this.onDismissCallback!!.invoke()
        }
    }

    companion object {
        /**
         * Passing 0 as defStyleAttr means no default style attribute from the theme is applied.
         */
        const val DEFAULT_FLAG = 0
    }
}
