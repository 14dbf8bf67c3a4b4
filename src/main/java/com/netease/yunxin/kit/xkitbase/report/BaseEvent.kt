package com.netease.yunxin.kit.xkitbase.report

/**
 * Put value to map if it is not empty string.
 */
fun <K> MutableMap<K, Any>.putIfNotEmpty(key: K, value: String?) {
    // Null and empty strings are both skipped, so an empty value never replaces an entry
    // already under the key.
    if (!value.isNullOrEmpty()) {
        put(key, value)
    }
}

/**
 * Put value to map if it is not null.
 */
fun <K, V> MutableMap<K, V>.putIfNotNull(key: K, value: V?) {
    // Only null is skipped; empty strings and zero values are still stored.
    if (value != null) {
        put(key, value)
    }
}
