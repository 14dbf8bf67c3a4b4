/*
 * The listener interface for call engine events: ten callbacks for connection, end, invite state,
 * members, mode and type changes, incoming invites, and each user's audio and video state. None
 * has a default, so implementers must provide all ten.
 */
package com.netease.yunxin.kit.call.p2p.model;

import java.util.List;

/**
 * Receives the call engine's events.
 */
public interface NECallEngineDelegate {
    void onAudioMuted(String userId, boolean muted);

    void onCallConnected(NECallInfo info);

    void onCallEnd(NECallEndInfo info);

    void onCallInviteStateChanged(List<NECallInviteStateInfo> infos);

    void onCallMembersChanged(NECallMemberChangeInfo memberChangeInfo);

    void onCallModeChanged(NECallModeChangeInfo info);

    void onCallTypeChange(NECallTypeChangeInfo info);

    void onReceiveInvited(NEInviteInfo info);

    void onVideoAvailable(String userId, boolean available);

    void onVideoMuted(String userId, boolean muted);
}
