/*
 * Forwards ResultCallback results to an optional lambda, treating a null canLaunched as false.
 */
package com.sy.adsdk.internal

class DpResultCallbackAdapter(private val block: ((Boolean, Int) -> Unit)?) : ResultCallback {
    override fun onResult(canLaunched: Boolean?, error: Int) {
        block?.invoke(canLaunched ?: false, error)
    }
}
