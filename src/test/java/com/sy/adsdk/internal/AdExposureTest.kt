/*
 * Tests the exposure watch that AdLoader2 keeps on a 100x100 view inside a Robolectric activity.
 * The show callback only increments the shows counter. Time moves only by idling the paused main
 * looper, so each assertion checks the counter after a known number of milliseconds. setUp clears
 * DebugConfig.started before SYAdSdk.init and then builds the activity.
 */
package com.sy.adsdk.internal

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.SYAdSdk
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** AdLoader2 calls the show callback once the view has been visible enough for long enough. */
@RunWith(RobolectricTestRunner::class)
class AdExposureTest {
    private lateinit var view: View
    /**
     * Counts show callbacks over every load in one test; JUnit makes a new instance per test, so
     * it starts at 0.
     */
    private var shows = 0

    @Before
    fun setUp() {
        DebugConfig.started = false
        SYAdSdk.init(RuntimeEnvironment.getApplication(), SYAdInitConfig.Builder().setAppId("app1").setAppSecret("s").build(), null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        view = View(activity)
        root.addView(view, FrameLayout.LayoutParams(100, 100))
        activity.setContentView(root)
        // Runs the posted layout work so the view has its size and place before any load.
        idle(0)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Passes the view, the given id, "c1", a 1000 ms duration, a 0.5 ratio and the counter
     * callback. shownCheck defaults to null.
     */
    private fun load(id: String, shownCheck: (() -> Boolean)? = null) =
        AdLoader2.getInstance().load(view, id, "c1", 1000L, 0.5f, false, { shows++ }, shownCheck, false)

    @Test
    fun showCallbackFiresOnceAfterTheDurationHolds() {
        load("r1")
        // 800 ms is short of the 1000 ms duration and 1200 ms passes it; a later load with the
        // same id brings no second callback.
        idle(800)
        assertEquals(0, shows)
        idle(400)
        assertEquals(1, shows)
        idle(2000)
        load("r1")
        idle(2000)
        assertEquals(1, shows)
    }

    @Test
    fun ratioBelowTheRateOrABreakRestartsTheWaitAndShownViewsAreDropped() {
        view.translationX = -60f // 40% on screen
        load("r2")
        idle(1500)
        assertEquals(0, shows)
        // At full view the view is visible for 700 ms, then a 200 ms invisible break restarts the
        // wait. 700 ms after it returns is still short; 1100 ms passes 1000.
        view.translationX = 0f
        idle(700)
        view.visibility = View.INVISIBLE
        idle(200)
        view.visibility = View.VISIBLE
        idle(700)
        assertEquals(0, shows)
        idle(400)
        assertEquals(1, shows)

        // A shownCheck that returns true makes the loader drop r3 with no callback.
        load("r3") { true }
        idle(2000)
        assertEquals(1, shows)
    }
}
