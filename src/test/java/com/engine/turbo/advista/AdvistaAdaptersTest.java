/*
 * Drives the native and rewarded-video ad adapters under Robolectric against an SDK whose
 * responses are queued per slot id. Each test enqueues an ad or a LoadError under a slot name,
 * runs a load, bid or show through an adapter, and then reads what Host recorded. Host implements
 * the load, bidding and rewarded-video listeners at once, so one ordered list shows which
 * callbacks fired and in what order. setUp clears the manager's static initialized flag so each
 * test can see whether its own load started the SDK.
 */
package com.engine.turbo.advista;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.jiaads.advista.mob.ad.TemplateAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.RewardInfo;
import mediation.AdvistaSdkManager;
import mediation.BiddingResultAd;
import mediation.NativeAdDataWrapper;
import mediation.NativeAdWrapper;
import nativead.NativeAdData;
import sdk.AdvistaSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdvistaAdaptersTest {

    /** Plays the host: records what the adapters report. */
    static class Host implements ATCustomLoadListener, ATBiddingListener, CustomRewardedVideoEventListener {
        final List<String> events = new ArrayList<>();
        BaseAd[] cached;
        ATBiddingResult bid;
        BaseAd bidAd;

        @Override public void onAdCacheLoaded(BaseAd... ads) { events.add("cached"); cached = ads; }
        @Override public void onAdLoadError(String code, String msg) { events.add("error " + code + " " + msg); }
        @Override public void onC2SBidResult(ATBiddingResult r) { events.add("bid"); bid = r; }
        /**
         * Records the bid result and the cached ad as a single event, unlike onC2SBidResult, which
         * carries no ad.
         */
        @Override public void onC2SBiddingResultWithCache(ATBiddingResult r, BaseAd ad) { events.add("bid+cache"); bid = r; bidAd = ad; }
        @Override public void onRewardedVideoAdPlayStart() { events.add("start"); }
        @Override public void onRewardedVideoAdPlayEnd() { events.add("end"); }
        @Override public void onRewardedVideoAdPlayClicked() { events.add("click"); }
        @Override public void onRewardedVideoAdClosed() { events.add("closed"); }
        @Override public void onReward() { events.add("reward"); }
        @Override public void onRewardFailed() { events.add("rewardFailed"); }
    }

    private Activity activity;
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        // Without this reset, an initialization done by an earlier test would hide whether this
        // test's load initialized the SDK.
        AdvistaSdkManager.initialized = false;
        // setup() gives a real resumed Activity. The adapters reject any other kind of context, as
        // a later test shows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds the server parameters the adapters read. The slot id is also the key the test
     * enqueued its response under. The fixed extra_info is later checked to reach the SDK config.
     */
    private static Map<String, Object> server(String appId, String slotId, Object unitType) {
        Map<String, Object> m = new HashMap<>();
        m.put("app_id", appId);
        m.put("slot_id", slotId);
        // unitType is an Object because the tests pass 0 for the template path and either 1 or "1"
        // for the data path, so the adapter must accept both integer and string forms.
        m.put("unit_type", unitType);
        m.put("extra_info", "extra");
        return m;
    }

    @Test
    public void nativeSizedAndUnsizedLoadsReachOnAdCacheLoaded() {
        View view = new View(activity);
        TemplateAd ad = new TemplateAd(150, "req", view, null);
        AdvistaSdk.getInstance().enqueue("sized", ad);
        // Only this load passes a width and height in the local map. The data-path load below
        // passes an empty map.
        Map<String, Object> local = new HashMap<>();
        local.put("key_width", 600);
        local.put("key_height", 400);
        AdvistaNativeAdapter sized = new AdvistaNativeAdapter();
        sized.internalLoad(activity, server("app1", "sized", 0), local, host);

        // A successful load also initializes the SDK with the server's app id and sets the
        // manager's static flag.
        assertEquals("app1", AdvistaSdk.getInstance().getAppId());
        assertTrue(AdvistaSdkManager.initialized);
        // px at density 2 go to the SDK in dp.
        assertEquals(300, AdvistaSdk.getInstance().getLastConfig().adWidth);
        assertEquals(200, AdvistaSdk.getInstance().getLastConfig().adHeight);
        assertEquals(List.of("cached"), host.events);
        // The cached ad wraps the template ad and returns the SDK's own view as its media view,
        // checked by reference.
        NativeAdWrapper wrapper = (NativeAdWrapper) host.cached[0];
        assertSame(view, wrapper.getAdMediaView());
        // Showing through the SDK ad's controller raises the wrapper's impression count, so
        // impressions are counted from the SDK side.
        ad.getController().show();
        assertEquals(1, wrapper.getImpressionCount());
        // destory on the adapter passes through and destroys the underlying template ad.
        sized.destory();
        assertTrue(ad.isDestroyed());

        NativeAdData data = new NativeAdData(88);
        AdvistaSdk.getInstance().enqueue("unsized", data);
        AdvistaNativeAdapter unsized = new AdvistaNativeAdapter();
        // With unit type "1" and no size, the adapter takes the data path. The wrapper's data
        // field is the very object that was queued. The shared host now holds two cached events.
        unsized.internalLoad(activity, server("app1", "unsized", "1"), new HashMap<>(), host);
        assertEquals(List.of("cached", "cached"), host.events);
        assertSame(data, ((NativeAdDataWrapper) host.cached[0]).data);
    }

    @Test
    public void biddingReportsEcpmWithCache() {
        TemplateAd ad = new TemplateAd(150, "req", new View(activity), null);
        AdvistaSdk.getInstance().enqueue("bid", ad);
        AdvistaNativeAdapter adapter = new AdvistaNativeAdapter();
        // Bidding returns true and reports through the listener that carries a cached ad, not
        // through onAdCacheLoaded.
        assertTrue(adapter.internalStartBidding(activity, server("app1", "bid", 0), new HashMap<>(), host));
        assertEquals(List.of("bid+cache"), host.events);
        // The bid price is the number the template ad was built with (150 gives 150.0), and the
        // currency is RMB cents.
        assertEquals(150.0, host.bid.price, 0);
        assertEquals(ATAdConst.CURRENCY.RMB_CENT, host.bid.currency);
        // The bidding notice keeps the SDK ad itself, and the reported cached ad is the adapter's
        // own nativeAd field.
        assertSame(ad, ((BiddingResultAd) host.bid.biddingNotice).ad);
        assertSame(adapter.nativeAd, host.bidAd);

        // The unsized path reports its own price to the bidding listener.
        NativeAdData data = new NativeAdData(95);
        AdvistaSdk.getInstance().enqueue("bid2", data);
        AdvistaNativeAdapter unsized = new AdvistaNativeAdapter();
        // Unit type 1 as an integer selects the same data path as the string "1" did in the load
        // test.
        unsized.internalStartBidding(activity, server("app1", "bid2", 1), new HashMap<>(), host);
        assertEquals(List.of("bid+cache", "bid+cache"), host.events);
        assertEquals(95.0, host.bid.price, 0);
        assertEquals(ATAdConst.CURRENCY.RMB_CENT, host.bid.currency);
        assertSame(data, ((NativeAdDataWrapper) host.bidAd).data);

        // A failed load while bidding is reported to the bidding listener as a failed bid.
        AdvistaSdk.getInstance().enqueue("bid3", new AdvistaSdk.LoadError(5, "bad"));
        new AdvistaNativeAdapter().internalStartBidding(activity, server("app1", "bid3", 0), new HashMap<>(), host);
        assertEquals(List.of("bid+cache", "bid+cache", "bid+cache"), host.events);
        assertFalse(host.bid.isSuccess);
        // The error message joins the code and the message with one space, so 5 and "bad" give "5
        // bad".
        assertEquals("5 bad", host.bid.errorMsg);
    }

    @Test
    public void missingIdsWrongContextAndSdkErrorsFailTheLoad() {
        // Three early failures follow: an empty slot id, an empty app id, and an Application
        // context instead of an Activity. Each one reports an empty code, so two spaces follow
        // "error", and none of them initializes the SDK.
        new AdvistaNativeAdapter().internalLoad(activity, server("app1", "", 0), new HashMap<>(), host);
        new AdvistaRewardedVideoAdapter().internalLoad(activity, server("", "slot", 0), new HashMap<>(), host);
        new AdvistaNativeAdapter().internalLoad(activity.getApplication(), server("app1", "slot", 0), new HashMap<>(), host);
        // The flag is still false, so all three checks run before the SDK is initialized.
        assertFalse(AdvistaSdkManager.initialized);
        AdvistaSdk.getInstance().enqueue("err", new AdvistaSdk.LoadError(5, "bad"));
        new AdvistaNativeAdapter().internalLoad(activity, server("app1", "err", 0), new HashMap<>(), host);
        // Nothing is queued under "none", so the SDK answers with code -1 and "no ad".
        new AdvistaRewardedVideoAdapter().internalLoad(activity, server("app1", "none", 0), new HashMap<>(), host);
        assertEquals(List.of(
                "error  Advista appId or unitId is empty.",
                "error  Advista appId or unitId is empty.",
                "error  NativeAd loadCustomNetworkAd: context must be instanceof Activity",
                "error 5 bad",
                "error -1 no ad"), host.events);

        // The one-element array lets the anonymous callback hand its result back to the test. An
        // empty server map makes initSDK fail through onFail.
        String[] failed = {null};
        AdvistaSdkManager.getInstance().initSDK(activity, new HashMap<>(), new com.anythink.core.api.MediationInitCallback() {
            @Override public void onSuccess() { failed[0] = "success"; }
            @Override public void onFail(String msg) { failed[0] = msg; }
        });
        assertEquals("app_id is empty", failed[0]);
    }

    @Test
    public void rewardedFlowLoadsIsReadyShowsAndRewards() {
        TemplateAd ad = new TemplateAd(120, "req-9", new View(activity), new RewardInfo("trans-1", true));
        AdvistaSdk.getInstance().enqueue("rv", ad);
        AdvistaRewardedVideoAdapter adapter = new AdvistaRewardedVideoAdapter();
        // A new adapter is not ready before any load.
        assertFalse(adapter.isAdReady());
        adapter.internalLoad(activity, server("app1", "rv", 0), new HashMap<>(), host);
        assertEquals("extra", AdvistaSdk.getInstance().getLastConfig().extraInfo);
        // A rewarded load reports onAdCacheLoaded with an empty array, whereas the native adapter
        // passes its wrapper.
        assertArrayEquals(new BaseAd[0], host.cached);
        assertTrue(adapter.isAdReady());
        adapter.internalShow(activity, host);
        // The show plays start, end, reward and closed in that order. reward appears because the
        // RewardInfo flag is true.
        assertEquals(List.of("cached", "start", "end", "reward", "closed"), host.events);
        // The RewardInfo transaction id is exposed in the network info map under the key asserted
        // here.
        assertEquals("trans-1", adapter.getNetworkInfoMap().get("gdt_trans_id"));
        // Readiness drops after the show, so a loaded ad can be shown only once.
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void rewardedBiddingReportsEcpmAndFailedRewardIsReported() {
        // The RewardInfo flag is false this time, which below leads to rewardFailed instead of
        // reward.
        TemplateAd ad = new TemplateAd(120, "req-9", new View(activity), new RewardInfo("trans-2", false));
        AdvistaSdk.getInstance().enqueue("rvb", ad);
        AdvistaRewardedVideoAdapter adapter = new AdvistaRewardedVideoAdapter();
        // Rewarded bidding reports through onC2SBidResult without a cached ad, and the bid token
        // carries the ad's request id.
        adapter.internalStartBidding(activity, server("app1", "rvb", 0), new HashMap<>(), host);
        assertEquals(List.of("bid"), host.events);
        assertEquals(120.0, host.bid.price, 0);
        assertEquals("req-9", host.bid.token);
        // Showing works right after bidding with no separate load, because the bid already loaded
        // the ad.
        adapter.internalShow(activity, host);
        assertEquals(List.of("bid", "start", "end", "rewardFailed", "closed"), host.events);
    }
}
