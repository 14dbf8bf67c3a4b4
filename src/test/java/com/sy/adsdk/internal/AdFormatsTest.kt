package com.sy.adsdk.internal

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.SYAdSdk
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYSplashAd
import com.sy.adsdk.standin.SyStandInServer
import com.sy.adsdk.ui.activity.AdLPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** J20-J25: each ad format shown in an activity, its callbacks and events. */
@RunWith(RobolectricTestRunner::class)
class AdFormatsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = SyStandInServer()
    private val tracker = EventTracker.getInstance()
    private val calls = mutableListOf<String>()
    private lateinit var activity: Activity
    private lateinit var root: FrameLayout

    @Before
    fun setUp() {
        server.start()
        DebugConfig.started = false
        DebugConfig.serverBaseUrl = server.baseUrl()
        SYAdSdk.init(app, SYAdInitConfig.Builder().setAppId("app1").setAppSecret("s").build(), null)
        await { tracker.dbInitialized.get() }
        tracker.dbInitialized.set(false) // events now stay in pendingEvents, where the tests read them
        tracker.pendingEvents.clear()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        root = FrameLayout(activity)
        activity.setContentView(root)
    }

    @After
    fun tearDown() = server.stop()

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun events() = tracker.pendingEvents.map { it.eventId }

    private fun image(): String {
        val b = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888)
        b.eraseColor(0xff3366cc.toInt())
        val out = ByteArrayOutputStream()
        b.compress(Bitmap.CompressFormat.PNG, 100, out)
        server.putFile("/files/ad.png", out.toByteArray())
        return server.baseUrl() + "/files/ad.png"
    }

    private fun ad(imageUrl: String? = null): AdInfo2 = AdInfo2().apply {
        requestId = "req-1"
        slotId = "slot-1"
        adCodeId = "code-1"
        bidInfo = AdBidInfo().apply { landingUrl = server.baseUrl() + "/landing" }
        extraParams = ExtraParams().apply {
            creative = ExtraParams.Creative().apply {
                title = "A title"
                description = "A description"
                images = listOf(ExtraParams.Creative.ImageInfo().apply { url = imageUrl; width = 90; height = 160 })
            }
        }
    }

    private fun tap(v: View) {
        val t = System.currentTimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        v.performClick()
    }

    private fun startedActivity(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /** Draws the activity's window to /tmp/syad-<name>.png (looked at once by hand). */
    private fun snapshot(name: String, a: Activity = activity) {
        val decor = a.window.decorView
        val b = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(b))
        File("/tmp/syad-$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun splashShowsOnceThenClickOpensTheLandingPageAndTheCountdownCloses() {
        val splash = SplashAdImpl(ad(image()))
        splash.setAdInteractionListener(object : SYSplashAd.AdInteractionListener {
            override fun onSplashAdShow(ad: SYSplashAd) { calls += "show" }
            override fun onSplashAdClick(ad: SYSplashAd) { calls += "click" }
            override fun onSplashAdClose(ad: SYSplashAd) { calls += "close" }
            override fun onSplashAdShowFail(ad: SYSplashAd, error: AdError) { calls += "fail ${error.code}" }
        })
        splash.showSplashView(null)
        assertEquals(listOf("fail ${AdError(AdError.ERROR_SPLASH_CONTAINER_NULL).code}"), calls)
        calls.clear()

        splash.showSplashView(root)
        await { splash.splashView!!.imageLoaded }
        idle(200)
        snapshot("splash")
        assertEquals(listOf("show"), calls)
        tap(splash.splashView!!.imageView)
        tap(splash.splashView!!.imageView)
        assertEquals(AdLPageActivity::class.java.name, startedActivity())
        idle(5000)
        assertEquals(listOf("show", "click", "close"), calls)
        assertEquals(0, root.childCount)
        assertEquals(listOf("sdk_ad_load_start", "sdk_ad_img_dld_suc", "sdk_ad_show", "sdk_ad_open_h5", "sdk_ad_click"),
            events().distinct().filter { it != "sdk_ad_close" })
        assertEquals("sdk_ad_close", events().last())
    }
}
