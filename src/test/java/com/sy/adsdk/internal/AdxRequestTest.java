/*
 * Runs AdxRequest end to end against a local SyStandInServer. setUp points
 * DebugConfig.serverBaseUrl at the server and sets AppState.context. params builds the slot
 * config, and load enqueues one request and blocks until the banner callback fires. The static ad
 * helper builds one served ad as JSON, with its tracking, landing and image URLs pointing back at
 * the server, and other test classes reuse it. The tests check how a reply maps into AdInfo2, the
 * encrypted request body, the daily request cap, and the no-fill and rejected outcomes.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.standin.SyStandInServer;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdxRequestTest {
    private SyStandInServer server;
    /**
     * The secret matches server.appSecret("secret1") in setUp; the second test changes the
     * server's secret to break that match.
     */
    private final SYAdInitConfig config = new SYAdInitConfig.Builder().setAppId("app1").setAppSecret("secret1").build();
    /**
     * ads and error hold the outcome of the latest load; load resets both to null, so a null field
     * shows which callback did not fire.
     */
    private List<AdInfo2> ads;
    private AdError error;

    /** One ad as the stand-in serves it: tracking URLs on the server, an image creative. */
    public static JSONObject ad(String base, String id, int price) throws Exception {
        // The win notice keeps the __X_WP__ macro unfilled. Title and image sit under
        // extraParams.creative, which the first test reads back through getTitle and getImage.
        return new JSONObject().put("id", id).put("adId", "ad-" + id).put("bidPrice", price).put("actionType", 1)
                .put("events", new JSONObject().put("impUrls", new JSONArray().put(base + "/track/imp/" + id))
                        .put("clkUrls", new JSONArray().put(base + "/track/clk/" + id))
                        .put("winNotice", new JSONArray().put(base + "/track/win/" + id + "?p=__X_WP__")))
                .put("creative", new JSONObject().put("landingUrl", base + "/files/land.html"))
                .put("ext", "{}")
                .put("extraParams", new JSONObject().put("creative", new JSONObject().put("title", "Title " + id)
                        .put("images", new JSONArray().put(new JSONObject().put("url", base + "/files/a.png")
                                .put("width", 640).put("height", 320)))));
    }

    @Before
    public void setUp() throws Exception {
        server = new SyStandInServer().start().appSecret("secret1");
        DebugConfig.serverBaseUrl = server.baseUrl();
        AppState.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * adn and adType are fixed here, and ad type 6 comes back as slot.ad_type in the request body.
     * reqFreq is the per-day request cap: 1 blocks a second load, while with 0 both loads of the
     * second test still reach the server.
     */
    private AdLoadParamsExt params(String slot, String code, int reqFreq) {
        AdCodeConfig c = new AdCodeConfig();
        c.setSlotId(slot);
        c.setAdCodeId(code);
        c.setAdn(1);
        c.setAdType(6);
        c.setReqFreq(reqFreq);
        AdLoadParamsExt p = new AdLoadParamsExt();
        p.setParams(new SYAdLoadParams.Builder().setSlotId(slot).build());
        p.setAdConfig(c);
        return p;
    }

    private void load(AdLoadParamsExt p) throws Exception {
        // Either callback counts the latch down, so load returns after the first one fires; if
        // neither fires within 10 seconds, the assertion fails the test.
        CountDownLatch done = new CountDownLatch(1);
        ads = null;
        error = null;
        // The request id "r1" is copied onto every mapped ad as requestId.
        new AdxRequest(config, p).setRequestId("r1").enqueue(new BannerAdLoader.BannerLoadCallback() {
            @Override public void onResponse(@NotNull List<AdInfo2> list) { ads = list; done.countDown(); }
            @Override public void onError(@NotNull AdError e) { error = e; done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void theReplyIsMappedToAdsUntilTheRequestCapIsReached() throws Exception {
        // A cache time of 60 gives expireTime at least before + 60,000 ms, so the unit is seconds.
        server.adCacheTime(60).ads("code1", new JSONArray().put(ad(server.baseUrl(), "a", 300)).toString());
        long before = System.currentTimeMillis();
        load(params("slotA", "code1", 1));
        assertEquals(1, ads.size());
        AdInfo2 ad = ads.get(0);
        assertEquals("r1", ad.requestId);
        // crequestId takes the served ad's "id", and ecpm takes its bidPrice.
        assertEquals("a", ad.crequestId);
        assertEquals(300, ad.ecpm);
        assertEquals(server.baseUrl() + "/track/imp/a", ad.trackingUrls.impUrls.get(0));
        assertEquals("Title a", ad.getTitle());
        assertEquals(640, ad.getImage().width);
        // This is the first request today for slotA, so the count is 1.
        assertEquals(1, ad.reqCountOfDay);
        assertTrue(ad.expireTime >= before + 60_000 && ad.cacheExpireTime == ad.expireTime);

        // The body is encrypted with the app secret. Decrypting it with "secret1" yields JSON
        // whose slot object carries the ad code id and ad type.
        JSONObject body = new JSONObject(LogCipher.decrypt(server.requests("/adx/v1/ad").get(0).bodyText(), "secret1", false));
        assertEquals("code1", body.getJSONObject("slot").getString("ad_code_id"));
        assertEquals(6, body.getJSONObject("slot").getInt("ad_type"));

        // With a cap of 1, the second load ends in ERROR_REQUEST_AD_EMPTY, and the server still
        // holds one request, so the cap is enforced before anything is sent.
        load(params("slotA", "code1", 1));
        assertEquals(AdError.ERROR_REQUEST_AD_EMPTY.getFirst().intValue(), error.getCode());
        assertEquals(1, server.requests("/adx/v1/ad").size());
    }

    @Test
    public void noFillGivesNoAdsAndARejectedRequestGivesTheServerError() throws Exception {
        // No ads are set for code2, so the reply maps to an empty list through onResponse rather
        // than an error.
        load(params("slotB", "code2", 0));
        assertTrue(ads.isEmpty());
        // With a different server secret the request is rejected; the HTTP 401 arrives as the
        // error code, and ads staying null shows onResponse never ran.
        server.appSecret("other");
        load(params("slotB", "code2", 0));
        assertNull(ads);
        assertEquals(401, error.getCode());
    }
}
