package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.internal.AdCodeConfig;
import com.sy.adsdk.api.internal.AdLoadParamsExt;
import com.sy.adsdk.standin.StandInPluginClient;
import com.sy.adsdk.standin.SyStandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.lang.reflect.Proxy;
import com.sy.adsdk.api.internal.IAdxAdLoaderManager;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlotLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SyStandInServer server;
    private final List<Object> results = new ArrayList<>();
    /**
     * Keeps successes and failures in one list, so a test can check both how many answers arrived
     * and what kind each one was.
     */
    private final BiddingListener listener = new BiddingListener() {
        @Override public void onAdLoaded(ClientBiddingAd ad) { results.add(ad); }
        @Override public void onAdError(AdError error) { results.add(error); }
    };

    /**
     * Builds one ad-code config linking a slot id to an ad code id on the given network (adn).
     */
    static AdCodeConfig code(int id, String slot, String code, int adn) {
        AdCodeConfig c = new AdCodeConfig();
        c.setId(id);
        c.setSlotId(slot);
        c.setAdCodeId(code);
        c.setAdn(adn);
        return c;
    }

    /** Runs main-looper work until the condition holds (10 s at most). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Checks 200 times with 50 ms sleeps, so the wait is about ten seconds of real time. The
        // final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        // The app secret here matches the one in the SDK config, because request bodies are
        // encrypted with it and test 1 decrypts them with it.
        server = new SyStandInServer().start().appSecret("secret1");
        DebugConfig.serverBaseUrl = server.baseUrl();
        DebugConfig.config = new com.sy.adsdk.api.SYAdInitConfig.Builder().setAppId("app1").setAppSecret("secret1").build();
        AppState.context = app;
        // Clears configs left by earlier tests before adding this test's four codes, so a slot
        // such as "unknown" really has no code.
        RemoteConfig.Companion.getInstance().setAdConfigs(null);
        RemoteConfig.Companion.getInstance().addAdConfigs(java.util.Arrays.asList(
                code(1, "native1", "c-native", 1), code(2, "feed1", "c-empty", 1),
                code(3, "slow1", "c-slow", 1), code(4, "other1", "c-other", 9)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load(String slot, int adType) {
        new SlotLoader(slot).load(app, new SYAdLoadParams.Builder().setSlotId(slot).build(), adType, listener);
    }

    @Test
    public void theSlotsAdxLoaderReturnsTheHighestBid() throws Exception {
        // Two bids of 100 and 300 for the same code; the loader must pick the 300 one.
        server.ads("c-native", new JSONArray().put(AdxRequestTest.ad(server.baseUrl(), "a", 100))
                .put(AdxRequestTest.ad(server.baseUrl(), "b", 300)).toString());
        load("native1", 6);
        idleUntil(() -> !results.isEmpty());
        NativeAdImpl ad = (NativeAdImpl) results.get(0);
        assertEquals(300, ad.getEcpm());
        assertEquals("native1", ad.getExt().get("slotId"));
        assertEquals("c-native", ad.getAdCodeId());
        // The first request body is decrypted with the app secret, to check that the adType passed
        // to load (6) reaches the slot's ad_type.
        assertEquals(6, new org.json.JSONObject(LogCipher.decrypt(server.requests("/adx/v1/ad").get(0).bodyText(),
                "secret1", false)).getJSONObject("slot").getInt("ad_type"));
    }

    @Test
    public void theLoaderManagerAnswersEachAdTypeWithItsAds() throws Exception {
        server.ads("c-all", new JSONArray().put(AdxRequestTest.ad(server.baseUrl(), "a", 200)).toString());
        Map<String, Object> answers = new ConcurrentHashMap<>();
        // Each name completes both a listener interface name and a loader-manager method name, so
        // one loop covers all six ad formats.
        String[] kinds = {"Splash", "Banner", "FeedExpress", "Interstitial", "Native", "RewardVideo"};
        for (String kind : kinds) {
            Class<?> type = Class.forName("com.sy.adsdk.api.internal.listener.SYInner" + kind + "AdLoaderListener");
            // Builds a dynamic listener that records the name of each method called, along with
            // its first argument, and returns null.
            Object inner = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                answers.put(method.getName(), args[0]);
                return null;
            });
            AdLoadParamsExt params = new AdLoadParamsExt();
            params.setParams(new SYAdLoadParams.Builder().setSlotId("all").build());
            params.setAdConfig(code(9, "all", "c-all", 1));
            params.setRequestId("r-" + kind);
            // Calls loadSplashAd, loadBannerAd and the rest by reflection, passing the matching
            // listener type.
            IAdxAdLoaderManager.class.getMethod("load" + kind + "Ad", AdLoadParamsExt.class, type)
                    .invoke(AdLoaderRegistry.getLoaderManager(), params, inner);
        }
        // Six entries means each format called back once, since every success method has a
        // different name.
        idleUntil(() -> answers.size() == 6);
        assertTrue(answers.get("onSplashLoadSuccess") instanceof SplashAdImpl);
        assertTrue(answers.get("onBannerLoadSuccess") instanceof BannerAd);
        assertTrue(((List<?>) answers.get("onFeedLoadSuccess")).get(0) instanceof FeedAdInfo);
        assertTrue(answers.get("onInterstitialLoadSuccess") instanceof InterstitialAdImpl);
        assertTrue(((List<?>) answers.get("onNativeLoadSuccess")).get(0) instanceof NativeAdImpl);
        AdItem2 reward = (AdItem2) answers.get("onRewardLoadSuccess");
        assertEquals("all", reward.getExt().get("slotId"));
        // The request id set on the params is carried through to the ad's source.
        assertEquals("r-RewardVideo", reward.source.requestId);
        assertEquals(200, reward.getEcpm());
    }

    @Test
    public void theAdxPluginIsInitializedOnceAtTheFirstStopThatFindsItsClient() {
        // Starts from cleared global state: no plugins and a registry that is not ready.
        AdxPluginInitializer initializer = new AdxPluginInitializer(app, DebugConfig.config);
        PluginManager.INSTANCE.getPlugins().clear();
        AdLoaderRegistry.ready = false;
        // This first onStop has no plugin to find, and the second finds a loader with no client.
        // Neither may call initAdx, and the two calls after the client is set must call it exactly
        // once between them.
        initializer.onStop();
        PluginLoader loader = new PluginLoader();
        PluginManager.INSTANCE.getPlugins().put("syadv2", loader);
        initializer.onStop();
        StandInPluginClient client = new StandInPluginClient();
        loader.pluginClient = client;
        initializer.onStop();
        initializer.onStop();
        assertEquals(Collections.singletonList("initAdx"), client.calls);
        assertSame(app, client.application);
        // Removes the loader so the shared PluginManager does not carry it into other tests.
        PluginManager.INSTANCE.getPlugins().clear();
    }

    @Test
    public void noFillAndASlotWithoutAdCodesGiveErrors() throws Exception {
        // feed1's code "c-empty" has no ads on the server, so it returns an empty-ad error.
        // "unknown" has no config at all, so it returns a missing-config error.
        load("feed1", 1);
        idleUntil(() -> !results.isEmpty());
        assertEquals(AdError.ERROR_REQUEST_AD_EMPTY.getFirst().intValue(), ((AdError) results.get(0)).getCode());
        load("unknown", 1);
        idleUntil(() -> results.size() == 2);
        assertEquals(AdError.ERROR_REQUEST_CONFIG_EMPTY.getFirst().intValue(), ((AdError) results.get(1)).getCode());
    }

    @Test
    public void aLoadThatDoesNotAnswerEndsWithAnErrorAfterTenSeconds() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Holds the server's answer until the latch is released, so the slow1 load can only finish
        // by timing out.
        server.route("/adx/v1/ad", r -> {
            try { release.await(); } catch (InterruptedException ignored) { }
            return SyStandInServer.Reply.text(200, "{\"code\":0,\"ads\":[]}");
        });
        load("slow1", 2);
        load("other1", 2); // a network without an adapter never answers either
        // Waits until the request has reached the server before moving the clock, so the timeout
        // is measured from a load that has started.
        idleUntil(() -> server.requests("/adx/v1/ad").size() == 1);
        // At 9.9 s of looper time no error has arrived yet; the extra 200 ms then takes both loads
        // past 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_900));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idleUntil(() -> results.size() == 2);
        // Lets the held reply go through only after both loads have failed with
        // ERROR_REQUEST_AD_EMPTY.
        release.countDown();
        for (Object r : results) {
            assertEquals(AdError.ERROR_REQUEST_AD_EMPTY.getFirst().intValue(), ((AdError) r).getCode());
        }
        // After the late reply has had time to arrive and the looper has run, the count must still
        // be 2: no third answer follows the timeout.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
    }
}
