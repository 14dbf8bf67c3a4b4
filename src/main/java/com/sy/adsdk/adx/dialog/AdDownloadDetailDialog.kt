/*
 * Builds its whole layout in code in onCreate: a close icon, the app-detail text lines, a
 * compliance view and a download button, stacked in one vertical LinearLayout. The integer key
 * from the intent links the entries in DeepLinkRegistry.ads and DeepLinkRegistry.callbacks.
 * onDestroy drops the ad entry and the click handler's download listener. The callback entry is
 * removed only when a click is handled.
 */
package com.sy.adsdk.adx.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.internal.AdClickHandler
import com.sy.adsdk.internal.AdClickInfo
import com.sy.adsdk.internal.AdEventReporter
import com.sy.adsdk.internal.AdInfo2
import com.sy.adsdk.internal.ComplianceView
import com.sy.adsdk.internal.DeepLinkRegistry
import com.sy.adsdk.internal.DensityUtils
import com.sy.adsdk.internal.Logger

/**
 * The app details of a download ad (name, version, developer, summary and the compliance links),
 * opened by AdxComplianceView with the ad in DeepLinkRegistry under get_info_key. The download
 * button clicks the ad through AdClickHandler; when that is handled, the callback under the key
 * gets (true, 0) and the click is reported with click_info. Closing answers nothing.
 */
class AdDownloadDetailDialog : Activity() {

    /**
     * Is 0 when the extra is missing. It is kept as a field so onDestroy removes the same registry
     * entry.
     */
    private var key = 0
    private var ad: AdInfo2? = null
    private val clickHandler = AdClickHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        key = intent.getIntExtra("get_info_key", 0)
        // Read, not removed, so the ad stays registered while this activity lives. A missing
        // entry, the wrong type or a null appInfo finishes the activity at once.
        val ad = DeepLinkRegistry.ads[key] as? AdInfo2
        val app = ad?.appInfo
        if (ad == null || app == null) {
            finish()
            return
        }
        this.ad = ad
        val clickInfo = intent.getParcelableExtra<AdClickInfo>("click_info")
        val pad = DensityUtils.dp2px(16)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)

        val close = ImageView(this)
        close.setImageResource(R.mipmap.syad_icon_close)
        close.setOnClickListener { finish() }
        root.addView(close, LinearLayout.LayoutParams(DensityUtils.dp2px(16), DensityUtils.dp2px(16)).apply {
            gravity = Gravity.END
        })
        // Name and summary lines are skipped when null or empty. The version and developer lines
        // always appear, because their label text is never empty even when the value is null.
        for (line in listOf(app.appName, "版本：${app.appVersion ?: ""}", "开发者：${app.developer ?: ""}", app.summary)) {
            if (line.isNullOrEmpty()) continue
            val text = TextView(this)
            text.text = line
            root.addView(text)
        }
        val compliance = ComplianceView(this)
        compliance.setNeedAdIcon(false)
        // A null filing is passed as an empty string; the other values go through as they are.
        compliance.setComplianceInfo(ComplianceView.ComplianceInfo(app.appName, app.packageName, app.appVersion,
            app.descUrl, app.privacyUrl, app.permissionUrl, app.developer, app.appFiling ?: ""))
        root.addView(compliance)

        val download = Button(this)
        download.text = resources.getString(R.string.syad_download_now)
        clickHandler.bindAd(ad) {}
        download.setOnClickListener {
            // When handled is false, nothing happens and the dialog stays open with the button
            // still active.
            clickHandler.clickAd(this) { handled ->
                if (handled) {
                    try {
                        // remove hands out the callback only once, so a later handled click finds
                        // nothing to call. An exception from the callback or the report is logged,
                        // and finish still runs.
                        DeepLinkRegistry.callbacks.remove(key)?.onResult(true, 0)
                        if (clickInfo != null) AdEventReporter.reportClick(ad, clickInfo, 1)
                    } catch (e: Throwable) {
                        Logger.logException(e)
                    }
                    finish()
                }
            }
        }
        root.addView(download)
        setContentView(root)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including the early finish in onCreate, so the registry never
        // keeps this ad after the screen is gone.
        DeepLinkRegistry.ads.remove(key)
        clickHandler.unregisterDownloadListener()
    }
}
