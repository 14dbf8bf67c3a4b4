package com.sy.adsdk.internal

import android.content.Context

/**
 * Shake priority among the interaction views running at once: a view may act on a shake only while
 * no other registered key holds a higher priority.
 */
object PriorityManager {
    private val priorities = LinkedHashMap<String, Int>()

    @JvmStatic
    @Synchronized
    fun registerPriority(context: Context, priority: Int, key: String) {
        priorities[key] = priority
    }

    @JvmStatic
    @Synchronized
    fun unregister(context: Context, key: String) {
        priorities.remove(key)
    }

    @JvmStatic
    @Synchronized
    fun meetsPriority(context: Context, priority: Int, key: String): Boolean =
        priorities.none { (k, p) -> k != key && p > priority }
}
