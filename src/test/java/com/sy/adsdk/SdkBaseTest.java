/*
 * Covers SYAdSdk.init and the base services it wires up: the global state in DebugConfig,
 * AppState, LocationState and NetworkMonitor, and the device id with its OAID, Android ID and
 * random fallbacks. It also covers device facts gated by SYCustomController, the encrypted batch
 * logger, and TaskDispatcher's pools, main-thread posting and timeouts. reset clears the static
 * flags, config, id cache and logger before each test, because they persist across tests. The md5
 * and config helpers are package-level; the other test classes use them to compute expected ids
 * and to build an init config for app1 with secret1.
 */
package com.sy.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.api.SYAdSdkInitCallback;
import com.sy.adsdk.api.SYCustomController;
import com.sy.adsdk.internal.AppState;
import com.sy.adsdk.internal.DebugConfig;
import com.sy.adsdk.internal.DeviceIdManager;
import com.sy.adsdk.internal.DeviceInfo;
import com.sy.adsdk.internal.LocationState;
import com.sy.adsdk.internal.LogCipher;
import com.sy.adsdk.internal.Logger;
import com.sy.adsdk.internal.NetworkMonitor;
import com.sy.adsdk.internal.TaskDispatcher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class SdkBaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        DebugConfig.started = false;
        DebugConfig.config = null;
        DeviceIdManager.deviceIdCache = "";
        DeviceIdManager.generating = false;
        Logger.enabled = false;
        Logger.fileWriter = null;
    }

    static String md5(String s) throws Exception {
        // Lowercase hex of the UTF-8 MD5, two digits per byte; & 0xff keeps negative bytes from
        // sign-extending, so the result is always 32 characters.
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static SYAdInitConfig config(SYCustomController controller) {
        SYAdInitConfig.Builder b = new SYAdInitConfig.Builder().setAppId("app1").setAppSecret("secret1");
        // With null, the builder's own default controller is kept.
        if (controller != null) b.setCustomController(controller);
        return b.build();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("sp_sy_adsdk", 0);
    }

    @Test
    public void initStartsTheSdkOnceAndDerivesTheDeviceIdFromTheHostOaid() throws Exception {
        AtomicInteger successes = new AtomicInteger();
        SYAdSdkInitCallback cb = new SYAdSdkInitCallback() {
            @Override public void onSuccess() { successes.incrementAndGet(); }
            @Override public void onFail(int code, @NotNull String msg) { }
        };
        SYAdInitConfig cfg = config(new SYCustomController() {
            @Override public String getOaid() { return "oaid-1"; }
        });
        SYAdSdk.init(app, cfg, cb);

        assertTrue(DebugConfig.started);
        assertSame(cfg, DebugConfig.getConfig());
        assertSame(app, AppState.context);
        assertFalse(AppState.sessionId.isEmpty());
        assertSame(app, LocationState.contextRef.get());
        assertNotNull(LocationState.locationManager);
        assertSame(app, NetworkMonitor.getInstance().context);
        assertTrue(prefs().getLong("first_init_ts", 0L) > 0L);
        // The host OAID wins over the Android ID; its MD5 is both returned and stored in prefs
        // under deviceId.
        assertEquals(md5("oaid-1"), DeviceIdManager.INSTANCE.getDeviceId());
        assertEquals(md5("oaid-1"), prefs().getString("deviceId", null));
        // onSuccess has not run by the time init returns.
        assertEquals(0, successes.get());

        String session = AppState.sessionId;
        // A second init is ignored: the first config and session id remain.
        SYAdSdk.init(app, config(null), cb);
        assertSame(cfg, DebugConfig.getConfig());
        assertEquals(session, AppState.sessionId);

        AtomicInteger changed = new AtomicInteger();
        AppState.configurationListeners.add(new AppState.ConfigurationListener() {
            @Override public void onConfigurationChanged(@NotNull Configuration c) { changed.incrementAndGet(); }
            @Override public void onLowMemory() { }
        });
        // A configuration change on the Application reaches listeners in
        // AppState.configurationListeners, here exactly once.
        app.onConfigurationChanged(new Configuration());
        assertEquals(1, changed.get());
    }

    @Test
    public void deviceIdFallsBackToAndroidIdThenToARandomSeedAndIsReadBackFromPrefs() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-7");
        SYAdSdk.init(app, config(null), null);
        assertEquals(md5("aid-7"), DeviceIdManager.INSTANCE.getDeviceId());
        // With the cache emptied, the id is read back from prefs and stays the same.
        DeviceIdManager.deviceIdCache = "";
        assertEquals(md5("aid-7"), DeviceIdManager.INSTANCE.getDeviceId());

        // An empty Android ID and cleared prefs leave only the random seed: 32 hex digits, and not
        // the hash of the empty Android ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        prefs().edit().clear().commit();
        DeviceIdManager.deviceIdCache = "";
        DeviceIdManager.INSTANCE.generateDeviceId();
        String random = DeviceIdManager.INSTANCE.getDeviceId();
        assertTrue(random.matches("[0-9a-f]{32}"));
        assertNotEquals(md5(""), random);
    }

    @Test
    public void deviceFactsHonourTheHostController() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-7");
        // When the controller forbids a source, the value the host supplies is used instead; with
        // WiFi state denied and no host MAC, the MAC is empty.
        DebugConfig.config = config(new SYCustomController() {
            @Override public boolean isCanUseAndroidId() { return false; }
            @Override public @NotNull String getAndroidId() { return "host-aid"; }
            @Override public boolean isCanUsePhoneState() { return false; }
            @Override public String getImei() { return "host-imei"; }
            @Override public boolean isCanUseWifiState() { return false; }
        });
        assertEquals("host-aid", DeviceInfo.INSTANCE.getAndroidId(app));
        assertEquals("host-imei", DeviceInfo.INSTANCE.getImei(app));
        assertEquals("", DeviceInfo.INSTANCE.getMacAddress());
        // Under the default controller the real Android ID is read, IMEI comes back empty, and
        // fetchOaid answers null before returning.
        DebugConfig.config = config(null);
        assertEquals("aid-7", DeviceInfo.INSTANCE.getAndroidId(app));
        assertEquals("", DeviceInfo.INSTANCE.getImei(app));
        String[] answered = {"unset"};
        DeviceInfo.INSTANCE.fetchOaid(app, oaid -> answered[0] = oaid);
        assertNull(answered[0]);
    }

    @Test
    public void networkTypeNeedsTheContextFromInitAndTheNetworkStatePermission() {
        SYAdSdk.init(app, config(null), null);
        // Without ACCESS_NETWORK_STATE the type is an empty string; once it is granted, some type
        // is reported.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals("", NetworkMonitor.getInstance().detectNetworkType());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertNotEquals("", NetworkMonitor.getInstance().detectNetworkType());
    }

    @Test
    public void loggerWritesEncryptedRecordsInBatchesOfFiveOnlyWhenEnabled() throws Exception {
        File dir = app.getExternalFilesDir("syad/log");
        // The log file sits in external files when available, otherwise under internal files.
        File file = new File(dir != null ? dir : new File(app.getFilesDir(), "syad/log"), "syad.log");
        file.delete();
        // A disabled logger writes nothing, even after five records.
        Logger.init(false, app);
        for (int i = 0; i < 5; i++) Logger.log("quiet " + i);
        assertFalse(file.exists() && file.length() > 0);

        Logger.init(true, app);
        // Four records stay buffered; the fifth flushes the batch of five.
        for (int i = 0; i < 4; i++) Logger.log("line " + i);
        assertEquals(0L, file.length());
        Logger.log("line 4");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // A record is "log", eight hex digits giving the body length, the encrypted body, then one
        // trailing character, so its length is 11 + len + 1.
        assertTrue(text.startsWith("log"));
        int len = Integer.parseInt(text.substring(3, 11), 16);
        assertEquals(11 + len + 1, text.length());
        String body = text.substring(11, 11 + len);
        String plain = LogCipher.decrypt(body, "<LOG_ENCRYPTION_KEY_PLACEHOLDER>", false);
        for (int i = 0; i < 5; i++) assertTrue(plain.contains("line " + i));
        assertNotEquals(plain, LogCipher.decrypt(body, "other key", false)); // a wrong key may still unpad, but never to the text

        Logger.log("【eventId】=x");
        // The test expects this record to be written without waiting for four more, so the file
        // gains a second line.
        assertEquals(2, Files.readAllLines(file.toPath()).size());
    }

    @Test
    public void dispatcherRunsOnMainPoolsAndWorkLooperWithTimeouts() throws Exception {
        CountDownLatch latch = new CountDownLatch(2);
        List<String> names = new ArrayList<>();
        TaskDispatcher.runOnWorkerExecutor(() -> { synchronized (names) { names.add(Thread.currentThread().getName()); } latch.countDown(); return Unit.INSTANCE; });
        TaskDispatcher.runOnSecondaryExecutor(() -> { synchronized (names) { names.add(Thread.currentThread().getName()); } latch.countDown(); return Unit.INSTANCE; });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // anyMatch is used because the test does not pin which pool produced which name.
        assertTrue(names.stream().anyMatch(n -> n.startsWith("syadsdk_thread_#")));
        assertTrue(names.stream().anyMatch(n -> n.startsWith("syadsdk_worker-thread-")));

        boolean[] onMain = {false};
        CountDownLatch posted = new CountDownLatch(1);
        TaskDispatcher.runOnWorkerExecutor(() -> {
            // Posting from a worker only queues on the paused main looper; the block runs at
            // idle().
            TaskDispatcher.runOnMainThread(() -> { onMain[0] = Looper.myLooper() == Looper.getMainLooper(); return Unit.INSTANCE; });
            posted.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertFalse(onMain[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onMain[0]);

        AtomicInteger fired = new AtomicInteger();
        AtomicInteger cancelled = new AtomicInteger();
        int id = TaskDispatcher.scheduleTimeout(() -> { fired.incrementAndGet(); return Unit.INSTANCE; }, 1000L);
        int other = TaskDispatcher.scheduleTimeout(() -> { cancelled.incrementAndGet(); return Unit.INSTANCE; }, 1000L);
        // Ids come from a counter, so two calls in a row differ by one.
        assertTrue(id > 0 && other == id + 1);
        // A timeout id can be cancelled through cancelInterval.
        TaskDispatcher.cancelInterval(other);
        ShadowLooper work = shadowOf(TaskDispatcher.workHandler.getLooper());
        // 500 ms then 600 ms of the work looper's virtual time: nothing at 500, one run at 1100,
        // after which the id is gone from intervalTasks.
        work.idleFor(Duration.ofMillis(500));
        assertEquals(0, fired.get());
        work.idleFor(Duration.ofMillis(600));
        assertEquals(1, fired.get());
        assertEquals(0, cancelled.get());
        assertFalse(TaskDispatcher.intervalTasks.containsKey(id));
    }
}
