/*
 * Runs a callback's background work in a new coroutine on the default dispatcher. For run, the
 * result is then handed to runMain on the main dispatcher, while runIO skips that step.
 */
package com.netease.yunxin.kit.corekit.im2.utils

import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CoroutineUtils {
    @JvmStatic
    fun <T> run(callback: CoroutineCallback<T>) {
        // Each call builds its own CoroutineScope that nothing holds or cancels, so the work lasts
        // until it finishes.
        CoroutineScope(Dispatchers.Default).launch {
            val result = callback.runIO()
            withContext(Dispatchers.Main) {
                callback.runMain(result)
            }
        }
    }

    @JvmStatic
    fun <T> runIO(callback: CoroutineCallback<T>) {
        CoroutineScope(Dispatchers.Default).launch {
            callback.runIO()
        }
    }

    interface CoroutineCallback<T> {
        fun runIO(): T
        fun runMain(result: T)
    }
}
