/*
 * Collects the timing, identifier and free-form parameter fields shared by report events and
 * flattens them into one map. Start time and network type are captured when the object is built.
 * Callers then set the end time, ids and params through the setters and add methods before calling
 * commonFieldsMap, which reads whatever is set at that moment. Each call builds a new map and
 * leaves the stored state unchanged.
 */
package com.netease.yunxin.kit.xkitbase.report;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nBaseEvent.kt\nKotlin\n*S Kotlin\n*F\n+ 1 BaseEvent.kt\ncom/netease/yunxin/kit/xkitbase/report/EventCommonFields\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,162:1\n1#2:163\n*E\n"})
public abstract class EventCommonFields {

    private long startTime = System.currentTimeMillis();

    @Nullable
    private Long endTime;

    @Nullable
    private String id1;

    @Nullable
    private String id2;

    // Insertion-ordered; a repeated key replaces the earlier value, and the whole map is sent as
    // one JSON string rather than as separate keys.
    @NotNull
    private final Map<String, Object> params = new LinkedHashMap();

    @NotNull
    private final String networkType = NetworkTypeProvider.INSTANCE.getNetworkType();

    public final void addParam(@NotNull String key, @NotNull Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.params.put(key, value);
    }

    public final void addParams(@NotNull Map<String, ?> newParams) {
        Intrinsics.checkNotNullParameter(newParams, "newParams");
        this.params.putAll(newParams);
    }

    @NotNull
    public final Map<String, Object> commonFieldsMap() {
        Pair[] pairArr = new Pair[3];
        pairArr[0] = TuplesKt.to(EventConstants.KEY_START_TIME, startTime);
        // Stamped at each call, so two calls on the same object give different timeStamp values
        // even when nothing else has changed.
        pairArr[1] = TuplesKt.to("timeStamp", System.currentTimeMillis());
        pairArr[2] = TuplesKt.to("networkType", networkType);
        Map<String, Object> map = MapsKt.mutableMapOf(pairArr);
        Number endTime = this.endTime;
        if (endTime != null) {
            long longValue = endTime.longValue();
            map.put(EventConstants.KEY_END_TIME, Long.valueOf(longValue));
            // Duration uses the start time held at this call: start 1000 and end 1250 give
            // duration 250; with no end time, neither endTime nor duration appears.
            map.put(EventConstants.KEY_DURATION, Long.valueOf(longValue - this.startTime));
        }
        String id1 = this.id1;
        if (id1 != null) {
            map.put(EventConstants.KEY_API_ID_1, id1);
        }
        String id2 = this.id2;
        if (id2 != null) {
            map.put(EventConstants.KEY_API_ID_2, id2);
        }
        // With no params the params key is left out; if serialization throws, the key is also left
        // out and the rest of the map is still returned.
        if (!this.params.isEmpty()) {
            try {
                Result.Companion companion = Result.Companion;
                String serializer = XKitReportService.INSTANCE.getGson$xkitbase_release().toJson(params);
                Intrinsics.checkNotNullExpressionValue(serializer, "toJson(...)");
                map.put(EventConstants.KEY_EVENT_PARAM, serializer);
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
            }
        }
        return map;
    }

    public final void setEndTime(long time) {
        this.endTime = Long.valueOf(time);
    }

    public final void setId1(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id1 = id;
    }

    public final void setId2(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id2 = id;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
