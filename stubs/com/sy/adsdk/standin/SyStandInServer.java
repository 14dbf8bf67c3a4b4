package com.sy.adsdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.sy.adsdk.internal.LogCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad SDK's back-end servers (config, ads, events, tracking hits, crash reports, downloads):
 * a small HTTP server on 127.0.0.1 with an ephemeral port, for tests and the example. It records every request
 * it receives and answers only from the data it was given; a path without a route or without data gets 404.
 * Routes are keyed by path prefix (the longest one wins); later parts add theirs with {@link #route}.
 */
public final class SyStandInServer {

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** First value of a header (any case), or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** What a route answers. */
    public static final class Reply {
        public final int code;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int code, byte[] body) {
            this.code = code;
            this.body = body == null ? new byte[0] : body;
        }

        public static Reply text(int code, String body) {
            return new Reply(code, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Route {
        Reply handle(Request request) throws IOException;
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Deque<Integer>> trackCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String reportStrategy;
    private volatile String appSecret = "";
    private volatile String sdkConfig;
    private final Map<String, String> ads = new ConcurrentHashMap<>();
    private volatile int adCacheTime;
    private HttpServer server;
    private ExecutorService executor;

    public SyStandInServer() {
        route("/track/", this::track);
        route("/files/", this::serveFile);
        route("/report_conf", this::reportConf);
        route("/tracking/event", this::track);
        route("/sdk_config/v3/sdk", this::sdkConfig);
        route("/tracking/sl", this::crashReports);
        route("/adx/v1/ad", this::adRequest);
    }

    /** Adds or replaces the route for every path that starts with the prefix. */
    public SyStandInServer route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
        return this;
    }

    public synchronized SyStandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Every request received so far, in order. */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests whose path starts with the prefix. */
    public List<Request> requests(String pathPrefix) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.startsWith(pathPrefix)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Status codes that requests under a /track/ (or /tracking/event) path prefix get, one per request in order;
     * the last one repeats.
     */
    public SyStandInServer trackReplies(String pathPrefix, Integer... codes) {
        trackCodes.put(pathPrefix, new ArrayDeque<>(Arrays.asList(codes)));
        return this;
    }

    /** Bytes served at the path (for example "/files/app.apk"), with Range support. */
    public SyStandInServer putFile(String path, byte[] content) {
        files.put(path, content);
        return this;
    }

    /** Strategy JSON that GET /report_conf answers (the report kit's strategy fetch); null gives 404. */
    public SyStandInServer reportStrategy(String json) {
        reportStrategy = json;
        return this;
    }

    private Reply reportConf(Request request) {
        String json = reportStrategy;
        return "GET".equals(request.method) && json != null ? Reply.text(200, json) : Reply.text(404, null);
    }

    /** The app secret the server shares with the SDK: it signs and encrypts config replies with it. */
    public SyStandInServer appSecret(String secret) {
        appSecret = secret;
        return this;
    }

    /** The SDK config (JSON: enabled, extras, ad_configs, plugin_configs) that /sdk_config/v3/sdk answers. */
    public SyStandInServer sdkConfig(String json) {
        sdkConfig = json;
        return this;
    }

    /** Answers the SDK config, encrypted with the app secret, to a request signed with that secret. */
    private Reply sdkConfig(Request request) {
        if (sdkConfig == null) {
            return Reply.text(404, null);
        }
        String time = request.header("X-ADS-TIME");
        if (!LogCipher.md5Encode(time + appSecret).equals(request.header("X-ADS-KEY"))) {
            return Reply.text(200, "{\"code\":401,\"message\":\"bad sign\"}");
        }
        return Reply.text(200, "{\"code\":0,\"message\":\"ok\",\"encrypted\":true,\"data\":\""
                + LogCipher.encrypt(sdkConfig, appSecret) + "\"}");
    }

    /**
     * The ads that /adx/v1/ad answers for an ad code: a JSON array of ads whose keys are the field names of
     * ResponseAds (plus "extraParams", the creative). An ad code without ads gets an empty list (no fill).
     */
    public SyStandInServer ads(String adCodeId, String adsJson) {
        ads.put(adCodeId, adsJson);
        return this;
    }

    /** The cache_time (seconds) of ad replies; 0 leaves it to the SDK's default. */
    public SyStandInServer adCacheTime(int seconds) {
        adCacheTime = seconds;
        return this;
    }

    /** Answers a signed ad request (body encrypted with the app secret) with the ads of its slot.ad_code_id. */
    private Reply adRequest(Request request) {
        String time = request.header("X-ADS-TIME");
        if (!LogCipher.md5Encode(time + appSecret).equals(request.header("X-ADS-KEY"))) {
            return Reply.text(200, "{\"code\":401,\"message\":\"bad sign\"}");
        }
        String plain = LogCipher.decrypt(request.bodyText(), appSecret, false);
        String adCode;
        try {
            adCode = new org.json.JSONObject(plain).getJSONObject("slot").getString("ad_code_id");
        } catch (Exception e) {
            return Reply.text(400, null);
        }
        String list = ads.get(adCode);
        return Reply.text(200, "{\"code\":0,\"cache_time\":" + adCacheTime + ",\"ads\":" + (list == null ? "[]" : list) + "}");
    }

    /** Takes crash reports: a JSON array encrypted with the app secret; a body that does not decrypt gets 400. */
    private Reply crashReports(Request request) {
        String plain = LogCipher.decrypt(request.bodyText(), appSecret, false);
        return plain != null && plain.startsWith("[") ? Reply.text(200, "{\"code\":0}") : Reply.text(400, null);
    }

    private Reply track(Request request) {
        Deque<Integer> codes = longestPrefix(trackCodes, request.path);
        if (codes == null) {
            return Reply.text(404, null);
        }
        synchronized (codes) {
            return Reply.text(codes.size() > 1 ? codes.poll() : codes.peek(), null);
        }
    }

    /** Answers a file from {@link #putFile}; "Range: bytes=a-" or "bytes=a-b" gives 206 with that slice. */
    public Reply serveFile(Request request) {
        byte[] content = files.get(request.path);
        if (content == null) {
            return Reply.text(404, null);
        }
        String range = request.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return new Reply(200, content);
        }
        String[] ends = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ends[0].trim());
        int to = ends[1].trim().isEmpty() ? content.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), content.length - 1);
        if (from >= content.length || from > to) {
            return Reply.text(416, null).header("Content-Range", "bytes */" + content.length);
        }
        return new Reply(206, Arrays.copyOfRange(content, from, to + 1))
                .header("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
    }

    private static <T> T longestPrefix(Map<String, T> map, String path) {
        String best = null;
        for (String prefix : map.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : map.get(best);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), new TreeMap<>(exchange.getRequestHeaders()),
                    readAll(exchange.getRequestBody()));
            requests.add(request);
            Route route = longestPrefix(routes, request.path);
            Reply reply;
            try {
                reply = route == null ? Reply.text(404, null) : route.handle(request);
            } catch (RuntimeException | IOException e) {
                reply = Reply.text(500, String.valueOf(e));
            }
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
