/*
 * Models a timed event split into named steps, each an IntervalStep timed on its own. Steps are
 * kept in insertion order. beginStep adds a step or reuses an existing one, currentStep returns
 * the last one inserted, and setResult passes the outcome to that step before recording it on the
 * event itself. toMap then merges the event's own fields with a list of step maps numbered by
 * position. The network type is read once at construction, not when the map is built.
 */
package com.netease.yunxin.kit.xkitbase.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nIntervalEvent.kt\nKotlin\n*S Kotlin\n*F\n+ 1 IntervalEvent.kt\ncom/netease/yunxin/kit/xkitbase/report/IntervalEvent\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,135:1\n1559#2:136\n1590#2,4:137\n*S KotlinDebug\n*F\n+ 1 IntervalEvent.kt\ncom/netease/yunxin/kit/xkitbase/report/IntervalEvent\n*L\n126#1:136\n126#1:137,4\n*E\n"})
public final class IntervalEvent extends TimeConsumingOperation implements Event {

    @NotNull
    private final String eventId;

    @NotNull
    private final EventPriority priority;

    @NotNull
    private final String networkType;

    // Keyed by step name, so each name maps to at most one step; insertion order decides both
    // currentStep and the index values in toMap.
    @NotNull
    private LinkedHashMap<String, IntervalStep> steps;

    /* Default-argument bridge: priority falls back to NORMAL when bit 2 of the mask is set. */
    public IntervalEvent(String eventId, EventPriority priority, int mask, DefaultConstructorMarker marker) {
        this(eventId, (mask & 2) != 0 ? EventPriority.NORMAL : priority);
    }

    @NotNull
    public final IntervalStep beginStep(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Reusing a name returns the existing step and keeps its original position: begin a, begin
        // b, then begin a again, and currentStep is still b.
        if (this.steps.containsKey(name)) {
            IntervalStep intervalStep = this.steps.get(name);
            Intrinsics.checkNotNull(intervalStep);
            return intervalStep;
        } else {
            IntervalStep intervalStep2 = new IntervalStep(name);
            this.steps.put(name, intervalStep2);
            return intervalStep2;
        }
    }

    @Nullable
    public final IntervalStep currentStep() {
        Collection<IntervalStep> steps = this.steps.values();
        Intrinsics.checkNotNullExpressionValue(steps, "<get-values>(...)");
        // Returns null when no step has been begun.
        return (IntervalStep) CollectionsKt.lastOrNull((Iterable) steps);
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

    @Nullable
    public final IntervalStep getStep(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.steps.get(name);
    }

    @Override
    @NotNull
    public TimeConsumingOperation setResult(int code, @Nullable String message, @Nullable String msg, long duration) {
        // With no steps only the event itself gets the result; otherwise the same code, messages
        // and duration go to both.
        IntervalStep iValueOfCurrentStep = currentStep();
        if (iValueOfCurrentStep != null) {
            iValueOfCurrentStep.setResult(code, message, msg, duration);
        }
        return super.setResult(code, message, msg, duration);
    }

    @Override
    @NotNull
    public Map<String, Object> toMap() {
        // put is called on the map returned by super.toMap, so that map must accept changes.
        Map<String, Object> mutableMap = super.toMap();
        mutableMap.put(EventConstants.KEY_NETWORK_TYPE, this.networkType);
        Collection<IntervalStep> steps = this.steps.values();
        Intrinsics.checkNotNullExpressionValue(steps, "<get-values>(...)");
        // With no steps the steps key is left out entirely rather than written as an empty list.
        if (!steps.isEmpty()) {
            Iterable<IntervalStep> iterable = (Iterable) steps;
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            int i = 0;
            for (Object obj : iterable) {
                int i2 = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                Map<String, Object> mutableMap2 = ((IntervalStep) obj).toMap();
                // Index follows insertion order from 0: steps connect then login get index 0 and 1
                // beside step names connect and login.
                mutableMap2.put("index", Integer.valueOf(i));
                arrayList.add(mutableMap2);
                i = i2;
            }
            mutableMap.put("steps", CollectionsKt.toList(arrayList));
        }
        return mutableMap;
    }

    public IntervalEvent(@NotNull String eventId, @NotNull EventPriority priority) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(priority, "priority");
        this.eventId = eventId;
        this.priority = priority;
        this.networkType = NetworkTypeProvider.INSTANCE.getNetworkType();
        this.steps = new LinkedHashMap();
    }
}
