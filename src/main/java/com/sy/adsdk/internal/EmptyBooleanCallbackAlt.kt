/*
 * A (Boolean) -> Unit function that ignores its argument and does nothing.
 */
package com.sy.adsdk.internal

internal object EmptyBooleanCallbackAlt : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
