/*
 * A Function0 that sends an empty string to the callback only while the shared flag is unset, then
 * sets the flag.
 */
package com.sy.adsdk.internal

import kotlin.jvm.internal.Ref

internal class OnceCallback(
    private val called: Ref.BooleanRef,
    private val callback: ((String) -> Unit)?
) : Function0<Unit> {

    override fun invoke() {
        if (!called.element) {
            callback?.invoke("")
        }
        called.element = true
    }
}
