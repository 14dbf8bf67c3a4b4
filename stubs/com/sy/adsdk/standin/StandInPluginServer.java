package com.sy.adsdk.standin;

import com.sy.adsdk.internal.LogCipher;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the plugin back end, as routes on {@link SyStandInServer}: POST /sdk_config/v3/plugin
 * answers whether a newer package than the asked plugin_version is offered for the plugin_type (bizKey),
 * with its URL under GET /plugin/ (served with Range). Bodies both ways are encrypted with the app secret.
 */
public final class StandInPluginServer {
    private final SyStandInServer server;
    private final String appSecret;
    private final Map<String, Integer> versions = new ConcurrentHashMap<>();

    private StandInPluginServer(SyStandInServer server, String appSecret) {
        this.server = server;
        this.appSecret = appSecret;
    }

    /** Adds the plugin routes to the server. */
    public static StandInPluginServer install(SyStandInServer server, String appSecret) {
        StandInPluginServer plugins = new StandInPluginServer(server, appSecret);
        server.route("/sdk_config/v3/plugin", plugins::query);
        server.route("/plugin/", server::serveFile);
        return plugins;
    }

    /** Offers this package as the newest of bizKey. */
    public StandInPluginServer offer(String bizKey, int version, byte[] pkg) {
        server.putFile(fileOf(bizKey, version), pkg);
        versions.put(bizKey, version);
        return this;
    }

    private static String fileOf(String bizKey, int version) {
        return "/plugin/" + bizKey + "_" + version + ".plg";
    }

    private SyStandInServer.Reply query(SyStandInServer.Request request) throws IOException {
        try {
            return answer(request);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private SyStandInServer.Reply answer(SyStandInServer.Request request) throws JSONException {
        String time = request.header("X-ADS-TIME");
        if (!LogCipher.md5Encode(time + appSecret).equals(request.header("X-ADS-KEY"))) {
            return SyStandInServer.Reply.text(200, "{\"code\":401,\"message\":\"bad sign\"}");
        }
        String plain = LogCipher.decrypt(request.bodyText(), appSecret, false);
        if (plain == null) {
            return SyStandInServer.Reply.text(200, "{\"code\":400,\"message\":\"bad body\"}");
        }
        JSONObject asked = new JSONObject(plain);
        String bizKey = asked.optString("plugin_type");
        Integer offered = versions.get(bizKey);
        JSONObject data = new JSONObject().put("pluginType", bizKey);
        if (offered != null && offered > asked.optInt("plugin_version")) {
            data.put("pluginVersion", offered).put("pluginUrl", "http://" + request.header("Host") + fileOf(bizKey, offered));
        } else {
            data.put("pluginVersion", asked.optInt("plugin_version")).put("pluginUrl", "");
        }
        return SyStandInServer.Reply.text(200, new JSONObject().put("code", 0).put("message", "ok").put("encrypted", true)
                .put("data", LogCipher.encrypt(data.toString(), appSecret)).toString());
    }
}
