/*
 * Shows each ad format (splash, banner, feed, interstitial, native and reward video) through its
 * own views inside a Robolectric activity. It checks the listener callbacks, recorded as names in
 * calls, and the sdk_ad_ event ids left in the tracker's pendingEvents. setUp starts a local HTTP
 * server, passes it to ViewsTestKit.start and builds a focused activity whose content is root;
 * tearDown stops the server. ad() builds an ad in memory with its landing URL on that server, and
 * image() serves a generated PNG from it. Looper idling moves timers, and await waits on real time
 * for background work such as downloads.
 */
package com.sy.adsdk.internal

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Button
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.util.DataSource
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.adx.ad.interstitial.AdxInterstitialActivity
import com.sy.adsdk.adx.ad.interstitial.AdxInterstitialLandscapeActivity
import com.sy.adsdk.api.ad.SYBannerAd
import com.sy.adsdk.api.ad.SYFeedExpressAd
import com.sy.adsdk.api.ad.SYInterstitialAd
import com.sy.adsdk.api.ad.SYNativeAd
import com.sy.adsdk.api.ad.SYRewardVideoAd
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
import java.time.Duration

/** Each ad format shown in an activity, its callbacks and events. */
@RunWith(RobolectricTestRunner::class)
class AdFormatsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = SyStandInServer()
    private val tracker = EventTracker.getInstance()
    /**
     * Callback names in the order they arrive; tests assert that order, so listeners only append.
     */
    private val calls = mutableListOf<String>()
    private lateinit var activity: Activity
    private lateinit var root: FrameLayout

    @Before
    fun setUp() {
        server.start()
        ViewsTestKit.start(server) // events now stay in pendingEvents, where the tests read them
        activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
        root = FrameLayout(activity)
        activity.setContentView(root)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to 5 s of wall-clock time and drains the main looper between checks, so results
     * handed back from other threads run. It does not fail on timeout; the next assertion catches
     * that. The last idle runs anything posted after done turned true.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Advances the paused main looper's clock and fires delayed posts such as exposure and
     * countdown timers.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Keeps only ids with the sdk_ad_ prefix, in queue order; several callers apply distinct() to
     * compare only the first occurrence of each id.
     */
    private fun events() = tracker.pendingEvents.map { it.eventId }.filter { it.startsWith("sdk_ad_") }

    /**
     * Encodes a solid 90x160 PNG, registers it at /files/ad.png on the server and returns its full
     * URL, so image loading goes over real HTTP.
     */
    private fun image(): String {
        val b = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888)
        b.eraseColor(0xff3366cc.toInt())
        val out = ByteArrayOutputStream()
        b.compress(Bitmap.CompressFormat.PNG, 100, out)
        server.putFile("/files/ad.png", out.toByteArray())
        return server.baseUrl() + "/files/ad.png"
    }

    /**
     * Fixed request, slot and code ids, and the title and description that the views are checked
     * against. It has one 90x160 image entry whose URL may be null. config is parsed into AdConfig
     * for flags such as touch_click.
     */
    private fun ad(imageUrl: String? = null, config: String = "{}"): AdInfo2 = AdInfo2().apply {
        adConfig = AdConfig(JSONObject(config))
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

    /**
     * A down and an up at (5, 5), 50 ms apart, then a looper drain so click handlers posted by the
     * view run.
     */
    private fun tap(v: View) {
        val t = System.currentTimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The URL carries the length, and duration is whole seconds, e.g. 2000 gives 2. The
     * ShadowMediaPlayer entry gives that source a length of ms with no preparation delay, so
     * playback ends after ms of looper time.
     */
    private fun video(ad: AdInfo2, ms: Int) = ad.apply {
        extraParams.creative.video = ExtraParams.Creative.Video().apply { url = "http://127.0.0.1/v$ms.mp4"; duration = ms / 1000 }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(extraParams.creative.video.url), ShadowMediaPlayer.MediaInfo(ms, 0))
    }

    /**
     * Pops the next intent the application started, so each call sees a later start; null when
     * there is none.
     */
    private fun startedActivity(): String? = shadowOf(app).nextStartedActivity?.component?.className

    private val splashListener = object : SYSplashAd.AdInteractionListener {
        override fun onSplashAdShow(ad: SYSplashAd) { calls += "show" }
        override fun onSplashAdClick(ad: SYSplashAd) { calls += "click" }
        override fun onSplashAdClose(ad: SYSplashAd) { calls += "close" }
        // A show failure is recorded with its error code so the test can compare it to the
        // expected AdError.
        override fun onSplashAdShowFail(ad: SYSplashAd, error: AdError) { calls += "fail ${error.code}" }
    }

    @Test
    fun splashShowsOnceThenClickOpensTheLandingPageAndTheCountdownCloses() {
        val splash = SplashAdImpl(ad(image()))
        splash.setAdInteractionListener(splashListener)
        // A null container must fail at once with the container-null error and no show.
        splash.showSplashView(null)
        assertEquals(listOf("fail ${AdError(AdError.ERROR_SPLASH_CONTAINER_NULL).code}"), calls)
        calls.clear()

        splash.showSplashView(root)
        // The splash image comes over HTTP, so wait for it before idling for exposure.
        await { splash.splashView!!.imageLoaded }
        idle(200)
        assertEquals(listOf("show"), calls)
        // Two taps must give one click callback and start the landing page activity.
        tap(splash.splashView!!.imageView)
        tap(splash.splashView!!.imageView)
        assertEquals(AdLPageActivity::class.java.name, startedActivity())
        // Idling 5000 ms lets the countdown run out; that closes the splash and removes its view
        // from root.
        idle(5000)
        assertEquals(listOf("show", "click", "close"), calls)
        assertEquals(0, root.childCount)
        assertEquals(listOf("sdk_ad_load_start", "sdk_ad_img_dld_suc", "sdk_ad_show", "sdk_ad_open_h5", "sdk_ad_click", "sdk_ad_close"),
            events().distinct())
    }

    @Test
    fun aServedSplashThatWasShownClosesAsShown() {
        // AdxRequestTest.ad builds the served ad JSON; its first image URL is changed to the
        // server PNG before ViewsTestKit.load turns it into a SplashAdImpl.
        val json = AdxRequestTest.ad(server.baseUrl(), "s1", 100)
        json.getJSONObject("extraParams").getJSONObject("creative").getJSONArray("images").getJSONObject(0).put("url", image())
        val splash = ViewsTestKit.load(server, 2, json) as SplashAdImpl
        splash.interactionListener = splashListener
        splash.showSplashView(root)
        await { "show" in calls }
        idle(5500) // the skip countdown ends
        assertEquals(listOf("show", "close"), calls)
        // The show came before the close, and the close event must carry showed=true in its
        // extras.
        assertEquals(true, tracker.pendingEvents.single { it.eventId == "sdk_ad_close" }.extras!!["showed"])
    }

    @Test
    fun bannerShowsOnceClicksThroughItsButtonAndCloseAsksForFeedbackFirst() {
        val banner = BannerAd(ad())
        banner.interactionListener = object : SYBannerAd.AdInteractionListener {
            override fun onBannerAdShow(ad: SYBannerAd) { calls += "show" }
            override fun onBannerAdClick(ad: SYBannerAd) { calls += "click" }
            override fun onBannerAdClose(ad: SYBannerAd) { calls += "close" }
        }
        val view = BannerImageLeftTextView(activity, null)
        root.addView(view, FrameLayout.LayoutParams(-1, -2))
        view.setData(banner)
        // 1200 ms of looper time is enough for the show callback to fire.
        idle(1200)
        assertEquals("A title", view.tvTitle!!.text.toString())
        assertEquals(listOf("show"), calls)
        tap(view.btnAction!!)
        assertEquals(AdLPageActivity::class.java.name, startedActivity())
        view.ivClose!!.performClick() // a valid ad first offers the feedback dialog
        // Taps the third child of the dialog's content layout. This must log sdk_ad_feedback
        // without closing. Only the second close tap closes the banner and detaches its view.
        val dialog = ShadowDialog.getLatestDialog() as FeedbackDialog
        ((dialog.window!!.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
            .getChildAt(2)).performClick()
        assertEquals(listOf("show", "click"), calls)
        view.ivClose!!.performClick()
        assertEquals(listOf("show", "click", "close"), calls)
        assertEquals(0, root.childCount)
        assertEquals(listOf("sdk_ad_show", "sdk_ad_open_h5", "sdk_ad_click", "sdk_ad_feedback", "sdk_ad_close"), events().distinct())
    }

    private val feedListener = object : SYFeedExpressAd.AdInteractionListener {
        override fun onFeedAdShow(ad: SYFeedExpressAd) { calls += "show" }
        override fun onFeedAdClick(ad: SYFeedExpressAd) { calls += "click" }
        override fun onFeedAdClose(ad: SYFeedExpressAd) { calls += "close" }
    }

    @Test
    fun feedShowsOnceTouchClicksAndItsCloseIconClosesIt() {
        // touch_click and allow_touch_click let a tap on the feed view itself count as a click;
        // two taps still give one click.
        val feed = FeedAdInfo(ad(config = """{"touch_click":true,"allow_touch_click":true}"""))
        feed.interactionListener = feedListener
        val view = FeedTitleImageView(activity, null)
        root.addView(view, FrameLayout.LayoutParams(-1, -2))
        view.setData(feed)
        idle(1200)
        assertEquals("A title", view.tvTitle!!.text.toString())
        assertEquals(listOf("show"), calls)
        tap(view)
        tap(view)
        assertEquals(AdLPageActivity::class.java.name, startedActivity())
        // The close icon is the third child of attachView; closing must detach the view and log
        // the close with showed=true.
        val close = (view.attachView as ViewGroup).getChildAt(2)
        close.performClick()
        assertEquals(listOf("show", "click", "close"), calls)
        assertEquals(0, root.childCount)
        assertEquals(true, tracker.pendingEvents.single { it.eventId == "sdk_ad_close" }.extras!!["showed"])
        assertEquals(listOf("sdk_ad_show", "sdk_ad_open_h5", "sdk_ad_click", "sdk_ad_close"), events().distinct())
    }

    @Test
    fun feedLoadedWithSlotLoaderClicksByTheShakeSwipeOrWipeItsExtSets() {
        server.appSecret("s")
        val sensors = shadowOf(activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        // Maps each interaction_type to a gesture. Type 3 sends one accelerometer reading of 30 on
        // x, above the shake_sensitivity of 15 with a hit count of 1. Type 4 drags upward from y
        // 170 to 10, and type 5 drags rightward from x 20 to 220.
        val gestures = mapOf<Int, (View) -> Unit>(
            3 to { sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 0f, 0f)).build()) },
            4 to { ViewsTestKit.drag(it, 100f, 170f, 100f, 90f, 100f, 10f) },
            5 to { ViewsTestKit.drag(it, 20f, 20f, 120f, 20f, 220f, 20f) })
        for ((type, gesture) in gestures) {
            // Each pass registers slot feed3..feed5 with code c-feed3..c-feed5 and queues one
            // served ad whose ext picks that interaction type.
            RemoteConfig.instance.addAdConfigs(listOf(SlotLoaderTest.code(30 + type, "feed$type", "c-feed$type", 1)))
            server.ads("c-feed$type", JSONArray().put(AdxRequestTest.ad(server.baseUrl(), "f$type", 100).put("actionType", 0)
                .put("ext", """{"interaction_type":$type,"shake_sensitivity":15,"shake_hit_count":1}""")).toString())
            var feed: FeedAdInfo? = null
            // The listener keeps the loaded ad. Errors are ignored, so a failed load shows up as
            // an await timeout and then a null failure.
            SlotLoader("feed$type").load(app, SYAdLoadParams.Builder().setSlotId("feed$type").build(), 1, object : BiddingListener {
                override fun onAdLoaded(ad: ClientBiddingAd) { feed = ad as FeedAdInfo }
                override fun onAdError(error: AdError) {}
            })
            await { feed != null }
            calls.clear()
            feed!!.interactionListener = feedListener
            val view = FeedTitleImageView(activity, null)
            // Clears the previous pass's view so only the current feed is on screen.
            root.removeAllViews()
            root.addView(view, FrameLayout.LayoutParams(-1, -2))
            view.setData(feed!!)
            idle(1200)
            // The gesture goes to interactionView, not to the feed view itself.
            gesture(view.interactionView!!)
            idle(100)
            assertEquals(listOf("show", "click"), calls)
        }
        // One click event per pass, each tagged with the interaction type that triggered it.
        assertEquals(listOf(3, 4, 5), tracker.pendingEvents.filter { it.eventId == "sdk_ad_click" }.map { it.clickType })
    }

    @Test
    fun interstitialOpensItsActivityShowsOnceClicksAndClosesIt() {
        val ad = InterstitialAdImpl(ad(image(), """{"allow_touch_click":true}"""))
        ad.setAdInteractionListener(object : SYInterstitialAd.AdInteractionListener {
            override fun onInterstitialAdShow(ad: SYInterstitialAd) { calls += "show" }
            override fun onInterstitialAdClick(ad: SYInterstitialAd) { calls += "click" }
            override fun onInterstitialAdClose(ad: SYInterstitialAd) { calls += "close" }
            override fun onInterstitialAdRenderFail(ad: SYInterstitialAd, error: AdError) { calls += "fail" }
        })
        // show starts AdxInterstitialActivity by intent instead of adding a view; the test builds
        // that activity from the captured intent.
        ad.show(activity)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AdxInterstitialActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(AdxInterstitialActivity::class.java, intent).setup().windowFocusChanged(true).get()
        // Waits until the downloaded image is set on the ad view before idling for exposure.
        await { screen.adView.imageView.drawable != null }
        idle(1200)
        assertEquals(listOf("show"), calls)
        tap(screen.adView.interactionView)
        // Closing must fire the close callback and finish the screen activity.
        screen.adView.findViewById<View>(com.sy.adsdk.R.id.syad_iv_close)!!.performClick()
        assertEquals(listOf("show", "click", "close"), calls)
        assertEquals(true, screen.isFinishing)
        // Unlike the splash, this path also logs sdk_ad_load and the sdk_ad_show_cb and
        // sdk_ad_click_cb events, in this order.
        assertEquals(listOf("sdk_ad_load_start", "sdk_ad_load", "sdk_ad_img_dld_suc", "sdk_ad_show", "sdk_ad_show_cb",
            "sdk_ad_open_h5", "sdk_ad_click_cb", "sdk_ad_click", "sdk_ad_close"), events().distinct())
    }

    @Test
    fun nativeAdGivesItsDataAndReportsShowAndClickOfTheBoundViews() {
        val native = NativeAdImpl(ad("http://127.0.0.1/i.png"))
        // title and imageList are read from the AdInfo2 as given.
        assertEquals("A title", native.title)
        assertEquals("http://127.0.0.1/i.png", native.imageList!![0].url)
        val container = FrameLayout(activity)
        val button = Button(activity)
        container.addView(button, FrameLayout.LayoutParams(200, 80))
        root.addView(container, FrameLayout.LayoutParams(-1, 300))
        // The container is registered for exposure and the button as the clickable view; two taps
        // must give one click callback.
        native.registerViewForInteraction(container, listOf<View>(button), object : SYNativeAd.AdInteractionListener {
            override fun onAdShow(ad: SYNativeAd) { calls += "show" }
            override fun onAdClicked(ad: SYNativeAd) { calls += "click" }
        })
        idle(1200)
        assertEquals(listOf("show"), calls)
        tap(button)
        tap(button)
        assertEquals(listOf("show", "click"), calls)
        assertEquals(listOf("sdk_ad_load_start", "sdk_ad_load", "sdk_ad_show", "sdk_ad_open_h5", "sdk_ad_click"), events().distinct())
    }

    @Test
    fun landscapeInterstitialWhoseImageFailsReportsRenderFailAndCloses() {
        // A path the server does not serve, plus landscape orientation, must pick
        // AdxInterstitialLandscapeActivity and fail the image download.
        val ad = InterstitialAdImpl(ad(server.baseUrl() + "/files/missing.png").apply {
            loadParams = com.sy.adsdk.api.SYAdLoadParams.Builder().setOrientation(com.sy.adsdk.api.SYAdLoadParams.AD_ORI_LANDSCAPE).build()
        })
        ad.setAdInteractionListener(object : SYInterstitialAd.AdInteractionListener {
            override fun onInterstitialAdShow(ad: SYInterstitialAd) { calls += "show" }
            override fun onInterstitialAdClick(ad: SYInterstitialAd) { calls += "click" }
            override fun onInterstitialAdClose(ad: SYInterstitialAd) { calls += "close" }
            override fun onInterstitialAdRenderFail(ad: SYInterstitialAd, error: AdError) { calls += "fail ${error.code}" }
        })
        ad.show(activity)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AdxInterstitialLandscapeActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(AdxInterstitialLandscapeActivity::class.java, intent).setup().get()
        // Waits for the render failure and the close, which must come in that order and finish the
        // screen.
        await { calls.size >= 2 }
        assertEquals(listOf("fail ${AdError(AdError.ERROR_INTERSTITIAL_RENDER_TEMP_IMAGE_DLD_FAIL).code}", "close"), calls)
        assertEquals(true, screen.isFinishing)
        assertEquals(true, "sdk_ad_img_dld_fail" in events())
        idle(1200) // the finished screen stays attached here (not destroyed): AdLoader2 ends its watch
    }

    @Test
    fun nativeDownloadAdFollowsItsOwnTasksAndTracksEachStepOnce() {
        val native = NativeAdImpl(ad().apply {
            // actionType 2 with an app package and a download-start tracking URL on the server
            // sets up the download case.
            actionType = 2
            appInfo = AppInfo().apply { packageName = "com.example.app" }
            trackingUrls = AdTrackingUrls().apply { downloadStartUrls = listOf(server.baseUrl() + "/track/dstart") }
        })
        native.setDownloadListener(object : com.sy.adsdk.api.ad.SYDownloadListener {
            override fun onDownloadStart() { calls += "start" }
            override fun onDownloadUpdate(done: Long, total: Long) { calls += "update $done" }
            override fun onDownloadCompleted() { calls += "done" }
            override fun onDownloadFailed() { calls += "failed" }
            override fun onDownloadPaused() { calls += "paused" }
            override fun onInstalled() { calls += "installed" }
        })
        native.registerViewForInteraction(FrameLayout(activity).also { root.addView(it) }, listOf(), null)
        // Calls the inner download listener directly with tasks keyed by request id. The
        // other-request task must reach no callback because only req-1 matches.
        val listener = native.interactionHelper.downloadListenerInner!!
        fun task(id: String) = com.sy.adsdk.core.download.SYDownloadTask().apply { requestId = id }
        listener.onDownloadStart(task("other-request"))
        listener.onDownloadStart(task("req-1"))
        listener.onDownloadUpdate(task("req-1"), 5, 10)
        // A second start for req-1 reaches the listener again, yet the start URL must be hit once
        // and sdk_ad_dld_start logged once.
        listener.onDownloadStart(task("req-1"))
        listener.onDownloadCompleted(task("req-1"))
        assertEquals(listOf("start", "update 5", "start", "done"), calls)
        // downloadStatus must read 4 after onDownloadCompleted.
        assertEquals(4, native.downloadStatus)
        // Tracking goes out in the background, so wait until the server has seen it before
        // counting.
        await { server.requests("/track/dstart").isNotEmpty() }
        assertEquals(1, server.requests("/track/dstart").size)
        assertEquals(listOf("sdk_ad_dld_start", "sdk_ad_dld_finish"), events().filter { it.startsWith("sdk_ad_dld") })
    }

    /**
     * Builds a reward item worth 3 with an image creative. The default config enables the reward
     * image, which the helper waits for. onCloseCallback finishes the activity so tests can check
     * isFinishing.
     */
    private fun reward(calls: MutableList<String>, config: String = """{"ebl_reward_img":"true"}"""): Pair<AdItem2, RewardVideoView> {
        val item = AdItem2(ad(image(), config).apply { rewardDetail = RewardDetail().apply { reward = 3 } })
        item.interactionListener = object : SYRewardVideoAd.AdInteractionListener {
            override fun onRewardAdShow(ad: SYRewardVideoAd) { calls += "show" }
            override fun onRewardAdClick(ad: SYRewardVideoAd) { calls += "click" }
            override fun onRewardAdClose(ad: SYRewardVideoAd) { calls += "close" }
            override fun onRewardArrived(ad: SYRewardVideoAd) { calls += "reward" }
            override fun onVideoComplete() { calls += "complete" }
            override fun onVideoError(ad: SYRewardVideoAd, error: AdError) { calls += "error" }
        }
        val view = RewardVideoView(activity, null)
        view.onCloseCallback = { activity.finish() }
        root.addView(view, FrameLayout.LayoutParams(-1, -1))
        view.setData(item)
        await { view.findViewById<View>(com.sy.adsdk.R.id.syad_iv_reward_image)!!.let { (it as android.widget.ImageView).drawable != null } }
        return item to view
    }

    /**
     * Sends only a down event; the result tells whether the view handled back.
     */
    private fun back(view: View) = view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun rewardArrivesAfterTheCountdownAndBackAsksFirst() {
        val (item, view) = reward(calls)
        idle(1200)
        assertEquals(listOf("show"), calls)
        assertEquals(true, back(view))
        val dialog = ShadowDialog.getLatestDialog() as RewardBackDialog
        assertEquals(true, dialog.isShowing)
        idle(5000) // paused while the dialog asks
        assertEquals(listOf("show"), calls)
        // Confirming resumes the countdown, and 3000 more ms bring the reward.
        dialog.findViewById<View>(com.sy.adsdk.R.id.syad_tv_sure)!!.performClick()
        idle(3000)
        assertEquals(listOf("show", "reward"), calls)
        assertEquals(true, item.rewardArrived)
        // Skip after the reward must close and finish the activity.
        view.findViewById<View>(com.sy.adsdk.R.id.syad_tv_skip)!!.performClick()
        assertEquals(listOf("show", "reward", "close"), calls)
        assertEquals(true, activity.isFinishing)
        // sdk_ad_load is filtered out; the check covers only the order of show, reward and close.
        assertEquals(listOf("sdk_ad_show", "sdk_ad_reward", "sdk_ad_close"), events().distinct().filter { it != "sdk_ad_load" })
    }

    @Test
    fun leavingThroughTheBackDialogClosesWithoutReward() {
        val (item, view) = reward(calls)
        idle(1200)
        // Cancel in the back dialog must close at once, and 5000 more ms must bring no reward.
        back(view)
        (ShadowDialog.getLatestDialog() as RewardBackDialog).findViewById<View>(com.sy.adsdk.R.id.syad_tv_cancel)!!.performClick()
        idle(5000)
        assertEquals(listOf("show", "close"), calls)
        assertEquals(false, item.rewardArrived)
    }

    @Test
    fun aLongerCloseCountdownGrantsTheRewardAtTheRewardTime() {
        // With close_countdown 6, the reward is in at 3100 ms while the close countdown still
        // runs.
        val (_, view) = reward(calls, """{"ebl_reward_img":"true","close_countdown":6}""")
        idle(3100)
        assertEquals(listOf("show", "reward"), calls)
        assertEquals(false, back(view)) // no dialog once the reward has arrived
        idle(3000)
        // After 6100 ms in total, the countdown label holds its fixed final text and no close
        // callback has fired.
        assertEquals("已获得奖励", view.findViewById<android.widget.TextView>(com.sy.adsdk.R.id.syad_tv_countdown)!!.text.toString())
        assertEquals(listOf("show", "reward"), calls)
    }

    @Test
    fun splashVideoShowsWhenItStartsAndClosesWhenItEnds() {
        // A 2000 ms video: show once playback starts, then close when it ends, by 2500 ms.
        val splash = SplashAdImpl(video(ad(), 2000))
        splash.interactionListener = splashListener
        splash.showFullSplashView(root)
        idle(500)
        assertEquals(listOf("show"), calls)
        idle(2000)
        assertEquals(listOf("show", "close"), calls)
    }

    @Test
    fun splashWhoseImageIsNotFoundReportsTheFailedDownload() {
        // The missing image must fail the download and leave no show event.
        val splash = SplashAdImpl(ad(server.baseUrl() + "/files/missing.png"))
        splash.setAdInteractionListener(splashListener)
        splash.showSplashView(root)
        await { "sdk_ad_img_dld_fail" in events() }
        assertEquals(listOf("sdk_ad_load_start", "sdk_ad_img_dld_fail"), events())
    }

    @Test
    fun rewardVideoShowsGrantsAfterTheCountdownAndCompletes() {
        // A 4000 ms video worth 3: at 2000 ms there is only show, the reward comes by 3500 ms and
        // complete by 4500 ms.
        val item = AdItem2(video(ad(), 4000).apply { rewardDetail = RewardDetail().apply { reward = 3 } })
        item.interactionListener = object : SYRewardVideoAd.AdInteractionListener {
            override fun onRewardAdShow(ad: SYRewardVideoAd) { calls += "show" }
            override fun onRewardAdClick(ad: SYRewardVideoAd) { calls += "click" }
            override fun onRewardAdClose(ad: SYRewardVideoAd) { calls += "close" }
            override fun onRewardArrived(ad: SYRewardVideoAd) { calls += "reward" }
            override fun onVideoComplete() { calls += "complete" }
            override fun onVideoError(ad: SYRewardVideoAd, error: AdError) { calls += "error" }
        }
        val view = RewardVideoView(activity, null)
        root.addView(view, FrameLayout.LayoutParams(-1, -1))
        view.setData(item)
        idle(2000)
        assertEquals(listOf("show"), calls)
        idle(1500)
        assertEquals(listOf("show", "reward"), calls)
        idle(1000)
        assertEquals(listOf("show", "reward", "complete"), calls)
    }
}
