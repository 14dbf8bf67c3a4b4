/*
 * Records a timed event made of named steps, each an IntervalStep kept in the order it was first
 * begun. Callers open steps with beginStep. setResult goes to the most recently added step and
 * then to the event itself. toMap nests every step's map, with its position, under the event's own
 * data.
 */
package com.netease.yunxin.kit.corekit.report;


import com.netease.yunxin.kit.xkitbase.report.TimeConsumingOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntervalEvent extends TimeConsumingOperation implements Event {
    @NotNull
    private final String eventId;
    @NotNull
    private final EventPriority priority;
    @NotNull
    private LinkedHashMap<String, IntervalStep> steps;

    public IntervalEvent(String eventId, EventPriority priority, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask selects the default: when set, the given priority is ignored and NORMAL is
        // used.
        this(eventId, (mask & 2) != 0 ? EventPriority.NORMAL : priority);
    }

    public IntervalEvent(@NotNull String eventId, @NotNull EventPriority priority) {
        this.eventId = eventId;
        this.priority = priority;

        this.steps = new LinkedHashMap<>();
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

    public final @Nullable
    IntervalStep getStep(@NotNull String name) {
        return steps.get(name);
    }

    public final @NotNull
    IntervalStep beginStep(@NotNull String name) {
        // A repeated name returns the existing step unchanged and keeps its original position, so
        // beginning an earlier step again does not make it current.
        if (steps.containsKey(name)) {
            IntervalStep existing = steps.get(name);
            return existing;
        } else {
            IntervalStep step = new IntervalStep(name);
            steps.put(name, step);

            return step;
        }
    }

    public final @Nullable
    IntervalStep currentStep() {
        Collection<IntervalStep> collection = this.steps.values();

        // The last entry in insertion order, or null when no step has been begun.
        return CollectionsKt.lastOrNull(collection);
    }

    @NotNull
    @Override
    public TimeConsumingOperation setResult(int code, @Nullable String message, @Nullable String detail, long timestamp) {
        // With steps a then b, a result is recorded on b and on the event, never on a.
        TimeConsumingOperation operation = this.currentStep();
        if (operation != null) {
            operation.setResult(code, message, detail, timestamp);
        }

        return super.setResult(code, message, detail, timestamp);
    }

    @NotNull
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();

        Collection<IntervalStep> collection = this.steps.values();

        // With no steps the "steps" key is left out entirely.
        if (!collection.isEmpty()) {
            Iterable<IntervalStep> iterable = collection;
            Collection<Map<String, Object>> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            int index = 0;
            for (IntervalStep item : iterable) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                Map<String, Object> stepMap = item.toMap();
                // Zero-based position in insertion order: steps a, b yield index 0 and 1.
                stepMap.put("index", index);

                destination.add(stepMap);
                index = nextIndex;
            }

            map.put("steps", CollectionsKt.toList(destination));
        }

        return map;
    }
}
