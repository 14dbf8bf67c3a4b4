/*
 * Tests the throttling and threading of ToastUtil.instance.show2 under Robolectric's shadow
 * toasts. The static lastToastTime is reset before each test, so a toast from an earlier test
 * cannot block the first call here. The tests move that timestamp back by hand to simulate time
 * passing.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ToastUtil.instance.show2 shows one styled toast and drops calls within 2 s of the last one. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The toast's view is a TextView, so the text shown is read from that view.
     */
    private static String latestText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Before
    public void reset() {
        ToastUtil.lastToastTime = 0L;
    }

    @Test
    public void show2ShowsAToastAndDropsCallsWithinTwoSeconds() {
        ToastUtil.instance.show2(app, "one");
        assertEquals("one", latestText());
        ToastUtil.instance.show2(app, "two");
        assertEquals(1, ShadowToast.shownToastCount());
        // Moving the stamp back by 2000 ms makes the last toast look two seconds old, so the next
        // call is shown.
        ToastUtil.lastToastTime -= 2000L;
        ToastUtil.instance.show2(app, "three");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("three", latestText());
    }

    @Test
    public void show2FromAWorkerThreadShowsOnTheMainLooper() throws InterruptedException {
        Thread worker = new Thread(() -> ToastUtil.instance.show2(app, "from worker"));
        worker.start();
        worker.join();
        // Called from a worker thread, show2 shows nothing until the main looper runs its queued
        // work.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", latestText());
    }
}
