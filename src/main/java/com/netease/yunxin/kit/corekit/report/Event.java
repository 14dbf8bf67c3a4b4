/*
 * Describes a reportable statistics event: an id, a priority, and a key-value map form of its data
 * for upload.
 */
package com.netease.yunxin.kit.corekit.report;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 事件 用于记录统计事件基本数据
 */
public interface Event {
    @NotNull
    String getEventId();

    @NotNull
    EventPriority getPriority();

    /**
     * 转换为Map 用于数据上传等
     *
     * @return Map数据
     */
    @NotNull
    Map<String, Object> toMap();
}
