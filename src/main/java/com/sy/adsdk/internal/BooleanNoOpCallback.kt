/*
 * Provides a shared singleton (Boolean) -> Unit callback that ignores its argument.
 */
package com.sy.adsdk.internal

/** 无操作回调。 */
internal object BooleanNoOpCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) { /* 无操作 */

    }
}
