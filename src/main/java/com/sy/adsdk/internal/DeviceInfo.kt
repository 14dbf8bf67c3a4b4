/*
 * Gathers device and system details for the SDK and caches most of them in the fields of one
 * shared object after the first read. Identifier lookups (Android ID, IMEI, OAID, MAC) ask the
 * DebugConfig controller first, and return its values or an empty result when the host disallows
 * that source. Values from /proc, hidden system properties and file metadata are read under the
 * object's lock, and failures are logged through Logger before a fallback is chosen. Sentinel
 * values mean "not read yet": -1 for device type, boot time and init time, and 0 or an empty
 * string elsewhere. A read that ends at its sentinel is repeated on the next call.
 */
package com.sy.adsdk.internal

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.system.Os
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.NetworkInterface

object DeviceInfo {
    /**
     * -1 until getDeviceType runs, then 3 for television UI mode and 0 otherwise.
     */
    private var deviceType = -1
    @JvmField
    var osVersion: String = ""
    @JvmField
    var brand: String = ""
    @JvmField
    var model: String = ""
    @JvmField
    var manufacturer: String = ""
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var densityDpi: Int = 0
    /**
     * 0 means unread or unmatched, so getSimType queries TelephonyManager again on every call
     * until a listed code matches.
     */
    private var simType: Int = 0
    private var bootId: String = ""
    private var dataAccessTime: String = ""
    private var buildTime = ""
    /**
     * Boot time in epoch milliseconds, or -1 until getBootTime resolves it.
     */
    private var bootTime = -1L
    /**
     * -1 until getInitTime runs; a missing property is stored as 0.
     */
    private var initTime = -1L

    /** Android ID, or the controller's value when the host forbids reading it. */
    fun getAndroidId(ctx: Context?): String {
        val controller = DebugConfig.getConfig()?.controller
        if (controller != null && !controller.isCanUseAndroidId) return controller.androidId
        if (ctx == null) return ""
        return Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** IMEI, or the controller's value when the host forbids reading the phone state. */
    fun getImei(ctx: Context?): String {
        val controller = DebugConfig.getConfig()?.controller
        if (controller != null && !controller.isCanUsePhoneState) return controller.imei ?: ""
        return ImeiUtils.getImei(ctx)
    }

    /** The host's OAID, else the last one the phone's OAID service gave ("" when none); a listener is also answered through fetchOaid. */
    fun getOaid(ctx: Context?, listener: OaidListener?): String {
        // The listener's lookup is started, but the return value does not wait for it: a non-empty
        // controller OAID wins, else whatever OaidFetcher.lastOaid holds right now, else empty.
        if (listener != null) fetchOaid(ctx, listener)
        return DebugConfig.getConfig()?.controller?.oaid?.ifEmpty { null } ?: OaidFetcher.lastOaid.orEmpty()
    }

    /**
     * Answers the controller's OAID; without one, when the host allows it, the phone's OAID service
     * (OaidFetcher); else null.
     */
    fun fetchOaid(ctx: Context?, listener: OaidListener) {
        val controller = DebugConfig.getConfig()?.controller
        val custom = controller?.oaid
        when {
            !custom.isNullOrEmpty() -> listener.onResult(custom)
            // An empty controller OAID counts as none; with no controller at all, the phone's
            // service is asked.
            ctx != null && (controller == null || controller.isCanUseOaid) -> OaidFetcher.fetch(ctx, listener)
            else -> listener.onResult(null)
        }
    }

    /**
     * Returns the http.agent system property, or empty when it is unset.
     */
    fun getUserAgent(ctx: Context?): String = System.getProperty("http.agent") ?: ""

    /** MAC address of wlan0 as aa:bb:..., "" when the host forbids wifi state or there is none. */
    fun getMacAddress(): String {
        val controller = DebugConfig.getConfig()?.controller
        if (controller != null && !controller.isCanUseWifiState) return ""
        try {
            val mac = NetworkInterface.getByName("wlan0")?.hardwareAddress ?: return ""
            // Each byte is masked to 0..255 so negative Kotlin bytes print as two hex digits; for
            // example, -1 becomes ff.
            return mac.joinToString(":") { String.format("%02x", it.toInt() and 0xff) }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        return ""
    }

    fun getSimType(ctx: Context?): Int {
        // Any throwable below yields 0, which keeps the lookup retried on later calls.
        if (simType == 0) {
            simType = try {
                var simTypeInner = 0
                if (ctx != null) {
                    if (PermissionChecker.check(
                            ctx,
                            "android.permission.READ_PHONE_STATE"
                        ) == 0
                    ) {
                        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val simOperator = tm.simOperator
                        if (simOperator != null) {
                            // Groups the SIM's MCC+MNC code into an operator type
                            simTypeInner = when (simOperator) {
                                "46000", "46002", "46004", "46007", "46008" -> 1
                                "46001", "46006", "46009" -> 2
                                "46003", "46005", "46011" -> 3
                                "46020" -> 4
                                else -> 0
                            }
                        }
                    }
                }
                simTypeInner
            } catch (e: Throwable) {
                0
            }
        }
        return simType
    }

    fun getBrand(): String {
        // Build.BRAND is read only while the field is empty, so a value assigned earlier through
        // the public field is kept; the model, OS version and manufacturer getters work the same
        // way.
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND
        }
        return brand
    }

    fun getDeviceType(ctx: Context?): Int {
        if (deviceType == -1) {
            // A null context or missing service gives 0, and that 0 is cached as well.
            val uiModeManager = ctx?.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
            deviceType =
                if (uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) 3 else 0
        }
        return deviceType
    }

    fun getModel(): String {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL
        }
        return model
    }

    fun getOsVersion(): String {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE
        }
        return osVersion
    }

    @Synchronized
    fun getBootTime(): Long {
        try {
            // The cache check sits inside the try, so a cached value returns without starting a
            // process.
            if (bootTime > -1) {
                return bootTime
            }
            // The "btime" line of /proc/stat holds the boot time in seconds
            val process = Runtime.getRuntime().exec("cat /proc/stat")
            try {
                InputStreamReader(process.inputStream).use { inputReader ->
                    BufferedReader(inputReader).use { reader ->
                        for (line in reader.lineSequence()) {
                            if (line.startsWith("btime")) {
                                // For the line "btime 1000", the second token times 1000 gives
                                // 1000000 ms; a double space or an unparsable token sets -1.
                                val tokenized = line.split(" ")
                                if (tokenized.size >= 2) {
                                    bootTime = tokenized[1].toLongOrNull()?.let { it * 1000 } ?: -1L
                                }
                            }
                        }
                    }
                }
                // Waits for cat to exit after its output is read; the finally block closes stderr
                // and destroys the process even when reading fails.
                process.waitFor()
            } finally {
                process.errorStream.close()
                process.destroy()
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        // Fallback is wall clock minus time since boot: 10,000,000 now and 4,000,000 elapsed gives
        // 6,000,000.
        if (bootTime == -1L) {
            bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        }
        return bootTime
    }

    fun getBuildTime(): String {
        if (buildTime.isEmpty()) {
            buildTime = Build.TIME.toString()
        }
        return buildTime
    }

    @Synchronized
    fun getInitTime(): Long {
        try {
            if (initTime > -1) {
                return initTime
            }
            // android.os.SystemProperties is not in the public SDK, so its static getLong(String,
            // long) is reached by reflection and invoked with a null receiver.
            val longPreference =
                Class.forName("android.os.SystemProperties").getMethod(
                    "getLong",
                    String::class.java,
                    Long::class.javaPrimitiveType
                )
            initTime = longPreference.invoke(null, "sys.boot.init_time", -1L) as Long
            if (initTime == -1L) {
                // ro.runtime.firstboot is tried only when sys.boot.init_time returns its -1
                // default.
                initTime = longPreference.invoke(null, "ro.runtime.firstboot", -1L) as Long
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        // The stored 0 passes the > -1 check on entry, so a failed lookup is not retried.
        if (initTime == -1L) {
            initTime = 0L
        }
        return initTime
    }

    @Synchronized
    fun getDataAccessTime(): String {
        // The field stays empty on failure, so the stat is retried on the next call.
        if (TextUtils.isEmpty(dataAccessTime)) {
            try {
                val apiLevel = Build.VERSION.SDK_INT
                val ss = Os.stat("/data/data")
                // Below API 27 only whole seconds are read and ".0" is appended; from API 27 on,
                // tv_sec 100 with tv_nsec 5 gives "100.5".
                if (apiLevel < Build.VERSION_CODES.O_MR1) {
                    val st_atime = ss.st_atime
                    dataAccessTime = "$st_atime.0"
                } else {
                    val st_atim = ss.st_atim
                    dataAccessTime = st_atim.tv_sec.toString() + "." + st_atim.tv_nsec
                }

            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
        return dataAccessTime
    }

    fun getDensityDpi(ctx: Context?): Int {
        try {
            // A null context leaves 0, so the metrics are read again on the next call; the screen
            // height and width getters behave the same.
            if (densityDpi == 0) {
                val metrics = ctx?.resources?.displayMetrics
                densityDpi = metrics?.densityDpi ?: 0
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        return densityDpi
    }

    fun getScreenHeight(ctx: Context?): Int {
        try {
            if (screenHeight == 0) {
                val metrics = ctx?.resources?.displayMetrics
                screenHeight = metrics?.heightPixels ?: 0
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        return screenHeight
    }

    fun getScreenWidth(ctx: Context?): Int {
        try {
            if (screenWidth == 0) {
                val metrics = ctx?.resources?.displayMetrics
                screenWidth = metrics?.widthPixels ?: 0
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        return screenWidth
    }

    fun getManufacturer(): String {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER
        }
        return manufacturer
    }

    @Synchronized
    fun getBootId(): String {
        if (TextUtils.isEmpty(bootId)) {
            try {
                val file = File("/proc/sys/kernel/random/boot_id")
                if (file.exists()) {
                    file.inputStream().bufferedReader().use {
                        // Only the first line is kept, trimmed; a missing file leaves the field
                        // empty, so the read is retried on the next call.
                        bootId = it.readLine().trim()
                    }
                }
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
        return bootId
    }
}
