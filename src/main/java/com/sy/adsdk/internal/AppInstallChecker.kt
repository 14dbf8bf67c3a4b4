/*
 * Answers PackageManager questions about the host app and other packages, keeping most host-app
 * answers in process-wide fields after the first successful lookup. The getters for app name,
 * version name, process name, first install time and the Huawei version code check their field
 * first. An empty string, zero or null there means not loaded yet; only then do they query the
 * system and store the result. Failed lookups are logged or swallowed and mostly leave the field
 * unset, so the next call tries again. getPackageInfo2 is the shared lookup for any package, used
 * by isInstalled and getVersionNameOf, and turns every failure into null.
 */
package com.sy.adsdk.internal

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap

object AppInstallChecker {

    /**
     * Package name of the HMS core app whose version code getHuaweiVersionCode reports.
     */
    private const val STR_HMS_PACKAGE = "com.huawei.hwid"
    private var versionName: String = ""
    private var appName: String = ""
    /**
     * Null until looked up; "0" records a lookup that found no version, and later calls report
     * that as an empty string.
     */
    private var huaweiVersionCode: String? = null
    /**
     * Zero means not loaded yet; a failed lookup leaves it at zero, so the next call retries.
     */
    private var firstInstallTime: Long = 0L
    private var processName: String = ""

    /**
     * PackageInfo per package name for getVersionNameOf; only successful lookups are stored, so a
     * missing package is queried again on every call.
     */
    private var packageInfoCache:ConcurrentHashMap<String, PackageInfo?> = ConcurrentHashMap<String, PackageInfo?>()



    fun isInstalled(context: Context?, pkgName: String?): Boolean {
        // Null or empty names count as not installed without touching PackageManager.
        if (pkgName.isNullOrEmpty()) return false
        // Any lookup failure, including an unknown package, comes back as null and therefore as
        // false.
        val packageInfo = getPackageInfo2(context, pkgName)
        return packageInfo != null
    }

    @SuppressLint("WrongConstant")
    fun getAppName(context: Context?): String {
        try {
            // The label is cached once non-empty; a null context or an exception yields an empty
            // string and caches nothing.
            if (TextUtils.isEmpty(appName) && context != null) {
                val pm: PackageManager = context.packageManager
                var applicationInfo: ApplicationInfo? = null
                if (Build.VERSION.SDK_INT >= 33) {
                    applicationInfo = pm.getApplicationInfo(
                        context.packageName,
                        PackageManager.ApplicationInfoFlags.of(0)
                    )
                } else {
                    applicationInfo = pm.getApplicationInfo(context.packageName, 0)
                }
                appName = pm.getApplicationLabel(applicationInfo).toString()
            }
            return appName
        } catch (e: Throwable) {
            Logger.logException(e)
        }

        return ""
    }

    fun getPackageName(context: Context?): String {
        return context?.packageName ?: ""
    }

    fun getVersionName(context: Context?): String {
        try {
            if (TextUtils.isEmpty(versionName) && context != null) {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                versionName = info.versionName.toString()
            }

            return versionName
        } catch (e: Throwable) {
            Logger.logException(e)
        }

        return ""
    }

    fun getProcessName(context: Context?): String {
        try {
            // A found name is reused, but an empty result is not cached, so a lookup that matched
            // no process runs again next time.
            if (processName.isNotEmpty()) return processName
            var processname = ""
            val pid: Int = Process.myPid()
            if (context == null) {
                return ""
            }

            val mActivityManager = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Finds the running-process entry whose pid equals this process's pid; any exception
            // is swallowed and the cached value is returned.
            for (process in mActivityManager.runningAppProcesses) {
                if (process.pid == pid) {
                    processname = process.processName
                    break
                }
            }

            processName = processname

        } catch (e: Throwable) {
            // Ignored
        }

        return processName
    }

    @SuppressLint("WrongConstant")
    fun getHuaweiVersionCode(context: Context?): String {
        if (context == null) return ""
        // Only Huawei or Honor ROMs, as reported by RomUtils.current(), get a value; other ROMs
        // return an empty string without caching anything.
        if (RomUtils.HUAWEI[0] != RomUtils.current().name && RomUtils.HONOR[0] != RomUtils.current().name) return ""
        if (!TextUtils.isEmpty(huaweiVersionCode)) {
            if (huaweiVersionCode == "0") return ""
            return huaweiVersionCode ?: ""
        }

        try {
            val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                context.packageManager.getPackageInfo(
                    STR_HMS_PACKAGE,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                context.packageManager.getPackageInfo(
                    STR_HMS_PACKAGE,
                    PackageManager.GET_META_DATA
                )
            }
            // From API 28 the long version code is read; earlier versions use the int versionCode.
            huaweiVersionCode = if (Build.VERSION.SDK_INT >= 28) {
                packageInfo.longVersionCode.toString()
            } else {
                packageInfo.versionCode.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logException(e)
        } catch (e: Throwable) {
            Logger.logException(e)
        }

        // A failed lookup is recorded as "0" so the HMS package is not queried again.
        if (TextUtils.isEmpty(huaweiVersionCode)) {
            huaweiVersionCode = "0"
        }

        return huaweiVersionCode ?: ""
    }

    /**
     * Returns the first signature of packageName as text from toCharsString, or null when there is
     * none or the package is not found; context must be non-null here.
     */
    fun getSignature(context: Context?, packageName: String): String? {
        try {
            val packInfo = if (Build.VERSION.SDK_INT >= 33) {
                context!!.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNATURES.toLong())
                )
            } else {
                context!!.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
            }

            val signature: Array<Signature>? = packInfo?.signatures
            return if (signature?.isNotEmpty() == true)
                signature[0].toCharsString()
            else null
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return null
        }
    }

    fun getFirstInstallTime(context: Context?): Long {
        // The cached time is returned once loaded; a null context gives -1 without caching.
        if (firstInstallTime != 0L) return firstInstallTime

        if (context == null) {
            return -1L
        }
        try {
            firstInstallTime = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Throwable) {
        }

        return firstInstallTime
    }

    fun getVersionNameOf(context: Context?, pkgName: String?):String?{
        try {
            // An empty name yields an empty string rather than null.
            if(pkgName.isNullOrEmpty()) return ""
            // A cached PackageInfo skips the lookup; a null versionName inside it is returned as
            // null.
            if (packageInfoCache.containsKey(pkgName)) {
                val cachedInfo = packageInfoCache.get(pkgName)
                if (cachedInfo != null) {
                    return cachedInfo.versionName
                }
            }
            val pkgInfo = getPackageInfo2(context, pkgName)
            if (pkgInfo != null) {
                packageInfoCache.put(pkgName, pkgInfo)
                return pkgInfo.versionName
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        return ""
    }

    /**
     * Queries with no extra flags, using the flags-object overload from API 33; a null context or
     * any thrown error (logged) gives null.
     */
    fun getPackageInfo2(context: Context?, pgkName:String): PackageInfo? {
        if(context != null) {
            try {
                val packMgr = context.packageManager
                return if (Build.VERSION.SDK_INT >= 33) {
                    packMgr.getPackageInfo(pgkName, PackageManager.PackageInfoFlags.of(0))
                } else {
                    packMgr.getPackageInfo(pgkName, 0)
                }
            } catch(e: Throwable) {
                Logger.logException(e)
            }
        }
        return null
    }
}
