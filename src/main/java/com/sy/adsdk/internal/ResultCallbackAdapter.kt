/*
 * Passes ResultCallback results on to an optional lambda, with a null canLaunched reported as
 * false.
 */
package com.sy.adsdk.internal

class ResultCallbackAdapter(private val block: ((Boolean, Int) -> Unit)?) : ResultCallback {
    override fun onResult(canLaunched: Boolean?, error: Int) {
        block?.invoke(canLaunched ?: false, error)
    }
}
