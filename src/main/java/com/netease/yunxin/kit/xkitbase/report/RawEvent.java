/*
 * Wraps a caller-supplied field map as an event with an id and priority, adding only the network
 * type read at construction.
 */
package com.netease.yunxin.kit.xkitbase.report;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RawEvent implements Event {

    @NotNull
    private final String eventId;

    @NotNull
    private final EventPriority priority;

    @NotNull
    private final Map<String, Object> data;

    @NotNull
    private final String networkType;

    public RawEvent(@NotNull String eventId, @NotNull EventPriority priority, @NotNull Map<String, ?> data) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(priority, "priority");
        Intrinsics.checkNotNullParameter(data, "data");
        this.eventId = eventId;
        this.priority = priority;
        // Stored without copying, so later changes to the caller's map show up in toMap.
        this.data = (Map<String, Object>) data;
        this.networkType = NetworkTypeProvider.INSTANCE.getNetworkType();
    }

    @Override
    @NotNull
    public String getEventId() {
        return this.eventId;
    }

    @Override
    @NotNull
    public EventPriority getPriority() {
        return this.priority;
    }

    @Override
    @NotNull
    public Map<String, Object> toMap() {
        Map<String, Object> builder = MapsKt.createMapBuilder();
        builder.put(EventConstants.KEY_NETWORK_TYPE, this.networkType);
        // Data is added after the network type, so a networkType entry in data replaces the
        // captured one; the built map is read-only.
        builder.putAll(this.data);
        return MapsKt.build(builder);
    }
}
