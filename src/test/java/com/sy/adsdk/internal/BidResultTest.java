/*
 * Tests the win, loss, show and shake reporting of a mapped bid. setUp clears DebugConfig.started
 * and the EventTracker init flags, calls SYAdSdk.init, and waits until the event database reports
 * itself initialised again, so events(...) can read stored events from the EventInfo table.
 * mappedAd passes a ResponseAds through BidDataMapper.copyResponse into an AdInfo2 and wraps it in
 * a BaseClientAd. Its win and loss notice URLs point at /track/ on the local server, which answers
 * 200. Most tests notify twice and expect one tracking request and one event.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sy.adsdk.api.AdBidLossInfo;
import com.sy.adsdk.api.AdBidWinInfo;
import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.standin.SyStandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The win and loss notices of a bid, from a mapped response to the stand-in server and the events. */
@RunWith(RobolectricTestRunner.class)
public class BidResultTest {
    private final EventTracker tracker = EventTracker.getInstance();
    private SyStandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each request under /track/ gets an empty 200 reply.
        server = new SyStandInServer().start().trackReplies("/track/", 200);
        DebugConfig.serverBaseUrl = server.baseUrl();
        DebugConfig.started = false;
        // These flags may be left set by an earlier test in the same JVM; clearing them lets the
        // wait below see the database become initialised by this init.
        tracker.dbInitialized.set(false);
        tracker.storeInitStarted.set(false);
        SYAdSdk.init(RuntimeEnvironment.getApplication(),
                new SYAdInitConfig.Builder().setAppId("app1").setAppSecret("secret1").build(), null);
        await(tracker.dbInitialized::get);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms up to 200 times, about 10 seconds, then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private BaseClientAd mappedAd(String ext) {
        ResponseAds response = new ResponseAds();
        response.adId = "ad1";
        response.bidPrice = 150;
        response.ext = ext;
        response.events = new EventTrackingInfo();
        // The macros are filled in when the notice is sent: wp from bidPrice 150 (not the 120 in
        // the win info), dty 0, and clmd 0 unless the ad's calledMedia is set.
        response.events.winNotice = Arrays.asList(server.baseUrl() + "/track/win?wp=__X_WP__&dty=__ASLOT_DTY__&clmd=__ASLOT_CLMD__");
        response.events.lossNotice = Arrays.asList(server.baseUrl() + "/track/loss?wp=__X_WP__&lr=__X_LR__");
        AdInfo2 info = new AdInfo2();
        info.slotId = "slot1";
        info.adCodeId = "code1";
        BidDataMapper.copyResponse(info, response);
        return new BaseClientAd(info) { };
    }

    private List<JSONObject> events(String eventId) {
        List<JSONObject> out = new ArrayList<>();
        // Each stored row's eventInfo column holds the event as a JSON string.
        try (Cursor c = tracker.database.readableDb.rawQuery("SELECT eventInfo FROM EventInfo WHERE eventId = ?", new String[]{eventId})) {
            while (c.moveToNext()) out.add(new JSONObject(c.getString(0)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    @Test
    public void bidWinSendsTheMacroFilledWinUrlsOnceWithTheBidSuccessEvent() throws Exception {
        // monitor_header in the ad's ext is sent as request headers on the win notice, here X-Mon:
        // m1.
        BaseClientAd ad = mappedAd("{\"monitor_header\":{\"X-Mon\":\"m1\"}}");
        ad.notifyBidWin(new AdBidWinInfo(120));
        // The second win notice is ignored; the await below expects exactly one request and one
        // event.
        ad.notifyBidWin(new AdBidWinInfo(120));
        await(() -> server.requests("/track/win").size() == 1 && events("sdk_ad_bid_suc").size() == 1);
        SyStandInServer.Request hit = server.requests("/track/win").get(0);
        assertEquals("wp=150&dty=0&clmd=0", hit.query);
        assertEquals("m1", hit.header("X-Mon"));
        List<JSONObject> sent = events("sdk_ad_bid_suc");
        assertEquals(1, sent.size());
        assertEquals(120, sent.get(0).getInt("secprice"));
        assertEquals(150, sent.get(0).getInt("ecpm"));
        assertEquals("code1", sent.get(0).getString("adcodeid"));
    }

    @Test
    public void bidLossSendsTheLossReasonAndWinningPriceOnceWithTheBidFailEvent() throws Exception {
        BaseClientAd ad = mappedAd("{}");
        // Loss reason 100 becomes lr and errorcode; winning price "300" becomes wp and winprice;
        // the adn name becomes winadn.
        AdBidLossInfo loss = new AdBidLossInfo(100, "300");
        loss.setAdnName("gdt");
        ad.notifyBidLoss(loss);
        ad.notifyBidLoss(loss);
        await(() -> server.requests("/track/loss").size() == 1 && events("sdk_ad_bid_fail").size() == 1);
        assertEquals("wp=300&lr=100", server.requests("/track/loss").get(0).query);
        List<JSONObject> sent = events("sdk_ad_bid_fail");
        assertEquals(1, sent.size());
        assertEquals(100, sent.get(0).getInt("errorcode"));
        assertEquals("300", sent.get(0).getString("winprice"));
        assertEquals("gdt", sent.get(0).getString("winadn"));
    }

    @Test
    public void aReusableAdReportsItsUseOnceAndOnlyWhenTheSlotAllowsReuse() throws Exception {
        List<Boolean> used = new ArrayList<>();
        // ad_reuse "true" in ext makes the ad reusable. The loss reports false (not used) to the
        // callback, and the later win adds nothing, so use is reported once.
        BaseClientAd reusable = mappedAd("{\"ad_reuse\":\"true\"}");
        reusable.setCallback(used::add);
        reusable.notifyBidLoss(new AdBidLossInfo(1, "2"));
        reusable.notifyBidWin(new AdBidWinInfo(1));
        assertEquals(Arrays.asList(false), used);

        BaseClientAd plain = mappedAd("{}");
        plain.setCallback(used::add);
        plain.notifyBidWin(new AdBidWinInfo(1));
        assertEquals(1, used.size());
        // Without ad_reuse the ad is not reusable, and a win never calls the callback, so used
        // keeps its single entry.
        assertFalse(plain.isReusable());
    }

    @Test
    public void aShowSendsTheWinUrlsOnceWithTheMediaMacrosAndCountsTheShowForTheSlot() throws Exception {
        AdInfo2 info = mappedAd("{}").source;
        // calledMedia set turns the clmd macro into 1.
        info.calledMedia = true;
        AdEventReporter.INSTANCE.reportShow(info, false);
        AdEventReporter.INSTANCE.reportShow(info, false);
        await(() -> server.requests("/track/win").size() == 1 && events("sdk_ad_show").size() == 1);
        assertEquals("wp=150&dty=0&clmd=1", server.requests("/track/win").get(0).query);
        // Two reportShow calls count one show for slot1.
        assertEquals(1, AdFrequencyController.instance.getShowRecord(AppState.context, "slot1").slotDayShowCount);
    }

    @Test
    public void shakeInfoReportsTheDetectorsAccelerationStats() throws Exception {
        // oriAccMax "1.5_2" is split at the underscore into the array [1.5, 2], so index 1 is 2.0;
        // single values such as "3" become one-element arrays, and shake "2" becomes hit 2.
        Map<String, String> stats = new HashMap<>();
        stats.put("shake", "2");
        stats.put("oriAccMax", "1.5_2");
        stats.put("oriAccSecond", "3");
        stats.put("oriAccThird", "4");
        AdEventReporter.INSTANCE.reportShakeInfo(mappedAd("{}").source, stats);
        await(() -> events("sdk_ad_shake_info").size() == 1);
        JSONObject e = events("sdk_ad_shake_info").get(0);
        assertEquals(2, e.getInt("hit"));
        assertEquals(2.0, e.getJSONArray("orithresholdone").getDouble(1), 0.0);
        assertEquals(3.0, e.getJSONArray("orithresholdtwo").getDouble(0), 0.0);
        assertEquals(4.0, e.getJSONArray("orithresholdthree").getDouble(0), 0.0);
    }
}
