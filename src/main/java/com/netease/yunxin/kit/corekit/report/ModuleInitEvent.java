/*
 * Builds the "init" report for a module at NORMAL priority, combining the module's own fields with
 * app key, report type, platform and a timestamp.
 */
package com.netease.yunxin.kit.corekit.report;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class ModuleInitEvent implements Event {
    @NotNull
    private final String defaultAppKey;
    @NotNull
    private final ModuleInfo moduleInfo;
    @NotNull
    private final String eventId;
    @NotNull
    private final EventPriority priority;

    public ModuleInitEvent(@NotNull String defaultAppKey, @NotNull ModuleInfo moduleInfo) {
        this.defaultAppKey = defaultAppKey;
        this.moduleInfo = moduleInfo;

        this.eventId = "init";
        this.priority = EventPriority.NORMAL;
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
        Map<String, Object> result = MapsKt.createMapBuilder();

        result.putAll(this.moduleInfo.toMap());

        String infoAppKey = this.moduleInfo.getAppKey();
        // Uses the module's app key unless it is null or empty, then falls back to the key given
        // at construction.
        result.put("appKey", infoAppKey != null && infoAppKey.length() != 0 ? this.moduleInfo.getAppKey() : this.defaultAppKey);
        // These fixed entries are put after the module's map, so they replace any same-named keys
        // it carries.
        result.put("reportType", "init");
        result.put("platform", "Android");
        // Taken when toMap runs, not when the event is built, so each call can differ.
        result.put("timeStamp", System.currentTimeMillis());

        return MapsKt.build(result);
    }
}
