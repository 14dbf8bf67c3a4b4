/*
 * Tests the report module under Robolectric. It checks how the event classes flatten into maps and
 * what the app, device, SDK and network property providers read. It also checks how ReportStrategy
 * fetches its config over HTTP and decides which events may be reported. Fetching runs against a
 * local SyStandInServer, whose request log shows retries and reuse. ONLINE_URL is a
 * companion-level setting, so pointing it at that server affects every ReportStrategy created
 * afterwards.
 */
package com.netease.yunxin.kit.corekit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.yunxin.kit.common.utils.XKitUtils;
import com.netease.yunxin.kit.corekit.XKitDeviceId;
import com.sy.adsdk.standin.SyStandInServer;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CoreReportTest {

    @Test
    public void moduleEventsMergeModuleInfo() {
        // An empty appKey in ModuleInfo falls back to the event's "defKey"; a non-empty one such
        // as "own" wins.
        Map<String, Object> init = new ModuleInitEvent("defKey", new ModuleInfo("im", "1.2", "")).toMap();
        assertEquals("defKey", init.get("appKey"));
        assertEquals(List.of("im", "1.2", "init", "Android"),
                List.of(init.get("component"), init.get("version"), init.get("reportType"), init.get("platform")));
        assertEquals("own", new ModuleInitEvent("defKey", new ModuleInfo("im", "1.2", "own")).toMap().get("appKey"));

        // The raw event's fields are merged in, but the ModuleInfo's component "im" replaces the
        // raw "x". userId comes from the event because the explicit userId argument is empty, and
        // networkType is added.
        RawEvent inner = new RawEvent("e", EventPriority.LOW, Map.of("component", "x", "userId", "fromEvent", "v", 1));
        ModuleUserEvent user = new ModuleUserEvent(new ModuleInfo("im", "1.2", "k"), "", inner);
        assertEquals(Map.of("networkType", NetworkTypeProvider.INSTANCE.getNetworkType(), "component", "im", "version", "1.2", "appKey", "k",
                "userId", "fromEvent", "v", 1), user.toMap());
        assertEquals("e", user.getEventId());
        // With no userId from either source, the key is left out rather than stored empty.
        assertFalse(new ModuleUserEvent(new ModuleInfo("im", "1.2", null), "", new RawEvent("e", EventPriority.LOW, Map.of()))
                .toMap().containsKey("userId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void apiAndIntervalEventsBuildMaps() {
        // Parameters are serialized into a JSON string. A result with a null message leaves out
        // the message key.
        ApiEvent api = new ApiEvent("call").addParam("n", 2).setResult(-1, null);
        api.setUserId("u");
        Map<String, Object> map = api.toMap();
        assertEquals("{\"n\":2}", map.get("params"));
        assertEquals("u", map.get("userId"));
        assertFalse(map.containsKey("message"));

        IntervalEvent interval = new IntervalEvent("load", EventPriority.NORMAL);
        interval.beginStep("a");
        interval.setResult(3, "m", "req", 0);
        // beginStep followed by setResult records a step at index 0 carrying the result code 3 and
        // request id "req".
        Map<String, Object> step = ((List<Map<String, Object>>) interval.toMap().get("steps")).get(0);
        assertEquals(List.of("a", 0, 3, "req"), List.of(step.get("step"), step.get("index"), step.get("code"), step.get("requestId")));
    }

    @Test
    public void providersGiveAppDeviceNetworkAndSdkFacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app is handed to XKitUtils before any provider is queried.
        XKitUtils.init(app);
        // versionName is set through the shadow package manager so appVer has a known value to
        // compare.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        Map<String, Object> appInfo = ApplicationInfoProvider.INSTANCE.provideProperties();
        assertEquals(app.getPackageName(), appInfo.get("packageId"));
        assertEquals("2.1", appInfo.get("appVer"));

        Map<String, Object> device = DeviceInfoProvider.INSTANCE.provideProperties();
        assertEquals(XKitDeviceId.INSTANCE.getValue(), device.get("deviceId"));
        // The device id is also stored in the "xkit" shared preferences under "deviceId".
        assertEquals(device.get("deviceId"), app.getSharedPreferences("xkit", 0).getString("deviceId", null));
        assertEquals("Android", device.get("platform"));

        assertEquals(Map.of("imVersion", "1.0.0", "nertcVersion", "1.0.0"), SDKVersionsProvider.INSTANCE.provideProperties());
        // The active network is set to Ethernet so networkType reads "ETHERNET".
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(Map.of("networkType", "ETHERNET"), NetworkTypeProvider.INSTANCE.provideProperties());
    }

    @Test
    public void ensureStrategyReadyFetchesFromStandInOnce() throws Exception {
        SyStandInServer server = new SyStandInServer().start();
        try {
            ReportStrategy.Companion.setONLINE_URL(server.baseUrl() + "/report_conf");
            ReportStrategy missing = new ReportStrategy("key");
            // The server has no strategy yet, so the fetch fails after three requests and the
            // strategy stays disabled.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> missing.ensureStrategyReady(c));
            assertEquals(3, server.requests("/report_conf").size());
            assertFalse(missing.getStrategy().getEnabled());

            server.reportStrategy("{\"enabled\":true,\"highPriorityEnabled\":true,\"whitelist\":[\"im\"]}");
            // Once ensured, even after a failure, the same instance makes no further request, so
            // the count stays at 3.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> missing.ensureStrategyReady(c));
            assertEquals(3, server.requests("/report_conf").size());
            ReportStrategy strategy = new ReportStrategy("key");
            // A new instance fetches again, making the fourth request, and parses the config;
            // fields absent from the JSON keep their defaults.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> strategy.ensureStrategyReady(c));
            assertEquals(new Strategy(true, false, false, true, List.of(), List.of("im")), strategy.getStrategy());
            assertTrue(strategy.shouldReportEvent("key", "im", EventPriority.HIGH));
            SyStandInServer.Request last = server.requests("/report_conf").get(3);
            // The fetch request carries the app key and the platform as headers.
            assertEquals(List.of("key", "Android"), List.of(last.header("appKey"), last.header("platform")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void shouldReportEventFollowsStrategyRules() {
        // Before a strategy is set, nothing is reported, even at HIGH priority.
        ReportStrategy strategy = new ReportStrategy("key");
        assertFalse(strategy.shouldReportEvent("key", "im", EventPriority.HIGH));
        // Under this strategy only the matching app key passes and LOW priority is refused. "call"
        // appears in the first list and is refused even at HIGH, although the second list also
        // names it. "chat" is in neither list and is refused.
        strategy.setStrategy(new Strategy(true, false, true, true, List.of("call"), List.of("im", "call")));
        assertTrue(strategy.shouldReportEvent("key", "im", EventPriority.NORMAL));
        assertFalse(strategy.shouldReportEvent("other", "im", EventPriority.NORMAL));
        assertFalse(strategy.shouldReportEvent("key", "im", EventPriority.LOW));
        assertFalse(strategy.shouldReportEvent("key", "call", EventPriority.HIGH));
        assertFalse(strategy.shouldReportEvent("key", "chat", EventPriority.HIGH));
        // With the first flag false, even a whitelisted module at NORMAL priority is refused.
        strategy.setStrategy(new Strategy(false, true, true, true, List.of(), List.of("im")));
        assertFalse(strategy.shouldReportEvent("key", "im", EventPriority.NORMAL));
    }
}
