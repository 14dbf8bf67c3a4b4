/*
 * Turns the life of one ad (load start, load, show, click, cost, shake and reward data) into
 * analytics events and tracking-URL requests. Each method takes a nullable ad and returns at once
 * on null. It builds its parameters from the ad's createEventParams and hands them to the
 * EventTracker singleton, catching and logging any Throwable so nothing reaches the caller. Load
 * start, load, show and click are each sent at most once per ad, through a flag on the ad that is
 * set before anything is sent. Show and click also fire the ad's win or click tracking URLs with
 * macros filled in.
 */
package com.sy.adsdk.internal

import android.os.SystemClock
import android.text.TextUtils
import kotlin.math.abs

/**
 * 分析事件上报工具
 */
internal object AdEventReporter {

    /**
     * Sends a cost event carrying the given cost, the ad's real, network and response timings, and
     * its click and shake settings. No flag guards this method, so every call produces another
     * event.
     */
    fun reportCost(adInfo: AdInfo2?, cost: Long) {
        adInfo ?: return
        try {
            adInfo.createEventParams().apply {
                this.cost = cost
                putExtra("realcost", adInfo.realCost)
                putExtra("netcost", adInfo.netCost)
                putExtra("respcost", adInfo.respCost)
                clickType = adInfo.clickType
                fullClick = adInfo.isFullClick()
                blockClick = adInfo.blockClick
                putExtra("actiontype", adInfo.actionType)
                putExtra("", adInfo.extraFlag())
                putExtra("sensitivity", adInfo.getShakeSensitivity())
                putExtra("mode", adInfo.getShakeMode())
                putExtra("hitcount", adInfo.getShakeHitCount())
                putExtra("shakev", adInfo.getShakeVersion())
                putExtra("", adInfo.extraTag() ?: "")

                // Video info is read in its own try, so a failure there only leaves the URL as ""
                // and the rest of the event is still sent. A null URL also becomes "".
                val videoUrl =
                    try {
                        adInfo.getVideoInfo()?.url
                    } catch (e: Exception) {
                        Logger.logException(e)
                        null
                    } ?: ""
                putExtra("videourl", videoUrl)
            }.let {
                EventTracker.getInstance().track("", it)
            }
        } catch (th2: Throwable) {
            Logger.logException(th2)
        }
    }

    /**
     * Sends "sdk_ad_load" with the destroyed flag, at most once per ad through loadReported. When
     * no load time exists yet, it stamps the current wall-clock time. reportShow later subtracts
     * from that value to get its cost, so a show reported after this call is measured from this
     * moment.
     */
    fun reportDestroy(adInfo: AdInfo2?) {
        adInfo ?: return

        try {
            if (adInfo.loadReported) return
            adInfo.loadReported = true

            if (adInfo.loadTime == 0L) {
                adInfo.loadTime = System.currentTimeMillis()
            }

            adInfo.createEventParams().apply {
                putExtra("destroy", adInfo.destroyed)
                EventTracker.getInstance().track("sdk_ad_load", this)
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * Fires the click tracking URLs and the "sdk_ad_click" event once per ad. The macros depend on
     * clickType: 1 sends the touch coordinates and click time, 3 sends -999 coordinates and
     * possibly shake accelerations, and any other value sends coordinates with a -999 fallback.
     */
    fun reportClick(adInfo: AdInfo2?, clickInfo: AdClickInfo, clickType: Int) {
        adInfo?.let {
            try {
                if (it.clickReported) return
                it.clickReported = true

                // When the remote urlMacroDp flag is on, every size and coordinate is converted
                // from pixels to dp before it goes into a macro.
                var usedp = RemoteConfig.instance.urlMacroDp
                Logger.log("click clickInfo=${clickInfo}, usedp=$usedp")
                val macro = MacroReplacer.Macro().apply {
                    // The absolute value is taken, so adWidth -300 with usedp off becomes "300".
                    // Any exception during conversion yields "-999".
                    adWidth = (try {
                        if (usedp) DensityUtils.pxToDp(abs(clickInfo.adWidth)) else abs(
                            clickInfo.adWidth
                        )
                    } catch (e: Throwable) {
                        Logger.logException(e)
                        -999
                    }).toString()

                    adHeight = (try {
                        if (usedp) DensityUtils.pxToDp(abs(clickInfo.adHeight)) else abs(
                            clickInfo.adHeight
                        )
                    } catch (e: Throwable) {
                        Logger.logException(e)
                        -999
                    }).toString()

                    // Types 1 to 3 map to their value minus one, so clickType 2 gives "1". Every
                    // other type, including 0 and negatives, gives "3".
                    actionType = when (clickType) {
                        1 -> "0"
                        2 -> "1"
                        3 -> "2"
                        else -> "3"
                    }
                    // These conversions have no local try. An exception ends the report in the
                    // outer catch, and because clickReported is already set, no URL or event is
                    // sent for this ad afterwards.
                    if (clickType == 1) {
                        downX = (if (usedp) DensityUtils.pxToDp(abs(clickInfo.downX)) else abs(clickInfo.downX).toInt()).toString()
                        downY = (if (usedp) DensityUtils.pxToDp(abs(clickInfo.downY)) else abs(clickInfo.downY).toInt()).toString()
                        upX = clickInfo.resolveUpX(usedp).toString()
                        upY = clickInfo.resolveUpY(usedp).toString()
                        clickTime = clickInfo.clickTime.toString()
                    } else if (clickType == 3) {
                        // Shake clicks carry no touch position, so all four coordinate macros are
                        // fixed at -999.
                        downX = "-999"
                        downY = "-999"
                        upX = "-999"
                        upY = "-999"

                        // Acceleration macros are filled only when the ad's "rep_shake_macro"
                        // config is exactly "true". A missing value defaults to "false", and an
                        // exception counts as off.
                        var enabled = try {
                            TextUtils.equals(
                                it.getConfigValue("rep_shake_macro", "false"),
                                "true"
                            )
                        } catch (e: Throwable) {
                            false
                        }
                        if (enabled) {
                            replaceAcc = true
                            clickInfo.shakeValues().apply {
                                maxAccX = this.first
                                maxAccY = this.second
                                maxAccZ = this.third
                            }

                        }
                    } else {
                        // This is the same conversion as for type 1 but guarded: on failure the
                        // coordinate becomes -999, and the result goes through toInt before
                        // becoming a string.
                        downX = (try {
                            if (usedp) DensityUtils.pxToDp(abs(clickInfo.downX)) else abs(
                                clickInfo.downX
                            )
                        } catch (e: Throwable) {
                            Logger.logException(e)
                            -999
                        }).toInt().toString()
                        downY = (try {
                            if (usedp) DensityUtils.pxToDp(
                                abs(clickInfo.downY)
                            ) else abs(
                                clickInfo.downY
                            )
                        } catch (e: Throwable) {
                            Logger.logException(e)
                            -999
                        }).toInt().toString()
                        upX = clickInfo.resolveUpX(usedp).toString()
                        upY = clickInfo.resolveUpY(usedp).toString()
                    }
                    calledMedia = if (it.calledMedia) "1" else "0"
                    destroy = if (it.destroyed) "1" else "0"
                }

                Logger.log("click macro=$macro")

                // Each click URL gets its own request with macros substituted, a maxRetryCount of
                // 1 and the ad's tracking headers when present. The send result is ignored.
                it.trackingUrls?.clkUrls?.forEach { url ->
                    TrackingRequest(MacroReplacer.replaceMacros(macro, url)).apply {
                        maxRetryCount = 1
                        it.getTrackHeaders()?.let { headers -> addHeaders(headers) }
                    }.send {}
                }

                it.createEventParams().let { params ->
                    params.clickType = clickType
                    params.fullClick = it.isFullClick()
                    params.blockClick = it.blockClick
                    params.putExtra("actiontype", it.actionType)
                    params.putExtra("", it.extraFlag())
                    params.putExtra("sensitivity", it.getShakeSensitivity())
                    params.putExtra("mode", it.getShakeMode())
                    params.putExtra("hitcount", it.getShakeHitCount())
                    params.putExtra("destroy", it.destroyed)
                    params.putExtra("calledmedia", it.calledMedia)
                    params.putExtra("touchclick", it.isTouchClick())
                    params.putExtra("shakev", it.getShakeVersion())
                    EventTracker.getInstance().track("sdk_ad_click", params)
                }
            } catch (t: Throwable) {
                Logger.logException(t)
            }
        }
    }

    /**
     * 上报广告显示事件
     */
    fun reportShow(adInfo: AdInfo2?, repair: Boolean) {
        // Once showReported is set, later calls do nothing, so the win URLs, show event and
        // frequency count happen once per ad.
        adInfo ?: return
        try {
            if (adInfo.showReported) return
            // showTime uses the monotonic elapsedRealtime clock, while the cost below uses
            // wall-clock milliseconds against loadTime. The two values cannot be compared.
            adInfo.showTime = SystemClock.elapsedRealtime() // 记录展示时间

            adInfo.showReported = true
            adInfo.shown = true
            // 发送winurl请求
            adInfo.trackingUrls?.winUrls?.forEach { winUrl ->
                val url = winUrl?.takeIf { it.isNotEmpty() }?.run {

                    var macro = MacroReplacer.Macro().apply {
                        winPrice = adInfo.ecpm.toString()
                        calledMedia = if (adInfo.calledMedia) "1" else "0"
                        destroy = if (adInfo.destroyed) "1" else "0"
                    }

                    val replacements = arrayOf(
                        "__X_WP__" to macro.winPrice,
                        "__ASLOT_DTY__" to macro.destroy,
                        "__ASLOT_CLMD__" to macro.calledMedia,
                    ).toList()

                    // Each placeholder is replaced in turn across the whole URL. With the ad
                    // destroyed and media not called, "d=__ASLOT_DTY__&m=__ASLOT_CLMD__" becomes
                    // "d=1&m=0".
                    replacements.fold(this) { acc, (old, new) ->
                        acc.replace(old, new)
                    }
                }

                TrackingRequest(url ?: "").apply {
                    maxRetryCount = 4
                    adInfo.getTrackHeaders()?.let { headers -> addHeaders(headers) }
                }.send { }
            }

            adInfo.createEventParams().apply {
                // Cost is set only when a load time exists. For example, a loadTime of 1000 with
                // the clock now at 3500 gives a cost of 2500 ms.
                if (adInfo.loadTime != 0L) {
                    cost = System.currentTimeMillis() - adInfo.loadTime
                }
                putExtra("repair", repair)
                putExtra("destroy", adInfo.destroyed)
                putExtra("calledmedia", adInfo.calledMedia)
                bundleId = adInfo.appInfo?.packageName ?: ""
                EventTracker.getInstance().track("sdk_ad_show", this)
            }
            // The show count for the ad's frequency key rises only after the event is tracked, and
            // is skipped if anything earlier in this block threw.
            AdFrequencyController.instance.incrementShowCount(AppState.context, adInfo.getFrequencyKey())
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    /**
     * Sends "sdk_ad_shake_info" on every call. When shakeInfo is null, the event still goes out
     * with only the base parameters.
     */
    fun reportShakeInfo(adInfo: AdInfo2?, shakeInfo: Map<String, String>?) {
        adInfo ?: return
        try {
            adInfo.createEventParams().apply {
                shakeInfo?.let {
                    // "hit" is 0 when the "shake" entry is missing or not an integer, so "1" gives
                    // 1 and "x" gives 0. Each threshold goes through StringUtils.parseFloats and
                    // becomes "" when that returns null.
                    putExtra("hit", it["shake"]?.toIntOrNull() ?: 0)
                    putExtra("orithresholdone", StringUtils.parseFloats(shakeInfo["oriAccMax"]) ?: "")
                    putExtra("orithresholdtwo", StringUtils.parseFloats(shakeInfo["oriAccSecond"]) ?: "")
                    putExtra(
                        "orithresholdthree",
                        StringUtils.parseFloats(shakeInfo["oriAccThird"]) ?: ""
                    )
                    putExtra(
                        "orifilterthresholdone",
                        StringUtils.parseFloats(shakeInfo["oriFilterAccMax"]) ?: ""
                    )
                    putExtra(
                        "orifilterthresholdtwo",
                        StringUtils.parseFloats(shakeInfo["oriFilterAccSecond"]) ?: ""
                    )
                    putExtra(
                        "orifilterthresholdthree",
                        StringUtils.parseFloats(shakeInfo["oriFilterAccThird"]) ?: ""
                    )
                    putExtra("threshold", StringUtils.parseFloats(shakeInfo["maxDiffAcc"]) ?: "")
                }

                EventTracker.getInstance().track(
                    "sdk_ad_shake_info", this
                )
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * Sends "sdk_ad_load_start" once per ad, recording whether the callback and the view were
     * empty. A null ad sends nothing.
     */
    fun reportLoadStart(
        adInfo: AdInfo2?,
        cbEmpty: Boolean,
        viewEmpty: Boolean = false,
        mediaAttrs: Map<String, String>? = null) {

        try {
            adInfo?.let {
                if (it.loadStartReported) {
                    return
                }
                it.loadStartReported = true

                it.createEventParams().apply {
                    putExtra("cbempty", cbEmpty)
                    putExtra("viewempty", viewEmpty)

                    EventTracker.getInstance().track("sdk_ad_load_start", this)
                }
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }
}
