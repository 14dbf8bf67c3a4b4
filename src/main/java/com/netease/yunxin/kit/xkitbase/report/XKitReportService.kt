/*
 * Forwards report events to native functions, running each only after checking that the native
 * library is loaded. Thrown errors become a false return or are ignored. init collects app and
 * device details once and pushes them as common properties. The two report methods serialize an
 * event's map to JSON with the shared Gson and pass it along with the event id and numeric
 * priority.
 */
package com.netease.yunxin.kit.xkitbase.report

import android.content.Context
import android.os.Build
import android.util.Log

import com.google.gson.Gson
import com.netease.yunxin.kit.xkitbase.XKitBaseLoader

/**
 * 上报服务
 */
object XKitReportService {

    /**
     * These externals are bound from the library checked by XKitBaseLoader.isLoaded, which is why
     * every caller checks that first.
     */
    private external fun nativeEnableDebugLog(enable: Boolean)

    private external fun nativeRegisterModule(moduleName: String, moduleVersion: String, moduleAppKey: String, extra1: String?, extra2: String?, flag: Boolean): Boolean

    private external fun nativeReportEvent(moduleName: String, extra: String?, eventId: String, priority: Int, json: String): Boolean

    private external fun nativeReportEventWithModuleInfo(moduleName: String, moduleVersion: String, moduleAppKey: String, extra1: String?, extra2: String?, extra3: String?, eventId: String, priority: Int, json: String): Boolean

    private external fun nativeSetCommonProperties(json: String)


    private const val TAG = "ReportService"

    /**
     * Created on first use and shared with ApiEvent.toMap, which uses it to serialize params.
     */
    @get:JvmName("getGson\$xkitbase_release")
    internal val gson: Gson by lazy { Gson() }

    /**
     * 收集静态公共属性
     *
     * @param context 上下文
     * @return 静态公共属性
     */
    private fun collectStaticCommonProperties(context: Context): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        val appContext = context.applicationContext
        val pName = appContext.packageName
        val pm = appContext.packageManager
        // Flags 0 requests only basic package info; versionName can be null, so it goes through
        // putIfNotNull.
        val packageInfo = pm.getPackageInfo(pName, 0)
        map["packageId"] = pName
        map["appName"] = appContext.applicationInfo.loadLabel(pm).toString()
        map.putIfNotNull("appVer", packageInfo.versionName)
        map["model"] = Build.MODEL
        map["manufacturer"] = Build.MANUFACTURER
        map["osVer"] = Build.VERSION.RELEASE
        map["imVersion"] = SDKVersionsProvider.getIMVersion()
        map["nertcVersion"] = SDKVersionsProvider.getRTCVersion()
        return map.toMap()
    }

    private var inited: Boolean = false

    /**
     * 是否启用调试日志
     * @param enable 是否启用
     */
    fun enableDebugLog(enable: Boolean): XKitReportService {
        // Without the library the call is skipped, and any native error is swallowed; this is
        // returned either way for chaining.
        if (XKitBaseLoader.isLoaded()) {
            runCatching {
                nativeEnableDebugLog(enable)
            }
        }
        return this
    }

    /**
     * 初始化上报服务
     *
     * @param context 上下文
     */
    fun init(context: Context): XKitReportService {
        // Only the first call collects, and later calls return immediately, even with another
        // context. If the library is not loaded at that moment, the properties are dropped but
        // inited still stays true.
        if (!inited){
            inited = true
            setCommonProperties(collectStaticCommonProperties(context))
        }
        return this
    }

    /**
     * 注册模块
     *
     * @param moduleName 模块名称
     * @param moduleVersion 模块版本
     * @param moduleAppKey 模块AppKey
     * @param extra1 额外参数1
     * @param extra2 额外参数2
     * @param flag 标志
     * @return 是否成功
     */
    fun registerModule(moduleName: String, moduleVersion: String, moduleAppKey: String, extra1: String? = null, extra2: String? = null, flag: Boolean = true): Boolean {
        if (!XKitBaseLoader.isLoaded()) {
            Log.e(TAG, "registerModule failed: library not loaded")
            return false
        }
        // runCatching catches any Throwable, so a native failure becomes a logged false instead of
        // a crash.
        return runCatching {
            val result = nativeRegisterModule(moduleName, moduleVersion, moduleAppKey, extra1, extra2, flag)
            Log.i(TAG, "registerModule result: ${result}")
            return@runCatching result
        }.onFailure { thr ->
            Log.e(TAG, "registerModule failed: ${thr.message}")
        }.getOrDefault(false)
    }

    /**
     * 上报事件
     *
     * @param moduleName 模块名称
     * @param extra 额外参数
     * @param event 事件
     */
    fun reportEvent(moduleName: String, extra: String? = null, event: Event): Boolean {
        if (!XKitBaseLoader.isLoaded()) {
            Log.e(TAG, "reportEvent failed: library not loaded")
            return false
        }
        return runCatching {
            val eventId = event.eventId
            val priority = event.priority.value
            // Serialization runs inside runCatching, so an exception from toMap or Gson also
            // yields false.
            val json = gson.toJson(event.toMap())
            val result = nativeReportEvent(moduleName, extra, eventId, priority, json)
            Log.i(TAG, "reportEvent result: $result")
            return@runCatching result
        }.onFailure { thr ->
            Log.e(TAG, "reportEvent failed: ${thr.message}")
        }.getOrDefault(false)
    }

    /**
     * 上报事件（携带模块信息）
     *
     * @param moduleName 模块名称
     * @param moduleVersion 模块版本
     * @param moduleAppKey 模块AppKey
     * @param extra1 额外参数1
     * @param extra2 额外参数2
     * @param extra3 额外参数3
     * @param event 事件
     */
    fun reportEventWithModuleInfo(moduleName: String, moduleVersion: String, moduleAppKey: String, extra1: String? = null, extra2: String? = null, extra3: String? = null, event: Event): Boolean {
        if (!XKitBaseLoader.isLoaded()) {
            Log.e(TAG, "reportEventWithModuleInfo failed: library not loaded")
            return false
        }
        return runCatching {
            val eventId = event.eventId
            val priority = event.priority.value
            val json = gson.toJson(event.toMap())
            // This follows the same path as reportEvent, but also passes the module version, app
            // key and three extras with each event.
            val result = nativeReportEventWithModuleInfo(moduleName, moduleVersion, moduleAppKey, extra1, extra2, extra3, eventId, priority, json)
            Log.i(TAG, "reportEventWithModuleInfo result: $result")
            return@runCatching result
        }.onFailure { thr ->
            Log.e(TAG, "reportEventWithModuleInfo failed: ${thr.message}")
        }.getOrDefault(false)
    }

    /**
     * 设置公共属性
     *
     * @param properties 公共属性
     */
    fun setCommonProperties(properties: Map<String, Any>): XKitReportService {
        // All properties go in one JSON object, and any failure is ignored without logging.
        if (XKitBaseLoader.isLoaded()) {
            runCatching {
                val json = gson.toJson(properties)
                nativeSetCommonProperties(json)
            }
        }
        return this
    }

    /**
     * 设置公共属性
     *
     * @param key 属性名
     * @param value 属性值
     */
    fun setCommonProperty(key: String, value: Any): XKitReportService {
        // Wraps the pair as a one-entry map and sends it through setCommonProperties.
        setCommonProperties(mapOf(key to value))
        return this
    }
}
