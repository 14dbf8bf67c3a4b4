/*
 * Handles the server reply to a plugin query described by a BizRequest. Non-success responses,
 * non-zero result codes and successes without a plugin URL are reported as "sdk_plg_query_fail"
 * events. A success carrying a URL is reported as a query success and triggers a download into the
 * app's files directory. The request's startTime gives the reported cost. When the payload is
 * flagged as encrypted, it is decrypted with the configured app secret before parsing. Download
 * progress and results go to a PluginDownloadListener built from the query, start time, version,
 * URL and target file.
 */
package com.sy.adsdk.internal

import android.text.TextUtils
import com.sy.adsdk.api.ad.AdError
import org.json.JSONObject
import java.io.File

/**
 * Handles the plugin query response: reports the result and starts the plugin
 * download when a plugin URL is returned.
 */
class PluginQueryResponseHandler(private val query: BizRequest) : ApiCall.ApiCallListener {
    override fun onFailure(code: Int, cost: Long) {
        // No-op
    }

    override fun onResponse(response: ApiResponse) {
        // Cost runs from the query's startTime until this callback executes.
        val requestCost = System.currentTimeMillis() - query.startTime

        // A successful response with an empty body reaches neither branch's reporting, so no event
        // is sent for it.
        if (!response.isSuccess() || TextUtils.isEmpty(response.body)) {
            if (!response.isSuccess()) {
                // Transport-level failures are mapped with code 0 and reported twice: once as a
                // generic API-call failure against the plugin endpoint, and once as a plugin query
                // failure carrying bizKey, the current version code and cost.
                val errorCode = response.mapErrorCode(0)
                val apiUrl = LogCipher.base64Decode("aHR0cHM6Ly9zZGtjb25mLmFkYmlkaW5nLmNvbQ==") + "/sdk_config/v3/plugin"
                val reportParams = AdEventParams()
                reportParams.api = apiUrl
                reportParams.errorCode = errorCode
                reportParams.putExtra("reporttype", 0)
                EventTracker.getInstance().track("sdk_api_call_fail", reportParams)

                val queryParams = AdEventParams()
                queryParams.putExtra("plgbizkey", query.bizKey)
                queryParams.putExtra("plgver", query.code)
                queryParams.cost = requestCost
                queryParams.errorCode = errorCode
                EventTracker.getInstance().track("sdk_plg_query_fail", queryParams)
            }
        } else {
            // JSONObject throws JSONException on a malformed body here, or on malformed data
            // below, and this method does not catch it.
            val json = JSONObject(response.body!!)
            val responseCode = json.optInt("code")
            json.optString("message")

            // A non-zero business code is mapped through mapErrorCode and reported as a query
            // failure, and no download starts.
            if (responseCode != 0) {
                val failParams = AdEventParams()
                failParams.putExtra("plgbizkey", query.bizKey)
                failParams.putExtra("plgver", query.code)
                failParams.cost = requestCost
                failParams.errorCode = response.mapErrorCode(responseCode)
                EventTracker.getInstance().track("sdk_plg_query_fail", failParams)
            } else {
                var data = json.optString("data")
                // The plugin data may be encrypted with the app secret
                if (json.optBoolean("encrypted")) {
                    // When there is no config, null is passed as the secret.
                    data = LogCipher.decrypt(data, DebugConfig.config?.appSecret, false)
                }
                val dataJson = JSONObject(data)
                val version = dataJson.optInt("pluginVersion")
                val pluginUrl = dataJson.optString("pluginUrl")
                dataJson.optString("pluginType")

                if (!TextUtils.isEmpty(pluginUrl)) {
                    // Report query success
                    val successParams = AdEventParams()
                    successParams.putExtra("plgbizkey", query.bizKey)
                    successParams.putExtra("plgver", query.code)
                    successParams.putExtra("plgnewver", version)
                    successParams.cost = requestCost
                    EventTracker.getInstance().track("sdk_plg_query_suc", successParams)

                    // Download the plugin
                    if (Logger.enabled) {
                        Logger.log("plugin download version=$version, url=$pluginUrl")
                    }

                    // The name is the version, an underscore, then the URL's last path segment.
                    // For example, version 12 with ".../files/core.apk" gives "12_core.apk". With
                    // no slash, lastIndexOf returns -1 and the whole URL is used. Any query string
                    // stays in the name.
                    val filename = "${version}_${pluginUrl.substring(pluginUrl.lastIndexOf("/") + 1)}"
                    // Downloads are kept in a separate folder per bizKey under
                    // filesDir/syad/plugin/dld/.
                    var dir = File(query.context.filesDir, "syad/plugin/dld/${query.bizKey}/")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val savePath = File(dir, filename)
                    if (Logger.enabled) {
                        Logger.log("plugin save path=$savePath")
                    }

                    // Report download start
                    val dldStartParams = AdEventParams()
                    dldStartParams.putExtra("plgbizkey", query.bizKey)
                    // Unlike the query events, which send query.code, the download-start event
                    // sends the new plugin version as plgver.
                    dldStartParams.putExtra("plgver", version)
                    dldStartParams.putExtra("plgurl", pluginUrl)
                    EventTracker.getInstance().track("sdk_plg_dld_start", dldStartParams)

                    // Start download
                    val dldTime = System.currentTimeMillis()
                    val callbacks = DownloadCallbacks(pluginUrl)
                    callbacks.download(savePath.absolutePath, PluginDownloadListener(query, dldTime, version, pluginUrl, savePath))
                } else {
                    val emptyParams = AdEventParams()
                    emptyParams.putExtra("plgbizkey", query.bizKey)
                    emptyParams.putExtra("plgver", query.code)
                    emptyParams.cost = requestCost
                    // A success code without a pluginUrl still counts as a query failure, using
                    // the first value of ERROR_PLUGIN_URL_EMPTY as the error code.
                    emptyParams.errorCode = AdError.ERROR_PLUGIN_URL_EMPTY.first
                    EventTracker.getInstance().track("sdk_plg_query_fail", emptyParams)
                }
            }
        }
    }
}
