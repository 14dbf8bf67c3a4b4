package com.sy.adsdk.internal

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import com.sy.adsdk.adx.ui.activity.AdxDpActivity
import com.sy.adsdk.standin.SyStandInServer
import com.sy.adsdk.ui.activity.AdLPageActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** AdClickHandler.clickAd opens the deep link, the app or the landing page by action type. */
@RunWith(RobolectricTestRunner::class)
class AdClickTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = SyStandInServer()
    /**
     * Each clickAd callback appends its Boolean; a refused click appends nothing, as the expiry
     * test checks.
     */
    private val results = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        server.start()
        ViewsTestKit.start(server)
        // Zeroing the last toast time keeps an earlier test's toast from affecting whether this
        // test's toast appears.
        ToastUtil.lastToastTime = 0L
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Binds and clicks a new handler each time, and returns it so a test can click the same bound
     * ad again.
     */
    private fun click(ad: AdInfo2): AdClickHandler {
        val handler = AdClickHandler()
        handler.bindAd(ad) {}
        handler.clickAd(app) { results.add(it) }
        return handler
    }

    /**
     * Pops the next started activity, or null once none are left; tests use the null to assert
     * that nothing opened.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Runs AdxDpActivity on the intent the handler started and returns what it started. */
    private fun runDp(intent: Intent): Intent? {
        // Fails at once if the intent does not target AdxDpActivity. Creating the activity is
        // enough for it to act on the intent.
        assertEquals(AdxDpActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(AdxDpActivity::class.java, intent).create()
        return next()
    }

    /**
     * Registers a resolver entry with the kit's package and a Main activity, so the package
     * manager reports that something can open the intent.
     */
    private fun handles(intent: Intent) {
        val info = ResolveInfo()
        info.activityInfo = ActivityInfo()
        info.activityInfo.packageName = ViewsTestKit.PKG
        info.activityInfo.name = "Main"
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
    }

    @Test
    fun aDeepLinkNobodyOpensFallsBackToTheLandingPage() {
        click(ViewsTestKit.ad(server, 3))
        val dp = next()!!
        assertEquals("syapp://open", dp.getStringExtra("dp_url"))
        assertNull(runDp(dp))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val page = next()!!
        assertEquals(AdLPageActivity::class.java.name, page.component!!.className)
        assertEquals(server.baseUrl() + "/lp", page.getStringExtra("landingpage"))
        assertEquals(listOf(true), results)
        assertEquals(listOf("sdk_ad_open_h5"), ViewsTestKit.events())
    }

    @Test
    fun eachActionTypeReachesItsTarget() {
        // Once handles() registers the deep link, AdxDpActivity starts a view intent carrying that
        // data.
        handles(Intent(Intent.ACTION_VIEW, Uri.parse("syapp://open")))
        click(ViewsTestKit.ad(server, 1))
        assertEquals("syapp://open", runDp(next()!!)!!.dataString)

        val pkg = PackageInfo()
        pkg.packageName = ViewsTestKit.PKG
        // Installing the package and giving it a launcher entry lets AdxDpActivity launch the app
        // named by pkg_name.
        shadowOf(app.packageManager).installPackage(pkg)
        handles(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ViewsTestKit.PKG))
        click(ViewsTestKit.ad(server, 2))
        val launch = next()!!
        assertEquals(ViewsTestKit.PKG, launch.getStringExtra("pkg_name"))
        assertEquals(ViewsTestKit.PKG, runDp(launch)!!.component!!.packageName)

        // The land_header object in the ad JSON must reach the landing page as the same JSON
        // string.
        val ad = ViewsTestKit.ad(server, 0, JSONObject().put("land_header", JSONObject().put("X-A", "1")))
        click(ad)
        val page = next()!!
        assertEquals(AdLPageActivity::class.java.name, page.component!!.className)
        assertEquals("{\"X-A\":\"1\"}", page.getStringExtra("land_header"))
        assertEquals(listOf(true, true, true), results)
        // single() fails unless exactly one event is pending: the landing-page open, which has
        // dp2l false.
        val open = EventTracker.getInstance().pendingEvents.single()
        assertEquals("sdk_ad_open_h5", open.eventId)
        assertEquals(false, open.extras!!["dp2l"])
    }

    @Test
    fun anExpiredAdIsNotOpenedAndReportsTheTimeoutOnce() {
        // ad_cli_tout 30, with a show time 31 seconds back, makes the ad expired. The looper is
        // advanced 40 s first so that elapsedRealtime minus 31000 stays positive.
        val ad = ViewsTestKit.ad(server, 0, JSONObject().put("ad_cli_tout", "30"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        ad.showTime = SystemClock.elapsedRealtime() - 31_000
        val handler = click(ad)
        // A second click on the expired handler opens nothing and tracks nothing more: the test
        // expects one tout event and no result.
        handler.clickAd(app) { results.add(it) }
        assertNull(next())
        assertEquals("广告已过期，请刷新！", (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertEquals(listOf("sdk_ad_click_tout"), ViewsTestKit.events())
        assertEquals(emptyList<Boolean>(), results)

        // 29 s is inside the 30 s limit, so the same handler now opens the landing page.
        ad.showTime = SystemClock.elapsedRealtime() - 29_000
        handler.clickAd(app) { results.add(it) }
        assertEquals(AdLPageActivity::class.java.name, next()!!.component!!.className)
    }
}
