/*
 * Ranks report events as LOW, NORMAL or HIGH, each carrying an integer from 0 to 2.
 */
package com.netease.yunxin.kit.xkitbase.report;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EventPriority {
    LOW(0),
    NORMAL(1),
    HIGH(2);

    /**
     * Equals the declaration position here: LOW 0, NORMAL 1, HIGH 2.
     */
    private final int value;

    private static final EnumEntries<EventPriority> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private EventPriority(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<EventPriority> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
