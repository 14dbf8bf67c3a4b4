/*
 * Checks the map form that each report event type produces. It covers the key set of action and
 * page events, how page and API events serialise params as JSON, how an interval event attaches
 * results to steps, and how RawEvent data and the network type provider decide networkType.
 * Robolectric supplies the Application and a shadow ConnectivityManager, so the network state can
 * be switched within the test.
 */
package com.netease.yunxin.kit.xkitbase.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.yunxin.kit.common.utils.XKitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class XKitEventsTest {

    @Test
    public void actionAndPageEventsCarryCommonFields() {
        Map<String, Object> click = ActionEvent.Companion.click("send", "Send").toMap();
        assertEquals("click", click.get("type"));
        // Comparing the whole key set fails on any extra or missing key; a click that has a title
        // has exactly these six.
        assertEquals(Set.of("type", "actionName", "actionTitle", "startTime", "timeStamp", "networkType"), click.keySet());
        // A null title leaves the key out rather than mapping it to null.
        assertFalse(ActionEvent.Companion.input("query", null).toMap().containsKey("actionTitle"));

        PageEvent page = PageEvent.Companion.open("home", "login");
        // A fixed start of 1000 lets the duration be checked as endTime minus 1000, with endTime
        // set when the event is turned to close.
        page.setStartTime(1000);
        page.addParam("k", 1);
        // turnClose switches the type from open to close and keeps prePageName, so the same event
        // object carries both pages.
        Map<String, Object> closed = page.turnClose().toMap();
        assertEquals("close", closed.get("type"));
        assertEquals("login", closed.get("prePageName"));
        assertEquals((Long) closed.get("endTime") - 1000, closed.get("duration"));
        // The added param map is sent as a JSON string, so {k=1} becomes {"k":1}.
        assertEquals("{\"k\":1}", closed.get("params"));
        // An event created as closed, rather than turned closed, has no endTime key.
        assertFalse(PageEvent.Companion.close("home", null).toMap().containsKey("endTime"));
    }

    @Test
    public void apiEventSendsParamsAsJsonUnlessForced() {
        // The param whose value is null is skipped, so the JSON holds only "a". setResult fills
        // code and message.
        ApiEvent event = new ApiEvent("login").addParam("a", "b").addParam("skip", null).setResult(200, "ok");
        Map<String, Object> map = event.toMap();
        assertEquals("{\"a\":\"b\"}", map.get("params"));
        assertEquals(200, map.get("code"));
        assertEquals("ok", map.get("message"));
        // userId is left out when it was never set.
        assertFalse(map.containsKey("userId"));
        // A forced params string replaces the JSON as given.
        event.setParamsForce("raw");
        assertEquals("raw", event.toMap().get("params"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void intervalEventGivesFirstResultToNewestStep() {
        IntervalEvent event = new IntervalEvent("load", EventPriority.HIGH);
        IntervalStep first = event.beginStep("a");
        event.beginStep("b");
        // Beginning a step name that already exists returns the existing step, so only two steps
        // exist.
        assertSame(first, event.beginStep("a"));
        // The first result goes to the newest step, "b" at index 1, and sets serverCost to 5. The
        // second call is ignored, which leaves code 7 and "a" at code 0.
        event.setResult(7, "late", null, 5);
        event.setResult(9, "ignored", null, 0);
        Map<String, Object> map = event.toMap();
        assertEquals(7, map.get("code"));
        assertEquals(5L, map.get("serverCost"));
        List<String> steps = new ArrayList<>();
        for (Map<String, Object> step : (List<Map<String, Object>>) map.get("steps")) {
            steps.add(step.get("step") + "/" + step.get("index") + "/" + step.get("code"));
        }
        assertEquals(List.of("a/0/0", "b/1/7"), steps);
    }

    @Test
    public void rawEventDataOverridesNetworkTypeAndProviderFollowsNetwork() {
        // The map equals the given data exactly: the data's networkType "X" is kept over the
        // provider's value and no other keys are added.
        assertEquals(Map.of("networkType", "X", "k", 1),
                new RawEvent("r", EventPriority.LOW, Map.of("networkType", "X", "k", 1)).toMap());

        Application app = RuntimeEnvironment.getApplication();
        // XKitUtils is given the Application before the provider reads the connectivity state.
        XKitUtils.init(app);
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // With a connected Wi-Fi network active, the provider reports "WIFI".
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", NetworkTypeProvider.INSTANCE.getNetworkType());
        // Once the active network is removed, a new event reports "NONE", so the value is read
        // again rather than reused from the "WIFI" answer, and RawEvent adds networkType only when
        // its data lacks it.
        cm.setActiveNetworkInfo(null);
        assertEquals("NONE", new RawEvent("r", EventPriority.LOW, Map.of()).toMap().get("networkType"));
    }
}
