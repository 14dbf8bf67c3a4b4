/*
 * Tests FeedbackDialog and the banner paths that open it. show fills the dialog with request, slot
 * and ad ids plus an adn extra, counts the reported callback, and idles the main looper. find then
 * locates the FeedbackDialogView inside the window so tests can click reason rows or submit. setUp
 * clears dbInitialized and pendingEvents, so tracked events stay readable in pendingEvents. Toasts
 * are read back through ShadowToast.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.adsdk.adx.ui.view.AdFeedbackEntryView;
import com.sy.adsdk.standin.SyStandInServer;

import java.time.Duration;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kotlin.Unit;

/** A feedback reason becomes the sdk_ad_feedback event, a thank-you toast, the callback and a dismiss. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EventTracker tracker = EventTracker.getInstance();
    private final SyStandInServer server = new SyStandInServer();
    /**
     * Counts calls of the reported callback; each test gets a fresh instance starting at 0.
     */
    private int reported;

    @Before
    public void setUp() {
        // Reset together with the pending events so every test starts from the same static state.
        ToastUtil.lastToastTime = 0L;
        tracker.dbInitialized.set(false);   // events stay in pendingEvents, where the test reads them
        tracker.pendingEvents.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FeedbackDialog show() {
        FeedbackDialog dialog = new FeedbackDialog(activity);
        // The extras map is copied into the event, where adn appears as "adx".
        dialog.updateData("req-1", "slot-1", "ad-1", Collections.singletonMap("adn", "adx"));
        dialog.setReportedCallback(() -> {
            reported++;
            return Unit.INSTANCE;
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Depth-first search of the view tree; it returns the first FeedbackDialogView found, or null
     * if there is none.
     */
    private static FeedbackDialogView find(View v) {
        if (v instanceof FeedbackDialogView) return (FeedbackDialogView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FeedbackDialogView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String toast() {
        // The latest toast's view is a TextView whose text is the message.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void aReasonIsTrackedThankedReportedAndDismissed() {
        FeedbackDialog dialog = show();
        FeedbackDialogView view = find(dialog.getWindow().getDecorView());
        TextView reason = (TextView) view.getChildAt(2);   // rows alternate with dividers
        assertEquals("不感兴趣", reason.getText().toString());

        reason.performClick();

        AdEventParams event = tracker.pendingEvents.get(0);
        assertEquals("sdk_ad_feedback", event.eventId);
        assertEquals("req-1", event.requestId);
        assertEquals("slot-1", event.slotId);
        assertEquals("ad-1", event.adId);
        assertEquals("不感兴趣", event.extras.get("content"));
        assertEquals("adx", event.extras.get("adn"));
        assertEquals("感谢反馈，将为你提供更优质的内容！", toast());
        // The reason click triggers the reported callback once and dismisses the dialog.
        assertEquals(1, reported);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typedTextIsSentOnlyWhenThereIsSome() {
        FeedbackDialogView view = find(show().getWindow().getDecorView());
        // Submit stays hidden while the input is empty, but a direct click still runs, showing the
        // prompt toast and tracking no event.
        assertEquals(View.GONE, view.submitContainer.getVisibility());
        View submit = view.submitContainer.getChildAt(0);
        submit.performClick();
        assertEquals("请输入要反馈的问题！", toast());
        assertTrue(tracker.pendingEvents.isEmpty());

        view.feedbackInput.setText("广告声音太大");
        // Typing text makes the submit container visible, and the typed text becomes the event's
        // content.
        assertEquals(View.VISIBLE, view.submitContainer.getVisibility());
        submit.performClick();
        assertEquals("广告声音太大", tracker.pendingEvents.get(0).extras.get("content"));
    }

    @Test
    public void aServedBannersCloseAndFeedbackEntrySendTheAdsIds() throws Exception {
        server.start();
        BannerAd ad = (BannerAd) ViewsTestKit.INSTANCE.load(server, 3, AdxRequestTest.ad(server.baseUrl(), "f1", 100));
        BannerImageLeftTextView banner = new BannerImageLeftTextView(activity, null);
        activity.setContentView(banner);
        banner.setData(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));   // shown
        banner.getIvClose().performClick();   // a valid ad first offers the feedback dialog
        ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getChildAt(2)).performClick();
        // Cleared so the ad counts as not yet reported before the second feedback path; the
        // assertion below expects two feedback events.
        ad.source.reported = false;
        AdFeedbackEntryView entry = new AdFeedbackEntryView(activity);
        entry.setAdsBean(ad.source);
        entry.performClick();
        ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getChildAt(2)).performClick();

        // Both events carry the served ad's request id, the slot id "served3", and ad id "ad-f1",
        // which the ad helper derives from the id "f1".
        assertEquals(Collections.nCopies(2, ad.source.requestId + " served3 ad-f1"), tracker.pendingEvents.stream()
                .filter(e -> e.eventId.equals("sdk_ad_feedback")).map(e -> e.requestId + " " + e.slotId + " " + e.adId)
                .collect(Collectors.toList()));
    }
}
