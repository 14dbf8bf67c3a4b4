package com.netease.yunxin.kit.xkitbase.report;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Anything reportable supplies an id, a priority and a flat field map.
 */
public interface Event {

    @NotNull
    String getEventId();

    @NotNull
    EventPriority getPriority();

    @NotNull
    Map<String, Object> toMap();
}
