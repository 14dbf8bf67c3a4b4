/*
 * Uploads batched crash logs from the uploader's log directory as one request. The uploader's
 * atomic uploading flag lets only one run proceed at a time. Up to 100 files are parsed, and
 * version 1 files are decrypted first. The JSON array is encrypted with the app secret and signed
 * in a header from the current time. It is enqueued with an UploadCallback that gets the files
 * actually read. The flag is cleared here only on an empty directory or a thrown error, never
 * after enqueueing.
 */
package com.sy.adsdk.internal

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream

class CrashUploadTask(
    private val uploader: CrashUploader,
    private val callback: Function1<Any?, Unit>?,
) : Function0<Unit> {
    override fun invoke() {
        // With no provider or a null directory the task returns before touching the flag.
        val logInfo = uploader.logFileProvider?.invoke() ?: return
        uploader.let {
            if (Logger.enabled) {
                Logger.log("uploadInner mUploading=${it.uploading.get()}")
            }
        }
        // A caller that finds the flag already set returns at once, so overlapping invocations
        // send no second request.
        if (!uploader.uploading.compareAndSet(false, true)) {
            return
        }
        try {
            val listFiles = logInfo.listFiles()
            // listFiles gives null when the path is not a readable directory; both that and an
            // empty listing release the flag.
            if (listFiles.isNullOrEmpty()) {
                uploader.uploading.compareAndSet(true, false)
                return
            }
            val jsonArray = JSONArray()
            // At most 100 crash files go into one request
            val files = if (listFiles.size < 100) {
                listFiles
            } else {
                // For 250 files only the first 100 in listFiles order are sent; the rest wait for
                // a later run.
                listFiles.copyOfRange(0, 100)
            }
            // Only the files read here are deleted once the upload succeeds.
            val readFiles = ArrayList<File>()
            for (file in files) {
                try {
                    FileInputStream(file).use { fis ->
                        var logJson = JSONObject(String(fis.readBytes(), Charsets.UTF_8))
                        // Version 1 files keep the crash report encrypted in "crash_data"
                        if (logJson.has("crash_version") && logJson.optInt("crash_version") == 1) {
                            val strData = logJson.optString("crash_data")
                            val decrypt = LogCipher.decrypt(strData, "CRASH_CIPHER_KEY_PLACEHOLDER_32B", false)
                            if (!TextUtils.isEmpty(decrypt)) {
                                jsonArray.put(JSONObject(decrypt))
                            }
                        } else {
                            jsonArray.put(logJson)
                        }
                    }
                    // A version 1 file whose decryption is empty still reaches this line, so it is
                    // counted as read though nothing was added for it.
                    readFiles.add(file)
                } catch (e: Exception) {
                    // A file that cannot be read or parsed, such as one still being written, is left
                    // out of the batch and kept.
                    Logger.logException(e)
                }
            }
            val dConfig = DebugConfig.config
            // Without a debug config both appSecret and appId fall back to "", and the request
            // still goes out.
            val secrete = dConfig?.appSecret ?: ""
            val appId = dConfig?.appId ?: ""
            val uploadUrl =
                "${LogCipher.base64Decode("aHR0cHM6Ly9zbC5hZGJpZGluZy5jb20=")}/tracking/sl?appid=${appId}"
            val body = LogCipher.encrypt(jsonArray.toString(), secrete)
            // Seconds since the epoch; the same value goes into X-ADS-TIME and the key, so a time
            // of 1000 with secret "s" signs the MD5 of "1000s".
            val time = System.currentTimeMillis() / 1000
            if (Logger.enabled) {
                Logger.log("upload crash start ")
            }
            ApiCall(uploadUrl)
                .setBody(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("X-ADS-TIME", time.toString())
                .addHeader(
                    "X-ADS-KEY",
                    LogCipher.md5Encode("$time${secrete}").lowercase()
                )
                .enableRetry(true)
                .enqueue(UploadCallback(uploader, callback, uploadUrl, readFiles.toTypedArray()))
        } catch (e: Throwable) {
            Logger.logException(e)
            // Any failure while building or enqueueing the request releases the flag so a later
            // run can retry.
            uploader.uploading.compareAndSet(true, false)
        }


    }
}
