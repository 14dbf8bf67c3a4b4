package com.sy.adsdk.internal

import android.content.Context
import com.sy.adsdk.api.internal.AdCallback

/**
 * Forwards the remote deep-link result; null result becomes false, null code 0.
 */
class DpCallbackAdapter(cxt: Context, private val block: ((Boolean, Int) -> Unit)?) : AdCallback<Any> {
    override fun onCall(p0: Any?, p1: Int?, p2: String?) {
        block?.invoke((p0 as Boolean?) ?: false, p1 ?: 0)
    }
}
