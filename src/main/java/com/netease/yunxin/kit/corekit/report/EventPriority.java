/*
 * Three priority levels for events, declared LOW, NORMAL, HIGH in that order.
 */
package com.netease.yunxin.kit.corekit.report;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 事件优先级
 */
public enum EventPriority {
    LOW,
    NORMAL,
    HIGH;

    public static @NotNull EnumEntries<EventPriority> getEntries() {
        return entries;
    }

    /**
     * Built once from values() when the enum is initialized, so it lists the constants in declared
     * order.
     */
    private static final EnumEntries<EventPriority> entries = EnumEntriesKt.enumEntries(values());
}
