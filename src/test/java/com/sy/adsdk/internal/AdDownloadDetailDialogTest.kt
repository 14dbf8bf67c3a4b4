/*
 * Drives AdDownloadDetailDialog as started from an AdxComplianceView inside a plain activity, then
 * builds the dialog on the intent the view started. That intent carries an integer under
 * get_info_key, and destroying the dialog must leave the key in neither DeepLinkRegistry map.
 * Click coordinates come from the view's onGetClickInfo and end up in the tracking URL's query.
 */
package com.sy.adsdk.internal

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.sy.adsdk.adx.dialog.AdDownloadDetailDialog
import com.sy.adsdk.adx.ui.view.AdxComplianceView
import com.sy.adsdk.standin.SyStandInServer
import com.sy.adsdk.ui.activity.AdLPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A click on AdxComplianceView opens AdDownloadDetailDialog, whose download button clicks the ad and answers the view. */
@RunWith(RobolectricTestRunner::class)
class AdDownloadDetailDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = SyStandInServer()
    /**
     * Counts calls of the view's click callback; closing the dialog must leave it at 0.
     */
    private var answered = 0

    @Before
    fun setUp() {
        // Every path under /track/ answers 200, so click reports complete.
        server.start().trackReplies("/track/", 200)
        ViewsTestKit.start(server)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Calls onComplianceClick directly and returns the intent it started. downX 5 and upX 9 are
     * the values the click URL must carry later.
     */
    private fun openDetails(ad: AdInfo2): Intent {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = AdxComplianceView(activity)
        view.adsBean = ad
        view.onGetClickInfo = { AdClickInfo().apply { downX = 5f; upX = 9f } }
        view.onClickCallback = { answered++ }
        view.onComplianceClick()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Searches only direct children and returns the first of the type; first throws if none is
     * found.
     */
    private inline fun <reified T> find(group: ViewGroup): T =
        (0 until group.childCount).map { group.getChildAt(it) }.first { it is T } as T

    @Test
    fun theDownloadButtonClicksTheAdAndAnswersTheView() {
        val ad = ViewsTestKit.ad(server, 0)
        // The test expects __AZMX__ and __AZCX__ to become the click's down and up x, giving
        // down=5&up=9.
        ad.trackingUrls.clkUrls = listOf(server.baseUrl() + "/track/click?down=__AZMX__&up=__AZCX__")
        val intent = openDetails(ad)
        assertEquals(AdDownloadDetailDialog::class.java.name, intent.component!!.className)
        val key = intent.getIntExtra("get_info_key", 0)
        val controller = Robolectric.buildActivity(AdDownloadDetailDialog::class.java, intent).setup()
        // The dialog's root layout is the first child of android.R.id.content.
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup

        find<Button>(content).performClick()

        assertEquals(1, answered)
        assertEquals(AdLPageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The landing-page open is tracked before the click event.
        assertEquals(listOf("sdk_ad_open_h5", "sdk_ad_click"), ViewsTestKit.events())
        // The click report arrives at the server asynchronously, so the test polls for it.
        ViewsTestKit.await { server.requests("/track/click").size == 1 }
        assertEquals("down=5&up=9", server.requests("/track/click")[0].query)
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        // After destroy, the key maps to neither an ad nor a callback.
        assertFalse(DeepLinkRegistry.ads.containsKey(key))
        assertFalse(DeepLinkRegistry.callbacks.containsKey(key))
    }

    @Test
    fun closingAnswersNothingAndAMissingAdClosesAtOnce() {
        val intent = openDetails(ViewsTestKit.ad(server, 0))
        val dialog = Robolectric.buildActivity(AdDownloadDetailDialog::class.java, intent).setup().get()
        val content = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // The first ImageView in the root is the close control. Closing finishes the dialog
        // without answering the view or tracking anything.
        find<ImageView>(content).performClick()
        assertTrue(dialog.isFinishing)
        assertEquals(0, answered)
        assertEquals(emptyList<String>(), ViewsTestKit.events())

        // A key with nothing stored under it makes the dialog finish during setup.
        val empty = Intent(app, AdDownloadDetailDialog::class.java).putExtra("get_info_key", 12345)
        assertTrue(Robolectric.buildActivity(AdDownloadDetailDialog::class.java, empty).setup().get().isFinishing)
    }
}
