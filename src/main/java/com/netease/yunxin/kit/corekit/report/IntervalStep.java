/*
 * One named step of an interval event; its map is the inherited data plus the step name under
 * "step".
 */
package com.netease.yunxin.kit.corekit.report;

import com.netease.yunxin.kit.xkitbase.report.TimeConsumingOperation;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class IntervalStep extends TimeConsumingOperation {
    @NotNull
    private final String name;

    public IntervalStep(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();

        // Written after the inherited entries, so it overrides any "step" key they hold.
        map.put("step", this.name);
        return map;
    }
}
