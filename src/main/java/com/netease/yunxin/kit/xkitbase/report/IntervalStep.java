/*
 * One named, timed sub-step of an IntervalEvent, whose map adds its name to the inherited timing
 * fields.
 */
package com.netease.yunxin.kit.xkitbase.report;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class IntervalStep extends TimeConsumingOperation {

    @NotNull
    private final String name;

    public IntervalStep(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @Override
    @NotNull
    public Map<String, Object> toMap() {
        Map<String, Object> mutableMap = super.toMap();
        // Written after super.toMap, so it replaces any step entry the parent map already had.
        mutableMap.put("step", this.name);
        return mutableMap;
    }
}
