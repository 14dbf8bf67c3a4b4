/*
 * Routes log text to a native logger when XKitBaseLoader reports the library as loaded, and to
 * Android Logcat otherwise. Each public v/d/i/w/e call, and its Api variant, passes its level
 * helper, a type and the thread id into output(). output() cuts the text at newlines and into
 * pieces of at most 4000 characters. It gives each piece to the LogHelper for that level, which
 * makes the native-or-Logcat choice again for every piece. The init overloads pick a log directory
 * and pass the level, path, prefix and debuggable flag to the native init.
 */
package com.netease.yunxin.kit.xkitbase

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Process
import android.text.TextUtils
import android.util.Log
import java.io.File

object XKitLog {
    private const val INIT_TAG = "INIT_XKITLOG"
    const val LOG_TYPE_NORMAL = 0
    const val LOG_TYPE_API = 1
    const val LEVEL_ERROR = 4
    const val LEVEL_WARN = 3
    const val LEVEL_INFO = 2
    const val LEVEL_DEBUG = 1
    const val LEVEL_VERBOSE = 0
    /**
     * LEVEL_ALL has the same value as LEVEL_VERBOSE, 0, the lowest level.
     */
    const val LEVEL_ALL = 0

    /**
     * 一行的最大长度
     */
    private const val MAX_LOG_LENGTH = 4000
    private const val MAX_TAG_LENGTH = 23
    /**
     * Module name used by every overload that takes no moduleName argument, including the
     * throwable and tagless ones.
     */
    private var moduleName: String = ""

    /**
     * Implemented once per level below; output() only hands it pieces that contain no newline and
     * are at most MAX_LOG_LENGTH characters long.
     */
    interface LogHelper {
        fun output(tag: String, type: Int, moduleName: String, tid: Int, log: String)
    }

    /**
     * Calls XKitBaseLoader.isLoaded() when the object is first used and discards the result.
     */
    init {
        XKitBaseLoader.isLoaded()
    }

    /**
     * The five native level functions are reached only through the matching HELPER_* object, and
     * only after isLoaded() returned true.
     */
    @JvmStatic
    private external fun verbose(
        tag: String,
        type: Int,
        moduleName: String,
        tid: Int,
        log: String
    )

    @JvmStatic
    private external fun debug(tag: String, type: Int, moduleName: String, tid: Int, log: String)

    @JvmStatic
    private external fun info(tag: String, type: Int, moduleName: String, tid: Int, log: String)

    @JvmStatic
    private external fun warn(tag: String, type: Int, moduleName: String, tid: Int, log: String)

    @JvmStatic
    private external fun error(tag: String, type: Int, moduleName: String, tid: Int, log: String)

    /**
     * 初始化 XKitLog 的输出等级、目的地以及文件名前缀
     *
     * @param level 输出等级
     * @param path  输出的文件夹路径
     * @param namePrefix 文件名前缀
     * @param debuggable 是否开启debug模式
     */
    @JvmStatic
    external fun init(
        level: Int,
        path: String,
        namePrefix: String,
        debuggable: Boolean
    )

    /**
     * Passes debuggable as false; if the native library is not loaded, the call does nothing and
     * no path is set.
     */
    @JvmStatic
    fun init(level: Int, path: String, namePrefix: String) {
        if (XKitBaseLoader.isLoaded()) init(level, path, namePrefix, false)
    }

    @JvmStatic
    fun init(context: Context, level: Int) {
        // Uses the default directory, because customLogPath is null, with the file prefix
        // "XKitLog".
        init(context, level, null, "XKitLog")
    }

    @JvmStatic
    fun init(context: Context, level: Int, namePrefix: String) {
        init(context, level, null, namePrefix)
    }

    @JvmStatic
    fun init(
        context: Context,
        level: Int,
        customLogPath: String?,
        namePrefix: String
    ) {
        // 未指定路径时使用外部存储目录，不可用时退回到内部文件目录
        val defaultLogPath = if (TextUtils.isEmpty(customLogPath)) {
            // The external-files directory can be null, for example when shared storage is
            // unavailable; the ?: then falls back to filesDir/xkit_log.
            context.getExternalFilesDir("xkit_log")?.absolutePath
                ?: File(context.filesDir, "xkit_log").absolutePath
        } else {
            // TextUtils.isEmpty is true for null, so in this branch customLogPath is non-null and
            // non-empty.
            customLogPath!!
        }

        if (XKitBaseLoader.isLoaded()) init(level, defaultLogPath, namePrefix, isDebuggable(context))

        // Runs even when the native library is not loaded, in which case the line goes to Logcat
        // through HELPER_I.
        i(INIT_TAG, moduleName, "Default log path is $defaultLogPath")
    }

    private fun isDebuggable(context: Context): Boolean {
        // True when the FLAG_DEBUGGABLE bit is set in the application's flags.
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /**
     * 多于4000个字符需要进行文本拆分
     * @param helper
     * @param tag
     * @param type
     * @param log
     */
    private fun output(
        helper: LogHelper?,
        tag: String?,
        type: Int,
        moduleName: String?,
        tid: Int,
        log: String?
    ) {
        // A null helper or null text is dropped silently, with no output.
        if (helper == null) {
            return
        }
        if (log == null) {
            return
        }
        val module = moduleName ?: ""
        // A null tag, as from the one-argument overloads, is replaced by the caller's file name
        // from getTag().
        val tag = tag ?: getTag()
        val tagLength = tag.length
        val logLength = log.length
        var start = 0

        // Example: for "ab\n\ncd", the first newline is at index 2, so "ab" is sent and start
        // moves to 3. The next newline is at 3, so nothing is sent and start moves to 4. With no
        // newline left, "cd" is sent. Empty lines are therefore never emitted.
        while (start < logLength) {
            var newlineIndex = log.indexOf('\n', start)
            newlineIndex = if (newlineIndex != -1) newlineIndex else logLength

            while (start < newlineIndex) {
                // A 9000-character line with no newline is sent as pieces [0,4000), [4000,8000)
                // and [8000,9000).
                val end = Math.min(newlineIndex, start + MAX_LOG_LENGTH)
                val part = log.substring(start, end)
                helper.output(tag, type, module, tid, part)
                start = end
            }

            // Steps over the newline itself; a trailing newline ends the loop without producing an
            // empty piece.
            if (start < logLength) {
                ++start
            }
        }
    }

    /**
     * Two-argument overloads fill in the object-level moduleName and log with type
     * LOG_TYPE_NORMAL; the Api variants use LOG_TYPE_API instead.
     */
    @JvmStatic
    fun v(tag: String, log: String) {
        v(tag = tag, moduleName = moduleName, log = log)
    }

    @JvmStatic
    fun vApi(tag: String, log: String) {
        vApi(tag, moduleName, log)
    }

    @JvmStatic
    fun v(tag: String, moduleName: String, log: String) {
        output(HELPER_V, tag, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun vApi(tag: String, moduleName: String, log: String) {
        output(HELPER_V, tag, LOG_TYPE_API, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun d(tag: String, log: String) {
        d(tag = tag, moduleName = moduleName, log = log)
    }

    @JvmStatic
    fun dApi(tag: String, log: String) {
        dApi(tag, moduleName, log)
    }

    @JvmStatic
    fun d(tag: String, moduleName: String, log: String) {
        output(HELPER_D, tag, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun dApi(tag: String, moduleName: String, log: String) {
        output(HELPER_D, tag, LOG_TYPE_API, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun i(tag: String, log: String) {
        i(tag, moduleName, log)
    }

    @JvmStatic
    fun iApi(tag: String, log: String) {
        iApi(tag, moduleName, log)
    }

    @JvmStatic
    fun i(tag: String, moduleName: String, log: String) {
        output(HELPER_I, tag, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun iApi(tag: String, moduleName: String, log: String) {
        output(HELPER_I, tag, LOG_TYPE_API, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun w(tag: String, log: String) {
        w(tag, this.moduleName, log)
    }

    @JvmStatic
    fun w(
        tag: String, moduleName: String, log: String
    ) {
        output(HELPER_W, tag, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun wApi(tag: String, log: String) {
        wApi(tag, this.moduleName, log)
    }

    @JvmStatic
    fun wApi(tag: String, moduleName: String, log: String) {
        output(HELPER_W, tag, LOG_TYPE_API, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun e(tag: String, log: String) {
        e(tag, this.moduleName, log)
    }

    @JvmStatic
    fun eApi(tag: String, log: String) {
        eApi(tag, this.moduleName, log)
    }

    @JvmStatic
    fun e(tag: String, moduleName: String, log: String) {
        output(HELPER_E, tag, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun eApi(tag: String, moduleName: String, log: String) {
        output(HELPER_E, tag, LOG_TYPE_API, moduleName, Process.myTid(), log)
    }

    /**
     * These pass a null tag, so output() derives the tag from the calling file.
     */
    @JvmStatic
    fun v(log: String) {
        output(HELPER_V, null, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun d(log: String) {
        output(HELPER_D, null, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun i(log: String) {
        output(HELPER_I, null, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun w(log: String) {
        output(HELPER_W, null, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun e(log: String) {
        output(HELPER_E, null, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun e(tag: String, log: String, throwable: Throwable) {
        var log = log
        // The stack trace is joined after a newline, so output() emits the message and each trace
        // line as separate entries.
        log += "\n" + Log.getStackTraceString(throwable)
        output(HELPER_E, tag, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    @JvmStatic
    fun w(tag: String, log: String, throwable: Throwable) {
        var log = log
        log += "\n" + Log.getStackTraceString(throwable)
        output(HELPER_W, tag, LOG_TYPE_NORMAL, moduleName, Process.myTid(), log)
    }

    /**
     * The fallback Log.v receives only the tag and text; type, module and thread id are passed
     * only on the native path.
     */
    private val HELPER_V = object : LogHelper {
        override fun output(tag: String, type: Int, moduleName: String, tid: Int, log: String) {
            if (XKitBaseLoader.isLoaded()) verbose(tag, type, moduleName, tid, log) else Log.v(tag, log)
        }
    }

    private val HELPER_D = object : LogHelper {
        override fun output(tag: String, type: Int, moduleName: String, tid: Int, log: String) {
            if (XKitBaseLoader.isLoaded()) debug(tag, type, moduleName, tid, log) else Log.d(tag, log)
        }
    }

    private val HELPER_I = object : LogHelper {
        override fun output(tag: String, type: Int, moduleName: String, tid: Int, log: String) {
            if (XKitBaseLoader.isLoaded()) info(tag = tag, type = type, moduleName = moduleName, tid = tid, log = log) else Log.i(tag, log)
        }
    }

    private val HELPER_W = object : LogHelper {
        override fun output(tag: String, type: Int, moduleName: String, tid: Int, log: String) {
            if (XKitBaseLoader.isLoaded()) warn(tag = tag, type = type, moduleName = moduleName, tid = tid, log = log) else Log.w(tag, log)
        }
    }

    private val HELPER_E = object : LogHelper {
        override fun output(tag: String, type: Int, moduleName: String, tid: Int, log: String) {
            if (XKitBaseLoader.isLoaded()) error(tag = tag, type = type, moduleName = moduleName, tid = tid, log = log) else Log.e(tag, log)
        }
    }

    /**
     * When reached through a one-argument overload, frames 0 to 2 are getTag, output and that
     * overload, so frame 3 is the caller. Its file name is cut at the first dot, so
     * "MainActivity.kt" gives "MainActivity". With too few frames or no file name, the tag is "".
     */
    private fun getTag(): String {
        val array = Exception().stackTrace
        if (array.size > 3) {
            val stackTraceElement = array[3]
            val className = stackTraceElement.fileName
            return if (className?.isNotEmpty() == true) {
                val split = className.split(".")
                split[0]
            } else {
                ""
            }
        }
        return ""
    }
}
