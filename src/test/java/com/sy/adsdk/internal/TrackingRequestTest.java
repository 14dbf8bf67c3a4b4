package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.standin.SyStandInServer;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingRequestTest {
    private final SyStandInServer server = new SyStandInServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits up to 30 s for the callback. If none arrives, poll returns null and the unboxing to
     * boolean throws, which fails the test.
     */
    private static boolean send(TrackingRequest request) throws InterruptedException {
        LinkedBlockingQueue<Boolean> result = new LinkedBlockingQueue<>();
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        request.send(ok -> {
            result.add(ok);
            return Unit.INSTANCE;
        });
        return result.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void j10_afterInitSendsGetWithHeadersAndParams() throws Exception {
        DebugConfig.serverBaseUrl = server.baseUrl();
        // Initialises the SDK first, as the test name says the request is sent after init.
        SYAdSdk.init(RuntimeEnvironment.getApplication(),
                new SYAdInitConfig.Builder().setAppId("app1").setAppSecret("s1").build(), null);
        server.trackReplies("/track/win", 204);
        // The query already in the URL is sent as it is: the server sees "price=7".
        TrackingRequest request = new TrackingRequest(DebugConfig.serverBaseUrl + "/track/win?price=7");
        request.trackType = 2;
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Ad", "a1");
        request.addHeaders(headers);
        Map<String, Object> params = new HashMap<>();
        params.put("ext", 5);
        params.put("none", null);
        // The test shows that params reach the server as headers, with the value 5 arriving as
        // "5".
        request.addParams(params);
        assertTrue(send(request));
        SyStandInServer.Request hit = server.requests("/track/").get(0);
        assertEquals(1, server.requests("/track/").size());
        assertEquals("GET", hit.method);
        assertEquals("price=7", hit.query);
        assertEquals("a1", hit.header("X-Ad"));
        assertEquals("5", hit.header("ext"));
    }

    @Test
    public void serverErrorsAreRetriedUpToMaxRetryCount_clientErrorsAreNot() throws Exception {
        // The replies 500 and 503 are retried and the third reply succeeds, giving three requests;
        // the default retry count allows at least two retries.
        server.trackReplies("/track/a", 500, 503, 200);
        assertTrue(send(new TrackingRequest(server.baseUrl() + "/track/a")));
        assertEquals(3, server.requests("/track/a").size());

        server.trackReplies("/track/b", 500);
        TrackingRequest once = new TrackingRequest(server.baseUrl() + "/track/b");
        // One retry means two attempts in all, and both get 500, so the send fails.
        once.maxRetryCount = 1;
        assertFalse(send(once));
        assertEquals(2, server.requests("/track/b").size());

        server.trackReplies("/track/c", 404);
        // A 404 is not retried: one request, then failure.
        assertFalse(send(new TrackingRequest(server.baseUrl() + "/track/c")));
        assertEquals(1, server.requests("/track/c").size());
    }

    @Test
    public void unreachableHostFails() throws Exception {
        int port;
        // Gets a free port and closes the socket, so nothing is listening and the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertFalse(send(new TrackingRequest("http://127.0.0.1:" + port + "/track/x")));
    }
}
