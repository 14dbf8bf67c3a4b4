/*
 * Runs one aggregated ad request for a slot and settles it once. loadAd reads the config list for
 * the strategy's current key, arms a timeout unless this is a preload, and starts one network
 * loader built from the first config entry, passing this object to it through
 * AdnLoaderCallbackAdapter. tryCompleteBid settles the outcome either when the response count
 * reaches biddingCount or when the timeout fires. It then takes the winner from adCache and sends
 * it, or an error, to listener. The atomic flags are shared between the timeout task and the
 * response path, so only one completion is reported. loadAd reads loadParams, listener, context
 * and adType, so they need to be set before it is called.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BidAdLoader(
    val strategyParser: StrategyParser,
    @JvmField val adCache: BiddingAdHolder
) {

    var loadParams: SYAdLoadParams? = null
    var listener: BiddingListener? = null
    var context: Context? = null
    var adType: Int = -1
    @JvmField var logTag: String = ""

    /**
     * Number of network loaders that loadAd started; tryCompleteBid waits until
     * biddingResponseCount equals it.
     */
    var biddingCount = 0
    /**
     * Handle returned by TaskDispatcher.scheduleTimeout; zero means no timeout is pending or it
     * has been cancelled.
     */
    var timeoutId = 0
    /**
     * Set from elapsedRealtime when loadAd starts; used for the cost field of success and failure
     * events.
     */
    var startTime = 0L
    var requestId = ""
    var mediaRequestId = ""
    var isPreload = false
    @JvmField var lastError: AdError? = null

    var canceled = AtomicBoolean(false)
    var timedOut = AtomicBoolean(false)
    /**
     * This class only reads it, comparing it with biddingCount in tryCompleteBid.
     */
    @JvmField var biddingResponseCount = AtomicInteger(0)
    var alreadyBid = AtomicBoolean(false)

    /**
     * Runs when the scheduled timeout expires. It returns if the response path has already
     * cancelled the wait; otherwise it marks the request timed out and forces completion with
     * whatever adCache holds.
     */
    var timeoutRunnable = Runnable {
        Logger.log("超时时间到了 canceled=${canceled.get()}")
        if (canceled.get()) return@Runnable

        timedOut.compareAndSet(false, true)
        //超时则立即尝试出胜出，并回调
        tryCompleteBid(true)
    }

    fun loadAd() {
        startTime = SystemClock.elapsedRealtime()
        // A 32-character dashless UUID followed by Unix seconds, so a ten-digit seconds value
        // gives a 42-character id.
        requestId = UUID.randomUUID().toString().replace("-", "") + (System.currentTimeMillis() / 1000).toString()
        val params = loadParams
        isPreload = params?.isPreload ?: false

        // The ext lookup is wrapped so that a failing map access leaves mediaRequestId empty
        // instead of aborting the load.
        runCatching {
            params?.ext?.let {
                mediaRequestId = (it["media_request_id"] ?: "").toString()
            }
        }

        val analyticsParams = AdEventParams().apply {
            this.requestId = this@BidAdLoader.requestId
            this.slotId = strategyParser.slotId
            mdRequestId = mediaRequestId
            putExtra("preload", isPreload)
        }
        EventTracker.getInstance().track("sdk_agg_req", analyticsParams)

        // A missing key and an empty list both end in the config-empty error below.
        val configList = if (strategyParser.adConfigMap.containsKey(strategyParser.configKey)) {
            strategyParser.adConfigMap[strategyParser.configKey]
        } else {
            null
        }
        if (configList == null || configList.isEmpty()) {
            //上报
            Logger.logTagged(logTag, "广告加载失败， configList empty")
            reportBidFailure(AdError.ERROR_REQUEST_CONFIG_EMPTY.first)
            TaskDispatcher.runOnMainThread {
                listener?.onAdError(AdError(AdError.ERROR_REQUEST_CONFIG_EMPTY))
            }
            return
        }

        if (Logger.enabled) {
            Logger.logTagged(logTag, "广告加载， mRequestId=${requestId}, preload=${isPreload}")
        }

        // Preloads arm no timeout, and tryCompleteBid returns at once for them.
        if (!isPreload) {
            val adLoadTimeoutSeconds = 10L
            // A timeoutSeconds of 3 schedules 3000 ms; zero or a negative value falls back to 10
            // s, which is 10000 ms.
            val realTimeOut = if (strategyParser.timeoutSeconds > 0) strategyParser.timeoutSeconds.toLong() else adLoadTimeoutSeconds
            timeoutId = TaskDispatcher.scheduleTimeout({ timeoutRunnable.run() }, realTimeOut * 1000)
            if (Logger.enabled) {
                Logger.log("timeoutId=${timeoutId}, realTimeOut=${realTimeOut}")
            }
        }

        // Only the first config entry is loaded, and its adType is overwritten with this loader's
        // adType.
        val adCodeConfig = configList[0]
        adCodeConfig.adType = adType

        val adapter = AdnRegistry.createAdapter(adCodeConfig.adn)
        // When no adapter exists for the network, only a create-fail event is tracked. A timeout
        // armed above still runs tryCompleteBid(true) later.
        if (adapter == null) {
            val adnCreateFailParams = AdEventParams().apply {
                this.requestId = this@BidAdLoader.requestId
                this.slotId = adCodeConfig.slotId
                this.adCodeId = adCodeConfig.adCodeId
                putExtra("adn", adCodeConfig.adn)
            }
            runCatching {
                EventTracker.getInstance().track("sdk_adn_create_fail", adnCreateFailParams)
            }
            return
        }

        val loader = adapter.generateAdLoader(adCodeConfig)
        // A null loader is skipped, which leaves biddingCount at zero.
        if (loader != null) {
            if (Logger.enabled) {
                Logger.logTagged(logTag, "广告加载 adLoader=${loader}")
            }
            // Counted before loadAd so that a response arriving during the call is compared
            // against the right total.
            biddingCount++
            val finalParams = params ?: SYAdLoadParams.Builder().build()
            loader.context = this.context
            loader.requestId = requestId
            loader.loadAd(finalParams, AdnLoaderCallbackAdapter(this))
        }
    }

    /**
     * realtime true is the timeout path, which completes with whatever is cached. false is the
     * response path, which completes only when every started loader has answered: with
     * biddingCount 1 and one response, the call passes, cancels the timer and reports.
     */
    fun tryCompleteBid(realtime: Boolean) {
        try {
            if (Logger.enabled) {
                Logger.logTagged(logTag, "tryBid timeout=${realtime}, mAlreadyBid=${alreadyBid.get()}, mBiddingResponseCount=${biddingResponseCount.get()}, mBiddingCount=${biddingCount}, preload=${isPreload}")
            }
            if (isPreload || alreadyBid.get()) {
                return
            }
            if (!realtime && biddingResponseCount.get() != biddingCount) {
                return
            }
            //全部响应已返回，取消超时任务
            if (!realtime) {
                // Setting canceled makes a timeout that fires after this point return before
                // touching any state.
                canceled.compareAndSet(false, true)
                if (timeoutId != 0) {
                    TaskDispatcher.cancelInterval(timeoutId)
                }
                timeoutId = 0
            }
            // Only the first caller to flip this flag goes on to report, even if both paths arrive
            // here together.
            if (!alreadyBid.compareAndSet(false, true)) {
                return
            }

            //竞价胜出返回， 超时或者结束
            val ad = adCache.getBiddingAd()
            if (Logger.enabled) {
                Logger.log("竞价胜出 ad=${ad}")
            }

            if (ad == null) {
                // A recorded loader error is reported in preference to the generic empty-ad error.
                val error = lastError ?: AdError(AdError.ERROR_REQUEST_AD_EMPTY)
                reportBidFailure(error.code)
                TaskDispatcher.runOnMainThread {
                    listener?.onAdError(error)
                }
                return
            } else {
                //本地上报胜出日志
                try {
                    val params = AdEventParams()
                    params.adCodeId = ad.adCodeId
                    params.ecpm = ad.ecpm
                    // A wrongly typed ext value throws on its cast; the surrounding catch then
                    // skips the success event, but the listener is still notified below.
                    ad.ext?.let { ext ->
                        params.requestId = ext["requestId"] as String?
                        params.crequestId = ext["crequestId"] as String?
                        params.adn = (ext["adn"] as Int? ?: 0).toString()
                        params.bidType = ext["bidType"] as Int? ?: 0
                        params.slotId = ext["slotId"] as String?
                        params.fullClick = ext["fullclick"] as Boolean? ?: false
                        params.adId = ext["adid"] as String? ?: ""
                    }
                    runCatching {
                        // A reusable ad whose stored requestId differs from this request's came
                        // from an earlier load, so it is marked finished, and the reuse extra
                        // records that state.
                        if (ad is AdUsageTracker && ad.isReusable()) {
                            val cachedRequestId = ad.ext?.get("requestId") ?: ""
                            val rid = cachedRequestId.toString()
                            if (!TextUtils.isEmpty(rid) && !TextUtils.equals(rid, requestId)) {
                                ad.markFinished()
                            }
                        }
                        if (ad is AdUsageTracker) {
                            params.putExtra("reuse", ad.isFinished())
                        }
                    }

                    params.mdRequestId = mediaRequestId
                    params.cost = (SystemClock.elapsedRealtime() - startTime)
                    EventTracker.getInstance().track("sdk_agg_bid_suc", params)
                } catch (ignored: Throwable) {
                    Logger.logException(ignored)
                }

                try {
                    val localContext = RemoteConfig.instance
                    if (Logger.enabled) {
                        Logger.logTagged(logTag, "胜出回调 cb_sthr=${localContext.adCbSubThread}, cb_frt=${localContext.adCbFrt}")
                    }
                    runCatching {
                        // For a reusable ad, the usage callback writes its loaded state back into
                        // adCache when the ad is used, and the ad is stored in the cache again
                        // now.
                        if (ad is AdUsageTracker && ad.isReusable()) {
                            ad.setCallback(object : AdUsageTracker.UsageCallback {
                                override fun onUsed(loaded: Boolean) {
                                    adCache.setBiddingAd(ad, loaded)
                                }
                            })
                            adCache.setBiddingAd(ad)
                        }
                    }.also {
                        it.getOrElse {
                            Logger.logException(it)
                        }
                    }
                    // True calls the listener on the current thread. Otherwise it runs on the main
                    // thread, at the front of its queue when adCbFrt is set.
                    if (localContext.adCbSubThread) {
                        listener?.onAdLoaded(ad)
                    } else {
                        TaskDispatcher.runOnMainThreadAt({
                            listener?.onAdLoaded(ad)
                        }, localContext.adCbFrt)
                    }
                } catch (ignored: Throwable) {
                    Logger.logException(ignored)
                }
            }
        } catch (ignored: Throwable) {
            Logger.logException(ignored)
        }
    }

    /**
     * Tracks a failure event carrying the code and the time elapsed since loadAd; any exception is
     * logged and never thrown to the caller.
     */
    fun reportBidFailure(code: Int) {
        runCatching {
            val errorParams = AdEventParams().apply {
                this.errorCode = code
                this.requestId = this@BidAdLoader.requestId
                this.slotId = strategyParser.slotId
                this.cost = SystemClock.elapsedRealtime() - startTime
                this.mdRequestId = mediaRequestId
            }
            EventTracker.getInstance().track("sdk_agg_bid_fail", errorParams)
        }.also {
            it.getOrElse {
                Logger.logException(it)
            }
        }
    }
}
