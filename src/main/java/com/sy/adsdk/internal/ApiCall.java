/*
 * Sends one HTTP request per enqueue on TaskDispatcher's worker executor. The chained setters must
 * all run first, since call() reads url, headers, body and retry on the worker. Headers go out in
 * the order they were added, and adding the same name again keeps the last value. Each try's
 * status and text are wrapped in ApiResponse, and exceptions become code -1 instead of escaping.
 */
package com.sy.adsdk.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * The SDK's HTTP client on HttpURLConnection: a POST when a body is set, else a GET, run on the worker pool.
 * With retry enabled a call that gets no reply or a 5xx is tried up to two more times; each failed try is
 * passed to {@link ApiCallListener#onFailure}, the last reply to {@link ApiCallListener#onResponse}.
 */
public final class ApiCall {
    /**
     * Used as both the connect and the read timeout of every try.
     */
    private static final int TIMEOUT_MS = 10_000;
    private static final int RETRIES = 2;

    public final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;
    private boolean retry;

    public ApiCall(String url) {
        this.url = url;
    }

    public ApiCall setBody(String body) {
        this.body = body;
        return this;
    }

    public ApiCall addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public ApiCall enableRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public void enqueue(ApiCallListener listener) {
        TaskDispatcher.runOnWorkerExecutor(() -> {
            ApiResponse response = null;
            // With retry off the loop runs once; with it on, attempts 0 to 2 make three tries. For
            // example, 503, 503, 200 gives two onFailure calls and then onResponse with the 200.
            for (int attempt = 0; attempt <= (retry ? RETRIES : 0); attempt++) {
                long start = System.currentTimeMillis();
                response = call();
                // Any status from 1 to 499 ends the loop, so 4xx replies count as final and are
                // not retried. A -1 or 5xx is reported to onFailure even on the last try.
                if (response.code > 0 && response.code < 500) {
                    break;
                }
                listener.onFailure(response.code, System.currentTimeMillis() - start);
            }
            try {
                // Exceptions from onResponse are logged and not rethrown, so they stay inside the
                // worker task.
                listener.onResponse(response);
            } catch (Throwable e) {
                Logger.logException(e);
            }
            // The dispatcher takes a Kotlin function, so the lambda returns Unit.
            return Unit.INSTANCE;
        });
    }

    private ApiResponse call() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Statuses under 400 read the normal stream and others the error stream. The error
            // stream can be null, in which case the body is null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new ApiResponse(code, in == null ? null : readText(in));
        } catch (Throwable e) {
            if (Logger.enabled) {
                Logger.log("api call failed url=" + url + ", " + e);
            }
            // Any exception, such as a bad URL, a timeout or an I/O error, becomes code -1 with no
            // body, which enqueue treats as retryable.
            return new ApiResponse(-1, null);
        } finally {
            if (connection != null) {
                // Runs after success and after failure, so each try releases its connection.
                connection.disconnect();
            }
        }
    }

    private static String readText(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is held in memory and decoded as UTF-8, whatever charset the reply
            // declares.
            return out.toString("UTF-8");
        }
    }

    public interface ApiCallListener {
        /** One try that got no reply (code -1) or a server error; cost in milliseconds. */
        void onFailure(int code, long cost);

        void onResponse(@org.jetbrains.annotations.NotNull ApiResponse response);
    }
}
