/*
 * Converts AdCallback results for the optional (Boolean, Int) lambda, turning a null result into
 * false and a null code into 0.
 */
package com.sy.adsdk.internal

import android.content.Context
import com.sy.adsdk.api.internal.AdCallback

class AdCallbackAdapter(cxt: Context, private val function: ((Boolean, Int) -> Unit)?) : AdCallback<Any> {
    override fun onCall(result: Any?, code: Int?, msg: String?) {
        function?.invoke((result as Boolean?) ?: false, code ?: 0)
    }
}
