/*
 * A package-private holder for the state of one one-to-one call. The nested holders for
 * signalling, RTC, config, the other user and the status are final references whose fields are
 * changed in place. Apart from the uid map, all fields are plain public fields read and written
 * directly. batchUpdateRtcUid fills the map from signalling members and getAccId reads from it, so
 * a lookup misses until the members have been applied.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingMember;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingRoomInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallType;
import com.netease.yunxin.nertc.nertcvideocall.utils.CallLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the current one-to-one call: ids, signalling and RTC channel, config, the other user,
 * the call status and the rtcUid to accId mapping of the members.
 */
final class P2PInfoRecorder {
    private static final String TAG = "P2PInfoRecorder";

    static final class IMInfo {
        public String channelId;
        public String channelName;
        public String globalExtraCopy;
        public String initialCallerAccId;
        public String inviteBatchId;
        public String inviterAccId;
        public V2NIMSignallingRoomInfo roomInfo;
        public long inviteTimeoutMs;
    }

    static final class RtcInfo {
        public String channelName;
    }

    static final class ConfigInfo {
        public boolean enableSingleToGroupCall;
    }

    static final class UserInfo {
        public String accId;
    }

    static final class CallState {
        /** 0 idle, 3 in call. */
        public int status;

        public int getStatus() {
            return status;
        }
    }

    public String callId;
    public String initialCallerAccId;
    public boolean isCaller;
    public boolean hasEverMulti;
    @NECallType
    public int callType = NECallType.AUDIO;
    /**
     * These holders are final, so reset their fields in place instead of replacing them.
     */
    public final IMInfo imInfo = new IMInfo();
    public final RtcInfo rtcInfo = new RtcInfo();
    public final ConfigInfo configInfo = new ConfigInfo();
    public final UserInfo otherUser = new UserInfo();
    public final CallState currentState = new CallState();
    /**
     * ConcurrentHashMap rejects null keys and values; batchUpdateRtcUid filters these out before
     * putting entries.
     */
    private final Map<Long, String> rtcUidToAccId = new ConcurrentHashMap<>();

    String imChannelId() {
        return imInfo.channelId;
    }

    @NECallType
    int callType() {
        return callType;
    }

    String currentUserAccId() {
        // Not cached: each call returns whatever NIMClient reports at that moment.
        return NIMClient.getCurrentAccount();
    }

    /** The accId of the member with this RTC uid, or null; logMiss logs a miss. */
    String getAccId(long rtcUid, boolean logMiss) {
        // The long argument is boxed to Long, which matches the map's keys.
        String accId = rtcUidToAccId.get(rtcUid);
        if (accId == null && logMiss) {
            CallLog.w(TAG, "getAccId miss, rtcUid=" + rtcUid);
        }
        return accId;
    }

    void batchUpdateRtcUid(List<V2NIMSignallingMember> members) {
        if (members == null) {
            return;
        }
        for (V2NIMSignallingMember member : members) {
            // Skips null members, uid 0 and null account ids, so getAccId(0) always misses. A
            // repeated uid is overwritten, so the later member in the list wins. Entries are never
            // removed here.
            if (member != null && member.getUid() != 0 && member.getAccountId() != null) {
                rtcUidToAccId.put(member.getUid(), member.getAccountId());
            }
        }
    }
}
