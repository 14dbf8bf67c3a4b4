/*
 * Tests ApiCall against a local server whose /api/ route answers with the next status from the
 * replies queue and echoes the request body as "got <body>". run enqueues a call and waits up to
 * 30 seconds for onResponse, while every status reported through onFailure is gathered in
 * failures. One test posts a body with retry enabled; the other sends a plain call without retry.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;

import com.sy.adsdk.standin.SyStandInServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    private final ConcurrentLinkedQueue<Integer> replies = new ConcurrentLinkedQueue<>();
    private final List<Integer> failures = new CopyOnWriteArrayList<>();
    private final SyStandInServer server = new SyStandInServer()
            .route("/api/", r -> SyStandInServer.Reply.text(replies.poll(), "got " + r.bodyText()));

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private ApiResponse run(ApiCall call) throws InterruptedException {
        LinkedBlockingQueue<ApiResponse> result = new LinkedBlockingQueue<>();
        call.enqueue(new ApiCall.ApiCallListener() {
            public void onFailure(int code, long cost) { failures.add(code); }
            public void onResponse(ApiResponse response) { result.add(response); }
        });
        // poll returns null after 30 seconds, so a call that never reaches onResponse yields a
        // null response.
        return result.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void postsBodyAndRetriesServerErrorsWhenEnabled() throws Exception {
        // The first attempt gets 500, which is reported to onFailure and retried; the retry gets
        // 200. That makes two requests, and the body turns both into POSTs.
        replies.addAll(Arrays.asList(500, 200));
        ApiResponse response = run(new ApiCall(server.baseUrl() + "/api/x").setBody("{}")
                .addHeader("ClientId", "app1").enableRetry(true));
        assertEquals(200, response.code);
        assertEquals("got {}", response.body);
        assertEquals(Arrays.asList(500), failures);
        List<SyStandInServer.Request> sent = server.requests("/api/");
        assertEquals(2, sent.size());
        assertEquals("POST", sent.get(1).method);
        assertEquals("app1", sent.get(1).header("ClientId"));
    }

    @Test
    public void withoutRetryOneGetAndTheStatusIsTheErrorCode() throws Exception {
        // Without retry only one request goes out, so the queued 200 is never used; with no body
        // the method is GET, and mapErrorCode returns the 503 status.
        replies.addAll(Arrays.asList(503, 200));
        ApiResponse response = run(new ApiCall(server.baseUrl() + "/api/y"));
        assertEquals(503, response.mapErrorCode(0));
        assertEquals(1, server.requests().size());
        assertEquals("GET", server.requests().get(0).method);
    }
}
