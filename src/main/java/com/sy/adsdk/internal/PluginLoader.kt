/*
 * Installs and loads an ad plugin package for one bizKey. install chooses a source among three:
 * the cached install recorded in the "sp_sy_adsdk_plugin" preferences, the newest downloaded
 * package under the dld directory and the package bundled in assets. It copies the chosen package
 * to a per-version plugin.apk and loads it with loadPlugin, falling back to the cached and then
 * the bundled version when a load fails. readPluginPackage decompresses each package file and
 * checks its embedded MD5 before its version is used. loadPlugin extracts native libraries, builds
 * a HostDexClassLoader, initializes the entry client, builds resources and parses the manifest;
 * with commit it publishes all of these on the loader and persists the version, path and dex
 * directory. checkPluginUpdate posts a throttled config request, and cleanOldPlugins prunes old
 * install and download directories after each install.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ComponentInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.plugin.IAdPluginClient
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipFile
import kotlin.jvm.internal.Ref

/**
 * Together these build files/syad/plugin/install/<bizKey>/plugin_<version>/plugin.apk for installs
 * and files/syad/plugin/dld/<bizKey>/ for downloads.
 */
private const val dirFiles = "syad"
private const val subPluginDir = "/plugin"
private const val subInstallDir = "/install/"

/**
 * @Description: 插件 ClassLoader 加载封装类
 */
class PluginLoader {

    /**
     * Read only by checkPluginUpdate, where it decides whether dataVersion counts toward the
     * version sent with the update request.
     */
    var builtinEnabled = true
    /**
     * Set only at the end of an install that did not throw, so a repeat install call returns at
     * once.
     */
    @Volatile
    var installed = false
    /**
     * While true, loadPlugin returns an unsuccessful result immediately; it is cleared in
     * loadPlugin's finally block.
     */
    var loading: AtomicBoolean = AtomicBoolean(false)
    @JvmField
    var pluginClient: IAdPluginClient? = null
    var hostContext: Context? = null
    /**
     * The version read from preferences at the start of install; install falls back to it and it
     * is reported as plgcachever.
     */
    var installedVersion = 0

    var dexLoader: HostDexClassLoader? = null
    var pluginResources: PluginResources? = null
    /**
     * Updated only by a committed, successful loadPlugin.
     */
    var loadedVersion = 0
    /**
     * Filled by checkNewestDownloadPlugin with the verified payload bytes of the newest download,
     * or left null when that file is skipped or fails verification.
     */
    var newestPackage: PluginPackage? = null
    var lastCheckTime: Long = 0

    /**
     * Treated as the version of the plugin bundled in assets; a value of 0 disables the last
     * fallback in install.
     */
    var dataVersion = 0
    /**
     * When above 0, loadPlugin rejects any lower version with code 1003.
     */
    var supportMinVersion = 0
    var minUpdateVersion = 0
    var bizKey = ""
    var installedPluginPath: String = ""
    var installedDexPath: String = ""
    /**
     * When null, loadPlugin creates no client, and the resources and manifest steps still run.
     */
    var entryClass: String? = ""

    val classLoader: ClassLoader?
        get() = this.dexLoader

    val resources: Resources?
        get() = this.pluginResources?.resources

    var initConfig: SYAdInitConfig? = null

    /**
     * Filled only by committed manifest parses and keyed by component class name; entries are
     * overwritten by name and are never cleared here.
     */
    var activityInfos = HashMap<String, ActivityInfo>()
    var serviceInfos = HashMap<String, ServiceInfo>()
    var receiverInfos = HashMap<String, ActivityInfo>()
    var providerInfos = HashMap<String, ProviderInfo>()

    var listener: LifecycleCallback? = null
    /**
     * Set once notifyClientReady has called onReady, so later calls return early.
     */
    var notifyReady: AtomicBoolean = AtomicBoolean(false)
    /**
     * Turned on by install; until then checkPluginUpdate does nothing.
     */
    var allowCheckUpdateWhenReady: AtomicBoolean = AtomicBoolean(false)

    /**
     * Thirty minutes, that is 1,800,000 ms, between update checks.
     */
    var checkIntervalMs = 1000 * 60 * 30

    /**
     * All three conditions must hold: not yet notified, PluginManager.ready, and a committed
     * client. A call that returns early marks nothing, so a later call can still deliver onReady.
     */
    fun notifyClientReady() {
        if (Logger.enabled) {
            Logger.log("plugin onNotifyClientReady mNotifyReady=$notifyReady, SdkReady=${PluginManager.ready}")
        }
        if (notifyReady.get()) return
        if (!PluginManager.ready) return
        val client = pluginClient ?: return

        notifyReady.compareAndSet(false, true)
        client.onReady()
    }

    /**
     * Returns a "dex" directory beside the apk, e.g. .../plugin_5/plugin.apk gives
     * .../plugin_5/dex. It returns an empty string for an empty path or a missing parent, and
     * loadPlugin then substitutes context.getDir("dex").
     */
    fun getDexDir(path: String): String {
        var dexDir = ""
        try {
            if (!TextUtils.isEmpty(path)) {
                val file = File(path)
                if (file.parentFile != null && file.parentFile!!.exists()) {
                    dexDir = File(file.parentFile, "dex").absolutePath
                }
            }
        } catch (t: Throwable) {
            Logger.logException(t)
            dexDir = ""
        }

        return dexDir
    }

    fun install(context: Context) {
        // Only a thrown exception leaves installed false; a run whose loads all fail still sets it
        // at the end.
        if (installed) return

        val start = System.currentTimeMillis()
        try {
            this.listener?.onStart()
            this.hostContext = context
            PluginAppResolver.getApplication(context, bizKey)

            // Keys are prefixed with bizKey; missing values become 0 or an empty string.
            var version = PrefsHelper.get(context, "${bizKey}_plugin_version", 0, "sp_sy_adsdk_plugin") as Int? ?: 0
            var installedPath = PrefsHelper.get(context, "${bizKey}_plugin_path", "", "sp_sy_adsdk_plugin") as String? ?: ""
            var dexPath = PrefsHelper.get(context, "${bizKey}_plugin_dex_path", "", "sp_sy_adsdk_plugin") as String? ?: ""

            // The snapshot is kept in fields so the first fallback can reload the previous install
            // after the local variables have been replaced.
            this.installedVersion = version
            this.installedPluginPath = installedPath
            this.installedDexPath = dexPath
            val t = System.currentTimeMillis()
            // Must run before the source choice below, which reads the newestPackage it sets.
            checkNewestDownloadPlugin(context, version)
            if (Logger.enabled) Logger.log("checkNewestDownloadPlugin cost=${System.currentTimeMillis() - t}")

            if (Logger.enabled) {
                Logger.log("install internalVersionCode=$dataVersion, installedVersion=$version, " +
                        "installedPath=$installedPath, newVersion=${newestPackage?.version ?: 0}" +
                        ", ignore=${false}," +
                        "builtin=${builtinEnabled}")
            }

            // The flag is set before the worker task is posted; the task still needs
            // PluginManager.ready and an elapsed check interval.
            allowCheckUpdateWhenReady.compareAndSet(false, true)
            TaskDispatcher.runOnWorkerExecutor {
                checkPluginUpdate()
            }
            // 比较连个版本号，是否需要复制数据
            val last = this.newestPackage
            var loadFrom = 0
            var newestVersion = 0
            var newPath = ""
            // The download is used only when it is valid, newer than the bundled version and newer
            // than the cached install. Example: dataVersion 3, cached 5: a download of 6 is copied
            // with loadFrom 2, while a download of 4 changes nothing and the bundled branch is
            // skipped. With no download, dataVersion 3 and cached 2, the bundled copy is used with
            // loadFrom 1.
            if (last != null && last.isValid() && last.version > this.dataVersion) {
                if (last.version <= version) {
                    // 已安装的版本不低于更新包，不复制
                }
                else {
                    newestVersion = last.version
                    // 复制到插件目录中去
                    loadFrom = 2
                    // Passing newestPackage writes its already-verified bytes without reading the
                    // file again.
                    newPath = ensurePluginCopied(context, last.path, this.newestPackage)
                }
            } else if (this.dataVersion > version) {
                // 内置插件版本大于缓存
                newPath = copyBuiltinPlugin(context)
                loadFrom = 1
                newestVersion = dataVersion
            }

            // An empty newPath means nothing was chosen or the copy failed, so the cached values
            // stay and loadFrom returns to 0.
            if (newPath.isNotEmpty()) {
                dexPath = getDexDir(newPath)
                installedPath = newPath
                version = newestVersion
            } else {
                loadFrom = 0
            }

            // 0是已安装的缓存，1是内置，2是更新包
            if (installedPath.isEmpty() || !File(installedPath).exists()) {
                Logger.log("install pluginPath=$installedPath 不存在或者为空，使用内置插件兜底")
                version = dataVersion
                installedPath = copyBuiltinPlugin(context)
                dexPath = getDexDir(installedPath)
                loadFrom = 1
            }

            // Only the first attempt and the fallbacks below commit; a successful attempt writes
            // the new version, path and dex directory to preferences.
            var d = loadPlugin(context, installedPath, dexPath, version, loadFrom, true).success
            // Falls back to the snapshot only when the failed version differs from it and the
            // snapshot is not 0.
            if (!d && version != installedVersion && installedVersion != 0) {
                // 当前加载版本号，不等于sp中存的，回退加载之前的插件
                Logger.log("install " + version + "插件加载失败，回退加载之前" + installedVersion + "")
                d = loadPlugin(context, installedPluginPath, installedDexPath, installedVersion, 0, true).success
                loadFrom = 0
            }
            // Here version is still the first attempt's version, even when the previous fallback
            // ran.
            if (!d && version != dataVersion && dataVersion != 0) {
                Logger.log("install " + version + "" + dataVersion + "")
                val dataPath = copyBuiltinPlugin(context)
                val dataDexPath = getDexDir(dataPath)
                loadFrom = 1
                d = loadPlugin(context, dataPath, dataDexPath, dataVersion, 1, true).success
            }
            if (d) {
                this.listener?.onStop()
            } else {
                this.listener?.onDestroy()
            }

            // isUpdate is true only when the download was loaded as an update and loading
            // succeeded; checkNewestDownloadPlugin reads this record on the next install.
            if (FeatureSwitch.isInstallInfoEnabled(context)) {
                val df = this.newestPackage
                if (df != null && !TextUtils.isEmpty(df.path)) {
                    saveInstallInfo(context, df.path, df.version, loadFrom == 2 && d)
                }
            }
            installed = true

        } catch (t: Throwable) {
            Logger.logException(t)
            this.listener?.onDestroy()
        } finally {
            if (Logger.enabled) Logger.log("install plugin total cost=${System.currentTimeMillis() - start}")
            // Runs after every install, whether it succeeded, failed or threw; the pruning itself
            // happens on a worker.
            cleanOldPlugins(context)
        }
    }

    /**
     * Creates the directories as needed; version 7 gives
     * files/syad/plugin/install/<bizKey>/plugin_7/plugin.apk.
     */
    fun getPluginFile(context: Context, version: Int): File {
        var parent = File(context.filesDir, dirFiles + subPluginDir + subInstallDir + bizKey + "/")
        if (!parent.exists()) {
            parent.mkdirs()
        }
        parent = File(parent, "plugin_$version")
        if (!parent.exists()) {
            parent.mkdirs()
        }
        return File(parent, "plugin.apk")
    }

    /**
     * Writes the verified payload over any existing plugin.apk for that version. It returns the
     * absolute path, or an empty string when the data is null or writing fails.
     */
    fun copyPluginData(context: Context, pkg: PluginPackage): String {
        try {
            if (pkg.data == null) {
                Logger.log("copy plugin data empty")
                return ""
            }
            val start = System.currentTimeMillis()
            val file = getPluginFile(context, pkg.version)
            file.apply {
                delete()
                if (!exists()) {
                    createNewFile()
                }
            }.writeBytes(pkg.data!!)

            if (Logger.enabled) Logger.log("adplugin copy plugin cost=${System.currentTimeMillis() - start}")
            return file.absolutePath
        } catch (t: Throwable) {
            Logger.logException(t)
        }

        return ""
    }

    /**
     * 从内置assets中复制
     */
    fun copyBuiltinPlugin(context: Context): String {
        try {
            val name = bizKey
            val pkg = readPluginPackage(context, name, true)
            if (pkg != null) {
                return copyPluginData(context, pkg)
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }

        return ""
    }

    /**
     * 读取最新的插件路径
     */
    fun checkNewestDownloadPlugin(context: Context, version: Int) {
        // Which file is first, and so counts as newest, depends on the order FileNameComparator2
        // gives.
        val final: File? = try {
            val files = PLUGIN_DIR_RESOLVER.getPluginDir(context, bizKey).listFiles()
            if (files != null) {
                if (files.size > 1) {
                    files.sortWith(FileNameComparator2())
                }
                if (files.isNotEmpty()) files[0] else null
            } else {
                null
            }
        } catch (t: Throwable) {
            Logger.logException(t)
            null
        }

        if (final != null) {
            // 记录的版本不高于当前安装版本，或已作为更新包加载过，跳过本次插件
            if (FeatureSwitch.isInstallInfoEnabled(context)) {
                try {
                    // The record has the form "<version>_<isUpdate>" as saveInstallInfo writes it.
                    // For example, "6_false" with a cached version of 6 skips the file because 6
                    // <= 6, and "8_true" skips it whatever the version is.
                    val key = bizKey + "_" + final.absolutePath + "_info"
                    var needDecrypt = true
                    val find = PrefsHelper.get(context, key, "", "sp_sy_adsdk_plugin") as String?
                    if (find != null) {
                        if (Logger.enabled) Logger.log("newest plg cache info=$find，cacheVersion=$version")
                        val regex = "_"
                        if (find.contains(regex)) {
                            val ret = find.split(regex)
                            val cacheVersion = ret[0].toIntOrNull() ?: 0
                            val updated = ret[1].toBoolean()
                            if (cacheVersion <= version || updated) {
                                needDecrypt = false
                            }
                        }
                    }
                    // Returning here leaves newestPackage as it was, which is null on the first
                    // install.
                    if (!needDecrypt) {
                        return
                    }
                } catch (t: Throwable) {
                    Logger.logException(t)
                }
            }
            val newestPath = final.absolutePath
            // The result is null when the file cannot be read or fails verification.
            this.newestPackage = readPluginPackage(context, newestPath, false)

            if (Logger.enabled) {
                Logger.log("check new dld plugin file=$final")
                Logger.log("check new dld plugin version=${this.newestPackage?.version}")
            }
        }
    }

    /**
     * After LogCipher.decompress, a package is laid out as a 4-byte big-endian version, a 16-byte
     * MD5 and then the payload. For example, a header of 00 00 01 02 gives version 258. Input
     * shorter than 20 bytes throws and yields null.
     */
    fun readPluginPackage(context: Context,
                          path: String,
                          assetsPath: Boolean): PluginPackage? {
        val start = System.currentTimeMillis()
        val inputStream: InputStream = try {
            if (assetsPath) {
                context.assets.open(path)
            } else {
                FileInputStream(File(path))
            }
        } catch (t: Throwable) {
            Logger.logException(t)
            return null
        }

        return try {
            // use closes the stream on every path, including the early return inside the block.
            inputStream.use {
                val packageData = it.readBytes()
                val plain = LogCipher.decompress(packageData)
                // 前4个byte代表版本号
                val version = plain.copyOfRange(0, 4)
                val vc =
                    ((version[3].toInt() and 0xff)
                            or ((version[2].toInt() and 0xff) shl 8)
                            or ((version[1].toInt() and 0xff) shl 16)
                            or ((version[0].toInt() and 0xff) shl 24))
                // 获取md5
                val signature = plain.copyOfRange(4, 20)

                // 剩余的为内容
                val pluginData = plain.copyOfRange(20, plain.size)

                val signatureStr = LogCipher.toHex(signature)
                // 信息MD5
                val dataMd5 = try {
                    val instance = MessageDigest.getInstance("MD5")
                    instance.update(pluginData)
                    LogCipher.toHex(instance.digest())
                } catch (e: Exception) {
                    Logger.logException(e)
                    null
                }

                if (Logger.enabled) Logger.log("plugin version=$vc$signatureStr, dataMd5=$dataMd5, cost=${System.currentTimeMillis() - start}")

                // Both sides come from LogCipher.toHex, so their formats match; a failed digest
                // gives null, which never matches.
                if (signatureStr != dataMd5) {
                    // This is a non-local return from readPluginPackage through the inline use
                    // call.
                    return null
                }

                val p = PluginPackage()
                p.version = vc
                // Only the payload without the 20-byte header is kept, and copyPluginData writes
                // it as plugin.apk.
                p.data = pluginData
                p.path = path

                p
            }
        } catch (t: Throwable) {
            Logger.logException(t)
            null
        }
    }

    /**
     * Uses an already-read package when one is given; otherwise it reads and verifies path again.
     * It returns an empty string on failure.
     */
    fun ensurePluginCopied(context: Context,
                           path: String,
                           pkg: PluginPackage?): String {
        if (pkg != null) return copyPluginData(context, pkg)
        try {
            val packageData = readPluginPackage(context, path, false)
            if (packageData != null) {
                return copyPluginData(context, packageData)
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }

        return ""
    }

    /**
     * Synchronized on this loader, so it also excludes checkPluginUpdate. With commit, the class
     * loader, client, resources, manifest maps, preferences and loadedVersion are published;
     * without it, only the returned result is filled.
     */
    @Synchronized
    fun loadPlugin(context: Context,
                   path: String,
                   dir: String,
                   version: Int,
                   from: Int,
                   commit: Boolean): LoadResult {
        val start = System.currentTimeMillis()
        val result = LoadResult()
        try {
            if (loading.get()) {
                return result
            }
            loading.compareAndSet(false, true)
            PluginLoadReporter.reportStart(bizKey, version, installedVersion, newestPackage?.version ?: 0, dataVersion, supportMinVersion, from)
            var optimizedDir = dir
            if (Logger.enabled) Logger.log("loadPlugin start path=$path, dexPath=$dir, version=${version}, type=${from}, supportMinVersion=${supportMinVersion}")
            // 启动前检查支持的最低版本
            if (supportMinVersion > 0 && version < supportMinVersion) {
                val cost = System.currentTimeMillis() - start
                PluginLoadReporter.reportResult(bizKey, version, installedVersion, newestPackage?.version ?: 0, dataVersion, supportMinVersion, 1003, cost, null, from)
                result.success = false
                return result
            }
            val file = File(path)
            if (TextUtils.isEmpty(path) || !file.exists()) {
                val cost = System.currentTimeMillis() - start
                PluginLoadReporter.reportResult(bizKey, version, installedVersion, newestPackage?.version ?: 0, dataVersion, supportMinVersion, 1001, cost, null, from)
                result.success = false
                return result
            }

            // 设置为只读模式
            try {
                file.setReadOnly()
            } catch (t: Throwable) {
                Logger.logException(t)
            }
            // 解压出so文件
            val libRoot = path.extractLibs()
            // Only the first supported ABI's directory is the native library path, e.g. arm64-v8a
            // gives libs/arm64-v8a.
            val abi = Build.SUPPORTED_ABIS[0]
            val libDir = File(libRoot, abi)

            if (Logger.enabled) {
                Logger.log("loadPlugin so file=${libDir.absolutePath}")
                Logger.log("loadPlugin so extract cost=${System.currentTimeMillis() - start}")
            }

            val dexStart = System.currentTimeMillis()
            // 优化 dex 文件， 以便在DexClassLoader/PathClassLoader初始化时使用
            if (TextUtils.isEmpty(dir)) {
                optimizedDir = context.getDir("dex", Context.MODE_PRIVATE).absolutePath
            }
            val optimizedDirFile = File(optimizedDir)
            if (!optimizedDirFile.exists()) {
                optimizedDirFile.mkdirs()
            }
            if (Logger.enabled) Logger.log("loadPlugin optimizedDir=${optimizedDir}")
            // 实例化dexLoader
            val dexLoader = HostDexClassLoader(file.absolutePath, optimizedDir,
                libDir.absolutePath, context.classLoader)
            if (Logger.enabled) Logger.log("loadPlugin dexLoader=$dexLoader")

            result.dexLoader = dexLoader
            // The loader is published as soon as it is created, before the entry class is loaded.
            if (commit) {
                this.dexLoader = dexLoader
            }

            // 插件入口类
            entryClass?.let {
                // newInstance needs a public no-argument constructor; an instance that is not an
                // IAdPluginClient is created and then ignored.
                val pluginEntryClazz = dexLoader.loadClass(it)
                if (Logger.enabled) Logger.log("pluginEntry=$pluginEntryClazz")
                val pluginEntry = pluginEntryClazz.newInstance()

                // 初始化插件入口
                if (pluginEntry is IAdPluginClient) {
                    result.client = pluginEntry
                    if (commit) {
                        pluginClient = pluginEntry
                    }

                    pluginEntry.init(context,
                        initConfig,
                        try {
                            "2.3.7.0".replace(".", "").toIntOrNull() ?: 0
                        } catch (t: Throwable) {
                            Logger.logException(t)
                            0
                        },
                        path,
                        HostServiceImpl())
                    if (commit) {
                        // Only a committed client is announced as ready.
                        notifyClientReady()
                    }
                }
            }
            if (Logger.enabled) Logger.log("loadPlugin dex load cost=${System.currentTimeMillis() - dexStart}")

            val resStart = System.currentTimeMillis()

            // 初始化插件资源类
            val pluginResources = PluginResources(File(path).absolutePath, context)
            result.resources = pluginResources
            if (commit) {
                this.pluginResources = pluginResources
            }

            // 如果是Client的话，更新插件资源路径
            try {
                // Only a client created by this call is given the resources; a failure here does
                // not fail the load.
                result.client?.setPluginResource(pluginResources.resources)
            } catch (t: Throwable) {
                // 忽略设置资源的异常
            }

            if (Logger.enabled) Logger.log("loadPlugin resource load cost=${System.currentTimeMillis() - resStart}")

            val manifestStart = System.currentTimeMillis()
            // With commit, the components go into the loader's maps and the callback copies empty
            // maps into the result.
            this.parsePluginManifest(path, context, commit, ManifestParseCallback(result))
            if (commit) {
                // Persisted only after loading, init and the manifest parse succeed; the next
                // install reads these keys.
                PrefsHelper.put(context, "${bizKey}_plugin_version", version, "sp_sy_adsdk_plugin")
                PrefsHelper.put(context, "${bizKey}_plugin_path", path, "sp_sy_adsdk_plugin")
                PrefsHelper.put(context, "${bizKey}_plugin_dex_path", optimizedDir, "sp_sy_adsdk_plugin")
            }

            val cost = System.currentTimeMillis() - start

            if (Logger.enabled) {
                Logger.log("loadPlugin parse manifest cost=${System.currentTimeMillis() - manifestStart}")
                Logger.log("loadPlugin end total cost = ${System.currentTimeMillis() - start}")
            }
            result.version = version
            if (commit) {
                loadedVersion = version
            }

            val params = AdEventParams()
            params.cost = cost
            params.putExtra("plgbizkey", bizKey)
            params.putExtra("plgver", version)
            params.putExtra("plgcachever", installedVersion)
            params.putExtra("plgnewver", newestPackage?.version ?: 0)
            params.putExtra("plginternalver", dataVersion)
            params.putExtra("plgminver", supportMinVersion)
            params.putExtra("plgfrom", from)
            // A success is tracked under an empty event name, and a failure is tracked as
            // "sdk_plg_load_fail" with code 1002.
            EventTracker.getInstance().track("", params)

            result.success = true
            result.dexPath = path
            result.optimizedDir = optimizedDir
            return result
        } catch (t: Throwable) {
            Logger.logException(t)
            val cost = System.currentTimeMillis() - start
            val params = AdEventParams()
            params.errorCode = 1002
            params.cost = cost
            params.msg = t.stackTraceToString()
            params.putExtra("plgbizkey", bizKey)
            params.putExtra("plgver", version)
            params.putExtra("plgcachever", installedVersion)
            params.putExtra("plgnewver", newestPackage?.version ?: 0)
            params.putExtra("plginternalver", dataVersion)
            params.putExtra("plgminver", supportMinVersion)
            params.putExtra("plgfrom", from)
            EventTracker.getInstance().track("sdk_plg_load_fail", params)
        } finally {
            // Runs on the early returns too, so a rejected version or a missing file never leaves
            // loading stuck at true.
            loading.compareAndSet(true, false)
        }

        val failed = LoadResult()
        failed.success = false
        return failed
    }

    @Throws(IOException::class)
    fun String.extractLibs(): String {
        val destDir = File(this).parentFile
        val libsDir = destDir?.let {
            File(it, "libs").apply {
                if (!this.exists()) {
                    this.mkdirs()
                } else {
                    // Files already in the libs directory are deleted first.
                    this.listFiles()?.forEach {
                        it.delete()
                    }
                }
            }
        }

        if (Logger.enabled) Logger.log("libsDir path = " + libsDir?.absolutePath)
        if (libsDir == null) {
            return ""
        }

        val plgFile = ZipFile(this)
        val clearedAbis = HashSet<String>()
        plgFile.use { plg ->
            plg.entries().iterator().asSequence()
                .filter { f ->
                    f.name.startsWith("lib/") && f.name.endsWith(".so")
                }.forEach { f ->
                    val pathList = f.name.split("/")
                    // Only the second and third path segments are used, so an entry such as
                    // lib/a/b/c.so is written as libs/a/b.
                    val abi = pathList[1]
                    // Old libraries of an ABI go before its first library of this archive, not before each one.
                    val soDir = File(libsDir, abi).apply {
                        if (!this.exists()) {
                            this.mkdirs()
                        } else if (abi !in clearedAbis) {
                            this.listFiles()?.forEach { old ->
                                old.delete()
                            }
                        }
                    }
                    clearedAbis.add(abi)
                    val soName = pathList[2]
                    val soFile = File(soDir, soName)

                    plg.getInputStream(f).use { ins ->
                        FileOutputStream(soFile).use { out ->
                            ins.copyTo(out)
                        }
                    }
                }

            // Returning inside use still closes the ZipFile.
            return libsDir.absolutePath
        }
    }

    /**
     * The callback is not invoked when the archive cannot be parsed. Without commit, the
     * components go into fresh maps passed to the callback; entries with the same class name
     * overwrite one another.
     */
    fun parsePluginManifest(path: String,
                            context: Context,
                            commit: Boolean,
                            callback: (HashMap<String, ActivityInfo>,
                                       HashMap<String, ServiceInfo>,
                                       HashMap<String, ActivityInfo>,
                                       HashMap<String, ProviderInfo> ) -> Unit) {

        val result = try {
            val flag = (PackageManager.GET_ACTIVITIES
                    or PackageManager.GET_RECEIVERS
                    or PackageManager.GET_SERVICES
                    or PackageManager.GET_PROVIDERS
                    or PackageManager.GET_META_DATA)
            // From API 33 the flags go through PackageInfoFlags; older versions take the int
            // overload.
            if (Build.VERSION.SDK_INT >= 33) {
                context.packageManager.getPackageArchiveInfo(path,
                    PackageManager.PackageInfoFlags.of(flag.toLong()))
            } else {
                context.packageManager.getPackageArchiveInfo(path, flag)
            }
        } catch (t: Throwable) {
            null
        }

        if (result == null) {
            return
        }

        val acts = HashMap<String, ActivityInfo>()
        // Every component type below follows the same rule: normalize the process name, then store
        // it by class name in the loader's map or in the local map, depending on commit.
        result.activities?.forEach {

            fixProcessName(it)

            if (commit) {
                activityInfos[it.name] = it
            } else {
                acts[it.name] = it
            }
        }

        val receiver = HashMap<String, ActivityInfo>()
        result.receivers?.forEach {

            fixProcessName(it)

            if (commit) {
                receiverInfos[it.name] = it
            } else {
                receiver[it.name] = it
            }
        }

        val services = HashMap<String, ServiceInfo>()
        result.services?.forEach {

            fixProcessName(it)

            if (commit) {
                serviceInfos[it.name] = it
            } else {
                services[it.name] = it
            }
        }

        val providers = HashMap<String, ProviderInfo>()
        result.providers?.forEach {
            fixProcessName(it)

            if (commit) {
                this.providerInfos[it.name] = it
            } else {
                providers[it.name] = it
            }
        }
        callback.invoke(acts, services, receiver, providers)

        if (Logger.enabled) {
            Logger.log("parse pluginActivities=$activityInfos")
        }
    }

    /**
     * Keeps the segment after the first colon; for example, "com.app:ad" becomes "ad" and "x:y:z"
     * becomes "y". A null or empty name, or one without a colon, becomes "main".
     */
    private fun fixProcessName(child: ComponentInfo) {

        if (!TextUtils.isEmpty(child.processName)
            && child.processName.contains(":")) {
            child.processName = Regex(":").split(child.processName, 0)
                .dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        } else {
            child.processName = "main"
        }
    }

    @Synchronized
    fun checkPluginUpdate() {
        // hostContext is set only by install, so this does nothing before an install.
        if (hostContext == null) return

        // The feature switch reads AppState.context rather than hostContext.
        val version0 = AppState.context
        if (!FeatureSwitch.isUpdateCheckEnabled(version0)) {
            if (Logger.enabled) {
                Logger.log("plugin checkPluginUpdate not support")
            }
            return
        }


        if (Logger.enabled) Logger.log("plugin check mNotifyReady=${PluginManager.ready}, mAllowCheckUpdateWhenReady=${allowCheckUpdateWhenReady.get()}")
        if (!PluginManager.ready) return

        if (!allowCheckUpdateWhenReady.get()) return
        val currentTime = System.currentTimeMillis()
        // The timestamp is stored before the request runs. For example, a check 20 minutes after
        // the last one returns here, and a request that later fails still uses up the 30-minute
        // window.
        if ( (currentTime - lastCheckTime) < checkIntervalMs) return
        lastCheckTime = currentTime

        val version = Ref.IntRef()
        // Example: cached 5, bundled 7 with builtinEnabled true, newest download 6 and
        // minUpdateVersion 4 give 7; with builtinEnabled false the result is 6.
        version.element = if (builtinEnabled) Math.max(installedVersion, dataVersion) else installedVersion
        version.element = Math.max(version.element, newestPackage?.version?:0)
        version.element = Math.max(version.element, minUpdateVersion)
        if (Logger.enabled) Logger.log("plugin check installedVersion=${installedVersion}, internalVersionCode=${dataVersion}, newVersion=${newestPackage?.version}" +
                ",version=${version.element}")
        // The version goes to PluginConfigRequest in an IntRef holder and runs on a worker.
        TaskDispatcher.runOnWorkerExecutor(PluginConfigRequest(this, version))
    }

    /**
     * In each of the install and download directories, the first three entries after sorting are
     * kept and the rest are deleted recursively. The order comes from LastModifiedComparator for
     * installs and FileNameComparator for downloads.
     */
    fun cleanOldPlugins(context: Context) {
        TaskDispatcher.runOnWorkerExecutor {
            try {
                var dir = File(context.filesDir, dirFiles + subPluginDir + subInstallDir + bizKey + "/")
                val del = 3
                var files = dir.listFiles()
                if (files != null) {
                    if (files.size > 1) {
                        files.sortWith(LastModifiedComparator())
                    }
                    deleteOldFiles(files, del)
                }


                dir = File(context.filesDir, dirFiles + subPluginDir + "/dld/" + bizKey + "/")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                files = dir.listFiles()
                if (files != null) {
                    if (files.size > 1) {
                        files.sortWith(FileNameComparator())
                    }
                    deleteOldFiles(files, del)
                }
            } catch (t: Throwable) {
                Logger.logException(t)
            }
        }
    }

    /**
     * Version 6 loaded as an update is stored as "6_true" under a key built from bizKey and the
     * path.
     */
    fun saveInstallInfo(context: Context, path: String, version: Int, isUpdate: Boolean) {
        val key = bizKey + "_" + path + "_info"
        val value = "" + version + "_" + isUpdate
        PrefsHelper.put(context, key, value, "sp_sy_adsdk_plugin")
    }

    /**
     * Filled by loadPlugin whether or not it commits; success is true only when every step
     * completed.
     */
    class LoadResult {
        var success = false
        var dexLoader: HostDexClassLoader? = null
        var version: Int = 0
        var resources: PluginResources? = null
        var client: IAdPluginClient? = null
        var dexPath: String? = null
        var optimizedDir: String? = null
        var activityMap: HashMap<String, ActivityInfo>? = null
        var serviceMap: HashMap<String, ServiceInfo>? = null
        var receiverMap: HashMap<String, ActivityInfo>? = null
        var providerMap: HashMap<String, ProviderInfo>? = null
    }

    class PluginPackage(var version: Int = 0,
                        var data: ByteArray? = null,
                        var path: String = ""
    ) {
        /**
         * A package is usable only with a positive version, data present and a non-empty path.
         */
        fun isValid(): Boolean {
            return this.version > 0 && data != null && path.isNotEmpty()
        }
    }

    class PluginDirResolver {
        /**
         * Creates the download directory for name if needed and returns it.
         */
        fun getPluginDir(context: Context, name: String): File {
            val dir = File(context.filesDir, dirFiles + subPluginDir + "/dld/" + name + "/")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }
    }

    companion object {
        val PLUGIN_DIR_RESOLVER = PluginDirResolver()

        /**
         * Keeps indices below defCount. For example, with 5 files and defCount 3, the files at
         * indices 3 and 4 are deleted, and an array of 3 or fewer is left alone.
         */
        fun PluginLoader.deleteOldFiles(files: Array<File>, defCount: Int) {
            try {
                if (files.size <= defCount) {
                    return
                }
                val preDelete = ArrayList<File>()
                for (i in defCount..files.lastIndex) {
                    preDelete.add(files[i])
                }
                preDelete.forEach { f ->
                    Logger.log("plugin delete = ${f.absolutePath}")
                    f.deleteRecursively()
                }
            } catch (t: Throwable) {
                Logger.logException(t)
            }
        }
    }
}
