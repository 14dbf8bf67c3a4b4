package com.sy.adsdk.internal

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.MotionEvent
import android.widget.Button
import android.widget.FrameLayout
import com.sy.adsdk.R
import com.sy.adsdk.adx.ui.view.AdxClickButton
import com.sy.adsdk.api.ad.SYDownloadListener
import com.sy.adsdk.standin.SyStandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The ad's download listeners report each stage once, with its tracking hits on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdDownloadTrackingTest {
    private val server = SyStandInServer()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server.start().trackReplies("/track/", 200)
        // Makes the active network report Wi-Fi with the validated capability before the kit
        // starts.
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ViewsTestKit.start(server)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /** An AdView and an AdxClickButton bound to one download ad, as a feed view holds them. */
    private fun bind(ad: AdInfo2): Pair<AdView, AdxClickButton> {
        // The AdView gets the ad wrapped in an empty anonymous BaseClientAd, while the button
        // holds the ad directly.
        val view = AdView(activity, null, 0)
        view.setAd(object : BaseClientAd(ad) {})
        val button = AdxClickButton(activity)
        button.adsBean = ad
        return view to button
    }

    /**
     * Keeps only download-stage event ids, in the order they were tracked.
     */
    private fun downloadEvents() = ViewsTestKit.events().filter { it.startsWith("sdk_ad_dld") }

    @Test
    fun aClickDownloadsTheAppAndEachStageIsTrackedOnce() {
        // 20000 bytes whose values wrap at 256; index 300, for example, becomes 44.
        server.putFile("/files/app.apk", ByteArray(20000) { it.toByte() })
        val (view, button) = bind(ViewsTestKit.ad(server, 2))
        // Before any click, the button shows the download-now label.
        assertEquals(activity.getString(R.string.syad_download_now), button.text)

        view.handleClick()
        // Waits for the finish tracking hit before checking the rest. Start and finish each fire
        // once, there is one click hit, and the button switches to the install label.
        ViewsTestKit.await { server.requests("/track/dfinish").isNotEmpty() }

        assertEquals(listOf("sdk_ad_dld_start", "sdk_ad_dld_finish"), downloadEvents())
        assertEquals(1, server.requests("/track/dstart").size)
        assertEquals(1, server.requests("/track/dfinish").size)
        assertEquals(1, server.requests("/track/click").size)
        assertEquals(activity.getString(R.string.syad_click_install), button.text)
    }

    @Test
    fun aFailedDownloadIsReportedWithItsCodeAndOnlyForItsOwnAd() {
        val ad = ViewsTestKit.ad(server, 2)
        // This ad points at a path the server lacks. other shares its package but has request id
        // req2 and is bound first, so a failure reported to both would show two request ids.
        ad.appInfo.packageName = "com.example.missing"
        ad.appInfo.downloadUrl = server.baseUrl() + "/files/missing.apk"
        val other = ViewsTestKit.ad(server, 2)
        other.requestId = "req2"
        other.appInfo.packageName = ad.appInfo.packageName
        bind(other)
        val (view, button) = bind(ad)

        view.handleClick()
        ViewsTestKit.await { downloadEvents().contains("sdk_ad_dld_fail") }

        val fails = EventTracker.getInstance().pendingEvents.filter { it.eventId == "sdk_ad_dld_fail" }
        assertEquals(listOf("req1"), fails.map { it.requestId }) // the package's newest listener: the button's
        assertEquals(listOf("sdk_ad_dld_fail"), downloadEvents())
        // No failure event may keep Int.MIN_VALUE as its error code.
        assertTrue(fails.all { it.errorCode != Int.MIN_VALUE })
        assertEquals(0, server.requests("/track/dfinish").size)
        // A failed download sends no finish tracking and leaves the button on the failure label.
        assertEquals(activity.getString(R.string.syad_download_fail), button.text)
    }

    @Test
    fun aServedNativeDownloadAdTellsTheHostEachStepOnce() {
        server.putFile("/files/state.apk", ByteArray(20000) { it.toByte() })
        // Loads an ad with actionType 2 and an adApp pointing at /files/state.apk; the cast fails
        // if the load yields anything other than NativeAdImpl.
        val native = ViewsTestKit.load(server, 6, AdxRequestTest.ad(server.baseUrl(), "n1", 100).put("actionType", 2).put("adApp",
            JSONObject().put("packageName", "com.example.state").put("downloadUrl", server.baseUrl() + "/files/state.apk"))) as NativeAdImpl
        val calls = mutableListOf<String>()
        native.setDownloadListener(object : SYDownloadListener {
            override fun onDownloadStart() { calls += "start" }
            override fun onDownloadUpdate(done: Long, total: Long) { calls += "update $done" }
            override fun onDownloadCompleted() { calls += "done" }
            override fun onDownloadFailed() { calls += "failed" }
            override fun onDownloadPaused() { calls += "paused" }
            override fun onInstalled() { calls += "installed" }
        })
        val box = FrameLayout(activity)
        val button = Button(activity)
        box.addView(button, FrameLayout.LayoutParams(200, 80))
        activity.setContentView(box)
        // Registers the box with the button as its clickable view, so a tap on the button counts
        // as an ad click.
        native.registerViewForInteraction(box, listOf(button), null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200)) // shown
        val t = System.currentTimeMillis()
        // A down and an up 50 ms apart at (5, 5), inside the 200x80 button, form the tap that
        // starts the download.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))

        ViewsTestKit.await { "done" in calls }
        // Ignoring updates, the host must hear start and then done, with nothing else.
        assertEquals(listOf("start", "done"), calls.filter { !it.startsWith("update") })
        // Compared over the whole list, so a repeated update count fails it as well.
        assertEquals(calls.distinct(), calls) // no progress step twice
    }
}
