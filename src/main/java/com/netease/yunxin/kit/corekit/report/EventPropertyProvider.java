/*
 * Supplies a map of extra properties that can be attached to events.
 */
package com.netease.yunxin.kit.corekit.report;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 事件属性提供者
 */
public interface EventPropertyProvider {
    @NotNull
    Map<String, Object> provideProperties();
}
