package com.sy.adsdk.internal

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.SYAdSdk
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.standin.SyStandInServer
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ThreadPoolExecutor

/** Start of the SDK against the stand-in server, and the ads the view tests click. */
object ViewsTestKit {
    const val PKG = "com.example.game"

    /** Starts the SDK and waits for its start work; events then stay in pendingEvents. */
    fun start(server: SyStandInServer) {
        DebugConfig.serverBaseUrl = server.baseUrl()
        // Resetting these flags makes init run its start work again in each test.
        DebugConfig.started = false
        DownloadDatabase.instance.initialized = false
        SYAdSdk.init(RuntimeEnvironment.getApplication(), SYAdInitConfig.Builder().setAppId("app1").setAppSecret("s").build(), null)
        await { EventTracker.getInstance().dbInitialized.get() }
        // Clearing the flag and the queue after start leaves only events from the test's own
        // actions in pendingEvents.
        EventTracker.getInstance().dbInitialized.set(false)
        EventTracker.getInstance().pendingEvents.clear()
    }

    /**
     * Serves the ad (JSON as in an /adx/v1/ad answer) on slot "served<type>" of the stand-in's SDK config, starts the
     * SDK and loads the slot through SlotLoader: the loaded ad.
     */
    fun load(server: SyStandInServer, type: Int, ad: JSONObject): ClientBiddingAd {
        // The config id and names come from the type: type 6 gives id 296, slot "served6" and code
        // "served-code6".
        server.appSecret("s").sdkConfig(JSONObject().put("ad_configs", JSONArray().put(JSONObject().put("id", 290 + type)
            .put("slot_id", "served$type").put("ad_code_id", "served-code$type").put("adn", 1))).toString())
        server.ads("served-code$type", JSONArray().put(ad).toString())
        RemoteConfig.instance.updating = false
        start(server)
        // The slot can only be loaded once the fetched config holds that id.
        await { RemoteConfig.instance.adConfigs?.get(290 + type) != null }
        var loaded: Any? = null
        SlotLoader("served$type").load(RuntimeEnvironment.getApplication(), SYAdLoadParams.Builder().setSlotId("served$type").build(),
            type, object : BiddingListener {
                override fun onAdLoaded(ad: ClientBiddingAd) { loaded = ad }
                override fun onAdError(error: AdError) { loaded = error }
            })
        await { loaded != null }
        // If the load failed, the AdError stored here makes this cast throw.
        return loaded as ClientBiddingAd
    }

    /** A touch from the first point through the others to the last (x, y pairs): down, moves, up. */
    fun drag(view: View, vararg xy: Float) {
        // Every event shares down time t; event time is t plus the array index.
        val t = SystemClock.uptimeMillis()
        for (i in xy.indices step 2) {
            // For example, drag(v, 0f, 0f, 10f, 0f, 20f, 0f) visits indices 0, 2 and 4 and sends
            // DOWN, MOVE and UP. A single pair sends only DOWN.
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == xy.size - 2) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            val e = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0)
            view.dispatchTouchEvent(e)
            // Each event is returned to the pool after dispatch.
            e.recycle()
        }
    }

    /**
     * Unlike idleUntil in SlotLoaderTest, this also waits until the worker pool has no running or
     * queued task, with a ten-second real-time limit.
     */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // The cast only works while the worker executor is a ThreadPoolExecutor; otherwise it
            // throws.
            val pool = TaskDispatcher.workerExecutor as ThreadPoolExecutor
            if (pool.activeCount == 0 && pool.queue.isEmpty() && condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(5)
        }
    }

    fun events(): List<String> = EventTracker.getInstance().pendingEvents.map { it.eventId }

    fun ad(server: SyStandInServer, actionType: Int, ext: JSONObject = JSONObject()): AdInfo2 {
        val ad = AdInfo2()
        ad.requestId = "req1"
        ad.adCodeId = "c1"
        ad.actionType = actionType
        // The ext JSON becomes the ad's config, for tests that need config values.
        ad.adConfig = AdConfig(ext)
        ad.bidInfo = AdBidInfo()
        ad.bidInfo.deepLinkUrl = "syapp://open"
        ad.bidInfo.landingUrl = server.baseUrl() + "/lp"
        ad.appInfo = AppInfo()
        ad.appInfo.packageName = PKG
        ad.appInfo.appName = "Game"
        ad.appInfo.appVersion = "1.0"
        ad.appInfo.developer = "Dev"
        ad.appInfo.downloadUrl = server.baseUrl() + "/files/app.apk"
        ad.trackingUrls = AdTrackingUrls()
        ad.trackingUrls.clkUrls = listOf(server.baseUrl() + "/track/click")
        ad.trackingUrls.downloadStartUrls = listOf(server.baseUrl() + "/track/dstart")
        ad.trackingUrls.downloadFinishUrls = listOf(server.baseUrl() + "/track/dfinish")
        ad.trackingUrls.installStartUrls = listOf(server.baseUrl() + "/track/istart")
        ad.trackingUrls.installedUrls = listOf(server.baseUrl() + "/track/installed")
        return ad
    }
}
