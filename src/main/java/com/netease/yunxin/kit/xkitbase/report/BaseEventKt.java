package com.netease.yunxin.kit.xkitbase.report;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BaseEventKt {

    /**
     * Put value to map if it is not empty string.
     */
    public static final <K> void putIfNotEmpty(@NotNull Map<K, Object> map, K key, @Nullable String value) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        // Null and empty strings are both skipped, so an empty value never replaces an entry
        // already under the key.
        if ((value == null || value.length() == 0) != true) {
            map.put(key, value);
        }
    }

    /**
     * Put value to map if it is not null.
     */
    public static final <K, V> void putIfNotNull(@NotNull Map<K, V> map, K key, @Nullable V value) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        // Only null is skipped; empty strings and zero values are still stored.
        if (value != null) {
            map.put(key, value);
        }
    }
}
