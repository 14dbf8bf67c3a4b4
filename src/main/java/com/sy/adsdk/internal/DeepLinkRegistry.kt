package com.sy.adsdk.internal

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands ads and result callbacks to the SDK's activities (AdxDpActivity, AdDownloadDetailDialog,
 * the interstitial activity) under an int key put in the intent, since neither fits in an extra.
 * Keys count down from -1, so every key is new for the process.
 */
object DeepLinkRegistry {
    @JvmField
    val ads: MutableMap<Int, Any> = ConcurrentHashMap()

    @JvmField
    val callbacks: MutableMap<Int, ResultCallback> = ConcurrentHashMap()

    @JvmField
    val keyCounter = AtomicInteger()

    /** Stores the callback under a new key and returns the key. */
    @JvmStatic
    fun register(callback: ResultCallback): Int {
        val key = keyCounter.decrementAndGet()
        callbacks[key] = callback
        return key
    }
}
