/*
 * Wraps another event with the module's info, a user id and the network type, delegating id and
 * priority to the wrapped event.
 */
package com.netease.yunxin.kit.corekit.report;

import com.netease.yunxin.kit.xkitbase.report.BaseEventKt;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleUserEvent implements Event {
    @NotNull
    private final ModuleInfo moduleInfo;

    @Nullable
    private final String userId;

    @NotNull
    private final Event event;

    @NotNull
    private final String networkType;

    public ModuleUserEvent(@NotNull ModuleInfo moduleInfo, @Nullable String userId, @NotNull Event event) {
        this.moduleInfo = moduleInfo;
        this.userId = userId;
        this.event = event;
        // Read once at construction, so the reported network type reflects the moment the event
        // was created, not when it is sent.
        this.networkType = NetworkTypeProvider.INSTANCE.getNetworkType();
    }

    @Nullable
    public final String getAppKey() {
        // May be null, as ModuleInfo's app key is.
        return this.moduleInfo.getAppKey();
    }

    @NotNull
    public final ModuleInfo getModuleInfo() {
        return this.moduleInfo;
    }

    @NotNull
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = MapsKt.createMapBuilder();

        BaseEventKt.putIfNotEmpty(result, "userId", this.userId);
        result.put("networkType", this.networkType);
        // Later putAll calls overwrite earlier keys: module info wins over the wrapped event,
        // which wins over userId and networkType.
        result.putAll(this.event.toMap());
        result.putAll(this.moduleInfo.toMap());

        return MapsKt.build(result);
    }

    @NotNull
    @Override
    public String getEventId() {
        return this.event.getEventId();
    }

    @NotNull
    @Override
    public EventPriority getPriority() {
        return this.event.getPriority();
    }
}
