/*
 * Checks EventTracker's path for events. Events tracked before init wait in pendingEvents, and
 * events left in the WAL file wait there. At init both are moved into the SQLite table, then
 * uploaded encrypted to /tracking/event and deleted when the server accepts them. A failed upload
 * keeps the rows and raises their retry count, and events tracked without a device id wait until
 * one is generated. EventTracker is a singleton shared by every test in the JVM, so setUp resets
 * its flags, counters and queues before each test.
 */
package com.sy.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Build;

import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.internal.AdEventParams;
import com.sy.adsdk.internal.DebugConfig;
import com.sy.adsdk.internal.DeviceIdManager;
import com.sy.adsdk.internal.EventInfo;
import com.sy.adsdk.internal.EventTracker;
import com.sy.adsdk.internal.LogCipher;
import com.sy.adsdk.internal.WalEventStore;
import com.sy.adsdk.internal.WalFileLocator;
import com.sy.adsdk.standin.SyStandInServer;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class EventPipelineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final EventTracker tracker = EventTracker.getInstance();
    private SyStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new SyStandInServer().start();
        DebugConfig.serverBaseUrl = server.baseUrl();
        DebugConfig.started = false;
        DeviceIdManager.deviceIdCache = "dev-1";
        tracker.dbInitialized.set(false);
        tracker.storeInitStarted.set(false);
        // -1 clears the size measured in an earlier test, so the check after init sees the value
        // this test's init measured.
        tracker.initialDbSize.set(-1L);
        tracker.failCount.set(0);
        tracker.pendingEvents.clear();
        tracker.noDeviceIdEvents.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 50 ms for up to 200 tries, about 10 s. Unlike idleUntil, it does not advance the
     * main looper, so it only suits work done on other threads.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private void start() throws Exception {
        SYAdSdk.init(app, SdkBaseTest.config(null), null);
        // Returns only once the tracker reports that its database is ready.
        await(tracker.dbInitialized::get);
    }

    private int retryOf(String eventId) {
        // Returns the retry column of the row with that eventId, or -1 when there is no such row.
        try (Cursor c = tracker.database.readableDb.rawQuery("SELECT retry FROM EventInfo WHERE eventId = ?", new String[]{eventId})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void trackedEventsGoThroughWalAndDatabaseToTheServerAndAreDeleted() throws Exception {
        // An event is written to the WAL before init, as if left over from an earlier run.
        EventInfo left = new EventInfo();
        left.eventId = "from_wal";
        left.eventInfo = "{}";
        new WalEventStore(app).append(left);
        server.trackReplies("/tracking/event", 200);
        // Tracking before init puts the event in pendingEvents, not in the database.
        tracker.track("before_init", new AdEventParams());
        assertEquals(1, tracker.pendingEvents.size());

        start();
        await(() -> !server.requests("/tracking/event").isEmpty() && tracker.database.getEventCount() == 0);
        assertEquals(1L, tracker.initialDbSize.get());
        // After its contents reach the database, the WAL file is removed.
        assertFalse(WalFileLocator.getWalFile(app).exists());
        assertTrue(tracker.pendingEvents.isEmpty());

        SyStandInServer.Request request = server.requests("/tracking/event").get(0);
        assertEquals("app1", request.header("ClientId"));
        JSONArray sent = new JSONArray(LogCipher.decrypt(request.bodyText(), "secret1", false));
        // Both events go in one batch, the WAL event first and the pending one second. The pending
        // one's fields carry the event name under eventid, the cached device id and the configured
        // app id.
        assertEquals(2, sent.length());
        assertEquals("from_wal", sent.getJSONObject(0).getString("eventId"));
        JSONObject fields = new JSONObject(sent.getJSONObject(1).getString("eventInfo"));
        assertEquals("before_init", fields.getString("eventid"));
        assertEquals("dev-1", fields.getString("deviceid"));
        assertEquals("app1", fields.getString("appid"));
    }

    @Test
    public void aFailedUploadKeepsTheRowsAndRaisesTheirRetryCount() throws Exception {
        // The SDK tracks events of its own during init, so uploads may come more than once.
        server.trackReplies("/tracking/event", 500);
        // Ten events are tracked before init. Every upload gets 500, so failCount rises, the rows
        // stay, and each row's retry count reaches at least 1. Greater-or-equal checks are used
        // because repeated attempts and the SDK's own events can add to both.
        for (int i = 0; i < 10; i++) tracker.track("e" + i, new AdEventParams());
        start();
        await(() -> tracker.failCount.get() >= 1);
        assertTrue(tracker.database.getEventCount() >= 10);
        assertTrue(retryOf("e0") >= 1 && retryOf("e9") >= 1);

        server.trackReplies("/tracking/event", 200);
        // With uploads now accepted, one more event leads to an upload that clears every row and
        // resets failCount to 0.
        tracker.track("next", new AdEventParams());
        await(() -> tracker.database.getEventCount() == 0);
        assertEquals(0, tracker.failCount.get());
    }

    @Test
    public void eventsWithoutADeviceIdWaitUntilItIsGenerated() throws Exception {
        start();
        await(() -> tracker.database.getEventCount() == 0);
        DeviceIdManager.deviceIdCache = "";
        // Clearing the cached id and the stored preferences leaves no device id, so the event is
        // parked in noDeviceIdEvents instead of the database.
        app.getSharedPreferences("sp_sy_adsdk", 0).edit().clear().commit();
        tracker.track("no_id", new AdEventParams());
        assertEquals(1, tracker.noDeviceIdEvents.size());
        assertEquals(0L, tracker.database.getEventCount());

        // Generating the id empties the waiting list before the call returns, while the database
        // row appears later on another thread.
        DeviceIdManager.INSTANCE.generateDeviceId();
        assertTrue(tracker.noDeviceIdEvents.isEmpty());
        await(() -> tracker.database.getEventCount() == 1);
    }

    @Test
    public void romFactsComeFromTheMakersSystemProperty() {
        // With a HUAWEI manufacturer, romv comes from ro.build.version.emui; with another maker it
        // falls back to Build.DISPLAY.
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_14");
        assertEquals("EmotionUI_14", new AdEventParams().toMap().get("romv"));
        ShadowBuild.setManufacturer("Acme");
        assertEquals(Build.DISPLAY, new AdEventParams().toMap().get("romv"));
    }
}
