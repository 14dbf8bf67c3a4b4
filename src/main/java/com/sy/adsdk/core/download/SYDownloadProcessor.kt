/*
 * A process-wide download scheduler. start admits a task to downloadTasks while fewer than
 * config.maxRunningTask run and hands it to a DownloadTaskRunner; otherwise it appends the task to
 * the FIFO waitingTasks. onDownloadFinished later pulls waiting tasks into free slots.
 * updateDownloadState stores the task row with save and tells the SYDownloadManager listeners for
 * the task's package, while progress and failure calls only notify. save writes nothing while the
 * database's writeDb is null, and init fills it.
 */
package com.sy.adsdk.core.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.sy.adsdk.internal.ApkInstaller
import com.sy.adsdk.internal.DownloadConfig
import com.sy.adsdk.internal.DownloadContext
import com.sy.adsdk.internal.DownloadDatabase
import com.sy.adsdk.internal.DownloadRecord
import com.sy.adsdk.internal.DownloadStarter
import com.sy.adsdk.internal.DownloadTaskRunner
import com.sy.adsdk.internal.Logger
import com.sy.adsdk.internal.TaskDispatcher
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Runs downloads (at most [DownloadConfig.maxRunningTask] at once, the rest wait), keeps their state in
 * [DownloadDatabase] and tells the listeners registered with [SYDownloadManager].
 */
class SYDownloadProcessor {
    fun interface DownloadListener {
        fun onApkDownloadStart(task: SYDownloadTask)
    }

    companion object {
        private val INSTANCE by lazy { SYDownloadProcessor() }

        @JvmStatic
        fun getInstance(): SYDownloadProcessor = INSTANCE
    }

    @JvmField
    val config = DownloadConfig()

    @JvmField
    var downloadListener: DownloadListener? = null

    /** Running tasks by download id. */
    @JvmField
    val downloadTasks = ConcurrentHashMap<String, SYDownloadTask>()

    /**
     * Per-download context keyed by downloadId. pause cancels through its callbacks, so a running
     * task without an entry here is not stopped.
     */
    @JvmField
    val downloadContexts = ConcurrentHashMap<String, DownloadContext>()

    /**
     * Holds tasks that found every slot busy, in arrival order; onDownloadFinished polls from the
     * head.
     */
    private val waitingTasks = ConcurrentLinkedQueue<SYDownloadTask>()

    /** Opens the download database and watches for installed packages. */
    @Synchronized
    fun init(context: Context) {
        val database = DownloadDatabase.instance
        // A second call returns here, so the package receiver is registered only once per
        // database.
        if (database.initialized) return
        val helper = database.DatabaseHelper(context)
        database.helper = helper
        database.writeDb = helper.writableDatabase
        database.readDb = helper.readableDatabase
        database.initialized = true
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        filter.addDataScheme("package")
        // An installed package without install info from ApkInstaller is ignored; otherwise the
        // listeners of that package get onInstalled with the recorded request id.
        context.applicationContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                val pkg = intent.data?.schemeSpecificPart ?: return
                val info = ApkInstaller.INSTANCE.getInstallInfo(c, pkg) ?: return
                SYDownloadManager.getInstance().notifyListeners(pkg) { it.onInstalled(info.requestId) }
            }
        }, filter)
    }

    /** Starts the task, or queues it while [DownloadConfig.maxRunningTask] downloads run. */
    @Synchronized
    fun start(task: SYDownloadTask) {
        // A task already running or waiting under the same downloadId is dropped, so it is never
        // queued twice.
        if (downloadTasks.containsKey(task.downloadId) || waitingTasks.any { it.downloadId == task.downloadId }) return
        if (downloadTasks.size < config.maxRunningTask) {
            downloadTasks[task.downloadId] = task
            // The size passed is the running count including this task, e.g. 2 when one download
            // was already in the map.
            TaskDispatcher.runOnSecondaryExecutor(DownloadTaskRunner(this, downloadTasks.size, task))
        } else {
            waitingTasks.add(task)
        }
    }

    /** Stops a running download (the request reports the bytes so far) or takes a waiting one out. */
    fun pause(task: SYDownloadTask) {
        val request = downloadContexts[task.downloadId]?.callbacks
        if (request != null) {
            request.cancel()
        } else if (waitingTasks.removeIf { it.downloadId == task.downloadId }) {
            updateDownloadState(task, 3)
        }
    }

    fun executeTask(task: SYDownloadTask) {
        DownloadStarter(this, task).invoke()
    }

    @Synchronized
    fun onDownloadFinished() {
        // Fills free slots in queue order. For example, with a limit of 2, one running and A, B
        // waiting, A starts and B stays queued; an empty queue returns early.
        while (downloadTasks.size < config.maxRunningTask) {
            start(waitingTasks.poll() ?: return)
        }
    }

    /** Records the state and tells the listeners; failures are told by [notifyDownloadResult]. */
    fun updateDownloadState(task: SYDownloadTask, state: Int) {
        task.status = state
        save(task)
        // States 1 and 5 are stored without a listener call.
        when (state) {
            2 -> SYDownloadManager.getInstance().notifyListeners(task.appPkgName) { it.onDownloadStart(task) }
            3 -> SYDownloadManager.getInstance().notifyListeners(task.appPkgName) { it.onDownloadPaused(task) }
            4 -> SYDownloadManager.getInstance().notifyListeners(task.appPkgName) { it.onDownloadCompleted(task) }
        }
    }

    /**
     * Progress changes only the task object; the database row follows at the next
     * updateDownloadState.
     */
    fun updateDownloadProgress(task: SYDownloadTask, totalBytes: Long, downloadedBytes: Long) {
        task.totalBytes = totalBytes
        task.downloadedBytes = downloadedBytes
        SYDownloadManager.getInstance().notifyListeners(task.appPkgName) {
            it.onDownloadUpdate(task, downloadedBytes, totalBytes)
        }
    }

    /** The request has written the chunk to the file already; this moves the running task's count past it. */
    fun updateDownloadTaskContent(url: String, position: Long, content: ByteArray) {
        // The running task is found by url, so with two tasks on one url only the first moves;
        // e.g. position 1000 plus a 512-byte chunk gives 1512.
        downloadTasks.values.firstOrNull { it.url == url }?.downloadedBytes = position + content.size
    }

    fun notifyDownloadResult(task: SYDownloadTask, code: Int, message: String?) {
        Logger.log("download failed code=$code msg=$message url=${task.url}")
        SYDownloadManager.getInstance().notifyListeners(task.appPkgName) { it.onDownloadFailed(task, code, message) }
    }

    private fun save(task: SYDownloadTask) {
        val db = DownloadDatabase.instance.writeDb ?: return
        val values = DownloadRecord(
            task.downloadId, task.url, task.appPkgName, task.appVersion, task.appName, task.appIcon, task.filePath,
            task.status, task.downloadedBytes, task.totalBytes, task.createTime, System.currentTimeMillis(),
            task.checksum, task.priority, 0, task.allowNetType, task.notificationId, task.requestId, task.suffixType,
        ).toContentValues()
        try {
            // Upsert by downloadId: when no row matched, the row is inserted. Errors are only
            // logged, so the in-memory status can run ahead of the stored one.
            if (db.update("DownloadRecord", values, "downloadId=?", arrayOf(task.downloadId)) == 0) {
                db.insert("DownloadRecord", null, values)
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }
}
