/*
 * Records uncaught crashes as encrypted JSON files under the app's files directory and hands them
 * to a CrashUploader. The uploader is pointed at that directory and asked to upload once at
 * construction and again each time the app goes to the background. Construction installs this
 * object as the default uncaught exception handler and keeps the previous one. Sixty seconds later
 * it reinstalls itself if another handler has taken its place. On a crash, uncaughtException
 * builds a report map with buildReport, encrypts and writes it with saveReport, tracks a "crash"
 * event, then passes the exception on to the previous handler.
 */
package com.sy.adsdk.internal

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.sy.adsdk.api.internal.IAppLifecycle
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import org.json.JSONObject
import com.sy.adsdk.internal.TaskDispatcher

class CrashHandler(private var context: Context) : Thread.UncaughtExceptionHandler {
    /**
     * The handler that was installed before this one; every crash is passed on to it, and
     * rehookHandler swaps in whichever handler later displaced this one.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Reported under "ver" and stays empty until a caller sets it.
     */
    var sdkVersion: String = ""
    private var dispatcher: CrashUploader? = null

    /**
     * The uploader's log file provider and saveReport both use this path, so uploads read the same
     * directory that reports are written to.
     */
    fun getCrashDir(context: Context): File {
        val dir = File(context.filesDir, "syad/crash")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    init {
        // The uploader gets its crash directory provider before its first upload, which is tagged
        // "init".
        dispatcher = CrashUploader().apply {
            setLogFileProvider { getCrashDir(context) }
            upload("init")
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is read first so uncaughtException can still delegate to it.
        Thread.setDefaultUncaughtExceptionHandler(this)
        AppState.addLifecycleListener(object : IAppLifecycle.Wrapper() {
            override fun onAppBackground(type: Int, time: Long) {
                dispatcher?.upload("onAppBackground")
            }

            override fun onAppForeground(type: Int) {
            }
        })
        rehookHandler()
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        var ignore = false
        // Unless supported, only crashes with SDK frames in the stack are recorded
        if (!FeatureSwitch.isSupported(context)) {
            ignore = true
            // Only the top-level throwable's own frames are scanned, not its causes; one frame
            // whose class name contains the SDK package is enough to keep the crash.
            val iterator = ex.stackTrace.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().className.contains("com.sy.adsdk")) {
                    ignore = false
                    break
                }
            }
        }
        if (!ignore) {
            // A failure while building or saving is only logged, so the crash still reaches the
            // tracker and the previous handler.
            try {
                val content = this.buildReport(ex, false)
                this.saveReport(content)
            } catch (error: Throwable) {
                Logger.logException(error)
            }
        }
        // Tracked for every crash, including ones the filter above left unrecorded.
        EventTracker.getInstance().track("crash", AdEventParams())
        defaultHandler?.uncaughtException(thread, ex)
    }

    fun rehookHandler() {
        // If another handler was set after this one, it becomes the delegate and this one goes
        // back in front; if this one is still installed, nothing changes.
        TaskDispatcher.scheduleTimeout({
            if (Thread.getDefaultUncaughtExceptionHandler() != this) {
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(this)
            }
        }, 60000L)
    }

    fun buildReport(e: Throwable, handled: Boolean): Map<String, Any?> {
        // handled chooses the event id: true gives "sdk_error", false gives "sdk_crash".
        val event = if (handled) "sdk_error" else "sdk_crash"
        val deviceFull = mapOf(
            "sessionid" to AppState.sessionId,
            "ts" to System.currentTimeMillis(),
            "device" to mapOf(
                "manuf" to run {
                    // The manufacturer is cached on DeviceInfo from Build.MANUFACTURER the first
                    // time it is found empty.
                    if (TextUtils.isEmpty(DeviceInfo.manufacturer)) {
                        DeviceInfo.manufacturer = Build.MANUFACTURER
                    }
                    DeviceInfo.manufacturer
                },
                "model" to DeviceInfo.model,
                "brand" to DeviceInfo.brand,
                "os_version" to DeviceInfo.getOsVersion(),
                "screen" to "${DeviceInfo.getScreenWidth(context)}x${DeviceInfo.getScreenHeight(context)}",
                "conn_type" to NetworkMonitor.getInstance().let {
                    // The network type is refreshed before it is read, and a null type is reported
                    // as an empty string.
                    it.detectNetworkType()
                    it.networkType.orEmpty()
                },
                "locale" to Locale.getDefault().toString()
            ),
            "app" to mapOf(
                "app_name" to AppInstallChecker.getAppName(context),
                "app_version" to AppInstallChecker.getVersionName(context),
                "bundle_id" to AppInstallChecker.getPackageName(context)
            ),
            "exception" to mapOf(
                "message" to (e.message.orEmpty()),
                "stacktrace" to StringWriter().also { e.printStackTrace(PrintWriter(it)) }.toString(),
                "cause" to (e.cause?.toString() ?: "")
            ),
            "memory_info" to (mutableMapOf<String, Any>()).apply {
                // A failure here leaves memory_info with whatever keys were already set, and
                // without AppState.context the map stays empty.
                runCatching {
                    val appContext = AppState.context
                    if (appContext != null) {
                        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val pids = intArrayOf(Process.myPid())
                        val processMemoryInfo = activityManager.getProcessMemoryInfo(pids)
                        if (processMemoryInfo.isNotEmpty()) {
                            // totalPss is in kilobytes, so integer division by 1024 gives
                            // megabytes, e.g. 153600 becomes "150MB".
                            val pss = processMemoryInfo[0].totalPss
                            set("app_memory", "${pss / 1024}MB")
                        }
                        // totalMem and availMem are in bytes and are divided by 1048576, so
                        // 4294967296 becomes "4096MB".
                        val memoryInfo = ActivityManager.MemoryInfo()
                        activityManager.getMemoryInfo(memoryInfo)
                        set("sys_total_memory", "${memoryInfo.totalMem / (1024 * 1024)}MB")
                        set("sys_avail_memory", "${memoryInfo.availMem / (1024 * 1024)}MB")
                    }
                }
            }
        )

        // The device id comes from the in-memory cache, otherwise from the "deviceId" preference
        // with null read as "", and the result is written back to the cache; an empty result means
        // the next call reads preferences again.
        val deviceId = DeviceIdManager.deviceIdCache.takeIf { it.isNotEmpty() }
            ?: ((PrefsHelper.get(AppState.context, "deviceId", "") as String?) ?: "").also {
                DeviceIdManager.deviceIdCache = it
            }

        val oaid = DeviceInfo.getOaid(AppState.context, null)

        // The plus operator builds a new map, and none of these keys overlap the base map's keys.
        return deviceFull + mapOf(
            "deviceid" to deviceId,
            "eventid" to event,
            "foreground" to if (AppState.isForeground) 1 else 0,
            "appid" to (DebugConfig.config?.appId.orEmpty()),
            "oaid" to oaid,
            "dura" to AppState.totalForegroundTime,
            "ver" to sdkVersion,
            "plgver" to PluginVersion.version
        )
    }

    fun saveReport(content: Map<String, Any?>) {
        val dir = getCrashDir(context)
        val timestamp = System.currentTimeMillis()
        // The name carries only the millisecond time, so two reports in the same millisecond go to
        // the same file and the later one replaces the earlier.
        val file = File(dir, "crash_${timestamp}.json")

        if (!file.exists()) {
            file.createNewFile()
        }

        val jsonData = JSONObject(content).toString()
        // Only the serialized report is encrypted; the envelope around it stays plain JSON.
        val encrypted = LogCipher.encrypt(jsonData, "CRASH_CIPHER_KEY_PLACEHOLDER_32B")

        // The envelope holds a format number of 1 and the encrypted payload, and is written with
        // two-space indentation.
        val json = JSONObject().apply {
            put("crash_version", 1)
            put("crash_data", encrypted)
        }.toString(2)

        file.writeText(json)
    }
}
