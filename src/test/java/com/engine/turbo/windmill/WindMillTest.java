/*
 * Tests the singleton adapter's SDK initialization and the native-ad wrapper built over the SDK's
 * ad data. Initialization outcomes pass through a recorder callback into a list. The native-ad
 * test calls the listener that the wrapper registered on the data directly, and then checks the
 * render callbacks, the media view, the counters and the destroy handling.
 */
package com.engine.turbo.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindMillTest {

    /**
     * Turns each init outcome into "ok" or "fail " plus the message and appends it to the given
     * list, so the order of outcomes can be checked.
     */
    private static WindMillAdapter.InitCallback recorder(List<String> events) {
        return new WindMillAdapter.InitCallback() {
            @Override public void onSuccess() { events.add("ok"); }
            @Override public void onFail(String msg) { events.add("fail " + msg); }
        };
    }

    @Test
    public void initializeReportsSuccessAndFailure() {
        List<String> events = new ArrayList<>();
        WindMillAdapter adapter = WindMillAdapter.getInstance();
        // getInstance returns the same object on every call.
        assertSame(adapter, WindMillAdapter.getInstance());
        adapter.initialize(RuntimeEnvironment.getApplication(), Map.of("app_id", "tb-1"), recorder(events));
        // A successful init passes the app id to the other SDK's pre-init and sets personalized
        // ads on and debug off on the shared ad object.
        assertEquals("tb-1", tb.TbSdk.preInitAppId);
        assertTrue(WindMillAd.sharedAds().personalizedAdvertisingOn);
        assertFalse(WindMillAd.sharedAds().debugEnable);
        // A map without app_id fails with the fixed message checked below.
        adapter.initialize(RuntimeEnvironment.getApplication(), Map.of(), recorder(events));
        // A null context fails before the SDK starts and is reported through onFail.
        adapter.initialize(null, Map.of("app_id", "tb-1"), recorder(events));
        assertEquals(List.of("ok", "fail appId empty"), events.subList(0, 2));
        // The message for a null context is not fixed, so only its prefix is checked.
        assertTrue(events.size() == 3 && events.get(2).startsWith("fail "));
    }

    @Test
    public void renderGivesMediaViewAndForwardsClicksAndExposures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WMNativeAdData data = new WMNativeAdData();
        List<String> renders = new ArrayList<>();
        // The wrapper registers itself as the data's interaction listener, which the test fetches
        // below and calls to play the SDK's events.
        WindMillNativeAd ad = new WindMillNativeAd(activity, data, new WindMillNativeAd.RenderCallback() {
            @Override public void onRenderSuccess() { renders.add("ok"); }
            @Override public void onRenderFail(int code, String msg) { renders.add("fail " + code + " " + msg); }
        });
        FrameLayout container = new FrameLayout(activity);
        container.addView(new View(activity));
        // Before any render there is no media view, and asking for one leaves the container's
        // existing child in place.
        assertNull(ad.getAdMediaView(container));
        assertEquals(1, container.getChildCount());

        View rendered = new View(activity);
        WMNativeAdData.NativeAdInteractionListener sdk = data.getInteractionListener();
        sdk.b(new AdInfo(), new WindMillError(3, "bad template"));
        sdk.d(new AdInfo(), rendered, 320f, 50f);
        // The render callback sees the failure and then the success, in call order, with the code
        // and message joined as shown.
        assertEquals(List.of("fail 3 bad template", "ok"), renders);
        // After a successful render the rendered view is returned, and the container is emptied so
        // that view can be placed in it.
        assertSame(rendered, ad.getAdMediaView(container));
        assertEquals(0, container.getChildCount());
        sdk.a(new AdInfo());
        sdk.c(new AdInfo());
        sdk.c(new AdInfo());
        assertEquals(1, ad.getClickCount());
        assertEquals(2, ad.getImpressionCount());

        assertTrue(ad.isValid());
        // destroy destroys the SDK data and makes isValid false. The second destroy checks that a
        // repeated call does not throw.
        ad.destroy();
        assertTrue(data.isDestroyed());
        assertFalse(ad.isValid());
        ad.destroy();
    }

    @Test
    public void dislikeDestroysTheSdkAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WMNativeAdData data = new WMNativeAdData();
        // A null render callback is accepted. The wrapper is built only for the dislike callback
        // it registers, and calling that callback destroys the SDK data.
        new WindMillNativeAd(activity, data, null);
        data.getDislikeCallback().a();
        assertTrue(data.isDestroyed());
    }
}
