package com.sy.adsdk.internal

import java.net.HttpURLConnection
import java.net.URL

/**
 * One ad tracking hit: a GET to the tracking URL with the ad's headers, on the worker pool. A try that gets
 * no reply or a 5xx is repeated up to [maxRetryCount] times; the callback gets whether the hit was taken.
 */
class TrackingRequest(private val url: String) {
    @JvmField
    var maxRetryCount = 2

    /** The kind of hit (BaseClientAd: 2 win, 3 loss); logged with the result. */
    @JvmField
    var trackType = 0

    private val headers = LinkedHashMap<String, String>()

    fun addHeaders(headers: Map<String, String>) {
        this.headers.putAll(headers)
    }

    /** The ad's tracking extras, sent as headers. */
    fun addParams(params: Map<String, Any?>) {
        for ((key, value) in params) {
            if (value != null) headers[key] = value.toString()
        }
    }

    fun send(callback: (Boolean) -> Unit) {
        TaskDispatcher.runOnWorkerExecutor {
            var code = -1
            var tries = 0
            while (tries <= maxRetryCount) {
                tries++
                code = hit()
                if (code in 200..499) break
            }
            val success = code in 200..399
            if (Logger.enabled) Logger.log("track type=$trackType code=$code tries=$tries url=$url")
            callback(success)
        }
    }

    private fun hit(): Int {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            for ((key, value) in headers) connection.setRequestProperty(key, value)
            connection.responseCode
        } catch (e: Exception) {
            -1
        } finally {
            connection?.disconnect()
        }
    }
}
