/*
 * A Boolean callback that receives its result and does nothing with it.
 */
package com.sy.adsdk.internal

internal object NoopBooleanCallback : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {}
}
