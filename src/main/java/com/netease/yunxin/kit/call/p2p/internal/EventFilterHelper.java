/*
 * Deduplicates incoming signalling events. canFilterSameEvent checks an event against every event
 * recorded so far in one shared static list. It reports whether the event repeats a recorded one,
 * and records it when it does not. Two events match when their type, channel id, operator account
 * id and request id are all equal, with a null counting as equal to a null. Both public methods
 * synchronize on the class, so a check and a reset never interleave, and the list grows until
 * reset clears it.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.nimlib.sdk.v2.avsignalling.enums.V2NIMSignallingEventType;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingChannelInfo;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingEvent;
import com.netease.yunxin.nertc.nertcvideocall.utils.CallLog;

import java.util.ArrayList;
import java.util.List;

final class EventFilterHelper {
    private static final String TAG = "EventFilterHelper";
    /**
     * Every event not judged a repeat, in arrival order, shared by all callers and emptied only by
     * reset.
     */
    private static final List<V2NIMSignallingEvent> handledIMEventList = new ArrayList<>();

    public EventFilterHelper() {
    }

    /**
     * Returns true when the event should be dropped; a null event, or one without channel info,
     * returns true and is not recorded. Example: two non-join events of the same type with the
     * same channel, operator and request id give false for the first, which is stored, and true
     * for the second; a different request id makes the second false and stores it too.
     */
    public static synchronized boolean canFilterSameEvent(V2NIMSignallingEvent receivingEvent) {
        if (receivingEvent == null) {
            CallLog.d(TAG, "canFilterSameEvent, event is null. - true");
            return true;
        }
        V2NIMSignallingChannelInfo receivingBaseInfo = receivingEvent.getChannelInfo();
        if (receivingBaseInfo == null) {
            CallLog.d(TAG, "canFilterSameEvent, baseInfo is null. - true");
            return true;
        }
        String currentUserId = receivingEvent.getOperatorAccountId();
        String receivingChannelId = receivingBaseInfo.getChannelId();
        String receivingRequestId = receivingEvent.getRequestId();
        V2NIMSignallingEventType receivingEventType = receivingEvent.getEventType();

        boolean isSame = false;
        for (V2NIMSignallingEvent handledEvent : handledIMEventList) {
            if (handledEvent == null) {
                continue;
            }
            V2NIMSignallingChannelInfo handledBaseInfo = handledEvent.getChannelInfo();
            if (handledBaseInfo == null) {
                continue;
            }
            // Join and control events leave isSame false for every entry, so they are never
            // reported as repeats and each one is appended.
            if (receivingEventType == V2NIMSignallingEventType.V2NIM_SIGNALLING_EVENT_TYPE_JOIN
                    || receivingEventType == V2NIMSignallingEventType.V2NIM_SIGNALLING_EVENT_TYPE_CONTROL) {
                // 重复 入会 、控制消息
            } else {
                V2NIMSignallingEventType handledEventType = handledEvent.getEventType();
                isSame = handledEventType == receivingEventType;
                if (isSame) {
                    String channelId = handledBaseInfo.getChannelId();
                    if (!stringEquals(receivingChannelId, channelId)) {
                        isSame = false;
                        continue;
                    }
                    String uid = handledEvent.getOperatorAccountId();
                    if (!stringEquals(currentUserId, uid)) {
                        isSame = false;
                        continue;
                    }
                    String requestId = handledEvent.getRequestId();
                    if (!stringEquals(receivingRequestId, requestId)) {
                        isSame = false;
                        continue;
                    }
                }
            }
            if (isSame) {
                break;
            }
        }
        // Only unmatched events are stored, so an exact repeat adds no second entry.
        if (!isSame) {
            handledIMEventList.add(receivingEvent);
        }
        CallLog.d(TAG, "canFilterSameEvent, handlingEventType is " + receivingEventType + ", requestId is " + receivingRequestId + ".- " + isSame);
        return isSame;
    }

    public static synchronized void reset() {
        handledIMEventList.clear();
    }

    /**
     * Null-safe comparison: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean stringEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
