package com.netease.nimlib.sdk.v2.avsignalling.model;

import java.util.List;

/**
 * Stand-in for the IM SDK's signalling room: its channel and members.
 */
public class V2NIMSignallingRoomInfo {
    private final V2NIMSignallingChannelInfo channelInfo;
    private final List<V2NIMSignallingMember> members;

    public V2NIMSignallingRoomInfo(V2NIMSignallingChannelInfo channelInfo, List<V2NIMSignallingMember> members) {
        this.channelInfo = channelInfo;
        this.members = members;
    }

    public V2NIMSignallingChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public List<V2NIMSignallingMember> getMembers() {
        return members;
    }
}
