/*
 * Checks AdFrequencyController's per-slot daily request cap, daily show cap and minimum interval
 * after the last show. Each test clears DebugConfig.started, runs SYAdSdk.init again and takes its
 * context from AppState.context. Records are strings of the form millis_count under
 * ad_slot_req_count_ and ad_slot_show_count_ plus the slot id, written through PrefsHelper. Tests
 * rewrite them to move a record into the past.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.api.internal.AdCodeConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyControllerTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private final AdFrequencyController fc = AdFrequencyController.instance;
    private Context ctx;

    @Before
    public void start() {
        DebugConfig.started = false;
        SYAdSdk.init(RuntimeEnvironment.getApplication(),
                new SYAdInitConfig.Builder().setAppId("app1").setAppSecret("secret1").build(), null);
        ctx = AppState.context;
    }

    /**
     * In these tests, a 0 cap or 0 interval never refuses a request.
     */
    static AdCodeConfig slot(String slotId, int reqFreq, int impFreq, int minInterval) {
        AdCodeConfig c = new AdCodeConfig();
        c.setSlotId(slotId);
        c.setReqFreq(reqFreq);
        c.setImpFreq(impFreq);
        c.setMinReqInterval(minInterval);
        return c;
    }

    @Test
    public void dailyRequestCapAllowsUpToTheCapThenRefusesAndResetsOnANewDay() {
        // With a cap of 2, the first two checks pass and count themselves, giving reqCount 1 then
        // 2. The third is refused with reqCount still 2, so a refused check adds nothing.
        AdCodeConfig c = slot("s1", 2, 0, 0);
        AdFrequencyController.FrequencyResult r = fc.checkRequestAllowed(ctx, c);
        assertTrue(r.allowed);
        assertEquals(1, r.reqCount);
        assertTrue(fc.checkRequestAllowed(ctx, c).allowed);
        r = fc.checkRequestAllowed(ctx, c);
        assertFalse(r.allowed);
        assertEquals(2, r.reqCount);
        assertEquals(2, fc.getRequestRecord(ctx, "s1").slotDayReqCount);

        // A record stamped a day ago with count 9 is stale, so the next check starts again at 1.
        PrefsHelper.put(ctx, "ad_slot_req_count_s1", (System.currentTimeMillis() - DAY) + "_9");
        r = fc.checkRequestAllowed(ctx, c);
        assertTrue(r.allowed);
        assertEquals(1, r.reqCount);
    }

    @Test
    public void dailyShowCapCountsShowsAndRefusesAtTheCap() {
        AdCodeConfig c = slot("s2", 0, 2, 0);
        // Only incrementShowCount adds shows. With one show and a cap of 2 the check passes and
        // reports showCount 1.
        fc.incrementShowCount(ctx, "s2");
        AdFrequencyController.FrequencyResult r = fc.checkRequestAllowed(ctx, c);
        assertTrue(r.allowed);
        assertEquals(1, r.showCount);
        fc.incrementShowCount(ctx, "s2");
        r = fc.checkRequestAllowed(ctx, c);
        assertFalse(r.allowed);
        assertEquals(2, r.showCount);

        // Incrementing onto a day-old record of 5 restarts it at 1, which is under the cap again.
        PrefsHelper.put(ctx, "ad_slot_show_count_s2", (System.currentTimeMillis() - DAY) + "_5");
        fc.incrementShowCount(ctx, "s2");
        assertEquals(1, fc.getShowRecord(ctx, "s2").slotDayShowCount);
        assertTrue(fc.checkRequestAllowed(ctx, c).allowed);
    }

    @Test
    public void minimumIntervalRefusesARequestTooSoonAfterTheLastShow() {
        // With a 60000 ms interval, a request right after a show is refused. A show stamped 120000
        // ms back is past 60000, so the request passes.
        AdCodeConfig c = slot("s3", 0, 0, 60_000);
        assertTrue(fc.checkRequestAllowed(ctx, c).allowed);
        fc.incrementShowCount(ctx, "s3");
        assertFalse(fc.checkRequestAllowed(ctx, c).allowed);
        PrefsHelper.put(ctx, "ad_slot_show_count_s3", (System.currentTimeMillis() - 120_000) + "_1");
        assertTrue(fc.checkRequestAllowed(ctx, c).allowed);
    }
}
