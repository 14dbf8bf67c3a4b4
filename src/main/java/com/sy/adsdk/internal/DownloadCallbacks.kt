package com.sy.adsdk.internal

import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads one URL into a file on the calling thread. A "Range: bytes=n-" header set by the caller resumes:
 * a 206 reply is written from the offset its Content-Range names, a 200 reply rewrites the file. [cancel]
 * stops it and reports the bytes so far through [DownloadListener.onDownloadProgress].
 */
class DownloadCallbacks(private val url: String) {
    private val headers = LinkedHashMap<String, String>()

    @Volatile
    private var cancelled = false

    fun addHeader(name: String, value: String) {
        headers[name] = value
    }

    fun cancel() {
        cancelled = true
    }

    fun download(path: String, listener: DownloadListener) {
        var connection: HttpURLConnection? = null
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            connection = conn
            conn.connectTimeout = 15_000
            conn.readTimeout = 15_000
            for ((key, value) in headers) conn.setRequestProperty(key, value)
            val code = conn.responseCode
            if (code != 200 && code != 206) {
                listener.onDownloadFailed(code, "http $code")
                return
            }
            // "bytes a-b/total" on a 206
            val range = conn.getHeaderField("Content-Range")?.substringAfter("bytes ")
            val offset = if (code == 206 && range != null) range.substringBefore('-').toLong() else 0L
            val length = conn.contentLengthLong
            val total = if (code == 206 && range != null) range.substringAfter('/').toLongOrNull() ?: -1L
            else length
            listener.onDownloadQueued(total)
            listener.onDownloadStart()
            File(path).parentFile?.mkdirs()
            var downloaded = offset
            RandomAccessFile(path, "rw").use { file ->
                file.setLength(offset)
                file.seek(offset)
                conn.inputStream.use { input ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        if (cancelled) {
                            listener.onDownloadProgress(total, downloaded)
                            return
                        }
                        val n = input.read(buffer)
                        if (n < 0) break
                        file.write(buffer, 0, n)
                        listener.onChunkReceived(downloaded, buffer.copyOf(n))
                        downloaded += n
                        listener.onDownloadUpdate(total, downloaded)
                    }
                }
            }
            listener.onDownloadComplete()
        } catch (e: Exception) {
            listener.onDownloadFailed(-1, e.toString())
        } finally {
            connection?.disconnect()
        }
    }

    interface DownloadListener {
        /** The whole file's length (-1 when unknown), before the first byte. */
        fun onDownloadQueued(contentLength: Long)

        fun onDownloadStart()

        fun onDownloadUpdate(totalBytes: Long, downloadedBytes: Long)

        fun onChunkReceived(position: Long, content: ByteArray)

        fun onDownloadComplete()

        fun onDownloadFailed(errorCode: Int, errorMessage: String)

        /** The download was cancelled with these bytes in the file. */
        fun onDownloadProgress(totalBytes: Long, downloadedBytes: Long) {}
    }
}
