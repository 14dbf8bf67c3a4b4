package com.sy.adsdk.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import com.sy.adsdk.adx.provider.AdxFileProvider;
import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.internal.DebugConfig;
import com.sy.adsdk.internal.DownloadContext;
import com.sy.adsdk.internal.DownloadDatabase;
import com.sy.adsdk.internal.DownloadRecord;
import com.sy.adsdk.internal.DownloadTaskCallback;
import com.sy.adsdk.standin.SyStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SYDownloadManagerTest.ShadowArchivePackageManager.class)
public class SYDownloadManagerTest {
    /** The device's reading of APK files: Robolectric's own answers only the int-flags form. */
    @Implements(PackageManager.class)
    public static class ShadowArchivePackageManager {
        /**
         * Keyed by the APK's exact file path. A test must put the downloaded task's path here
         * before installing, or the lookup answers null. The map is static, so an entry stays
         * visible to later tests in the same run.
         */
        static final Map<String, PackageInfo> ARCHIVES = new HashMap<>();

        /**
         * Only the PackageInfoFlags overload is replaced, and the path must match a key character
         * for character.
         */
        @Implementation
        protected static PackageInfo getPackageArchiveInfo(String path, PackageManager.PackageInfoFlags flags) {
            return ARCHIVES.get(path);
        }
    }

    private static final String PKG = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SyStandInServer server = new SyStandInServer();
    /**
     * Obtained through getInstance rather than built per test, so each test registers and
     * unregisters its own listener on it.
     */
    private final SYDownloadManager manager = SYDownloadManager.getInstance();
    /**
     * await reads this on the test thread while the listener may append from other threads. The
     * copy-on-write list lets contains and stream checks run without locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * 50000 is the size that every "completed" string and every record check in this class
     * expects.
     */
    private final byte[] content = new byte[50000];

    /**
     * Turns each callback into a short string. Paused and completed carry
     * task.getDownloadedBytes(), failed carries its code, and the install callbacks carry the
     * request id, so tests can wait for an exact state.
     */
    private final SYDownloadListenerInner listener = new SYDownloadListenerInner() {
        public void onDownloadStart(SYDownloadTask task) { events.add("start"); }
        public void onDownloadPaused(SYDownloadTask task) { events.add("paused " + task.getDownloadedBytes()); }
        public void onDownloadCompleted(SYDownloadTask task) { events.add("completed " + task.getDownloadedBytes()); }
        public void onDownloadUpdate(SYDownloadTask task, long cur, long total) { events.add("update"); }
        public void onDownloadFailed(SYDownloadTask task, int code, String msg) { events.add("failed " + code); }
        public void onInstallStart(String requestId) { events.add("installStart " + requestId); }
        public void onInstalled(String requestId) { events.add("installed " + requestId); }
    };

    @Before
    public void setUp() throws Exception {
        // Fills a byte pattern that is not all zeros, so an offset error shows up in the byte
        // comparisons; for example, i = 9 gives (byte) 279, which is 23.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31);
        // Tests that need other paths or blocking behaviour add their own files and routes to this
        // server.
        server.start().putFile("/files/app.apk", content);
        // The network-type failure case in failedDownloadsReportFailure depends on this Wi-Fi
        // network.
        network(NetworkCapabilities.TRANSPORT_WIFI);
        // Clearing both flags before init makes the await below wait for this test's
        // initialisation, rather than pass at once on a flag an earlier test left true.
        DebugConfig.started = false;
        DownloadDatabase.Companion.getInstance().initialized = false;
        SYAdSdk.init(app, new SYAdInitConfig.Builder().setAppId("app1").setAppSecret("s").build(), null);
        // Idles the main looper while polling, so work that init posts there can run.
        await(() -> DownloadDatabase.Companion.getInstance().initialized);
        // Bound to PKG, the package that task() sets on every task, so this listener sees every
        // download in the class.
        manager.registerDownloadListener(PKG, listener);
    }

    @After
    public void tearDown() {
        // Without this, the shared manager would keep this test instance's listener.
        manager.unRegisterDownloadListener(PKG, listener);
        server.stop();
    }

    /**
     * Replaces the active network's capabilities with the given transport plus the validated
     * capability.
     */
    private void network(int transport) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Polls every 5 ms for up to 10 seconds and throws AssertionError on timeout. It idles the
     * main looper before each check, so callbacks posted there run first. A condition that is
     * already true returns on the first pass.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(5);
        }
    }

    /**
     * Every task shares PKG, version 1.0 and request id req1, so tasks in one test differ only by
     * URL.
     */
    private SYDownloadTask task(String path) {
        SYDownloadTask task = new SYDownloadTask();
        task.setUrl(server.baseUrl() + path);
        task.setAppPkgName(PKG);
        task.setAppVersion("1.0");
        task.setRequestId("req1");
        return task;
    }

    /**
     * Returns whatever the callback set before queryApkDownloadInfo returned. A callback that ran
     * later would leave null, so every assertion on the result relies on an answer given during
     * the call.
     */
    private SYDownloadTask query(String version) {
        SYDownloadTask[] out = new SYDownloadTask[1];
        manager.queryApkDownloadInfo(PKG, version, new SYDownloadQueryCallback() {
            @Override public void onQueryResult(SYDownloadTask task) { out[0] = task; }
        });
        return out[0];
    }

    @Test
    public void downloadCompletesIsRecordedAndInstallsThroughTheFileProvider() throws Exception {
        SYDownloadTask task = task("/files/app.apk");
        manager.startDownloadApk(task);
        // Waits for the exact byte count, so a transfer that stops short times out instead of
        // passing.
        await(() -> events.contains("completed 50000"));

        // start must come before the first update.
        assertEquals("start", events.get(0));
        assertTrue(events.contains("update"));
        assertArrayEquals(content, Files.readAllBytes(new File(task.getFilePath()).toPath()));
        DownloadRecord record = DownloadDatabase.Companion.getInstance().findByPkgName(PKG);
        // After completion the stored record holds status 4, the full 50000 bytes and the task's
        // URL. A query for version 1.0 returns the same status, while version 2.0 finds nothing.
        assertEquals(4, record.status);
        assertEquals(50000L, record.totalBytes);
        assertEquals(task.getUrl(), record.downloadUrl);
        assertEquals(4, query("1.0").getStatus());
        assertNull(query("2.0"));

        // The authority is the host package name plus .sysdkFileProvider. Registering
        // AdxFileProvider under it lets the test query the content URI that the install intent
        // carries.
        String authority = app.getPackageName() + ".sysdkFileProvider";
        Robolectric.setupContentProvider(AdxFileProvider.class, authority);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // Without this entry, the shadow returns null for the downloaded file.
        ShadowArchivePackageManager.ARCHIVES.put(task.getFilePath(), info);
        manager.installApk(task);
        // Runs install work posted to the main thread before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        Uri uri = intent.getData();
        assertEquals(authority, uri.getAuthority());
        // Column 0 of the provider's row must be the file's name and column 1 its 50000-byte size.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(new File(task.getFilePath()).getName(), c.getString(0));
            assertEquals(50000L, c.getLong(1));
        }
        assertTrue(events.contains("installStart req1"));

        // A package-added broadcast naming PKG makes the manager report installed with the task's
        // request id.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("installed req1"));
    }

    @Test
    public void pausedDownloadResumesWithARangeRequest() throws Exception {
        // Holds the first request on the slow route so that the pause lands before any byte is
        // served.
        CountDownLatch hold = new CountDownLatch(1);
        // The handler blocks only while exactly one request is recorded for /files/slow, that is
        // during the first one. After that it serves the stored file straight away.
        server.putFile("/files/slow.apk", content).route("/files/slow", request -> {
            try {
                if (server.requests("/files/slow").size() == 1) hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return server.serveFile(request);
        });
        SYDownloadTask task = task("/files/slow.apk");
        manager.startDownloadApk(task);
        SYDownloadProcessor processor = SYDownloadProcessor.getInstance();
        // Waits until the processor holds a context for this download id with callbacks set, so
        // the pause acts on a download that is already running.
        await(() -> processor.downloadContexts.get(task.getDownloadId()) != null
                && processor.downloadContexts.get(task.getDownloadId()).callbacks != null);
        // Pausing before the latch opens means the first request delivers nothing. The listener
        // then reports "paused 0" and the stored status becomes 3.
        manager.pauseDownloadApk(task);
        hold.countDown();
        await(() -> events.contains("paused 0"));
        assertEquals(3, query("1.0").getStatus());

        // That cancel came before the first byte; this is the downloader's report of one after 20000 bytes.
        Files.write(new File(task.getFilePath()).toPath(), Arrays.copyOf(content, 20000));
        // The second argument, 20000, is the count the resume's Range header has to start from.
        new DownloadTaskCallback(new DownloadContext(task), () -> Unit.INSTANCE).onDownloadProgress(50000, 20000);
        // Resumes from the queried task rather than the original object, so the offset has to come
        // from what was stored.
        manager.resumeDownloadApk(query("1.0"));
        await(() -> events.contains("completed 50000"));
        List<SyStandInServer.Request> requests = server.requests("/files/slow");
        // Exactly two requests are allowed: the held first one and the resume. bytes=20000- asks
        // for offset 20000 to the end, and the joined file must equal content.
        assertEquals(2, requests.size());
        assertEquals("bytes=20000-", requests.get(1).header("Range"));
        assertArrayEquals(content, Files.readAllBytes(new File(task.getFilePath()).toPath()));
    }

    @Test
    public void atMostThreeRunAndAPausedWaitingTaskNeverStarts() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // Every request on this route blocks until the latch opens, so started downloads stay
        // running.
        server.route("/files/q", request -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return server.serveFile(request);
        });
        SYDownloadTask[] tasks = new SYDownloadTask[5];
        for (int i = 0; i < tasks.length; i++) {
            server.putFile("/files/q" + i + ".apk", content);
            tasks[i] = task("/files/q" + i + ".apk");
            manager.startDownloadApk(tasks[i]);
        }
        // Five tasks are started, but only three requests reach the server and the processor holds
        // three tasks; the other two wait.
        await(() -> server.requests("/files/q").size() == 3);
        assertEquals(3, SYDownloadProcessor.getInstance().downloadTasks.size());
        // Pauses the last task while it is still waiting, so it reports "paused 0" without having
        // sent a request.
        manager.pauseDownloadApk(tasks[4]);
        await(() -> events.contains("paused 0"));
        hold.countDown();
        // Once released, there are four completions and four requests in total: the three running
        // tasks plus the remaining waiting one. The paused task never requests.
        await(() -> events.stream().filter(e -> e.equals("completed 50000")).count() == 4);
        assertEquals(4, server.requests("/files/q").size());
    }

    @Test
    public void failedDownloadsReportFailure() throws Exception {
        // A path the server does not hold fails with code 404 and leaves stored status 5.
        manager.startDownloadApk(task("/files/missing.apk"));
        await(() -> events.contains("failed 404"));
        assertEquals(5, query("1.0").getStatus());

        SYDownloadTask cellularOnly = task("/files/app.apk");
        // allowNetType 1 on the Wi-Fi network from setUp fails with code -1 before any request, so
        // the request list for app.apk stays empty.
        cellularOnly.setAllowNetType(1);
        manager.startDownloadApk(cellularOnly);
        await(() -> events.contains("failed -1"));
        assertTrue(server.requests("/files/app.apk").isEmpty());
    }
}
