/*
 * Shows a FeedbackDialogView in a centred, untitled dialog whose width is the screen width minus
 * 50 dp. updateData keeps its values in fields and copies them to the view if it exists. onCreate
 * builds the view from those fields, so data set before the first show still reaches it. A dismiss
 * request from the view closes the dialog only while its host activity is alive, and a report
 * event from the view is passed on to reportedCallback. Both show paths swallow window errors.
 */
package com.sy.adsdk.internal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.sy.adsdk.R

class FeedbackDialog(
    context: Context
) : Dialog(context, R.style.FeedbackDialog) {

    /**
     * Null until onCreate runs; before then updateData only writes the fields.
     */
    private var contentView: FeedbackDialogView? = null
    var reportedCallback: (() -> Unit)? = null
    private var title: String? = null
    private var subtitle: String? = null
    private var source: String? = null
    private var extras: Map<String, Any?>? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.setGravity(Gravity.CENTER)
    }

    private var contentWidth = 0

    fun updateData(
        title: String?,
        subtitle: String?,
        source: String?,
        extras: Map<String, Any?>?
    ) {
        this.title = title
        this.subtitle = subtitle
        this.source = source
        this.extras = extras

        // title, subtitle and source map to the view's adId, adType and adSource respectively.
        contentView?.apply {
            this.adId = title
            this.adType = subtitle
            this.adSource = source
            this.extraParams = extras
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            // If DensityUtils.dp2px(50) gives 150 px, a 1080 px screen yields a 930 px dialog; the
            // same width is passed to setContentView below.
            contentWidth =
                DeviceInfo.getScreenWidth(this@FeedbackDialog.context) - DensityUtils.dp2px(50)
            attributes.apply {
                width = contentWidth
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }

        contentView = FeedbackDialogView(context, null).apply {
            this.onDismissCallback = {
                try {
                    // Skips dismissing once the host activity is finishing or destroyed; any other
                    // error is ignored.
                    if (!this@FeedbackDialog.context.isActivityDestroy()) {
                        this@FeedbackDialog.dismiss()
                    }
                } catch (e: Throwable) {
                    // Ignored
                }
            }
            this.onReportedCallback = {
                reportedCallback?.invoke()
            }

            adId = title
            adType = subtitle
            adSource = source
            extraParams = extras
        }

        setContentView(contentView!!, ViewGroup.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT))

        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Throwable) {
            // Ignored
        }
    }

    fun showSafely() {
        try {
            // Unlike show(), this refuses to show when the context is null, is a non-wrapper
            // context, or leads to a finishing or destroyed activity.
            if (!context.isActivityDestroy()) {
                super.show()
            }
        } catch (e: Throwable) {
            // Ignored
        }
    }

    // True when there is no context, the host activity is finishing or destroyed,
    // a plain non-wrapper context is given, or the check itself fails.
    private fun Context?.isActivityDestroy(): Boolean {
        if (this == null) return true
        try {
            if (this is Activity) {
                return this.isFinishing || this.isDestroyed
            }
            if (this !is ContextWrapper) return true
            var base = this.baseContext
            while (base is ContextWrapper) {
                if (base is Activity) {
                    return base.isFinishing || base.isDestroyed
                }
                base = base.baseContext
            }
            // A wrapper chain that ends without reaching an Activity is treated as alive.
            return false
        } catch (e: Throwable) {
            Logger.logException(e)
            return true
        }
    }
}
