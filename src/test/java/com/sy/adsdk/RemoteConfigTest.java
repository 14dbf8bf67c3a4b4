/*
 * Checks the remote config fetch that SYAdSdk.init triggers against a local server. The tests
 * cover the request's ClientId header and encrypted body, and how extras, ad_configs and
 * plugin_configs are parsed into RemoteConfig. They also cover how the event blacklist filters
 * tracked events and what follows a rejected signature or a new device id. The shared callback
 * stores the init outcome in result and counts down done, so each test blocks on that latch for up
 * to ten seconds.
 */
package com.sy.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.api.SYAdSdkInitCallback;
import com.sy.adsdk.internal.AdEventParams;
import com.sy.adsdk.internal.DebugConfig;
import com.sy.adsdk.internal.DeviceIdManager;
import com.sy.adsdk.internal.EventTracker;
import com.sy.adsdk.internal.LogCipher;
import com.sy.adsdk.internal.RemoteConfig;
import com.sy.adsdk.standin.SyStandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RemoteConfig remote = RemoteConfig.Companion.getInstance();
    private SyStandInServer server;
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * One-element array so the anonymous callback can write the outcome that the test thread reads
     * after done.
     */
    private final String[] result = {null};

    private final SYAdSdkInitCallback callback = new SYAdSdkInitCallback() {
        // Records "ok", or code and message joined by a space such as "401 bad sign", then
        // releases done.
        @Override public void onSuccess() { result[0] = "ok"; done.countDown(); }
        @Override public void onFail(int code, @NotNull String msg) { result[0] = code + " " + msg; done.countDown(); }
    };

    @Before
    public void setUp() throws Exception {
        server = new SyStandInServer().start().appSecret("secret1").sdkConfig(new JSONObject()
                .put("enabled", true)
                .put("extras", new JSONObject().put("dpf_to_h5", false).put("clt_shake_info", true)
                        .put("evts_black_list", "sdk_ad_*,crash"))
                .put("ad_configs", new org.json.JSONArray().put(new JSONObject().put("id", 7).put("slot_id", "s1")
                        .put("ad_code_id", "c1").put("adn", 1).put("ad_type", 2).put("imp_freq", 3)))
                .put("plugin_configs", new org.json.JSONArray().put(new JSONObject().put("id", 1)
                        .put("biz_key", "syadv2").put("data_version", 3)))
                .toString());
        DebugConfig.serverBaseUrl = server.baseUrl();
        DebugConfig.started = false;
        DeviceIdManager.deviceIdCache = "id-1"; // no new id during init: it would retry an earlier test's first update
        // Clears a fetch an earlier test may have left marked as in progress, since the instance
        // is shared.
        remote.setUpdating(false);
    }

    @After
    public void tearDown() {
        // Left set, the blacklist on the shared RemoteConfig would filter events in later tests.
        remote.setEventBlackList(null);
        server.stop();
    }

    @Test
    public void initReportsSuccessOnceTheFetchedConfigIsApplied() throws Exception {
        SYAdSdk.init(app, SdkBaseTest.config(null), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("ok", result[0]);

        SyStandInServer.Request request = server.requests("/sdk_config/v3/sdk").get(0);
        assertEquals("app1", request.header("ClientId"));
        // The body is encrypted with the app secret; device_id is the SDK device id passed through
        // md5Encode once more.
        JSONObject body = new JSONObject(LogCipher.decrypt(request.bodyText(), "secret1", false));
        assertEquals("app1", body.getString("media_id"));
        assertEquals(LogCipher.md5Encode(DeviceIdManager.INSTANCE.getDeviceId()), body.getString("device_id"));

        assertFalse(remote.getDpfToH5());
        // Not set in the served extras, yet expected true.
        assertTrue(remote.getHddp2Enabled());
        assertTrue(remote.getCltShakeInfo());
        assertEquals("c1", remote.getAdConfigs().get(7).getAdCodeId());
        assertEquals(3, remote.getAdConfigs().get(7).getImpFreq());
        assertEquals("syadv2", remote.getPluginConfigs().get(1).getBizKey());

        assertTrue(remote.isEventBlacklisted("sdk_ad_show"));
        assertTrue(remote.isEventBlacklisted("crash"));
        assertFalse(remote.isEventBlacklisted("crash2"));
        assertFalse(remote.isEventBlacklisted("sdk_app_frontend"));
        EventTracker tracker = EventTracker.getInstance();
        // Let init's database task finish its start (it sets the flag, then drains the queue) first.
        EventPipelineTest.await(tracker.dbInitialized::get);
        // Extra margin for the queue drain that follows the flag.
        Thread.sleep(200);
        // With the flag down, track is expected to queue into pendingEvents; of the two events
        // only the one not blacklisted arrives.
        tracker.dbInitialized.set(false);
        tracker.pendingEvents.clear();
        tracker.track("sdk_ad_show", new AdEventParams());
        tracker.track("sdk_app_frontend", new AdEventParams());
        assertEquals(1, tracker.pendingEvents.size());
        assertEquals("sdk_app_frontend", tracker.pendingEvents.get(0).eventId);
        tracker.pendingEvents.clear();

        CountDownLatch again = new CountDownLatch(1);
        // A direct refresh must also complete and call back; the Kotlin function type requires
        // Unit to be returned.
        remote.tryUpdateConfig(false, null, () -> { again.countDown(); return kotlin.Unit.INSTANCE; });
        assertTrue(again.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void initReportsFailWhenTheServerRejectsTheSignature() throws Exception {
        // The server now expects a different secret than the one init signs with, so the fetch is
        // rejected with 401.
        server.appSecret("another secret");
        SYAdSdk.init(app, SdkBaseTest.config(null), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("401 bad sign", result[0]);
        // updating must be false after the failure, or the next init could not start a fetch.
        assertFalse(remote.getUpdating());

        // A second init after the failure fetches the config again instead of reporting success.
        server.appSecret("secret1");
        CountDownLatch retried = new CountDownLatch(1);
        SYAdSdk.init(app, SdkBaseTest.config(null), new SYAdSdkInitCallback() {
            @Override public void onSuccess() { retried.countDown(); }
            @Override public void onFail(int code, @NotNull String msg) { }
        });
        assertTrue(retried.await(10, TimeUnit.SECONDS));
        // Two requests in total: the second init fetched again.
        assertEquals(2, server.requests("/sdk_config/v3/sdk").size());
    }

    @Test
    public void aNewDeviceIdRetriesTheFirstConfigUpdate() throws Exception {
        SYAdSdk.init(app, SdkBaseTest.config(null), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // An empty cache and cleared prefs leave generateDeviceId nothing to reuse, so it creates
        // a new id, which the test expects to trigger a second SDK config request.
        DeviceIdManager.deviceIdCache = "";
        app.getSharedPreferences("sp_sy_adsdk", 0).edit().clear().commit();
        DeviceIdManager.INSTANCE.generateDeviceId();
        EventPipelineTest.await(() -> server.requests("/sdk_config/v3/sdk").size() == 2);
    }
}
