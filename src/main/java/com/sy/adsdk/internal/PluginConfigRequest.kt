/*
 * A task that, when invoked, posts an encrypted plugin-config query for the owner's biz key and
 * hands the response to PluginQueryResponseHandler. It builds a BizRequest from the owner's host
 * context, the shared retry count and the biz key, then attaches a PluginLoadCallback that points
 * back to this task. It skips sending only when the network-state permission is granted and the
 * active network is connecting but not yet connected. The JSON body holds plugin, app and device
 * fields, is encrypted with the configured app secret, and is signed by headers derived from the
 * request time in seconds.
 */
package com.sy.adsdk.internal

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.TextUtils
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 查询插件配置的请求任务
 */
class PluginConfigRequest(val owner: PluginLoader, private val retryCount: Ref.IntRef) :
    () -> Unit {
    override fun invoke() {
        // hostContext!! throws if the owner has no context. retryCount.element is read on each
        // invoke, so a change to the shared IntRef between runs is seen.
        val request = BizRequest(owner.hostContext!!, retryCount.element, owner.bizKey)

        request.callback = PluginLoadCallback(this)
        val url: String =
            LogCipher.base64Decode("aHR0cHM6Ly9zZGtjb25mLmFkYmlkaW5nLmNvbQ==") +  "/sdk_config/v3/plugin"
        val ctx = AppState.context
        // 仅在网络处于连接中但尚未连上时跳过本次请求
        val connected = ctx == null || (try {
            val granted =
                PermissionChecker.check(ctx, Manifest.permission.ACCESS_NETWORK_STATE) == 0
            if (granted) {
                val connectivityManager =
                    ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.activeNetworkInfo!!.let { info ->
                    info.isConnected || info.state != NetworkInfo.State.CONNECTING
                }
            } else true
        } catch (throwable: Throwable) {
            Logger.logException(throwable)
            true
        })
        if (connected) {
            request.startTime = System.currentTimeMillis()
            val postData = JSONObject()
            // The version code and biz key come from the BizRequest built above.
            postData.put("plugin_version", request.code)
            postData.put(
                "media_id",
                DebugConfig.getConfig()?.appId?.toIntOrNull() ?: 0
            )
            postData.put("plugin_type", request.bizKey)
            postData.put("sdk_version", "2.3.7.0")
            postData.put("os", 2)
            // The OS version is cached into DeviceInfo the first time it is found empty.
            if (TextUtils.isEmpty(DeviceInfo.osVersion)) {
                DeviceInfo.osVersion = Build.VERSION.RELEASE
            }
            postData.put("os_version", DeviceInfo.osVersion)
            postData.put(
                "device_id",
                LogCipher.md5Encode(DeviceIdManager.getDeviceId())
            )
            postData.put("device_id_type", 400)
            postData.put(
                "app_package_name",
                AppInstallChecker.getPackageName(request.context)
            )
            postData.put(
                "app_version",
                AppInstallChecker.getVersionName(request.context)
            )
            if (Logger.enabled) Logger.log("plugin request body= $postData")
            // Example: a startTime of 1234567890 ms gives 1234567. X-ADS-KEY is the lowercase md5
            // of that number's text followed by the app secret.
            val time = request.startTime / 1000
            val encrypted = LogCipher.encrypt(
                postData.toString(),
                DebugConfig.getConfig()?.appSecret
            )
            val bizKey = request.bizKey
            val code = request.code
            // The start event is tracked before the call is enqueued and carries the biz key and
            // version code.
            EventTracker.getInstance()
                .track("sdk_plg_query_start", AdEventParams().apply {
                    putExtra("plgbizkey", bizKey)
                    putExtra("plgver", code)
                })
            ApiCall(url).setBody(encrypted)
                .addHeader("Content-Type", "application/hex")
                .addHeader("X-ADS-TIME", time.toString())
                .addHeader(
                    "X-ADS-KEY",
                    LogCipher.md5Encode("$time${DebugConfig.getConfig()?.appSecret}").lowercase()
                )
                .addHeader("ClientId", DebugConfig.getConfig()?.appId ?: "")
                .enqueue(PluginQueryResponseHandler(request))
            if (Logger.enabled) Logger.log("plugin request params cost=${System.currentTimeMillis() - request.startTime}")
        }
    }
}
