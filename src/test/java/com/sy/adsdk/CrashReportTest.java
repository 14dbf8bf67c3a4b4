/*
 * Checks that uncaught crashes and reported errors are saved as encrypted JSON files under
 * files/syad/crash. These files are uploaded to /tracking/sl when the app goes to the background
 * and deleted only after the server accepts them. setUp starts a fresh server, clears
 * AppState.lifecycles and installs a recording default exception handler before SYAdSdk.init, so a
 * crash passed on by the SDK's handler lands in chained. tearDown puts back the handler that was
 * there before and stops the server.
 */
package com.sy.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.api.internal.IAppLifecycle;
import com.sy.adsdk.internal.AppState;
import com.sy.adsdk.internal.DebugConfig;
import com.sy.adsdk.internal.LogCipher;
import com.sy.adsdk.internal.Logger;
import com.sy.adsdk.standin.SyStandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(app.getFilesDir(), "syad/crash");
    private SyStandInServer server;
    /**
     * This is the JVM-wide handler found before the test; without restoring it, later tests in the
     * same JVM would keep the recorder.
     */
    private Thread.UncaughtExceptionHandler before;
    /**
     * Holds the throwable that reaches the recording handler.
     */
    private final Throwable[] chained = {null};

    @Before
    public void setUp() throws Exception {
        server = new SyStandInServer().start().appSecret("secret1");
        DebugConfig.serverBaseUrl = server.baseUrl();
        DebugConfig.started = false;
        AppState.lifecycles.clear();
        before = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder is installed before init. The SDK's handler passes crashes on to it, which
        // the assertSame after the crash relies on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained[0] = e);
        SYAdSdk.init(app, SdkBaseTest.config(null), null);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        server.stop();
    }

    /**
     * Requires exactly one file in the crash directory. The file wraps crash_version 1 and
     * crash_data, and crash_data is decrypted with the fixed key string shown rather than the app
     * secret.
     */
    private JSONObject onlyReport() throws Exception {
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        JSONObject file = new JSONObject(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
        assertEquals(1, file.getInt("crash_version"));
        return new JSONObject(LogCipher.decrypt(file.getString("crash_data"), "CRASH_CIPHER_KEY_PLACEHOLDER_32B", false));
    }

    /**
     * Fires onAppBackground(1, 0) on each registered lifecycle listener directly, with no activity
     * involved.
     */
    private void toBackground() {
        for (IAppLifecycle l : AppState.lifecycles) l.onAppBackground(1, 0L);
    }

    @Test
    public void anUncaughtExceptionIsSavedEncryptedThenUploadedAndDeleted() throws Exception {
        RuntimeException crash = new RuntimeException("boom");
        // Calls the handler that is now the default, the SDK's, as if this thread had thrown.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, chained[0]);
        JSONObject report = onlyReport();
        assertEquals("sdk_crash", report.getString("eventid"));
        assertEquals("app1", report.getString("appid"));
        assertEquals("boom", report.getJSONObject("exception").getString("message"));
        // A damaged file is left out of the batch and kept; it does not hold the report back.
        Files.write(new File(dir, "damaged").toPath(), "{\"crash_version\":".getBytes(StandardCharsets.UTF_8));

        // Backgrounding is repeated on each poll until only the damaged file remains, because a
        // single upload attempt may run too early.
        EventPipelineTest.await(() -> {
            toBackground();
            File[] left = dir.listFiles();
            return left.length == 1 && left[0].getName().equals("damaged");
        });
        // The upload started at init may have found the report still being written and sent none.
        SyStandInServer.Request upload = null;
        JSONArray sent = null;
        // Takes the first upload whose decrypted array is not empty. If there is none, upload
        // stays null and the test fails at the query check.
        for (SyStandInServer.Request request : server.requests("/tracking/sl")) {
            sent = new JSONArray(LogCipher.decrypt(request.bodyText(), "secret1", false));
            if (sent.length() > 0) {
                upload = request;
                break;
            }
        }
        assertEquals("appid=app1", upload.query);
        assertEquals("sdk_crash", sent.getJSONObject(0).getString("eventid"));
    }

    @Test
    public void aReportedErrorIsSavedAndARejectedUploadKeepsTheFile() throws Exception {
        Logger.reportError(Logger.INSTANCE, "handled", new IllegalStateException("oops"), true, 0);
        assertEquals("sdk_error", onlyReport().getString("eventid"));

        // With a different secret on the server, the upload is rejected.
        server.appSecret("another secret");
        toBackground();
        EventPipelineTest.await(() -> server.requests("/tracking/sl").size() == 1);
        // The pause gives any deletion that follows the rejected reply time to happen before the
        // file is counted.
        Thread.sleep(200);
        assertEquals(1, dir.listFiles().length);

        server.appSecret("secret1");
        // Once the secret matches again, backgrounding is repeated until the directory is empty.
        EventPipelineTest.await(() -> {
            toBackground();
            return dir.listFiles().length == 0;
        });
    }
}
