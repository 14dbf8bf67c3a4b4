package com.sy.adsdk.internal

import android.content.Context
import com.sy.adsdk.api.internal.AdCallback

/**
 * Forwards the remote open result; null result becomes false, null code 0.
 */
class AdCallbackAdapter(cxt: Context, private val function: ((Boolean, Int) -> Unit)?) : AdCallback<Any> {
    override fun onCall(p0: Any?, p1: Int?, p2: String?) {
        function?.invoke((p0 as Boolean?) ?: false, p1 ?: 0)
    }
}
