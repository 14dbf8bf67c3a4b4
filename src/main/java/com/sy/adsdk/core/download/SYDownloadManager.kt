package com.sy.adsdk.core.download

import com.sy.adsdk.internal.ApkInstaller
import com.sy.adsdk.internal.AppState
import com.sy.adsdk.internal.DownloadDatabase
import com.sy.adsdk.internal.LogCipher
import com.sy.adsdk.internal.TaskDispatcher
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK's APK downloads: start, pause, resume, query and install, with listeners per package. */
class SYDownloadManager {
    companion object {
        private val INSTANCE by lazy { SYDownloadManager() }

        @JvmStatic
        fun getInstance(): SYDownloadManager = INSTANCE
    }

    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<SYDownloadListenerInner>>()

    fun registerDownloadListener(pkgName: String?, listener: SYDownloadListenerInner?) {
        if (pkgName == null || listener == null) return
        listeners.getOrPut(pkgName) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    fun unRegisterDownloadListener(pkgName: String?, listener: SYDownloadListenerInner?) {
        if (pkgName == null || listener == null) return
        listeners[pkgName]?.remove(listener)
    }

    /**
     * Tells the newest listener of the package on the main thread (an ad's click handler forwards
     * to the listeners given to it); an older one hears again once the newer is unregistered.
     */
    internal fun notifyListeners(pkgName: String, event: (SYDownloadListenerInner) -> Unit) {
        val list = listeners[pkgName] ?: return
        TaskDispatcher.runOnMainThread { list.lastOrNull()?.let(event) }
    }

    /**
     * Answers the running or recorded task of the package, or null when there is none or it is of
     * another version. A recorded task that says downloading but runs no more counts as paused.
     */
    fun queryApkDownloadInfo(pkgName: String?, version: String?, callback: SYDownloadQueryCallback) {
        val processor = SYDownloadProcessor.getInstance()
        var task = processor.downloadTasks.values.firstOrNull { it.appPkgName == pkgName }
        if (task == null && pkgName != null) {
            task = DownloadDatabase.instance.findByPkgName(pkgName)?.toDownloadTask()
            if (task?.status == 2) task.status = 3
        }
        if (task != null && !version.isNullOrEmpty() && task.appVersion != version) task = null
        callback.onQueryResult(task)
    }

    /** Starts an APK download; the id comes from the URL and the file goes to files/syad/download. */
    fun startDownloadApk(task: SYDownloadTask) {
        if (task.suffixType.isEmpty()) task.suffixType = "apk"
        if (task.downloadId.isEmpty()) task.downloadId = LogCipher.md5Encode(task.url)
        if (task.createTime == 0L) task.createTime = System.currentTimeMillis()
        val context = AppState.context
        if (task.filePath.isEmpty() && context != null) {
            task.filePath = File(context.filesDir, "syad/download/${task.downloadId}.${task.suffixType}").path
        }
        SYDownloadProcessor.getInstance().start(task)
    }

    fun pauseDownloadApk(task: SYDownloadTask) {
        SYDownloadProcessor.getInstance().pause(task)
    }

    /** Continues from the bytes already in the file (a Range request). */
    fun resumeDownloadApk(task: SYDownloadTask) {
        SYDownloadProcessor.getInstance().start(task)
    }

    /** Hands the downloaded file to the system installer; the listeners hear onInstallStart. */
    fun installApk(task: SYDownloadTask) {
        ApkInstaller.INSTANCE.install(AppState.context, task) {
            notifyListeners(task.appPkgName) { it.onInstallStart(task.requestId) }
        }
    }
}
