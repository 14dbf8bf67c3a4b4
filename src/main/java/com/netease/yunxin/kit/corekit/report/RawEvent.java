/*
 * Carries a caller-supplied id, priority and data map as is, with no fields of its own added.
 */
package com.netease.yunxin.kit.corekit.report;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class RawEvent implements Event {
    @NotNull
    private final String eventId;
    @NotNull
    private final EventPriority priority;
    @NotNull
    private final Map<String, Object> data;

    public RawEvent(@NotNull String eventId, @NotNull EventPriority priority, @NotNull Map<String, ? extends Object> data) {
        this.eventId = eventId;
        this.priority = priority;
        // The map is stored without copying, so getData and toMap return the very object passed in
        // and reflect any later changes to it.
        this.data = (Map<String, Object>) data;
    }

    @NotNull
    public final Map<String, Object> getData() {
        return this.data;
    }

    @NotNull
    @Override
    public String getEventId() {
        return this.eventId;
    }

    @NotNull
    @Override
    public EventPriority getPriority() {
        return this.priority;
    }

    @NotNull
    @Override
    public Map<String, Object> toMap() {
        return this.data;
    }
}
