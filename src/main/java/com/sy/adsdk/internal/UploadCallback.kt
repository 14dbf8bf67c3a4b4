package com.sy.adsdk.internal

import java.io.File

/**
 * Result of one crash upload: the sent files are deleted on success; either way the uploader may
 * start again and callback gets whether it worked. A failure is reported as sdk_api_call_fail.
 */
class UploadCallback(
    private val uploader: CrashUploader,
    private val callback: Function1<Any?, Unit>?,
    private val url: String,
    private val files: Array<File>,
) : ApiCall.ApiCallListener {
    override fun onFailure(code: Int, cost: Long) {
    }

    override fun onResponse(response: ApiResponse) {
        val ok = response.isSuccess()
        if (ok) {
            for (file in files) file.delete()
        } else {
            val params = AdEventParams()
            params.api = url
            params.errorCode = response.mapErrorCode(0)
            params.putExtra("reporttype", 0)
            EventTracker.getInstance().track("sdk_api_call_fail", params)
        }
        uploader.uploading.set(false)
        callback?.invoke(ok)
    }
}
