/*
 * Delivers an OAID result to an optional callback at most once per shared flag, after cancelling
 * the interval registered under requestId.
 */
package com.sy.adsdk.internal

import kotlin.jvm.internal.Ref
import com.sy.adsdk.internal.TaskDispatcher

class OaidCallback(
    private val requestId: Int,
    private val hasCallback: Ref.BooleanRef,
    private val callback: ((String?) -> Unit)?
) : OaidListener {

    override fun onResult(oaid: String?) {
        TaskDispatcher.cancelInterval(requestId)
        if (Logger.enabled) {
            Logger.log("getOAID callback hasCb=" + hasCallback.element)
        }
        // Any result that arrives after the flag is set is dropped.
        if (hasCallback.element) {
            hasCallback.element = true
            return
        }
        callback?.invoke(oaid)
        hasCallback.element = true
    }
}
