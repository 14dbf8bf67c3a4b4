/*
 * Bridges ResultInfo values and SDK futures to FetchCallback listeners and logs each outcome.
 * toDispatchInformV2 converts a successful value on one dispatcher and reports it on another. The
 * toFetchCallback variants register a RequestCallback that maps an exception to code -1 and a
 * failure to its own code.
 */
@file:JvmName("V2ProviderExtends")

package com.netease.yunxin.kit.corekit.im2.utils

import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.RequestCallback
import com.netease.yunxin.kit.xkitbase.XKitLog
import com.netease.yunxin.kit.corekit.im2.extend.FetchCallback
import com.netease.yunxin.kit.corekit.model.ResultInfo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <Source, Dest> ResultInfo<Source>.toDispatchInformV2(
    callback: FetchCallback<Dest>?,
    dispatcher: CoroutineContext = Dispatchers.Default,
    callbackDispatcher: CoroutineContext = Dispatchers.Main,
    convert: suspend (Source) -> Dest
) {
    // With a null callback, conversion is skipped entirely, so convert never runs.
    if (callback == null) return
    if (success) {
        XKitLog.i("ChatKit", "toInform", "success")
        // Conversion runs on dispatcher, and only the final onSuccess switches to
        // callbackDispatcher, which defaults to Main.
        withContext(dispatcher) {
            val result = convert(value)
            withContext(callbackDispatcher) {
                callback.onSuccess(result)
            }
        }
    } else if (msg?.exception == null) {
        // A failure without an exception reports its code, or -1 when msg is null, with an empty
        // message.
        XKitLog.i("ChatKit", "toInform", "onFailed${msg?.code ?: -1}")
        withContext(callbackDispatcher) {
            callback.onError(msg?.code ?: -1, "")
        }
    } else {
        // An exception overrides the code: onError gets -1 plus the exception message, or empty
        // text when it has none.
        XKitLog.i("ChatKit", "toInform", "onException${msg?.exception?.message}")
        withContext(callbackDispatcher) {
            callback.onError(-1, msg?.exception?.message ?: "")
        }
    }
}

/**
 * Registers a listener on the future. On success, the nullable param is cast to T and passed
 * through convert before onSuccess is called.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> AbortableFuture<T>.toFetchCallback(convert: (T) -> R, callback: FetchCallback<R>?) {
    setCallback(object : RequestCallback<T> {
        override fun onException(exception: Throwable?) {
            XKitLog.i("ChatKit", "FetchCallback", "onException${exception?.message}")
            callback?.onError(-1, exception?.message)
        }

        override fun onFailed(code: Int) {
            XKitLog.i("ChatKit", "FetchCallback", "onFailed$code")
            // Failures carry the SDK code and the fixed text "failed".
            callback?.onError(code, "failed")
        }

        override fun onSuccess(param: T?) {
            XKitLog.i("ChatKit", "FetchCallback", "success")
            callback?.onSuccess(convert(param as T))
        }
    })
}

/**
 * Uses the same mapping as above without conversion, so the result goes to onSuccess as it is.
 */
@Suppress("UNCHECKED_CAST")
fun <T> AbortableFuture<T>.toFetchCallback(callback: FetchCallback<T>?) {
    setCallback(object : RequestCallback<T> {
        override fun onException(exception: Throwable?) {
            XKitLog.i("ChatKit", "FetchCallback", "onException${exception?.message}")
            callback?.onError(-1, exception?.message)
        }

        override fun onFailed(code: Int) {
            XKitLog.i("ChatKit", "FetchCallback", "onFailed$code")
            callback?.onError(code, "failed")
        }

        override fun onSuccess(param: T?) {
            XKitLog.i("ChatKit", "FetchCallback", "success")
            callback?.onSuccess(param as T)
        }
    })
}

/**
 * Uses the same listener wiring for an InvocationFuture, with the result passed unchanged.
 */
@Suppress("UNCHECKED_CAST")
fun <T> InvocationFuture<T>.toFetchCallback(callback: FetchCallback<T>?) {
    setCallback(object : RequestCallback<T> {
        override fun onException(exception: Throwable?) {
            XKitLog.i("ChatKit", "FetchCallback", "onException${exception?.message}")
            callback?.onError(-1, exception?.message)
        }

        override fun onFailed(code: Int) {
            XKitLog.i("ChatKit", "FetchCallback", "onFailed$code")
            callback?.onError(code, "failed")
        }

        override fun onSuccess(param: T?) {
            XKitLog.i("ChatKit", "FetchCallback", "success")
            callback?.onSuccess(param as T)
        }
    })
}
