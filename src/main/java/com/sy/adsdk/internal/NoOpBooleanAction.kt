/*
 * Boolean callback whose invoke ignores its argument and does nothing.
 */
package com.sy.adsdk.internal

internal object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
