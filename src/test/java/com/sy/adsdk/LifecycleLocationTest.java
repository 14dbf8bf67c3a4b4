/*
 * Checks how AppState follows activity starts and stops to decide foreground and background. It
 * stores sdk_app_frontend and sdk_app_backend events with counts and the foreground duration, and
 * passes each change to registered IAppLifecycle listeners. It also checks that LocationState asks
 * for one GPS fix when an activity resumes, and none when the host controller forbids location.
 * setUp clears the static counters and times of AppState and LocationState and the tracker's init
 * flags, then registers a listener that records each call into calls.
 */
package com.sy.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.api.SYCustomController;
import com.sy.adsdk.api.internal.IAppLifecycle;
import com.sy.adsdk.internal.AppState;
import com.sy.adsdk.internal.DebugConfig;
import com.sy.adsdk.internal.EventTracker;
import com.sy.adsdk.internal.LocationState;
import com.sy.adsdk.internal.TaskDispatcher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LifecycleLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final EventTracker tracker = EventTracker.getInstance();
    /**
     * Records each listener call as "fore <type>" or "back <type> <time>", in order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        DebugConfig.serverBaseUrl = "";
        DebugConfig.started = false;
        AppState.lifecycles.clear();
        AppState.activityStartCount = 0;
        AppState.foregroundCount = 0;
        AppState.backgroundCount = 0;
        AppState.foregroundStartTime = 0L;
        AppState.totalForegroundTime = 0L;
        LocationState.lastLocationTime = 0L;
        LocationState.location = null;
        LocationState.locationListener = null;
        tracker.dbInitialized.set(false);
        tracker.storeInitStarted.set(false);
        // The Wrapper base lets only the two needed callbacks be overridden.
        AppState.addLifecycleListener(new IAppLifecycle.Wrapper() {
            @Override public void onAppForeground(int type) { calls.add("fore " + type); }
            @Override public void onAppBackground(int type, long time) { calls.add("back " + type + " " + time); }
        });
    }

    private void start(SYCustomController controller) throws Exception {
        SYAdSdk.init(app, SdkBaseTest.config(controller), null);
        EventPipelineTest.await(tracker.dbInitialized::get);
    }

    /**
     * Polls the database until a row with the eventId exists and returns its eventInfo as JSON.
     * Errors are rethrown unchecked because the polled supplier cannot throw checked ones.
     */
    private JSONObject storedEvent(String eventId) throws Exception {
        JSONObject[] found = {null};
        EventPipelineTest.await(() -> {
            try (Cursor c = tracker.database.readableDb.rawQuery(
                    "SELECT eventInfo FROM EventInfo WHERE eventId = ?", new String[]{eventId})) {
                if (c.moveToFirst()) found[0] = new JSONObject(c.getString(0));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void foregroundAndBackgroundAreCountedTimedReportedAndPassedToListeners() throws Exception {
        start(null);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Idling runs the lifecycle work posted to the main looper; the first foreground is stored
        // with count 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppState.isForeground);
        assertEquals(1, storedEvent("sdk_app_frontend").getInt("count"));

        // A second activity is started and stopped while the first is still started, so the app
        // stays in the foreground.
        Robolectric.buildActivity(Activity.class).setup().stop();
        assertTrue(AppState.isForeground);
        // Advancing the looper moves the clock on by 3 s. A foreground time between 3000 and 4000
        // ms shows the duration is measured on that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Stopping the last started activity sends the app to the background. The stored duration
        // and the listener's time both equal totalForegroundTime.
        activity.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppState.isForeground);
        long time = AppState.totalForegroundTime;
        assertTrue(time >= 3000L && time < 4000L);
        JSONObject back = storedEvent("sdk_app_backend");
        assertEquals(1, back.getInt("count"));
        assertEquals(time, back.getLong("duration"));
        // The listener sees exactly one foreground and one background call, both of type 1.
        assertEquals(List.of("fore 1", "back 1 " + time), calls);
    }

    @Test
    public void aResumedActivityGetsOneLocationFixWhenAllowed() throws Exception {
        // Permission, location and the GPS provider are all enabled, so only the host controller
        // decides whether a fix is asked for.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start(null);
        Robolectric.buildActivity(Activity.class).setup();
        // Resuming the activity causes a GPS request, which is awaited before a fix is simulated.
        EventPipelineTest.await(() -> !locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setTime(1234L);
        locations.simulateLocation(fix);
        // The fix is handled on the work handler's looper, which must be idled before
        // LocationState.location is set.
        shadowOf(TaskDispatcher.workHandler.getLooper()).idle();
        EventPipelineTest.await(() -> LocationState.location != null);
        assertEquals(30.5, LocationState.location.getLatitude(), 0.0);
        assertEquals(114.25, LocationState.location.getLongitude(), 0.0);
        // After one fix the request is removed, so only a single location is taken per resume.
        assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void noLocationIsAskedWhenTheHostForbidsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start(new SYCustomController() {
            // The host controller forbids location while everything else allows it.
            @Override public boolean isCanUseLocation() { return false; }
        });
        Robolectric.buildActivity(Activity.class).setup();
        // The resume still records the attempt time, yet no location listener is ever created.
        assertTrue(LocationState.lastLocationTime > 0L);
        shadowOf(TaskDispatcher.workHandler.getLooper()).idle();
        assertNull(LocationState.locationListener);
    }
}
