package com.sy.adsdk.internal

/**
 * Always returns "?", whatever the event holds.
 */
internal object FallbackStringFunction : (WalEvent) -> String {
    override fun invoke(p1: WalEvent): String {
        return "?"
    }
}
