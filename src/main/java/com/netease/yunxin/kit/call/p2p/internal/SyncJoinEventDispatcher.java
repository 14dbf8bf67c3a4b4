/*
 * Holds callbacks that need a member's accId until P2PInfoRecorder can map that member's RTC uid
 * to one. handleSync runs a callback at once when the mapping exists and queues it otherwise.
 * flushPending, called after the recorder learns new members, runs each queued callback whose uid
 * now resolves and puts the rest back in the queue. The queue is one static list shared by all
 * callers. Entries leave it through clear, a successful run, or being dropped as invalid.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingEvent;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.nertc.nertcvideocall.utils.CallLog;

import java.util.LinkedList;

/**
 * Defers callbacks that arrive before the `rtcUid -> accId` mapping is ready.
 *
 * <p>
 * Some events need an AccId but only have an RTC UID, so this class queues the callback and runs it
 * once P2PInfoRecorder can resolve the mapping.
 */
final class SyncJoinEventDispatcher {
    private static final String TAG = "SyncJoinEventDispatcher";

    /**
     * Static, so queued callbacks are not tied to any one recorder or instance, and they stay
     * until clear, a run, or a drop removes them.
     */
    private static final LinkedList<TargetRunnable> targetList = new LinkedList<>();

    public SyncJoinEventDispatcher() {}

    public static class TargetRunnable {
        /** Callback run once the accId mapping is ready. */
        final SyncRunnable runnable;
        /** RTC uid whose accId the callback waits for. */
        final long rtcUid;

        public TargetRunnable(SyncRunnable runnable, long rtcUid) {
            this.runnable = runnable;
            this.rtcUid = rtcUid;
        }

        @Override
        public String toString() {
            return "TargetRunnable{" +
                    "runnable=" + runnable +
                    ", rtcUid=" + rtcUid +
                    '}';
        }
    }

    public interface SyncRunnable {
        void run(String accId);
    }

    public static void clear() {
        targetList.clear();
    }

    public static void flushPending(P2PInfoRecorder recorder) {
        if (recorder == null) {
            return;
        }
        // The size is read once, so each entry present at the start is polled exactly once.
        // Entries put back at the tail are not seen again in this pass, which prevents endless
        // looping on a uid that still does not resolve. Example: 3 queued and 1 resolves, so 2
        // remain.
        int size = targetList.size();
        if (size > 0) {
            CallLog.d(TAG, new ParameterMap("flushPending")
                    .append("callId", recorder.callId)
                    .append("channelId", recorder.imChannelId())
                    .append("pendingCount", size)
                    .toValue());
        }
        while (size-- > 0) {
            TargetRunnable runnable = targetList.poll();
            // An entry with no callback or with uid 0 is logged and dropped, not put back.
            if (runnable != null && runnable.runnable != null && runnable.rtcUid != 0) {
                String accId = recorder.getAccId(runnable.rtcUid, true);
                if (isEmpty(accId)) {
                    CallLog.e(TAG, new ParameterMap("flushPending-error")
                            .append("accId", accId)
                            .toValue());
                    // An unresolved entry goes back to the tail to wait for a later flush.
                    targetList.add(runnable);
                } else {
                    runnable.runnable.run(accId);
                }
            } else {
                CallLog.e(TAG, new ParameterMap("flushPending-error")
                        .append("target", runnable)
                        .toValue());
            }
        }
    }

    public static void handleSync(P2PInfoRecorder recorder, long rtcUid, SyncRunnable runnable) {
        if (runnable == null) {
            return;
        }
        if (recorder == null) {
            return;
        }
        // Example: if uid 1001 already maps, the callback runs inline before this method returns;
        // otherwise it is queued and runs during a later flush.
        String accId = recorder.getAccId(rtcUid, true);
        if (isEmpty(accId)) {
            CallLog.d(TAG, new ParameterMap("handleSync-pending")
                    .append("callId", recorder.callId)
                    .append("channelId", recorder.imChannelId())
                    .append("rtcUid", rtcUid)
                    .append("pendingCount", targetList.size() + 1)
                    .toValue());
            targetList.add(new TargetRunnable(runnable, rtcUid));
        } else {
            CallLog.d(TAG, new ParameterMap("handleSync")
                    .append("callId", recorder.callId)
                    .append("channelId", recorder.imChannelId())
                    .append("rtcUid", rtcUid)
                    .append("accId", accId)
                    .toValue());
            runnable.run(accId);
        }
    }

    /**
     * Logs the join event and flushes queued callbacks when both an event and a recorder are given.
     */
    public static void sendJoinEvent(P2PInfoRecorder recorder, V2NIMSignallingEvent event) {
        CallLog.d(TAG, new ParameterMap("sendJoinEvent")
                .append("callId", recorder == null ? null : recorder.callId)
                .append("channelId", recorder == null ? null : recorder.imChannelId())
                .append("pendingCount", targetList.size())
                .append("eventType", event != null ? event.getEventType() : null)
                .toValue());
        if (event != null && recorder != null) {
            flushPending(recorder);
        }
    }

    private static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

}
