/*
 * Builds the config request body, posts it encrypted through ApiCall without retry, and on a good
 * reply decodes the payload and applies it to RemoteConfig. Callers set firstRequest and
 * successCallback before send. onFail gets a code and message on every failure path.
 * successCallback runs only when parsing and applying finished without a throw, and both callbacks
 * run from ApiCall's worker task.
 */
package com.sy.adsdk.internal

import com.sy.adsdk.api.SYAdInitConfig
import org.json.JSONObject

/**
 * Fetches the SDK config (POST serverBaseUrl/sdk_config/v3/sdk, signed and encrypted with the app
 * secret like the plugin query) and applies it to RemoteConfig; successCallback runs after that.
 */
class ConfigRequest(private val config: SYAdInitConfig) {
    var firstUpdate = false
    /**
     * Sent as first_request 1 or 0, read only while send builds the body.
     */
    var firstRequest = false
    var successCallback: (() -> Unit)? = null

    fun send(onFail: (Int, String) -> Unit) {
        // Hashed with md5 here, unlike AdxRequest, which sends the raw device id.
        val context = AppState.context
        val body = JSONObject()
            .put("media_id", config.appId)
            .put("sdk_version", "2.3.7.0")
            .put("os", 2)
            .put("os_version", DeviceInfo.getOsVersion())
            .put("device_id", LogCipher.md5Encode(DeviceIdManager.getDeviceId()))
            .put("app_package_name", AppInstallChecker.getPackageName(context))
            .put("app_version", AppInstallChecker.getVersionName(context))
            .put("first_request", if (firstRequest) 1 else 0)
        // A count of seconds, shared by the X-ADS-TIME header and the X-ADS-KEY hash.
        val time = System.currentTimeMillis() / 1000
        ApiCall(DebugConfig.serverBaseUrl + "/sdk_config/v3/sdk")
            .setBody(LogCipher.encrypt(body.toString(), config.appSecret))
            .addHeader("Content-Type", "application/hex")
            .addHeader("X-ADS-TIME", time.toString())
            .addHeader("X-ADS-KEY", LogCipher.md5Encode("$time${config.appSecret}"))
            .addHeader("ClientId", config.appId)
            .enqueue(object : ApiCall.ApiCallListener {
                // Left empty because failed tries also reach onResponse, which reports them
                // through onFail.
                override fun onFailure(code: Int, cost: Long) {
                }

                override fun onResponse(response: ApiResponse) {
                    try {
                        if (!response.isSuccess() || response.body.isNullOrEmpty()) {
                            // mapErrorCode(-1) gives the HTTP status for a failed reply, such as
                            // 500 or -1 when no reply came, and -1 for a 2xx reply with an empty
                            // body.
                            onFail(response.mapErrorCode(-1), "config request failed")
                            return
                        }
                        val json = JSONObject(response.body!!)
                        val code = json.optInt("code")
                        if (code != 0) {
                            onFail(code, json.optString("message"))
                            return
                        }
                        var data: String? = json.optString("data")
                        // When "encrypted" is true, the data is decrypted with the app secret. A
                        // null result becomes "", JSONObject("") throws, and the catch reports
                        // onFail(-1, ...).
                        if (json.optBoolean("encrypted")) data = LogCipher.decrypt(data, config.appSecret, false)
                        val result = ConfigResponse(JSONObject(data ?: ""))
                        val remote = RemoteConfig.instance
                        // The three updates run in order. A throw after applyConfig still reports
                        // onFail and skips successCallback, even though earlier updates have
                        // already been applied.
                        remote.applyConfig(result)
                        remote.addAdConfigs(result.adConfigs)
                        remote.addPluginConfigs(result.pluginConfigs)
                    } catch (e: Throwable) {
                        Logger.logException(e)
                        onFail(-1, e.toString())
                        return
                    }
                    successCallback?.invoke()
                }
            })
    }
}
