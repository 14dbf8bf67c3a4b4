/*
 * Runs the whole ad flow against a local SyStandInServer. The server serves the SDK config, one ad
 * per ad code, an image file and the tracking endpoints. The test initialises SYAdSdk, loads one
 * ad of each of the six types through SlotLoader, and shows the splash, banner and native ads in
 * an Activity's views. It then checks the win notices, the error upload and the tracked events
 * that reach the server. The SDK keeps static and singleton state across tests (DebugConfig,
 * RemoteConfig, PluginManager, AppState), so it is reset before init. All waiting goes through
 * idleUntil, which both runs main-looper work and lets background threads progress.
 */
package com.sy.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdLoadParams;
import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.api.SYAdSdkInitCallback;
import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.ad.SYNativeAd;
import com.sy.adsdk.api.ad.SYSplashAd;
import com.sy.adsdk.api.internal.IAppLifecycle;
import com.sy.adsdk.internal.AdxPluginInitializer;
import com.sy.adsdk.internal.AppState;
import com.sy.adsdk.internal.BannerAd;
import com.sy.adsdk.internal.BannerImageLeftTextView;
import com.sy.adsdk.internal.PluginManager;
import com.sy.adsdk.internal.BiddingListener;
import com.sy.adsdk.internal.DebugConfig;
import com.sy.adsdk.internal.DeviceIdManager;
import com.sy.adsdk.internal.EventTracker;
import com.sy.adsdk.internal.LogCipher;
import com.sy.adsdk.internal.Logger;
import com.sy.adsdk.internal.RemoteConfig;
import com.sy.adsdk.internal.SlotLoader;
import com.sy.adsdk.internal.AdxRequestTest;
import com.sy.adsdk.standin.SyStandInServer;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README example: init against the stand-in server, load each ad format, show one, see it all arrive. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    @Test
    public void initLoadsEachFormatShowsASplashAndTheServerSeesItAll() throws Exception {
        // The stand-in server: its SDK config names one ADX ad code per ad type, each with one ad.
        SyStandInServer server = new SyStandInServer().start().appSecret("secret1")
                .trackReplies("/track/", 200).trackReplies("/tracking/event", 200);
        // A real PNG is encoded, so anything the SDK downloads from /files/a.png decodes as an
        // image.
        Bitmap image = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.putFile("/files/a.png", png.toByteArray());
        JSONArray codes = new JSONArray();
        // For each type N the config names slot "slotN" and ad code "codeN" with id 10+N, and the
        // ad code serves one ad with price 100*N. For example, type 2 gives id 12, slot2 and code2
        // at price 200, which the ecpm check and the p=200 win query rely on.
        for (int type = 1; type <= 6; type++) {
            codes.put(new JSONObject().put("id", 10 + type).put("slot_id", "slot" + type)
                    .put("ad_code_id", "code" + type).put("adn", 1));
            server.ads("code" + type, new JSONArray().put(AdxRequestTest.ad(server.baseUrl(), "t" + type, 100 * type)).toString());
        }
        server.sdkConfig(new JSONObject().put("ad_configs", codes).toString());

        // 1. Start the SDK against it.
        DebugConfig.serverBaseUrl = server.baseUrl();
        DebugConfig.started = false; // (this and the next three lines only undo what earlier tests in the same JVM left)
        RemoteConfig.Companion.getInstance().setUpdating(false);
        DeviceIdManager.deviceIdCache = "id-1";
        PluginManager.INSTANCE.getListeners().clear();
        // Single-element arrays let the anonymous callbacks record a result; null means not called
        // yet. A failure is stored as "code msg", so assertEquals shows it.
        String[] started = {null};
        SYAdSdk.init(RuntimeEnvironment.getApplication(),
                new SYAdInitConfig.Builder().setAppId("app1").setAppSecret("secret1").build(), new SYAdSdkInitCallback() {
                    @Override public void onSuccess() { started[0] = "ok"; }
                    @Override public void onFail(int code, @NotNull String msg) { started[0] = code + " " + msg; }
                });
        idleUntil(() -> started[0] != null);
        assertEquals("ok", started[0]);
        // A successful init registers AdxPluginInitializer as the first listener under "syadv2".
        assertTrue(PluginManager.INSTANCE.getListeners().get("syadv2").get(0) instanceof AdxPluginInitializer);

        // 2. Load one ad of each format (1 feed, 2 splash, 3 banner, 4 interstitial, 5 reward, 6 native).
        Map<Integer, Object> loaded = new ConcurrentHashMap<>();
        for (int type = 1; type <= 6; type++) {
            // The copy is effectively final, so the callback can use it as the map key.
            int t = type;
            new SlotLoader("slot" + type).load(RuntimeEnvironment.getApplication(),
                    new SYAdLoadParams.Builder().setSlotId("slot" + type).build(), type, new BiddingListener() {
                        // Each type ends with either its ad or its AdError under its own key; a
                        // concurrent map is used because callbacks may arrive on other threads.
                        @Override public void onAdLoaded(ClientBiddingAd ad) { loaded.put(t, ad); }
                        @Override public void onAdError(AdError error) { loaded.put(t, error); }
                    });
        }
        // The wait counts errors as well as ads, so an error shows up as a ClassCastException at
        // the cast below rather than as a timeout.
        idleUntil(() -> loaded.size() == 6);
        for (int type = 1; type <= 6; type++) {
            assertEquals(100 * type, ((ClientBiddingAd) loaded.get(type)).getEcpm());
        }

        // 3. Show the splash: its win URL is hit with the price, and sdk_ad_show is tracked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        SYSplashAd splash = (SYSplashAd) loaded.get(2);
        String[] shown = {null};
        splash.setAdInteractionListener(new SYSplashAd.AdInteractionListener() {
            @Override public void onSplashAdShow(SYSplashAd ad) { shown[0] = "show"; }
            @Override public void onSplashAdClick(SYSplashAd ad) { }
            @Override public void onSplashAdClose(SYSplashAd ad) { }
            // A show failure is recorded with its error code, so the "show" assertion prints the
            // code on failure.
            @Override public void onSplashAdShowFail(SYSplashAd ad, AdError error) { shown[0] = "fail " + error.getCode(); }
        });
        splash.showSplashView(root);
        idleUntil(() -> shown[0] != null);
        assertEquals("show", shown[0]);
        idleUntil(() -> !server.requests("/track/win/t2").isEmpty());
        // The splash ad is t2 with price 100*2, so its win URL is expected with query p=200.
        assertEquals("p=200", server.requests("/track/win/t2").get(0).query);

        // The banner and the native ad show in the host's views the same way.
        root.removeAllViews();
        // Neither the banner nor the native ad has a show callback here, so the test waits instead
        // for their win URLs, t3 and t6, to be hit.
        BannerImageLeftTextView banner = new BannerImageLeftTextView(activity, null);
        root.addView(banner, new FrameLayout.LayoutParams(-1, -2));
        banner.setData((BannerAd) loaded.get(3));
        FrameLayout nativeBox = new FrameLayout(activity);
        root.addView(nativeBox, new FrameLayout.LayoutParams(-1, 300));
        ((SYNativeAd) loaded.get(6)).registerViewForInteraction(nativeBox, Collections.singletonList(nativeBox), null);
        idleUntil(() -> !server.requests("/track/win/t3").isEmpty() && !server.requests("/track/win/t6").isEmpty());

        // 4. An error report is saved and uploaded when the app goes to the background; events reach the server.
        Logger.reportError(Logger.INSTANCE, "example", new IllegalStateException("example"), true, 0);
        for (IAppLifecycle l : AppState.lifecycles) l.onAppBackground(1, 0L);
        idleUntil(() -> !server.requests("/tracking/sl").isEmpty());
        // sdk_agg_bid_suc arrives without a forced send, while sdk_ad_show needs the explicit
        // report below.
        idleUntil(() -> sentEvents(server).contains("\"sdk_agg_bid_suc\""));
        EventTracker.getInstance().report("example", true); // sends the rest now (else at the next 10 events)
        idleUntil(() -> sentEvents(server).contains("\"sdk_ad_show\""));
        server.stop();
    }

    private static String sentEvents(SyStandInServer server) {
        StringBuilder all = new StringBuilder();
        for (SyStandInServer.Request r : server.requests("/tracking/event")) {
            // Each body is encrypted with the app secret. The decrypted batches are joined, so a
            // contains check searches every upload so far.
            all.append(LogCipher.decrypt(r.bodyText(), "secret1", false));
        }
        return all.toString();
    }

    /**
     * Runs at most 200 rounds, each advancing the main looper by 50 ms of its clock and then
     * sleeping 50 ms of real time, which gives about 10 s in all. Advancing runs posted
     * main-thread work, while sleeping lets worker threads progress. The final assertion fails the
     * test if the condition never held.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
