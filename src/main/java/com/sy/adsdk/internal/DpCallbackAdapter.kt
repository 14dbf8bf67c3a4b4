/*
 * Wraps an optional (Boolean, Int) lambda as an AdCallback, mapping a null result to false and a
 * null code to 0.
 */
package com.sy.adsdk.internal

import android.content.Context
import com.sy.adsdk.api.internal.AdCallback

class DpCallbackAdapter(cxt: Context, private val block: ((Boolean, Int) -> Unit)?) : AdCallback<Any> {
    override fun onCall(result: Any?, code: Int?, msg: String?) {
        block?.invoke((result as Boolean?) ?: false, code ?: 0)
    }
}
