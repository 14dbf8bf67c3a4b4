/*
 * Maps any EventInfo to the fixed string "?" and ignores its input.
 */
package com.sy.adsdk.internal

internal object FallbackStringFunction : (EventInfo) -> String {
    override fun invoke(p1: EventInfo): String {
        return "?"
    }
}
