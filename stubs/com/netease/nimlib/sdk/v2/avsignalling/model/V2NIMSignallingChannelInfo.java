package com.netease.nimlib.sdk.v2.avsignalling.model;

/**
 * Stand-in for the IM SDK's signalling channel: its id and name.
 */
public class V2NIMSignallingChannelInfo {
    private final String channelId;
    private final String channelName;

    public V2NIMSignallingChannelInfo(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
